/*
 * Lets a logged-in user write a forum post and sends it to the forum service. Tapping the
 * title-bar button copies the title, content and plate into the static Public holder, along with
 * the login token and password. It then validates these values, maps the plate name to a numeric
 * type and posts everything as form parameters. The HTTP callback parses the reply and passes the
 * status code to mHandler. mHandler shows a success or failure message and, on success, returns to
 * the previous screen once that message is closed.
 */
package com.lorvatia.winshang.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.config.StateCode;
import com.lorvatia.winshang.entity.SendComment;
import com.lorvatia.winshang.http.AjaxParamsGBK;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.ui.base.BaseFragmentActivity;
import com.lorvatia.winshang.ui.view.MessageDialog;
import com.lorvatia.winshang.util.LogUtil;
import com.lorvatia.winshang.util.StringUtil;

import net.tsz.afinal.http.AjaxCallBack;

public class ForumPublishFragment extends BaseFragment {
	
	protected static final String TAG = "ForumPublishFragment";
	
	private static final String TITLE = "发布帖子";
	
	private RelativeLayout layout_plate;
	private TextView tv_plate;
	private EditText et_title;
	private EditText et_content;
	
	/**
	 * Reply from the last publish request; mHandler ignores its messages while this is null.
	 */
	private SendComment sendComment;
	
	public static final int REQUEST_SEND_SUCCESS = 1;
	public static final int REQUEST_SEND_FAILED = 0;
	
	/**
	 * Receives the server status code as msg.what from the onSuccess callback; every code other
	 * than StateCode.SUCCESS shows the failure message.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			if (sendComment != null) {
				switch (msg.what) {
				case StateCode.SUCCESS:
					showMessage("发布成功");
					// Once mMessageDialog is dismissed, the activity's back action runs and leaves
					// the publish screen.
					mMessageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							getActivity().onBackPressed();
						}
					});
					break;
				default:
					showMessage("发布失败");
				}
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_forum_publish, null);

		initTitleBarBack(view, TITLE);
		
		btn_title_right.setText("发送");
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right.setOnClickListener(this);
		
		layout_plate = (RelativeLayout) view.findViewById(R.id.layout_plate);
		layout_plate.setOnClickListener(this);
		
		tv_plate = (TextView) view.findViewById(R.id.tv_plate);
		et_title = (EditText) view.findViewById(R.id.et_title);
		et_content = (EditText) view.findViewById(R.id.et_content);
		
		// Public.plate is static, so the default plate, or one chosen earlier, is shown again when
		// the view is recreated.
		tv_plate.setText(Public.plate);
		
		return view;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Opens the plate list on top of this screen.
		case R.id.layout_plate:
			((BaseFragmentActivity) getActivity()).addFragment(new ForumPlateListFragment(), null);
			break;

		case R.id.btn_title_right:
			sendPublish();
			break;

		default:
			break;
		}
	}
	
	private void requestPublish() {
		AjaxParamsGBK ajaxParams = new AjaxParamsGBK();
		
		// Maps the plate name to the server's numeric type; for example "运营管理" sends type 2, and a
		// name not listed falls back to 1, the same type as the default plate.
		int type = 1;
		switch (Public.plate) {
		case "小道消息":
			type = 1;
			break;
		case "运营管理":
			type = 2;
			break;
		case "站务交流":
			type = 6;
			break;
		case "热点新闻":
			type = 7;
			break;
		case "租售情报站":
			type = 9;
			break;
		case "招商拓展区":
			type = 10;
			break;
		case "平面规划图":
			type = 13;
			break;
		case "行业观察":
			type = 12;
			break;
		case "资料点评":
			type = 4;
			break;
		case "名企专区":
			type = 15;
			break;
		case "行业曝光台":
			type = 16;
			break;
		case "鄂人邦":
			type = 17;
			break;
		case "深圳地产":
			type = 18;
			break;
		case "西安地产":
			type = 23;
			break;
		case "贵州地产":
			type = 22;
			break;
		case "云南地产":
			type = 24;
			break;
		case "重庆地产":
			type = 21;
			break;
		case "北京地产":
			type = 22;
			break;
		case "江苏地产":
			type = 19;
			break;
		case "上海地产":
			type = 25;
			break;
		case "福建地产":
			type = 26;
			break;
		case "招聘求职": 
			type = 20;
			break;

		default:
			type = 1;
			break;
		}
		
		// The type is sent as a string; every other value comes from Public as sendPublish set it
		// just before this call.
		ajaxParams.put("type", type+"");
		ajaxParams.put("title", Public.title);
		ajaxParams.put("content", Public.content);
		ajaxParams.put("token", Public.token);
		ajaxParams.put("password", Public.password);
		
		// Progress is shown in onStart and hidden on failure or success; a failure shows no
		// message to the user.
		MyApplication.getFinalHttp().post("http://app.forum-service.example/3.0/XZ1406139_J09_PlatformPublish.ashx", ajaxParams, new AjaxCallBack<String>(){
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideProgress();
			}
			
			@Override
			public void onStart() {
				super.onStart();
				showProgress("正在发帖，请稍后...");
			}
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtil.v(TAG, t);
				hideProgress();
				
				sendComment = SendComment.fromJson(t);
				
				// A reply without a parsed status is dropped without any message.
				if (sendComment != null && sendComment.getStatus() != null) {
					mHandler.sendEmptyMessage(sendComment.getStatus().getCode());
				}
			}
			
		});
		
	}
	
	/**
	 * 发送发帖信息给服务器
	 */
	private void sendPublish() {
		// When no user is logged in, the tap does nothing. The fields are copied into Public
		// before validation so that verifyParams and requestPublish read the same snapshot.
		if (MyApplication.isLogin()) {
			String title = et_title.getText().toString();
			String content = et_content.getText().toString();
			String plate = tv_plate.getText().toString();
			
			Public.title = title;
			Public.content = content;
			Public.plate = plate;
			Public.token = MyApplication.getLoginUser().getAccess_token();
			Public.password = MyApplication.getLoginUser().getPassword();
			
			if (verifyParams()) {
				requestPublish();
			}
			
		}
	}
	
	/**
	 * Stores the chosen plate in the static holder and shows it; tv_plate must already exist, so
	 * the view has to have been created first.
	 */
	public void updatePlate(String plate) {
		Public.plate = plate;
		tv_plate.setText(Public.plate);
	}

	/**
	 * Static holder shared by every instance and kept for the life of the process; the plate
	 * defaults to the first plate in the type mapping.
	 */
	static class Public {
		static String plate = "小道消息";
		static String title;
		static String content;
		static String token;
		static String password;
	}
	
	/**
	 * Checks the values in a fixed order and shows only the first problem; with both content and
	 * title empty, the content message appears. Returns true only when every value is non-empty.
	 */
	private boolean verifyParams() {
		boolean result = false;
		if (!MyApplication.isLogin()) {
			MessageDialog.make(getActivity(), "用户未登陆，请先登陆...");
		} else if (StringUtil.isEmpty(Public.content)) {
			MessageDialog.make(getActivity(), "发帖内容不能为空");
		} else if (StringUtil.isEmpty(Public.plate)) {
			MessageDialog.make(getActivity(), "请选择板块");
		} else if (StringUtil.isEmpty(Public.title)) {
			MessageDialog.make(getActivity(), "标题不能为空");
		} else if (StringUtil.isEmpty(Public.token)) {
			MessageDialog.make(getActivity(), "token为空");
		} else if (StringUtil.isEmpty(Public.password)) {
			MessageDialog.make(getActivity(), "密码为空");
		} else {
			result = true;
		}
		
		return result;
	}
	
}
