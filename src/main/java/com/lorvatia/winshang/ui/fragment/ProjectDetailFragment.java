/*
 * Shows one shopping-mall project's details, its first contact, its comment count and a map pin,
 * and lets the user share it or save it as a favourite. onCreateView binds the views and starts
 * the detail request. A successful detail response then starts the contacts and comment requests.
 * Every network callback only stores its parsed result in a field and posts a message code, and
 * the Handler updates the matching part of the layout. Favourites are a ProjectList kept in the
 * app's ACache under one key, and collect, isCollect and cancelCollect all read and rewrite that
 * one entry.
 */
package com.lorvatia.winshang.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lorvatia.winshang.R;
import com.lorvatia.winshang.adpater.BaseAdapterHelper;
import com.lorvatia.winshang.adpater.QuickAdapter;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.cache.ACache;
import com.lorvatia.winshang.config.Constants;
import com.lorvatia.winshang.config.StateCode;
import com.lorvatia.winshang.entity.Comment;
import com.lorvatia.winshang.entity.ContactList;
import com.lorvatia.winshang.entity.Project;
import com.lorvatia.winshang.entity.ProjectList;
import com.lorvatia.winshang.ui.activity.ProjectActivity;
import com.lorvatia.winshang.ui.activity.ProjectMapActivity;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.ui.view.ShareDialog;
import com.lorvatia.winshang.util.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Also acts as the share dialog's collect listener, the geocoder's result listener and the map's
 * click listener, so each of those callbacks lands here.
 */
public class ProjectDetailFragment extends BaseFragment implements AdapterView.OnItemClickListener, ShareDialog.OnCollectListener, OnGetGeoCoderResultListener, BaiduMap.OnMapClickListener {
    /**
     * Argument key for the list row the fragment was opened from; collect can only save a
     * favourite when this argument is present.
     */
    public static final String PROJECT_ITEM = "projectItem";
    private static final String TAG = "ProjectDetailFragment";
    private static final String TITLE = "项目点评";
    /**
     * 请求失败
     */
    private static final int REQUEST_DETAIL_FAILED = 0;

    /**
     * 请求成功
     */
    private static final int REQUEST_DETAIL_SUCCESS = 1;

    /**
     * 请求联系人失败
     */
    private static final int REQUEST_CONTACTS_FAILED = 2;

    /**
     * 请求联系人成功
     */
    private static final int REQUEST_CONTACTS_SUCCESS = 3;

    /**
     * 请求点评失败
     */
    private static final int REQUEST_COMMENT_FAILED = 4;

    /**
     * 请求点评成功
     */
    private static final int REQUEST_COMMENT_SUCCESS = 5;

    /**
     * Spinners for the contacts and comment sections; they stay visible until the matching request
     * reports success or failure.
     */
    ProgressBar pb_contacts, pb_comment;
    private TextView tv_city;
    private TextView tv_investor;
    private TextView tv_projectAddress;
    private TextView tv_projectStatus;
    private TextView tv_rentType;
    private TextView tv_businessNeed, tv_businessArea;
    private TextView tv_projectSummary;
    private TextView tv_other;
    private TextView tv_investorSummary;
    private TextView tv_commentTitle;
    private TextView tv_contactsTitle;
    private TextView tv_contactsName;
    private TextView tv_contactsScope;
    private TextView tv_contactsJob;
    private TextView tv_contactsTelephone;
    private TextView tv_contactsMobile;
    private TextView tv_contactsEmail;
    private TextView tv_contactsCompany;
    private ImageView iv_tumb;
    private LinearLayout layout_loadingFailed;
    private LinearLayout layout_loadingRun;
    private LinearLayout layout_content;
    private RelativeLayout tv_map;
    private LinearLayout line_parking;
    private TextView tv_openTime;
    private TextView tv_type;
    private TextView tv_area;
    private TextView tv_parking;
    private TextView tv_projectMapAddress;
    private LinearLayout layout_other;
    private LinearLayout layout_businessNeedTitle;
    private LinearLayout layout_projectSummaryTitle;
    private LinearLayout layout_projectMapTitle;
    private LinearLayout layout_contactsTitle;
    private LinearLayout layout_contactsContent;
    private LinearLayout layout_investorSummaryTitle;
    private LinearLayout layout_commentTitle;
    /**
     * Parsed detail response, set in the detail request's onSuccess; it stays null until then,
     * which is why the share and comment clicks check it first.
     */
    private Project project;
    /**
     * Parsed contacts response; it is read by updateContacts and handed on to the contacts screen
     * when that section is tapped.
     */
    private ContactList contacts;
    /**
     * Parsed comment response; it may still be null when updateDetailUI runs, because the comment
     * request only starts after the detail succeeds.
     */
    private Comment comment;
    private ListView lv_comment;
    /**
     * Comment list adapter; it starts empty and is filled in a single addAll call when comments
     * load.
     */
    private QuickAdapter<Comment.CommentContent> adapter;

