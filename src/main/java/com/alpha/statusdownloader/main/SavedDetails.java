/*
 * Shows a list of SavedModel items, taken from the launching intent or restored from saved
 * instance state, in a full-screen swipeable pager that opens at a requested index, with one
 * button that either copies the current item into the status directory or shares it. The position
 * field holds the index of the visible item. The page-change callback updates it, the button reads
 * it at click time, and onSaveInstanceState writes it back with the list and the mode, so a
 * recreated activity reopens on the same item. On each page change the code plays the MediaControl
 * on the new page and pauses the pages next to it. Saving runs in an AsyncTask behind a
 * non-cancelable progress dialog.
 */
package com.alpha.statusdownloader.main;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.a.m;
import android.support.v4.a.q;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alpha.statusdownloader.R;
import com.alpha.statusdownloader.fragment.MediaControl;
import com.alpha.statusdownloader.fragment.SavedDetailFragment;
import com.alpha.statusdownloader.model.SavedModel;
import com.alpha.statusdownloader.utility.RotatePageTransformer;
import com.alpha.statusdownloader.utility.StatusUtils;
import com.alpha.statusdownloader.dialog.SpotsDialog;

import java.util.ArrayList;

public class SavedDetails extends BaseDetailsActivity {

    /**
     * Set in onCreate from the starting item's fileType and read later by the posted runnable to
     * decide whether the first shown page starts playing.
     */
    boolean autoPlay = true;
    private Toolbar toolbar;
    private ImageView fabDownload;
    private ArrayList<SavedModel> savedModels;
    private ViewPager pager;
    /**
     * Mode flag from the intent or saved state, default 5; the value 5 makes the button save the
     * current item, and any other value makes it share.
     */
    private int status;

    /**
     * Index of the item on screen; starts as the requested position and follows each page change
     * so the button and state saving act on the visible item.
     */
    private int position = 0;

