/*
 * Lists recent WhatsApp status images and videos that are not yet in the app's saved folder. The
 * static loadStatuses scans the statuses folder, keeps files changed within a day, drops names
 * already saved, and fills the caller's list newest first. onCreateView runs it on the main thread
 * and hands that same list to a StatusAdapter. A swipe refresh builds a new adapter from another
 * synchronous scan, then starts LoadStatusesTask, which scans again on a worker thread, flags
 * downloaded items and swaps the result into the shared list.
 */
package com.alpha.statusdownloader.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alpha.statusdownloader.R;
import com.alpha.statusdownloader.adapter.StatusAdapter;
import com.alpha.statusdownloader.model.StatusModel;
import com.alpha.statusdownloader.utility.MyLinearLayoutManager;
import com.alpha.statusdownloader.utility.StatusUtils;

import java.io.File;
import java.io.FileFilter;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

/**
 * <b>StatusListFragment</b>
 * Lists the recent WhatsApp statuses that are not saved yet.
 */

public class StatusListFragment extends Fragment {

    public static String TYPE_KEY = "status_a";
    /**
     * Static, so it is shared by all instances and set only by a mode-5 call to loadStatuses.
     * Calls with any other mode read whatever an earlier call left here.
     */
    static File statusesFolder;
    /**
     * The adapter holds this same list object, so clearing and refilling it in place is what
     * updates the screen.
     */
    ArrayList<StatusModel> statuses = new ArrayList<>();
    private int mode;
    private RecyclerView recyclerView;
    private View emptyView;
    private SwipeRefreshLayout refreshLayout;
    private StatusAdapter adapter;

