/*
 * Lazily loaded login tab that shows a themed banner and a login button, then routes the player to
 * one of two login screens on tap. bindViews picks drawables by the theme flag in XZSDKAppService
 * and loads a banner image named after the agent id. onClick checks connectivity, then requires a
 * companion app package, a different one per theme; if it is absent, Check_Login_Activity opens.
 * If it is present, a saved quick-login file is read and decoded with PayloadCodec, and
 * Quick_login opens when it holds accounts, otherwise the regular login screen does.
 */
package com.sdk.ijzd.fragment;

import app.net.PayloadCodec;
import app.net.PicassoLoader;
import app.net.SdkUtil;
import app.net.ToastUtil;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sdk.ijzd.Base.LazyLoadFragment;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.activity.Quick_login;
import com.sdk.ijzd.domain.LoginFastBean;
import com.sdk.ijzd.ui.Check_Login_Activity;
import com.sdk.ijzd.util.Logger;
import com.sdk.ijzd.util.MResource;
import com.sdk.ijzd.util.NetworkImpl;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class LoginFragment extends LazyLoadFragment implements View.OnClickListener {


    public TextView loginButton;
    public ImageView bannerImage;
    /**
     * Views are bound before listeners are attached, because bindClickListener uses loginButton.
     */
    @Override
    public void initView() {
        bindViews();
        bindClickListener();
    }


    /**
     * Delegates to initLazy, which is empty, so lazy loading does no extra work here.
     */
    @Override
    public void loadData() {
        initLazy();
    }

    public final void initLazy() {

    }

    @Override
    public int getLayoutId() {
        return MResource.getIdByName(context, "layout", "fg_login");
    }

    public final void bindViews() {
        bannerImage = (ImageView) findView(MResource.getIdByName(context, "id", "vh_mImageView"));
        loginButton = (TextView) findView(MResource.getIdByName(context, "id", "vh_login"));
        // The theme flag chooses the button background and the placeholder drawable; the banner
        // URL is built from agentid the same way in both branches.
        if (XZSDKAppService.getIsTypeTheme()){
            loginButton.setBackgroundResource(MResource.getIdByName(context, "drawable","fg_login"));
            // The remote image is loaded fitted into bannerImage, with the drawable looked up by
            // name as its placeholder.
            PicassoLoader.loadFit(context, "http://pic.gamesdk.example/png/" + XZSDKAppService.agentid + "_apple_tiepai.png", MResource.getIdByName(context, "drawable","sdk_image"), bannerImage);
        }else {
            loginButton.setBackgroundResource(MResource.getIdByName(context, "drawable","xz_fg_login"));
            PicassoLoader.loadFit(context, "http://pic.gamesdk.example/png/" + XZSDKAppService.agentid + "_apple_tiepai.png", MResource.getIdByName(context, "drawable","xz_box_icon"), bannerImage);
        }
    }

    /**
     * 读取快捷登录文件内容，失败时返回 null
     */
    public final String readLoginFastFile() {
        // Stays null when the file is missing or cannot be read; the caller treats that like an
        // empty file.
        String content = null;
        try {
            File file = new File(XZSDKAppService.LOGIN_FAST_PATH + "login.txt");
            // The buffer is sized from the file's length, cast to int, and the bytes are decoded
            // as UTF-8.
            byte[] bytes = new byte[(int) file.length()];
            FileInputStream fileInputStream = new FileInputStream(file);
            fileInputStream.read(bytes);
            fileInputStream.close();
            content = new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.msg("没有找到指定文件");
        }
        return content;
    }


    public final void bindClickListener() {
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
       // Without a network only a toast is shown and no screen opens.
       if (!NetworkImpl.isNetWorkConneted(getContext())){
           ToastUtil.showToast(context,"网络连接错误，请检查查网络连接!");
       }else {
           // If the companion package for the current theme is missing, the check-login screen
           // opens and the quick-login file is never read.
           if (XZSDKAppService.getIsTypeTheme()){
               if (!SdkUtil.isPluginInstalled(context,"com.vhyx.btbox")){
                   startActivity(new Intent(getContext(),Check_Login_Activity.class));
                   return;
               }
           }else {
               if (!SdkUtil.isPluginInstalled(context,"com.ijzd.gamebox")){
                   startActivity(new Intent(getContext(),Check_Login_Activity.class));
                   return;
               }
           }
           String content = readLoginFastFile();
           if (!TextUtils.isEmpty(content)) {
               // Text that does not decode or parse, or parses to nothing, is read as no saved
               // account, so the normal login screen opens.
               LoginFastBean loginBean = null;
               try {
                   String json = PayloadCodec.decode(content);
                   Logger.msg("解密快捷" + json);
                   loginBean = new Gson().fromJson(json, LoginFastBean.class);
               } catch (RuntimeException e) {
                   e.printStackTrace();
               }
               // A null bean or a null or empty account list falls through to the regular login
               // screen.
               ArrayList<LoginFastBean.LoginAccount> accounts = loginBean == null ? null : loginBean.getAccountList();
               if (accounts != null && accounts.size() > 0) {
                   Intent intent = new Intent(context, Quick_login.class);
                   Bundle bundle = new Bundle();
                   // The whole bean is passed as a Serializable under the key loginBean for
                   // Quick_login to read.
                   bundle.putSerializable("loginBean", loginBean);
                   intent.putExtras(bundle);
                   getContext().startActivity(intent);
               } else {
                   startActivity(new Intent(context, Check_Login_Activity.class));
               }
           } else {
               // A null or empty file content also opens the regular login screen.
               startActivity(new Intent(context, Check_Login_Activity.class));
           }
       }
    }
}
