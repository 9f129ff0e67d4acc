/* Stand-in for the navigation drawer's divider. */
package com.mikepenz.materialdrawer.e;

public class f implements com.mikepenz.materialdrawer.e.a.a {

    @Override
    public long a() {
        return -1;
    }
}
