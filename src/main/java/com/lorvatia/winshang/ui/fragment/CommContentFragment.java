/*
 * Shows a title and an HTML body passed in its arguments. newInstance stores both strings under
 * the keys "title" and "html", and onCreateView reads them back under the same keys. The fragment
 * must therefore be created through newInstance or be given those keys.
 */
package com.lorvatia.winshang.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.ui.base.BaseFragment;

/**
 * 标题 + HTML 内容页
 */
public class CommContentFragment extends BaseFragment {

	public static Fragment newInstance(String title, String html) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("html", html);
		CommContentFragment fragment = new CommContentFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_comm_content, container, false);
		initTitleBarBack(view, getArguments().getString("title"));

		String html = getArguments().getString("html");
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		// Html.fromHtml turns the markup into styled text, so tags show as formatting rather than
		// as raw text.
		tv_content.setText(Html.fromHtml(html));
		return view;
	}
}
