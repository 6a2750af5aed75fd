/*
 * Shows the logged-in user's profile and saves a new nickname together with the industry text.
 * onCreateView binds the widgets and calls initData, which fills the name, nickname and industry
 * from MyApplication.getLoginUser() once per view. onResume calls showInformation each time the
 * fragment comes back, so an email or mobile number written to the cached user while another
 * fragment was on top shows up then. The save button runs alterNickName, which checks the nickname
 * length before requestAlterInformation posts it. On a success reply, the cached nickname is
 * updated and the dialog built in onAttach is shown; its OK button presses back.
 */
package com.lorvatia.winshang.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.entity.User;
import com.lorvatia.winshang.entity.Vertify;
import com.lorvatia.winshang.http.AjaxParamsGBK;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.ui.base.BaseFragmentActivity;
import com.lorvatia.winshang.ui.view.AlertDialog;
import com.lorvatia.winshang.ui.view.SingleAlterDialogRecursion;
import com.lorvatia.winshang.util.LogUtil;
import com.lorvatia.winshang.util.StringUtil;

import net.tsz.afinal.http.AjaxCallBack;

public class UserInformation extends BaseFragment
{

    protected static final String TAG = "UserInformation";

    private static final String TITLE = "我的资料"; // 界面标题

    /**
     * Static and public, so code outside this instance can reach them; they point at the views of
     * the most recently created view.
     */
    public static TextView tv_industry, tv_email, tv_mobile;// 行业,邮箱,手机号

    public static TextView tv_emailBind, tv_mobileBind; // 邮箱,手机号, 绑定

    private EditText et_userName, et_nickName; // 用户名,昵称

    private AlertDialog mAlertDialog; // 提示框---修改成功

    private ImageView iv_emailBind, iv_mobileBind;// 红色感叹号,手机号邮箱

    @Override
    public void onAttach(final Activity activity)
    {
        super.onAttach(activity);
        // Built once per fragment instance, so repeated attaches reuse the dialog and the activity
        // it first captured.
        if (mAlertDialog == null)
        {
            mAlertDialog = new AlertDialog(activity, "修改成功", new AlertDialog.OnOkClickListener()
            {

                @Override
                public void onClick()
                {
                    // OK leaves the profile screen by pressing back on the activity the dialog was
                    // built with.
                    activity.onBackPressed();
                }
            }, null);
        }

    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {

            case R.id.layout_industry:
                // 选择行业
                SingleAlterDialogRecursion.make(getActivity());
                break;
            case R.id.layout_email:
                // 添加邮箱
                ((BaseFragmentActivity) getActivity()).addFragment(new UserInformationBindEmail(), null);
                break;
            case R.id.layout_mobile:
                // 添加手机号
                ((BaseFragmentActivity) getActivity()).addFragment(new UserInformationBindMobile(), null);
                break;
            case R.id.btn_title_right:
                // 保存
                alterNickName();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_user_information, null);
        initTitleBarBack(view, TITLE);
        // The inherited title-bar button becomes the save action; its clicks reach onClick through
        // this fragment's listener.
        btn_title_right.setText("保存");
        btn_title_right.setOnClickListener(this);
        btn_title_right.setVisibility(View.VISIBLE);
        et_userName = (EditText) view.findViewById(R.id.et_username);
        et_nickName = (EditText) view.findViewById(R.id.et_nickname);
        tv_industry = (TextView) view.findViewById(R.id.tv_industry);
        tv_email = (TextView) view.findViewById(R.id.tv_email);
        tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
        tv_emailBind = (TextView) view.findViewById(R.id.tv_email_bind);
        tv_mobileBind = (TextView) view.findViewById(R.id.tv_mobile_bind);
        iv_emailBind = (ImageView) view.findViewById(R.id.iv_email_bind);
        iv_mobileBind = (ImageView) view.findViewById(R.id.iv_mobile_bind);
        view.findViewById(R.id.layout_industry).setOnClickListener(this);
        view.findViewById(R.id.layout_email).setOnClickListener(this);
        view.findViewById(R.id.layout_mobile).setOnClickListener(this);
        // Must run after the findViewById calls above, because initData writes into the EditText
        // and TextView fields they assign.
        initData();
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, not only on first creation, so the email and mobile rows reflect
        // the cached user's current values.
        showInformation();
    }

