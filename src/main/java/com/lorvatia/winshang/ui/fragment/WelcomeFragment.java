/*
 * One full-screen guide page. setImg stores a drawable id in the arguments, and onCreateView shows
 * that drawable.
 */
package com.lorvatia.winshang.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.ui.base.BaseFragment;

/**
 * 引导页：一张全屏图片
 */
public class WelcomeFragment extends BaseFragment {
	private static final String IMG = "img";

	/** 在依附 Activity 之前设置图片 */
	public void setImg(Integer drawableId) {
		Bundle bundle = new Bundle();
		// The Integer is unboxed here, so the id must not be null.
		bundle.putInt(IMG, drawableId);
		setArguments(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_welcome, container, false);
		ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
		// Requires setImg to have run first, because the id is read back under the same key.
		iv_img.setImageResource(getArguments().getInt(IMG));
		return view;
	}
}
