/*
 * Shows a fixed privacy policy page in a WebView built in code. That WebView is returned as the
 * fragment's whole view, so no layout file is used.
 */
package com.alpha.statusdownloader.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * <b>PrivacyPolicyFragment</b>
 * Shows the privacy policy page.
 */
public class PrivacyPolicyFragment extends Fragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        webView = new WebView(getActivity());

        // Scripts stay disabled, so the page is shown as static content.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // Load errors appear only as a short toast holding the description the WebView
                // passes in.
                Toast.makeText(getContext(), description, Toast.LENGTH_SHORT).show();
            }
        });

        webView.loadUrl("http://privacy.example/privacy/privacy_StatusDownloader.html");

        return webView;
    }
}
