/*
 * make builds the dialog, sets its optional title field and shows it. onCreate runs on the first
 * show and copies title and message into the layout, so the title must be set before show. The
 * window is centered and stretched to full width. Both buttons route to onClick, which dismisses
 * first and then calls the OK listener or, when one was given, the cancel listener.
 */
package com.lorvatia.winshang.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvatia.winshang.R;

/** The app's confirm dialog: a message with OK and Cancel; each button dismisses, then tells its listener. */
public class AlertDialog extends Dialog implements View.OnClickListener {

	private String title;
	private String message;
	private OnOkClickListener mOkListener;
	private OnCancelClickListener mCancelListener;

	public static void make(Context context, String title, String message, OnOkClickListener ok,
			OnCancelClickListener cancel) {
		AlertDialog dialog = new AlertDialog(context, message, ok, cancel);
		// Set before show so that onCreate sees it, since the constructor takes no title.
		dialog.title = title;
		dialog.show();
	}

	public AlertDialog(Context context, String message, OnOkClickListener ok, OnCancelClickListener cancel) {
		super(context, R.style.Dialog_Defalut);
		this.message = message;
		mOkListener = ok;
		mCancelListener = cancel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_alert_dialog);
		// With no title, the title view keeps the visibility given in the layout.
		if (title != null) {
			TextView tv_title = (TextView) findViewById(R.id.tv_title);
			tv_title.setText(title);
			tv_title.setVisibility(View.VISIBLE);
		}
		((TextView) findViewById(R.id.tv_message)).setText(message);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);

		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// MATCH_PARENT replaces the default width of the dialog theme.
		p.width = LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(p);
	}

	@Override
	public void onClick(View v) {
		// Dismissing first means a listener that opens another dialog acts after this one is
		// already gone.
		dismiss();
		// Any other clicked view, which is the cancel button, goes to the cancel listener instead,
		// and that listener may be null.
		if (v.getId() == R.id.btn_ok) {
			mOkListener.onClick();
		} else if (mCancelListener != null) {
			mCancelListener.onClick();
		}
	}

	public interface OnOkClickListener {
		void onClick();
	}

	public interface OnCancelClickListener {
		void onClick();
	}
}
