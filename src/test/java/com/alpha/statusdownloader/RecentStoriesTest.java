/*
 * Covers the recent stories list: which files in the statuses folder become rows and in what
 * order, how a thumbnail is drawn, and what a row's save and delete buttons and a pull-down do.
 * Ages set with put decide order and filtering, and fileOf reads a row's file from the details
 * intent its tap starts. One test queues background loads by hand to see when rows change.
 */
package com.alpha.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alpha.statusdownloader.dialog.SpotsDialog;
import com.alpha.statusdownloader.main.StatusDownloader;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RecentStoriesTest extends AppTestBase {

    /**
     * Returns the resource id the row's badge drawable was made from, so photo and video badges
     * can be compared.
     */
    private static int badge(StatusDownloader app, int row) {
        ImageView badge = rows(app).getChildAt(row).findViewById(R.id.txtVideoImage);
        return shadowOf(badge.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsFreshUnsavedPicturesAndVideosNewestFirst() throws Exception {
        put(statuses, "older.jpg", 2);
        put(statuses, "clip.mp4", 23);
        put(statuses, "fresh.png", 1);
        put(statuses, "stale.jpg", 25);
        put(statuses, "notes.txt", 1);
        put(statuses, "kept.jpg", 1);
        put(saved, "kept.jpg", 1);

        StatusDownloader app = startGranted();

        // Three rows from six status files: stale.jpg at 25 hours is dropped while clip.mp4 at 23
        // stays, notes.txt is neither picture nor video, and kept.jpg is already saved; the rest
        // sort as fresh 1h, older 2h, clip 23h.
        assertEquals(3, rows(app).getChildCount());
        assertEquals("fresh.png", fileOf(app, 0));
        assertEquals("older.jpg", fileOf(app, 1));
        assertEquals("clip.mp4", fileOf(app, 2));
        assertEquals(R.drawable.photo, badge(app, 0));
        assertEquals(R.drawable.video, badge(app, 2));
        assertNotNull(((ImageView) rows(app).getChildAt(0).findViewById(R.id.imgStatus)).getDrawable());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thumbnailIsDrawnRoundInsideTheBorderOfTheRowLayout() throws Exception {
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // The PNG keeps the current time as its change time, so it is listed.
        try (FileOutputStream out = new FileOutputStream(new File(statuses, "red.png"))) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StatusDownloader app = startGranted();
        View thumbnail = rows(app).getChildAt(0).findViewById(R.id.imgStatus);
        Bitmap drawn = Bitmap.createBitmap(thumbnail.getWidth(), thumbnail.getHeight(), Bitmap.Config.ARGB_8888);
        thumbnail.draw(new Canvas(drawn));

        // Half the width serves for both coordinates, which assumes a square thumbnail.
        int middle = thumbnail.getWidth() / 2;
        assertEquals(Color.RED, drawn.getPixel(middle, middle));
        // Four pixels in from the top edge, at the middle, lies on the border.
        assertEquals(Color.parseColor("#00796B"), drawn.getPixel(middle, 4));
        // The corner is outside the round shape and stays transparent.
        assertEquals(Color.TRANSPARENT, drawn.getPixel(1, 1));
    }

    @Test
    public void saveCopiesTheStatusAndTheRowLeaves() throws Exception {
        put(statuses, "a.jpg", 1);
        put(statuses, "b.jpg", 2);
        StatusDownloader app = startGranted();

        // a.jpg is newer than b.jpg, so it sits in row 0.
        rows(app).getChildAt(0).findViewById(R.id.imgDownloadShare).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Checked before idle: the progress dialog shows before the copy runs.
        assertTrue(progress instanceof SpotsDialog && progress.isShowing());
        assertEquals("Downloading", ((TextView) progress.findViewById(R.id.dmax_spots_title)).getText().toString());
        idle();
        assertTrue(new File(saved, "a.jpg").exists());
        assertEquals("Status saved", ShadowToast.getTextOfLatestToast());
        // The saved status leaves the list, since recent stories skip names already saved.
        assertEquals(1, rows(app).getChildCount());
        assertEquals("b.jpg", fileOf(app, 0));

        // saved meanwhile under the same name: left alone
        FileUtils.write(new File(saved, "b.jpg"), "mine", StandardCharsets.UTF_8);
        ShadowDialog.reset();
        // b.jpg's name already exists in saved, so no progress dialog shows and that file keeps
        // its own content.
        rows(app).getChildAt(0).findViewById(R.id.imgDownloadShare).performClick();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("mine", FileUtils.readFileToString(new File(saved, "b.jpg"), StandardCharsets.UTF_8));
    }

    @Test
    public void deleteRemovesTheFileAndTheRowUnlessItFails() throws Exception {
        put(statuses, "a.jpg", 1);
        // A directory named like a picture, holding a file so that deleting it fails.
        File folder = new File(statuses, "b.jpg");
        folder.mkdir();
        put(folder, "inside", 0);
        // Set after put, because adding a file inside changes the directory's time; 2 hours keeps
        // it behind a.jpg.
        folder.setLastModified(System.currentTimeMillis() - 7200_000);
        StatusDownloader app = startGranted();

        rows(app).getChildAt(0).findViewById(R.id.imgDeleteSavedStatus).performClick();
        idle();
        assertFalse(new File(statuses, "a.jpg").exists());
        assertEquals("Status deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(app).getChildCount());

        rows(app).getChildAt(0).findViewById(R.id.imgDeleteSavedStatus).performClick();
        idle();
        // The non-empty directory can't be deleted, so the toast reports failure and the row
        // stays.
        assertEquals("Failed to delete", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(app).getChildCount());
    }

    @Test
    public void pullingTheListDownShowsANewStatus() throws Exception {
        put(statuses, "a.jpg", 1);
        StatusDownloader app = startGranted();
        // Placed after launch, so only a reload can show it.
        put(statuses, "b.jpg", 0);
        assertEquals(1, rows(app).getChildCount());

        pullDown(app);

        assertEquals(2, rows(app).getChildCount());
        // Age 0 makes b.jpg newest, so it takes row 0.
        assertEquals("b.jpg", fileOf(app, 0));
    }

    @Test
    public void aPullLoadsAsideAndTheRowsTakeOnlyItsResult() throws Exception {
        put(statuses, "a.jpg", 1);
        put(saved, "kept.jpg", 1);
        StatusDownloader app = startGranted();
        List<Runnable> loading = new ArrayList<>();
        // Queues each AsyncTask's work instead of running it inline as freshPhone set up, so the
        // test picks when a load runs.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);

        pullDown(app);
        put(statuses, "b.jpg", 0);
        // The queued load runs after b.jpg is placed, so it finds b.jpg, yet its result reaches
        // the rows only once the main looper runs.
        loading.remove(0).run();
        assertEquals("a.jpg", fileOf(app, 0));
        idle();
        assertEquals("b.jpg", fileOf(app, 0));

        openPage(app, "SAVED STORIES");
        // The load queued by opening the saved page runs now; its result still waits on the
        // looper.
        loading.remove(0).run();
        // Picked without idling: the rows empty at once, and the waiting result refills them on
        // idle.
        pickMenu(app, R.id.menuDelete);
        assertEquals(0, rows(app).getChildCount());
        idle();
        assertEquals(1, rows(app).getChildCount());
    }

    @Test
    public void pagesOpenWhenTheSavedFolderCannotBeMade() throws Exception {
        // A file named Pictures takes the saved folder's parent path, so the folder can't be made;
        // both pages must still open.
        blockSavedFolder();
        put(statuses, "a.jpg", 1);
        StatusDownloader app = startGranted();
        assertEquals(1, rows(app).getChildCount());
        openPage(app, "SAVED STORIES");
        assertEquals(0, rows(app).getChildCount());
    }

    @Test
    public void openWhatsAppButtonStartsWhatsAppOrAsksToInstallIt() {
        StatusDownloader app = startGranted();
        app.findViewById(R.id.txtBtnOpenWhatsApp).performClick();
        // WhatsApp isn't installed yet, so the button can only toast.
        assertEquals("Install WhatsApp first", ShadowToast.getTextOfLatestToast());

        installWhatsApp();
        app.findViewById(R.id.txtBtnOpenWhatsApp).performClick();
        assertEquals("com.whatsapp", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }
}
