/*
 * Lets the logged-in user type an email and bind it to their profile. The fragment is its own
 * TextWatcher: each edit calls verifyInput, which enables the next button only when
 * StringUtil.isEmail returns "2". Clicking next posts the token and email to the profile-edit
 * endpoint. On success, the cached user gets the new email and a success message is shown with
 * mReopen as its dismiss action. mReopen, created in onAttach, finishes the host activity and
 * starts UserActivity with a "userInformation" extra.
 */
package com.lorvatia.winshang.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.entity.Vertify;
import com.lorvatia.winshang.http.AjaxParamsGBK;
import com.lorvatia.winshang.ui.activity.UserActivity;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.ui.view.MessageDialog;
import com.lorvatia.winshang.util.LogUtil;
import com.lorvatia.winshang.util.StringUtil;

import net.tsz.afinal.http.AjaxCallBack;

public class UserInformationBindEmail extends BaseFragment implements TextWatcher
{

    // 标志、标题
    protected static final String TAG = "UserInformationBindEmail";

    private static final String TITLE = "绑定邮箱"; // 界面标题

    // UI控件
    // 邮箱、下一步按钮
    private EditText et_email;

    private Button btn_next;

    /**
     * Shared dismiss action: registered on the dialog in onAttach and passed again with the
     * success message.
     */
    private DialogInterface.OnDismissListener mReopen;

    @Override
    public void afterTextChanged(Editable s)
    {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onAttach(final Activity activity)
    {
        super.onAttach(activity);
        // Dialog
        if (mMessageDialog == null)
        {
            mMessageDialog = new MessageDialog(activity);
            mReopen = new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    // Finishes the current activity, then opens UserActivity with the key and
                    // value both "userInformation".
                    activity.finish();
                    Bundle bundle = new Bundle();
                    bundle.putString("userInformation", "userInformation");
                    Intent intent = new Intent(getActivity(), UserActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            };
            // Registered on the dialog itself, so dismissing this dialog runs the restart, in
            // addition to passing mReopen with the success message.
            mMessageDialog.setOnDismissListener(mReopen);
        }

    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.btn_next:
                // 下一步
                String token = MyApplication.getLoginUser().getAccess_token();
                // The email is not re-checked here; the button is enabled only through
                // verifyInput.
                final String email = et_email.getText().toString();
                requestBindEmail(token, email);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_user_bind_email, null);
        initTitleBarBack(view, TITLE);
        // 邮箱
        et_email = (EditText) view.findViewById(R.id.et_email);
        // Only onTextChanged does work; the other two TextWatcher methods are empty.
        et_email.addTextChangedListener(this);
        // 下一步
        btn_next = (Button) view.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        return view;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Runs on every change, deletions included, so the button turns off as soon as the text
        // stops passing.
        verifyInput();
    }

    /**
     * bind Email.<br/>
     * Description
     * 
     * @param token
     * @param email
     */
    private void requestBindEmail(String token, final String email)
    {
        String url = "http://app.example/3.0/XZ1406113_UserProfileEdit.ashx";

        AjaxParamsGBK params = new AjaxParamsGBK();
        params.put("access_token", token);
        params.put("email", email);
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
                // Progress is hidden before parsing, so it closes whether the reply succeeds or
                // not.
                hideProgress();
                Vertify vertify = Vertify.fromJson(t);
                if (vertify.isSuccess())
                {
                    // success
                    MyApplication.getLoginUser().setEmail(email);
                    showMessage("成功绑定邮箱", mReopen);

                }
                else
                {
                    // fail
                    showMessage("绑定失败");
                }

            }
        });
    }

    /**
     * Is show next button.<br/>
     * Description
     * 
     * @param isEnable
     */
    private void setEnableNext(boolean isEnable)
    {
        // The enabled state and the background drawable are changed together, keeping the look in
        // step with clickability.
        btn_next.setEnabled(isEnable);
        if (isEnable) btn_next.setBackgroundResource(R.drawable.login_btn_click);
        else btn_next.setBackgroundResource(R.drawable.login_btn_default);
    }

    /**
     * Verify email valid.<br/>
     * Description
     * 
     */
    private void verifyInput()
    {
        // 邮箱格式是否正确
        String email = et_email.getText().toString();
        String result = StringUtil.isEmail(email);
        // 邮箱格式正确的时候，才能点击下一步
        if ("2".equals(result))
        {
            setEnableNext(true);
        }
        else
        {
            setEnableNext(false);
        }
    }
}
