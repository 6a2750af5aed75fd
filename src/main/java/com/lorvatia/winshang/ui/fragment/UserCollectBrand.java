/*
 * Lists the brands stored in the app cache under the collected-brand key and lets the user mark
 * entries for removal. In normal mode a tap opens BrandActivity for that brand. Once UserCollect
 * switches on delete mode through showDelete, taps instead toggle ids in mDeleteList. delete then
 * removes the marked entries from the cached list, writes it back, leaves delete mode and reloads
 * the rows from the cache.
 */
package com.lorvatia.winshang.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.adpater.BaseAdapterHelper;
import com.lorvatia.winshang.adpater.QuickAdapter;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.config.Constants;
import com.lorvatia.winshang.entity.BrandList;
import com.lorvatia.winshang.ui.activity.BrandActivity;
import com.lorvatia.winshang.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class UserCollectBrand extends BaseFragment implements AdapterView.OnItemClickListener, UserCollect.OnDeleteListener {

	protected static final String TAG = "UserCollectBrand";

	private ListView lv_content;

	private QuickAdapter<BrandList.BrandListContent> adapter;

	private BrandList brandList;

	private static final String KEY = Constants.CACHE_KEYS.COLLECT_BRAND;

	/**
	 * Ids marked for removal while delete mode is on. The list is emptied each time showDelete
	 * runs.
	 */
	private List<Integer> mDeleteList = new ArrayList<Integer>();

	private boolean isDelete = false;

	@Override
	public void delete() {
		// Reads the list fresh from the cache, so removal works on the stored data rather than on
		// the rows shown. Nothing happens when the cache has no entry.
		BrandList brandList = (BrandList) MyApplication.getmCache().getAsObject(KEY);
		if (brandList != null) {
			// Matches are gathered first and removed after the loop, so the indexed loop over list
			// never sees its size change.
			List<BrandList.BrandListContent> removeList = new ArrayList<BrandList.BrandListContent>();
			List<BrandList.BrandListContent> list = brandList.getList();
			int length = list.size();
			for (int i = 0; i < length; i++) {
				BrandList.BrandListContent brandListContent = list.get(i);
				boolean hasId = mDeleteList.contains(brandListContent.getId());
				if (hasId) {
					for (int id : mDeleteList) {
						if (id == brandListContent.getId()) {
							removeList.add(brandListContent);
						}
					}
					mDeleteList.remove(brandListContent.getId());
				}
			}

			list.removeAll(removeList);

			// The edited object is written back under the same key before requestCollect reads it
			// again to refresh the rows.
			MyApplication.getmCache().put(KEY, brandList);
			showDelete(false);
			requestCollect();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_listview, null);

		lv_content = (ListView) view.findViewById(R.id.lv_content);

		adapter = new QuickAdapter<BrandList.BrandListContent>(getActivity(), R.layout.list_item_brand) {

			@Override
			protected void convert(BaseAdapterHelper helper, BrandList.BrandListContent item) {

				// Marked rows get the selected icon and the rest get the default one. The icon is
				// visible only while delete mode is on.
				boolean hasId = mDeleteList.contains(item.getId());
				if (hasId) {
					helper.setImageResource(R.id.iv_delete, R.drawable.user_delete_ed);
				} else {
					helper.setImageResource(R.id.iv_delete, R.drawable.user_delete_def);
				}

				helper.setImageUrl(R.id.iv_tumb, item.getImageUrl()).setText(R.id.tv_name, item.getName())
						.setText(R.id.tv_type, "业态类别:" + item.getType())
						.setText(R.id.tv_city, "拓展区域:" + item.getCity())
						.setText(R.id.tv_proportion, "需求面积:" + item.getProportion())
						.setText(R.id.tv_level, "品牌定位:" + item.getBrandLevel())
						.setVisible(R.id.iv_delete, isDelete);
			}
		};

		lv_content.setAdapter(adapter);
		lv_content.setOnItemClickListener(this);

		requestCollect();
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BrandList.BrandListContent brandListContent = adapter.getItem(position);
		// In delete mode, a tap adds the brand's id to mDeleteList or takes it out again, then
		// redraws so the icon changes.
		if (isDelete) {
			boolean hasId = mDeleteList.contains(brandListContent.getId());
			if (hasId) {
				mDeleteList.remove(brandListContent.getId());
			} else {
				mDeleteList.add(brandListContent.getId());
			}
			adapter.notifyDataSetChanged();
		} else {
			Bundle bundle = new Bundle();

			// The id is passed as a string under "brandId".
			bundle.putString("brandId", brandListContent.getId() + "");

			Intent intent = new Intent(getActivity(), BrandActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Replaces the rows with the cached list. When the cache has no entry, the adapter keeps
	 * whatever it already held.
	 */
	private void requestCollect() {
		BrandList brandList = (BrandList) MyApplication.getmCache().getAsObject(KEY);

		if (brandList != null) {
			adapter.clear();
			adapter.addAll(brandList.getList());
		}
	}

	@Override
	public void showDelete(boolean isDelete) {
		// Calls that arrive before the fragment is attached are ignored, and adapter may still be
		// null until onCreateView has run. Each switch clears the marked ids, so a new delete
		// session starts with nothing selected.
		if (isAdded()) {
			mDeleteList.clear();
			this.isDelete = isDelete;
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}
