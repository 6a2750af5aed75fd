/*
 * Lets the user tick which news columns show as tabs, and saves that choice. The column list comes
 * from the cache under NEWS_SORT when present, and otherwise from a network request. Either way
 * showSort keeps the list in sortList and ticks each row whose news_type is "1". The title-bar
 * button runs save, which writes "1" or "0" into every item from the ticked rows. save then stores
 * the whole list in the cache, marks it as sorted and finishes the activity.
 */
package com.lorvatia.winshang.ui.fragment;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.config.Constants;
import com.lorvatia.winshang.entity.Lable;
import com.lorvatia.winshang.entity.News_Lable;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 新闻栏目：勾选显示为标签页的栏目
 */
public class NewsSortFragment extends BaseFragment {
	private static final String TAG = "NewsSortFragment";
	private static final String TITLE = "栏目";

	private ListView lv_sort;
	private ArrayList<Lable> sortList;

	@Override
	@SuppressWarnings("unchecked")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news_sort, container, false);
		initTitleBarBack(view, TITLE);
		// The base class's right title-bar button becomes the save button, and its clicks arrive
		// in onClick.
		btn_title_right.setText("保存");
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right.setOnClickListener(this);

		lv_sort = (ListView) view.findViewById(R.id.lv_sort);

		ArrayList<Lable> cache = (ArrayList<Lable>) MyApplication.getmCache().getAsObject(Constants.CACHE_KEYS.NEWS_SORT);
		// A cached list skips the request, and its items carry the news_type values saved last
		// time.
		if (cache != null) {
			showSort(cache);
		} else {
			requestSort();
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_title_right) {
			save();
		}
	}

	private void showSort(ArrayList<Lable> list) {
		sortList = list;
		List<String> titles = new ArrayList<String>();
		for (Lable lable : list) {
			titles.add(lable.getNewsclass_title());
		}
		lv_sort.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_multiple_choice, titles));
		for (int i = 0; i < list.size(); i++) {
			// Row i matches list item i because the titles were added in list order.
			lv_sort.setItemChecked(i, "1".equals(list.get(i).getNews_type()));
		}
	}

	private void requestSort() {
		MyApplication.getFinalHttp().get("http://app.newsfeed.example/3.0/XZ1406125_NewsType.ashx",
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						LogUtil.v(TAG, t);
						// The reply's key with a trailing space inside the quotes is rewritten
						// without the space, so the parser sees newsclass_title.
						News_Lable lable = News_Lable.fromJson(t.replace(
								"\"newsclass_title \"", "\"newsclass_title\""));
						// The reply can arrive after the fragment has left its activity. With no
						// activity there is no context for the adapter, so the list is dropped.
						if (getActivity() != null) {
							showSort(new ArrayList<Lable>(lable.getNawsclass()));
						}
					}
				});
	}

	/** 保存全部栏目，勾选的 news_type 为 "1"，其余为 "0" */
	private void save() {
		// Nothing has loaded yet, so there is nothing to save.
		if (sortList == null) {
			return;
		}
		SparseBooleanArray checked = lv_sort.getCheckedItemPositions();
		for (int i = 0; i < sortList.size(); i++) {
			// Rows never ticked are missing from the array and read as false. For example, ticking
			// rows 0 and 2 of three gives "1", "0", "1".
			sortList.get(i).setNews_type(checked.get(i) ? "1" : "0");
		}
		MyApplication.getmCache().put(Constants.CACHE_KEYS.NEWS_SORT, sortList);
		MyApplication.setSorted(true);
		getActivity().finish();
	}
}
