package com.alpha.statusdownloader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alpha.statusdownloader.main.StatusDownloader;
import com.alpha.statusdownloader.model.SavedModel;
import com.alpha.statusdownloader.model.StatusModel;
import com.alpha.statusdownloader.utility.AppPreferences;
import com.alpha.statusdownloader.utility.StatusUtils;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** Starts the app from its launcher entry on a fresh phone, with files in WhatsApp's and the app's folders. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected File statuses;
    protected File saved;
    protected ActivityController<StatusDownloader> screen;

    @Before
    public void freshPhone() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // static state that outlives a test: the preferences, and a share's one-second pause
        Field prefs = AppPreferences.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        Field sharing = StatusUtils.class.getDeclaredField("shareInProgress");
        sharing.setAccessible(true);
        sharing.set(null, false);
        statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        statuses.mkdirs();
        saved = new File(Environment.getExternalStorageDirectory(), "Pictures/Status Downloader");
        saved.mkdirs();
    }

    /** The launcher's activity, started. */
    protected ActivityController<StatusDownloader> launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        screen = Robolectric.buildActivity(StatusDownloader.class, launch).setup();
        idle();
        return screen;
    }

    /** The app started with storage granted and its first-run guide closed. */
    protected StatusDownloader startGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StatusDownloader app = launch().get();
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        return app;
    }

    /** Taps the toolbar's navigation button. */
    protected static void tapNavigation(Activity screen) {
        for (View view : views(screen.findViewById(R.id.toolbar))) {
            if (view instanceof ImageButton && view.getParent() == screen.findViewById(R.id.toolbar)) {
                view.performClick();
            }
        }
    }

    /** Opens the drawer from the toolbar and taps the entry. */
    protected static void openPage(StatusDownloader app, String entry) {
        tapNavigation(app);
        for (View view : views(app.findViewById(android.R.id.content))) {
            if (view instanceof TextView && entry.equals(((TextView) view).getText().toString()) && view.isShown()) {
                view.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no drawer entry " + entry);
    }

    /** The drawer's panel, laid over the activity's content last. */
    protected static ViewGroup drawer(Activity app) {
        ViewGroup content = app.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    /** The rows the list shows. */
    protected static ViewGroup rows(Activity app) {
        return (ViewGroup) ((RecyclerView) app.findViewById(R.id.recyclerViewStatus)).getChildAt(0);
    }

    /** The file of a row, as the details screen that the row opens gets it. */
    protected static String fileOf(Activity screen, int row) {
        rows(screen).getChildAt(row).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        Object model = ((java.util.List<?>) details.getSerializableExtra(details.hasExtra("model_status") ? "model_status" : "model_saved"))
                .get(details.getIntExtra("position", -1));
        return model instanceof StatusModel ? ((StatusModel) model).fileName : ((SavedModel) model).fileName;
    }

    protected static java.util.List<View> views(View root) {
        java.util.List<View> all = new java.util.ArrayList<>();
        all.add(root);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) all.get(i)).getChildCount(); c++) {
                    all.add(((ViewGroup) all.get(i)).getChildAt(c));
                }
            }
        }
        return all;
    }

    /** A file with some bytes, changed that many hours ago. */
    protected static File put(File folder, String name, double hoursAgo) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        file.setLastModified(System.currentTimeMillis() - (long) (hoursAgo * 3600_000));
        return file;
    }

    /** WhatsApp on the phone, with its launcher entry. */
    protected static void installWhatsApp() {
        ComponentName main = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }

    /** Taps an item of the toolbar's menu. */
    protected static void tapMenu(Activity app, int item) {
        pickMenu(app, item);
        idle();
    }

    /** Taps an item of the toolbar's menu, leaving what it posts waiting. */
    protected static void pickMenu(Activity app, int item) {
        app.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, ((android.widget.Toolbar) app.findViewById(R.id.toolbar)).getMenu().findItem(item));
    }

    /** A file named Pictures stands where the saved folder would go, so the app can't make it. */
    protected void blockSavedFolder() throws Exception {
        FileUtils.deleteDirectory(saved.getParentFile());
        saved.getParentFile().createNewFile();
    }

    /** Pulls the list down and lets go. */
    protected static void pullDown(Activity app) {
        View list = app.findViewById(R.id.swipeToRefresh);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, 400, 0));
        idle();
    }

    /** Taps a dialog's button. */
    protected static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
