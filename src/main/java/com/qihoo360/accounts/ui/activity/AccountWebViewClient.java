/*
 * Keeps in-app navigation to http or https pages whose host ends in the passport suffix, and sends
 * every other link to UiUtils.openExternalUrl. It also toggles the owning WebViewActivity's
 * spinner and close button while a page loads: on page start the spinner shows and the close
 * button hides, and on page finish the reverse happens.
 */
package com.qihoo360.accounts.ui.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qihoo360.accounts.ui.utils.UiUtils;

import java.util.Locale;

class AccountWebViewClient extends WebViewClient {

    final WebViewActivity activity;

    AccountWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (isPassportUrl(url)) {
            view.loadUrl(url);
        } else {
            UiUtils.openExternalUrl(activity, url);
        }
        // Both branches return true, so the WebView never navigates on its own; matching links are
        // loaded explicitly instead.
        return true;
    }

    private static boolean isPassportUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        // For example, "i.passport.example" matches, while a bare "passport.example" does not,
        // because the leading dot is required. Lowercasing with Locale.US keeps the check
        // independent of the device locale.
        return host.toLowerCase(Locale.US).endsWith(".passport.example");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        activity.rotateImage.setVisibility(View.VISIBLE);
        activity.closeButton.setVisibility(View.GONE);
        UiUtils.startRotateAnimation(activity, activity.rotateImage);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        activity.rotateImage.clearAnimation();
        activity.rotateImage.setVisibility(View.GONE);
        activity.closeButton.setVisibility(View.VISIBLE);
    }
}
