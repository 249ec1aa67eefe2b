/*
 * Shows a set-password dialog for a given phone number, with fields for a verification code and a
 * new password plus send-code, confirm and cancel buttons. Each button only forwards to
 * PasswordListener when one is set, and none of them dismisses the dialog, so the listener handles
 * closing, code sending and submission. The phone number passed to the constructor is shown in
 * phoneView during onCreate. Both submit and send-code read it back from that view rather than
 * from the field.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.util.MResource;

// 设置密码弹窗
public class PasswordDialog extends AlertDialog {
    public Context context;
    public View rootView;
    public TextView phoneView;
    public EditText codeInput;
    public TextView sendCodeButton;
    public EditText passwordInput;
    public TextView confirmButton;
    public TextView cancelButton;
    /**
     * Read only once, in bindViews; a later change to this field is neither shown nor submitted.
     */
    public String phoneNumber;
    public PasswordListener listener;

    public PasswordDialog(Context context, String phone) {
        super(context);
        this.context = context;
        this.phoneNumber = phone;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "layout", "dialog_set_pwd"), null);
        setContentView(rootView);

        bindViews();
        bindListeners();

        // These two window flags control whether the window takes focus and how it works with the
        // input method. Clearing them after the content is set lets the EditTexts receive keyboard
        // input.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    public final void bindViews() {
        phoneView = rootView.findViewById(MResource.getIdByName(context, "id", "phone"));
        passwordInput = rootView.findViewById(MResource.getIdByName(context, "id", "password"));
        codeInput = rootView.findViewById(MResource.getIdByName(context, "id", "m_yzm"));
        sendCodeButton = rootView.findViewById(MResource.getIdByName(context, "id", "send_msg"));
        cancelButton = rootView.findViewById(MResource.getIdByName(context, "id", "no_submit"));
        confirmButton = rootView.findViewById(MResource.getIdByName(context, "id", "yes_submit"));

        // 设置手机号显示
        phoneView.setText(phoneNumber);

        // 根据主题应用样式
        if (XZSDKAppService.getIsTypeTheme()) {
            cancelButton.setTextColor(MResource.getColor(context, "vh_color"));
            sendCodeButton.setTextColor(MResource.getColor(context, "vh_color"));
            cancelButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "no_ca_shape"));
            confirmButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "ca_shape"));
        } else {
            cancelButton.setTextColor(MResource.getColor(context, "xz_color"));
            sendCodeButton.setTextColor(MResource.getColor(context, "xz_color"));
            cancelButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "xz_nca_shape"));
            confirmButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "xz_ca_shape"));
        }
    }

    public final void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.doCancel();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // All three values are read at tap time and may be empty; the listener does
                    // any checking.
                    listener.onSubmit(
                            phoneView.getText().toString(),
                            codeInput.getText().toString(),
                            passwordInput.getText().toString()
                    );
                }
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The button itself is passed along so the listener can change that view while
                    // handling the request.
                    listener.onSendCode(phoneView.getText().toString(), sendCodeButton);
                }
            }
        });
    }

    public void setListener(PasswordListener listener) {
        this.listener = listener;
    }

    public interface PasswordListener {
        void doCancel();
        void onSubmit(String phone, String code, String password);
        void onSendCode(String phone, TextView button);
    }
}
