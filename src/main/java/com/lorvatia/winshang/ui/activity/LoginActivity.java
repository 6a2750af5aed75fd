/*
 * Hosts the login flow: onCreate puts the main login fragment into the content container without a
 * back stack entry, and popStackLogin lets other code return to it by clearing every fragment
 * stacked on top.
 */
package com.lorvatia.winshang.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.ui.base.BaseFragmentActivity;
import com.lorvatia.winshang.ui.fragment.LoginMainFragment;

/**
 * 登陆activity
 */
public class LoginActivity extends BaseFragmentActivity {
	private FragmentManager fm;
	private Fragment loginMainFragment;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);
		// 获取fragment管理器
		loginMainFragment = LoginMainFragment.newInstance();
		fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.content, loginMainFragment, "login");
		
		ft.commit();
	}
	

	/**
	 * 清空退栈
	 */
	public void popStackLogin() {
		// 判断是否有启动栈
		if (fm.getBackStackEntryCount() > 0) {
			// With POP_BACK_STACK_INCLUSIVE, naming the oldest entry removes it and every later
			// one, leaving the initial login fragment.
			fm.popBackStack(fm.getBackStackEntryAt(0).getName(),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}

	}
}
