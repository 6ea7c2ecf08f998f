/*
 * Full-screen WebView, built in code, for a URL passed in by the caller.
 */
package cn.dordefen.commonUI;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.dordefen.base.YPAPPBaseActivity;

/**
 * Shows the page of the "url" extra. Links open in the same view.
 */
public class YPWebViewActivity extends YPAPPBaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // A plain WebViewClient makes the WebView load tapped links itself instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // The starting Intent must carry the "url" string extra.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
