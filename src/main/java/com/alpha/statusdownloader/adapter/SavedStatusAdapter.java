/*
 * Shows saved statuses in a RecyclerView and runs per-row actions on the files behind them. Each
 * bind fills one row from the shared statuses list and sets click listeners that start a delete or
 * copy AsyncTask, open a share flow, or open SavedDetails with the whole list. Both tasks show a
 * non-cancelable dialog before the background work. Afterwards, on the main thread, a successful
 * task drops the item from the list and refreshes every row, and either outcome notifies the
 * listener once the list is empty. The selection flag shows delete buttons and blocks sharing
 * while set.
 */
package com.alpha.statusdownloader.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.a.a.c_2;
import com.a.a.g.d;
import com.alpha.statusdownloader.R;
import com.alpha.statusdownloader.dialog.SpotsDialog;
import com.alpha.statusdownloader.main.SavedDetails;
import com.alpha.statusdownloader.model.SavedModel;
import com.alpha.statusdownloader.utility.CircularImageView;
import com.alpha.statusdownloader.utility.StatusUtils;

import java.io.File;
import java.util.ArrayList;

public class SavedStatusAdapter extends RecyclerView.Adapter {
    private Context context;
    private ModeChangeListener emptyListener;
    /**
     * While true, rows show their delete button and share taps are ignored; change it through
     * setSelectionMode so that rows are rebound.
     */
    private boolean selectionMode = false;
    private int mode;
    /**
     * Rows index straight into this list, so its order is the display order and any removal shifts
     * later rows up.
     */
    private ArrayList<SavedModel> statuses;

    /**
     * The list is kept by reference. A mode of 6 selects share behaviour and any other value
     * selects save behaviour.
     */
    public SavedStatusAdapter(Context context, ArrayList<SavedModel> statuses,int mode) {
        this.context= context;
        this.statuses= statuses;
        this.mode= mode;
    }

    /**
     * Deletes the file off the main thread; the entry leaves the list only if that succeeds.
     * onPostExecute runs on the main thread, so changing the list and calling notifyDataSetChanged
     * there keeps the adapter and its list in step.
     */
    private void deleteSaved(final SavedModel saved) {
        new AsyncTask<Void, Void, Boolean>() {
            private AlertDialog dialog;

            @Override
            protected Boolean doInBackground(Void... voids) {
                return StatusUtils.deleteFile(saved.filePath);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = new SpotsDialog(context, "Deleting");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (success) {
                    StatusUtils.showToast(context, "Status deleted");
                    // ArrayList.remove(Object) drops the first element equal to saved, so the
                    // model's equals decides which entry goes.
                    statuses.remove(saved);
                    notifyDataSetChanged();
                } else {
                    StatusUtils.showToast(context, "Failed to delete");
                }

                // Checked after a failure too, so an empty list is reported whatever the outcome.
                if (statuses.isEmpty() && emptyListener != null) {
                    emptyListener.onEmpty();
                }
            }
        }.execute();
    }

