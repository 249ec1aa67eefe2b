/*
 * Shows a non-cancelable dialog with a text field and two buttons, and hands the typed text or a
 * cancel to a PayListener. getInstance builds the dialog and calls show(), which runs onCreate.
 * onCreate inflates the layout that MResource finds by name, then initView looks up the widgets,
 * styles them for the active theme and attaches the click handlers. The listener is read at click
 * time, so setClickListener may be called after getInstance.
 */
package com.sdk.ijzd.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.domain.PayListener;
import com.sdk.ijzd.util.MResource;

public class Pay_Dialog extends AlertDialog {
	public PayListener payListener;
	public EditText amountInput;// 点券内容
	public TextView mNO, mYes;
	public View view;
	public Context mContext;

	public Pay_Dialog(Context context) {
		super(context);
		mContext = context;
	}


	/**
	 * Cancelable and outside-touch are both off, so the dialog closes only when something calls
	 * dismiss(). Neither button handler here does so.
	 */
	public static Pay_Dialog getInstance(Context context) {
		
			Pay_Dialog dialog = new Pay_Dialog(context);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			// 允许输入框获取焦点并弹出软键盘
			dialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			return dialog;
	
	}

	private void initListener() {
		mNO.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks do nothing until a listener is set.
				if (payListener != null) {
					payListener.doCancel();// 取消监听
				}
			}
		});

		mYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (payListener != null) {
					// The raw text goes through unchecked, so the listener may receive an empty
					// string.
					payListener.doSure(amountInput.getText().toString());// 确定监听
				}
			}
		});

	}

	private void initView() {
		amountInput = view.findViewById(MResource.getIdByName(mContext, "id", "content"));// 点券内容
		mNO = view.findViewById(MResource.getIdByName(mContext, "id", "no_submit"));
		mYes = view.findViewById(MResource.getIdByName(mContext, "id", "yes_submit"));
		// 关联按钮颜色
		if (XZSDKAppService.getIsTypeTheme()) {
			mNO.setTextColor(MResource.getColor(mContext, "vh_color"));
			mNO.setBackgroundResource(MResource.getIdByName(mContext,
					"drawable", "no_ca_shape"));
			mYes.setBackgroundResource(MResource.getIdByName(mContext,
					"drawable", "ca_shape"));

		} else {
			mNO.setTextColor(MResource.getColor(mContext, "xz_color"));
			mNO.setBackgroundResource(MResource.getIdByName(mContext,
					"drawable", "xz_nca_shape"));
			mYes.setBackgroundResource(MResource.getIdByName(mContext,
					"drawable", "xz_ca_shape"));

		}

		initListener();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		view = LayoutInflater.from(mContext).inflate(
				MResource.getIdByName(mContext, "layout", "pay_dialog"), null);
		setContentView(view);
		
		initView();// 初始化界面
		
		initListener();// 控件监听事件
	}
	
	public void setClickListener(PayListener listener) {
		payListener = listener;
	}

}
