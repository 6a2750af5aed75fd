/*
 * Chooses which forum screen to show from the launching intent: the "fragment" extra selects
 * either the publish form or a post's detail view, and a plate chosen in the plate list is
 * forwarded to the publish form.
 */
package com.lorvatia.winshang.ui.activity;

import android.os.Bundle;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.entity.ForumList;
import com.lorvatia.winshang.ui.base.BaseFragmentActivity;
import com.lorvatia.winshang.ui.fragment.ForumDetailFragment;
import com.lorvatia.winshang.ui.fragment.ForumPlateListFragment;
import com.lorvatia.winshang.ui.fragment.ForumPublishFragment;

public class ForumActivity extends BaseFragmentActivity implements
		ForumPlateListFragment.OnPlateListSelectedListener {
	public static final String FRAGMENT_PUBLISH = "publish";
	public static final String FRAGMENT_DETAIL = "detail";
	public static final String FRAGMENT = "fragment";

	private ForumPublishFragment publishFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);
		if (containsKey(FRAGMENT)) {
			// Created for both the publish and the detail case; onPlateListSelected updates it
			// only while this field is non-null.
			publishFragment = new ForumPublishFragment();
			if(containsKey(FRAGMENT)){
				String fragment = getIntent().getExtras().getString(FRAGMENT);
				String replyNumber = getIntent().getExtras().getString("replyNumber");
				if (fragment.equals(FRAGMENT_PUBLISH)) {
					initFragment(publishFragment, FRAGMENT_PUBLISH);
				} else if (fragment.equals(FRAGMENT_DETAIL)) {
					// The detail view needs the serialized post under "forumItem"; without it
					// nothing is shown. forumId and replyNumber are read as strings and passed on
					// to the detail fragment.
					if (containsKey("forumItem")) {
						String forumId = getIntent().getExtras().getString("forumId");
						ForumList.ForumListContent forumListContent = (ForumList.ForumListContent) getIntent()
								.getExtras().getSerializable("forumItem");
						initFragment(ForumDetailFragment.newInstance(
								replyNumber,forumId + "",
								forumListContent), FRAGMENT_DETAIL);
					}
				}
			}
			

		}
	}

	@Override
	public void onPlateListSelected(String plate) {
		if (publishFragment != null) {
			publishFragment.updatePlate(plate);
		}
	}
}
