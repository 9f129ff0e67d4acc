/*
 * Exercises the saved-stories page under Robolectric: the list of saved pictures and videos in
 * order, its reload on resume and on pull-down, the loaders for statuses not saved yet, sharing to
 * WhatsApp or through a chooser with the one-second lock and the toasts shown when no app can take
 * the file, and the delete mode switched from the toolbar. Each test writes its files into the
 * folders first and then opens the app with storage granted, so the list is built from those
 * files.
 */
package com.alpha.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.alpha.statusdownloader.fragment.SavedStatusListFragment;
import com.alpha.statusdownloader.main.StatusDownloader;
import com.alpha.statusdownloader.model.SavedModel;
import com.alpha.statusdownloader.utility.StatusUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

public class SavedStoriesTest extends AppTestBase {

    /**
     * Files written after this call appear only after a reload, which the first test triggers with
     * a resume or a pull-down.
     */
    private StatusDownloader openSaved() {
        StatusDownloader app = startGranted();
        openPage(app, "SAVED STORIES");
        return app;
    }

    private static View button(StatusDownloader app, int row, int id) {
        return rows(app).getChildAt(row).findViewById(id);
    }

    private static int deleteIcon(StatusDownloader app) {
        // Reads the resource id the menu item's drawable was created from, so the tests can tell
        // the delete icon from the abort icon.
        return shadowOf(((android.widget.Toolbar) app.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menuDelete).getIcon()).getCreatedFromResId();
    }

    private static void waitASecond() {
        // Moves the main looper's clock on by one second and runs whatever falls due by then,
        // which lets a later tap pass the share lock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void listsEverySavedPictureAndVideoNewestFirstAndLoadsAgain() throws Exception {
        // The tests expect a larger third argument to sort lower: 1 lists above 48, and later -1
        // lists above 0.
        put(saved, "old.jpg", 48);
        put(saved, "new.mp4", 1);
        // A text file is neither picture nor video, so only two rows are expected.
        put(saved, "notes.txt", 1);
        StatusDownloader app = openSaved();
        assertEquals(2, rows(app).getChildCount());
        assertEquals("new.mp4", fileOf(app, 0));
        assertEquals("old.jpg", fileOf(app, 1));
        assertEquals(View.VISIBLE, button(app, 0, R.id.imgShareSavedWhatsApp).getVisibility());
        // Delete buttons stay hidden until delete mode is switched on.
        assertEquals(View.GONE, button(app, 0, R.id.imgDeleteSavedStatus).getVisibility());

        put(saved, "newer.jpg", 0);
        screen.pause().resume();
        idle();
        assertEquals("newer.jpg", fileOf(app, 0));
        put(saved, "newest.jpg", -1);
        pullDown(app);
        // Four rows, not five, because notes.txt is still left out.
        assertEquals(4, rows(app).getChildCount());
        assertEquals("newest.jpg", fileOf(app, 0));
    }

    @Test
    public void recentModeListsStatusesNotSavedYetWithOrWithoutASavedFolder() throws Exception {
        put(statuses, "new.jpg", 1);
        put(statuses, "kept.jpg", 2);
        put(saved, "kept.jpg", 1);
        // kept.jpg is in both folders, so only new.jpg counts as not saved yet.
        assertEquals(1, SavedStatusListFragment.loadStatuses(5, new ArrayList<>()).size());

        blockSavedFolder();
        // With the saved folder blocked, neither status can be matched to a saved copy, so both
        // are returned.
        assertEquals(2, SavedStatusListFragment.loadStatuses(5, new ArrayList<>()).size());
        ArrayList<SavedModel> loaded = new ArrayList<>();
        StatusUtils.loadStatuses(5, loaded);
        assertEquals(2, loaded.size());
        // Passing the same list with 6 leaves it empty, so the call empties the list it is given
        // rather than only appending to it.
        StatusUtils.loadStatuses(6, loaded);
        assertEquals(0, loaded.size());
    }

    @Test
    public void shareButtonSendsTheFileToWhatsAppOncePerSecond() throws Exception {
        File clip = put(saved, "clip.mp4", 1);
        StatusDownloader app = openSaved();
        button(app, 0, R.id.imgShareSavedWhatsApp).performClick();
        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        // The .mp4 file gives a video type, where the .jpg file in the next test gives an image
        // type.
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(clip), send.getParcelableExtra(Intent.EXTRA_STREAM));
        button(app, 0, R.id.imgShareSavedWhatsApp).performClick();
        // A second tap within the same second starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        waitASecond();
        // Makes the shadow package manager resolve only activities that exist, so the next launch
        // finds no WhatsApp and the toast appears instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        button(app, 0, R.id.imgShareSavedWhatsApp).performClick();
        assertEquals("Install WhatsApp first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void actionButtonOffersTheFileToAnyApp() throws Exception {
        File picture = put(saved, "picture.jpg", 1);
        StatusDownloader app = openSaved();
        button(app, 0, R.id.imgDownloadShare).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals("Choose one...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));

        waitASecond();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        button(app, 0, R.id.imgDownloadShare).performClick();
        assertEquals("Not any app to handle this action", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteModeShowsDeleteButtonsAndHoldsSharing() throws Exception {
        put(saved, "a.jpg", 1);
        put(saved, "b.jpg", 2);
        put(saved, "c.jpg", 3);
        StatusDownloader app = openSaved();
        assertEquals(R.drawable.ic_menu_delete, deleteIcon(app));

        tapMenu(app, R.id.menuDelete);
        assertEquals(R.drawable.ic_menu_delete_abort, deleteIcon(app));
        assertEquals(View.VISIBLE, button(app, 2, R.id.imgDeleteSavedStatus).getVisibility());
        button(app, 0, R.id.imgShareSavedWhatsApp).performClick();
        button(app, 0, R.id.imgDownloadShare).performClick();
        // In delete mode, neither share button launches anything.
        assertNull(shadowOf(app).getNextStartedActivity());
        button(app, 0, R.id.imgDeleteSavedStatus).performClick();
        idle();
        assertEquals("Status deleted", ShadowToast.getTextOfLatestToast());
        // Ages 1, 2 and 3 put a.jpg in row 0, so that file is the one removed from disk.
        assertEquals(2, rows(app).getChildCount());
        assertEquals(false, new File(saved, "a.jpg").exists());

        tapMenu(app, R.id.menuDelete);
        assertEquals(R.drawable.ic_menu_delete, deleteIcon(app));
        assertEquals(View.GONE, button(app, 0, R.id.imgDeleteSavedStatus).getVisibility());

        tapMenu(app, R.id.menuDelete);
        // Delete mode was just switched on, and the expected icon afterwards shows that a resume
        // switches it off.
        screen.pause().resume();
        idle();
        assertEquals(R.drawable.ic_menu_delete, deleteIcon(app));
        assertEquals(View.GONE, button(app, 0, R.id.imgDeleteSavedStatus).getVisibility());

        tapMenu(app, R.id.menuDelete);
        button(app, 0, R.id.imgDeleteSavedStatus).performClick();
        idle();
        button(app, 0, R.id.imgDeleteSavedStatus).performClick();
        idle();
        assertEquals(0, rows(app).getChildCount());
        // Removing the last row also ends delete mode, since the normal icon comes back.
        assertEquals(R.drawable.ic_menu_delete, deleteIcon(app));
    }
}
