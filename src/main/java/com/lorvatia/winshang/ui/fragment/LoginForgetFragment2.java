/*
 * Final step of password recovery. The user types the new password twice; once both are non-blank
 * and equal, it is posted together with the "regInfo" value passed in through newInstance. The
 * request callback shows a progress dialog while posting and hides it on either outcome. On
 * success it shows a confirmation and calls LoginActivity.popStackLogin; when the server refuses,
 * it shows the server's state message instead.
 */
package com.lorvatia.winshang.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.config.Parameter;
import com.lorvatia.winshang.entity.Vertify;
import com.lorvatia.winshang.http.AjaxParamsGBK;
import com.lorvatia.winshang.ui.activity.LoginActivity;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.util.LogUtil;
import com.lorvatia.winshang.util.StringUtil;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 找回密码第三步：设置新密码
 */
public class LoginForgetFragment2 extends BaseFragment {
	private static final String TAG = "LoginForgetFragment2";
	private static final String TITLE = "设置新密码";

	private EditText et_password;
	private EditText et_password2;

	/**
	 * regInfo is kept in the arguments bundle so it is still there when the fragment is recreated;
	 * it is read back only when the button is pressed.
	 */
	public static LoginForgetFragment2 newInstance(String regInfo) {
		Bundle bundle = new Bundle();
		bundle.putString("regInfo", regInfo);
		LoginForgetFragment2 fragment = new LoginForgetFragment2();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login_forget2, container, false);
		initTitleBarBack(view, TITLE);

		et_password = (EditText) view.findViewById(R.id.et_password);
		et_password2 = (EditText) view.findViewById(R.id.et_password2);
		view.findViewById(R.id.btn_next).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_next) {
			String pwd = et_password.getText().toString();
			String pwd2 = et_password2.getText().toString();
			// isEmpty treats whitespace-only text as empty, but the passwords that are compared
			// and sent are not trimmed, so leading, inner and trailing spaces all count.
			if (StringUtil.isEmpty(pwd) || StringUtil.isEmpty(pwd2)) {
				showMessage("请输入新密码");
			} else if (!pwd.equals(pwd2)) {
				showMessage("两次输入的密码不一致");
			} else {
				// Example: "abc" and "abc " differ, so the mismatch message is shown and no
				// request is made.
				requestPwdEdit(getArguments().getString("regInfo"), pwd);
			}
		}
	}

	private void requestPwdEdit(String regInfo, String pwd) {
		AjaxParamsGBK params = new AjaxParamsGBK();
		params.put("reginfo", regInfo);
		params.put(Parameter.FORGET.PasswordNew, pwd);
		MyApplication.getFinalHttp().post("http://app.login.example/3.0/XZ1406111_PwdEdit.ashx", params,
				new AjaxCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						showProgress("正在提交，请稍后...");
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						// On failure only the dialog is hidden; no message is shown.
						super.onFailure(t, errorNo, strMsg);
						hideProgress();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						LogUtil.v(TAG, t);
						hideProgress();

						Vertify vertify = Vertify.fromJson(t);
						if (vertify.isSuccess()) {
							showMessage("密码修改成功，请重新登录");
							// The answer can arrive after the fragment has left its activity, when
							// getActivity() returns null. The cast requires the host to be
							// LoginActivity.
							if (getActivity() != null) {
								((LoginActivity) getActivity()).popStackLogin();
							}
						} else {
							showMessage(vertify.getState().getMessage());
						}
					}
				});
	}
}
