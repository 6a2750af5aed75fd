/*
 * Shows a centered progress dialog with an optional message. Nothing here schedules a dismissal,
 * so it stays open until it is dismissed or cancelled. The text is stored by the constructor or by
 * setMessage and written to the view on each show.
 */
package com.lorvatia.winshang.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvatia.winshang.R;

public class ProgressDialog extends Dialog {

	private String message;
	private TextView tv_message;
	private Context context;
	public static final String REQUEST = "正在请求数据，请稍后...";
	public static final String LOGIN = "正在登录，请稍后...";
	public static final String COMMENT = "正在评论，请稍后...";
	public static final String SOMEPRAISE = "已赞";
	public static final String  REPEAT_SOMEPRAISE= "亲，你已经赞过啦！";
	public static final String PUBLISH = "正在发帖，请稍后...";
	public static final String ALTER_NICKNAME = "正在修改用户昵称，请稍后...";
	
	/**
	 * Keeps no reference to the dialog, so code calling this cannot dismiss it later.
	 */
	public static void make(Context context) {
		new ProgressDialog(context).show();
	}
	
	public static void make(Context context, String message) {
		new ProgressDialog(context, message).show();
	}
	

	public ProgressDialog(Context context) {
		super(context, R.style.ProgressDialogStyle);
		this.context = context;
	}

	public ProgressDialog(Context context, String message) {
		super(context, R.style.ProgressDialogStyle);
		this.context = context;
		this.message = message; 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_progress);
		// Taps outside the dialog no longer close it; other cancel paths keep their defaults.
		setCanceledOnTouchOutside(false);
		
		tv_message = (TextView) findViewById(R.id.tv_message);

		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		dialogWindow.setAttributes(p);

	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public void show() {
		super.show();

		// Runs after super.show, which creates the views on the first display, so the latest
		// setMessage text appears each time.
		tv_message.setText(message);
	}
}
