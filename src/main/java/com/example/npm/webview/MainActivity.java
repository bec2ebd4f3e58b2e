/*
 * Hosts a single AgentWeb-managed WebView that loads the address from BuildConfig.url and hides
 * parts of each loaded page by injecting JavaScript. Both the page-finished callback and every
 * progress update call hideBottom, so the hiding is re-applied while the page renders. hideBottom
 * needs mWebView, which is assigned only after the AgentWeb chain in onCreate has been built. Back
 * and other key events go to AgentWeb first, and the WebView is destroyed with the activity.
 */
package com.example.npm.webview;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;

public class MainActivity extends AppCompatActivity {
    AgentWeb mAgentWeb;     //webView
    /**
     * Only the exact value "classname" selects hiding by class; any other value switches to
     * getElementById with hideStr.
     */
    private String hidetype = "classname"; //隐藏方法选择 classname classid
    /**
     * getElementsByClassName treats this space-separated value as a set of classes, so it matches
     * only elements that carry all four classes.
     */
    private String hideStr = "mlm mg12 bb1px wimg";//1.获取页面需要隐藏区域的classname
    private String hideStr2 = "lm wimg";//1.获取页面需要隐藏区域的classname

    /**
     * Assigned in onCreate from AgentWeb's creator; hideBottom and onDestroy both dereference it.
     */
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RelativeLayout ll=findViewById(R.id.ll);
        RelativeLayout parent=findViewById(R.id.parent);
        final TextView tvName=findViewById(R.id.tv_name);
        tvName.setVisibility(View.GONE);
        // Gives the parent layout full size with zero margins before AgentWeb attaches its WebView
        // into ll.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0,0,0,0);
        parent.setLayoutParams(params);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The callback fields below are passed here, so they must already be initialised; field
        // initialisers run before onCreate, so they are.
        mAgentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(ll, layoutParams)//传入AgentWeb 的父控件
                .useDefaultIndicator(-1,0)// 使用默认进度条
                .setWebChromeClient(mWebChromeClient) //设置WebChromeClient
                .setWebViewClient(mWebViewClient) //设置WebViewClient
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式
                .setMainFrameErrorView(R.layout.agentweb_error_page,-1) //参数1是错误显示的布局，参数2点击刷新控件ID -1表示点击整个布局都刷新
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Url
                .createAgentWeb()//创建AgentWeb
                .ready()//设置 WebSettings。
                .go(getUrl()); //WebView载入该url地址的页面并显示。

        mWebView = mAgentWeb.getWebCreator().getWebView();
        WebSettings ws = mAgentWeb.getWebCreator().getWebView().getSettings();
        //屏幕自适应最优布局
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        final ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network only triggers a long toast; the page load was already requested by
        // go above.
        final NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        if (activeNetwork == null){
            Toast.makeText(this, getString(R.string.app), Toast.LENGTH_LONG)
                    .show();
        }

    }

    /**
     * WebViewClient 主要帮助WebView处理各种通知、请求事件
     * */
    private WebViewClient mWebViewClient = new WebViewClient() {
        // Runs hideBottom after every page finishes loading, including pages reached by in-page
        // navigation.
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideBottom();
        }
    };

    /**
     * WebChromeClient主要辅助WebView处理Javascript的对话框、网站图标、网站标题等等。
     * */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        // Fires repeatedly during loading, so elements get hidden as soon as they exist rather
        // than only at the end.
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            hideBottom();
        }
    };

    /**
     * 核心开始
     * 这里是webview隐藏底栏的核心代码
     * */
    private void hideBottom() {
        try{
            // Loading a javascript: URL defines the function in the page's global scope; only the
            // first matching element ([0]) is hidden.
            String hideByClassScript= String.format("javascript:" +
                    "function hideBottom() { document.getElementsByClassName('%s')[0].style.display='none'}",hideStr);
            String hideByClassScript2= String.format("javascript:" +
                    "function hideBottom2() { document.getElementsByClassName('%s')[0].style.display='none'}",hideStr2);
            String hideByIdScript= String.format("javascript:" +
                    "function hideBottom() { document.getElementById('%s').style.display='none'}",hideStr);

            if(hidetype.equals("classname")){
                mWebView.loadUrl(hideByClassScript);
                mWebView.loadUrl(hideByClassScript2);
            }else{
                mWebView.loadUrl(hideByIdScript);
            }
            // Calls come after the definitions above, so each function exists in the page when it
            // is invoked.
            mWebView.loadUrl("javascript:hideBottom();");
            mWebView.loadUrl("javascript:hideBottom2();");
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * 核心结束
     * */

    @Override
    public boolean onKeyDown( int keyCode,  KeyEvent event) {
        // AgentWeb gets the key first; returning true stops the activity's default handling, such
        // as closing on back.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity's own teardown in super.onDestroy.
        mWebView.destroy();
        super.onDestroy();
    }

    /**
     * 读取URL
     * */
    private String getUrl() {
        return BuildConfig.url;
    }
}
