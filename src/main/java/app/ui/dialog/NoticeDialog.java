/*
 * Shows a fixed-text notice dialog whose wording and visible buttons depend on mode, and reports
 * taps through NoticeListener. createAndShow builds the dialog, configures its window, shows it
 * and stores it in a static field that getCurrent returns, so other code can reach the last dialog
 * shown. onCreate runs bindViews before bindListeners, because the listeners are attached to views
 * that bindViews looks up. Cancel and info taps call doCancel and then dismiss, while confirm only
 * calls onConfirm and leaves closing to the listener.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.util.MResource;

// 提示弹窗
public class NoticeDialog extends AlertDialog {
    public Context context;
    public View rootView;
    /**
     * Set once in the constructor and read during onCreate, so changing it after the first show
     * has no effect; any value other than 1 or 2, such as 0 or 3, takes the last branch.
     */
    public int mode; // 1-小号说明, 2-切换账号提示, 其他-关闭悬浮窗提示
    public TextView confirmButton;
    public TextView cancelButton;
    public TextView infoButton;
    public NoticeListener listener;

    /**
     * This holds only the most recent dialog from createAndShow.
     */
    public static NoticeDialog currentInstance;

    public NoticeDialog(Context context, int mode) {
        super(context);
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "layout", "sdk_submit"), null);
        setContentView(rootView);
        bindViews();
        bindListeners();
    }

    public final void bindViews() {
        TextView nameView = rootView.findViewById(MResource.getIdByName(context, "id", "name"));
        TextView contentView = rootView.findViewById(MResource.getIdByName(context, "id", "content"));
        infoButton = rootView.findViewById(MResource.getIdByName(context, "id", "ino"));
        LinearLayout buttonGroup = rootView.findViewById(MResource.getIdByName(context, "id", "isBt"));
        cancelButton = rootView.findViewById(MResource.getIdByName(context, "id", "no_submit"));
        confirmButton = rootView.findViewById(MResource.getIdByName(context, "id", "yes_submit"));

        // 根据主题应用样式
        if (XZSDKAppService.getIsTypeTheme()) {
            cancelButton.setTextColor(MResource.getColor(context, "vh_color"));
            infoButton.setTextColor(MResource.getColor(context, "vh_color"));
            cancelButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "no_ca_shape"));
            confirmButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "ca_shape"));
        } else {
            cancelButton.setTextColor(MResource.getColor(context, "xz_color"));
            infoButton.setTextColor(MResource.getColor(context, "xz_color"));
            cancelButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "xz_nca_shape"));
            confirmButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "xz_ca_shape"));
        }

        // 根据模式设置不同的文本
        if (mode == 1) {
            // 小号说明
            infoButton.setVisibility(View.VISIBLE);
            buttonGroup.setVisibility(View.GONE);
            nameView.setText("提示");
            contentView.setText("1.同一游戏，您最多可创建10个小号  2.每个小号各自独立，等于同一平台账号里面每个游戏可创建多个子账号");
        } else if (mode == 2) {
            // 切换账号提示
            nameView.setText("切换账号");
            contentView.setText("确定切换账号?");
            infoButton.setVisibility(View.GONE);
            buttonGroup.setVisibility(View.VISIBLE);
        } else {
            // 关闭悬浮窗提示
            nameView.setText("提示");
            contentView.setText("确定关闭悬浮窗?关闭后需要重新启动游戏才能显示悬浮窗");
            infoButton.setVisibility(View.GONE);
            buttonGroup.setVisibility(View.VISIBLE);
        }
    }

    public final void bindListeners() {
        // Each handler calls the listener without a null check, so setListener has to be called
        // before the user can tap any button.
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // doCancel runs before dismiss, so the dialog is still showing when the listener
                // is told of the cancel.
                listener.doCancel();
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.doCancel();
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike cancel, confirm leaves the dialog open; the listener has to dismiss it,
                // for example through getCurrent().
                listener.onConfirm();
            }
        });
    }

    public void setListener(NoticeListener listener) {
        this.listener = listener;
    }

    public interface NoticeListener {
        void doCancel();
        void onConfirm();
    }

    public static NoticeDialog createAndShow(Context context, int mode) {
        // Replaces any earlier instance in the static field without dismissing that earlier
        // dialog.
        currentInstance = new NoticeDialog(context, mode);
        // Taps outside no longer close the dialog, but back still cancels it, because
        // setCancelable is not changed here, and doing so does not call doCancel.
        currentInstance.setCanceledOnTouchOutside(false);
        currentInstance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // WRAP_CONTENT in both directions sizes the window to the inflated layout instead of the
        // default dialog width.
        currentInstance.getWindow().setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        currentInstance.show();
        return currentInstance;
    }

    /**
     * Returns null until createAndShow has run once; a dialog built directly with the constructor
     * is never stored here.
     */
    public static NoticeDialog getCurrent() {
        return currentInstance;
    }
}
