/*
 * Lists the fixed forum sections and returns the tapped one to the host activity. The rows come
 * straight from PLATES, so a row position is also an index into that array. The host activity must
 * implement OnPlateListSelectedListener. It receives the section name, and then the back stack is
 * popped to close this list.
 */
package com.lorvatia.winshang.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.ui.base.BaseFragment;

/**
 * 选择发帖版块
 */
public class ForumPlateListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private static final String TITLE = "选择版块";

	/** 版块名，顺序同 ForumPublishFragment.requestPublish */
	private static final String[] PLATES = { "小道消息", "运营管理", "站务交流", "热点新闻", "租售情报站",
			"招商拓展区", "平面规划图", "行业观察", "资料点评", "名企专区", "行业曝光台", "鄂人邦", "深圳地产",
			"西安地产", "贵州地产", "云南地产", "重庆地产", "北京地产", "江苏地产", "上海地产", "福建地产",
			"招聘求职" };

	/** 接收所选版块的 Activity */
	public interface OnPlateListSelectedListener {
		void onPlateListSelected(String plate);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_forum_plate_list, container, false);
		initTitleBarBack(view, TITLE);

		ListView lv_plate = (ListView) view.findViewById(R.id.lv_plate);
		// simple_list_item_1 shows each section name as one plain line of text.
		lv_plate.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, PLATES));
		lv_plate.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((OnPlateListSelectedListener) getActivity()).onPlateListSelected(PLATES[position]);
		// Runs after the callback, so the host gets the name before this list is removed.
		getActivity().getSupportFragmentManager().popBackStack();
	}
}
