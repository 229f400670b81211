/*
 * Fragment whose whole view is one black TextView with a centered white notice; it keeps no state
 * and loads nothing.
 */
package com.ralteto.flygaokao.video.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds the video area while the video plays full screen elsewhere.
 */
public class VideoInitializeFragment extends Fragment {

    /**
     * Plain factory; the fragment takes no arguments.
     */
    public static VideoInitializeFragment newInitialize() {
        return new VideoInitializeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code rather than inflated, so inflater and container go unused and the view
        // fills what its parent gives it.
        TextView view = new TextView(getActivity());
        view.setBackgroundColor(Color.BLACK);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setText("正在全屏播放");
        return view;
    }
}
