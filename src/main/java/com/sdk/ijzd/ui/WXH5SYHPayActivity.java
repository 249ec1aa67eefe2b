/*
 * Shows a payment page in a WebView and closes itself with a result code that tells the caller how
 * the page ended. onCreate reads the url and type from the extras, then init wires the views,
 * installs a WebViewClient and loads the url, adding a Referer header when the type is H5. The
 * client hands any non-http link to another app. It finishes with 200 when a cashier or
 * order-query page starts, and with 300 when the order-query page finishes. The back key, the back
 * button, destroy and a second onResume also finish with 300.
 */
package com.sdk.ijzd.ui;

import app.net.LoadingDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.ijzd.activity.ChargeActivity;
import com.sdk.ijzd.util.Logger;
import com.sdk.ijzd.util.MResource;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付
 */
public class WXH5SYHPayActivity extends Activity implements View.OnClickListener{


    public String payUrl;
    public WebView webView;
    public ImageView backButton;
    public TextView titleView;
    public String payType;
    /**
     * Counts onResume calls. The first comes right after onCreate, so a value of 1 on entry means
     * the user has come back to this page, for example from an app opened by
     * shouldOverrideUrlLoading.
     */
    public int resumeCount = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving with the back key reports 300, a code that makes WXH5PayFragment close its host.
        setResult(300);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are looked up by name through MResource, so the layout must
        // define wv_content, tv_back and tv_charge_title.
        setContentView(MResource.getIdByName(getApplication(), "layout", "vhyx_sdk_float_web"));
        Bundle bundle = getIntent().getExtras();
        // Without extras, payUrl and payType stay null, and init takes its non-H5 loading branch.
        if (bundle != null) {

            payUrl = bundle.getString("mUrl");
            payType = bundle.getString("mType");
            Logger.msg("WebPayActivity"+payUrl+payType);
        }
        init();
    }

    private void init() {
        webView = (WebView) findViewById(MResource.getIdByName(getApplication(), "id", "wv_content"));
        backButton = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "tv_back"));
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tv_charge_title"));
        titleView.setText("充值");
        // JavaScript and DOM storage are enabled for the loaded page, and the app cache is turned
        // off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                Logger.msg("webViewfinish地址"+webView.getUrl());
                // The finished page's own url is read, as getUrl() may return null here; this
                // callback has no try/catch, unlike onPageStarted.
                Logger.msg(String.valueOf(url.contains("queryordertz.asp")));
                // Reaching the order-query page reports 300. finish() does not return early, so
                // the dialog dismiss below still runs.
                if (url.contains("queryordertz.asp")){
                    Logger.msg(String.valueOf(url.contains("queryordertz.asp")));
                    Intent intent = new Intent(WXH5SYHPayActivity.this,ChargeActivity.class);
                    setResult(300,intent);
                    finish();

                }


                // Wrapped so that a failure while closing the dialog cannot escape this callback.
                try {
                    LoadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                try {
                    Logger.msg("webView地址"+webView.getUrl());
                    // This check reads webView.getUrl() rather than the url argument, and that
                    // value can still be the previous page here. A null url throws, is caught
                    // below, and leaves the page open.
                    if (webView.getUrl().contains("h5/cashierPay.htm")
                            || webView.getUrl().contains("queryordertz.asp")){
                        Intent intent = new Intent(WXH5SYHPayActivity.this,ChargeActivity.class);
                        // 200 matches the request code WXH5PayFragment uses, so its
                        // onActivityResult closes the host.
                        setResult(200,intent);
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // 证书错误时由默认处理取消加载
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                super.onUnhandledKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            /**
             * 截取非http链接，交给外部应用打开
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Any url not starting with http: or https:, such as an app scheme link, goes to
                // another app through ACTION_VIEW, and the exception is swallowed if no app can
                // handle it. Returning true stops the WebView from loading such a url either way;
                // returning false lets it load web urls itself.
                if (!(url.startsWith("http:") || url.startsWith("https:"))   ) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        WXH5SYHPayActivity.this.startActivity(intent);
                    } catch (Exception e) {
                    }

                    return true;
                }

                return false;
            }
        });
        // 加载渠道支付
        if ("H5".equals(payType)) {
            // Only the H5 type, the one WXH5PayFragment sends, gets the Referer header; other
            // types load with no extra headers.
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", "http://sdk.example");
            webView.loadUrl(payUrl, extraHeaders);
        } else {
            webView.loadUrl(payUrl);
        }

    }

    @Override
    public void onClick(View view) {
        // 点击返回按钮
        if (view.getId() == backButton.getId()) {
            // The back button reports the same 300 as the back key.
            setResult(300);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Destroying the page for any reason also reports 300.
        super.onDestroy();
        setResult(300);
        finish();

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key finishes with 300 in both branches; the first also consumes it when the
        // WebView has history. Other keys leave the page open.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            setResult(300);
            finish();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(300);
            finish();
        }
        return false;

    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, onCreate is followed by onResume, which sees 0 and stores 1. Leaving for
        // another app and coming back calls onResume with 1, so the page closes with 300. Later
        // resumes see 2 or more and do nothing.
        if (resumeCount == 1){
            setResult(300);
            finish();
        }
        resumeCount++;
    }

}
