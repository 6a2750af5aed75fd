/*
 * Shows one project's details so each field can be edited. newInstance stores the id under
 * "projectId", and onCreateView binds the rows, registers clicks and starts a GET for the detail.
 * The reply is parsed into the shared project field, and its status becomes one of two local
 * message codes for mHandler. The handler hides the loading view in either case but fills the text
 * fields only on success. Taps are ignored until project is set. Free-text rows then open
 * CommAlertFragment through the host activity, while the state, type and rent rows open
 * SingleAlterDialog with a numeric code.
 */
package com.lorvatia.winshang.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.entity.Project;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.ui.base.BaseFragmentActivity;
import com.lorvatia.winshang.ui.view.SingleAlterDialog;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 修改项目信息
 * 
 *
 */
public class UserAlterProject extends BaseFragment{
    private static final String TAG = UserAlterProject.class.getName();
    private static final String TITLE = "修改项目信息";
    /**
     * These two message codes are local to this class, unlike the StateCode values used by the
     * brand screens. requestDetail chooses between them from getStatus().isSuccess().
     */
    private static final int REQUEST_DETAIL_FAILED = 0;
	private static final int REQUEST_DETAIL_SUCCESS = 1;
   	private TextView tv_project_name;
    private TextView tv_developer;
    private TextView tv_project_state;
    private TextView tv_project_type;
    private TextView tv_project_address;
    private TextView tv_proportion_build;
    private TextView tv_proportion_business;
    private TextView tv_rent;
    private TextView tv_contacts;
    private LinearLayout layout_loadingRun;
    /**
     * Assigned whenever a reply is parsed, even when its status is not success. From then on
     * onClick no longer ignores taps.
     */
    private Project project;
    
