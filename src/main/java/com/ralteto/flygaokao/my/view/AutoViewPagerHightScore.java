package com.ralteto.flygaokao.my.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralteto.flygaokao.view.AutoViewPager_Dialog;

/**
 * The carousel fragment for score items; its view is the carousel itself, a FrameLayout.
 */
public class AutoViewPagerHightScore extends AutoViewPager_Dialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return detachedPager();
    }
}
