/*
 * Hosts the annex project screen: on creation it builds the fragment through its factory method
 * and adds it to the content container under the tag "map", without a back stack entry.
 */
package com.lorvatia.winshang.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.ui.base.BaseFragmentActivity;
import com.lorvatia.winshang.ui.fragment.AnnexprojectFragment;

public class AnnexProjecActivity extends BaseFragmentActivity {
	private static final String TAG = "ProjectActivity";
	private FragmentManager fm;
	private Fragment annexProjectFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);

		annexProjectFragment = AnnexprojectFragment.newInstance();
		fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Any code looking this fragment up by tag must use "map".
		ft.add(R.id.content, annexProjectFragment, "map");
		
		ft.commit();
	}

}
