/*
 * Fragment whose view is a WebView with JavaScript on, loading the address from argument "string"
 * once when the view is created; with no such argument it stays empty. After closeDestroy the
 * fragment holds no WebView.
 */
package com.ralteto.flygaokao.video.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Plays a web-page video: loads the address in argument "string" in a WebView.
 */
public class WebViewPlayVideo extends Fragment {
    private WebView webView;

    public static WebViewPlayVideo newInstance() {
        return new WebViewPlayVideo();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // A WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        Bundle args = getArguments();
        if (args != null && args.getString("string") != null) {
            webView.loadUrl(args.getString("string"));
        }
        return webView;
    }

    /** Stops the page (and its video) and frees the WebView. */
    public void closeDestroy() {
        if (webView != null) {
            webView.stopLoading();
            // The blank page replaces the video page before the WebView is destroyed.
            webView.loadUrl("about:blank");
            webView.destroy();
            // Nulling the field makes a second call do nothing.
            webView = null;
        }
    }
}
