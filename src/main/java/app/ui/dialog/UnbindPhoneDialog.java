/*
 * Runs a phone verification form with a phone number, an SMS code and, for one title, a password.
 * If a phone is passed in, it is shown masked and read-only, and the full stored number is what
 * the callbacks receive; otherwise the number typed into the field is used. onCreate inflates the
 * layout, initViews looks up the views and sets theme and visibility, and setClickListeners sends
 * the three buttons to a Callback, doing nothing while no callback is set.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.util.MResource;

public class UnbindPhoneDialog extends AlertDialog{
	
	public Context context;                     //上下文
	
	/**
	 * Shown as the dialog's title, and also decides whether the password field is visible.
	 */
	public String title;                         //标题
	
	/**
	 * The full number; the field only ever shows a masked copy of it.
	 */
	public String phone;                         //手机号码
	
	public View dialogView;                      //试图
	
	public TextView submitButton;                   //提交按钮
	
	public TextView sendCodeButton;                 //发送验证码

	public TextView cancelButton;                   //取消按钮
	
	public EditText phoneInput;                  //手机号码输入框
	
	public EditText passwordInput;               //密码输入框
	
	public EditText codeInput;                   //验证码输入框

	public Callback listener;                    //监听
	
	public UnbindPhoneDialog(Context context, String title, String phone){
			
		super(context);
		
		this.context = context;
		
		this.title = title;
		
		this.phone = phone;
	}
	
	public static interface Callback{

		void doCancel();                          //关闭界面

		void onSubmit(String phone, String code, String password);    //提交验证码

		/**
		 * The button itself is passed, so the receiver can update it.
		 */
		void onSendCode(String phone, TextView button);               //发送验证码
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		dialogView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "dialog_unbindphone"), null);
		setContentView(dialogView);

		initViews();
		
		setClickListeners();
		
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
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

					// With a known phone, the masked text in the field is ignored and the stored
					// full number is sent instead.
					if(TextUtils.isEmpty(phone)){

						listener.onSubmit(phoneInput.getText().toString(), codeInput.getText().toString(),
								passwordInput.getText().toString());
					}
					else{

						listener.onSubmit(phone, codeInput.getText().toString(),
								passwordInput.getText().toString());
					}
				}
			}
		});

		sendCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(listener != null){

					if(TextUtils.isEmpty(phone)){

						listener.onSendCode(phoneInput.getText().toString(), sendCodeButton);
					}
					else{

						listener.onSendCode(phone, sendCodeButton);
					}
				}
			}
		});
	}

	public void setListener(Callback listener){

		this.listener = listener;
	}
	
	public final void initViews() {

		phoneInput = (EditText) dialogView.findViewById(MResource.getIdByName(context, "id", "phone"));

		((TextView)dialogView.findViewById(MResource.getIdByName(context, "id", "title"))).setText(title);
		
		passwordInput = (EditText) dialogView.findViewById(MResource.getIdByName(context, "id", "password"));
		
		codeInput = (EditText) dialogView.findViewById(MResource.getIdByName(context, "id", "m_yzm"));

		sendCodeButton = (TextView) dialogView.findViewById(MResource.getIdByName(context, "id", "send_msg"));
		cancelButton = (TextView) dialogView.findViewById(MResource.getIdByName(context, "id", "no_submit"));
		submitButton = (TextView) dialogView.findViewById(MResource.getIdByName(context, "id", "yes_submit"));

		if (XZSDKAppService.getIsTypeTheme()){

			cancelButton.setTextColor(MResource.getColor(context, "vh_color"));
			sendCodeButton.setTextColor(MResource.getColor(context, "vh_color"));
			cancelButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "no_ca_shape"));
			submitButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "ca_shape"));

		}else{

			cancelButton.setTextColor(MResource.getColor(context, "xz_color"));
			sendCodeButton.setTextColor(MResource.getColor(context, "xz_color"));
			cancelButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "xz_nca_shape"));
			submitButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "xz_ca_shape"));
		}

		// A null or empty phone leaves the field editable so the user can type a number.
		if(TextUtils.isEmpty(phone)){
			
			phoneInput.setEnabled(true);
		}
		else{

			try {
				// Keeps the first three characters and those at indexes 8 to 10, replacing five
				// characters with stars: "13812345678" becomes "138*****678".
				String maskedPhone = phone.substring(0, 3) + "*****" + phone.substring(8, 11);

				phoneInput.setText(maskedPhone);

				phoneInput.setEnabled(false);
			}
			catch (Exception e){}
		}
		
		// Only the bind-new-phone title shows the password input; any other title hides it, and it
		// takes no space.
		if("绑定新手机".equals(title)){
			
			passwordInput.setVisibility(View.VISIBLE);
		}
		else{
			
			passwordInput.setVisibility(View.GONE);
		}
	}
}
