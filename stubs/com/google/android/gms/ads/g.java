/* Stand-in for the ad service's interstitial ad, which the project only declares. */
package com.google.android.gms.ads;

public class g {
}