    /**
     * alter nickname.<br/>
     * Description
     * 
     */
    private void alterNickName()
    {
        User user = MyApplication.getLoginUser();
        String token = user.getAccess_token(); // 令牌
        final String nickName = et_nickName.getText().toString(); // 昵称
        // The industry sent is whatever text tv_industry currently shows, set by initData from
        // getIndustryid or changed on screen.
        String industryid = tv_industry.getText().toString(); // 行业
        int length = nickName.length();
        // Example: "a" (length 1) and a 16-character name are rejected; 2 to 15 characters pass.
        // Length counts UTF-16 chars, so one Chinese character counts as 1.
        if ((1 < length) && (length < 16))
        {
            // 2-15个字母或数字、中文
            requestAlterInformation(token, nickName, industryid);
        }
        else
        {
            // Only an inline error is shown; no request is sent.
            et_nickName.setError("请输入2-15位字母或数字、中文");
        }
    }

    /**
     * show information.<br/>
     * Description
     * 
     */
    private void initData()
    {
        // When not logged in, the fields keep their layout defaults.
        if (MyApplication.isLogin())
        {
            User user = MyApplication.getLoginUser();
            // 显示 用户名+行业
            et_userName.setText(user.getNickname());
            et_nickName.setText(user.getNickname());
            tv_industry.setText(user.getIndustryid());
        }

    }

    /**
     * 修改用户信息（昵称、行业）.<br/>
     * Description
     * 
     * @param token
     * @param nickName
     * @param industryid
     */
    private void requestAlterInformation(String token, final String nickName, String industryid)
    {
        String url = "http://app.example/3.0/XZ1406113_UserProfileEdit.ashx";

        AjaxParamsGBK params = new AjaxParamsGBK();
        params.put("access_token", token);
        params.put("nickname", nickName);
        params.put("hangye", industryid);

        MyApplication.getFinalHttp().post(url, params, new AjaxCallBack<String>()
        {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                super.onFailure(t, errorNo, strMsg);
                hideProgress();
                showMessage("昵称修改失败");
            }

            @Override
            public void onStart()
            {
                super.onStart();
                showProgress("正在修改用户昵称，请稍后...");
            }

            @Override
            public void onSuccess(String t)
            {
                super.onSuccess(t);
                LogUtil.v(TAG, t);
                Vertify vertify = Vertify.fromJson(t);
                hideProgress();
                if (vertify.isSuccess())
                {
                    // success
                    MyApplication.getLoginUser().setNickname(nickName);

                    // The reply arrives asynchronously, so the dialog is shown only if the
                    // fragment is still added to its activity.
                    if ((mAlertDialog != null) && isAdded())
                    {
                        mAlertDialog.show();
                    }

                }
                else
                {
                    // fail
                    showMessage("昵称修改失败");
                }
            }
        });

    }

    /**
     * 显示邮箱、手机号的绑定状态.
     */
    private void showInformation()
    {
        User user = MyApplication.getLoginUser();
        // 显示 邮箱+手机号
        if (!StringUtil.isEmpty(user.getEmail()))
        {
            tv_email.setText(user.getEmail());
            // Shows the bound label and hides the red exclamation mark for this row.
            tv_emailBind.setVisibility(View.VISIBLE);
            iv_emailBind.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(user.getMobile()))
        {
            tv_mobile.setText(user.getMobile());
            tv_mobileBind.setVisibility(View.VISIBLE);
            iv_mobileBind.setVisibility(View.GONE);
        }
    }

}
