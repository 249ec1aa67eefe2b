/*
 * Shows a web page whose url and title arrive as Intent extras, in a WebView with JavaScript and
 * DOM storage enabled. A script object that holds this activity is exposed to the page as ttw_w. A
 * loading dialog is shown when a page starts and dismissed when it finishes. http and https links
 * load in place, tel, mqq and mqqapi links are handed to other apps, and any other scheme is
 * dropped. Both the back key and the on-screen back button step through web history first and
 * leave the activity only when there is none.
 */
package com.sdk.ijzd.floatwindow;

import app.net.LoadingDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.ijzd.domain.CloseWindowJavaScriptInterface;
import com.sdk.ijzd.util.MResource;

@SuppressLint("JavascriptInterface")
public class FloatWebActivity extends Activity implements View.OnClickListener {
    public WebView webView;
    public TextView chargeTitleView;
    public String url;
    public String title;
    public ImageView backButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout and view ids are looked up by name at runtime, so the host app must contain
        // resources with exactly these names.
        setContentView(MResource.getIdByName(getApplication(),
                "layout", "vhyx_sdk_float_web"));

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");

        webView = findViewById(MResource.getIdByName(getApplication(),
                "id", "wv_content"));
        backButton = findViewById(MResource.getIdByName(getApplication(),
                "id", "tv_back"));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器
                view.loadUrl(url);
                return true;
            }
        });

        chargeTitleView = findViewById(MResource.getIdByName(getApplication(),
                "id", "tv_charge_title"));
        chargeTitleView.setText(title);
        backButton.setOnClickListener(this);


        //设置 具备执行javascript脚本的能力
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true); // 自动加载图片
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);

        // 创建JavaScript的接口
        // 在JS里只需要通过window."创建接口对象的参数值".方法名称 调用即可
        CloseWindowJavaScriptInterface closeWindowInterface = new CloseWindowJavaScriptInterface();
        // ctx is assigned before registration, so the object already holds this activity when page
        // scripts call it.
        closeWindowInterface.ctx = this;
        webView.addJavascriptInterface(closeWindowInterface, "ttw_w");

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try{
                    // Any exception from dismissing is printed and ignored, so a finished page
                    // never crashes the activity.
                    LoadingDialog.dismiss();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // onPageStarted can fire several times before a finish, for example on redirects.
                // The check keeps show from being called again while the dialog is up.
                if (!LoadingDialog.isShowing()) {
                    LoadingDialog.show(FloatWebActivity.this,"正在加载...");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled;
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    if (url.startsWith("tel:")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // "mqqapi:x" does not start with "mqq:" because of the colon, so at most one
                    // of these branches fires. A link no app can open throws inside the try and is
                    // only printed.
                    if (url.startsWith("mqq:")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (url.startsWith("mqqapi:")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // 非 http/https 链接不在当前页面加载
                    handled = true;
                } else {
                    handled = false;
                }

                return handled;
            }

        });

        // Loading comes last, so the first page already has the client and the script interface in
        // place.
        webView.loadUrl(url);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through web history first. Only on the first page does it fall through to
            // the default handling.
            if (webView.canGoBack()) {
                webView.goBack();//返回上一页面
                return true;
            } else{
                return super.onKeyUp(keyCode, event);
            }
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        // Mirrors the back key: go back in history while possible, otherwise finish.
        if(v.getId()==backButton.getId()){
            if (!webView.canGoBack()) {
                FloatWebActivity.this.finish();
            } else {
                webView.goBack();
            }
        }
    }
}
