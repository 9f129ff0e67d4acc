/*
 * Opens the drawer's How to use, Send without add and Privacy policy pages through openPage and
 * checks what their buttons and web views start, load or toast. WhatsApp is missing until
 * installWhatsApp registers its launcher entry, which lets one test see both outcomes of the same
 * button.
 */
package com.alpha.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.alpha.statusdownloader.main.StatusDownloader;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DrawerPagesTest extends AppTestBase {

    @Test
    public void howToUseOpensWhatsAppOrAsksToInstallIt() {
        StatusDownloader app = startGranted();
        openPage(app, "HOW TO USE");
        app.findViewById(R.id.open).performClick();
        // Nothing resolves com.whatsapp yet, so the tap can only toast.
        assertEquals("Install WhatsApp first", ShadowToast.getTextOfLatestToast());
        installWhatsApp();
        app.findViewById(R.id.open).performClick();
        assertEquals("com.whatsapp", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void sendWithoutAddLoadsTheChatOfTheTypedNumber() {
        StatusDownloader app = startGranted();
        openPage(app, "SEND WITHOUT ADD");
        WebView web = app.findViewById(R.id.myWebView);
        // With the field empty the URL ends right after phone=, so the number is appended as
        // typed, with no check.
        app.findViewById(R.id.button).performClick();
        assertEquals("https://api.whatsapp.com/send?phone=", shadowOf(web).getLastLoadedUrl());
        ((EditText) app.findViewById(R.id.editText)).setText("15551234567");
        app.findViewById(R.id.button).performClick();
        assertEquals("https://api.whatsapp.com/send?phone=15551234567", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // Calls the client by hand as the web view would for a whatsapp: link; the app must pass
        // it to the system as a view intent.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "whatsapp://send?phone=15551234567");
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("whatsapp://send?phone=15551234567", link.getDataString());
    }

    @Test
    public void privacyPolicyLoadsThePolicyAndToastsAnError() {
        StatusDownloader app = startGranted();
        openPage(app, "Privacy Policy");
        // This page's fragment view is itself the WebView.
        WebView web = (WebView) app.getFragmentManager().findFragmentById(R.id.frame_container).getView();
        assertEquals("http://privacy.example/privacy/privacy_StatusDownloader.html", shadowOf(web).getLastLoadedUrl());
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the description passed in is what the toast must
        // show.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", shadowOf(web).getLastLoadedUrl());
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
    }
}
