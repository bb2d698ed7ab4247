/*
 * Shows one web address full-screen in a WebView built in code, with JavaScript on. setLink must
 * run before the view is created; with no link the view stays blank.
 */
package com.zalbevik.rafiq.main.fragments.web_view_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * A link opened inside the app; the pages it leads to open in it too.
 */
public class WebViewFragment extends Fragment {

    private String mLink;

    public void setLink(String link) {
        mLink = link;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, followed links load in this view and are not handed to another
        // app.
        webView.setWebViewClient(new WebViewClient());
        if (mLink != null) {
            webView.loadUrl(mLink);
        }
        return webView;
    }
}
