/*
 * Lists the images and videos the app has saved, or with mode 5 the recent WhatsApp statuses not
 * yet saved. A delete selection mode can be switched on from the options menu. onCreateView fills
 * the list once with the static loadStatuses and binds it to a SavedStatusAdapter. Each onResume
 * and each swipe refresh then clears the list and reloads it through LoadStatusesTask on a worker
 * thread. The delete menu item and the scanned folder sit in static fields shared by all
 * instances, and leaving the screen turns selection mode off.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.alpha.statusdownloader.R;
import com.alpha.statusdownloader.adapter.SavedStatusAdapter;
import com.alpha.statusdownloader.model.SavedModel;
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
 * <b>SavedStatusListFragment</b>
 * Lists the statuses saved to the device.
 */
public class SavedStatusListFragment extends Fragment {

    public static String TYPE_KEY = "status_a";
    /**
     * Holds the item from the most recent onCreateOptionsMenu in any instance; it stays null until
     * a menu is inflated.
     */
    static MenuItem deleteMenuItem;
    /**
     * Rewritten by every loadStatuses call. It may be null when the saved folder could not be
     * made.
     */
    static File savedFolder;
    /**
     * Passed to the adapter as the same object, so an in-place clear and addAll followed by
     * notifyDataSetChanged is what changes the screen.
     */
    ArrayList<SavedModel> statuses = new ArrayList<>();
    private int mode;
    private RecyclerView recyclerView;
    private View emptyView;
    private SwipeRefreshLayout refreshLayout;
    private SavedStatusAdapter adapter;

    /**
     * Fills the given list with the images and videos of the saved folder, or for 5 with the
     * recent WhatsApp statuses that are not saved yet.
     */
    public static ArrayList<SavedModel> loadStatuses(int forStatus, ArrayList<SavedModel> currentStatuses) {

        // The caller's list is reused: it is cleared here and returned filled.
        currentStatuses.clear();

        // With a null folder nothing is scanned and the result stays empty.
        savedFolder = forStatus == 5 ? StatusUtils.getWhatsAppStatusesDirectory() : getSavedFolder();
        if (savedFolder != null && savedFolder.exists() && savedFolder.isDirectory()) {
            List<File> files;

            if (forStatus == 5) {
                // only files modified within the last 24 hours
                final long now = System.currentTimeMillis();
                // Wrapped in a new ArrayList because Arrays.asList is fixed-size and removeAll
                // would throw on it. Example: with now at 100,000,000 ms, a file changed at
                // 10,000,000 is 90,000,000 ms old, more than DAY_IN_MILLIS of 86,400,000, so it is
                // dropped.
                files = new ArrayList(Arrays.asList(savedFolder.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return (now - pathname.lastModified()) <= DateUtils.DAY_IN_MILLIS;
                    }
                })));

