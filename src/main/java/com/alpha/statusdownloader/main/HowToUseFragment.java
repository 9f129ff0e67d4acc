/*
 * Fragment that inflates the status_howtouse layout and wires its open view so a tap calls
 * StatusUtils.openWhatsApp with the hosting activity.
 */
package com.alpha.statusdownloader.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alpha.statusdownloader.R;
import com.alpha.statusdownloader.utility.StatusUtils;

public class HowToUseFragment extends Fragment {


    ImageView openButton;

    /**
     * Kept public and without arguments so the framework can recreate the fragment by reflection.
     */
    public HowToUseFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.status_howtouse, container, false);
        // The layout's view with id open must be an ImageView, or this assignment throws
        // ClassCastException.
        openButton=rootView.findViewById(R.id.open);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is null while the fragment is detached, so the call receives
                // whichever activity hosts the fragment at tap time.
                StatusUtils.openWhatsApp(getActivity());
            }
        });
        return rootView;
    }



}
