/*
 * Robolectric tests that build MainActivity, take the WebView from its mAgentWeb and then call
 * that WebView's clients and key events directly, as the framework would. They check the layout,
 * the first URL loaded, the offline notice, back handling, the progress bar, the error page, links
 * to other apps and file access. open() runs before each test and can be called again to rebuild
 * the activity after a test changes system state.
 */
package com.example.npm.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.ResolveInfo;
import android.net.*;
import android.view.*;
import android.webkit.*;
import android.widget.*;
import java.lang.reflect.Proxy;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private WebView webView;
    private ShadowWebView shadow;
    private ViewGroup ll;

    @Before
    public void open() {
        // setup() runs create, start and resume, so the WebView is already built and has loaded
        // its first URL when the tests begin.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.mAgentWeb.getWebCreator().getWebView();
        shadow = shadowOf(webView);
        // The tests expect the WebView at index 0 of ll, the progress bar at index 1, and any
        // error page to be appended at index 2.
        ll = activity.findViewById(R.id.ll);
    }

    @Test
    public void opensTheSiteFullScreenInsideLl() {
        assertFalse(activity.findViewById(R.id.tv_name).isShown());
        assertSame(ll, webView.getParent());
        assertEquals(BuildConfig.url, shadow.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // recreate destroys this activity, and idling the looper lets that work run; shadow still
        // points at the old WebView, which must have been destroyed.
        activity.recreate();
        ShadowLooper.idleMainLooper();
        assertTrue(shadow.wasDestroyCalled());
    }

    @Test
    public void hidesTheBottomBarsWhenAPageLoads() {
        shadow.getWebViewClient().onPageFinished(webView, BuildConfig.url);
        assertEquals("javascript:hideBottom2();", shadow.getLastLoadedUrl());
    }

    @Test
    public void withoutANetworkShowsANotice() {
        // With no active network, the rebuilt activity's startup check should show a long toast
        // with the app string.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        open();
        assertEquals(activity.getString(R.string.app), ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void backWalksThePageHistoryThenLeavesTheApp() {
        // With history available, back goes one page back and the activity stays; without it, back
        // finishes the activity.
        shadow.setCanGoBack(true);
        pressBack();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadow.setCanGoBack(false);
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBarFollowsTheProgressAndEachStepHidesTheBottomBars() {
        ProgressBar bar = (ProgressBar) ll.getChildAt(1);
        // Each progress step moves the bar and also injects the script that hides the bottom bars;
        // at 100 the bar is hidden.
        shadow.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(40, bar.getProgress());
        assertEquals("javascript:hideBottom2();", shadow.getLastLoadedUrl());
        shadow.getWebChromeClient().onProgressChanged(webView, 100);
        assertFalse(bar.isShown());
    }

    @Test
    public void onlyAFailedMainFrameShowsTheErrorPageUntilATap() {
        // A failed sub-resource changes nothing, so ll keeps only its two children; the error
        // argument is null, so the handler must not read it.
        shadow.getWebViewClient().onReceivedError(webView, request("a.png", false), null);
        assertEquals(2, ll.getChildCount());
        shadow.getWebViewClient().onReceivedError(webView, request(BuildConfig.url, true), null);
        assertFalse(webView.isShown());
        ll.getChildAt(2).performClick();
        assertTrue(webView.isShown());
        assertEquals(1, shadow.getReloadInvocations());
    }

    @Test
    public void asksBeforeLeavingForAnAppAndDropsWhatNoAppTakes() {
        // http(s) URLs return false and stay in the WebView; tel returns true, but no dialog
        // appears while no app resolves it.
        assertFalse(navigate("https://m.site.example/"));
        assertTrue(navigate("tel:1"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Registering an activity for the tel intent makes it resolve, so a confirm dialog
        // appears; idling after the tap lets the start run.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:1")), new ResolveInfo());
        navigate("tel:1");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("tel:1", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void strictSecurityDeniesFileAccess() {
        assertFalse(webView.getSettings().getAllowFileAccessFromFileURLs());
    }

    private void pressBack() {
        // Sends a full press, down then up, as a hardware key would.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            activity.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
    }

    private boolean navigate(String url) {
        return shadow.getWebViewClient().shouldOverrideUrlLoading(webView, request(url, true));
    }

    private static WebResourceRequest request(String url, boolean mainFrame) {
        // Every method except getUrl returns the boolean mainFrame, so code under test may call
        // only getUrl and boolean methods such as isForMainFrame; any other return type would
        // throw a ClassCastException.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) ->
                        method.getName().equals("getUrl") ? Uri.parse(url) : mainFrame);
    }
}
