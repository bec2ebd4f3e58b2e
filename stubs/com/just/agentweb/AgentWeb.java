// Stand-in for the AgentWeb library, which no registry here serves: a small working replacement
// written from MainActivity's calls alone. One object is both the builder and the AgentWeb it makes.
package com.just.agentweb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {
    public enum SecurityType { STRICT_CHECK }

    private final Activity activity;
    private ViewGroup parent;
    private ViewGroup.LayoutParams params;
    private WebChromeClient chromeClient;
    private WebViewClient webViewClient;
    private WebView webView;

    private AgentWeb(Activity activity) { this.activity = activity; }

    public static AgentWeb with(Activity activity) { return new AgentWeb(activity); }

    public AgentWeb setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
        this.parent = parent;
        this.params = params;
        return this;
    }

    public AgentWeb useDefaultIndicator(int color, int height) { return this; }

    public AgentWeb setWebChromeClient(WebChromeClient client) { chromeClient = client; return this; }

    public AgentWeb setWebViewClient(WebViewClient client) { webViewClient = client; return this; }

    public AgentWeb setSecurityType(SecurityType type) { return this; }

    public AgentWeb setMainFrameErrorView(int layout, int reloadId) { return this; }

    public AgentWeb setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) { return this; }

    public AgentWeb interceptUnkownUrl() { return this; }

    public AgentWeb createAgentWeb() {
        webView = new WebView(activity);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        parent.addView(webView, params);
        return this;
    }

    public AgentWeb ready() {
        webView.getSettings().setJavaScriptEnabled(true);
        return this;
    }

    public AgentWeb go(String url) { webView.loadUrl(url); return this; }

    public AgentWeb getWebCreator() { return this; }

    public WebView getWebView() { return webView; }

    /** Back walks the page history while there is one; other keys, and back without one, are left to the caller. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || !webView.canGoBack()) return false;
        webView.goBack();
        return true;
    }
}
