/*
 * Framework fragment that owns one AutoViewPager and forwards each setter to it. The pager is made
 * lazily from getActivity() on first use and kept in a field across view recreation, so every call
 * needs the fragment attached. onCreateView wraps the pager in a fresh LinearLayout after
 * detaching it from any earlier one.
 */
package com.ralteto.flygaokao.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Fragment form of the AutoViewPager carousel, placed by a fragment tag in a layout. Its view is
 * a LinearLayout holding the carousel.
 */
public class AutoViewPager_Dialog extends Fragment {

    /**
     * Separate from AutoViewPager's listener type; setData adapts one to the other.
     */
    public interface ImageCycleViewListener {
        void onImageClick(int position, View imageView);
    }

    /**
     * Kept for the fragment's lifetime, so data and settings stay when the view is rebuilt.
     */
    private AutoViewPager pager;

    protected AutoViewPager pager() {
        if (pager == null) {
            pager = new AutoViewPager(getActivity());
        }
        return pager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.addView(detachedPager(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return root;
    }

    /** The carousel, removed from any earlier parent so it can be added again. */
    protected AutoViewPager detachedPager() {
        AutoViewPager view = pager();
        // A pager kept across onCreateView calls may still sit in the old root, and adding a view
        // that already has a parent throws.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    public boolean isCycle() {
        return pager().isCycle();
    }

    public void setCycle(boolean isCycle) {
        pager().setCycle(isCycle);
    }

    public void setData(List<ImageView> views, List<?> data, final ImageCycleViewListener listener) {
        // position passes through unchanged; a null listener leaves clicks doing nothing.
        pager().setData(views, data, new AutoViewPager.ImageCycleViewListener() {
            @Override
            public void onImageClick(int position, View imageView) {
                if (listener != null) {
                    listener.onImageClick(position, imageView);
                }
            }
        });
    }

    public void setWheel(boolean isWheel) {
        pager().setWheel(isWheel);
    }

    public void setTime(int time) {
        pager().setTime(time);
    }

    public void setmViewPagerDuration(int duration) {
        pager().setmViewPagerDuration(duration);
    }

    public void setIndicatorCenter() {
        pager().setIndicatorCenter();
    }

    public void hideIndicator() {
        pager().hideIndicator();
    }
}
