/* Stand-in for the ad service's request. */
package com.google.android.gms.ads;

public class c_2 {

    public static class a {

        /** A test device's id. */
        public a b(String testDevice) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
