/*
 * Shows one of two remote agreement pages in a web view, chosen by the file name passed in the
 * launching intent. onCreate sets the title and URL from that name and builds the web view, and
 * onDestroy destroys it. The web view is created in code, added to the layout container, and has
 * its zoom controls hidden.
 */
package com.briravo.imrobot.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import com.briravo.imrobot.R;
import com.briravo.imrobot.databinding.ActivityHtmlViewerBinding;
import com.briravo.imrobot.ui.base.BaseActivity;
import com.briravo.imrobot.widget.QDWebView;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient;

import java.lang.reflect.Field;

public class HtmlViewerActivity extends BaseActivity {
    public static final String FILE_NAME_KEY = "file_name";

    private ActivityHtmlViewerBinding binding;
    private QDWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHtmlViewerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // If there is no name, or the name contains neither "user" nor "privacy", the title stays
        // unset and no web view is created. Only the back button then works.
        String fileName = getIntent() != null ? getIntent().getStringExtra(FILE_NAME_KEY) : null;
        if (fileName != null) {
            String url = null;
            // "user" is tested first, so a name containing both words opens the licence.
            if (fileName.contains("user")) {
                binding.title.setText(getString(R.string.user_protocol).replace("《", "").replace("》", ""));
                url = "http://static.robot-vendor.example/end-user-license-agreement.html";
            } else if (fileName.contains("privacy")) {
                binding.title.setText(getString(R.string.privacy_policy).replace("《", "").replace("》", ""));
                url = "http://static.robot-vendor.example/app-privacy-policy.html";
            }
            if (url != null) {
                initWebViewWithUrl(url);
            }
        }

        binding.btnBack.setOnClickListener(view -> finish());
    }

    @Override
    protected void onDestroy() {
        // webView is null when no page was chosen, so this check avoids a NullPointerException.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Builds a web view the same way as initWebViewWithUrl, but loads a page from the app's assets
     * folder by relative path.
     */
    private void initWebView(String filePath) {
        webView = new QDWebView(this);
        binding.webViewContainer.addWebView(webView, false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new QMUIWebViewClient(false, true) {
            @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            }
        });
        webView.requestFocus();
        setZoomControlGone(webView);
        webView.loadUrl("file:///android_asset/" + filePath);
    }

    private void initWebViewWithUrl(String url) {
        // The view is kept in the field so that onDestroy can release it.
        webView = new QDWebView(this);
        binding.webViewContainer.addWebView(webView, false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new QMUIWebViewClient(false, true) {
            // The empty override drops load errors without calling the superclass handler.
            @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            }
        });
        webView.requestFocus();
        setZoomControlGone(webView);
        webView.loadUrl(url);
    }

    private static void setZoomControlGone(WebView webView) {
        // Turns off the on-screen zoom buttons through the settings, then tries to replace the
        // WebView's private zoom controller with one whose controls are hidden.
        webView.getSettings().setDisplayZoomControls(false);
        try {
            // If the private field is missing or cannot be set, the exception is printed and only
            // the settings flag applies.
            Field field = WebView.class.getDeclaredField("mZoomButtonsController");
            field.setAccessible(true);
            ZoomButtonsController zoomButtonsController = new ZoomButtonsController(webView);
            zoomButtonsController.getZoomControls().setVisibility(View.GONE);
            try {
                field.set(webView, zoomButtonsController);
            } catch (IllegalArgumentException | IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (SecurityException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
}
