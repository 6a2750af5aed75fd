/*
 * Shows one brand's details so each field can be edited. newInstance stores the brand id under
 * "brandId". onCreateView hides the content behind a loading view and, if that id is present,
 * starts a GET request. A parsed reply goes into the shared brand field, and its status code is
 * posted to mHandler, which fills the text views and shows the content. Tapping a row opens an
 * editor fragment through the hosting BaseFragmentActivity, passing the brand id, a title, the
 * current value and a field key.
 */
package com.lorvatia.winshang.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.config.StateCode;
import com.lorvatia.winshang.entity.Brand;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.ui.base.BaseFragmentActivity;
import com.lorvatia.winshang.util.LogUtil;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 修改品牌信息
 * 
 */
public class UserAlterBrand extends BaseFragment {

	protected static final String TAG = "UserAlterBrand";
	public static final String TYPE = "type";
	public static final String ID = "id";
	public static final String DATA = "data";

	private static final String TITLE = "修改品牌信息";

	private LinearLayout layout_loadingRun;

	private ScrollView sv_content;
	private TextView tv_company;
	private TextView tv_brand;
	private TextView tv_type;
	private TextView tv_proportion;
	private TextView tv_time;
	private TextView tv_region;
	private TextView tv_city;
	private TextView tv_rentUse;
	private TextView tv_rentFirst;
	private TextView tv_open;
	private TextView tv_contacts;

