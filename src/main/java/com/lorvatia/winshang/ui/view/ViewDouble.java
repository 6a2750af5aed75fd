/*
 * addList takes the group names and, keyed by group position, the item names of each group. The
 * left list shows the groups and the right list shows the items of one group. Tapping a group
 * swaps the right list to its items; if it has none, the group name itself is reported. Tapping an
 * item reports the item name to the same OnSelectListener.
 */
package com.lorvatia.winshang.ui.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvatia.winshang.R;

import java.util.ArrayList;
import java.util.List;

/** A two-level choice panel of ExpandTabView: groups on the left, the tapped group's items on the right. */
public class ViewDouble extends LinearLayout {

	private ArrayAdapter<String> mGroupAdapter;
	private ArrayAdapter<String> mChildAdapter;
	/**
	 * Keys are group positions, and every group needs an entry, even an empty list.
	 */
	private SparseArray<List<String>> mChildren;
	private OnSelectListener mListener;

	public ViewDouble(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setBackgroundResource(R.color.white);
		mGroupAdapter = new ArrayAdapter<String>(context, R.layout.view_list_item_text, new ArrayList<String>());
		mChildAdapter = new ArrayAdapter<String>(context, R.layout.view_list_item_text, new ArrayList<String>());

		ListView groupList = new ListView(context);
		groupList.setAdapter(mGroupAdapter);
		groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showChildren(position);
				// A group with no items is itself the choice, so it is reported at once.
				if (mChildren.get(position).isEmpty()) {
					mListener.getValue(mGroupAdapter.getItem(position));
				}
			}
		});

		ListView childList = new ListView(context);
		childList.setAdapter(mChildAdapter);
		childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mListener.getValue(mChildAdapter.getItem(position));
			}
		});

		// Equal weights split the width in half between groups and items.
		addView(groupList, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(childList, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void addList(List<String> groups, SparseArray<List<String>> children) {
		mChildren = children;
		mGroupAdapter.clear();
		mGroupAdapter.addAll(groups);
		// Shows the first group's items at once, so the map needs an entry at position 0.
		showChildren(0);
	}

	public void setOnSelectListener(OnSelectListener l) {
		mListener = l;
	}

	private void showChildren(int group) {
		// Clearing first replaces the right-hand rows instead of appending to them.
		mChildAdapter.clear();
		mChildAdapter.addAll(mChildren.get(group));
	}

	public interface OnSelectListener {
		void getValue(String showText);
	}
}
