/*
 * Shows a fixed list of options for one brand attribute, lets the user tick any number of them,
 * and posts the ticks to the brand edit endpoint. The type argument, "1" to "4", picks both the
 * option set shown in onCreateView and the form field used in requestHttp: region, use_mode,
 * property or mode. Ticked options live in the static list as comma-terminated strings, seeded
 * from the saved data argument. Every tap also writes option name to boolean in the
 * ProjectisSelect preferences. Save joins the list into a value such as "租赁,其他," and sends it with
 * the id and login token.
 */
package com.lorvatia.winshang.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.adpater.BaseAdapterHelper;
import com.lorvatia.winshang.adpater.QuickAdapter;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.entity.Vertify;
import com.lorvatia.winshang.http.AjaxParamsGBK;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.ui.view.MessageDialog;
import com.lorvatia.winshang.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 用来做多选或单选
 */
public class CommAlertMultipleSingleFragment extends BaseFragment {
	private static final String TAG = "CommAlertMultipleSingleFragment";

	private static final String TITLE = "title";
	/**
	 * id, type and data are static, so they are shared by all instances. They are set again
	 * whenever onCreateView finds a title argument.
	 */
	private static String id ;
	private static String type; 
	private static String data; 
	private QuickAdapter<String> adapter;
	private ListView lv_multiple;
	private static List<String> list;
	private SharedPreferences shared;
	private SharedPreferences.Editor edit;
	
	public static CommAlertMultipleSingleFragment newInstance(String id,
			String title,String type,String data) {
		Bundle bundle = new Bundle();
		bundle.putString("id",id);
		bundle.putString("type",type);
		bundle.putString("data",data);
		bundle.putString(TITLE, "修改" + title);
		CommAlertMultipleSingleFragment fragment = new CommAlertMultipleSingleFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_title_right:
			// Only logs the ListView's checked states; what is sent comes from list, not from
			// these positions.
			SparseBooleanArray sparseBooleanArray = lv_multiple.getCheckedItemPositions();
			for (int i = 0;i < sparseBooleanArray.size();i++) {
				boolean checked = sparseBooleanArray.get(i);//值
				LogUtil.v(TAG,checked + "");
			}
			// Passes the static type and data, which requestHttp's parameters shadow with the same
			// values.
			requestHttp(type,data);
			break;
			
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_comm_alert_multiple_single, null);
		initTitleBarBack(view,"");
		btn_title_right.setText("保存");
		btn_title_right.setOnClickListener(this);
		btn_title_right.setVisibility(View.VISIBLE);
		
		shared = getActivity().getSharedPreferences("ProjectisSelect",Context.MODE_PRIVATE);
		edit = shared.edit();
		
