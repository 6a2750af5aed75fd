/*
 * Wraps one inflated row and caches its children by id, so each findViewById runs once per row.
 * QuickAdapter creates it, keeps it in the row's tag and sets position before each convert. Every
 * setter returns this so calls chain, e.g. helper.setText(a, x).setVisible(b, false).
 */
package com.lorvatia.winshang.adpater;

import android.text.Html;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Holder of one row of a {@link QuickAdapter}: finds its views once and offers chained setters.
 */
public class BaseAdapterHelper {

	/**
	 * Child cache keyed by view id; an id that findViewById did not find is stored as null and
	 * searched for again on the next call.
	 */
	private final SparseArray<View> views = new SparseArray<View>();
	private final View view;
	int position;

	BaseAdapterHelper(View view) {
		this.view = view;
	}

	/**
	 * The cast throws ClassCastException when viewId names a view that is not a TextView.
	 */
	public BaseAdapterHelper setText(int viewId, String value) {
		((TextView) retrieve(viewId)).setText(value);
		return this;
	}

	public BaseAdapterHelper setHtmlText(int viewId, String html) {
		((TextView) retrieve(viewId)).setText(Html.fromHtml(html));
		return this;
	}

	public BaseAdapterHelper setImageUrl(int viewId, String url) {
		ImageLoader.getInstance().displayImage(url, (ImageView) retrieve(viewId));
		return this;
	}

	public BaseAdapterHelper setImageResource(int viewId, int resId) {
		((ImageView) retrieve(viewId)).setImageResource(resId);
		return this;
	}

	public BaseAdapterHelper setVisible(int viewId, boolean visible) {
		// GONE rather than INVISIBLE, so a hidden view takes no room in the layout.
		retrieve(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	/** The row's root view. */
	public View getView() {
		return view;
	}

	public int getPosition() {
		return position;
	}

	private View retrieve(int viewId) {
		View child = views.get(viewId);
		if (child == null) {
			child = view.findViewById(viewId);
			views.put(viewId, child);
		}
		return child;
	}
}
