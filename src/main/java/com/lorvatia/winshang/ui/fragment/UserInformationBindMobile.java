/*
 * First step of binding a phone. It reads the typed number and checks it with
 * StringUtil.isMobileOrEmail. A mobile number pushes UserInformationBindMobile2 with that number
 * onto the host activity; anything else shows an error message.
 */
package com.lorvatia.winshang.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.ui.base.BaseFragmentActivity;
import com.lorvatia.winshang.util.StringUtil;

/**
 * 绑定手机：输入手机号码
 */
public class UserInformationBindMobile extends BaseFragment {
	private static final String TITLE = "绑定手机";

	private EditText et_mobile;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user_bind_mobile, container, false);
		initTitleBarBack(view, TITLE);

		et_mobile = (EditText) view.findViewById(R.id.et_mobile);
		view.findViewById(R.id.btn_next).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_next) {
			// Trimmed so that stray spaces around a pasted number don't fail the check.
			String mobile = et_mobile.getText().toString().trim();
			// Only "1", an 11-digit number starting with 1, passes. An e-mail address gives "2"
			// and is rejected like any other text.
			if ("1".equals(StringUtil.isMobileOrEmail(mobile))) {
				((BaseFragmentActivity) getActivity()).addFragment(
						UserInformationBindMobile2.newInstance(mobile), null);
			} else {
				showMessage("请输入正确的手机号码");
			}
		}
	}
}
