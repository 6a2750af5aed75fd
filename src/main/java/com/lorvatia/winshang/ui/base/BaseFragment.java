package com.lorvatia.winshang.ui.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.entity.BaseEntity;
import com.lorvatia.winshang.ui.view.MessageDialog;
import com.lorvatia.winshang.ui.view.ProgressDialog;
import com.lorvatia.winshang.ui.view.Project_guide;
import com.lorvatia.winshang.ui.view.ShareDialog;

public class BaseFragment extends Fragment implements View.OnClickListener {
    private ImageView iv_title_left1;
    private ImageView iv_title_right1;
    private ImageView iv_title_right2;
    protected Button btn_title_right;
    protected TextView tv_top_title;

    protected MessageDialog mMessageDialog;
    protected ProgressDialog mProgressDialog;
    protected ShareDialog mShareDialog;

    public void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    protected void initTitleBar(View view, String title) {
        initTitleBar(view, title, R.drawable.title_btn_back, null, R.drawable.title_btn_point);
    }

    protected void initTitleBar(View view, String title, Integer resIdLeft1, Integer resIdRight1, Integer resIdRight2) {
        iv_title_left1 = (ImageView) view.findViewById(R.id.iv_title_left1);
        iv_title_right1 = (ImageView) view.findViewById(R.id.iv_title_right1);
        iv_title_right2 = (ImageView) view.findViewById(R.id.iv_title_right2);
        btn_title_right = (Button)view.findViewById(R.id.btn_title_right);
        tv_top_title = (TextView) view.findViewById(R.id.tv_top_title);
        tv_top_title.setText(title);

        if (resIdLeft1 == null) {
            iv_title_left1.setVisibility(View.INVISIBLE);
        } else {
            iv_title_left1.setImageResource(resIdLeft1);
            iv_title_left1.setOnClickListener(this);
            ((TextView) view.findViewById(R.id.tv_title_left1)).setText(titleWord(resIdLeft1));
        }

        if (resIdRight1 == null) {
            iv_title_right1.setVisibility(View.INVISIBLE);
        } else {
            iv_title_right1.setImageResource(resIdRight1);
            iv_title_right1.setOnClickListener(this);
            ((TextView) view.findViewById(R.id.tv_title_right1)).setText(titleWord(resIdRight1));
        }

        if (resIdRight2 == null) {
            iv_title_right2.setVisibility(View.INVISIBLE);
        } else {
            iv_title_right2.setImageResource(resIdRight2);
            iv_title_right2.setOnClickListener(this);
            ((TextView) view.findViewById(R.id.tv_title_right2)).setText(titleWord(resIdRight2));
        }
    }

    /** 标题栏按钮图片上的文字 */
    private static String titleWord(int resId) {
        switch (resId) {
        case R.drawable.title_btn_back:
            return "返回";
        case R.drawable.title_btn_point:
            return "分享";
        case R.drawable.title_btn_search:
            return "搜索";
        case R.drawable.title_btn_map:
            return "地图";
        case R.drawable.title_btn_write:
            return "发帖";
        default:
            return "";
        }
    }

    protected void initTitleBarBack(View view, String title) {
        initTitleBar(view, title, R.drawable.title_btn_back, null, null);
    }

    /**
     * 加载缓存数据
     */
    protected void loadCacheData() {

    }

    /**
     * 更新缓存数据
     * 
     * @param cache
     */
    protected void updateCacheData(BaseEntity cache) {

    }

    public void showGuide(Integer Type) {
        Project_guide.make(getActivity(), Type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_title_left1:
            getActivity().onBackPressed();
            break;
        default:
            break;
        }
    }

    /**
     * 显示信息Dialog
     * 
     * @param message
     */
    public void showMessage(String message) {
        if (mMessageDialog == null) {
            Activity activity = getActivity();
            if (activity != null) {
                mMessageDialog = new MessageDialog(activity);
            }
        }
        // 未依附Activity时无法显示
        if (mMessageDialog == null) {
            return;
        }
        mMessageDialog.dismiss();
        mMessageDialog.setOnDismissListener(null);
        mMessageDialog.setMessage(message);
        mMessageDialog.show();
    }

    /**
     * 显示信息Dialog
     * 
     * @param message
     */
    public void showMessage(String message, DialogInterface.OnDismissListener listener) {
        if (mMessageDialog == null) {
            mMessageDialog = new MessageDialog(getActivity());
        }
        mMessageDialog.dismiss();
        mMessageDialog.setOnDismissListener(listener);
        mMessageDialog.setMessage(message);
        mMessageDialog.show();
    }

    /**
     * 显示进度提示框
     * 
     * @param message
     */
    public void showProgress(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
        }
        hideProgress();
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    /**
     * 显示分享Dialog
     * 
     * @param title
     * @param titleUrl
     * @param Imageurl
     * @param url
     * @param text
     * @param listener
     */
    protected void showShareDialog(String title, String titleUrl, String Imageurl, String url, String text,
            final ShareDialog.OnCollectListener listener) {
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(getActivity());
        }
        mShareDialog.setTitle(title);
        mShareDialog.setTitleUrl(titleUrl);
        mShareDialog.setImageUrl(Imageurl);
        mShareDialog.setUrl(url);
        mShareDialog.setText(text);
        mShareDialog.setmOnCollectListener(listener);
        mShareDialog.show();
    }

}
