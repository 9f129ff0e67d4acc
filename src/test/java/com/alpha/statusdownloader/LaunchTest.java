/*
 * Places one picture in the statuses folder and starts the app from its launcher entry with
 * storage granted. It then checks the toolbar title, that the one file yields one row, and that
 * the row carries the photo badge.
 */
package com.alpha.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.alpha.statusdownloader.main.StatusDownloader;

import org.junit.Test;

public class LaunchTest extends AppTestBase {

    @Test
    public void launcherStartsTheAppOnRecentStoriesWithThePicture() throws Exception {
        put(statuses, "friend.jpg", 1);

        StatusDownloader app = startGranted();

        assertEquals("Status Downloader", ((android.widget.Toolbar) app.findViewById(R.id.toolbar)).getTitle());
        assertEquals(1, rows(app).getChildCount());
        ImageView badge = rows(app).getChildAt(0).findViewById(R.id.txtVideoImage);
        // A .jpg gets the badge made from R.drawable.photo.
        assertEquals(R.drawable.photo, shadowOf(badge.getDrawable()).getCreatedFromResId());
    }
}
