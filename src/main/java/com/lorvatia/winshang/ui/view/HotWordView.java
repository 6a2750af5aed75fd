/*
 * setHotWord clears the view and stacks one HotKeyword per word. A tap on any item passes that
 * item's text to the listener set through setOnClickHotWordListener.
 */
package com.lorvatia.winshang.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

/** Shows the hot keywords one under the other and hands a tapped word to its listener. */
public class HotWordView extends LinearLayout {

	private OnClickHotWordListener mListener;

	public HotWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setOnClickHotWordListener(OnClickHotWordListener l) {
		mListener = l;
	}

	public void setHotWord(List<String> words) {
		remove();
		for (String word : words) {
			HotKeyword item = new HotKeyword(getContext(), word);
			item.setOnHotClick(new HotKeyword.OnHotKeyWordsListener() {

				@Override
				public void onClick(String text) {
					// The listener is read at tap time, so it can be set after setHotWord.
					mListener.onClickHotWord(text);
				}
			});
			addView(item);
		}
	}

	public void remove() {
		removeAllViews();
	}
}
