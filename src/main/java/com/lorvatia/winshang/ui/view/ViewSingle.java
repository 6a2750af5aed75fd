/*
 * One list filling the panel's width. addList replaces its rows, and a tap passes the tapped row's
 * text to the listener set by setOnSelectListener.
 */
package com.lorvatia.winshang.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvatia.winshang.R;

import java.util.ArrayList;
import java.util.List;

/** A one-level choice panel of ExpandTabView: a tapped row reports its text. */
public class ViewSingle extends LinearLayout {

	private ArrayAdapter<String> mAdapter;
	private OnSelectListener mListener;

	public ViewSingle(Context context) {
		super(context);
		setBackgroundResource(R.color.white);
		// A modifiable list is passed so that clear and addAll in addList work.
		mAdapter = new ArrayAdapter<String>(context, R.layout.view_list_item_text, new ArrayList<String>());
		ListView listView = new ListView(context);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener is read at tap time, so setting it any time before the first tap is
				// enough.
				mListener.getValue(mAdapter.getItem(position));
			}
		});
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void addList(List<String> list) {
		// Clearing first makes addList a full replace rather than an append.
		mAdapter.clear();
		mAdapter.addAll(list);
	}

	public void setOnSelectListener(OnSelectListener l) {
		mListener = l;
	}

	public interface OnSelectListener {
		void getValue(String showText);
	}
}
