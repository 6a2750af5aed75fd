/*
 * Login form. It checks that the account and password are filled in and posts them. On a
 * successful state it stores the returned user, with the typed password attached, through
 * MyApplication.setLoginUser and then closes the host activity. The forgot-password link hands the
 * first recovery page to LoginActivity.addFragment. A failed request only hides the progress
 * dialog; a refused login shows the server's message.
 */
package com.lorvatia.winshang.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.entity.User;
import com.lorvatia.winshang.http.AjaxParamsGBK;
import com.lorvatia.winshang.ui.activity.LoginActivity;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.util.LogUtil;
import com.lorvatia.winshang.util.StringUtil;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 登录：帐号 + 密码
 */
public class LoginMainFragment extends BaseFragment {
	private static final String TAG = "LoginMainFragment";
	private static final String TITLE = "登录";

	private EditText et_username;
	private EditText et_password;

	public static LoginMainFragment newInstance() {
		return new LoginMainFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login_main, container, false);
		initTitleBarBack(view, TITLE);

		et_username = (EditText) view.findViewById(R.id.et_username);
		et_password = (EditText) view.findViewById(R.id.et_password);
		view.findViewById(R.id.btn_login).setOnClickListener(this);
		view.findViewById(R.id.tv_forget).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
		// The cast requires the host activity to be LoginActivity.
		case R.id.tv_forget:
			((LoginActivity) getActivity()).addFragment(LoginForgetFragment.newInstance(), null);
			break;
		default:
			break;
		}
	}

	private void login() {
		// Only the account is trimmed. The password is kept exactly as typed, spaces included, and
		// an account of only spaces counts as empty.
		String username = et_username.getText().toString().trim();
		// Declared final so the response callback can attach it to the user object.
		final String pwd = et_password.getText().toString();
		if (StringUtil.isEmpty(username) || StringUtil.isEmpty(pwd)) {
			showMessage("请输入用户名和密码");
			return;
		}

		AjaxParamsGBK params = new AjaxParamsGBK();
		params.put("username", username);
		params.put("pwd", pwd);
		MyApplication.getFinalHttp().post("http://app.login.example/3.0/XZ1406112_LoginAuto.ashx", params,
				new AjaxCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						showProgress("正在登录，请稍后...");
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						hideProgress();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						LogUtil.v(TAG, t);
						hideProgress();

						User user = User.fromJson(t);
						// Success is judged by the parsed state, not by the HTTP result; a refused
						// login reaches onSuccess too and ends in the else branch.
						if (user.getState().isSuccess()) {
							// The typed password is attached before the user is stored, so the
							// stored login user carries it.
							user.setPassword(pwd);
							MyApplication.setLoginUser(user);
							// Finishing returns to the page that opened the login. UserFragment
							// refreshes its label in onResume, so it then shows the new nickname.
							if (getActivity() != null) {
								getActivity().finish();
							}
						} else {
							showMessage(user.getState().getMessage());
						}
					}
				});
	}
}
