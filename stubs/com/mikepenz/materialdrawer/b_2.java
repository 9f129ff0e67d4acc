/* Stand-in for the navigation drawer's header builder: the profiles' icons and names on a background. */
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikepenz.materialdrawer.e.j;

public class b_2 {
    private Activity activity;
    private int background;
    private com.mikepenz.materialdrawer.e.a.b[] profiles = {};

    public b_2 a(Activity activity) {
        this.activity = activity;
        return this;
    }

    /** A style choice of the header that this stand-in has one look for. */
    public b_2 b(boolean value) {
        return this;
    }

    /** A style choice of the header that this stand-in has one look for. */
    public b_2 a(boolean value) {
        return this;
    }

    /** The background's drawable resource. */
    public b_2 a(int background) {
        this.background = background;
        return this;
    }

    public b_2 a(com.mikepenz.materialdrawer.e.a.b[] profiles) {
        this.profiles = profiles;
        return this;
    }

    public a_2 a() {
        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setBackgroundResource(background);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        header.setPadding(padding, padding, padding, padding);
        for (com.mikepenz.materialdrawer.e.a.b profile : profiles) {
            ImageView icon = new ImageView(activity);
            icon.setImageDrawable(((j) profile).icon);
            header.addView(icon, new LinearLayout.LayoutParams(4 * padding, 4 * padding));
            TextView name = new TextView(activity);
            name.setText(((j) profile).name);
            name.setTextColor(Color.WHITE);
            header.addView(name);
        }
        return new a_2(header);
    }
}
