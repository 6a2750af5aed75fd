/*
 * Shows an edit screen whose title and single text field are prefilled from the arguments, and
 * posts the edited text when the title bar's save button is pressed. One of two factories stores
 * the id, title, old text, a field name and a brand-or-project flag. onCreateView fills the screen
 * from those arguments, and onClick reads the field. requestAlter then sends the id, field=value
 * and the login token, and reports the server's ret value in a dialog.
 */
package com.lorvatia.winshang.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.entity.Vertify;
import com.lorvatia.winshang.http.AjaxParamsGBK;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.ui.view.MessageDialog;
import com.lorvatia.winshang.util.LogUtil;
import com.lorvatia.winshang.util.StringUtil;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 修改内容
 */
public class CommAlertFragment extends BaseFragment {

	private static final String BRAND_OR_PROJECT = "BrandOrProject";//判断是品牌还是项目 0是品牌，1是项目
	private EditText et_content;

	private static final String ID = "id";
	private static final String TITLE = "title";
	private static final String CONTENT = "content";
	/**
	 * Set in requestAlter from the flag. If the flag is neither "0" nor "1", it keeps its previous
	 * value, which is null on a new instance.
	 */
	private String url;
	
	protected static final String TAG = "CommAlertFragment";

	/**
	 * @param content
	 *            修改前的文本
	 */
	public static CommAlertFragment newInstanceBrand(String id, String title, String content, String key) {
		// The key argument is the name of the form field that carries the edited text. For
		// example, key "x" with text "abc" posts x=abc next to id. The title gets 修改 appended, so
		// "X" is shown as "X修改".
		Bundle bundle = new Bundle();
		bundle.putString(ID, id);
		bundle.putString(TITLE, title + "修改");
		bundle.putString(CONTENT, content);
		bundle.putString("key",key);
		CommAlertFragment fragment = new CommAlertFragment();
		bundle.putString(BRAND_OR_PROJECT, "0");
		fragment.setArguments(bundle);
		return fragment;
	}
	/**
	 * Same as newInstanceBrand except that the flag is "1", so requestAlter posts to the project
	 * edit endpoint instead of the brand one.
	 */
	public static CommAlertFragment newInstanceProject(String id, String title, String content, String key) {
		Bundle bundle = new Bundle();
		bundle.putString(ID, id);
		bundle.putString(TITLE, title + "修改");
		bundle.putString(CONTENT, content);
		bundle.putString("key",key);
		CommAlertFragment fragment = new CommAlertFragment();
		bundle.putString(BRAND_OR_PROJECT, "1");
		fragment.setArguments(bundle);
		return fragment;
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_title_right:
			String value = et_content.getText().toString();
			// Blank input stops here with a dialog, and no request is sent.
			if (StringUtil.isEmpty(value)) {
				MessageDialog.make(getActivity(), "修改内容为空");
			} else {
				String id = getArguments().getString(ID);
				String key = getArguments().getString("key");
				requestAlter(id,key,value);
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_comm_alert_content, null);
		initTitleBarBack(v, "");
		btn_title_right.setText("保存");
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right.setOnClickListener(this);
		et_content = (EditText) v.findViewById(R.id.et_content);
		// The title and old text are applied only when both are present; otherwise the title bar
		// and field stay empty.
		if (getArguments() != null && (getArguments().containsKey(TITLE) && getArguments().containsKey(CONTENT))) {
			String title = getArguments().getString(TITLE);
			String content = getArguments().getString(CONTENT);
			tv_top_title.setText(title);
			et_content.setText(content);
		}
		return v;
	}
	
	private void requestAlter(String id, String key, String value) {
		AjaxParamsGBK ajaxParams = new AjaxParamsGBK();
		ajaxParams.put("id",id);
		// The field name comes from the caller, so this one line serves whichever attribute the
		// screen was opened for.
		ajaxParams.put(key,value);
		// logged before the token is added so it never reaches the log
		LogUtil.v(TAG,ajaxParams.getParamString());
		ajaxParams.put("token", MyApplication.getLoginUser().getAccess_token());
		if ("0".equals(getArguments().getString(BRAND_OR_PROJECT))) {
			url = "http://app.bizdata.example/3.0/XZ1406115_UserBrandEdit.ashx";
		}else if ("1".equals(getArguments().getString(BRAND_OR_PROJECT))) {
			url = "http://app.bizdata.example/3.0/XZ1406114_UserProjectEdit.ashx";
		}
		LogUtil.v(TAG,url);
		MyApplication.getFinalHttp().post(url, ajaxParams,
				new AjaxCallBack<String>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						LogUtil.v(TAG,strMsg);
						super.onFailure(t, errorNo, strMsg);
						// The progress shown in onStart is hidden on both the failure and the
						// success path.
						hideProgress();
						MessageDialog.make(getActivity(),
								"保存数据失败，请检查您的网络是否连接！");
					}

					@Override
					public void onStart() {
						super.onStart();
						showProgress("正在请求数据，请稍后...");
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						LogUtil.v(TAG,t);
						hideProgress();
						Vertify vertify = Vertify.fromJson(t);
						// Only two ret values are handled: "success" confirms the save, and
						// "false" is shown as awaiting review. Any other value shows no dialog.
						if ("success".equals(vertify.getRet())) {
							MessageDialog.make(getActivity(), "保存数据成功!");
						} else if ("false".equals(vertify.getRet())) {
							MessageDialog.make(getActivity(),"等待审核中!");
						}
					}
				});
	}

}
