/*
 * Shows a real-name verification dialog that collects a name and an ID number, checks that both
 * are non-empty, and hands them to SubmitListener. Cancel only dismisses the dialog, and the
 * detail button opens FloatWebActivity with a fixed page address and title. createAndShow is the
 * configured entry point: it makes the dialog impossible to close with back or outside taps, shows
 * it, and then adjusts the window so the keyboard appears for the fields.
 */
package app.ui.dialog;

import app.net.ToastUtil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.floatwindow.FloatWebActivity;
import com.sdk.ijzd.util.MResource;

// 实名弹窗
public class RealNameDialog extends AlertDialog {

    public Context context;
    public View rootView;
    public TextView yesButton;
    public TextView cancelButton;
    public TextView detailButton;
    public EditText nameInput;
    public EditText phoneInput;
    /**
     * Optional; when it is null, a valid submit still disables the confirm button, but nothing
     * else happens.
     */
    public SubmitListener submitListener;

    public RealNameDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "activity_real_name"), null);
        setContentView(rootView);

        bindViews();
        bindListeners();
    }

    /**
     * 控件初始化
     */
    public final void bindViews() {
        // These use the dialog's own findViewById, which searches the content set in onCreate, so
        // bindViews must run after setContentView.
        nameInput = findViewById(MResource.getIdByName(context, "id", "name"));
        phoneInput = findViewById(MResource.getIdByName(context, "id", "phone"));
        cancelButton = findViewById(MResource.getIdByName(context, "id", "no_submit"));
        yesButton = findViewById(MResource.getIdByName(context, "id", "yes_submit"));
        detailButton = findViewById(MResource.getIdByName(context, "id", "detail"));

        // 按键样式重新设定
        if (XZSDKAppService.getIsTypeTheme()) {
            detailButton.setTextColor(MResource.getColor(context, "vh_color"));
            cancelButton.setTextColor(MResource.getColor(context, "vh_color"));
            cancelButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "no_ca_shape"));
            yesButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "ca_shape"));
        } else {
            detailButton.setTextColor(MResource.getColor(context, "xz_color"));
            cancelButton.setTextColor(MResource.getColor(context, "xz_color"));
            cancelButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "xz_nca_shape"));
            yesButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "xz_ca_shape"));
        }
    }

    /**
     * 事件绑定
     */
    public final void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = nameInput.getText().toString();
                String userIdCard = phoneInput.getText().toString();
                // Only an exactly empty string is rejected, so input made only of spaces passes.
                // The name is checked first, so when both fields are empty only the name toast
                // appears.
                if ("".equals(userName)) {
                    ToastUtil.showToast(context, "请填写真实姓名");
                } else if ("".equals(userIdCard)) {
                    ToastUtil.showToast(context, "请填写身份证号");
                } else {
                    // Disabling the button before the callback stops a second tap from submitting
                    // again. The dialog never re-enables it, so the button is handed to the
                    // listener to restore its state and background.
                    yesButton.setEnabled(false);
                    yesButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "sdk_rz_shape"));
                    if (submitListener != null) {
                        submitListener.onSubmit(yesButton, userName, userIdCard);
                    }
                }
            }
        });

        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urlStr = "https://sdk.example/sdkapiv2/Agreement/addiction";
                Intent intent = new Intent(context, FloatWebActivity.class);
                intent.putExtra("url", urlStr);
                intent.putExtra("title", "实名认证详情");
                // NEW_TASK is needed because context may not be an Activity, and starting an
                // activity from a non-Activity context requires this flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    public void setSubmitListener(SubmitListener listener) {
        this.submitListener = listener;
    }

    public interface SubmitListener {
        void onSubmit(TextView button, String userName, String userIdCard);
    }

    public static RealNameDialog createAndShow(Context context) {
        RealNameDialog dialog = new RealNameDialog(context);
        // With setCancelable(false), back no longer dismisses the dialog, leaving the cancel
        // button or the listener to close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Done after show, once the window is attached; clearing these flags lets the name and ID
        // fields take focus and keyboard input.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Requests that the soft keyboard be shown when the dialog window gains focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }
}
