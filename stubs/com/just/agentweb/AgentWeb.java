// Stand-in for the AgentWeb library (no registry here serves it): builder, AgentWeb and WebView client
// in one. It always asks before other apps and drops what none takes.
package com.just.agentweb;

import android.app.*;
import android.content.Intent;
import android.view.*;
import android.webkit.*;
import android.widget.ProgressBar;

import java.net.URISyntaxException;

public class AgentWeb extends WebViewClient {
    public enum SecurityType { STRICT_CHECK }

    private final Activity activity;
    private ViewGroup parent;
    private ViewGroup.LayoutParams params;
    private ProgressBar indicator;
    private WebChromeClient chromeClient;
    private WebViewClient webViewClient;
    private SecurityType securityType;
    private int errorLayout;
    private WebView webView;

    private AgentWeb(Activity activity) { this.activity = activity; }

    public static AgentWeb with(Activity activity) { return new AgentWeb(activity); }

    public AgentWeb setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
        this.parent = parent;
        this.params = params;
        return this;
    }

    /**
     * Color and height are ignored and the bar is always 8 pixels high, whereas the library
     * applies the given color and height.
     */
    public AgentWeb useDefaultIndicator(int color, int height) {
        indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        parent.addView(indicator, -1, 8);
        return this;
    }

    public AgentWeb setWebChromeClient(WebChromeClient client) { chromeClient = client; return this; }

    public AgentWeb setWebViewClient(WebViewClient client) { webViewClient = client; return this; }

    public AgentWeb setSecurityType(SecurityType type) { securityType = type; return this; }

    /**
     * reloadId is ignored and a tap anywhere on the error page reloads, whereas the library
     * reloads only on the view with that id.
     */
    public AgentWeb setMainFrameErrorView(int layout, int reloadId) { errorLayout = layout; return this; }

    public AgentWeb setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) { return this; }

    public AgentWeb interceptUnkownUrl() { return this; }

    public AgentWeb createAgentWeb() {
        webView = new WebView(activity);
        webView.setWebViewClient(this);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                indicator.setProgress(newProgress);
                indicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                chromeClient.onProgressChanged(view, newProgress);
            }
        });
        parent.addView(webView, 0, params);
        return this;
    }

    @Override
    public void onPageFinished(WebView view, String url) { webViewClient.onPageFinished(view, url); }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (!request.isForMainFrame() || view.getVisibility() == View.GONE) return;
        View page = LayoutInflater.from(activity).inflate(errorLayout, parent, false);
        parent.addView(page);
        view.setVisibility(View.GONE);
        page.setOnClickListener(v -> {
            parent.removeView(page);
            view.setVisibility(View.VISIBLE);
            view.reload();
        });
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (url.matches("https?:.*")) return false;
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
                new AlertDialog.Builder(activity).setMessage("Leave this page for another app?")
                        .setPositiveButton(android.R.string.yes, (dialog, which) -> activity.startActivity(intent))
                        .setNegativeButton(android.R.string.no, null).show();
            }
        } catch (URISyntaxException ignored) {
        }
        return true;
    }

    public AgentWeb ready() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        if (securityType == SecurityType.STRICT_CHECK) {
            settings.setAllowFileAccess(false);
            settings.setAllowFileAccessFromFileURLs(false);
        }
        return this;
    }

    public AgentWeb go(String url) { webView.loadUrl(url); return this; }

    public AgentWeb getWebCreator() { return this; }

    public WebView getWebView() { return webView; }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || !webView.canGoBack()) return false;
        webView.goBack();
        return true;
    }
}
