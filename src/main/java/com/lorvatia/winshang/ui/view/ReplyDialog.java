/*
 * Collects a reply in a bottom-anchored, full-width dialog whose hint names the object being
 * commented on. On send it checks the minimum length. It then hands the text to the listener given
 * to the constructor, which must be non-null because it is called unchecked. The dialog closes
 * itself two seconds later.
 */
package com.lorvatia.winshang.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.config.Parameter;

public class ReplyDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private EditText et_comment;
	private Button btn_send;
	private String commentObject;
	private OnReplySendListener mOnReplySendListener;

	public ReplyDialog(Context context, String commentObject,
			OnReplySendListener l) {
		super(context, R.style.Dialog_Defalut);

		this.context = context;
		this.commentObject = commentObject;
		mOnReplySendListener = l;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			String message = et_comment.getText().toString();
			// length counts UTF-16 chars; with a minimum of N, a text of N-1 chars shows the
			// warning and leaves the dialog open for editing.
			if (message.length() < Parameter.COMMENT_LENGTH_MIN) {
				MessageDialog.make(context,MessageDialog.COMMENT_LENGTH_MIN);
			} else {
				// Disabling the button stops a second tap from sending the same text during the
				// two-second wait before dismissal.
				btn_send.setEnabled(false);
				mOnReplySendListener.onSend(message);
				// This Handler is bound to the looper of the thread handling the click, so the
				// delayed dismiss runs on the UI thread.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						dismiss();
					}
				}, 2000);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_comment_pop);
		et_comment = (EditText) findViewById(R.id.et_message);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		
		et_comment.setHint("评论" + "  " + commentObject + "  " + "发表的内容");

		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(p);

	}
	
	public interface OnReplySendListener{
		public void onSend(String comment);
	}
}
