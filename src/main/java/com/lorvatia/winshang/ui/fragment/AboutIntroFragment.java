/*
 * Shows the static introduction page of the about section by inflating its layout and passing the
 * view and a fixed title to the base class's initTitleBarBack; it takes no arguments.
 */
package com.lorvatia.winshang.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.ui.base.BaseFragment;

/**
 * 关于：简介
 */
public class AboutIntroFragment extends BaseFragment {
	private static final String TITLE = "简介";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_about_intro, container, false);
		initTitleBarBack(view, TITLE);
		return view;
	}
}