	/**
	 * Assigned by the detail callback. It is read both by the handler, to fill the views, and by
	 * onClick for the rows that open choice fragments, so those rows depend on a reply having
	 * arrived.
	 */
	private Brand brand;

	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what is the raw status code from the reply, so only StateCode.SUCCESS fills the
			// screen. Any other code leaves the loading view showing.
			switch (msg.what) {
			case StateCode.SUCCESS:
				updateDetailUI();
				break;
			default:
				break;
			}
		}

		// Copies each brand getter into its TextView. showUI(true) comes last, so the content
		// appears only once every field is filled.
		private void updateDetailUI() {

			tv_company.setText(brand.getCompany());
			tv_brand.setText(brand.getName());
			tv_type.setText(brand.getType());
			tv_proportion.setText(brand.getArea());
			tv_time.setText(brand.getCorpterm());
			tv_region.setText(brand.getRegion());
			tv_city.setText(brand.getObjCity());
			tv_rentUse.setText(brand.getUseMode());
			tv_rentFirst.setText(brand.getProperty());
			tv_open.setText(brand.getMode());
			tv_contacts.setText(brand.getContacts());

			showUI(true);
		}
	};

	/**
	 * The "brandId" key must match the key that onCreateView and onClick read back from the
	 * arguments.
	 */
	public static UserAlterBrand newInstance(String brandId) {

		Bundle bundle = new Bundle();
		bundle.putString("brandId", brandId);

		UserAlterBrand f = new UserAlterBrand();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_user_brand_alter, null);

		initTitleBarBack(view, TITLE);
		// btn_title_right is inherited from BaseFragment and only receives its label here.
		btn_title_right.setText("保存");

		layout_loadingRun = (LinearLayout) view.findViewById(R.id.layout_loading_run);
		sv_content = (ScrollView) view.findViewById(R.id.sv_content);
		tv_company = (TextView) view.findViewById(R.id.tv_company);
		tv_brand = (TextView) view.findViewById(R.id.tv_brand);
		tv_type = (TextView) view.findViewById(R.id.tv_type);
		tv_proportion = (TextView) view.findViewById(R.id.tv_proportion);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		// The region value uses the tv_area and layout_area ids, so the layout_area case in
		// onClick edits the region.
		tv_region = (TextView) view.findViewById(R.id.tv_area);
		tv_city = (TextView) view.findViewById(R.id.tv_city);
		tv_rentUse = (TextView) view.findViewById(R.id.tv_rent_use);
		tv_rentFirst = (TextView) view.findViewById(R.id.tv_rent_first);
		tv_open = (TextView) view.findViewById(R.id.tv_open);
		tv_contacts = (TextView) view.findViewById(R.id.tv_contacts);

		// Each row uses this fragment as its listener, and onClick dispatches on the view id.
		view.findViewById(R.id.layout_company).setOnClickListener(this);
		view.findViewById(R.id.layout_brand).setOnClickListener(this);
		view.findViewById(R.id.layout_type).setOnClickListener(this);
		view.findViewById(R.id.layout_proportion).setOnClickListener(this);
		view.findViewById(R.id.layout_time).setOnClickListener(this);
		view.findViewById(R.id.layout_city).setOnClickListener(this);
		view.findViewById(R.id.layout_area).setOnClickListener(this);
		view.findViewById(R.id.layout_rent_use).setOnClickListener(this);
		view.findViewById(R.id.layout_rent_first).setOnClickListener(this);
		view.findViewById(R.id.layout_open).setOnClickListener(this);
		view.findViewById(R.id.layout_contacts).setOnClickListener(this);

		// Keeps the empty fields hidden until the request has filled them.
		showUI(false);

		// Without a "brandId" argument no request is made and the loading view stays up.
		if (getArguments() != null && getArguments().containsKey("brandId")) {
			String brandId = getArguments().getString("brandId");
			requestDetail(brandId);
		}
		return view;
	}

	/**
	 * Casting getActivity() requires the host to be a BaseFragmentActivity; any other host throws
	 * ClassCastException. key names the brand field being edited, such as "company" or "name".
	 */
	private void alterContent(String id, String title, String content, String key) {

		((BaseFragmentActivity) getActivity()).addFragment(
				CommAlertFragment.newInstanceBrand(id, title, content, key), null);
	}

	private void requestDetail(String brandId) {

		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("id", brandId);
		LogUtil.v(TAG, ajaxParams.getParamString());
		MyApplication.getFinalHttp().get("http://app.mallbiz.example/3.0/J13_BrandDetail.ashx", ajaxParams,
				new AjaxCallBack<String>() {

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Only the spinner is hidden; sv_content stays GONE, so the user sees the
						// message over a blank screen.
						layout_loadingRun.setVisibility(View.GONE);
						showMessage("请检查网络是否连接!");
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						LogUtil.v(TAG, t);
						// fromJson can yield null, and the status may be missing. In either case
						// no message is sent and the loading view remains.
						brand = Brand.fromJson(t);
						if (brand != null && brand.getStatus() != null) {
							mHandler.sendEmptyMessage(brand.getStatus().getCode());
						}
					}

				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Relies on the arguments set by newInstance. getString returns null if the key is absent.
		String brandId = getArguments().getString("brandId");

		switch (v.getId()) {
		case R.id.layout_company:
			// Free-text rows pass the currently displayed text as the starting value for the
			// editor.
			alterContent(brandId, "企业名称", tv_company.getText().toString(), "company");
			break;
		case R.id.layout_brand:
			alterContent(brandId, "品牌名称", tv_brand.getText().toString(), "name");
			break;
		// The type row uses a multiple-choice fragment and passes the raw brand.getType() instead
		// of the view text.
		case R.id.layout_type:
			((BaseFragmentActivity) getActivity()).addFragment(
					CommAlertMultipleDoubleFragment
							.newInstance(brandId, "业态类别", brand.getType()), null);
			break;
		case R.id.layout_proportion:
			alterContent(brandId, "面积需求", tv_proportion.getText().toString(), "area");
			break;
		case R.id.layout_time:
			alterContent(brandId, "合作期限", tv_time.getText().toString(), "Corpterm");
			break;
		case R.id.layout_city:
			alterContent(brandId, "重点考虑城市", tv_city.getText().toString(), "objcity");
			break;
		// Single-choice rows each pass a fixed code string: "1" for region, "2" for use mode, "3"
		// for property and "4" for open mode. Each also passes the matching raw brand value.
		case R.id.layout_area:
			((BaseFragmentActivity) getActivity()).addFragment(
					CommAlertMultipleSingleFragment.newInstance(brandId, "计划拓展区域", "1",
							brand.getRegion()), null);
			break;
		case R.id.layout_rent_use:
			((BaseFragmentActivity) getActivity()).addFragment(
					CommAlertMultipleSingleFragment.newInstance(brandId, "物业使用", "2",
							brand.getUseMode()), null);
			break;
		case R.id.layout_rent_first:
			((BaseFragmentActivity) getActivity()).addFragment(
					CommAlertMultipleSingleFragment.newInstance(brandId, "首选物业", "3",
							brand.getProperty()), null);
			break;
		case R.id.layout_open:
			((BaseFragmentActivity) getActivity()).addFragment(
					CommAlertMultipleSingleFragment.newInstance(brandId, "开店方式", "4",
							brand.getMode()), null);
			break;
		case R.id.layout_contacts:
			alterContent(brandId, "联系人", tv_contacts.getText().toString(), "contacts");
			break;
		default:
			break;
		}
	}

	/**
	 * The two states are exclusive: true shows the scroll content and hides the loading view,
	 * false does the reverse.
	 */
	private void showUI(boolean flag) {
		if (flag) {
			layout_loadingRun.setVisibility(View.GONE);
			sv_content.setVisibility(View.VISIBLE);
		} else {
			sv_content.setVisibility(View.GONE);
			layout_loadingRun.setVisibility(View.VISIBLE);
		}
	}

}
