/* Stand-in for the navigation drawer's profile. */
package com.mikepenz.materialdrawer.e.a;

public interface b {
}
