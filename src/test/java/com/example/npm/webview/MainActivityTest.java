package com.example.npm.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private WebView webView;
    private ShadowWebView shadow;

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.mAgentWeb.getWebCreator().getWebView();
        shadow = shadowOf(webView);
    }

    @Test
    public void opensTheSiteFullScreenInsideLl() {
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_name).getVisibility());
        assertSame(activity.findViewById(R.id.ll), webView.getParent());
        assertEquals(-1, webView.getLayoutParams().width);
        assertEquals(-1, webView.getLayoutParams().height);
        assertEquals(BuildConfig.url, shadow.getLastLoadedUrl());
        assertEquals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN, webView.getSettings().getLayoutAlgorithm());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void hidesTheBottomBarsWhenAPageLoadsAndOnEachProgressStep() {
        open();
        shadow.getWebViewClient().onPageFinished(webView, BuildConfig.url);
        assertEquals("javascript:hideBottom2();", shadow.getLastLoadedUrl());
        webView.loadUrl(BuildConfig.url);
        shadow.getWebChromeClient().onProgressChanged(webView, 50);
        assertEquals("javascript:hideBottom2();", shadow.getLastLoadedUrl());
    }

    @Test
    public void withoutANetworkShowsANoticeAndStillLoadsThePage() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open();
        assertEquals(activity.getString(R.string.app), ShadowToast.getTextOfLatestToast());
        assertEquals(BuildConfig.url, shadow.getLastLoadedUrl());
    }

    @Test
    public void backWalksThePageHistoryThenLeavesTheApp() {
        open();
        shadow.pushEntryToHistory("http://m.site.example/list/6/");
        shadow.pushEntryToHistory("http://m.site.example/list/7/");
        pressBack();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        pressBack();
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    private void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
