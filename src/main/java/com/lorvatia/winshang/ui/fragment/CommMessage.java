/*
 * Composes a private message to a named user and posts it with the login token. onCreateView turns
 * the title bar's right button into a send button and shows the recipient name taken from the
 * arguments. onClick checks that the text is not empty and calls sendMsg. The sendMsg callback
 * reports the result by reading the ret field of the parsed Vertify.
 */
package com.lorvatia.winshang.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.entity.Vertify;
import com.lorvatia.winshang.http.AjaxParamsGBK;
import com.lorvatia.winshang.ui.base.BaseFragment;

import net.tsz.afinal.http.AjaxCallBack;

public class CommMessage extends BaseFragment {
	private static final String NAME = "name";
	private static final String COMMENT_ID = "userId";
	private static final String TITLE = "私信";

	public static CommMessage newInstance(String commentId, String name) {
		Bundle bundle = new Bundle();
		bundle.putString(COMMENT_ID, commentId);
		bundle.putString(NAME, name);
		CommMessage f = new CommMessage();
		f.setArguments(bundle);
		return f;
	}

	/**
	 * The recipient name is sent as nickname; it stays null unless both argument keys are present.
	 */
	private String name;
	private TextView tv_name;
	private EditText et_message;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_title_right:
			// Only an empty field is refused; whitespace counts, so two spaces have length 2 and
			// are sent.
			if (et_message.getText().toString().length() > 0) {
				sendMsg();
			} else {
				showMessage("发送内容不能为空....");
			}

			break;

		default:
			break;
		}

	}

	/**
	 * 发送私信
	 */
	private void sendMsg() {

		AjaxParamsGBK mAjaxParamsGBK = new AjaxParamsGBK();
		mAjaxParamsGBK.put("content", et_message.getText().toString());
		mAjaxParamsGBK.put("nickname", name);
		// The access token is read from the current login user when the message is sent, not when
		// the screen opens.
		mAjaxParamsGBK.put("access_token", MyApplication.getLoginUser()
				.getAccess_token());

		MyApplication.getFinalHttp().post("http://app.retailnet.example/3.0/XZ1406135_UserMsgToUser.ashx",
				mAjaxParamsGBK, new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);

					}

					@Override
					public void onSuccess(Object t) {
						Vertify v = Vertify.fromJson(t.toString());
						// Only the ret values "success" and "false" produce a message; any other
						// value shows nothing.
						if ("success".equals(v.getRet())) {
							showMessage("发送成功!");
						} else if ("false".equals(v.getRet()))
							showMessage("发送内失败，内容不能为空!");
						super.onSuccess(t);
					}

				});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_comm_message, null);
		initTitleBarBack(view, TITLE);
		btn_title_right.setText("发送");
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right.setOnClickListener(this);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		et_message = (EditText) view.findViewById(R.id.et_message);

		// Both keys must be present for the name to be read and shown.
		if (getArguments() != null && getArguments().containsKey(COMMENT_ID)
				&& getArguments().containsKey(NAME)) {
			// 将要被私信的用户 名称
			name = getArguments().getString(NAME);
			tv_name.setText(name);
		}

		return view;
	}

}
