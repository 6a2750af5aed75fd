/*
 * Lists provinces from a resource array, marks the one the user is located in, and opens the city
 * list for a tapped province. A location client starts on each view creation, and its first
 * callback sets currentProvince and currentCity, then refreshes the list marker and the header. A
 * province tap passes the brand, the province and the located city on to BrandDistributeCity. A
 * header tap goes straight to the store list for the located city. Both navigations go through the
 * host BrandActivity.
 */
package com.lorvatia.winshang.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lorvatia.winshang.R;
import com.lorvatia.winshang.adpater.BaseAdapterHelper;
import com.lorvatia.winshang.adpater.QuickAdapter;
import com.lorvatia.winshang.ui.activity.BrandActivity;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.util.StringUtil;

import java.util.Arrays;

public class BrandDistributeProvince extends BaseFragment implements BDLocationListener, AdapterView.OnItemClickListener {

    private static final String TITLE = "门店分布列表";

    private QuickAdapter<String> adapter;
    private ListView lv_province;
    private LocationClient mLocationClient;
    private LinearLayout layout_city;
    private LinearLayout layout_locating;
    private TextView tv_city;

    /**
     * Null until located, unlike currentProvince; a row tap before the fix passes null on, which
     * makes the city list run its own location.
     */
    private String currentCity;
    /**
     * Compared with each row in the adapter's binder; while it is empty, no row is marked.
     */
    private String currentProvince = "";

    public static BrandDistributeProvince newInstance(String brandName) {
        Bundle bundle = new Bundle();
        bundle.putString("brandName", brandName);
        BrandDistributeProvince instance = new BrandDistributeProvince();
        instance.setArguments(bundle);
        return instance;
    }

    private void InitLocation() {
        mLocationClient = new LocationClient(getActivity());
        mLocationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_city:
                // Ignored until a city has been located; the host must be a BrandActivity.
                if (!StringUtil.isEmpty(currentCity) && getArguments() != null && getArguments().containsKey("brandName")) {
                    String brandName = getArguments().getString("brandName");
                    ((BrandActivity) getActivity()).addFragment(BrandDistributeStore.newInstance(brandName, currentCity), null);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_brand_distribution_province, null);
        initTitleBarBack(contentView, TITLE);

        layout_city = (LinearLayout) contentView.findViewById(R.id.layout_city);
        layout_locating = (LinearLayout) contentView.findViewById(R.id.layout_locating);
        tv_city = (TextView) contentView.findViewById(R.id.tv_city);
        layout_city.setOnClickListener(this);

        lv_province = (ListView) contentView.findViewById(R.id.lv_province);
        adapter = new QuickAdapter<String>(getActivity(), R.layout.list_item_brand_city) {
            @Override
            protected void convert(BaseAdapterHelper helper, String province) {
                helper.setText(R.id.tv_province, province);
                if (province.equals(currentProvince)) {
                    helper.setVisible(R.id.tv_current, true);
                } else { helper.setVisible(R.id.tv_current, false); }
            }
        };
        lv_province.setAdapter(adapter);
        lv_province.setOnItemClickListener(this);

        // The list is filled before locating starts, so the later notifyDataSetChanged has rows to
        // mark.
        requestProvinceList();

        InitLocation();

        return contentView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a brand name there is nothing to search stores for, so the tap is dropped.
        if (getArguments() == null || !getArguments().containsKey("brandName")) { return; }
        String province = adapter.getItem(position);
        String brandName = getArguments().getString("brandName");
        ((BrandActivity) getActivity()).addFragment(BrandDistributeCity.newInstance(brandName, province, currentCity), null);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        mLocationClient.stop();
        // Both names lose their last character, e.g. a three-character province keeps its first
        // two, and the trimmed province is what the row binder compares with the array entries. A
        // null name leaves the previous value.
        if (location.getProvince() != null) { currentProvince = location.getProvince().substring(0, location.getProvince().length() - 1); }
        if (location.getCity() != null) { currentCity = location.getCity().substring(0, location.getCity().length() - 1); }
        layout_locating.setVisibility(View.GONE);
        tv_city.setVisibility(View.VISIBLE);
        tv_city.setText(currentCity);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        // Stops fixes when the fragment leaves the screen; a new client is built in every
        // onCreateView.
        mLocationClient.stop();
        super.onStop();
    }

    private void requestProvinceList() {
        String[] provinces = getResources().getStringArray(R.array.province); // 获取省份列表
        adapter.addAll(Arrays.asList(provinces));
    }

}