                // drop files whose name already exists in the saved folder, if it could be made
                File saves = getSavedFolder();
                File[] savesFiles = saves == null ? new File[0] : saves.listFiles();
                ArrayList<File> filesToDelete = new ArrayList<>();
                for(File file: files){
                    for(File savedFile: savesFiles){
                        // Matches by exact file name only, so a status already saved under its own
                        // name leaves this list.
                        if(file.getName().equals(savedFile.getName())){
                            filesToDelete.add(file);
                        }
                    }
                }
                files.removeAll(filesToDelete);

            } else {
                // No age filter here; every file in the saved folder is a candidate, old or new.
                files = Arrays.asList(savedFolder.listFiles());
            }

            ArrayList<File> fileArray = new ArrayList<>();
            fileArray.addAll(files);
            // Sorted newest first by last-modified time.
            Collections.sort(fileArray, LastModifiedFileComparator.LASTMODIFIED_REVERSE);

            for (File file : fileArray) {
                SavedModel savedModel;
                // The image check runs first. Files with neither type, such as names without a
                // known extension, are skipped.
                if (isImage(file.getAbsolutePath())) {
                    savedModel = new SavedModel(1, file.getAbsolutePath(), file.getName());
                } else if (isVideo(file.getAbsolutePath())) {
                    savedModel = new SavedModel(2, file.getAbsolutePath(), file.getName());
                } else {
                    continue;
                }

                currentStatuses.add(savedModel);
            }
        }
        return currentStatuses;
    }

    public static File getSavedFolder() {
        File folder = new File(Environment.getExternalStorageDirectory()
                + File.separator + "Pictures"
                + File.separator + "Status Downloader" + File.separator);

        // Creates the folder tree when missing and returns null only if mkdirs fails.
        if (!folder.exists() && !folder.isDirectory()) {
            if (!folder.mkdirs()) {
                return null;
            }
        }

        return folder;
    }

    /**
     * Hides the empty view, shows the spinner and empties the list before loading, so old rows are
     * gone while the task runs. LoadStatusesTask then refills the list and stops the spinner.
     */
    private void refreshStatuses() {
        emptyView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(true);
        statuses.clear();
        adapter.notifyDataSetChanged();
        new LoadStatusesTask().execute();
    }

    /**
     * Does nothing until the menu exists. Otherwise it flips the adapter's selection mode and sets
     * the icon to match the new state.
     */
    private void toggleDeleteMode() {
        if (deleteMenuItem != null) {
            if (adapter.isSelectionMode()) {
                adapter.setSelectionMode(false);
                deleteMenuItem.setIcon(R.drawable.ic_menu_delete);
            } else {
                adapter.setSelectionMode(true);
                deleteMenuItem.setIcon(R.drawable.ic_menu_delete_abort);
            }
        }

    }

    public static boolean isImage(String path) {

        // guessContentTypeFromName reads only the name: "a.jpg" gives an image type, and an
        // unknown extension gives null, which counts as false.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }


    public static SavedStatusListFragment newInstance(final int type) {
        Bundle args = new Bundle();
        args.putInt(TYPE_KEY, type);
        SavedStatusListFragment fragment = new SavedStatusListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static boolean isVideo(String path) {

        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.status_fragment_status, container, false);

        // Without the argument the fragment behaves as mode 5.
        mode = getArguments().getInt(TYPE_KEY, 5);

        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        recyclerView = rootView.findViewById(R.id.recyclerViewStatus);
        emptyView = rootView.findViewById(R.id.layoutEmpty);
        refreshLayout = rootView.findViewById(R.id.swipeToRefresh);

        // The first fill runs synchronously on the main thread; onResume follows and reloads in
        // the background.
        statuses = loadStatuses(mode, statuses);

        adapter = new SavedStatusAdapter(getContext(), statuses, mode);

        recyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new RefreshListener());

        rootView.findViewById(R.id.txtBtnOpenWhatsApp).setBackgroundResource(StatusUtils.getSelectableBackgroundId(getActivity()));
        rootView.findViewById(R.id.txtBtnOpenWhatsApp).setOnClickListener(new OpenWhatsAppClickListener());

        // The adapter's onEmpty callback resets the delete icon.
        adapter.setEmptyListener(new SavedModeChangeListener());
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflation errors are only printed. If inflate throws, deleteMenuItem keeps its earlier
        // value.
        try {
            inflater.inflate(R.menu.menu_delete, menu);

            deleteMenuItem = menu.findItem(R.id.menuDelete);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuDelete) {
            toggleDeleteMode();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads from disk.
        refreshStatuses();
    }

    @Override
    public void onPause() {
        // Leaving the screen ends selection mode and restores the plain delete icon, so the user
        // comes back to the normal list.
        if (adapter != null) {
            adapter.setSelectionMode(false);
        }
        if (deleteMenuItem != null) {
            deleteMenuItem.setIcon(R.drawable.ic_menu_delete);
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Selection mode is reset again here; adapter is already set because onCreateView ran
        // first.
        adapter.setSelectionMode(false);
    }

    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {

            refreshStatuses();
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
        private final ArrayList<SavedModel> loaded = new ArrayList<>();

        /**
         * Called from doInBackground on a worker thread. It passes the task's own list to
         * StatusUtils.loadStatuses, leaving the shown list alone.
         */
        protected Void loadInBackground(Void... params) {
            try {

                StatusUtils.loadStatuses(mode, loaded);

                // Only in mode 5 are items checked against saved names and flagged as downloaded.
                if (mode == 5) {
                    for (SavedModel model : loaded) {
                        File file = new File(model.filePath);
                        if (StatusUtils.isSavedInStatusDirectory(file.getName())) {
                            model.downloaded = true;
                        }
                    }
                }

            } catch (Exception e) {
                // Errors are printed and the task still finishes, so showResult still stops the
                // spinner.
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Called from onPostExecute on the main thread. It replaces the shown list's contents with
         * the loaded items and stops the spinner.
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

    public class SavedModeChangeListener implements SavedStatusAdapter.ModeChangeListener {

        SavedModeChangeListener() {}

        @Override
        public void onEmpty() {
            // Only the icon is reset here.
            if (deleteMenuItem != null) {
                deleteMenuItem.setIcon(R.drawable.ic_menu_delete);
            }
        }
    }
}
