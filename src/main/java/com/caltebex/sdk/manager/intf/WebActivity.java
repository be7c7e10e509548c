/*
 * Displays the URL passed in the "url" extra in a WebView with JavaScript on. Links followed from
 * that page stay in the same view, and the confirm button closes the screen and returns to
 * whatever launched it.
 */
package com.caltebex.sdk.manager.intf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.caltebex.sdk.manager.R;

public class WebActivity extends Activity {
    private WebView webView;
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);

        // Must come before loadUrl, because webView is only assigned inside init.
        init();

        Intent intent = getIntent();
        // Null if the launcher did not supply the extra; StartActivity always puts the tapped link
        // here.
        String url = intent.getStringExtra("url");
        loadUrl(url);
    }

    private void init(){
        webView = findViewById(R.id.activityWebView);
        confirmButton = findViewById(R.id.confirm_button);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this view and returning true keeps navigation inside the
                // activity instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * Finishing returns to the activity underneath, which is the agreement page when launched from
     * StartActivity.
     */
    private void close(){
        finish();
    }

    public void loadUrl(String url){
        webView.loadUrl(url);
    }
}