    /**
     * Clears and refills currentStatuses and returns that same object. It returns null when
     * getting the folder throws.
     */
    public static ArrayList<StatusModel> loadStatuses(int forStatus, ArrayList<StatusModel> currentStatuses) {

        currentStatuses.clear();

        if (forStatus == 5) {

            try {
                statusesFolder = getWhatsAppStatusFolder();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        if (statusesFolder.exists() && statusesFolder.isDirectory()) {

            List<File> files = new ArrayList<>();

            // For any mode other than 5, files stays the empty list made above, so the result is
            // empty even when the folder exists.
            if (forStatus == 5) {
                // only files modified within the last 24 hours
                final long now = System.currentTimeMillis();
                // Copied into an ArrayList because Arrays.asList is fixed-size and removeAll below
                // would throw on it. Example: a file changed 30 hours ago is 108,000,000 ms old,
                // above DAY_IN_MILLIS of 86,400,000, so it is left out.
                files = new ArrayList(Arrays.asList(statusesFolder.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return (now - pathname.lastModified()) <= DateUtils.DAY_IN_MILLIS;
                    }
                })));

                // drop statuses that are already saved, if the saved folder could be made
                File saves = getSavedFolder();
                File[] savesFiles = saves == null ? new File[0] : saves.listFiles();
                ArrayList<File> filesToDelete = new ArrayList<>();
                for(File file: files){
                    // Names are compared exactly against every saved file, so a status saved under
                    // the same name is removed whatever its content.
                    for(File savedFile: savesFiles){
                        if(file.getName().equals(savedFile.getName())){
                            filesToDelete.add(file);
                        }
                    }
                }

                files.removeAll(filesToDelete);
            }

            ArrayList<File> fileArray = new ArrayList<>();
            fileArray.addAll(files);
            // LASTMODIFIED_REVERSE puts the most recently changed file first.
            Collections.sort(fileArray, LastModifiedFileComparator.LASTMODIFIED_REVERSE);

            for (File file : fileArray) {
                StatusModel model;
                // The type comes from the file name; a name with neither an image nor a video type
                // is skipped.
                if (isImage(file.getAbsolutePath())) {
                    model = new StatusModel(1, file.getAbsolutePath(), file.getName());
                } else if (isVideo(file.getAbsolutePath())) {
                    model = new StatusModel(2, file.getAbsolutePath(), file.getName());
                } else {
                    continue;
                }

                currentStatuses.add(model);
            }
        }
        return currentStatuses;
    }

    public static File getSavedFolder() {
        File folder = new File(Environment.getExternalStorageDirectory()
                + File.separator + "Pictures"
                + File.separator + "Status Downloader" + File.separator);

        // Creates the folder when missing. A null result means mkdirs failed, which loadStatuses
        // treats as no saved files.
        if (!folder.exists() && !folder.isDirectory()) {
            if (!folder.mkdirs()) {
                return null;
            }
        }

        return folder;
    }

    /**
     * Only builds the path; loadStatuses checks whether it exists and is a directory.
     */
    public static File getWhatsAppStatusFolder() {
        return new File(Environment.getExternalStorageDirectory()
                + File.separator + "WhatsApp"
                + File.separator + "Media"
                + File.separator + ".Statuses");
    }

    /**
     * The spinner is turned on and off within this call around a synchronous scan that replaces
     * the adapter. LoadStatusesTask then scans again in the background and refreshes the new
     * adapter when done.
     */
    private void reloadStatuses() {
        refreshLayout.setRefreshing(true);
        adapter = new StatusAdapter(getContext(), loadStatuses(mode, statuses), mode);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
        new LoadStatusesTask().execute();
    }

    public static boolean isImage(String path) {

        // guessContentTypeFromName looks only at the name. For example "clip.jpg" gives an image
        // type, while an unknown extension gives null and so false.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }


    public static StatusListFragment newInstance(final int type) {
        Bundle args = new Bundle();
        args.putInt(TYPE_KEY, type);
        StatusListFragment fragment = new StatusListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static boolean isVideo(String path) {

        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.status_fragment_stat, container, false);

        // Falls back to 5, the statuses mode, when the argument is missing.
        mode = getArguments().getInt(TYPE_KEY, 5);

        recyclerView = rootView.findViewById(R.id.recyclerViewStatus);
        emptyView = rootView.findViewById(R.id.layoutEmpty);
        refreshLayout = rootView.findViewById(R.id.swipeToRefresh);

        adapter = new StatusAdapter(getContext(), loadStatuses(mode, statuses), mode);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new RefreshListener());

        rootView.findViewById(R.id.txtBtnOpenWhatsApp).setBackgroundResource(StatusUtils.getSelectableBackgroundId(getActivity()));
        rootView.findViewById(R.id.txtBtnOpenWhatsApp).setOnClickListener(new OpenWhatsAppClickListener());

        return rootView;
    }

    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {

            reloadStatuses();
        }

    }

    class OpenWhatsAppClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            StatusUtils.openWhatsApp(getActivity());
        }

    }

    class LoadStatusesTask extends AsyncTask<Void, Void, Void> {
        // filled in the background; the adapter's list takes it on the main thread
        private final ArrayList<StatusModel> loaded = new ArrayList<>();

        /**
         * Runs on the worker thread and fills only the task's own list, so the shown list stays
         * untouched until showResult.
         */
        protected Void loadInBackground(Void... params) {
            try {

                // This call also rewrites the static statusesFolder, from the worker thread.
                StatusListFragment.loadStatuses(mode, loaded);

                if (mode == 5) {
                    for (StatusModel model : loaded) {
                        File file = new File(model.filePath);
                        // Items whose file name StatusUtils reports as saved get their downloaded
                        // flag set.
                        if (StatusUtils.isSavedInStatusDirectory(file.getName())) {
                            model.downloaded = true;
                        }
                    }
                }

            } catch (Exception e) {
                // A failure is only printed; showResult then shows whatever was loaded before it.
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the main thread through onPostExecute. It refills the list the current adapter
         * holds and stops the spinner.
         */
        protected void showResult(Void result) {
            super.onPostExecute(result);
            statuses.clear();
            statuses.addAll(loaded);
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return loadInBackground(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            showResult(result);
        }
    }
}
