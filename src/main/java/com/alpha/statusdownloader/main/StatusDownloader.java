/*
 * Main screen that builds a navigation drawer and, by the number each drawer item carries, either
 * picks a fragment for frame_container or runs a more-apps, share or rate action. Startup first
 * asks for external storage write permission. The how-to dialog and drawer.b(1) run only once that
 * permission is held, either straight from onCreate or from onRequestPermissionsResult for request
 * code 100. AppPreferences is shared state: it records whether storage was already requested and
 * whether the how-to dialog was shown. The options menu can wipe saved statuses on a background
 * thread after a confirm dialog.
 */
package com.alpha.statusdownloader.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.a.s;
import android.support.v4.app.Fragment;
import android.support.v4.b.a_2;
import android.support.v7.app.d;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.alpha.statusdownloader.R;
import com.alpha.statusdownloader.fragment.OpenWhatsAppFragment;
import com.alpha.statusdownloader.fragment.PrivacyPolicyFragment;
import com.alpha.statusdownloader.fragment.SavedStatusListFragment;
import com.alpha.statusdownloader.fragment.StatusListFragment;
import com.alpha.statusdownloader.utility.AppPreferences;
import com.alpha.statusdownloader.utility.StatusUtils;
import com.mikepenz.materialdrawer.b_2;
import com.mikepenz.materialdrawer.c_2;
import com.mikepenz.materialdrawer.d_2;
import com.mikepenz.materialdrawer.e.i;
import com.mikepenz.materialdrawer.e.j;
import com.mikepenz.materialdrawer.e.k;

public class StatusDownloader extends BaseDetailsActivity implements c_2.a {
    /**
     * Built in onCreate; the permission callback and the clear task's result step use it without a
     * null check, so they rely on onCreate having finished.
     */
    private c_2 drawer = null;
    /**
     * Created in onCreate before checkStoragePermission, which reads and writes it.
     */
    private AppPreferences preferences;
    /**
     * Built lazily on the first showHowToDialog call and reused afterwards.
     */
    private Dialog howToDialog;

