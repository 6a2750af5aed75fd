package com.lorvatia.winshang.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvatia.winshang.R;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.config.StateCode;
import com.lorvatia.winshang.util.LogUtil;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public abstract class BaseUserFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    protected static final String PAGE_SIZE = "20";
    protected static final String EMPTY_MESSAGE = "暂无消息";
    protected static final String TAG = "BaseUserFragment";

    protected LinearLayout layout_loadingRun;
    protected PullToRefreshListView ptr_content;
    protected TextView tv_emptyMessage;

    private CallBack callback;
    private String mEmptyMessage;
    protected Integer pageNumber;

    public abstract void newPage();

    public abstract void nextPage();

    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showUI(true);
            switch (msg.what) {
            case StateCode.SUCCESS:
                requestSuccess();
                break;
            case StateCode.NO_RECORDER:
                requestNoRecorder();
                break;
            default:
                requestFailed();
                break;
            }
        }
    };

    public abstract void requestFailed();

    public abstract void requestNoRecorder();

    public abstract void requestSuccess();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listview_ptr, null);
        layout_loadingRun = (LinearLayout) view.findViewById(R.id.layout_loading_run);
        ptr_content = (PullToRefreshListView) view.findViewById(R.id.ptr_content);
        ptr_content.setOnRefreshListener(this);
        View emptyView = inflater.inflate(R.layout.loading_empty, null);
        tv_emptyMessage = (TextView) emptyView.findViewById(R.id.tv_empty_tip);
        ptr_content.setEmptyView(emptyView);
        return view;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (MyApplication.isLogin()) {
            newPage();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (MyApplication.isLogin()) {
            nextPage();
        }
    }

    protected void request(String url, AjaxParams ajaxParams, final CallBack callBack) {
        LogUtil.v(TAG, url);
        LogUtil.v(TAG, ajaxParams.getParamString());
        MyApplication.getFinalHttp().post(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ptr_content.onRefreshComplete();
                callBack.onRequestFailure(t, errorNo, strMsg);
                showUI(true);
            };

            @Override
            public void onStart() {
                super.onStart();
                showUI(false);
                callBack.onRequestStart();
            };

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtil.v(TAG, t);
                ptr_content.onRefreshComplete();
                callBack.onRequestSuccess(t);
                showUI(true);
            }
        });
    }

    public void setEmptyMessage(String message) {
        tv_emptyMessage.setText(message);
    }

    private void showUI(boolean isNormal) {
        if (isNormal) {
            ptr_content.setVisibility(View.VISIBLE);
            layout_loadingRun.setVisibility(View.GONE);
        } else {
            ptr_content.setVisibility(View.GONE);
            layout_loadingRun.setVisibility(View.VISIBLE);
        }
    }

    public interface CallBack {
        public void onRequestFailure(Throwable t, int errorNo, String strMsg);

        public void onRequestStart();

        public void onRequestSuccess(String result);
    }
}
