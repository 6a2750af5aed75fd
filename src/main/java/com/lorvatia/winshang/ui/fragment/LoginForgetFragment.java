/*
 * First step of password recovery: the user enters an account identifier, and each edit
 * reclassifies it through StringUtil.isMobileOrEmail. The Next button is enabled only when the
 * input is a recognised kind. Next pushes LoginForgetFragment1 with the raw input and the kind
 * code stored in type.
 */
package com.lorvatia.winshang.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.ui.activity.LoginActivity;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.util.StringUtil;

public class LoginForgetFragment extends BaseFragment implements TextWatcher {
	private static final String TITLE = "找回密码";
	
	private EditText et_emailPhone;
	private Button btn_next;
	private ImageView iv_remove;
	
	/**
	 * Kind code from the last recognised input, "1" or "2". It stays empty until a recognised
	 * input is seen and is not cleared when the input stops matching.
	 */
	private String type = "";

	public static LoginForgetFragment newInstance() {
		return new LoginForgetFragment();
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_next:
			// Passes the text exactly as entered, untrimmed, together with the current type to the
			// code step.
			String regInfo = et_emailPhone.getText().toString();
			((LoginActivity) getActivity()).addFragment(LoginForgetFragment1.newInstance(regInfo, type), null);
			break;
			
		case R.id.iv_remove:
			et_emailPhone.setText("");
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login_forget, null);

		initTitleBarBack(view, TITLE);
		
		et_emailPhone = (EditText) view.findViewById(R.id.et_email_phone);
		btn_next = (Button) view.findViewById(R.id.btn_next);
		iv_remove = (ImageView) view.findViewById(R.id.iv_remove);
		
		et_emailPhone.addTextChangedListener(this);
		btn_next.setOnClickListener(this);
		iv_remove.setOnClickListener(this);
		
		return view;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every edit, including the one made by the clear icon.
		verifyInput();
	}
	
	/**
	 * Keeps the button's enabled state and its background in step.
	 */
	private void setEnableNext(boolean enable) {
		btn_next.setEnabled(enable);
		
		if (enable) {
			btn_next.setBackgroundResource(R.drawable.login_btn_click);
		} else {
			btn_next.setBackgroundResource(R.drawable.login_btn_default);
		}
	}
	
	private void verifyInput() {
		String input = et_emailPhone.getText().toString();
		if (StringUtil.isEmpty(input)) {
			iv_remove.setVisibility(View.GONE);
		} else {
			iv_remove.setVisibility(View.VISIBLE);
		}
		
		// Result "3" disables Next; any other result not listed leaves the button as it was.
		String inputType = StringUtil.isMobileOrEmail(input);
		if ("1".equals(inputType)) {
			setEnableNext(true);
			type = "1";
		} else if ("2".equals(inputType)) {
			setEnableNext(true);
			type = "2";
		} else if ("3".equals(inputType)) {
			setEnableNext(false);
		}
	}

}
