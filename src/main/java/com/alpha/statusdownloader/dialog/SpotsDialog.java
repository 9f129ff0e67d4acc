/*
 * A modal progress dialog whose layout holds one text view, used both for the optional title and
 * for any later message. The title is written into that view once onCreate has set the layout.
 */
package com.alpha.statusdownloader.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.alpha.statusdownloader.R;

/**
 * <b>SpotsDialog</b>
 * Progress dialog with an optional title.
 */
public class SpotsDialog extends AlertDialog {
    /**
     * Shown only when it is non-null and non-empty; otherwise the view is left untouched.
     */
    private CharSequence title;

    public SpotsDialog(Context context){
        this(context, R.style.SpotsDialogDefault);
    }

    public SpotsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public SpotsDialog(Context context, CharSequence title) {
        this(context);
        this.title = title;
    }

    private void updateTitle() {
        if (title != null && title.length() > 0) {
            TextView txtTitle = findViewById(R.id.dmax_spots_title);
            txtTitle.setText(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status_dmax_spots_dialog);
        this.setCanceledOnTouchOutside(false);
        // This call must come after setContentView, because the title view is looked up in the
        // content just set.
        updateTitle();
    }

    @Override
    public void setMessage(CharSequence message) {
        // Works only after onCreate has set the layout. It overwrites the same view the title
        // uses.
        TextView txt = findViewById(R.id.dmax_spots_title);
        txt.setText(message);
    }

}
