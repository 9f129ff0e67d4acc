/*
 * Shows one WhatsApp status as an image or a video, taken from the StatusModel that newInstance
 * stores under MODEL_KEY. Taps on the left and right areas go to the hosting StatusDetails
 * activity as previous and next. Images are loaded straight away in onCreateView. A video waits
 * for play() from MediaControl, which sets the source and starts it once the player reports it is
 * prepared. The wasPlaying flag carries a running video across onPause and onResume.
 */
package com.alpha.statusdownloader.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.a.a.c_2;
import com.alpha.statusdownloader.R;
import com.alpha.statusdownloader.main.StatusDetails;
import com.alpha.statusdownloader.model.StatusModel;
import com.alpha.statusdownloader.utility.StatusUtils;

import java.io.File;

/**
 * <b>StatusDetailFragment</b>
 * Shows a single WhatsApp status image or video.
 */
public class StatusDetailFragment extends Fragment implements MediaControl {

    public static String MODEL_KEY = "model";

    private StatusModel status;
    private ImageView imageView;
    private VideoView videoView;
    private View leftClickArea;
    private View rightClickArea;
    /**
     * True only between an onPause that stopped a running video and the next onResume.
     */
    private boolean wasPlaying = false;

    public static StatusDetailFragment newInstance(StatusModel status) {
        Bundle args = new Bundle();
        args.putSerializable(MODEL_KEY, status);
        StatusDetailFragment statusDetailFragment = new StatusDetailFragment();
        statusDetailFragment.setArguments(args);
        return statusDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.status_fragment_status_details, container, false);

        // Expects the StatusModel put under MODEL_KEY by newInstance.
        status = (StatusModel) getArguments().getSerializable(MODEL_KEY);

        imageView = rootView.findViewById(R.id.imgStatus);
        videoView = rootView.findViewById(R.id.video_view);
        leftClickArea = rootView.findViewById(R.id.clickLeft);
        rightClickArea = rootView.findViewById(R.id.clickRight);

        imageView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);

        // A fileType of 1 means image here; any other value takes the video branch.
        if (status.fileType == 1) {
            imageView.setVisibility(View.VISIBLE);
            com.a.a.g.d options = new com.a.a.g.d();
            options.b(com.a.a.c.b.h.b);

            c_2
                    .a(getActivity())
                    .a(Uri.fromFile(new File(status.filePath)))
                    .a(options)
                    .a(imageView);
        } else {
            // The view is only made visible; playback waits for play().
            videoView.setVisibility(View.VISIBLE);
        }

        rightClickArea.setOnClickListener(new RightClickListener());
        leftClickArea.setOnClickListener(new LeftClickListener());
        return rootView;
    }

    @Override
    public void pause() {
        // Guards against pause() arriving before the view exists.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void play() {
        // A visible video view marks a video status. An image status skips playback and advances
        // the ad counter right away.
        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {

            // A fresh URI on each call means playback begins from the start of the file.
            videoView.setVideoURI(Uri.fromFile(new File(status.filePath)));
            videoView.setOnPreparedListener(new PreparedListener());
        } else {
            StatusUtils.advanceAdCounter(getActivity());
        }
    }

    @Override
    public void onResume() {
        // Runs before super.onResume, and only for a video that onPause itself stopped. A video
        // paused via pause() is not restarted.
        if (videoView.getVisibility() == View.VISIBLE && wasPlaying) {
            videoView.start();
            wasPlaying = false;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (videoView.getVisibility() == View.VISIBLE && videoView.isPlaying()) {
            videoView.pause();
            wasPlaying = true;
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The cast needs the host activity to be StatusDetails; any other host fails on the first tap.
     */
    class RightClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ((StatusDetails) getActivity()).showNext();
        }
    }

    class LeftClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ((StatusDetails) getActivity()).showPrevious();
        }
    }

    class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // The counter advances after start, so for a video it counts only once the file could
            // be prepared.
            videoView.start();
            StatusUtils.advanceAdCounter(getActivity());
        }
    }
}