    /**
     * Returns true when the permission is held or the device is below Android M; otherwise it
     * starts one of three prompts and returns false, so the caller leaves its setup to
     * onRequestPermissionsResult.
     */
    private boolean checkStoragePermission(final Activity activity) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (a_2.a(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (android.support.v4.a.a.a(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    d.a ad = new d.a(activity);
                    ad.a("Need Storage Permission");
                    ad.a(false);
                    ad.b("This app needs storage permission.");
                    // Grant asks again with code 100, which onRequestPermissionsResult handles;
                    // Cancel closes the activity.
                    ad.a("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            android.support.v4.a.a.a(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                        }
                    });
                    ad.b("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            finish();


                        }
                    });
                    ad.c();

                } else {

                    // The flag keyed by the permission name is false only before the first
                    // request, because every pass through this branch saves it as true below.
                    // Example: a first launch without the grant takes the direct request, and a
                    // later launch still without it reaches the settings dialog instead.
                    if (!preferences.getFlag(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        // Directly ask for the permission
                        android.support.v4.a.a.a(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    } else {

                        d.a ad = new d.a(activity);
                        ad.a("Need Storage Permission");
                        ad.a(false);
                        ad.b("This app needs storage permission.");
                        ad.a("Grant", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // Opens this app's own settings page, addressed by its package
                                // name, so the user can grant the permission there.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                                showMessage("Go to Permissions to Grant Storage");
                            }
                        });
                        ad.b("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                finish();


                            }
                        });
                        ad.c();
                    }


                }
                // Written after every prompt path, so the next pass through the branch above takes
                // the settings dialog.
                preferences.saveBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
                return false;
            }
        }
        return true;
    }


    /**
     * Does nothing while the dialog is already showing; otherwise shows the cached dialog,
     * creating it on the first call.
     */
    private void showHowToDialog() {
        if (howToDialog == null || !howToDialog.isShowing()) {
            if (howToDialog == null) {
                howToDialog = new Dialog(this, R.style.MyAlertDialogTheme);
                howToDialog.setContentView(R.layout.status_hoe_to);
                howToDialog.setCancelable(true);

                // The status_hoe_to layout must contain a view with id open, or findViewById
                // returns null and setting the listener throws.
                View openButton = howToDialog.findViewById(R.id.open);
                openButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        howToDialog.dismiss();
                        StatusUtils.openWhatsApp(StatusDownloader.this);
                    }
                });
            }
            howToDialog.show();
        }
    }

    private void showHowToOnFirstRun() {
        if (!preferences.isHowToShown()) {
            showHowToDialog();
            // Marked right after showing, so later calls skip the dialog even if the user closes
            // it at once.
            preferences.markHowToShown();
        }
    }

    /**
     * When no app handles the market link the exception is caught and nothing is shown, unlike
     * openMoreApps, which shows a toast.
     */
    private void rateApp() {
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName()));
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
        }
    }

    private void shareApp() {
        String packageName = getPackageName();

        // The shared text holds the pitch lines, the app name and a store page link ending in this
        // package name, offered through a chooser.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "WhatsApp Status Downloader");
        StringBuilder builder = new StringBuilder();
        builder.append("Want to download all your friends WhatsApp status?").append("\n\n");
        builder.append("Download this app now.").append("\n\n");
        builder.append(getString(R.string.app_name));
        builder.append("\n\n");
        builder.append("https://play.google.com/store/apps/details?id=").append(packageName);


        sendIntent.putExtra(Intent.EXTRA_TEXT, builder.toString());
        startActivity(Intent.createChooser(sendIntent, "choose one"));
    }

    private void clearSavedStatuses() {
        // The directory is cleared on a background thread; onPostExecute runs on the UI thread,
        // where the toast and the drawer calls are made.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return StatusUtils.clearStatusDirectory();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (result) {
                    showMessage("Successfully cleared");
                } else {
                    showMessage("Failed to cleared");

                }

                // 2 is the number given to the SAVED STORIES item in onCreate; b(2) is called only
                // when drawer.h() returns it.
                if (drawer.h() == 2)
                    drawer.b(2);
            }
        }.execute();

    }

    @Override
    protected void showMessage(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Drawer item callback: drawerItem.a() is matched with the numbers set in onCreate, so 1
     * RECENT STORIES, 2 SAVED STORIES, 3 HOW TO USE, 7 SEND WITHOUT ADD and 8 Privacy Policy each
     * pick a fragment. Numbers 4, 5 and 6 run the more-apps, share and rate actions and return
     * early. Any other number, or a null item, changes nothing, and every path returns false.
     */
    @Override
    public boolean a(View view, int position, com.mikepenz.materialdrawer.e.a.a drawerItem) {
        if (drawerItem != null) {
            Fragment fragment = null;
            if (drawerItem.a() == 1) {
                fragment = StatusListFragment.newInstance(5);
            } else if (drawerItem.a() == 2) {
                fragment = SavedStatusListFragment.newInstance(6);
            } else if (drawerItem.a() == 3) {
                fragment = new HowToUseFragment();
            } else if (drawerItem.a() == 4) {
                openMoreApps();
                return false;
            } else if (drawerItem.a() == 5) {
                shareApp();
                return false;
            } else if (drawerItem.a() == 6) {
                rateApp();
                return false;
            } else if (drawerItem.a() == 7) {
                fragment = new OpenWhatsAppFragment();
            } else if (drawerItem.a() == 8) {
                fragment = new PrivacyPolicyFragment();
            } else {
                return false;
            }
            // Reached only for 1, 2, 3, 7 and 8, so fragment is never null here; the transaction
            // receives it together with frame_container.
            s fragmentTransaction = f().a();
            fragmentTransaction.a(R.id.frame_container, fragment).c();

        }
        return false;
    }

    void openMoreApps() {
        // On a device with no app for the market link, a long toast reports it instead of the
        // activity crashing.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher"));
        try {
            this.startActivity(i);
        } catch (android.content.ActivityNotFoundException e) {
            Toast.makeText(StatusDownloader.this, "Unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to drawer.b() while drawer.c() returns true; only otherwise does the activity
        // take the default back handling.
        if (drawer != null && drawer.c()) {
            drawer.b();
        } else
            super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_dark_toolbar);
        preferences = new AppPreferences(this);
        com.google.android.gms.ads.h.a(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        // findViewById is generic here, so the layoutAdContainerHome view must be a FrameLayout,
        // or the call throws ClassCastException.
        loadBannerAd(findViewById(R.id.layoutAdContainerHome), getString(R.string.banner_ad_unit_id));

        Toolbar toolbar = findViewById(R.id.toolbar);
        a(toolbar);
        g().a(getString(R.string.app_name));

        // The numbers passed to a() here are the ones the drawer callback matches, so changing one
        // means changing its case there too.
        i listfilter = new i().a(1).a("RECENT STORIES").b(R.drawable.list);
        i savedfilter = new i().a(2).a("SAVED STORIES").b(R.drawable.saved);
        i helpfilter = new i().a(3).a("HOW TO USE").b(R.drawable.help);
        i openfilter = new i().a(7).a("SEND WITHOUT ADD").b(R.drawable.chat);

        k moreapps = new k().a(4).a("More Apps");
        k shareapps = new k().a(5).a("Share App");
        k rateApp = new k().a(6).a("Rate App");
        k policy = new k().a(8).a("Privacy Policy");

        com.mikepenz.materialdrawer.a_2 headerResult = new b_2()
                .a(this)
                .b(false)
                .a(false)
                .a(R.drawable.bg)
                .a(new com.mikepenz.materialdrawer.e.a.b[]{
                        new j().a(getString(R.string.app_name)).a(getResources().getDrawable(R.drawable.logo1))

                })
                .a();

        // Passing this as c_2.a makes the activity's own a(View, int, ...) method the item
        // callback; the e.f item gets no number here.
        drawer = new d_2()
                .a((Activity) this)
                .a(toolbar)
                .a(headerResult)
                .a(listfilter, savedfilter, helpfilter, openfilter, new com.mikepenz.materialdrawer.e.f(), moreapps, shareapps, rateApp, policy)
                .a((c_2.a) this)
                .b();

        // drawer must be built before this, since a true result calls drawer.b(1) right away; a
        // false result leaves both steps to onRequestPermissionsResult.
        if (checkStoragePermission(this)) {
            showHowToOnFirstRun();
            drawer.b(1);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // YES runs clearSavedStatuses through ClearConfirmListener and NO only dismisses; super is
        // called for every item either way.
        if (item.getItemId() == R.id.menu_clear_downloads) {
            d.a alert = new d.a(this);
            alert.a("Clear");
            alert.b("Are you sure you want to clear all saved status?");
            alert.a("YES", new ClearConfirmListener());
            alert.b("NO", new DismissListener());
            alert.c();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 100 is handled; other codes fall through the switch unchanged.
        final Activity activity = this;
        switch (requestCode) {
            // Example: after the first direct request the saved flag is already true, so a denial
            // that calls checkStoragePermission again gets its settings dialog rather than another
            // request.
            case 100:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Same follow-up as the success path in onCreate: the first-run how-to, then
                    // drawer.b(1).
                    showHowToOnFirstRun();
                    drawer.b(1);
                } else if (!android.support.v4.a.a.a(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // "Never ask again" was ticked, so the system denies at once: the settings
                    // route of checkStoragePermission is the only way left.
                    checkStoragePermission(activity);
                } else {
                    // request its setting again and show rational again
                    d.a adb = new d.a(this);
                    // Grant asks again with code 100, so this repeats until the user grants,
                    // cancels or ticks never ask again. Cancel closes the activity.
                    adb.a("Need Storage Permission");
                    adb.b("This app needs storage permission.");
                    adb.a("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            android.support.v4.a.a.a(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                        }
                    });
                    adb.b("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            finish();


                        }
                    });
                    adb.c();
                }

                break;
        }
    }

    /**
     * An inner, non-static class, so onClick can call the enclosing activity's clearSavedStatuses.
     */
    class ClearConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            clearSavedStatuses();
        }
    }

    /**
     * Closes the confirm dialog without clearing anything.
     */
    class DismissListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
