/*
 * A bottom, full-width list dialog for picking an industry in two steps. onCreate sets up an empty
 * list and starts the request, and the reply fills groups and lists each group's name. The first
 * tap, while group is null, stores that group and replaces the rows with its items. The second tap
 * writes the tapped item's name into UserInformation.tv_industry and dismisses the dialog.
 */
package com.lorvatia.winshang.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.entity.Brand_Classes;
import com.lorvatia.winshang.entity.Brand_Item;
import com.lorvatia.winshang.entity.Brand_Item_Type;
import com.lorvatia.winshang.ui.fragment.UserInformation;
import com.lorvatia.winshang.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/** The industry chooser of the profile page: the industry groups, then the tapped group's industries. */
public class SingleAlterDialogRecursion extends Dialog {

	private static final String TAG = SingleAlterDialogRecursion.class.getName();
	private List<Brand_Item_Type> groups;
	/**
	 * Null until a group is tapped; this decides whether a tap picks a group or an item.
	 */
	private Brand_Item_Type group;
	private ArrayAdapter<String> adapter;

	public static void make(Context context) {
		new SingleAlterDialogRecursion(context).show();
	}

	public SingleAlterDialogRecursion(Context context) {
		super(context, R.style.Dialog_Defalut);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_dialog_list);
		// A modifiable ArrayList is passed so that the adapter's clear and add work; an array
		// would give a fixed-size list.
		adapter = new ArrayAdapter<String>(getContext(), R.layout.view_list_item_text, new ArrayList<String>());
		ListView lv_content = (ListView) findViewById(R.id.lv_content);
		lv_content.setAdapter(adapter);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (group == null) {
					// Positions match groups because the rows were added from that list in the
					// same order.
					group = groups.get(position);
					adapter.clear();
					for (Brand_Item item : group.getItem()) {
						adapter.add(item.getName());
					}
				} else {
					UserInformation.tv_industry.setText(adapter.getItem(position));
					dismiss();
				}
			}
		});

		Window dialogWindow = getWindow();
		// Anchored at the bottom and stretched to full width.
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(p);

		// Runs after the adapter exists, because the reply adds rows to it.
		requestIndustry();
	}

	private void requestIndustry() {
		MyApplication.getFinalHttp().get("http://app.userprofile.example/3.0/XZ1406131_PersonType.ashx",
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						LogUtil.v(TAG, t);
						// Until this reply arrives the list has no rows, so no tap can reach the
						// code above.
						groups = Brand_Classes.fromJson(t).getCategory();
						for (Brand_Item_Type type : groups) {
							adapter.add(type.getName());
						}
					}
				});
	}
}
