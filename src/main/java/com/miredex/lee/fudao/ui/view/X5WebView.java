/*
 * Configures the X5 WebView once in init, from either constructor: JavaScript and DOM storage on,
 * with a view client and a chrome client installed. Those clients pass page-finished, progress and
 * title events to three separate optional listeners. The listeners are read when each event
 * arrives, so they can be set at any time after construction.
 */
package com.miredex.lee.fudao.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * X5 WebView with JavaScript and DOM storage on. Links load in place; progress, title and page
 * finished are passed to the listeners, each of which may be null.
 */
public class X5WebView extends WebView {

    /**
     * Progress listener, set through setListener. The other two have their own setters.
     */
    private onProgressChangeListener listener;
    private onPageFinishedListener onPageFinishedListener;
    private onReceivedTitleListener onReceivedTitleListener;

    public X5WebView(Context context) {
        super(context);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Loads the link in this same view and returns true, so no outside browser handles
                // it.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // The base client runs first, then the listener, if one is set, is told.
                super.onPageFinished(webView, url);
                if (onPageFinishedListener != null) {
                    onPageFinishedListener.onPageFinished(webView, url);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                // Progress events are dropped when no listener is set.
                if (listener != null) {
                    listener.onProgressChanged(webView, progress);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (onReceivedTitleListener != null) {
                    onReceivedTitleListener.onReceivedTitle(webView, title);
                }
            }
        });
    }

    /**
     * Each setter replaces the previous listener, and null stops that kind of callback.
     */
    public void setListener(onProgressChangeListener listener) {
        this.listener = listener;
    }

    public void setOnPageFinishedListener(onPageFinishedListener onPageFinishedListener) {
        this.onPageFinishedListener = onPageFinishedListener;
    }

    public void setOnReceivedTitleListener(onReceivedTitleListener onReceivedTitleListener) {
        this.onReceivedTitleListener = onReceivedTitleListener;
    }

    public interface onProgressChangeListener {
        void onProgressChanged(WebView webView, int progress);
    }

    public interface onPageFinishedListener {
        void onPageFinished(WebView webView, String url);
    }

    public interface onReceivedTitleListener {
        void onReceivedTitle(WebView webView, String title);
    }
}
