/*
 * setValue builds a horizontal bar of equal-width tabs, followed by one hidden panel per tab,
 * pairing titles and views by index. mOpen holds the index of the visible panel, or -1 for none. A
 * tab tap opens its panel through open, which first closes any other panel. Tapping the open tab,
 * or calling onPressBack, hides that panel and restores the tab colour.
 */
package com.lorvatia.winshang.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.winshang.R;

import java.util.ArrayList;
import java.util.List;

/** The filter bar of the lists: one tab per title; a tab opens its panel below the bar, a second tap closes it. */
public class ExpandTabView extends LinearLayout {

	private List<TextView> mTabs = new ArrayList<TextView>();
	private List<View> mPanels = new ArrayList<View>();
	private int mOpen = -1;

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setValue(List<String> titles, ArrayList<View> views) {
		LinearLayout bar = new LinearLayout(getContext());
		bar.setOrientation(HORIZONTAL);
		bar.setBackgroundResource(R.color.white);
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// 12 dp in pixels, used as the top and bottom padding of each tab; at density 2.0 that is
		// 24 px.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < titles.size(); i++) {
			// Copied into a final local so that each listener keeps its own tab's index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setPadding(0, padding, 0, padding);
			tab.setTextColor(getResources().getColor(R.color.tab_text));
			tab.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mOpen == position) {
						onPressBack();
					} else {
						open(position);
					}
				}
			});
			// Width 0 with weight 1 gives every tab an equal share of the bar.
			bar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			mTabs.add(tab);

			// views needs at least as many entries as titles, matched by index.
			View panel = views.get(i);
			panel.setVisibility(GONE);
			addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			mPanels.add(panel);
		}
	}

	private void open(int position) {
		// Closing first keeps at most one panel open.
		onPressBack();
		mOpen = position;
		mTabs.get(position).setTextColor(getResources().getColor(R.color.text_blue));
		mPanels.get(position).setVisibility(VISIBLE);
	}

	/**
	 * Returns whether a panel was closed, so a caller can decide whether a back press was used up.
	 */
	public boolean onPressBack() {
		if (mOpen < 0) {
			return false;
		}
		mTabs.get(mOpen).setTextColor(getResources().getColor(R.color.tab_text));
		mPanels.get(mOpen).setVisibility(GONE);
		mOpen = -1;
		return true;
	}

	public String getTitle(int position) {
		return mTabs.get(position).getText().toString();
	}

	public void setTitle(String title, int position) {
		mTabs.get(position).setText(title);
	}
}
