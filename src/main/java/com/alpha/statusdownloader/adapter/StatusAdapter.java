/*
 * Lists statuses from a StatusModel list in a RecyclerView and attaches save, share, delete and
 * open actions to each row. bindStatus fills a row and wires its listeners. The save and delete
 * paths each run an AsyncTask that shows a non-cancelable dialog and does the file work in the
 * background. Then, on the main thread, a successful task removes the model from the shared list
 * and refreshes the rows. Mode 6 turns rows into share rows, the selection flag suppresses sharing
 * while true, and tapping a row opens StatusDetails with the list.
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
import com.alpha.statusdownloader.main.StatusDetails;
import com.alpha.statusdownloader.model.StatusModel;
import com.alpha.statusdownloader.utility.CircularImageView;
import com.alpha.statusdownloader.utility.StatusUtils;

import java.io.File;
import java.util.ArrayList;

public class StatusAdapter extends RecyclerView.Adapter {
    private Context context;
    private StatusEmptyListener emptyListener;
    /**
     * When true, the share button and the share action on the action button do nothing.
     */
    private boolean selectionMode = false;
    private int mode;
    /**
     * Held by reference, so removals made here are seen by whoever passed the list in.
     */
    private ArrayList<StatusModel> statuses;

    /**
     * A mode of 6 turns the action button into share and shows the share button. Any other value
     * makes it a save button.
     */
    public StatusAdapter(Context context, ArrayList<StatusModel> statuses, int mode) {
        this.context = context;
        this.statuses = statuses;
        this.mode = mode;
    }

    /**
     * Deletes the file off the main thread and changes the list only after a successful delete,
     * from onPostExecute on the main thread, so the adapter and its data never disagree
     * mid-layout.
     */
    private void deleteStatus(final StatusModel status) {
        new AsyncTask<Void, Void, Boolean>() {
            private AlertDialog dialog;

            @Override
            protected Boolean doInBackground(Void... voids) {
                return StatusUtils.deleteFile(status.filePath);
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
                    // remove(Object) uses equals, so the first matching model is dropped and later
                    // rows move up one position.
                    statuses.remove(status);
                    notifyDataSetChanged();
                } else {
                    StatusUtils.showToast(context, "Failed to delete");
                }
                // Runs after success and failure alike; the listener is skipped while null.
                if (statuses.isEmpty() && emptyListener != null) {
                    emptyListener.onEmpty();
                }
            }
        }.execute();
    }

    /**
     * Copies a status file into the status directory and, on success, drops it from this list so
     * only unsaved statuses remain shown.
     */
    private void saveStatus(final StatusModel status, final ImageView imageView) {
        Log.d("myFilName", status.toString());
        // When the file name is already in the status directory nothing happens at all: no dialog,
        // no toast, no list change.
        if (!StatusUtils.isSavedInStatusDirectory(status.fileName)) {
            new AsyncTask<Void, Void, Boolean>() {
                private AlertDialog dialog;

                @Override
                protected Boolean doInBackground(Void... voids) {
                    return StatusUtils.copyToStatusDirectory(status.filePath);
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
                    // Keeps the dialog up for one more second before dismissing it. The Handler is
                    // made on the main thread here, so the delayed dismissal runs there too.
                    new Handler().postDelayed(new DismissRunnable(), 1000);
                    if (success) {
                        StatusUtils.showToast(context, "Status saved");
                        // Visible only until the notifyDataSetChanged below rebinds the rows.
                        imageView.setImageResource(R.drawable.download_big_select);
                        status.downloaded = true;
                        statuses.remove(status);
                        notifyDataSetChanged();
                    } else {
                        StatusUtils.showToast(context, "Failed to save");
                    }
                    if (statuses.isEmpty() && emptyListener != null) {
                        emptyListener.onEmpty();
                    }
                }

                class DismissRunnable implements Runnable {
                    @Override
                    public void run() {
                        // The isShowing check avoids dismissing a dialog that has already closed.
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindStatus((StatusViewHolder) viewHolder, position);
    }

    /**
     * Called for each bind of a new or recycled holder, so all listeners are replaced here and
     * always refer to this position's model.
     */
    public void bindStatus(final StatusViewHolder holder, final int position) {
        final StatusModel model = statuses.get(position);
        // fileType 2 shows the video badge; any other value shows the photo badge.
        holder.videoIcon.setImageResource(model.fileType == 2 ? R.drawable.video : R.drawable.photo);
        d options = new d();
        options.e();
        // The file path is wrapped as a file URI and fed with options through the c_2 chain, whose
        // last call takes the thumbnail view.
        c_2.b(context).a(Uri.fromFile(new File(model.filePath))).a(options).a(holder.thumbnail);
        if (mode == 6) {
            holder.actionButton.setImageResource(R.drawable.share_select);
            holder.shareButton.setVisibility(View.VISIBLE);
        } else {
            holder.shareButton.setVisibility(View.GONE);
            // Whatever downloaded holds, the row gets the download_big_select icon, since a tap
            // always calls saveStatus in this mode.
            holder.actionButton.setImageResource(model.downloaded ? R.drawable.download_big_select : R.drawable.download_big_select);
        }

        holder.actionButton.setBackgroundResource(StatusUtils.getRippleBackgroundId(context));
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In save mode the tap saves even while the selection flag is set; in mode 6 the
                // chooser opens only outside selection mode.
                if (mode != 6) {
                    saveStatus(model, holder.actionButton);
                } else if (!isSelectionMode()) {
                    StatusUtils.shareFileChooser(context, model.filePath);
                }
            }
        });
        holder.deleteButton.setBackgroundResource(StatusUtils.getRippleBackgroundId(context));
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the delete task for the model bound to this row.
                deleteStatus(model);
            }
        });
        holder.shareButton.setBackgroundResource(StatusUtils.getRippleBackgroundId(context));
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isSelectionMode()) {
                    StatusUtils.shareMedia(context, model);
                }
            }
        });
        holder.root.setBackgroundResource(StatusUtils.getSelectableBackgroundId(context));
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, StatusDetails.class);
                // The full list is passed as one Serializable extra with this row's bind-time
                // position and the mode under the key status.
                intent.putExtra("model_status", statuses);
                intent.putExtra("position", position);
                intent.putExtra("status", mode);
                context.startActivity(intent);
            }
        });
    }

    public StatusViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        // Reuses the saved-list row layout, so the holder looks up the same view ids in both
        // adapters.
        return new StatusViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.status_list_item_saved, viewGroup, false));
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Its single callback fires when the list is found empty after a save or delete attempt.
     */
    public interface StatusEmptyListener {
        void onEmpty();
    }

    /**
     * Looks up the row views once at creation, so each bind only updates them.
     */
    public static class StatusViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        ImageView deleteButton, actionButton, videoIcon, shareButton;
        CircularImageView thumbnail;

        public StatusViewHolder(View root) {
            super(root);
            this.root= root.findViewById(R.id.main);
            deleteButton = root.findViewById(R.id.imgDeleteSavedStatus);
            actionButton = root.findViewById(R.id.imgDownloadShare);
            shareButton = root.findViewById(R.id.imgShareSavedWhatsApp);
            thumbnail= root.findViewById(R.id.imgStatus);
            videoIcon = root.findViewById(R.id.txtVideoImage);
        }
    }
}