    public static UserAlterProject newInstance(String projectId) {
		Bundle bundle = new Bundle();
		bundle.putString("projectId", projectId);
		UserAlterProject f = new UserAlterProject();
        f.setArguments(bundle);
        return f;
	}
    
    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Called for every message, so the loading view goes away on failure too and leaves
            // the fields empty.
            showUI(true);
            switch (msg.what) {
                case REQUEST_DETAIL_FAILED :

                    break;
                case REQUEST_DETAIL_SUCCESS :

                    updateUI();
                    break;
                default :
                    break;
            }
        };
        
        // The address view shows city and address joined without a separator. For example, city
        // "A" and address "B" display as "AB".
        private void updateUI(){
            tv_project_name.setText(project.getTitle());
            tv_developer.setText(project.getInvestor());
            tv_project_state.setText(project.getProjectStatus());
            tv_project_type.setText(project.getType());
            tv_project_address.setText(project.getCity()+project.getProjectAddress());
            tv_proportion_build.setText(project.getArea());
            tv_proportion_business.setText(project.getBusinessArea());
            tv_rent.setText(project.getRentType());
            tv_contacts.setText(project.getLinkman());
        }
    };
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_project_alter, null);
        initTitleBarBack(view,TITLE);
        btn_title_right.setText("保存");
        // The title button also routes its clicks into this class's onClick.
        btn_title_right.setOnClickListener(this);
        layout_loadingRun = (LinearLayout)view.findViewById(R.id.layout_loading_run);
        tv_project_name = (TextView)view.findViewById(R.id.tv_project_name);
        tv_developer = (TextView)view.findViewById(R.id.tv_developer);
        tv_project_state = (TextView)view.findViewById(R.id.tv_project_state);
        tv_project_type = (TextView)view.findViewById(R.id.tv_project_type);
        tv_project_address = (TextView)view.findViewById(R.id.tv_project_address);
        tv_proportion_build = (TextView)view.findViewById(R.id.tv_proportion_build);
        tv_proportion_business = (TextView)view.findViewById(R.id.tv_proportion_business);
        tv_rent = (TextView)view.findViewById(R.id.tv_rent);
        tv_contacts = (TextView)view.findViewById(R.id.tv_contacts);
        view.findViewById(R.id.layout_project).setOnClickListener(this);
        view.findViewById(R.id.layout_developer).setOnClickListener(this);
        view.findViewById(R.id.layout_project_state).setOnClickListener(this);
        view.findViewById(R.id.layout_project_type).setOnClickListener(this);
        view.findViewById(R.id.layout_project_address).setOnClickListener(this);
        view.findViewById(R.id.layout_proportion_build).setOnClickListener(this);
        view.findViewById(R.id.layout_proportion_business).setOnClickListener(this);
        view.findViewById(R.id.layout_rent).setOnClickListener(this);
        view.findViewById(R.id.layout_contacts).setOnClickListener(this);
        // Without a "projectId" argument no request is made and the loading view stays visible.
        if(getArguments() != null && getArguments().containsKey("projectId")){
            String projectid = getArguments().getString("projectId");
            requestDetail(projectid);
        }
        showUI(false);
        return view;
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (project == null) return;//详情未加载
        // Relies on the arguments written by newInstance.
        String projectId = getArguments().getString("projectId");
        switch (v.getId()) {
            case R.id.layout_project :
                alterContent(projectId, "项目名称", project.getTitle(), "name");
                break;
            case R.id.layout_contacts :
                alterContent(projectId, "联系人", project.getLinkman(), "contacts");
                break;
            case R.id.layout_developer :
                alterContent(projectId, "开发商", project.getInvestor(), "investor");
                break;
            case R.id.layout_project_state :
                // The dialog rows pass only the activity, a code ("1" for state, "2" for type, "3"
                // for rent) and the project id, not the current value.
                SingleAlterDialog.make(getActivity(), "1", projectId);
                break;
            case R.id.layout_project_type :
                SingleAlterDialog.make(getActivity(), "2", projectId);
                break;
            case R.id.layout_project_address :
                // The editor starts from the same joined city-plus-address string that the screen
                // shows.
                alterContent(projectId, "项目地址", project.getCity()+project.getProjectAddress(), "adderss");
                break;
            case R.id.layout_proportion_build :
                alterContent(projectId, "建筑面积", project.getArea(), "area");
                break;
            case R.id.layout_proportion_business :
                alterContent(projectId, "商业面积", project.getBusinessArea(), "covered");
                break;
            case R.id.layout_rent :
                SingleAlterDialog.make(getActivity(), "3", projectId);
                break;
            default :
                break;
        }
    }
    /**
     * The host must be a BaseFragmentActivity for the cast to succeed. key names the project field
     * being edited.
     */
    private void alterContent(String id, String title, String content, String key){
        ((BaseFragmentActivity) getActivity()).addFragment(
                CommAlertFragment.newInstanceProject(id, title, content, key), null);
    }
    /**
     * The callback is typed to Object, so the reply is turned into a String with toString() before
     * it is logged and parsed.
     */
    private void requestDetail(String projectid){
        AjaxParams params = new AjaxParams();
        params.put("id", projectid);
        Log.v(TAG, params.getParamString());
        MyApplication.getFinalHttp().get("http://app.mallbiz.example/3.0/J11_ProjectDetail.ashx",
                params,
                new AjaxCallBack<Object>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        showMessage("请检查网络是否连接!");
                        // The FAILED message makes the handler hide the loading view. The failure
                        // toast appears above an empty form.
                        mHandler.sendEmptyMessage(REQUEST_DETAIL_FAILED);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        Log.v(TAG, t.toString());
                        project = Project.fromJson(t.toString());
                        if (!project.getStatus().isSuccess()) {
                            mHandler.sendEmptyMessage(REQUEST_DETAIL_FAILED);
                        }else{
                        	mHandler.sendEmptyMessage(REQUEST_DETAIL_SUCCESS);
                        }
                    }

                });
    }
	/**
	 * Toggles only the loading overlay. The form views themselves stay visible throughout.
	 */
	private void showUI(boolean flag) {
		if(flag){
			layout_loadingRun.setVisibility(View.GONE);
		}else{
			layout_loadingRun.setVisibility(View.VISIBLE);
		}
	}
}
