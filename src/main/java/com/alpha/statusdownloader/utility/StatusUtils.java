/*
 * Static helpers that list status images and videos from the WhatsApp statuses folder or the app's
 * saved folder, share a file, and copy, check and delete files in the saved folder. loadStatuses
 * resolves a folder, filters and sorts its files, and wraps each one as a SavedModel. All share
 * methods use one static flag that blocks new shares for a second, cleared by a task posted to a
 * Handler. showToast keeps the last toast in a static field so each new message replaces the old
 * one.
 */
package com.alpha.statusdownloader.utility;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.Toast;

import com.alpha.statusdownloader.R;
import com.alpha.statusdownloader.model.SavedModel;
import com.alpha.statusdownloader.model.StatusModel;
import com.google.android.gms.ads.g;

import java.io.File;
import java.io.FileFilter;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;

/**
 * This class offers some utility methods.
 */
public final class StatusUtils {

    static g interstitialAd;
    /**
     * Cycles through 0 to 4 via advanceAdCounter.
     */
    public static int adCounter;
    static File currentDir;

    /**
     * Posted by shareFileChooser to clear the share flag one second later. ShareCooldownTask does
     * the same for the shareMedia overloads.
     */
    static class ShareCooldownResetTask implements Runnable {

        @Override
        public void run() {
            shareInProgress = false;
        }
    }

    // set while a share was started less than a second ago, to ignore repeated clicks
    private static boolean shareInProgress = false;

    public static void advanceAdCounter(Context context) {
        adCounter++;
        // On the fifth call from zero, the counter wraps back to 0 instead of reaching 5.
        if(adCounter==5) {
            adCounter = 0;
        }
    }

    private static Toast toast;

    static class ShareCooldownTask implements Runnable {

        @Override
        public void run() {
            shareInProgress = false;
        }
    }

    /**
     * Resolves the theme's selectableItemBackground to a resource id, or to 0 when the theme does
     * not define it.
     */
    public static int getSelectableBackgroundId(Context context) {
        TypedArray a = context.obtainStyledAttributes(
                new int[]{R.attr.selectableItemBackground});
        int backgroundResource = a.getResourceId(0, 0);
        a.recycle();

        return backgroundResource;
    }

