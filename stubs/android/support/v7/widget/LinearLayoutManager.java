/* Stand-in for the support library's LinearLayoutManager: lays the adapter's rows out top to bottom. */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
    RecyclerView recyclerView;

    public LinearLayoutManager(Context context) {
    }

    /** Whether predictive item animations are wanted; this stand-in has no animations. */
    public boolean b() {
        return true;
    }

    /** The layout step: creates and binds a row for each item. */
    public void c(RecyclerView.o recycler, RecyclerView.t state) {
        recyclerView.rows.removeAllViews();
        RecyclerView.Adapter adapter = recyclerView.adapter;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(recyclerView.rows, 0);
            adapter.onBindViewHolder(holder, position);
            recyclerView.rows.addView(holder.itemView);
        }
    }
}
