/* Stand-in for the navigation drawer's built header: its view. */
package com.mikepenz.materialdrawer;

import android.view.View;

public class a_2 {
    final View view;

    a_2(View view) {
        this.view = view;
    }
}
