/*
 * Shows a full-screen guide image as a dialog. The type given at construction chooses between two
 * pictures. Tapping the image closes the dialog.
 */
package com.lorvatia.winshang.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorvatia.winshang.R;

public class Project_guide extends Dialog implements View.OnClickListener {
	private ImageView image;
	private Integer Type;

	public Project_guide(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public Project_guide(Context context, Integer type) {
		super(context, R.style.Dialog_Transparent);
		Type = type;
	}

	public static void make(Context context, Integer Type) {
		Project_guide pro = new Project_guide(context, Type);
		// Must come before show, because show runs onCreate and sets the content, and window
		// features can't be requested after that.
		pro.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pro.show();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.guide_dialog);
		super.onCreate(savedInstanceState);
		getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT);
		getWindow().setGravity(Gravity.CENTER);
		image = (ImageView) findViewById(R.id.image);
		image.setOnClickListener(this);
		// Type 0 selects the first guide image; any other value, such as 1 or 5, selects the
		// second.
		if (Type == 0) {
			image.setBackgroundResource(R.drawable.guide1);
		} else {
			image.setBackgroundResource(R.drawable.guide2);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the image has this listener, so tapping it dismisses the guide.
		case R.id.image:
			this.dismiss();
			break;

		default:
			break;
		}

	}
}
