/*
 * Shows the about screen by placing an AboutFragment into the content container when the activity
 * is created; fragments later added through addFragment stack on top of it.
 */
package com.lorvatia.winshang.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.ui.base.BaseFragmentActivity;
import com.lorvatia.winshang.ui.fragment.AboutFragment;

/**
 * 关于activity
 * 
 */
public class AboutActivity extends BaseFragmentActivity {
	private static final String TAG = "AboutActivity";
	private FragmentManager fm;
	private Fragment aboutFragment;


	/**
	 * 添加fragment
	 * @param f
	 * @param tag
	 */
	@Override
	public void addFragment(Fragment f, String tag) {
		// fm is set in onCreate, so this must not be called before onCreate runs. Adding to the
		// back stack lets the back key remove the added fragment and reveal the one below it.
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.content, f, tag);
		ft.addToBackStack(null);
		ft.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);

		aboutFragment = new AboutFragment();
		fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.content, aboutFragment, "about");
		
		ft.commit();
	}
}
