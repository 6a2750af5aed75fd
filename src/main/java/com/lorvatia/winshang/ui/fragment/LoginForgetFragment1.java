/*
 * Second step of password recovery: asks the server to send a verification code for the account
 * passed in the arguments. It stores the value the server returns and lets the user continue only
 * when the typed code matches it. The request is made once when the view is created and again from
 * the resend text. Each request starts a one-second countdown that keeps the resend text disabled
 * until it runs out. Next opens LoginForgetFragment2 with the same account.
 */
package com.lorvatia.winshang.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.config.StateCode;
import com.lorvatia.winshang.entity.Vertify;
import com.lorvatia.winshang.ui.activity.LoginActivity;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.util.LogUtil;
import com.lorvatia.winshang.util.StringUtil;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class LoginForgetFragment1 extends BaseFragment implements TextWatcher {
	private static final String TAG = "LoginForgetFragment1";
	
	private static final String TITLE = "重设密码";
	
	private static final int CODE_LENGTH = 6;
	
	private TextView tv_get;
	private EditText et_code;
	private Button btn_next;
	private ImageView iv_remove;
	
	/**
	 * Last parsed reply; mHandler reads it, and messages are sent only after it and its state have
	 * been checked to be non-null.
	 */
	private Vertify vertify;
	/**
	 * Value the server sent in its state message on success; it is null until then, so Next always
	 * fails before a successful reply.
	 */
	private String code_number;
	
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			// On CHECK_CODE the code is stored only if the reply reports success; any other code
			// shows the server's message text.
			switch (msg.what) {
			case StateCode.CHECK_CODE:
				if (vertify.isSuccess()) {
					showMessage("验证码已下发");
					code_number = vertify.getState().getMessage();
				}
				break;

			default:
				showMessage(vertify.getState().getMessage());
				break;
			}
		};
	};
	
	/**
	 * Seconds left on the resend countdown. For example, it starts at 59 and the first run shows
	 * 58; when it reaches 0 it resets to 60, so the next countdown again shows 59 first.
	 */
	private int tick = 59;
	Handler mTickHandler = new Handler() ;
	Runnable runnable = new Runnable() {
		
		String str = "（59）";
		
		@Override
		public void run() {
			// Each run reschedules itself one second later until tick reaches zero, then
			// re-enables the resend text and stops.
			tick--;
			if (tick == 0) {
				tick = 60;
				setEnableGetCode(true);
			} else {
				setEnableGetCode(false);
				str = "重获（"+tick+"）";
				tv_get.setText(str);
				mTickHandler.postDelayed(runnable, 1000);
			}
		}
	};
	
	/**
	 * Both keys are required by requestCheckCode; without them no request is sent and no countdown
	 * starts.
	 */
	public static LoginForgetFragment1 newInstance(String regInfo, String type) {
		Bundle bundle = new Bundle();
		bundle.putString("regInfo", regInfo);
		bundle.putString("type", type);
		
		LoginForgetFragment1 fragment = new LoginForgetFragment1();
		fragment.setArguments(bundle);
		
		return fragment;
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
		case R.id.tv_get:
			requestCheckCode();
			break;
		case R.id.btn_next:
			// The input is trimmed before comparing, while verifyInput checks the untrimmed
			// length.
			if (code_number != null && code_number.equals(et_code.getText().toString().trim())) {
				String regInfo = getArguments().getString("regInfo");
				((LoginActivity) getActivity()).addFragment(LoginForgetFragment2.newInstance(regInfo), null);
			} else {
				showMessage("验证码错误,请重新输入!");
			}
			break;
		case R.id.iv_remove:
			et_code.setText("");
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login_code, null);

		initTitleBarBack(view, TITLE);
		
		tv_get = (TextView) view.findViewById(R.id.tv_get);
		et_code = (EditText) view.findViewById(R.id.et_code);
		btn_next = (Button) view.findViewById(R.id.btn_next);
		iv_remove = (ImageView) view.findViewById(R.id.iv_remove);
		
		tv_get.setOnClickListener(this);
		et_code.addTextChangedListener(this);
		btn_next.setOnClickListener(this);
		iv_remove.setOnClickListener(this);
		
		// Requests the first code as soon as the screen is built, without waiting for a tap.
		requestCheckCode();
		
		return view;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		verifyInput();
	}
	
	private void requestCheckCode() {
		if (getArguments() != null && getArguments().containsKey("regInfo") && getArguments().containsKey("type")) {
			String regInfo = getArguments().getString("regInfo");
			String type = getArguments().getString("type");
			
			requestCheckCode(regInfo, type);
		}
	}
	
	private void requestCheckCode(String regInfo, String type) {
		AjaxParams ajaxParams = new AjaxParams();
		
		ajaxParams.put("reginfo", regInfo);
		ajaxParams.put("type", type);
		
		LogUtil.v(TAG, "http://app.forum-service.example/3.0/XZ1406109_CheckCode.ashx");
		LogUtil.v(TAG, ajaxParams.getParamString());
		
		// Failures are ignored, so the countdown still runs and the user can retry once it ends.
		MyApplication.getFinalHttp().get("http://app.forum-service.example/3.0/XZ1406109_CheckCode.ashx", ajaxParams, new AjaxCallBack<String>(){
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
			
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtil.v(TAG, t);
				
				vertify = Vertify.fromJson(t);
				
				if (vertify != null && vertify.getState() != null) {
					mHandler.sendEmptyMessage(vertify.getState().getCode());
				}
			}
		});
		
		// Scheduled right after the request is issued, not in the callback, so the countdown
		// starts whether or not the request succeeds.
		mTickHandler.postDelayed(runnable, 1000);
	}
	
	private void setEnableGetCode(boolean isEnable) {
		// getResources needs the fragment to be attached, and the countdown can fire after the
		// fragment is removed, so the update is skipped in that case.
		if (this.isAdded()) {
			tv_get.setEnabled(isEnable);
			
			if (isEnable) {
				tv_get.setText("重获");
				tv_get.setTextColor(getResources().getColor(R.color.text_blue));
			} else {
				tv_get.setTextColor(getResources().getColor(R.color.text_light_gray));
			}
		}
	}
	
	private void setEnableNext(boolean enable) {
		btn_next.setEnabled(enable);
		
		if (enable) {
			btn_next.setBackgroundResource(R.drawable.login_btn_click);
		} else {
			btn_next.setBackgroundResource(R.drawable.login_btn_default);
		}
	}
	
	private void verifyInput() {
		String input = et_code.getText().toString();
		if (StringUtil.isEmpty(input)) {
			iv_remove.setVisibility(View.GONE);
		} else {
			iv_remove.setVisibility(View.VISIBLE);
		}
		
		// Next is enabled only at exactly six characters; for example, five or seven characters
		// keep it disabled.
		setEnableNext(input.length() == CODE_LENGTH);
	}

}
