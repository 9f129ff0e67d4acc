/* Stand-in for the navigation drawer's builder. */
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.widget.Toolbar;

public class d_2 {
    private Activity activity;
    private Toolbar toolbar;
    private a_2 header;
    private com.mikepenz.materialdrawer.e.a.a[] items = {};
    private c_2.a listener;

    public d_2 a(Activity activity) {
        this.activity = activity;
        return this;
    }

    /** The toolbar whose navigation button opens the drawer. */
    public d_2 a(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public d_2 a(a_2 header) {
        this.header = header;
        return this;
    }

    public d_2 a(com.mikepenz.materialdrawer.e.a.a... items) {
        this.items = items;
        return this;
    }

    /** The listener of the items' clicks. */
    public d_2 a(c_2.a listener) {
        this.listener = listener;
        return this;
    }

    public c_2 b() {
        return new c_2(activity, toolbar, header, items, listener);
    }
}
