/* Stand-in for the ad service's banner sizes. */
package com.google.android.gms.ads;

public class d {
    public static final d g = new d();
}
