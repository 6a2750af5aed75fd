/*
 * Base list adapter that keeps items in data and hands each row's BaseAdapterHelper and item to
 * the subclass's convert. getView either inflates layoutResId and tags the new row with a fresh
 * helper, or takes the helper from a recycled row's tag. It then sets the helper's position and
 * calls convert. addAll and clear change data and call notifyDataSetChanged so the list redraws.
 */
package com.lorvatia.winshang.adpater;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter that inflates one row layout per item and lets subclasses fill it in {@link #convert}.
 */
public abstract class QuickAdapter<T> extends BaseAdapter {

	protected final Context context;
	protected final int layoutResId;
	protected List<T> data = new ArrayList<T>();

	public QuickAdapter(Context context, int layoutResId) {
		this.context = context;
		this.layoutResId = layoutResId;
	}

	protected abstract void convert(BaseAdapterHelper helper, T item);

	public void addAll(List<T> elements) {
		data.addAll(elements);
		notifyDataSetChanged();
	}

	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/** The item at position, or null outside the list. */
	@Override
	public T getItem(int position) {
		return position >= 0 && position < data.size() ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when items before it are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseAdapterHelper helper;
		if (convertView == null) {
			// attachToRoot is false: the parent supplies layout params, but the list itself adds
			// the returned row.
			convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
			helper = new BaseAdapterHelper(convertView);
			convertView.setTag(helper);
		} else {
			// A recycled row comes from this adapter's single layout, so its helper's cached
			// children are still valid.
			helper = (BaseAdapterHelper) convertView.getTag();
		}
		helper.position = position;
		convert(helper, getItem(position));
		return convertView;
	}
}
