/*
 * Lets the user edit a brand's category as a two-level pick. The left list holds category groups
 * loaded from a category service, and the right list holds the items of the chosen group, each
 * toggled with a check mark. Picks are kept in the static list as comma-terminated strings, with
 * the group name first. Each toggle is also written at once to the ProjectisSelect preferences as
 * item name to boolean. Save joins the list into one type string and posts it with the id and
 * login token. onCreateView must run first, since it creates the list, the adapters and the
 * preference editor.
 */
package com.lorvatia.winshang.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.adpater.BaseAdapterHelper;
import com.lorvatia.winshang.adpater.QuickAdapter;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.entity.Brand_Classes;
import com.lorvatia.winshang.entity.Brand_Item;
import com.lorvatia.winshang.entity.Brand_Item_Type;
import com.lorvatia.winshang.entity.Vertify;
import com.lorvatia.winshang.http.AjaxParamsGBK;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.ui.view.MessageDialog;
import com.lorvatia.winshang.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public class CommAlertMultipleDoubleFragment extends BaseFragment {

	private static final String TITLE = "title";
	private static final String ID = "id";
	private QuickAdapter<String> childAdapter;
	private List<String> childTmp;
	private ListView lv_group;
	private ArrayAdapter<String> groupAdapter;
	private List<String> groups;
	/**
	 * Children per group, keyed by the group's index in groups, so a tap at position p in lv_group
	 * reads childs.get(p).
	 */
	private SparseArray<List<String>> childs;
	private String id;
	/**
	 * Static, so one list is shared by all instances; onCreateView replaces it each time a view is
	 * built.
	 */
	private static List<String> list;
	private ListView lv_child;
	private SharedPreferences shared;
	private SharedPreferences.Editor edit;
	public static final String TAG = CommAlertMultipleDoubleFragment.class.getName();
	
	public static CommAlertMultipleDoubleFragment newInstance(String id, String title, String type) {
		Bundle bundle = new Bundle();
		bundle.putString(TITLE, "修改" + title);
		bundle.putString(ID, id);
		bundle.putString("type", type);
		CommAlertMultipleDoubleFragment fragment = new CommAlertMultipleDoubleFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_comm_alert_multiple_double, null);
		initTitleBarBack(view, "");
		btn_title_right.setText("保存");
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right.setOnClickListener(this);
		lv_group = (ListView) view.findViewById(R.id.lv_group);
		lv_child = (ListView) view.findViewById(R.id.lv_child);
		
		// The same preference file is opened by the single-choice screen, so both screens write to
		// the same keys.
		shared = getActivity().getSharedPreferences("ProjectisSelect",Context.MODE_PRIVATE);
		edit = shared.edit();
		
		list = new ArrayList<String>();
		groups = new ArrayList<String>();
		childTmp = new ArrayList<String>();
		childs = new SparseArray<List<String>>();
		MyApplication.getFinalHttp().get("http://app.bizdata.example/3.0/XZ1406137_BrandType.ashx", new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.v(TAG,t);
				// Renames a key written with a leading space, " item", to "item" so that
				// Brand_Classes.fromJson finds each group's items.
				String json = t.replaceAll("\" item\"", "\"item\"");
				Brand_Classes classes = Brand_Classes.fromJson(json);
				// Groups and child lists are filled in the same loop, so group i and childs key i
				// always refer to the same category. An empty category list leaves both empty.
				if (classes.getCategory().size() > 0) {
					for (int i = 0; i < classes.getCategory().size(); i++) {
						// items is used only for its length, the number of items in category i.
						String[] items = new String[classes.getCategory().get(i).getItem().size()];
						groups.add(classes.getCategory().get(i).getName());
						List<String> children = new ArrayList<String>();
						for (int y = 0; y < items.length; y++) {
							children.add(classes.getCategory().get(i).getItem().get(y).getName());
						}
						childs.put(i, children);
					}
					groupAdapter.notifyDataSetChanged();
				}
			}
		});
	
		groupAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, groups);
		lv_group.setAdapter(groupAdapter);
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The right-hand list is replaced by the tapped group's items.
				childAdapter.clear();
				childAdapter.addAll(childs.get(position));
				// The first list entry is the group name plus a comma. Tapping a different group
				// clears earlier picks and starts over: with entries "A," and "a1,", tapping group
				// B leaves only "B,". Tapping the same group again keeps the picks.
				if (list.isEmpty() || !list.get(0).equals(groupAdapter.getItem(position) + ",")) {//另选类别时重新选择
					list.clear();
					list.add(groupAdapter.getItem(position) + ",");
				}
			}
		});
		childAdapter = new QuickAdapter<String>(getActivity(), R.layout.list_item_multiple_choice) {

			@Override
			protected void convert(final BaseAdapterHelper helper, final String item) {
				final CheckedTextView ch = (CheckedTextView) helper.setText(R.id.checked_tv, item).getView();
				// A row is marked when its text plus a comma is in list, so rows redrawn on scroll
				// keep their mark.
				boolean selected = list.contains(item + ",");
				if (selected) {
					ch.setCheckMarkDrawable(R.drawable.comm_click);
				}else{
					ch.setCheckMarkDrawable(android.R.color.transparent);
				}
				
				if (data.equals(item)) {
					ch.setChecked(true);
				}
				ch.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The item is looked up through the helper's position at tap time. If it
						// is not yet picked, it is added with a trailing comma and stored as true;
						// otherwise it is removed and stored as false. The preference write is
						// committed on every tap.
						boolean selected = list.contains(childAdapter.getItem(helper.getPosition()) + ",");
						if (!selected) {
							ch.setCheckMarkDrawable(R.drawable.comm_click);
							edit.putBoolean(childAdapter.getItem(helper.getPosition()), true);
							list.add(childAdapter.getItem(helper.getPosition()) + ",");
						}else{
							ch.setCheckMarkDrawable(android.R.color.transparent);
							list.remove(childAdapter.getItem(helper.getPosition()) + ",");
							edit.putBoolean(childAdapter.getItem(helper.getPosition()), false);
						}
						edit.commit();
					}
				});
			}
		};
		lv_child.setAdapter(childAdapter);
		lv_child.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		
		if (getArguments() != null && getArguments().containsKey(TITLE)) {
			String title = getArguments().getString(TITLE);
			id = getArguments().getString(ID);
			// A saved value "A,B" becomes entries "A," and "B,". Empty pieces from a trailing or
			// doubled comma are skipped, and a missing type argument yields no entries.
			for (String item : getArguments().getString("type", "").split(",")) if (item.length() > 0) list.add(item + ",");//已保存的类别
			tv_top_title.setText(title);
		}
		
		return view;
	}
	
	void requestHttp(){
		// Entries already end in commas, so plain concatenation gives, for example, "A,a1,a2,",
		// with the group first when a group was tapped.
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			buffer.append(list.get(i));
		}
		AjaxParamsGBK mParams = new AjaxParamsGBK();
		mParams.put("id", id);
		mParams.put("type", buffer.toString());
		Log.v(TAG, mParams.getParamString() + buffer.toString());
		mParams.put("token", MyApplication.getLoginUser().getAccess_token());
		MyApplication.getFinalHttp().post("http://app.bizdata.example/3.0/XZ1406115_UserBrandEdit.ashx", mParams, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				LogUtil.v(TAG,strMsg);
				super.onFailure(t, errorNo, strMsg);
				hideProgress();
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
					MessageDialog.make(getActivity(), "保存数据失败!");
				}
			}
		});
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_right:
			requestHttp();
			hideProgress();
			break;
		}
		super.onClick(v);
	}
	
}
