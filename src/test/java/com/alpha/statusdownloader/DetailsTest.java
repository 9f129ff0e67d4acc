/*
 * Opens the details screens the way a row tap asks for, then drives their pager, tap areas, round
 * button, recreation and back arrow. Files are placed with put at set ages, so newest-first order
 * fixes which row holds which file. Each test starts the main screen through startGranted, opens a
 * row with tapRow and reads the page on screen with shown.
 */
package com.alpha.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.alpha.statusdownloader.dialog.SpotsDialog;
import com.alpha.statusdownloader.main.SavedDetails;
import com.alpha.statusdownloader.main.StatusDetails;
import com.alpha.statusdownloader.main.StatusDownloader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class DetailsTest extends AppTestBase {
    /**
     * Kept so that a test can recreate the details activity it started.
     */
    private ActivityController<? extends Activity> details;

    /** Taps a row of the page the app shows and starts the screen that the tap asks for. */
    private Activity tapRow(StatusDownloader app, int row) throws Exception {
        rows(app).getChildAt(row).performClick();
        // Robolectric records started activities instead of launching them, so the recorded intent
        // is replayed by hand below, with the class named in its component.
        Intent intent = shadowOf(app).getNextStartedActivity();
        details = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        // Runs work the new screen posted to the main looper before the test reads it.
        idle();
        return details.get();
    }

    private static ViewPager pager(Activity screen) {
        return screen.findViewById(R.id.pagerStatus);
    }

    /** The page on screen. */
    private static View shown(Activity screen) {
        // Fails when two children are visible, so every call also asserts that the pager hides all
        // pages but the current one; returns null if none is visible.
        View shown = null;
        for (int i = 0; i < pager(screen).getChildCount(); i++) {
            if (pager(screen).getChildAt(i).getVisibility() == View.VISIBLE) {
                assertEquals(null, shown);
                shown = pager(screen).getChildAt(i);
            }
        }
        return shown;
    }

    @Test
    public void rowOpensItsItemAndVideosPlayOnlyWhileShown() throws Exception {
        // Picture 1 hour old and clip 2 hours old, so the clip is row 1 and opens as page 1.
        put(statuses, "picture.jpg", 1);
        put(statuses, "clip.mp4", 2);
        Activity screen = tapRow(startGranted(), 1);
        assertTrue(screen instanceof StatusDetails);
        assertEquals(1, pager(screen).getCurrentItem());
        VideoView video = shown(screen).findViewById(R.id.video_view);
        assertEquals(View.VISIBLE, video.getVisibility());
        // The shadow video view never prepares media itself, so the prepared listener is called by
        // hand and playback must start from it.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());

        // Turning back to page 0 must stop the clip.
        shown(screen).findViewById(R.id.clickLeft).performClick();
        assertFalse(video.isPlaying());
        ImageView picture = shown(screen).findViewById(R.id.imgStatus);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertNotNull(picture.getDrawable());

        put(saved, "kept.jpg", 1);
        // A second launch, so the saved page lists kept.jpg, which was placed after the first one.
        StatusDownloader app = startGranted();
        openPage(app, "SAVED STORIES");
        Activity savedScreen = tapRow(app, 0);
        assertTrue(savedScreen instanceof SavedDetails);
        // The default 0 makes a missing extra fail the check.
        assertEquals(6, savedScreen.getIntent().getIntExtra("status", 0));
        assertNotNull(((ImageView) shown(savedScreen).findViewById(R.id.imgStatus)).getDrawable());
    }

    @Test
    public void tapAreasTurnPagesUpToTheEndsAndRotateThem() throws Exception {
        // Ages 1, 2 and 3 hours order the pages a, b, c.
        put(statuses, "a.jpg", 1);
        put(statuses, "b.jpg", 2);
        put(statuses, "c.jpg", 3);
        Activity screen = tapRow(startGranted(), 0);
        View first = shown(screen);
        // Page 0 has nothing to its left, so the item stays 0.
        first.findViewById(R.id.clickLeft).performClick();
        assertEquals(0, pager(screen).getCurrentItem());

        first.findViewById(R.id.clickRight).performClick();
        assertEquals(1, pager(screen).getCurrentItem());
        // The page left behind keeps a tilt while the new one sits upright.
        assertEquals(-18.75f, first.getRotation(), 0.01f);
        assertEquals(0f, shown(screen).getRotation(), 0.01f);
        // The second tap lands on the last page and must leave the item at 2.
        shown(screen).findViewById(R.id.clickRight).performClick();
        shown(screen).findViewById(R.id.clickRight).performClick();
        assertEquals(2, pager(screen).getCurrentItem());
        shown(screen).findViewById(R.id.clickLeft).performClick();
        assertEquals(1, pager(screen).getCurrentItem());
    }

    @Test
    public void roundButtonSavesAStatusOrSharesASavedOne() throws Exception {
        put(statuses, "a.jpg", 1);
        Activity screen = tapRow(startGranted(), 0);
        screen.findViewById(R.id.fabDownloadStatus).performClick();
        // Asserted before idle, so the progress dialog must be up before the copy finishes.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SpotsDialog);
        idle();
        assertTrue(new File(saved, "a.jpg").exists());
        assertEquals("Status saved", ShadowToast.getTextOfLatestToast());
        // Cleared so that a second tap showing no toast reads null instead of the first message.
        ShadowToast.reset();
        screen.findViewById(R.id.fabDownloadStatus).performClick();
        idle();
        assertEquals("Already downloaded", ShadowToast.getTextOfLatestToast());

        // Launched again so the saved page lists the copy of a.jpg just made.
        StatusDownloader app = startGranted();
        openPage(app, "SAVED STORIES");
        Activity savedScreen = tapRow(app, 0);
        savedScreen.findViewById(R.id.fabDownloadStatus).performClick();
        // On a saved item the same button shares to WhatsApp instead of saving.
        Intent send = shadowOf(savedScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
    }

    @Test
    public void backArrowClosesAndRecreationKeepsTheItem() throws Exception {
        put(statuses, "a.jpg", 1);
        put(statuses, "b.jpg", 2);
        Activity screen = tapRow(startGranted(), 0);
        shown(screen).findViewById(R.id.clickRight).performClick();
        // Recreated as on a configuration change; the new instance must come back on page 1, the
        // page reached before.
        details.recreate();
        idle();
        Activity recreated = details.get();
        assertEquals(1, pager(recreated).getCurrentItem());
        assertNotNull(shown(recreated));

        tapNavigation(recreated);
        assertTrue(recreated.isFinishing());
    }

    @Test
    public void startedWithoutAListItSaysSoAndCloses() {
        for (Class<? extends Activity> type : java.util.List.of(StatusDetails.class, SavedDetails.class)) {
            // Built with no intent, so with no list extra; each type must toast and finish.
            Activity screen = Robolectric.buildActivity(type).setup().get();
            assertEquals("Something went wrong try again", ShadowToast.getTextOfLatestToast());
            assertTrue(screen.isFinishing());
        }
    }
}