    public static void loadStatuses(int mode, ArrayList<SavedModel> list) {

        // The list is cleared first, so every early return leaves the caller with an empty list.
        list.clear();

        // Mode 5 reads the WhatsApp statuses folder. Any other mode reads the saved folder, which
        // getStatusDirectory may create.
        if(mode==5){
            try {
                currentDir = getWhatsAppStatusesDirectory();
            }catch (Exception e){
                e.printStackTrace();
                return;
            }
        }else {
            currentDir = getStatusDirectory();
        }

        if (currentDir == null || !currentDir.exists() || !currentDir.isDirectory())
            return;

        ArrayList<File> files = new ArrayList<>();
        if (mode == 5) {
            // statuses from the last 24 hours that are not saved yet
            List<File> fileList;
            // One timestamp is taken for all files, so each is measured against the same instant.
            // A file modified 25 hours ago is dropped, and one modified exactly 24 hours ago is
            // kept.
            final long time = System.currentTimeMillis();
            fileList = new ArrayList<>(Arrays.asList(currentDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File f) {
                    return (time - f.lastModified()) <= DateUtils.DAY_IN_MILLIS;
                }
            })));
            // A status is left out when a file with the same name is already in the saved folder,
            // if that folder could be made.
            File saved = getStatusDirectory();
            // When the saved folder cannot be created, no names are compared and every recent
            // status stays.
            File[] preFiles = saved == null ? new File[0] : saved.listFiles();
            ArrayList<File> temp = new ArrayList<>();
            // Matches are collected in temp and removed after the loop, since removing from
            // fileList while iterating it would throw ConcurrentModificationException.
            for (File file : fileList) {
                for (File pre : preFiles) {
                    if (file.getName().equals(pre.getName()))
                        temp.add(file);
                }
            }
            fileList.removeAll(temp);
            files.addAll(fileList);
        } else {
            List<File> fileList = Arrays.asList(currentDir.listFiles());
            files.addAll(fileList);
        }

        // Newest first, by last-modified time.
        Collections.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        for (File file : files) {
            SavedModel model;
            // Type is guessed from the name only. Images become type 1 and videos type 2; anything
            // else, such as a name with no known extension, is skipped.
            if (isImageFile(file.getAbsolutePath())) {
                model = new SavedModel(1, file.getAbsolutePath(), file.getName());
            } else if (isVideoFile(file.getAbsolutePath())) {
                model = new SavedModel(2, file.getAbsolutePath(), file.getName());
            } else continue;

            list.add(model);
        }
    }

    public static boolean isImageFile(String path) {
        // Nothing is read from the file. a.jpg maps to image/jpeg and passes, while an unknown
        // extension gives null and fails.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isVideoFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }

    public static void shareMedia(Context context, SavedModel model) {
        /* Ignore repeated clicks within a second. */
        if (shareInProgress) return;
        shareInProgress = true;
        new Handler().postDelayed(new ShareCooldownTask(), 1000);
        Uri fileUri = Uri.fromFile(new File(model.filePath));
        Intent whatsappIntent = new Intent();
        whatsappIntent.setAction(Intent.ACTION_SEND);
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        whatsappIntent.setType(isVideoFile(model.filePath) ? "video/*" : "image/*");
        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(whatsappIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
            showToast(context, "Install WhatsApp first");
        }
    }

    /**
     * Same steps as the SavedModel overload, but the path is read from a StatusModel.
     */
    public static void shareMedia(Context context, StatusModel model) {
        /* Ignore repeated clicks within a second. */
        if (shareInProgress) return;
        shareInProgress = true;
        new Handler().postDelayed(new ShareCooldownTask(), 1000);
        Uri fileUri = Uri.fromFile(new File(model.filePath));
        Intent whatsappIntent = new Intent();
        whatsappIntent.setAction(Intent.ACTION_SEND);
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        whatsappIntent.setType(isVideoFile(model.filePath) ? "video/*" : "image/*");
        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(whatsappIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
            showToast(context, "Install WhatsApp first");
        }
    }

    public static void shareFileChooser(Context context, String filePath) {
        /* Ignore repeated clicks within a second. */
        if (shareInProgress) return;
        shareInProgress = true;
        new Handler().postDelayed(new ShareCooldownResetTask(), 1000);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(isVideoFile(filePath) ? "video/*" : "image/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "WhatsApp Status Downloader");
        shareIntent.putExtra(Intent.EXTRA_TITLE, "Status Downloader App ");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // The chooser lets the user pick any app that accepts the stream, and any exception
            // from starting it becomes a toast.
            context.startActivity(Intent.createChooser(shareIntent, "Choose one..."));
        } catch (Exception ex) {
            showToast(context, "Not any app to handle this action");
        }
    }

    static void deleteRecursive(File fileOrDirectory) {
        // Children are removed first because a directory must be empty before File.delete can
        // remove it. The result of each delete is not checked.
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            for (File child : children)
                deleteRecursive(child);
        }
        fileOrDirectory.delete();
    }

    /**
     * Delete status directory.
     * @return status directory is successfully cleared or not
     */
    public static boolean clearStatusDirectory() {
        // The saved folder itself is deleted too. The result is false only when an exception
        // escapes, for instance when the folder cannot be created and null reaches
        // deleteRecursive.
        boolean success = true;
        try {
            deleteRecursive(getStatusDirectory());
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    public static boolean copyToStatusDirectory(String sourcePath) {
        boolean success = true;
        try {
            // The copy keeps the source name, and any exception, such as a missing source, yields
            // false.
            FileUtils.copyFileToDirectory(new File(sourcePath), getStatusDirectory());
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Get background id with ripple.
     * @param context caller context
     * @return ripple background id
     */
    public static int getRippleBackgroundId(Context context) {
        int[] attrs;
        // Lollipop and later use the borderless ripple attribute and older versions the bounded
        // one. 0 is returned when the attribute is unresolved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            attrs = new int[]{R.attr.selectableItemBackgroundBorderless};
        else
            attrs = new int[]{R.attr.selectableItemBackground};

        TypedArray a = context.obtainStyledAttributes(attrs);
        int backgroundResource = a.getResourceId(0, 0);
        a.recycle();
        return backgroundResource;
    }

    public static File getStatusDirectory() {
        File path = new File(Environment.getExternalStorageDirectory() + File.separator +
                "Pictures" + File.separator + "Status Downloader" + File.separator);
        // The folder is created on demand, so each call may touch storage. null is returned only
        // when creating it fails.
        if (!path.exists() && !path.isDirectory()) {
            if (!path.mkdirs())
                return null;
        }
        return path;
    }

    public static void showToast(Context context, String message) {
        // Cancelling the previous toast makes rapid messages replace each other instead of
        // queueing.
        if (toast != null) toast.cancel();
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static File getWhatsAppStatusesDirectory() {
        // Only builds the path; callers such as loadStatuses check that it exists.
        return new File(Environment.getExternalStorageDirectory() + File.separator +
                "WhatsApp" + File.separator +
                "Media" + File.separator + ".Statuses");
    }

    public static boolean deleteFile(String filePath) {
        try {
            File myFile = new File(filePath);
            // Returns true when the file is absent or was deleted, and false when deletion fails
            // or throws.
            if(myFile.exists()) return myFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean isSavedInStatusDirectory(String file) {
        try{
            // Takes a bare file name, looks for it directly inside the saved folder and logs the
            // full path checked.
            File myFile = new File(getStatusDirectory() + File.separator + file);
            Log.d("myFile", myFile.getAbsolutePath());
            if (myFile.exists())
                return true;
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static void openWhatsApp(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Any exception from the lookup or the launch is caught and answered with the install
            // toast.
            Intent intent = pm.getLaunchIntentForPackage("com.whatsapp");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(context, "Install WhatsApp first");
        }
    }
}
