/* Stand-in for the navigation drawer: a panel over the activity with the header and a row an item. */
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.mikepenz.materialdrawer.e.k;

/**
 * Builds a fixed-width white panel over the activity's content, holding the header and one row per
 * item, and hides it until the toolbar's navigation button shows it. A click records the item's
 * identifier and closes the panel unless the listener answers true.
 */
public class c_2 {

    public interface a {
        /** An item was clicked; a false answer closes the drawer. */
        boolean a(View view, int position, com.mikepenz.materialdrawer.e.a.a item);
    }

    private final ScrollView panel;
    private final com.mikepenz.materialdrawer.e.a.a[] items;
    private final View[] rows;
    private final a listener;
    private long selected = -1;

    c_2(Activity activity, Toolbar toolbar, a_2 header, com.mikepenz.materialdrawer.e.a.a[] items, a listener) {
        this.items = items;
        this.listener = listener;
        rows = new View[items.length];
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        if (header != null) {
            column.addView(header.view);
        }
        for (int position = 0; position < items.length; position++) {
            if (items[position] instanceof k) {
                k item = (k) items[position];
                TextView row = new TextView(activity);
                row.setText(item.name);
                row.setTextColor(Color.BLACK);
                row.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
                row.setCompoundDrawablePadding((int) (16 * density));
                row.setPadding((int) (16 * density), (int) (12 * density), 0, (int) (12 * density));
                final int clicked = position;
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        click(clicked);
                    }
                });
                rows[position] = row;
            } else {
                rows[position] = new View(activity);
                rows[position].setBackgroundColor(Color.LTGRAY);
                rows[position].setMinimumHeight((int) density);
            }
            column.addView(rows[position]);
        }
        panel = new ScrollView(activity);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        panel.addView(column);
        // This stub only shows or hides the panel, with no slide or edge swipe, unlike the
        // library's drawer, which opens inside a DrawerLayout.
        panel.setVisibility(View.GONE);
        activity.addContentView(panel, new FrameLayout.LayoutParams((int) (280 * density), ViewGroup.LayoutParams.MATCH_PARENT));
        if (toolbar != null) {
            toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    panel.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void click(int position) {
        selected = items[position].a();
        if (listener == null || !listener.a(rows[position], position, items[position])) {
            b();
        }
    }

    /** Selects the item with that identifier as a click on it would. */
    public void b(long identifier) {
        for (int position = 0; position < items.length; position++) {
            if (items[position] instanceof k && items[position].a() == identifier) {
                click(position);
            }
        }
    }

    /** The identifier of the selected item, or -1. */
    public long h() {
        return selected;
    }

    /** Whether the drawer is open. */
    public boolean c() {
        return panel.getVisibility() == View.VISIBLE;
    }

    /** Closes the drawer. */
    public void b() {
        panel.setVisibility(View.GONE);
    }
}
