/*
 * Runs the app's main screen: five bottom navigation tabs each swap a new fragment into the
 * content container, two back presses within two seconds exit the process, and a location client
 * stores the device's latitude, longitude and city in static fields for other screens to read.
 * onCreate wires the views, shows the news tab, starts navigation engine setup and an update
 * check, then starts location; onStop stops location and onRestart restarts it only while no fix
 * has arrived.
 */
package com.lorvatia.winshang.ui.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.lorvatia.winshang.R;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.ui.base.BaseFragmentActivity;
import com.lorvatia.winshang.ui.fragment.BrandListFragment;
import com.lorvatia.winshang.ui.fragment.ForumListFragment;
import com.lorvatia.winshang.ui.fragment.NewsFragment;
import com.lorvatia.winshang.ui.fragment.ProjectListFragment;
import com.lorvatia.winshang.ui.fragment.UserFragment;
import com.lorvatia.winshang.util.LogUtil;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 主活动
 * 
 */
public class MainActivity extends BaseFragmentActivity implements
		View.OnClickListener ,BDLocationListener{
	private static final String TAG = "MainActivity";
	private FragmentManager fm;
	private List<Fragment> fragments;

	private ImageView iv_news;
	private ImageView iv_project;
	private ImageView iv_brand;
	private ImageView iv_forum;
	private ImageView iv_user;
	
	private TextView tv_news;
	private TextView tv_project;
	private TextView tv_brand;
	private TextView tv_forum;
	private TextView tv_user;

	private static final int FRAGMENT_NEWS = 0;
	private static final int FRAGMENT_PROJECT = 1;
	private static final int FRAGMENT_BRAND = 2;
	private static final int FRAGMENT_FORUM = 3;
	private static final int FRAGMENT_USER = 4;
	
	/**
	 * Static and null until the first location callback; onRestart uses a null myLat to decide
	 * whether to restart location.
	 */
	public static Double myLat;
	public static Double myLong;
	public static String city;
	
	private int textColor;
	private int textColorEd;
	
    RelativeLayout news;
    RelativeLayout project;
    RelativeLayout brand;
    RelativeLayout forum;
    RelativeLayout user;
    
    /**
     * Time in ms of the last back press that showed the exit toast; 0 means none yet.
     */
    private long exitTime=0;

	/**
	 * Resets every tab to its plain icon and colour, then highlights the chosen one and replaces
	 * the content with a new fragment for that tab, so each tap reloads the tab from scratch. An
	 * index outside 0 to 4 leaves all tabs plain and the transaction uncommitted.
	 */
	private void clickNavigation(int index) {
		FragmentTransaction ft = fm.beginTransaction();
		// 还原
		iv_news.setImageResource(R.drawable.navigation_news);
		tv_news.setTextColor(textColor);
		iv_project.setImageResource(R.drawable.navigation_project);
		tv_project.setTextColor(textColor);
		iv_brand.setImageResource(R.drawable.navigation_brand);
		tv_brand.setTextColor(textColor);
		iv_forum.setImageResource(R.drawable.navigation_forum);	
		tv_forum.setTextColor(textColor);
		iv_user.setImageResource(R.drawable.navigation_user);		
		tv_user.setTextColor(textColor);
		
		
		switch (index) {
		case FRAGMENT_NEWS:
			iv_news.setImageResource(R.drawable.navigation_news_ed);
			tv_news.setTextColor(textColorEd);
			ft.replace(R.id.content, new NewsFragment()).commit();
			break;
		case FRAGMENT_PROJECT:
			iv_project.setImageResource(R.drawable.navigation_project_ed);
			tv_project.setTextColor(textColorEd);
			ft.replace(R.id.content, new ProjectListFragment()).commit();
			break;
		case FRAGMENT_BRAND:
			iv_brand.setImageResource(R.drawable.navigation_brand_ed);
			tv_brand.setTextColor(textColorEd);
			ft.replace(R.id.content, new BrandListFragment()).commit();
			break;
		case FRAGMENT_FORUM:
			iv_forum.setImageResource(R.drawable.navigation_forum_ed);
			tv_forum.setTextColor(textColorEd);
			ft.replace(R.id.content, new ForumListFragment()).commit();
			break;
		case FRAGMENT_USER:
			iv_user.setImageResource(R.drawable.navigation_user_ed);
			tv_user.setTextColor(textColorEd);
			ft.replace(R.id.content, new UserFragment()).commit();
			break;
		}

	}

	/**
	 * findViews
	 */
	private void findView() {
		// ImageView
		iv_news = (ImageView) findViewById(R.id.iv_news);
		iv_project = (ImageView) findViewById(R.id.iv_project);
		iv_brand = (ImageView) findViewById(R.id.iv_brand);
		iv_forum = (ImageView) findViewById(R.id.iv_forum);
		iv_user = (ImageView) findViewById(R.id.iv_user);
		iv_news.setOnClickListener(this);
		iv_project.setOnClickListener(this);
		iv_brand.setOnClickListener(this);
		iv_forum.setOnClickListener(this);
		iv_user.setOnClickListener(this);
		
		// TextView
		tv_news=(TextView) findViewById(R.id.tv_news);
		tv_project=(TextView) findViewById(R.id.tv_project);
		tv_brand=(TextView)findViewById(R.id.tv_brand);
		tv_forum=(TextView)findViewById(R.id.tv_forum);
		tv_user=(TextView)findViewById(R.id.tv_user);
		
		tv_news.setOnClickListener(this);
		tv_project.setOnClickListener(this);
		tv_brand.setOnClickListener(this);
		tv_forum.setOnClickListener(this);
		tv_user.setOnClickListener(this);
		
        // The whole tab layouts are clickable too, so onClick maps a tab's layout, icon or label
        // id to the same index.
        news = (RelativeLayout) findViewById(R.id.layout_news); 
        news.setOnClickListener(this); 
        project = (RelativeLayout) findViewById(R.id.layout_project); 
        project.setOnClickListener(this); 
        brand = (RelativeLayout) findViewById(R.id.layout_brand); 
        brand.setOnClickListener(this); 
        forum = (RelativeLayout) findViewById(R.id.layout_forum); 
        forum.setOnClickListener(this); 
        user = (RelativeLayout) findViewById(R.id.layout_user); 
        user.setOnClickListener(this); 
		
		
	}

    private String getSdcardDir() { 
        // Returns the external storage root path only when storage is mounted for read and write;
        // otherwise null, which is passed on to the navigation engine setup.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) { 
            return Environment.getExternalStorageDirectory().toString(); 
        } 
        return null; 
    } 
	@Override
	public void onClick(View v) {
		// Falls through so that the layout, icon and label of each tab select the same tab;
		// unknown ids do nothing.
		switch (v.getId()) {
		case R.id.layout_news:
		case R.id.iv_news:
		case R.id.tv_news:	
			clickNavigation(FRAGMENT_NEWS);
			break;
		case R.id.layout_project:
		case R.id.iv_project:
		case R.id.tv_project:
			clickNavigation(FRAGMENT_PROJECT);
			break;
		case R.id.layout_brand:
		case R.id.iv_brand:
		case R.id.tv_brand:
			clickNavigation(FRAGMENT_BRAND);
			break;
		case R.id.layout_forum:
		case R.id.iv_forum:
		case R.id.tv_forum:
			clickNavigation(FRAGMENT_FORUM);
			break;
		case R.id.layout_user:
		case R.id.iv_user:
		case R.id.tv_user:
			clickNavigation(FRAGMENT_USER);
			break;
		}
	}

	/**
	 * Only a successful start is recorded, in the application object; start and failure callbacks
	 * do nothing, so the flag is left unchanged when setup fails.
	 */
	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
		@Override
		public void engineInitSuccess() {
			// 标记导航引擎已初始化成功
			((MyApplication) getApplication()).setEngineInitSuccess(true);
		}

		@Override
		public void engineInitStart() {
		}

		@Override
		public void engineInitFail() {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findView();
		// The colours must be read before clickNavigation below, which applies them; findView must
		// run first too, since clickNavigation uses the views it finds.
		textColor = getResources().getColor(R.color.navigation_text);
		textColorEd = getResources().getColor(R.color.navigation_text_ed);
		fm = getSupportFragmentManager();
		fragments = new ArrayList<Fragment>();
		fragments.add(new NewsFragment());
		fragments.add(new ProjectListFragment());
		fragments.add(new BrandListFragment());
		fragments.add(new ForumListFragment());
		fragments.add(new UserFragment());
		clickNavigation(FRAGMENT_NEWS);
		
		 // Starts navigation engine setup with the path from getSdcardDir; success is reported to
		 // mNaviEngineInitListener.
		 BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(), mNaviEngineInitListener,"YOUR_BAIDU_NAVI_KEY",null);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		InitLocation();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// A second back press less than 2000 ms after the toast exits: presses at 10000 and
        	// 11500 ms differ by 1500, so the app finishes and the process ends; at 12500 ms the
        	// difference is 2500, so the toast shows again and the timer resets. The first press
        	// compares against 0 and so always shows the toast.
        	if ((System.currentTimeMillis() - exitTime) < 2000) {
        		finish();
				System.exit(0);
			}else{
				Toast.makeText(MainActivity.this, "再按一次退出赢商网", Toast.LENGTH_SHORT).show();
				 exitTime = System.currentTimeMillis();
			}

			// Back is consumed in both branches, so the default back handling never runs.
			return true;
		}
 
        return super.onKeyDown(keyCode, event);
    }
	@Override
	protected void onStart() {
		super.onStart();
		// When MyApplication.isSorted() is true, the news tab is selected and rebuilt each time
		// the activity becomes visible, whichever tab was open.
		if(MyApplication.isSorted()){			
			LogUtil.v(TAG, "news sorted");
			clickNavigation(FRAGMENT_NEWS);
		}		
	}

	private LocationClient mLocationClient;

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Stops after the first fix, so no further periodic updates arrive until the client is
		// started again.
		mLocationClient.stop();
		myLat = location.getLatitude();
		myLong = location.getLongitude();
		location.getProvince();
		city = location.getCity();
	}

	private void InitLocation() {
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		// Address data is requested so that getCity can return a city name in onReceiveLocation.
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Retries location only while no fix has been received; once myLat is set, later restarts
		// keep the stored position.
		if (myLat == null) {
			mLocationClient.start();
		}
	}

	@Override
	public void onStop() {
		mLocationClient.stop();
		super.onStop();
	}
}