    /**
     * Copies the file into the status directory in the background. On success the entry leaves
     * this list, so a saved row disappears instead of staying with a changed icon.
     */
    private void saveStatus(final SavedModel saved, final ImageView downloadView) {
        Log.d("myFilName", saved.toString());
        if (!StatusUtils.isSavedInStatusDirectory(saved.fileName)) { // Skip files that were already saved
            new AsyncTask<Void, Void, Boolean>() {
                private AlertDialog dialog;

                @Override
                protected Boolean doInBackground(Void... voids) {
                    return StatusUtils.copyToStatusDirectory(saved.filePath);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    dialog = new SpotsDialog(context, "Downloading");
                    dialog.setCancelable(false);
                    dialog.show();
                }

                @Override
                protected void onPostExecute(Boolean success) {
                    super.onPostExecute(success);
                    // The dialog is closed 1000 ms later rather than at once, so it stays up for a
                    // second after the copy ends. The Handler is created here on the main thread,
                    // so the runnable runs there too.
                    new Handler().postDelayed(new DismissRunnable(), 1000);

                    if (success) {
                        StatusUtils.showToast(context, "Status saved");
                        // This icon only lasts until the notifyDataSetChanged below rebinds the
                        // rows.
                        downloadView.setImageResource(R.drawable.download_big_select);
                        saved.downloaded = true;
                        statuses.remove(saved);
                        notifyDataSetChanged();
                    } else {
                        StatusUtils.showToast(context, "Failed to save");
                    }

                    if (statuses.isEmpty() && emptyListener != null) {
                        emptyListener.onEmpty();
                    }
                }

                class DismissRunnable implements Runnable{
                    @Override
                    public void run() {
                        // Checking isShowing avoids dismissing a dialog that is already closed.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            }.execute();
        }
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSaved((SavedViewHolder) holder,position);
    }

    /**
     * Runs for every bind, including recycled holders, so each listener is set anew here and
     * captures the current model instead of a previous row's.
     */
    public void bindSaved(final SavedViewHolder holder, final int position) {
        final SavedModel saved= statuses.get(position);
        // A fileType of 2 gets the video badge; any other value gets the photo badge.
        holder.videoIcon.setImageResource(saved.fileType == 2?R.drawable.video:R.drawable.photo);
        d options=new d();
        options.e();
        // The file path becomes a file URI and goes through the c_2 chain together with options,
        // ending at the holder's thumbnail view.
        c_2.b(context).a(Uri.fromFile(new File(saved.filePath))).a(options).a(holder.thumbnail);

        // Mode 6 shows the share icon on the action button plus the separate share button; other
        // modes hide the share button.
        if(mode==6) {
            holder.actionButton.setImageResource(R.drawable.share_select);
            holder.shareButton.setVisibility(View.VISIBLE);
        } else{
            holder.shareButton.setVisibility(View.GONE);
            // A tap runs saveStatus either way, so both show the save icon.
            if(saved.downloaded){
                holder.actionButton.setImageResource(R.drawable.download_big_select);
            } else{
                holder.actionButton.setImageResource(R.drawable.download_big_select);
            }
        }

        // Since setSelectionMode calls notifyDataSetChanged, every row passes here again when the
        // flag flips and its delete button follows it.
        if (isSelectionMode())
            holder.deleteButton.setVisibility(View.VISIBLE);
        else
            holder.deleteButton.setVisibility(View.GONE);

        holder.actionButton.setBackgroundResource(StatusUtils.getRippleBackgroundId(context));
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving still works in selection mode, but the share chooser opens only outside
                // it.
                if(mode!=6) {
                    saveStatus(saved, holder.actionButton);
                } else{
                    if(!isSelectionMode()) {
                        StatusUtils.shareFileChooser(context, saved.filePath);
                    }
                }
            }
        });

        holder.deleteButton.setBackgroundResource(StatusUtils.getRippleBackgroundId(context));
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No selection check here, because the button is visible only in selection mode.
                deleteSaved(saved);
            }
        });

        holder.shareButton.setBackgroundResource(StatusUtils.getRippleBackgroundId(context));
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isSelectionMode()){
                    StatusUtils.shareMedia(context,saved);
                }
            }
        });

        holder.root.setBackgroundResource(StatusUtils.getSelectableBackgroundId(context));
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole list goes in as one Serializable extra, with the position captured at
                // bind time, so the details screen can start at this item. The mode travels under
                // the key status.
                Intent intent=new Intent(context,SavedDetails.class);
                intent.putExtra("model_saved",statuses);
                intent.putExtra("position",position);
                intent.putExtra("status",mode);
                context.startActivity(intent);
            }
        });
    }

    public void setEmptyListener(ModeChangeListener statusEmptyListener) {
        this.emptyListener= statusEmptyListener;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode= selectionMode;
        notifyDataSetChanged();
    }

    public SavedViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new SavedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.status_list_item_saved, parent,false));
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Its one callback fires when the list has become empty after a delete or save attempt.
     */
    public interface ModeChangeListener{
        void onEmpty();
    }

    /**
     * Looks up the row's views once when the holder is made, so binding only sets their content.
     */
    public static class SavedViewHolder extends RecyclerView.ViewHolder{
        LinearLayout root;
        ImageView deleteButton,actionButton,videoIcon,shareButton;
        CircularImageView thumbnail;

        public SavedViewHolder(View root) {
            super(root);
            this.root= root.findViewById(R.id.main);
            deleteButton = root.findViewById(R.id.imgDeleteSavedStatus);
            actionButton = root.findViewById(R.id.imgDownloadShare);
            shareButton= root.findViewById(R.id.imgShareSavedWhatsApp);
            thumbnail= root.findViewById(R.id.imgStatus);
            videoIcon = root.findViewById(R.id.txtVideoImage);
        }
    }
}
