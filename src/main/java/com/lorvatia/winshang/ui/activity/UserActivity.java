/*
 * Shows one personal page, chosen by which key the launching intent carries, and relays forum
 * plate choices to a publish page. UserFragment opens it with the page's key as the extra.
 * onCreate adds the page for the first key it finds, checking in a fixed order. onAttachFragment
 * remembers any ForumPublishFragment that attaches, so that onPlateListSelected can hand the
 * picked plate to it.
 */
package com.lorvatia.winshang.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.config.Parameter;
import com.lorvatia.winshang.ui.base.BaseFragmentActivity;
import com.lorvatia.winshang.ui.fragment.ForumPlateListFragment;
import com.lorvatia.winshang.ui.fragment.ForumPublishFragment;
import com.lorvatia.winshang.ui.fragment.UserAlterBrandList;
import com.lorvatia.winshang.ui.fragment.UserAlterProjectList;
import com.lorvatia.winshang.ui.fragment.UserCollect;
import com.lorvatia.winshang.ui.fragment.UserForum;
import com.lorvatia.winshang.ui.fragment.UserInformation;
import com.lorvatia.winshang.ui.fragment.UserMessage;

/**
 * 我的：显示 extra 键所指的页面
 */
public class UserActivity extends BaseFragmentActivity implements
		ForumPlateListFragment.OnPlateListSelectedListener {
	/**
	 * Extra key and fragment tag for the user's forum page; it is public so that UserFragment can
	 * open this page.
	 */
	public static final String USER_FORUM = "userForum";

	private ForumPublishFragment publishFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);

		// The checks run in this order, so if several keys are present only the first match is
		// shown. If none is present, no fragment is added.
		if (containsKey(Parameter.USER_COLLECT)) {
			initFragment(new UserCollect(), Parameter.USER_COLLECT);
		} else if (containsKey(Parameter.USER_PROJECT)) {
			initFragment(new UserAlterProjectList(), Parameter.USER_PROJECT);
		} else if (containsKey(Parameter.USER_BRAND)) {
			initFragment(new UserAlterBrandList(), Parameter.USER_BRAND);
		} else if (containsKey(Parameter.USER_INFORMATION)) {
			initFragment(new UserInformation(), Parameter.USER_INFORMATION);
		} else if (containsKey(Parameter.USER_MESSAGE)) {
			initFragment(new UserMessage(), Parameter.USER_MESSAGE);
		} else if (containsKey(USER_FORUM)) {
			initFragment(new UserForum(), USER_FORUM);
		}
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// The publish page is not created in onCreate, so its reference is captured here when it
		// attaches.
		if (fragment instanceof ForumPublishFragment) {
			publishFragment = (ForumPublishFragment) fragment;
		}
	}

	@Override
	public void onPlateListSelected(String plate) {
		// A plate picked before any publish page has attached is dropped.
		if (publishFragment != null) {
			publishFragment.updatePlate(plate);
		}
	}
}
