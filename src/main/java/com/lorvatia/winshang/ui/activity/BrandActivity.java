/*
 * Hosts the brand detail page: reads the "brandId" string extra from the launching intent and
 * passes it to BrandDetailFragment, which is added under the tag "brandDetail" into the shared
 * content layout.
 */
package com.lorvatia.winshang.ui.activity;

import android.os.Bundle;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.ui.base.BaseFragmentActivity;
import com.lorvatia.winshang.ui.fragment.BrandDetailFragment;

/**
 * 品牌详情
 */
public class BrandActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);

		String brandId = getIntent().getStringExtra("brandId");
		initFragment(BrandDetailFragment.newInstance(brandId), "brandDetail");
	}
}
