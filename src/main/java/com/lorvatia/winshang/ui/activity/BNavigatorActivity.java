/*
 * Hosts the BNavigator route-guide screen: onCreate builds its view from the starting intent's
 * extras. Resume, pause and destroy are forwarded to the singleton alongside the activity's own
 * lifecycle, each after the matching super call.
 */
package com.lorvatia.winshang.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.lorvatia.winshang.ui.base.BaseFragmentActivity;

/**
 * 导航界面
 */
public class BNavigatorActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = BNavigator.getInstance().init(this, getIntent().getExtras());
		setContentView(v);
	}

	@Override
	public void onResume() {
		super.onResume();
		BNavigator.getInstance().resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		BNavigator.getInstance().pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BNavigator.getInstance().destroy();
	}
}
