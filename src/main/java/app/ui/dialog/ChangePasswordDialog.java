/*
 * Collects an old password and a new one entered twice, and passes the three raw strings to a
 * Listener without checking them. onCreate inflates the layout, initViews finds the inputs and
 * buttons and applies one of two themes, and setClickListeners connects the buttons to the
 * listener. The dialog never dismisses itself; what happens on cancel or submit is up to the
 * listener.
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

public class ChangePasswordDialog extends AlertDialog{
	
	public Context context;                      //上下文
	
	public View dialogView;                      //试图 
	
	public TextView submitButton;                   //提交按钮
	
	public TextView cancelButton;                   //取消按钮
	
	public EditText oldPasswordInput;            //旧密码输入框
	
	public EditText newPasswordInput;            //新密码输入框
	
	public EditText confirmPasswordInput;        //确认密码输入框

	/**
	 * Set through setListener; while it is null, both buttons do nothing.
	 */
	public Listener listener;                    //监听
	
	public ChangePasswordDialog(Context context){
			
		super(context);
		
		this.context = context;	
		
	}
	
	public static interface Listener{

		void doCancel();                          //关闭界面

		/**
		 * Receives the text exactly as typed, empty strings included; checking that the two new
		 * passwords match is left to the receiver.
		 */
		void onSubmit(String oldPassword, String newPassword, String repeatNewPassword);   //提交
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		dialogView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "dialog_pwd"), null);
		setContentView(dialogView);
		
		// initViews must run before setClickListeners, because the listeners are attached to the
		// buttons it looks up.
		initViews();
		
		setClickListeners();
		
		// AlertDialog sets these flags when it has no views that take input; clearing them lets
		// the edit texts get focus and the keyboard.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Asks for the soft keyboard to be shown when the dialog opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);	
	}

	public final void setClickListeners() {

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(listener != null){

					listener.doCancel();
				}
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(listener != null){

					// The text is read at click time, so every edit made before pressing submit is
					// included.
					listener.onSubmit(oldPasswordInput.getText().toString(), newPasswordInput.getText().toString(),
							confirmPasswordInput.getText().toString());
				}
			}
		});
	}

	public void setListener(Listener listener){

		this.listener = listener;
	}
	
	public final void initViews() {
		
		oldPasswordInput = (EditText) dialogView.findViewById(MResource.getIdByName(context, "id", "old"));
		newPasswordInput = (EditText) dialogView.findViewById(MResource.getIdByName(context, "id", "new_password"));
		confirmPasswordInput = (EditText) dialogView.findViewById(MResource.getIdByName(context, "id", "new_password1"));
		
		cancelButton = (TextView) dialogView.findViewById(MResource.getIdByName(context, "id", "no_submit"));
		submitButton = (TextView) dialogView.findViewById(MResource.getIdByName(context, "id", "yes_submit"));

		// The theme picks vh or xz shapes; cancel also gets a text colour, while submit only gets
		// a background.
		if (XZSDKAppService.getIsTypeTheme()){

			cancelButton.setTextColor(MResource.getColor(context, "vh_color"));
			cancelButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "no_ca_shape"));
			submitButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "ca_shape"));

		}else{

			cancelButton.setTextColor(MResource.getColor(context, "xz_color"));
			cancelButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "xz_nca_shape"));
			submitButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "xz_ca_shape"));
		}
	}

}
