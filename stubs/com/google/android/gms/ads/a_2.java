/* Stand-in for the ad service's listener. */
package com.google.android.gms.ads;

public class a_2 {

    /** The ad loaded. */
    public void a() {
    }

    /** The ad failed to load, with the error code. */
    public void a(int errorCode) {
    }
}
