/*
 * Shows the cities of one province as a list for a brand, marks the user's current city, and opens
 * the store list for a chosen city. onCreateView fills the adapter from a resource array picked by
 * province name. It takes the current city from the arguments when one was passed; otherwise it
 * starts a location client whose first callback sets it. currentCity is shared by the row binder,
 * the header click and the location callback, and each change to it is followed by
 * notifyDataSetChanged. Both click paths push a BrandDistributeStore fragment through the host
 * BrandActivity.
 */
package com.lorvatia.winshang.ui.fragment;

import android.os.Bundle;
import android.util.SparseArray;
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
import com.lorvatia.winshang.config.City;
import com.lorvatia.winshang.ui.activity.BrandActivity;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.util.StringUtil;

import java.util.Arrays;

public class BrandDistributeCity extends BaseFragment implements BDLocationListener, AdapterView.OnItemClickListener {
    private static final String TAG = "BrandDistributeCity";

    private static final String TITLE = "门店分布列表";

    private static final String PROVINCE = "province";
    private static final String CITY = "city";

    /**
     * Holds the city names; its row binder reads currentCity at bind time, so the marker follows
     * whatever value the field has when rows are redrawn.
     */
    private QuickAdapter<String> adapter;
    private ListView lv_city;
    private LocationClient mLocationClient;
    private LinearLayout layout_city;
    private LinearLayout layout_locating;
    private TextView tv_city;

    /**
     * Empty until a city arrives from the arguments or from a location fix; the header click
     * ignores taps while it is empty.
     */
    private String currentCity = "";

    /**
     * A null city is stored as a key with a null value, which onCreateView treats the same as a
     * missing city, so it falls back to locating.
     */
    public static BrandDistributeCity newInstance(String brandName, String province, String currentCity) {
        Bundle bundle = new Bundle();
        bundle.putString("brandName", brandName);
        bundle.putString(PROVINCE, province);
        bundle.putString(CITY, currentCity);
        BrandDistributeCity instance = new BrandDistributeCity();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Requests high-accuracy fixes with address data every 5000 ms, but onReceiveLocation stops
     * the client on its first call, so only one result is used.
     */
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
                // The host must be a BrandActivity for the cast below; nothing happens until a
                // current city is known.
                if (getArguments() != null && getArguments().containsKey("brandName") && !StringUtil.isEmpty(currentCity)) {
                    String brandName = getArguments().getString("brandName");
                    ((BrandActivity) getActivity()).addFragment(BrandDistributeStore.newInstance(brandName, currentCity), null);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_brand_distribution_city, null);
        initTitleBarBack(contentView, TITLE);

        layout_locating = (LinearLayout) contentView.findViewById(R.id.layout_locating);
        layout_city = (LinearLayout) contentView.findViewById(R.id.layout_city);
        layout_city.setOnClickListener(this);
        tv_city = (TextView) contentView.findViewById(R.id.tv_city);

        lv_city = (ListView) contentView.findViewById(R.id.lv_city);
        adapter = new QuickAdapter<String>(getActivity(), R.layout.list_item_brand_city) {
            @Override
            protected void convert(BaseAdapterHelper helper, String city) {
                helper.setText(R.id.tv_province, city);
                // Plain string equality with currentCity decides the marker, so a located name
                // that differs from every array entry leaves all rows unmarked.
                if (city.equals(currentCity)) {
                    helper.setVisible(R.id.tv_current, true);
                } else { helper.setVisible(R.id.tv_current, false); }
            }
        };
        lv_city.setAdapter(adapter);
        lv_city.setOnItemClickListener(this);

        // The list is filled before currentCity is set, so the notify below redraws the rows with
        // the marker in place.
        requestCityList();

        // A passed city skips locating entirely: the locating row is hidden and the city text is
        // shown at once.
        if (getArguments() != null && getArguments().getString(CITY) != null) {
            currentCity = getArguments().getString(CITY);
            layout_locating.setVisibility(View.GONE);
            tv_city.setVisibility(View.VISIBLE);
            tv_city.setText(currentCity);
            adapter.notifyDataSetChanged();
        } else {
            InitLocation();
        }

        return contentView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String brandName = getArguments().getString("brandName");
        String city = adapter.getItem(position);
        ((BrandActivity) getActivity()).addFragment(BrandDistributeStore.newInstance(brandName, city), null);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        mLocationClient.stop();
        if (location.getCity() != null) {
            // Drops the last character of the reported city name, e.g. a five-character name keeps
            // its first four; when the city is null the earlier value is kept.
            currentCity = location.getCity().substring(0, location.getCity().length() - 1);
        }
        layout_locating.setVisibility(View.GONE);
        tv_city.setVisibility(View.VISIBLE);
        tv_city.setText(currentCity);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        // The client exists only when no city was passed in, hence the null check.
        if (mLocationClient != null) { mLocationClient.stop(); }
        super.onStop();
    }

    /**
     * City.getCitys maps resource ids to province names, and the id whose value equals the
     * province argument selects the string array of cities. With no match cityResId stays -1 and
     * the list remains empty.
     */
    private void requestCityList() {
        if (getArguments() == null || !getArguments().containsKey(PROVINCE)) { return; }
        String province = getArguments().getString(PROVINCE);
        SparseArray<String> provinces = City.newInstance().getCitys();
        int cityResId = -1;
        for (int i = 0; i < provinces.size(); i++) {
            if (provinces.valueAt(i).equals(province)) {
                cityResId = provinces.keyAt(i);
                break;
            }
        }
        if (cityResId != -1) {
            String[] citys = getResources().getStringArray(cityResId);
            adapter.addAll(Arrays.asList(citys));
        }
    }
}
