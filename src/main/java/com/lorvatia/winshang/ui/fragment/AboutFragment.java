/*
 * Shows the about screen: the installed version name, a logo sized to the screen width and loaded
 * from a server-supplied icon URL, and a row that reports update status. onCreateView wires the
 * update and intro rows to onClick. It then starts two independent GET requests through the shared
 * FinalHttp client: requestAbout fills the logo, and checkUpdate compares the server version with
 * the installed one. When the two differ, update opens a confirmation dialog whose OK button hands
 * the download URL to a browser. Tapping the intro row pushes AboutIntroFragment onto the host, so
 * this fragment must live inside AboutActivity.
 */
package com.lorvatia.winshang.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvatia.winshang.R;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.entity.About;
import com.lorvatia.winshang.entity.State;
import com.lorvatia.winshang.ui.activity.AboutActivity;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.ui.view.AlertDialog;
import com.lorvatia.winshang.util.AppUtil;
import com.lorvatia.winshang.util.LogUtil;
import com.lorvatia.winshang.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 关于我们界面
 *
 */
public class AboutFragment extends BaseFragment {

	protected static final String TAG = "AboutFragment";
	private static final String TITLE = "关于我们";
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};

	private RelativeLayout layout_update;
	private RelativeLayout layout_intro;
	private TextView tv_version;
	private TextView tv_new;
	private ImageView iv_logo;

	@Override
	public void onClick(View v) {
		super.onClick(v);
	switch (v.getId()) {
	case R.id.layout_update:
		checkUpdate();
		break;
		
	case R.id.layout_intro:
		((AboutActivity)getActivity()).addFragment(new AboutIntroFragment(), null);
		break;
	default:
		break;
	}
}
	
	/**
	 * Nothing is downloaded here; the user is only asked. Cancel does nothing, and OK opens the
	 * URL in a browser.
	 */
	void update(final String url){
		AlertDialog.make(getActivity(), "提示", "检查到新版本，是否确认下载最新版。", new AlertDialog.OnOkClickListener() {
			
			@Override
			public void onClick() {
				Intent intent = new Intent(Intent.ACTION_VIEW);  
                // Html.fromHtml turns HTML entities in the server string, such as &amp;, into
                // plain characters before Uri.parse.
                Uri data = Uri.parse(Html.fromHtml(url).toString());  
                intent.setData(data);  
                intent.setPackage("com.google.android.browser");  
                intent.addCategory(Intent.CATEGORY_BROWSABLE);  
                intent.setComponent(new ComponentName("com.android.browser","com.android.browser.BrowserActivity"));  
                // The intent first names the stock browser component explicitly. If no such
                // activity exists, startActivity throws ActivityNotFoundException, and a plain
                // ACTION_VIEW intent lets the system pick any handler.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, data));
                }
			}
		}, new AlertDialog.OnCancelClickListener() {
			
			@Override
			public void onClick() {
				
			}
		});
	}
	
	private void checkUpdate() {
		// The version name must parse as a decimal. For example "2.1" gives 2.1, while a name such
		// as "2.1.3" makes parseDouble throw before any request is sent.
		final Double version = Double.parseDouble(AppUtil.getVersionName(getActivity()));
		AjaxParams params = new AjaxParams();
		params.put("device_type", "1");
		MyApplication.getFinalHttp().get("http://app.retail-portal.example/3.0/XZ1406121_InterFaceUpdate.ashx", params, new AjaxCallBack<Object>() {
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				tv_new.setText("获取更新失败");
			}
			
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Version mVersion = Version.fromJson(t.toString());
				// If parsing yields null or the state is not successful, tv_new and the row's
				// clickability stay as they were.
				if(mVersion!=null && mVersion.getState().isSuccess()){
					// any version other than the installed one is offered as an update
					if(version != mVersion.getVersion()){
						// The Double unboxes, so the check is numeric. Installed 2.1 against
						// server 2.2 takes this branch; 2.1 against 2.1 does not. The dialog opens
						// straight from the response, and making the row clickable lets a later
						// tap rerun the check.
						update(mVersion.getUrl());	
						tv_new.setText("检测到新版本");
						layout_update.setClickable(true);
					}else{
						tv_new.setText("已经是最新版本");	
						layout_update.setClickable(false);
					}
					
				}
			}
		});
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user_about, null);
		initTitleBarBack(view,TITLE);

		tv_new=(TextView) view.findViewById(R.id.tv_new);
		iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
		tv_version = (TextView) view.findViewById(R.id.tv_version);
		layout_update = (RelativeLayout) view.findViewById(R.id.layout_update);
		layout_intro = (RelativeLayout) view.findViewById(R.id.layout_intro);
		
		layout_update.setOnClickListener(this);
		layout_intro.setOnClickListener(this);
		
		int width = Utils.GetScreenWidth(getActivity());
		ViewGroup.LayoutParams layoutParams = iv_logo.getLayoutParams();
		// The logo takes 70% of the screen width at a 3:1 aspect ratio. For example, a
		// 1080-px-wide screen gives 756 x 252.
		layoutParams.width = width*7/10;
		layoutParams.height = layoutParams.width/3;
		iv_logo.setLayoutParams(layoutParams);
		tv_version.setText("版本号："+AppUtil.getVersionName(getActivity()));
		requestAbout();
		
		// Both requests run concurrently, and neither depends on the other's result.
		checkUpdate();
		return view;
	}
	
	private void requestAbout(){
		MyApplication.getFinalHttp().get("http://app.retail-portal.example/3.0/XZ1406133_AboutUs.ashx", new AjaxCallBack<String>() {
			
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
				LogUtil.v(TAG,t);
				
				About about = About.fromJson(t);
			
				// Assumes the response decodes to a non-null About with an icon URL. The trimmed
				// URL goes to ImageLoader, which loads it asynchronously into iv_logo.
				ImageLoader.getInstance().displayImage(about.getAboutIcon().trim(), iv_logo);
				
			}
		});
	}
	
	/**
	 * Gson binds the update response's JSON keys version, url, content and state to these fields
	 * by name.
	 */
	static class Version{
		private double version;
		private String url;
		private String content;
		private State state;
		public static Version fromJson(String json){
			return new Gson().fromJson(json, Version.class);
		}
		public double getVersion() {
			return version;
		}
		public String getUrl() {
			return url;
		}
		public State getState() {
			return state;
		}
	}
	
	
}
