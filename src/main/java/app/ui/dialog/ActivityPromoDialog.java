/*
 * Shows a promotional dialog whose picture and captions depend on a type string, and whose button
 * opens a companion app or a web link. onCreate inflates the layout by name, then initViews looks
 * up the views, colours them for one of two themes chosen by XZSDKAppService.getIsTypeTheme, and
 * fills in the text and image for the type. createAndShow builds, configures and shows the dialog
 * in one call. On a submit click the theme is checked again, and an installed app package for that
 * theme is launched, or else targetUrl is opened in a viewing activity.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.DisplayUtil;
import app.net.SdkUtil;

import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.util.MResource;

public class ActivityPromoDialog extends AlertDialog{
	/**
	 * "money", "game", "deal" or "activity" selects the content; any other value leaves the
	 * layout's own image and text.
	 */
	public String type;
	/**
	 * Opened only when the app package for the current theme is not installed.
	 */
	public String targetUrl;
	/**
	 * The arrow views are made visible only for the "game" and "deal" types.
	 */
	public ImageView leftArrow;
	public ImageView rightArrow;
	public Context context;
	public View dialogView;

	public ActivityPromoDialog(Context context, String type, String targetUrl){
		super(context);
		this.context = context;
		this.type = type;
		this.targetUrl = targetUrl;
	}

	/**
	 * Static and synchronized on the class; returns the dialog already shown, so the caller can
	 * dismiss it later.
	 */
	public synchronized static ActivityPromoDialog createAndShow(Context context, String type, String targetUrl){
		ActivityPromoDialog dialog = new ActivityPromoDialog(context, type, targetUrl);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return dialog;
	}

	/**
	 * Needs dialogView to be inflated already, which onCreate does before calling this.
	 */
	public void initViews() {

		dialogView.findViewById(MResource.getIdByName(context, "id", "back")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Declare components of layout
		TextView submitButton = (TextView) dialogView.findViewById(MResource.getIdByName(context, "id", "submit"));
		TextView title = (TextView) dialogView.findViewById(MResource.getIdByName(context, "id", "title"));
		ImageView imageView = (ImageView) dialogView.findViewById(MResource.getIdByName(context, "id", "vh_image_View"));
		TextView textView1 = (TextView) dialogView.findViewById(MResource.getIdByName(context, "id", "text1"));
		TextView textView2 = (TextView) dialogView.findViewById(MResource.getIdByName(context, "id", "text2"));
		ImageView comInImageView = (ImageView) dialogView.findViewById(MResource.getIdByName(context, "id", "com_in"));
		View circleView1 = dialogView.findViewById(MResource.getIdByName(context, "id", "view1"));
		View circleView2 = dialogView.findViewById(MResource.getIdByName(context, "id", "view2"));
		leftArrow = (ImageView) dialogView.findViewById(MResource.getIdByName(context, "id", "mLeft1"));
		rightArrow = (ImageView) dialogView.findViewById(MResource.getIdByName(context, "id", "mLeft2"));
		boolean isTypeTheme = XZSDKAppService.getIsTypeTheme();

		// One theme uses the vh colour and blue circle shapes, the other the xz resources; both
		// tint the same sdk_comin drawable.
		if (isTypeTheme){
			submitButton.setTextColor(MResource.getColor(context, "vh_color"));
			textView1.setTextColor(MResource.getColor(context, "vh_color"));
			textView2.setTextColor(MResource.getColor(context, "vh_color"));
			circleView1.setBackgroundResource(MResource.getIdByName(context, "drawable", "circle_shape_blue"));
			circleView2.setBackgroundResource(MResource.getIdByName(context, "drawable", "circle_shape_blue"));

			// DrawableCompat.wrap is applied before setTint so the tint also takes effect on
			// platform levels without native drawable tinting.
			Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context,
					MResource.getIdByName(context, "drawable", "sdk_comin")));
			DrawableCompat.setTint(drawable, MResource.getColor(context, "vh_color"));
			comInImageView.setImageDrawable(drawable);

		}else{
			submitButton.setTextColor(MResource.getColor(context, "xz_color"));
			textView1.setTextColor(MResource.getColor(context, "xz_color"));
			textView2.setTextColor(MResource.getColor(context, "xz_color"));
			circleView1.setBackgroundResource(MResource.getIdByName(context, "drawable", "xz_circle_shape"));
			circleView2.setBackgroundResource(MResource.getIdByName(context, "drawable", "xz_circle_shape"));

			Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context,
					MResource.getIdByName(context, "drawable", "sdk_comin")));
			DrawableCompat.setTint(drawable, MResource.getColor(context, "xz_color"));
			comInImageView.setImageDrawable(drawable);
		}

		// The four type checks are separate ifs, but only one can match because each compares the
		// same string.
		if ("money".equals(type)){
			if (isTypeTheme){
				imageView.setImageResource(MResource.getIdByName(context, "drawable", "money"));

			}else{
				imageView.setImageResource(MResource.getIdByName(context, "drawable", "xz_money"));
			}

			title.setText("任务赚金");
			textView1.setText("每日做任务");
			textView2.setText("免费送充值");
		}

		if ("game".equals(type)){
			if (isTypeTheme){
				imageView.setImageResource(MResource.getIdByName(context, "drawable", "deal"));

			}else{
				imageView.setImageResource(MResource.getIdByName(context, "drawable", "xz_deal"));
			}

			title.setText("转区转游");
			textView1.setText("转区转游怕吃亏？");
			textView2.setText("老区充值可转至新角色");
			// The captions get a fixed width of 180 dp, converted to pixels for the screen
			// density, only for the types that also show arrows.
			textView1.setWidth(DisplayUtil.dpToPx(context, 180));
			textView2.setWidth(DisplayUtil.dpToPx(context, 180));
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.VISIBLE);
		}

		if ("deal".equals(type)){
			if (isTypeTheme){
				imageView.setImageResource(MResource.getIdByName(context, "drawable", "money_activity"));

			}else{
				imageView.setImageResource(MResource.getIdByName(context, "drawable", "xz_deal_money"));
			}

			title.setText("账号交易");
			textView1.setText("闲置角色可交易可回收");
			textView2.setText("游戏投入超保值");
			textView1.setWidth(DisplayUtil.dpToPx(context, 180));
			textView2.setWidth(DisplayUtil.dpToPx(context, 180));
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.VISIBLE);
		}

		if ("activity".equals(type)){
			if (isTypeTheme){
				imageView.setImageResource(MResource.getIdByName(context, "drawable", "vh_activity"));

			}else{
				imageView.setImageResource(MResource.getIdByName(context, "drawable", "xz_activity"));
			}

			title.setText("优惠活动");
			textView1.setText("优惠活动天天有");
			textView2.setText("超高福利享不停");
		}

		// Set up callback
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The theme is read again at click time rather than reusing the value from when
				// the views were coloured.
				if (XZSDKAppService.getIsTypeTheme()){
					if (SdkUtil.isPluginInstalled(context, "com.vhyx.btbox")) {
						SdkUtil.launchApp(context, "com.vhyx.btbox");
					}else {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						// NEW_TASK lets the activity start even when context is not an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Uri uri = Uri.parse(targetUrl);
						intent.setData(uri);
						context.startActivity(intent);
					}

				}else {
					if (SdkUtil.isPluginInstalled(context, "com.ijzd.gamebox")) {
						SdkUtil.launchApp(context, "com.ijzd.gamebox");
					}else {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Uri uri = Uri.parse(targetUrl);
						intent.setData(uri);
						context.startActivity(intent);
					}
				}

			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated without a parent; the root is attached by setContentView below.
		dialogView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "dialog_money"), null);
		// initViews only works on dialogView, so it can run before the view is set as content.
		initViews();
		setContentView(dialogView);
	}
}
