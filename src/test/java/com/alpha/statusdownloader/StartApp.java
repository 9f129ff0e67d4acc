package com.alpha.statusdownloader;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.alpha.statusdownloader.main.StatusDownloader;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The start: copies the folder named by -Dstatuses into WhatsApp's status folder, starts the app
 * from its launcher entry, grants storage at the prompt and prints what the screen shows.
 * Run by the README's start command; not part of the test run.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        if (System.getProperty("statuses") != null) {
            FileUtils.copyDirectory(new File(System.getProperty("statuses")), statuses);
        }
        StatusDownloader app = launch().get();
        String asked = shadowOf(app).getLastRequestedPermission().requestedPermissions[0];
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        app.onRequestPermissionsResult(100, new String[]{asked}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowDialog.getLatestDialog().dismiss();
        idle();

        System.out.println("Title: " + ((Toolbar) app.findViewById(R.id.toolbar)).getTitle());
        ViewGroup entries = (ViewGroup) drawer(app).getChildAt(0);
        System.out.println("Drawer:");
        for (int i = 1; i < entries.getChildCount(); i++) {
            View entry = entries.getChildAt(i);
            System.out.println("  " + (entry instanceof TextView ? ((TextView) entry).getText() : "----"));
        }
        System.out.println("RECENT STORIES:");
        for (int i = 0; i < rows(app).getChildCount(); i++) {
            ImageView badge = rows(app).getChildAt(i).findViewById(R.id.txtVideoImage);
            boolean video = shadowOf(badge.getDrawable()).getCreatedFromResId() == R.drawable.video;
            System.out.println("  " + fileOf(app, i) + " " + (video ? "video" : "photo"));
        }
    }
}