		list = new ArrayList<String>();
		lv_multiple = (ListView) view.findViewById(R.id.lv_multiple);
		adapter = new QuickAdapter<String>(getActivity(),R.layout.list_item_multiple_choice) {

			@Override
			protected void convert(final BaseAdapterHelper helper,final String item) {
				final CheckedTextView ch = (CheckedTextView) helper.setText(R.id.checked_tv,item).getView();
				boolean selected = list.contains(item + ",");
				if (selected) {
					ch.setCheckMarkDrawable(R.drawable.comm_click);
				}else{
					ch.setCheckMarkDrawable(android.R.color.transparent);
				}
				
				// A row is also set checked when data is exactly that one option, for example data
				// "租赁". A multi-value data such as "租赁,其他" matches no row here, so only the
				// check-mark drawable above shows the pick.
				if (data.equals(item)) {
					ch.setChecked(true);
				}

				ch.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Toggles the tapped option. If it is not yet picked, it is added with a
						// trailing comma and stored as true; otherwise it is removed and stored as
						// false. The preference write is committed on each tap, before any save.
						boolean selected = list.contains(adapter.getItem(helper.getPosition()) + ",");
						if (!selected) {
							ch.setCheckMarkDrawable(R.drawable.comm_click);
							edit.putBoolean(adapter.getItem(helper.getPosition()),true);
							list.add(adapter.getItem(helper.getPosition()) + ",");
						}else{
							ch.setCheckMarkDrawable(android.R.color.transparent);
							list.remove(adapter.getItem(helper.getPosition()) + ",");
							edit.putBoolean(adapter.getItem(helper.getPosition()),false);
						}
						edit.commit();
					}
				});
			}
		};
		lv_multiple.setAdapter(adapter);
		if (getArguments() != null && getArguments().containsKey(TITLE)) {
			String title = getArguments().getString(TITLE);
			id = getArguments().getString("id");
			type = getArguments().getString("type");
			data = getArguments().getString("data");
			// data is split without a null check, so callers must pass it. "租赁,其他" seeds the
			// entries "租赁," and "其他,", and empty pieces are skipped.
			for (String item : data.split(",")) if (item.length() > 0) list.add(item + ",");//已保存的选项
			tv_top_title.setText(title);
		}
		// Any other type leaves the adapter empty, and requestHttp then sends only the token.
		if ("1".equals(type)) {
//			[无限 华南区域 华东区域 华北区域 华中区域 东北区域 西南区域 西北区域]
			String[] str = new String[] {"无限","华南区域","华东区域","华北区域","华中区域","东北区域","西南区域","西北区域"};
			adapter.addAll(Arrays.asList(str));
		}else if ("2".equals(type)) {
//			[租赁 购买 合作 其他]
			String[] str = new String[] {"租赁","购买","合作","其他"};
			adapter.addAll(Arrays.asList(str));
		}else if ("3".equals(type)) {
//			[购物中心 社区商业 商业街 商业裙楼 专业市场 百货 超市 其他]
			String[] str = new String[] {"购物中心","社区商业","商业街","商业裙楼","专业市场","百货","超市","其他"};
			adapter.addAll(Arrays.asList(str));
		}else if ("4".equals(type)) {
//			[独立经营 合作经营 加盟经营 其他]
			String[] str = new String[] {"独立经营","合作经营","加盟经营","其他"};
			adapter.addAll(Arrays.asList(str));
		}
		return view;
	}
	
	
	void requestHttp(String type,String data){
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			buffer.append(list.get(i));
		}
		AjaxParamsGBK ajaGbk  = new AjaxParamsGBK();
		// Each type posts the joined list under its own field name. For example, type "2" with 租赁
		// and 其他 ticked sends use_mode=租赁,其他, together with id.
		if ("1".equals(type)) {
			ajaGbk.put("id", id);
			ajaGbk.put("region", buffer.toString());
		}else if ("2".equals(type)) {
			ajaGbk.put("id", id);
			ajaGbk.put("use_mode", buffer.toString());
		}else if ("3".equals(type)) {
			ajaGbk.put("id", id);
			ajaGbk.put("property", buffer.toString());
		}else if ("4".equals(type)) {
			ajaGbk.put("id", id);
			ajaGbk.put("mode", buffer.toString());
		}
		// logged before the token is added so it never reaches the log
		Log.v(TAG,ajaGbk.getParamString());
		ajaGbk.put("token", MyApplication.getLoginUser().getAccess_token());
		MyApplication.getFinalHttp().post("http://app.bizdata.example/3.0/XZ1406115_UserBrandEdit.ashx", ajaGbk, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				LogUtil.v(TAG,strMsg + ":" + t.getMessage());
				super.onFailure(t, errorNo, strMsg);
				hideProgress();
				MessageDialog.make(getActivity(),"保存数据失败，请检查您的网络是否连接！");
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtil.v(TAG, t);
				hideProgress();
				Vertify vertify = Vertify.fromJson(t);
				if ("success".equals(vertify.getRet())) {
					MessageDialog.make(getActivity(), "保存数据成功!");
					// Commits the editor again once the server accepts; each tap has already
					// committed its own write.
					edit.commit();
				} else if ("false".equals(vertify.getRet())) {
					// ret "false" is shown as awaiting review rather than as a failure; any other
					// ret value shows no dialog.
					MessageDialog.make(getActivity(), "等待审核中!");
				}
			}
		});
	}
}
