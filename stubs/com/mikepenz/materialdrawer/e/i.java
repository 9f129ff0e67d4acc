/* Stand-in for the navigation drawer's primary item: a row with an icon and a name. */
package com.mikepenz.materialdrawer.e;

public class i extends k {

    @Override
    public i a(long identifier) {
        super.a(identifier);
        return this;
    }

    @Override
    public i a(String name) {
        super.a(name);
        return this;
    }

    /** The icon's drawable resource. */
    public i b(int icon) {
        this.icon = icon;
        return this;
    }
}
