/*
 * Launch gate that shows a local agreement page until the user accepts, then starts the configured
 * main activity. Acceptance is saved as a boolean in private SharedPreferences, so later launches
 * go straight to the game. The page calls back through JavaScriptInterface to StartGame or
 * ExitGame. Links tapped on the page open in WebActivity, so the agreement stays loaded.
 */
package com.caltebex.sdk.manager.intf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caltebex.sdk.manager.R;
import com.caltebex.sdk.manager.core.SDKLogger;
import com.caltebex.sdk.manager.utils.AppUtil;

public class StartActivity extends Activity implements IGameActivity {
    /**
     * isAgree and setAgree both read and write the isAgree key in this preference file.
     */
    private static String PreferenceFile = "wmcy_fish_preference";

    private WebView m_webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKLogger.i("StartActivity.onCreate");

        if(isAgree()){
            StartGame();
        }else{
            showAgreement();
        }
    }

    @Override
    public void ExitGame() {
        finish();
        System.exit(0);
    }

    @Override
    public void StartGame() {
        // Posted to the UI thread because the JavaScript bridge calls this off the main thread.
        // Agreement is saved before launching, so the next start skips the page.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setAgree(true);
                PlayGame();
            }
        });
    }

    public void PlayGame() {
        try{
            // The target comes from meta-data MAIN_ACTIVITY and defaults to GameActivity. Loading
            // it by name lets the manifest point to any Activity class.
            String activityName = AppUtil.getMetaData(this.getApplicationContext()).getString("MAIN_ACTIVITY","com.caltebex.sdk.manager.intf.GameActivity");
            SDKLogger.i("MainActivity = " + activityName);
            Class clazz = Class.forName(activityName);

            Intent intent = new Intent(this,clazz);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // finish runs whether or not the launch succeeded, so this screen is never left under
            // the game.
            finish();
        }
    }

    // 读取是否已同意协议
    public boolean isAgree(){
        SharedPreferences preferences = getSharedPreferences(PreferenceFile,MODE_PRIVATE);
        // 获取保存的布尔值
        return preferences.getBoolean("isAgree",false);
    }

    public void setAgree(boolean isAgree){
        SharedPreferences preferences = getSharedPreferences(PreferenceFile,MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isAgree",isAgree);
        // apply writes in the background; the new value is readable in memory at once.
        editor.apply();
    }

    private void showAgreement(){
        // Registered before the page loads, so the page's script has an activity to call.
        JavaScriptInterface.Instance().setActivity(this);

        setContentView(R.layout.agreement_activity);

        m_webView = findViewById(R.id.agreementWebView);
        m_webView.getSettings().setJavaScriptEnabled(true);
        m_webView.removeJavascriptInterface("searchBoxJavaBridge_");
        m_webView.removeJavascriptInterface("accessibility");
        m_webView.removeJavascriptInterface("accessibilityTraversal");
        // Page script reaches OnStartGame and OnExitGame through the name given here.
        m_webView.addJavascriptInterface(JavaScriptInterface.Instance(),"WanmeiInjectedObject");
        m_webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation from the agreement page is sent to WebActivity; returning true
                // keeps the agreement page loaded in this view.
                loadWeb(url);
                return true;
            }
        });

        m_webView.loadUrl("file:///android_asset/web/agreement.html");
    }

    private void loadWeb(String url){
        Intent intent = new Intent(this,WebActivity.class);
        intent.putExtra("url",url);
        startActivity(intent);
    }
}