    private MapView mapView;
    private BaiduMap mBaiduMap;
    /**
     * Created in onCreateView before the detail request is sent, so it is ready by the time
     * locationMap calls geocode.
     */
    private GeoCoder mGeoCoder = null;

    /**
     * Last geocoded project position; it stays null until onGetGeoCodeResult succeeds, and
     * startProjectMap then falls back to 0,0.
     */
    private LatLng mLatLng;

    /**
     * Receives the six request result codes from the network callbacks, so view updates happen on
     * this handler's thread rather than inside the callbacks.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each success and failure pair changes only its own section, so a failed contacts or
            // comment request leaves the details already shown.
            switch (msg.what) {
                case REQUEST_DETAIL_SUCCESS:
                    updateDetailUI();
                    break;
                case REQUEST_DETAIL_FAILED:
                    layout_loadingRun.setVisibility(View.GONE);
                    layout_loadingFailed.setVisibility(View.VISIBLE);
                    break;
                case REQUEST_CONTACTS_SUCCESS:
                    updateContacts();
                    break;
                case REQUEST_CONTACTS_FAILED:
                    hideContacts();
                    break;
                case REQUEST_COMMENT_SUCCESS:
                    updateComment();
                    break;
                case REQUEST_COMMENT_FAILED:
                    hideComment();
                    break;

            }
        }

        // Used when the comment request fails or reports an unsuccessful state; it hides the
        // spinner and the list together.
        private void hideComment() {
            pb_comment.setVisibility(View.GONE);
            lv_comment.setVisibility(View.GONE);
        }

        // Used on failure or when the contacts list is empty; the whole contact block is hidden,
        // not only its spinner.
        private void hideContacts() {
            pb_contacts.setVisibility(View.GONE);
            layout_contactsContent.setVisibility(View.GONE);
        }

        /**
         * 根据城市和地址名称定位到地图上
         *
         * @param city
         * @param projectAddress
         */
        private void locationMap(String city, String projectAddress) {
            // With a null address no geocode is sent, so no marker appears and mLatLng stays null.
            if (projectAddress != null) {
                mGeoCoder.geocode(new GeoCodeOption().city(city).address(projectAddress));
            }
        }

        /**
         * 更新项目点评
         */
        private void updateComment() {
            pb_comment.setVisibility(View.GONE);
            lv_comment.setVisibility(View.VISIBLE);
            // The title shows the number of comments in the parsed list. For example, three
            // entries give the title followed by (3), and a null response or list gives (0).
            if (comment != null && comment.getList() != null) {
                tv_commentTitle.setText(TITLE + "（" + comment.getList().size() + "）");
            } else {
                tv_commentTitle.setText(TITLE + "（" + "0" + "）");
            }
        }

        /**
         * 更新联系人信息
         */
        private void updateContacts() {
            // Only the first contact is shown. The contacts request sends the success code only
            // for a non-empty list, so get(0) always has an entry when this runs.
            pb_contacts.setVisibility(View.GONE);
            tv_contactsName.setText(contacts.getList().get(0).getManager());
            tv_contactsJob.setText(contacts.getList().get(0).getZhiWu());
            tv_contactsScope.setText(contacts.getList().get(0).getTuoZhanQuYu());
            tv_contactsTelephone.setText(contacts.getList().get(0).getTelephone());
            tv_contactsMobile.setText(contacts.getList().get(0).getMobile());
            tv_contactsEmail.setText(contacts.getList().get(0).getEmail());
            tv_contactsCompany.setText(contacts.getList().get(0).getCpName());
            layout_contactsContent.setVisibility(View.VISIBLE);
        }

