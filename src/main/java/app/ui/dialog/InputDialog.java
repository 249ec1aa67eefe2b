/*
 * Shows a custom-layout dialog with a title, one text field and confirm/cancel buttons, and
 * reports the outcome through InputListener. Callers set the title and button texts with setTitle
 * and setButtonTexts before the first show, because onCreate inflates the layout and bindViews
 * copies those fields into the views only once. Confirm passes the field's current text to
 * onConfirm, while the cancel button and the back key both call doCancel. Neither button dismisses
 * the dialog itself, so the listener decides when to close it.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.util.MResource;

// 带输入框的弹窗
public class InputDialog extends AlertDialog {
    /**
     * Kept for inflating the layout and for resolving resource ids by name through MResource.
     */
    public Context context;
    public View rootView;
    public TextView titleView;
    public TextView confirmButton;
    public TextView cancelButton;
    public EditText contentInput;
    public InputListener listener;

    /**
     * These texts are read only by bindViews during onCreate; a null leaves the view empty, and
     * changes made after the first show do not reach the views.
     */
    public String titleText;
    public String confirmText;
    public String cancelText;

    public InputDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is found by resource name at runtime, so every id looked up in bindViews must
        // exist in it, or findViewById returns null and the setText calls there throw.
        rootView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "sdk_add"), null);
        setContentView(rootView);

        bindViews();
        bindListeners();
    }

    public final void bindViews() {
        contentInput = rootView.findViewById(MResource.getIdByName(context, "id", "content"));
        cancelButton = rootView.findViewById(MResource.getIdByName(context, "id", "no_submit"));
        confirmButton = rootView.findViewById(MResource.getIdByName(context, "id", "yes_submit"));
        titleView = rootView.findViewById(MResource.getIdByName(context, "id", "title"));

        // 设置标题和按钮文字
        titleView.setText(titleText);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);

        // 根据主题应用样式
        if (XZSDKAppService.getIsTypeTheme()) {
            cancelButton.setTextColor(MResource.getColor(context, "vh_color"));
            cancelButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "no_ca_shape"));
            confirmButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "ca_shape"));
        } else {
            cancelButton.setTextColor(MResource.getColor(context, "xz_color"));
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
                    // Read at tap time, so the listener gets whatever is typed at that moment,
                    // possibly an empty string.
                    String inputContent = contentInput.getText().toString();
                    listener.onConfirm(inputContent);
                }
            }
        });
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    public interface InputListener {
        void doCancel();
        void onConfirm(String content);
    }

    // Builder方法
    public InputDialog setTitle(String title) {
        this.titleText = title;
        return this;
    }

    public InputDialog setButtonTexts(String confirmText, String cancelText) {
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back reports a cancel, before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && listener != null) {
            listener.doCancel();
        }
        return super.onKeyDown(keyCode, event);
    }
}
