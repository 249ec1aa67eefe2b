/*
 * Shows an announcement dialog that back press and outside touches cannot close. The static show
 * builds a new dialog, remembers it as the shared instance and displays it. When the system
 * creates the dialog, onCreate inflates a layout looked up by name and hands off to initViews.
 * initViews picks the background from the theme flag, fills in the message and wires the close
 * icon. Tapping the close icon dismisses the dialog and then runs the registered CancelCallback.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.util.MResource;

public class NoticeDialog extends AlertDialog {
    public String message;
    public Context context;
    public View contentView;
    public TextView contentText;
    public ImageView closeButton;
    public static NoticeDialog instance;
    public CancelCallback callback;

    public NoticeDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    public interface CancelCallback {
        public void doCancel();
    }
    /**
     * Dismisses this dialog, then calls its callback, which throws if setCallback was never called.
     */
    public class CloseListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            dismiss();
            callback.doCancel();
        }
    }
    public static NoticeDialog show(Context context, String message) {
        // Each call replaces the stored instance, so getInstance returns only the most recently
        // shown dialog.
        instance = new NoticeDialog(context, message);
        // Together with setCancelable(false), this leaves the close icon as the only way for the
        // user to dismiss the dialog.
        instance.setCanceledOnTouchOutside(false);
        instance.setCancelable(false);
        instance.show();
        return instance;
    }

    public static NoticeDialog getInstance() {
        return instance;
    }


    /**
     * Needs context and contentView, which are set in onCreate. Calling this any earlier fails
     * with a NullPointerException on contentView.
     */
    public final void initViews() {
        RelativeLayout noteLayout = (RelativeLayout)contentView.findViewById(MResource.getIdByName(context, "id", "cms_note_rl"));
        if (XZSDKAppService.getIsTypeTheme()){
            noteLayout.setBackgroundResource(MResource.getIdByName(context,"drawable", "sdk_bulletin"));
        }else {
            noteLayout.setBackgroundResource(MResource.getIdByName(context,"drawable", "xz_sdk_bulletin"));

        }
        contentText  = (TextView)contentView.findViewById(MResource.getIdByName(context, "id", "dialog_tv_text"));
        // Appending "" turns a null message into the text "null" instead of passing null to
        // setText.
        contentText.setText(message + "");
        closeButton  = (ImageView)contentView.findViewById(MResource.getIdByName(context, "id", "cms_dialog_close"));
        closeButton.setOnClickListener(new CloseListener());
    }


    /**
     * Must be called before the user taps close, because CloseListener calls this callback with no
     * null check.
     */
    public void setCallback(CancelCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the context field from the dialog itself, since the constructor's context argument
        // is passed only to super.
        context = getContext();
        contentView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "vhyx_announcement")
                , null, false);
        setContentView(contentView);
        initViews();
    }
}
