/*
 * Shows a short message dialog that dismisses itself after a delay, 2000 ms unless setDuration
 * changes it, or when its root layout is tapped. show applies the current message text and
 * schedules message 0 on the dialog's handler, whose handling dismisses the dialog. The string
 * constants are ready-made texts for callers of make.
 */
package com.lorvatia.winshang.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvatia.winshang.R;

public class MessageDialog extends Dialog implements View.OnClickListener {

	private String message;
	private TextView tv_message;
	private int mLayoutResId;
	private long mDelay;
	private Context context;
	public static final String SEND_SUCCESS = "发送成功!";
	public static final String SEND_FAILED = "发送内失败，内容不能为空!";
	public static final String SEND_NONULL = "发送内容不能为空....";

	public static final String PORTRAIN_SUCCESS = "头像已更新";
	public static final String PORTRAIN_FAILED = "头像更新失败";
	
	public static final String ERR_CHECK_CODE = "校验码错误";
	public static final String NICKNAME_SUCCESS = "昵称修改成功";
	public static final String NICKNAME_FAILED = "昵称修改失败";
	
	public static final String UNLOGIN = "用户未登陆，请登录后使用。";
	public static final String UNCHANGED = "资料未更改";
	
	public static final String ERROR_ID = "错误:无法获取文章Id";
	public static final String COMMENT_LENGTH_MIN = "请输入不少于4个字符内容";
	
	public static void make(Context context, String message) {
		new MessageDialog(context, message).show();
	}

	public MessageDialog(Context context, String message, int layoutResID) {
		super(context, R.style.MessageDialogStyle);
		this.context = context;
		this.message = message;
		mDelay = 2000;
		mLayoutResId = layoutResID;
	}

	public MessageDialog(Context context) {
		this(context, "", R.layout.dialog_message);
	}

	public MessageDialog(Context context, int layoutResID) {
		this(context, "", layoutResID);
	}

	public MessageDialog(Context context, String message) {
		this(context, message, R.layout.dialog_message);
	}

	/**
	 * Created with the dialog, so it runs on the looper of the thread that built the dialog; any
	 * message it receives dismisses the dialog.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			dismiss();
		}
		
	};

	@Override
	public void onClick(View v) {
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(mLayoutResId);
		// Tapping anywhere on the layout root closes the dialog early through onClick.
		findViewById(R.id.layout_dialog_message).setOnClickListener(this);
		
		tv_message = (TextView) findViewById(R.id.tv_message);

		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		dialogWindow.setAttributes(p);

	}

	public void setDuration(long duration) {
		mDelay = duration;
	}

	/**
	 * Only stores the text; the view is updated on the next show.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public void show() {
		// super.show runs onCreate on the first display, so tv_message is found before setText
		// uses it.
		super.show();

		tv_message.setText(message);

		// Clearing any pending dismissal first means a repeated show restarts the full delay
		// instead of closing at the old deadline.
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, mDelay);
	}
}
