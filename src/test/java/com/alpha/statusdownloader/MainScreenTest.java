/*
 * Drives the main screen from launch: the storage permission request and each way it is answered,
 * the first-run guide, the drawer and each entry, clearing saved statuses from the menu, and the
 * banner's lifecycle. Permission answers are fed straight into onRequestPermissionsResult, since
 * Robolectric shows no system dialog. The shadow package manager's rationale flag picks which
 * dialog or route the app takes.
 */
package com.alpha.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;

import com.alpha.statusdownloader.fragment.OpenWhatsAppFragment;
import com.alpha.statusdownloader.fragment.PrivacyPolicyFragment;
import com.alpha.statusdownloader.fragment.SavedStatusListFragment;
import com.alpha.statusdownloader.fragment.StatusListFragment;
import com.alpha.statusdownloader.main.HowToUseFragment;
import com.alpha.statusdownloader.main.StatusDownloader;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private static Fragment page(StatusDownloader app) {
        // Null until the app adds a page, which it has not done before storage is granted.
        return app.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static boolean drawerOpen(StatusDownloader app) {
        // Relies on drawer() being the last child laid over the content; a hidden panel counts as
        // closed.
        return drawer(app).getVisibility() == View.VISIBLE;
    }

    private static void answer(StatusDownloader app, int result) {
        // Code 100 must match the code the app requests with, which the first test asserts.
        app.onRequestPermissionsResult(100, new String[]{STORAGE}, new int[]{result});
        idle();
    }

    @Test
    public void firstStartAsksForStorageThenShowsTheGuideOnceAndRecentStories() {
        // Installed first so the guide's open button has WhatsApp to start.
        installWhatsApp();
        StatusDownloader app = launch().get();
        assertEquals(100, shadowOf(app).getLastRequestedPermission().requestCode);
        assertEquals(STORAGE, shadowOf(app).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(page(app));

        // Granted in the shadow before the answer so the app's own permission checks agree with
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        answer(app, PackageManager.PERMISSION_GRANTED);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        assertTrue(page(app) instanceof StatusListFragment);
        guide.findViewById(R.id.open).performClick();
        assertFalse(guide.isShowing());
        // Closing the guide and starting WhatsApp happen on the same tap.
        assertEquals("com.whatsapp", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // Reset so a dialog left from the first launch cannot pass the check below.
        ShadowDialog.reset();
        launch();
        // Within one test, the second launch must show no guide at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deniedStorageAsksAgainOrClosesAndLaterStartsExplainOrSendToSettings() {
        StatusDownloader app = launch().get();
        // once denied, the system says a rationale is due
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        answer(app, PackageManager.PERMISSION_DENIED);
        AlertDialog need = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Need Storage Permission", shadowOf(need).getTitle().toString());
        // Kept to tell a fresh request apart from the first one.
        Object firstAsk = shadowOf(app).getLastRequestedPermission();
        press(need, DialogInterface.BUTTON_POSITIVE);
        // A new request object proves the positive button asked the system again.
        assertNotSame(firstAsk, shadowOf(app).getLastRequestedPermission());
        assertEquals(100, shadowOf(app).getLastRequestedPermission().requestCode);
        answer(app, PackageManager.PERMISSION_DENIED);
        // Denied a second time, the dialog's negative button closes the app.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(app.isFinishing());

        // a rationale is due: the dialog, whose Grant asks again
        ShadowAlertDialog.reset();
        StatusDownloader again = launch().get();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Need Storage Permission", shadowOf(rationale).getTitle().toString());
        press(rationale, DialogInterface.BUTTON_POSITIVE);
        assertEquals(STORAGE, shadowOf(again).getLastRequestedPermission().requestedPermissions[0]);

        // asked before, no rationale: the settings route
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        StatusDownloader third = launch().get();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(third).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is opened for this app's own package.
        assertEquals("package:com.alpha.statusdownloader", settings.getData().toString());
        assertEquals("Go to Permissions to Grant Storage", ShadowToast.getTextOfLatestToast());

        // never ask again ticked: the system denies at once, and Grant leads to the settings page
        answer(third, PackageManager.PERMISSION_DENIED);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(third).getNextStartedActivity().getAction());
    }

    @Test
    public void drawerEntriesOpenTheirPagesOrOutsideActions() {
        StatusDownloader app = startGranted();
        tapNavigation(app);
        assertTrue(drawerOpen(app));
        // With the drawer open, back closes it and leaves the activity running.
        app.onBackPressed();
        assertFalse(drawerOpen(app));
        assertFalse(app.isFinishing());

        openPage(app, "SAVED STORIES");
        assertFalse(drawerOpen(app));
        assertTrue(page(app) instanceof SavedStatusListFragment);
        openPage(app, "HOW TO USE");
        assertTrue(page(app) instanceof HowToUseFragment);
        openPage(app, "SEND WITHOUT ADD");
        assertTrue(page(app) instanceof OpenWhatsAppFragment);
        openPage(app, "Privacy Policy");
        assertTrue(page(app) instanceof PrivacyPolicyFragment);
        openPage(app, "RECENT STORIES");
        assertTrue(page(app) instanceof StatusListFragment);

        // Share App starts a chooser without swapping the page, so the previous page stays.
        openPage(app, "Share App");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Status Downloader"));
        assertTrue(page(app) instanceof StatusListFragment);

        // Makes startActivity throw when no activity resolves the intent, so with no market app
        // installed More Apps shows its failure toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        openPage(app, "More Apps");
        assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        openPage(app, "Rate App");
        // Under the same check Rate App must show no toast.
        assertNull(ShadowToast.getLatestToast());
        assertFalse(drawerOpen(app));
        // With the drawer already closed, back finishes the activity.
        app.onBackPressed();
        assertTrue(app.isFinishing());
    }

    @Test
    public void clearEmptiesTheSavedFolderAndReloadsSavedStories() throws Exception {
        // 30 hours old, past the age that drops a file from recent stories, yet still listed as
        // saved.
        put(saved, "kept.jpg", 30);
        StatusDownloader app = startGranted();
        openPage(app, "SAVED STORIES");
        assertEquals(1, rows(app).getChildCount());

        tapMenu(app, R.id.menu_clear_downloads);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to clear all saved status?", shadowOf(ask).getMessage().toString());
        // Cancel must leave the file in place.
        press(ask, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(saved, "kept.jpg").exists());

        tapMenu(app, R.id.menu_clear_downloads);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        idle();
        assertFalse(new File(saved, "kept.jpg").exists());
        assertEquals("Successfully cleared", ShadowToast.getTextOfLatestToast());
        // The page reloads after the clear, so no row is left.
        assertEquals(0, rows(app).getChildCount());
    }

    @Test
    public void bannerIsShownAndFollowsTheScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ActivityController<StatusDownloader> controller = launch();
        // The banner is the container's first child.
        AdView banner = (AdView) ((FrameLayout) controller.get().findViewById(R.id.layoutAdContainerHome)).getChildAt(0);
        controller.pause();
        // Pausing, resuming and destroying the activity must reach the banner, as its paused and
        // destroyed fields show.
        assertTrue(banner.paused);
        controller.resume();
        assertFalse(banner.paused);
        controller.pause().stop().destroy();
        assertTrue(banner.destroyed);
    }
}
