/* Stand-in for the navigation drawer's profile item: a name and an icon. */
package com.mikepenz.materialdrawer.e;

import android.graphics.drawable.Drawable;

public class j implements com.mikepenz.materialdrawer.e.a.b {
    public String name;
    public Drawable icon;

    public j a(String name) {
        this.name = name;
        return this;
    }

    public j a(Drawable icon) {
        this.icon = icon;
        return this;
    }
}
