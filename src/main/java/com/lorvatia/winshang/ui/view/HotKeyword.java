/*
 * Builds a clickable keyword item. The constructor inflates the row layout into this view and
 * shows the given text. Its click reports that same text to an optional listener.
 */
package com.lorvatia.winshang.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvatia.winshang.R;

public class HotKeyword extends RelativeLayout {

	private TextView tv_content;
	private String mText;
	private OnHotKeyWordsListener mHotKeyWordsListener;

	public HotKeyword(Context context, String text) {
		super(context);

		mText = text;
		init(context);
	}
	

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot set to true, the inflated row becomes a child of this layout, so
		// findViewById below can find it.
		inflater.inflate(R.layout.list_item_hot, this, true);
		
		tv_content = (TextView) findViewById(R.id.tv_hotword);
		tv_content.setText(mText);
		tv_content.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checked at click time, so a listener set after construction still receives
				// clicks; with none set, the click is ignored.
				if(mHotKeyWordsListener!=null){
					mHotKeyWordsListener.onClick(mText);
				}
			}
		});
	}

	
	public void setOnHotClick(OnHotKeyWordsListener l){
		mHotKeyWordsListener = l;
	}
	
	public interface OnHotKeyWordsListener{
		public void onClick(String text);
	}
}
