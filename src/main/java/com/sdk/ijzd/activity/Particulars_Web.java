/*
 * Shows one post, either as plain text from the intent's title, time and content extras, or, when
 * all three are empty, by fetching the post with the gid extra as post_id and rendering its HTML
 * in a WebView. onCreate reads the extras and then calls initViews, which must run first because
 * both branches write to the views. LoadDetailTask sends the request in the background and fills
 * the title, date and WebView on the main thread. The WebViewClient shows a loading dialog while a
 * page loads and lets the WebView itself open only http and https links. It passes tel, mqq and
 * mqqapi links to other apps.
 */
package com.sdk.ijzd.activity;

import app.net.LoadingDialog;
import app.net.SdkApiClient;
import app.net.ToastUtil;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sdk.ijzd.Base.BaseActivity;
import com.sdk.ijzd.domain.ParticularsBean;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.util.MResource;

import org.json.JSONException;
import org.json.JSONObject;

public class Particulars_Web extends BaseActivity {

    /**
     * Read from the "gid" extra with "" as the default and sent as post_id. It stays null when the
     * intent has no extras.
     */
    private String postId;
    private TextView timeView;
    private TextView titleView,contentView;
    private WebView webView;
    /**
     * With no extras, content, time and title stay null, and TextUtils.isEmpty counts null as
     * empty, so the fetch path is taken.
     */
    private String content;
    private String time;
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "activity_particulars__web"));

        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            postId = extras.getString("gid", "");
            title = extras.getString("title","");
            time = extras.getString("time","");
            content = extras.getString("content","");
        }
        // The views are bound here, before the branch below that writes to them.
        initViews();

        // For example, Message_Activity passes title, time and content, so its messages show as
        // text. A caller that passes only gid gets the fetched page instead.
        if( TextUtils.isEmpty(title) && TextUtils.isEmpty(time)&& TextUtils.isEmpty(content)){
            // The plain-text body is hidden because the fetched post_content goes to the WebView
            // instead.
            contentView.setVisibility(View.GONE);
            loadDetail();
        }else {
            contentView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            timeView.setText(time);
            contentView.setText(content);
        }


    }

    private void loadDetail() {
        new LoadDetailTask().execute();
    }

    private void initViews() {
        webView = (WebView) findViewById(MResource.getIdByName(this,"id","web_view"));
        WebSettings mWebSettings = webView.getSettings();
        // JavaScript and DOM storage are on and the app cache is off for the fetched post HTML.
        webView.getSettings().setJavaScriptEnabled(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setAppCacheEnabled(false);
        mWebSettings.setDomStorageEnabled(true);
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        titleView = (TextView) findViewById(MResource.getIdByName(this, "id", "post_title"));
        timeView = (TextView) findViewById(MResource.getIdByName(this, "id", "time"));
        contentView = (TextView) findViewById(MResource.getIdByName(this, "id", "text"));

        findViewById(MResource.getIdByName(this, "id", "back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Any exception from dismissing the dialog is caught and printed, so finishing a
                // page never throws here.
                try {
                    LoadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The isShowing check keeps a second page start, such as a redirect, from opening
                // another dialog.
                if (!LoadingDialog.isShowing())
                    LoadingDialog.show(Particulars_Web.this, "正在加载...");
            }

            /**
             * 用来判断当前WebView的url是否符合指定规则,比较生僻，有的在scheme进行区分
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https URLs itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. An exception from startActivity, such as no app to handle the intent, is
                // caught and printed.
                if (url.startsWith("tel:")) { // 拨打电话
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (url.startsWith("mqq:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (url.startsWith("mqqapi:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Every URL that is not http or https is taken as handled, even a scheme matched
                // by none of the checks, so the WebView never opens such a URL itself.
                return true;
            }
        });

    }


    /**
     * Fetches the post's details off the main thread and applies them in onPostExecute.
     */
    public class LoadDetailTask extends AsyncTask<Void,Void,ResultCode>{
        @Override
        protected ResultCode doInBackground(Void... params) {
            JSONObject json = new JSONObject();
            // If building the JSON throws, result stays null and onPostExecute shows the fixed
            // error message.
            ResultCode result = null;
            try {
                json.put("post_id", postId);
              result =  SdkApiClient.getInstance(Particulars_Web.this).getActivityDetail(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return result;

        }

        @Override
        protected void onPostExecute(ResultCode result) {

            // A null reply shows the fixed message telling the user to contact support.
            if (result != null) {
                if (1== result.code) {
                    // The reply's data is read with Gson into ParticularsBean; its title and date
                    // fill the text views and its post_content goes to the WebView as UTF-8 HTML,
                    // taken as it is (loadData would read '#' and '%' as URL escapes). Empty data
                    // gives no bean and shows nothing.
                    ParticularsBean bean = new Gson().fromJson(result.data, ParticularsBean.class);
                    if (bean != null) {
                        titleView.setText(bean.getPost_title());
                        timeView.setText(bean.getPost_date());
                        webView.loadDataWithBaseURL(null, bean.getPost_content(),
                                "text/html", "UTF-8", null);
                    }
                } else {
                    // Any code other than 1 shows the server's msg and leaves the views as they
                    // are.
                    ToastUtil.showToast(getApplication(), result.msg);
                }
            }else {
                String msg = "服务器内部错误，请您联系客服";
                if(result != null){
                    msg = result.msg;
                }
                ToastUtil.showToast(getApplication(), msg);
            }
        }
    }

}
