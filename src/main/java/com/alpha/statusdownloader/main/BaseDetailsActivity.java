/*
 * Base activity that shows a banner ad in a caller-given container and calls into that ad view
 * from the activity lifecycle. loadBannerAd builds a fresh AdView, stores it in the shared adView
 * field and requests an ad. onResume, onPause and onDestroy then call into that same view whenever
 * one exists. Subclasses also inherit a toast helper and a setTitle that skips the default
 * behaviour.
 */
package com.alpha.statusdownloader.main;

import android.support.v7.app.e;
import android.view.Menu;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alpha.statusdownloader.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d;

public class BaseDetailsActivity extends e {


    /**
     * Set by loadBannerAd and null until then, so each lifecycle override checks it first; a
     * second load replaces it and leaves the earlier view unreferenced here.
     */
    private AdView adView;


    public void loadBannerAd(final FrameLayout container, String bannerId) {
        // Instantiate an AdView object.
        adView = new AdView(getApplicationContext());
        adView.removeAllViews();
        adView.setAdUnitId(bannerId);
        adView.setAdSize(d.g);
        //create ad request
        c_2 adRequest = new c_2.a().b(getString(R.string.test_device)).b(getString(R.string.test_device1)).a();
        // The container is emptied and given the ad view only inside the listener's a() callback,
        // so nothing appears in it until that callback runs.
        adView.setAdListener(new a_2() {
            @Override
            public void a() {
                super.a();
                container.removeAllViews();
                container.addView(adView);
            }

            @Override
            public void a(int errorCode) {
                super.a(errorCode);
            }
        });
        //load ad
        adView.a(adRequest);
    }

    protected void showMessage(String msg) {

        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null)
            adView.c();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null)
            adView.b();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null)
            adView.a();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Does not call super.setTitle; the title goes only through g().a(title).
        g().a(title);
    }

}
