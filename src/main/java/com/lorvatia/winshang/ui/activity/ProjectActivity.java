/*
 * Hosts the project detail page by passing two intent extras to ProjectDetailFragment: the
 * "projectId" string and the "projectItem" list entry, read as a Serializable.
 */
package com.lorvatia.winshang.ui.activity;

import android.os.Bundle;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.entity.ProjectList;
import com.lorvatia.winshang.ui.base.BaseFragmentActivity;
import com.lorvatia.winshang.ui.fragment.ProjectDetailFragment;

/**
 * 项目详情
 */
public class ProjectActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);

		String projectId = getIntent().getStringExtra("projectId");
		// The cast requires the extra to be a ProjectListContent, which SearchResult puts under
		// this key; if the extra is missing, null is passed on.
		ProjectList.ProjectListContent item = (ProjectList.ProjectListContent) getIntent()
				.getSerializableExtra("projectItem");
		initFragment(ProjectDetailFragment.newInstance(projectId, item), "projectDetail");
	}
}
