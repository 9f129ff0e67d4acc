/* Stand-in for the navigation drawer's item. */
package com.mikepenz.materialdrawer.e.a;

public interface a {
    /** The item's identifier. */
    long a();
}
