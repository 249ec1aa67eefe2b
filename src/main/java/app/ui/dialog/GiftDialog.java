/*
 * Shows the details of a game gift package: name, expiry time, gift text and usage text, along
 * with the app's own icon. Callers must set the four strings with setGiftInfo before the dialog is
 * shown, because onCreate inflates the layout and initViews copies the fields into the views only
 * once. Only the confirm button's background follows the theme, and pressing it dismisses the
 * dialog.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.AppIconUtil;

import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.util.MResource;

public class GiftDialog extends AlertDialog{
	
	public String gameName;                     //游戏名称
	
	/**
	 * Shown after a fixed valid-until prefix; a null value appears as the text "null" through
	 * string concatenation.
	 */
	public String expireTime;                  //过期时间
	
	public String giftExplain;                  //礼包说明
	
	public String userExplain;                  //使用说明

	public View dialogView;

	public Context context;
	
	public GiftDialog(Context context) {
		
		super(context);
		
		this.context = context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		dialogView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "dialog_gift"), null, false);
		setContentView(dialogView);
		
		initViews();
		
		// Tapping outside or pressing back also closes the dialog, not just the confirm button.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		// Clears the flags that keep the window from taking focus and keyboard input.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}

	public final void initViews() {
		
		ImageView imgView = (ImageView) dialogView.findViewById(MResource.getIdByName(context, "id", "game_image"));
		
		TextView nameTextView = (TextView) dialogView.findViewById(MResource.getIdByName(context, "id", "game_name"));
		
		TextView timeTextView = (TextView) dialogView.findViewById(MResource.getIdByName(context, "id", "game_time"));
		
		TextView giftTextView = (TextView) dialogView.findViewById(MResource.getIdByName(context, "id", "gift_explain"));
		
		TextView userTextView= (TextView) dialogView.findViewById(MResource.getIdByName(context, "id", "user_explain"));
		
		TextView confirmButton = (TextView) dialogView.findViewById(MResource.getIdByName(context, "id", "confirm"));

		nameTextView.setText(gameName);
		
		timeTextView.setText("有效期至:"+expireTime);
		
		giftTextView.setText(giftExplain);
		
		userTextView.setText(userExplain);
		
		// The picture comes from AppIconUtil using the dialog's context, not from the gift data.
		Bitmap bitmap = AppIconUtil.getAppIcon(context);
		
		imgView.setImageBitmap(bitmap);

		if(XZSDKAppService.getIsTypeTheme()){

			confirmButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "fg_login"));
		}
		else{

			confirmButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "xz_fg_login"));
		}
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dismiss();
			}
		});
	}

	/**
	 * Only stores the values; calling it after the dialog has been created does not update views
	 * that are already filled.
	 */
	public void setGiftInfo(String gameName, String expireTime, String giftExplain, String userExplain){
		
		this.gameName = gameName;
		this.expireTime = expireTime;
		this.giftExplain = giftExplain;
		this.userExplain = userExplain;
		
	}
}
