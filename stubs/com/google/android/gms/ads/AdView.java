/* Stand-in for the ad service's banner view. No ad service exists here: a load reports loaded and the banner stays empty. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private a_2 listener;
    public boolean paused;
    public boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(d size) {
    }

    public void setAdListener(a_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad. */
    public void a(c_2 request) {
        if (listener != null) {
            listener.a();
        }
    }

    /** Resumes. */
    public void a() {
        paused = false;
    }

    /** Pauses. */
    public void b() {
        paused = true;
    }

    /** Destroys. */
    public void c() {
        destroyed = true;
    }
}
