/*
 * Hosts the map of a project's surroundings, passing the city name and the coordinates from the
 * intent to ProjectMapFragment.
 */
package com.lorvatia.winshang.ui.activity;

import android.os.Bundle;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.ui.base.BaseFragmentActivity;
import com.lorvatia.winshang.ui.fragment.ProjectMapFragment;

/**
 * 项目周边地图
 */
public class ProjectMapActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);

		// If a coordinate extra is missing, it falls back to 0, so the fragment receives latitude
		// or longitude 0.
		double lat = getIntent().getDoubleExtra("lat", 0);
		double lon = getIntent().getDoubleExtra("lon", 0);
		String city = getIntent().getStringExtra("city");
		initFragment(ProjectMapFragment.newInstance(city, lat, lon), "projectMap");
	}
}
