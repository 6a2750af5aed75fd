/*
 * Personal tab. Each entry opens UserActivity with the entry's key as an intent extra, and the top
 * label shows either the logged-in user's nickname or a login prompt. Every entry except
 * collections and about requires a login; while logged out, those entries open LoginActivity
 * instead. The label is refreshed in onResume, so it reflects a login that has just finished.
 */
package com.lorvatia.winshang.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.config.Parameter;
import com.lorvatia.winshang.entity.User;
import com.lorvatia.winshang.ui.activity.AboutActivity;
import com.lorvatia.winshang.ui.activity.LoginActivity;
import com.lorvatia.winshang.ui.activity.UserActivity;
import com.lorvatia.winshang.ui.base.BaseFragment;

/**
 * 我的
 */
public class UserFragment extends BaseFragment {
	private static final String TITLE = "我的";

	private TextView tv_login;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user, container, false);
		initTitleBar(view, TITLE, null, null, null);

		tv_login = (TextView) view.findViewById(R.id.tv_login);
		tv_login.setOnClickListener(this);
		view.findViewById(R.id.layout_collect).setOnClickListener(this);
		view.findViewById(R.id.layout_project).setOnClickListener(this);
		view.findViewById(R.id.layout_brand).setOnClickListener(this);
		view.findViewById(R.id.layout_information).setOnClickListener(this);
		view.findViewById(R.id.layout_message).setOnClickListener(this);
		view.findViewById(R.id.layout_forum).setOnClickListener(this);
		view.findViewById(R.id.layout_about).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs in onResume rather than onCreateView, so the label follows logins made on
		// other pages each time this page comes back.
		if (MyApplication.isLogin()) {
			User user = MyApplication.getLoginUser();
			tv_login.setText(user.getNickname());
		} else {
			tv_login.setText("登录");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_login:
			// When the user is already logged in, tapping the label does nothing.
			if (!MyApplication.isLogin()) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.layout_collect:
			// Collections open without a login, unlike the other user pages.
			openUser(Parameter.USER_COLLECT, false);
			break;
		case R.id.layout_project:
			openUser(Parameter.USER_PROJECT, true);
			break;
		case R.id.layout_brand:
			openUser(Parameter.USER_BRAND, true);
			break;
		case R.id.layout_information:
			openUser(Parameter.USER_INFORMATION, true);
			break;
		case R.id.layout_message:
			openUser(Parameter.USER_MESSAGE, true);
			break;
		case R.id.layout_forum:
			openUser(UserActivity.USER_FORUM, true);
			break;
		case R.id.layout_about:
			startActivity(new Intent(getActivity(), AboutActivity.class));
			break;
		default:
			break;
		}
	}

	/** 打开 UserActivity 的页面，需要用户的页面先登录 */
	private void openUser(String key, boolean needLogin) {
		Intent intent;
		// A logged-out user is sent only to the login page, and the requested key is not passed to
		// it, so that page is reached by tapping the entry again after logging in.
		if (needLogin && !MyApplication.isLogin()) {
			intent = new Intent(getActivity(), LoginActivity.class);
		} else {
			intent = new Intent(getActivity(), UserActivity.class);
			// UserActivity picks its page by the name of this extra, so the value just repeats the
			// key.
			intent.putExtra(key, key);
		}
		startActivity(intent);
	}
}