        /**
         * 更新项目详情
         */
        private void updateDetailUI() {
            // Called once the detail has parsed with a successful status; it fills every detail
            // view and then swaps the loading layout for the content.
            tv_top_title.setText(project.getTitle());
            ImageLoader.getInstance().displayImage(project.getImageUrl(), iv_tumb);
            tv_openTime.setText(project.getOpenTime());
            tv_type.setText(project.getType());
            tv_area.setText(project.getArea());
            tv_businessArea.setText(project.getBusinessArea());
            // The parking row is hidden when the trimmed text equals the placeholder string. The
            // text is still set, so only the row's visibility changes.
            if ("暂无".equals(project.getParking().trim())) {
                line_parking.setVisibility(View.GONE);
            }
            tv_parking.setText(project.getParking());
            tv_city.setText(project.getCity());
            tv_investor.setText(project.getInvestor());
            tv_projectAddress.setText(project.getProjectAddress());
            tv_projectStatus.setText(project.getProjectStatus());
            tv_rentType.setText(project.getRentType());

            // These fields arrive as HTML and are rendered as styled text; the full versions open
            // in CommContentFragment from the section titles.
            tv_businessNeed.setText(Html.fromHtml(project.getBusinessNeed()));

            tv_projectSummary.setText(Html.fromHtml(project.getProjectSummary()));

            tv_projectMapAddress.setText(project.getProjectAddress());
            //定位地图
            locationMap(project.getCity(), project.getProjectAddress());

            // Other content is compared after HTML-to-text conversion, so markup around the
            // placeholder still counts as a match. On a match the whole section is hidden.
            if ("暂无".equals(Html.fromHtml(project.getOthercontent()).toString())) {
                layout_other.setVisibility(View.GONE);
            } else {
                tv_other.setText(Html.fromHtml(project.getOthercontent()));
            }
            tv_investorSummary.setText(Html.fromHtml(project.getInvestorSummary()));

            // The comment request has only just been started at this point, so this usually shows
            // (0), and updateComment overwrites it when the comments arrive.
            if (comment != null && comment.getList() != null) {
                tv_commentTitle.setText(TITLE + "（" + comment.getList().size() + "）");
            } else {
                tv_commentTitle.setText(TITLE + "（" + "0" + "）");
            }
            // Leaving the loading view only after every field is filled keeps half-filled content
            // from being shown.
            layout_loadingRun.setVisibility(View.GONE);
            layout_content.setVisibility(View.VISIBLE);
        }

    };

    /**
     * This variant also stores the list row, and collect needs that row to build the saved
     * favourite entry.
     */
    public static ProjectDetailFragment newInstance(String id, ProjectList.ProjectListContent item) {
        Bundle bundle = new Bundle();
        bundle.putString("projectId", id);
        bundle.putSerializable(PROJECT_ITEM, item);
        ProjectDetailFragment detailFragment = new ProjectDetailFragment();
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    /**
     * Without the list row argument, collect does nothing, but the detail still loads from the id.
     */
    public static ProjectDetailFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("projectId", id);
        ProjectDetailFragment detailFragment = new ProjectDetailFragment();
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    /**
     * Loads the saved favourites and removes the first entry whose id matches this project, then
     * writes the list back under the same key. If nothing matches, the cache is left untouched.
     */
    @Override
    public void cancelCollect() {
        String key = Constants.CACHE_KEYS.COLLECT_PROJECT;
        ProjectList collect = (ProjectList) MyApplication.getmCache()
                .getAsObject(key);
        if (collect != null) {
            List<ProjectList.ProjectListContent> listContents = collect.getList();
            for (int i = 0; i < listContents.size(); i++) {
                ProjectList.ProjectListContent content = listContents.get(i);
                int id = content.getId();
                // The match is by numeric id only; the loop returns right after removing, so the
                // shifted indices are never read.
                if (project.getId() == id) {
                    collect.getList().remove(i);
                    MyApplication.getmCache().put(key, collect);
                    return;
                }
            }
        }
    }

    /**
     * Builds a favourite entry from the list row passed in arguments, refreshed with the loaded
     * project's fields, and appends it to the cached list.
     */
    @Override
    public void collect() {
        String key = Constants.CACHE_KEYS.COLLECT_PROJECT;
        ACache mCache = MyApplication.getmCache();
        if (getArguments() != null && getArguments().containsKey(PROJECT_ITEM)) {
            ProjectList.ProjectListContent mItem = (ProjectList.ProjectListContent) getArguments().getSerializable(PROJECT_ITEM);
            // The row is updated from the detail response so the saved entry shows the current id,
            // area, image, city, status and type. It needs project to be non-null.
            mItem.setId(project.getId());
            mItem.setArea(project.getArea());
            mItem.setImageUrl(project.getImageUrl());
            mItem.setCity(project.getCity());
            mItem.setOpen(project.getProjectStatus());
            mItem.setType(project.getType());

            // On first use there is no cached list yet, so an empty one is created before adding.
            ProjectList collect = (ProjectList) mCache.getAsObject(key);
            if (collect == null) {
                collect = new ProjectList();
            }
            // The entry is appended without a duplicate check, and the whole list is written back
            // so the cache holds the updated object.
            collect.getList().add(mItem);
            MyApplication.getmCache().put(key, collect);
        }
    }

    /**
     * 隐藏百度地图下面的缩放按钮
     */
    private void hideZoomControls() {
        // Checks only the MapView's direct children and hides every one that is an ImageView or a
        // ZoomControls.
        int childCount = mapView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ImageView || child instanceof ZoomControls) {
                child.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reports whether any saved favourite has this project's id. It returns false when nothing is
     * cached under the key yet.
     */
    @Override
    public boolean isCollect() {
        String key = Constants.CACHE_KEYS.COLLECT_PROJECT;
        ProjectList collect = (ProjectList) MyApplication.getmCache()
                .getAsObject(key);
        if (collect != null) {
            List<ProjectList.ProjectListContent> listContents = collect.getList();
            for (ProjectList.ProjectListContent listContent : listContents) {
                int id = listContent.getId();
                if (project.getId() == id) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Routes taps from the title bar, the section headers, the contacts block and the map to their
     * screens.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_right2:
                if (project != null) {
                    // The same text is passed as both message arguments and the share URL twice,
                    // with this fragment as the collect listener.
                    showShareDialog("我发现一个不错的项目:" + project.getTitle() + " 所在城市:" + project.getCity() + " 项目类型:" + project.getRentType(),
                            project.getShareUrl(), project.getImageUrl(),
                            project.getShareUrl(), "我发现一个不错的项目:" + project.getTitle() + " 所在城市:" + project.getCity() + " 项目类型:" + project.getRentType(), this);
                }
                break;

            // All three contact areas open the contacts list for this project id with type 1,
            // passing the contacts already loaded, which may still be null.
            case R.id.layout_contacts_bar:
            case R.id.layout_contact_title:
            case R.id.layout_contacts_content:
                if (getArguments() != null) {
                    String projectId = getArguments().getString("projectId");
                    ((ProjectActivity) getActivity()).addFragment(
                            CommContactsFragment.newInstance(contacts, projectId, "1"), null);
                }

                break;
            case R.id.layout_comment_title:
                if (project != null) {
                    ((ProjectActivity) getActivity()).addFragment(
                            ProjecttoBrandtoNews_CommentFragment.newInstance(
                                    String.valueOf(project.getId()), "3", "项目点评", "2"), null);
                }
                break;
            // Tapping the map itself or its title both open the full map.
            case R.id.mapView:
            case R.id.layout_project_map_title:
                startProjectMap();

                break;
            // The three summary headers open a text screen with the raw HTML field, so project
            // must already be loaded.
            case R.id.layout_business_need_title:
                ((ProjectActivity) getActivity()).addFragment(
                        CommContentFragment.newInstance("招商需求", project.getBusinessNeed()),
                        null);
                break;
            case R.id.layout_project_summary_title:
                ((ProjectActivity) getActivity()).addFragment(
                        CommContentFragment.newInstance("项目简介", project.getProjectSummary()),
                        null);
                break;
            case R.id.layout_investor_summary_title:
                ((ProjectActivity) getActivity()).addFragment(
                        CommContentFragment.newInstance("开发商简介",
                                project.getInvestorSummary()), null);
                break;
        }
    }

    /**
     * The layout is inflated, views are bound and the map and geocoder are set up before
     * requestProjectDetail starts. The response handlers rely on all of these.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the container's layout params are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_project_detail, null);
        initTitleBar(view, "");

        layout_loadingFailed = (LinearLayout) view
                .findViewById(R.id.layout_loading_failed);
        layout_loadingRun = (LinearLayout) view
                .findViewById(R.id.layout_loading_run);
        layout_content = (LinearLayout) view.findViewById(R.id.layout_content);

        iv_tumb = (ImageView) view.findViewById(R.id.iv_tumb);
        tv_openTime = (TextView) view.findViewById(R.id.tv_open_time);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        tv_area = (TextView) view.findViewById(R.id.tv_area);
        tv_businessArea = (TextView) view.findViewById(R.id.tv_business_area);
        tv_parking = (TextView) view.findViewById(R.id.tv_parking);
        tv_city = (TextView) view.findViewById(R.id.tv_city);

        line_parking = (LinearLayout) view.findViewById(R.id.line_parking);

        tv_investor = (TextView) view.findViewById(R.id.tv_investor);
        tv_projectAddress = (TextView) view
                .findViewById(R.id.tv_project_address);
        tv_projectStatus = (TextView) view.findViewById(R.id.tv_project_status);
        tv_rentType = (TextView) view.findViewById(R.id.tv_rent_type);

        layout_other = (LinearLayout) view.findViewById(R.id.layout_other);

        layout_businessNeedTitle = (LinearLayout) view
                .findViewById(R.id.layout_business_need_title);
        tv_businessNeed = (TextView) view.findViewById(R.id.tv_business_need);
        layout_projectSummaryTitle = (LinearLayout) view
                .findViewById(R.id.layout_project_summary_title);
        tv_projectSummary = (TextView) view
                .findViewById(R.id.tv_project_summary);
        layout_projectMapTitle = (LinearLayout) view
                .findViewById(R.id.layout_project_map_title);
        tv_projectMapAddress = (TextView) view
                .findViewById(R.id.tv_project_map_address);
        mapView = (MapView) view.findViewById(R.id.mapView);
        // Runs right after the MapView is found, while it still holds only its own default
        // children.
        hideZoomControls();//隐藏百度地图下面的default控制条

        // Map taps come back through onMapClick and open the full map screen.
        mBaiduMap = mapView.getMap();
        mBaiduMap.setOnMapClickListener(this);
        //初始化搜索模块，注册事件监听
        mGeoCoder = GeoCoder.newInstance();
        // Geocode results are delivered to onGetGeoCodeResult on this fragment.
        mGeoCoder.setOnGetGeoCodeResultListener(this);

        tv_other = (TextView) view.findViewById(R.id.tv_other);

        layout_contactsTitle = (LinearLayout) view
                .findViewById(R.id.layout_contact_title);
        layout_contactsContent = (LinearLayout) view
                .findViewById(R.id.layout_contacts_content);
        pb_contacts = (ProgressBar) view.findViewById(R.id.pb_contacts);
        tv_contactsTitle = (TextView) view.findViewById(R.id.tv_contact_title);
        tv_contactsName = (TextView) view.findViewById(R.id.tv_contacts_name);
        tv_contactsJob = (TextView) view.findViewById(R.id.tv_contacts_job);
        tv_contactsScope = (TextView) view.findViewById(R.id.tv_contacts_scope);
        tv_map = (RelativeLayout) view.findViewById(R.id.tv_map);// 地图
        tv_contactsTelephone = (TextView) view
                .findViewById(R.id.tv_contacts_telephone);
        tv_contactsMobile = (TextView) view
                .findViewById(R.id.tv_contacts_mobile);
        tv_contactsEmail = (TextView) view.findViewById(R.id.tv_contacts_email);
        tv_contactsCompany = (TextView) view
                .findViewById(R.id.tv_contacts_company);

        layout_investorSummaryTitle = (LinearLayout) view
                .findViewById(R.id.layout_investor_summary_title);
        tv_investorSummary = (TextView) view
                .findViewById(R.id.tv_investor_summary);

        layout_commentTitle = (LinearLayout) view
                .findViewById(R.id.layout_comment_title);
        pb_comment = (ProgressBar) view.findViewById(R.id.pb_comment);
        tv_commentTitle = (TextView) view.findViewById(R.id.tv_comment_title);
        lv_comment = (ListView) view.findViewById(R.id.lv_comment);

        view.findViewById(R.id.layout_contacts_bar).setOnClickListener(this);

        tv_map.setOnClickListener(this);

        layout_businessNeedTitle.setOnClickListener(this);
        layout_projectSummaryTitle.setOnClickListener(this);
        layout_projectMapTitle.setOnClickListener(this);
        layout_contactsTitle.setOnClickListener(this);
        layout_contactsContent.setOnClickListener(this);
        layout_investorSummaryTitle.setOnClickListener(this);
        layout_commentTitle.setOnClickListener(this);

        // Each comment row shows its name, HTML content, time, avatar and support count.
        adapter = new QuickAdapter<Comment.CommentContent>(getActivity(),
                R.layout.list_item_comment) {

            @Override
            protected void convert(BaseAdapterHelper helper, Comment.CommentContent item) {
                helper.setText(R.id.tv_name, item.getName());
                helper.setHtmlText(R.id.tv_content, item.getContent());
                helper.setText(R.id.tv_time, item.getTime());
                helper.setImageUrl(R.id.iv_tumb, item.getFaceurl());
                helper.setText(R.id.tv_praise_count, item.getSupport_number());
            }
        };
        // The adapter is attached while still empty, so the list shows nothing until comments are
        // added.
        lv_comment.setAdapter(adapter);
        lv_comment.setOnItemClickListener(this);

        // With no arguments no request is sent, and the loading view stays up.
        if (getArguments() != null) {
            String projectId = getArguments().getString("projectId");
            requestProjectDetail(projectId);
        }

        return view;
    }

    /**
     * Releases the MapView and the geocoder before the base class teardown.
     */
    @Override
    public void onDestroy() {
        LogUtil.v(TAG, "mapview->onDestroy");
        mapView.onDestroy();
        mGeoCoder.destroy();
        super.onDestroy();
    }


    /**
     * Handles the address lookup started in locationMap and places the project pin.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A null result or any error code leaves the map and mLatLng as they were.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            //详细地址没有搜索到结果，不设置地图中心点
            return;
        }
        // Clearing first keeps the map at one marker if geocoding runs again.
        mBaiduMap.clear();
        // Saved so that startProjectMap can pass the found coordinates to the full map screen.
        mLatLng = result.getLocation();
        mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.blue_icon)));
        // Centres the map on the pin at zoom level 16.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(result.getLocation()).zoom(16).build()));
        // Turns off scrolling and clicks on the embedded map view.
        mapView.setScrollContainer(false);
        mapView.setClickable(false);
        mapView.setHorizontalScrollBarEnabled(false);
        mapView.setVerticalScrollBarEnabled(false);
    }

    /**
     * Required by the listener interface; reverse geocoding is never requested, so this is empty.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

    }

    /**
     * Any comment row opens the full comment list for this project, not the tapped comment.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (project != null) {
            ((ProjectActivity) getActivity()).addFragment(
                    ProjecttoBrandtoNews_CommentFragment.newInstance(
                            String.valueOf(project.getId()), "3", "项目点评", "2"), null);
        }
    }

    /**
     * Forwards the pause to the MapView, as the Baidu map view needs its host's lifecycle.
     */
    @Override
    public void onPause() {
        LogUtil.v(TAG, "mapview->onPause");
        mapView.onPause();
        super.onPause();
    }

    /**
     * Forwards the resume to the MapView.
     */
    @Override
    public void onResume() {
        LogUtil.v(TAG, "mapview->onResume");
        mapView.onResume();
        super.onResume();
    }

    /**
     * Fetches the first page of comments for the project, then stores the result and posts the
     * matching code.
     */
    private void requestComment(String projectId, final String type) {

        // The query always asks for type 3, page 1 and stype 0, so the type parameter does not
        // reach the request.
        AjaxParams params = new AjaxParams();
        params.put("themeid", projectId);
        params.put("type", "3");
        params.put("page", "1");
        params.put("stype", "0");

        LogUtil.v(TAG, params.getParamString());
        MyApplication.getFinalHttp().get("http://app.example/3.0/XZ1406140_GetProjectComent.ashx", params,
                new AjaxCallBack<String>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        mHandler.sendEmptyMessage(REQUEST_COMMENT_FAILED);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        LogUtil.v(TAG, response);
                        // The parsed result is stored in the field before the message is sent, so
                        // updateComment reads the new data.
                        comment = Comment.fromJson(response);

                        // A response that arrives but has an unsuccessful state is handled the
                        // same way as a network failure.
                        if (!comment.getState().isSuccess()) {
                            mHandler.sendEmptyMessage(REQUEST_COMMENT_FAILED);
                        } else {
                            mHandler.sendEmptyMessage(REQUEST_COMMENT_SUCCESS);
                            // The comments are added after the success message is posted;
                            // updateComment only counts the list and does not read the adapter.
                            adapter.addAll(comment.getList());
                        }
                    }

                });
    }

    /**
     * Fetches the contacts for the project with the given type and reports through the handler.
     */
    private void requestContacts(String projectId, final String type) {
        AjaxParams params = new AjaxParams();
        params.put("id", projectId);
        params.put("type", type);

        Log.v(TAG, params.toString());
        MyApplication.getFinalHttp().get("http://app.example/3.0/XZ1406143_ContactMaskDetail.ashx", params,
                new AjaxCallBack<String>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        mHandler.sendEmptyMessage(REQUEST_CONTACTS_FAILED);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        contacts = ContactList.fromJson(response);

                        // An empty list counts as failure, which protects the get(0) calls in
                        // updateContacts.
                        if (contacts.getState().getCode() != StateCode.SUCCESS || contacts.getList().isEmpty()) {// 请求失败或无联系人
                            mHandler.sendEmptyMessage(REQUEST_CONTACTS_FAILED);
                        } else {
                            mHandler.sendEmptyMessage(REQUEST_CONTACTS_SUCCESS);
                        }
                    }

                });
    }

    /**
     * Fetches the project detail. On success it posts the detail code first, then starts the
     * contacts and comment requests.
     */
    private void requestProjectDetail(final String projectId) {
        AjaxParams params = new AjaxParams();
        params.put("id", projectId);
        LogUtil.v(TAG, params.getParamString());
        MyApplication.getFinalHttp().get("http://app.example/3.0/J11_ProjectDetail.ashx", params,
                new AjaxCallBack<String>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        mHandler.sendEmptyMessage(REQUEST_DETAIL_FAILED);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        LogUtil.v(TAG, response);
                        // The parsed project is stored before any message, so updateDetailUI and
                        // the click handlers see it.
                        project = Project.fromJson(response);

                        // A bad status shows the failure layout, and neither follow-up request is
                        // sent.
                        if (!project.getStatus().isSuccess()) {
                            mHandler.sendEmptyMessage(REQUEST_DETAIL_FAILED);
                        } else {
                            mHandler.sendEmptyMessage(REQUEST_DETAIL_SUCCESS);
                            // Contacts and comments are only requested once the detail is known to
                            // be valid, so they do not run for an unknown project.
                            requestContacts(projectId, "1");
                            requestComment(projectId, "3");
                        }
                    }
                });
    }

    /**
     * Opens the full map screen with the geocoded coordinates and the project's city.
     */
    private void startProjectMap() {
        // Without a geocode result both values stay 0, so the map screen receives lat 0 and lon 0
        // along with the city.
        double lon = 0, lat = 0;
        if (mLatLng != null) {
            lat = mLatLng.latitude;
            lon = mLatLng.longitude;
        }
        Intent intent = new Intent(getActivity(), ProjectMapActivity.class);
        Bundle bundle = new Bundle();
        bundle.putDouble("lat", lat);//纬度
        bundle.putDouble("lon", lon);//经度
        bundle.putString("city", project.getCity());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Any tap on the map opens the full map, the same as tapping the map title.
     */
    @Override
    public void onMapClick(LatLng latLng) {

        startProjectMap();

    }

    /**
     * Returning false means POI taps are not consumed here.
     */
    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }


}
