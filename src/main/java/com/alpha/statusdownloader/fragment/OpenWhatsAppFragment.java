/*
 * Opens a WhatsApp chat for a phone number the user types. A tap on the button loads the public
 * send page in an embedded WebView. The WebView then hands any link that page navigates to over to
 * another app through an ACTION_VIEW intent. Views are looked up in onViewCreated, so clicks can
 * only arrive after that.
 */
package com.alpha.statusdownloader.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alpha.statusdownloader.R;
import com.alpha.statusdownloader.utility.StatusUtils;

/**
 * <b>OpenWhatsAppFragment</b>
 * Opens a WhatsApp chat for the phone number typed by the user.
 */

public class OpenWhatsAppFragment extends Fragment implements View.OnClickListener {

    Button sendButton;
    EditText phoneInput;
    WebView webView;
    TextView instructionText;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.opensendc, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sendButton = view.findViewById(R.id.button);
        sendButton.setOnClickListener(this);
        phoneInput = view.findViewById(R.id.editText);
        webView = view.findViewById(R.id.myWebView);
        instructionText = view.findViewById(R.id.txtInstruction);
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            // The client is set on every tap, before loading, so the first navigation away from
            // the page is already caught.
            webView.setWebViewClient(new ExternalLinkClient());
            webView.getSettings().setJavaScriptEnabled(true);

            // The text goes into the query as typed, with no checks. An empty field still loads
            // the page.
            String phone = phoneInput.getText().toString();
            webView.loadUrl("https://api.whatsapp.com/send?phone=" + phone);
        }
    }

    // hands every link the page opens over to an external app
    private class ExternalLinkClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any exception from building or starting the intent, such as no app handling the
            // link, ends in the toast instead.
            try {
                Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getActivity().startActivity(launchIntent);
            } catch (Exception e) {
                StatusUtils.showToast(view.getContext(), "Install WhatsApp first");
            }
            // Returning true keeps the WebView from loading the URL itself, whether or not the
            // hand-off worked.
            return true;
        }
    }
}