    /**
     * Returns early with a toast when a file of that name is already in the status directory, so a
     * repeated tap does not copy again; otherwise the copy runs off the main thread.
     */
    private void saveStatus(final SavedModel savedModel) {
        Log.d("myFilName", savedModel.toString());

        //if already saved
        if (StatusUtils.isSavedInStatusDirectory(savedModel.fileName)) {
            StatusUtils.showToast(getApplicationContext(), "Already downloaded");
            return;
        }

        new AsyncTask<Void, Void, Boolean>() {

            private AlertDialog progressDialog;

            @Override
            protected Boolean doInBackground(Void... voids) {
                // Runs on a background thread; its boolean result becomes the success flag handed
                // to onPostExecute.
                return StatusUtils.copyToStatusDirectory(savedModel.filePath);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                // The dialog is dismissed 1000 ms after the copy ends, while the result toast
                // shows at once.
                new Handler().postDelayed(new DismissProgressRunnable(), 1000);
                StatusUtils.showToast(getApplicationContext(), success ? "Status saved" : "Failed to save");
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Created and shown on the main thread before the background copy starts;
                // setCancelable(false) keeps the user from closing it mid-copy.
                progressDialog = new SpotsDialog(SavedDetails.this, "Downloading");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            class DismissProgressRunnable implements Runnable {
                @Override
                public void run() {
                    // The isShowing check skips dismissal when the dialog is no longer on screen.
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }
            }

        }.execute();
    }

    /**
     * Advances only while the current index is below the last index; e.g. with 4 items, index 3 is
     * the last and nothing happens.
     */
    public void showNext() {
        if (pager != null) {
            if (pager.getCurrentItem() < savedModels.size() - 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        }
    }

    /**
     * Steps back only from index 1 or higher, so index 0 stays where it is.
     */
    public void showPrevious() {
        if (pager != null) {
            if (pager.getCurrentItem() >= 1) {
                pager.setCurrentItem(pager.getCurrentItem() - 1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Clears the force-not-fullscreen flag before setting FLAG_FULLSCREEN so the window runs
        // without the status bar.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.status_details);

        loadBannerAd(findViewById(R.id.layoutAdContainerHome), getString(R.string.banner_ad_unit_id));

        // A non-null bundle means the activity is being recreated, so list, position and mode come
        // from onSaveInstanceState instead of the intent; defaults are 0 for position and 5 for
        // mode.
        if (savedInstanceState != null) {
            savedModels = (ArrayList<SavedModel>) savedInstanceState.getSerializable("model_saved");
            position = savedInstanceState.getInt("position", 0);
            status = savedInstanceState.getInt("status", 5);
        } else {
            savedModels = (ArrayList<SavedModel>) getIntent().getSerializableExtra("model_saved");
            position = getIntent().getIntExtra("position", 0);
            status = getIntent().getIntExtra("status", 5);
        }


        StatusUtils.advanceAdCounter(this);

        toolbar = findViewById(R.id.toolbar);
        a(toolbar);
        g().a("");
        g().a(true);


        pager = findViewById(R.id.pagerStatus);
        fabDownload = findViewById(R.id.fabDownloadStatus);
        // The icon follows the mode: the download icon for 5, the share icon for anything else.
        fabDownload.setImageResource(status == 5 ? R.drawable.download_big_select : R.drawable.share_big_select);

        // Any exception during setup, for instance a null list or a position outside it, shows a
        // message and closes the activity.
        try {
            // Autoplay is enabled only when the item at the starting position has fileType 2.
            if (savedModels.get(position).fileType == 2) {
                autoPlay = true;
            } else {
                autoPlay = false;
            }

            final SavedPagerAdapter pagerAdapter = new SavedPagerAdapter(f());
            pager.setAdapter(pagerAdapter);
            pager.setCurrentItem(position);


            // Deferred through the pager's message queue so it runs after the adapter and current
            // item are set; the looked-up fragment is null-checked before play is called.
            pager.post(new Runnable() {

                @Override
                public void run() {
                    if (autoPlay) {
                        MediaControl frag = (MediaControl) pagerAdapter.a(pager, position);
                        if (frag != null) {
                            frag.play();
                        }
                    }
                }
            });
            // The transformer is created by reflection with newInstance, so its class needs an
            // accessible no-argument constructor; a failure there lands in the catch below.
            TransformerSpec spec = new TransformerSpec(RotatePageTransformer.class);

            pager.a(true, spec.transformerClass.newInstance());

            fabDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads position at click time, so the action targets the page showing now
                    // rather than the one first opened.
                    SavedModel saved = savedModels.get(position);
                    if (status == 5) saveStatus(saved);
                    else StatusUtils.shareMedia(SavedDetails.this, saved);
                }
            });

            pager.a(new ViewPager.f() {
                @Override
                public void a(int page, float offset, int offsetPixels) {

                }

                @Override
                public void a(int page) {

                    // Keeps position in step with the pager so the button, saved state and later
                    // lookups use this page.
                    position = page;
                    MediaControl frag = (MediaControl) pagerAdapter.a(pager, page);

                    if (frag != null) {
                        frag.play();
                    }

                    // The following page is paused only when it exists; e.g. with 3 items and page
                    // 2, no page 3 is looked up.
                    if (pager.getCurrentItem() < savedModels.size() - 1) {
                        frag = (MediaControl) pagerAdapter.a(pager, page + 1);
                        if (frag != null) {
                            frag.pause();
                        }
                    }

                    // The preceding page is paused only when the new page is not the first.
                    if (pager.getCurrentItem() > 0) {
                        frag = (MediaControl) pagerAdapter.a(pager, page - 1);
                        if (frag != null) {
                            frag.pause();
                        }

                    }

                }

                @Override
                public void b(int state) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            showMessage("Something went wrong try again");
            finish();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static adCounter in StatusUtils to 0 when this activity is destroyed.
        StatusUtils.adCounter = 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button acts like back; the superclass handler still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores the list, index and mode under the same keys onCreate reads, so recreation
        // restores the same page and button behaviour.
        savedInstanceState.putSerializable("model_saved", savedModels);
        savedInstanceState.putInt("position", position);
        savedInstanceState.putInt("status", status);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Pairs a page transformer class with its simple name, which toString returns.
     */
    private static final class TransformerSpec {
        final String transformerName;
        final Class<? extends ViewPager.g> transformerClass;

        public TransformerSpec(Class<? extends ViewPager.g> transformerClass) {
            this.transformerClass = transformerClass;
            this.transformerName = transformerClass.getSimpleName();
        }

        @Override
        public String toString() {
            return this.transformerName;
        }
    }

    /**
     * a(int) returns a new SavedDetailFragment for the item at that index and b returns
     * savedModels.size(), so page indices match list indices one to one.
     */
    private class SavedPagerAdapter extends q {


        SavedPagerAdapter(m fm) {

            super(fm);
        }

        @Override
        public Fragment a(int position) {

            return SavedDetailFragment.newInstance(savedModels.get(position));
        }

        @Override
        public int b() {

            return savedModels.size();
        }
    }
}
