/* Stand-in for the ad service's start-up. No ad service exists here. */
package com.google.android.gms.ads;

import android.content.Context;

public class h {

    public static void a(Context context, String applicationId) {
    }
}
