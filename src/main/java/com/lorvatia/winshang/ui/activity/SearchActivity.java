/*
 * Hosts the search page, opening SearchFragment on the category chosen by the "position" int
 * extra.
 */
package com.lorvatia.winshang.ui.activity;

import android.os.Bundle;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.ui.base.BaseFragmentActivity;
import com.lorvatia.winshang.ui.fragment.SearchFragment;

/**
 * 搜索：0 新闻，1 项目，2 品牌，3 论坛
 */
public class SearchActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);

		// Without the extra the position defaults to 0, the first category.
		int position = getIntent().getIntExtra("position", 0);
		initFragment(SearchFragment.newInstance(position), "search");
	}
}
