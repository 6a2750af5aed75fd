/*
 * Second step of binding a mobile number. The number arrives through newInstance arguments, and a
 * verification code is requested as soon as the view is created. A Handler runnable counts down
 * once per second and keeps the resend link disabled until the count reaches zero. Next is enabled
 * once at least CODE_LENGTH characters are typed. Clicking it sends the number and code to the
 * check-code endpoint, and only a success reply there triggers requestBindMobile, which posts the
 * number to the profile-edit endpoint and updates the cached user.
 */
package com.lorvatia.winshang.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.entity.Vertify;
import com.lorvatia.winshang.http.AjaxParamsGBK;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.util.LogUtil;
import com.lorvatia.winshang.util.StringUtil;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class UserInformationBindMobile2 extends BaseFragment implements TextWatcher
{

    // 标志
    private static final String TAG = "UserInformationBindMobile2";

    private static final String TITLE = "绑定手机号码"; // 界面标题

    // UI控件
    // 验证码、获取验证码、下一步按钮
    private EditText et_code;

    private Button btn_next;

    private TextView tv_get;

    // 验证码长度、获取验证码时间
    private static final int CODE_LENGTH = 4;

    /**
     * Starts at 59 and is decremented before display, so the first countdown shows 58 first. After
     * reaching zero it is reset to 60, so later countdowns show 59 first.
     */
    private int tick = 60 - 1;

    // 倒计时
    Handler mHandler = new Handler();

    Runnable runnable = new Runnable()
    {
        String initialTickText = "（59）";

        @Override
        public void run()
        {
            tick--;
            // At zero the runnable does not repost itself, which ends the countdown and re-enables
            // the link.
            if (tick == 0)
            {
                tick = 60;
                setEnableGetCode(true);
            }
            else
            {
                setEnableGetCode(false);
                String tickText = "重获（" + tick + "）";
                tv_get.setText(tickText);
                // Reposts itself every 1000 ms while tick is above zero, updating the link text
                // each second.
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    private String mobile;

    private static final String MOBILE = "mobile";

    /**
     * The number travels in the arguments Bundle, which the framework keeps when it recreates the
     * fragment, and onCreateView reads it back.
     */
    public static UserInformationBindMobile2 newInstance(String mobile)
    {
        Bundle bundle = new Bundle();
        bundle.putString(MOBILE, mobile);
        UserInformationBindMobile2 fragment = new UserInformationBindMobile2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.tv_get:
                // 获取验证码
                if (!StringUtil.isEmpty(mobile))
                {
                    requestMobileCheckCode(mobile);
                }
                break;
            case R.id.btn_next:
                // 下一步
                if (!StringUtil.isEmpty(mobile))
                {
                    String checkCode = et_code.getText().toString();
                    verifyMobileCheckCode(mobile, checkCode);
                }

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_login_code, null);
        initTitleBarBack(view, TITLE);
        // 获取验证码
        tv_get = (TextView) view.findViewById(R.id.tv_get);
        // 验证码
        et_code = (EditText) view.findViewById(R.id.et_code);
        // 下一步
        btn_next = (Button) view.findViewById(R.id.btn_next);

        tv_get.setOnClickListener(this);
        et_code.addTextChangedListener(this);
        btn_next.setOnClickListener(this);
        Bundle bundle = getArguments();
        // Without the MOBILE argument, mobile stays null and no code is requested.
        if ((bundle != null) && bundle.containsKey(MOBILE))
        {
            mobile = bundle.getString(MOBILE);
            // Fires on every view creation, so recreating the view sends another code request.
            requestMobileCheckCode(mobile);
        }

        return view;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        verifyInput();
    }

    /**
     * Request checkCode.<br/>
     * Description
     * 
     * @param mobile
     */
    private void requestMobileCheckCode(final String mobile)
    {
        // 开始倒计时
        mHandler.postDelayed(runnable, 1000);

        String url = "http://app.example/3.0/XZ1406109_CheckCode.ashx";

        AjaxParams params = new AjaxParams();
        params.put("reginfo", mobile);
        params.put("type", "1");

        LogUtil.v(TAG, params.getParamString());
        // The reply is only logged; neither success nor failure changes the screen.
        MyApplication.getFinalHttp().get(url, params, new AjaxCallBack<String>()
        {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onStart()
            {
                super.onStart();
            }

            @Override
            public void onSuccess(String t)
            {
                super.onSuccess(t);
                LogUtil.v(TAG, t);
            }
        });
    }

    /**
     * Is show get button.<br/>
     * Description
     * 
     * @param isEnable
     */
    private void setEnableGetCode(boolean isEnable)
    {
        // The runnable can fire after the fragment is detached, and getResources() throws on a
        // detached fragment, so nothing is touched then.
        if (isAdded())
        {
            tv_get.setEnabled(isEnable);
            if (isEnable)
            {
                // Replaces the countdown text such as "重获（3）" with the plain resend label.
                tv_get.setText("重获");
                tv_get.setTextColor(getResources().getColor(R.color.text_blue));
            }
            else
            {
                tv_get.setTextColor(getResources().getColor(R.color.text_light_gray));
            }
        }

    }

    /**
     * Is show next button.<br/>
     * Description
     * 
     * @param isEnable
     */
    private void setEnableNext(boolean isEnable)
    {
        btn_next.setEnabled(isEnable);
        if (isEnable) btn_next.setBackgroundResource(R.drawable.login_btn_click);
        else btn_next.setBackgroundResource(R.drawable.login_btn_default);
    }

    /**
     * Verify input validate.<br/>
     * Description
     * 
     */
    private void verifyInput()
    {
        String code = et_code.getText().toString();
        // Example: "123" (length 3) keeps next disabled; "1234" or longer enables it.
        setEnableNext(code.length() >= CODE_LENGTH);
    }

    /**
     * Request verify checkCode.<br/>
     * Description
     * 
     * @param mobile
     * @param checkCode
     */
    private void verifyMobileCheckCode(final String mobile, String checkCode)
    {
        String url = "http://app.example/3.0/XZ1406109_CheckCode.ashx";

        AjaxParams params = new AjaxParams();
        params.put("reginfo", mobile);
        // Same endpoint as requestMobileCheckCode; adding vcode makes this call a check of the
        // typed code.
        params.put("vcode", checkCode);
        params.put("type", "1");

        LogUtil.v(TAG, params.getParamString());
        // No progress is shown during the check; progress appears only once requestBindMobile
        // starts.
        MyApplication.getFinalHttp().get(url, params, new AjaxCallBack<String>()
        {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onStart()
            {
                super.onStart();
            }

            @Override
            public void onSuccess(String t)
            {
                super.onSuccess(t);
                LogUtil.v(TAG, t);
                Vertify vertify = Vertify.fromJson(t);
                if (vertify.isSuccess())
                {
                    // The number is saved only after the code check succeeds; the token is read
                    // from the cached user when the reply arrives.
                    requestBindMobile(MyApplication.getLoginUser().getAccess_token(), mobile);
                }
                else
                {
                    // On a failed check the server's own state message is shown.
                    showMessage(vertify.getState().getMessage());
                }
            }
        });
    }

    /**
     * bind mobile.<br/>
     * Description
     * 
     * @param token
     * @param mobile
     */
    private void requestBindMobile(String token, final String mobile)
    {
        String url = "http://app.example/3.0/XZ1406113_UserProfileEdit.ashx";

        AjaxParamsGBK params = new AjaxParamsGBK();
        params.put("access_token", token);
        params.put("mobile", mobile);
        MyApplication.getFinalHttp().post(url, params, new AjaxCallBack<String>()
        {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                super.onFailure(t, errorNo, strMsg);
                hideProgress();
                showMessage("绑定失败");
            }

            @Override
            public void onStart()
            {
                super.onStart();
                showProgress("正在请求数据，请稍后...");
            }

            @Override
            public void onSuccess(String t)
            {
                super.onSuccess(t);
                LogUtil.v(TAG, t);
                hideProgress();
                if (Vertify.fromJson(t).isSuccess())
                {
                    // Updated in the cache so that a later UserInformation.showInformation
                    // displays the number as bound.
                    MyApplication.getLoginUser().setMobile(mobile);
                    showMessage("成功绑定手机");
                }
                else
                {
                    showMessage("绑定失败");
                }
            }
        });
    }
}
