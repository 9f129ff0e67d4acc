/* Stand-in for the navigation drawer's secondary item: a row with a name. */
package com.mikepenz.materialdrawer.e;

public class k implements com.mikepenz.materialdrawer.e.a.a {
    private long identifier;
    public String name;
    public int icon;

    public k a(long identifier) {
        this.identifier = identifier;
        return this;
    }

    public k a(String name) {
        this.name = name;
        return this;
    }

    @Override
    public long a() {
        return identifier;
    }
}
