/* Stand-in for the support library's ViewPager: shows one page of its adapter at a time. */
package android.support.v4.view;

import android.app.Fragment;
import android.content.Context;
import android.support.v4.a.q;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    public interface f {
        /** The pages scrolled. */
        void a(int position, float positionOffset, int positionOffsetPixels);

        /** A page was selected. */
        void a(int position);

        /** The scroll state changed. */
        void b(int state);
    }

    public interface g {
        /** Transforms a page at its position relative to the shown one. */
        void a(View page, float position);
    }

    private final List<f> listeners = new ArrayList<>();
    private final SparseArray<Object> pages = new SparseArray<>();
    private q adapter;
    private g transformer;
    private int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The page shown first is made once the pager is on screen, unless setCurrentItem made it before. */
    public void setAdapter(q adapter) {
        this.adapter = adapter;
        pages.clear();
        current = 0;
    }

    public int getCurrentItem() {
        return current;
    }

    /** Shows that page and tells the listeners. */
    public void setCurrentItem(int item) {
        current = item;
        showPages();
        for (f listener : new ArrayList<>(listeners)) {
            listener.a(item);
        }
    }

    /** Sets the transformer applied to the pages; the drawing order is the pager's own. */
    public void a(boolean reverseDrawingOrder, g transformer) {
        this.transformer = transformer;
        showPages();
    }

    /** Adds a page change listener. */
    public void a(f listener) {
        listeners.add(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showPages();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showPages();
    }

    private void showPages() {
        if (adapter == null) {
            return;
        }
        if (pages.get(current) == null) {
            pages.put(current, adapter.a(this, current));
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
        for (int i = 0; i < pages.size(); i++) {
            View page = ((Fragment) pages.valueAt(i)).getView();
            if (page != null) {
                int offset = pages.keyAt(i) - current;
                page.setVisibility(offset == 0 ? VISIBLE : GONE);
                if (transformer != null) {
                    transformer.a(page, offset);
                }
            }
        }
    }
}
