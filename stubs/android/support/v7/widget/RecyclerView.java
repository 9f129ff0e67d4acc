/* Stand-in for the support library's RecyclerView: a scrolling column of the adapter's rows. */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends ScrollView {
    final LinearLayout rows;
    Adapter adapter;
    private LinearLayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        layoutManager.recyclerView = this;
        layoutRows();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        layoutRows();
    }

    void layoutRows() {
        if (layoutManager != null && adapter != null) {
            // Rows are rebuilt at once in this stub, while the library's RecyclerView waits for
            // its next layout pass.
            layoutManager.c(new o(), new t());
        }
    }

    public abstract static class Adapter {
        RecyclerView recyclerView;

        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        /** Lays the rows out again. */
        public final void notifyDataSetChanged() {
            // The library only marks the data changed and requests a layout, and does not rebuild
            // rows here.
            if (recyclerView != null) {
                recyclerView.layoutRows();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /** The rows' recycler; this stand-in makes each row anew. */
    public static final class o {
    }

    /** The state of a layout pass. */
    public static final class t {
    }
}
