/*
 * Search screen with four category tabs, a text field and a hot-word list. A tab click, or the
 * position argument read in onCreateView, records currentIndex, updates the hint and the selected
 * tab, clears the hot words and requests new ones. The HTTP callback stores the parsed HotKeywords
 * and posts its status code to mHandler, which fills the HotWordView on success. Submitting the
 * keyboard search action or tapping a hot word pushes a SearchResult for currentIndex onto the
 * host, so the host must be a SearchActivity.
 */
package com.lorvatia.winshang.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.config.StateCode;
import com.lorvatia.winshang.entity.HotKeywords;
import com.lorvatia.winshang.http.AjaxParamsGBK;
import com.lorvatia.winshang.ui.activity.SearchActivity;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.ui.view.HotWordView;
import com.lorvatia.winshang.ui.view.OnClickHotWordListener;
import com.lorvatia.winshang.util.LogUtil;
import com.lorvatia.winshang.util.StringUtil;
import com.lorvatia.winshang.util.Utils;

import net.tsz.afinal.http.AjaxCallBack;

public class SearchFragment extends BaseFragment implements OnEditorActionListener, OnClickHotWordListener {

    private static final String TAG = "SearchFragment";

    
    /**
     * Tab indices; clickTab sends index + 1 as the hot-word type, so these values must stay 0 to 3
     * in this order to map to types 1 to 4.
     */
    public static final int INDEX_NEWS = 0, INDEX_PROJECT = 1, INDEX_BRAND = 2,
            INDEX_FORUM = 3;
    public static final String[] URL = new String[]{"http://app.shopinfo.example/3.0/J01_NewsList.ashx",
            "http://app.shopinfo.example/3.0/J10_ProjectList.ashx", "http://app.shopinfo.example/3.0/J12_BrandList.ashx",
            "http://app.shopinfo.example/3.0/J06_PlatformList.ashx"};

   
    private Button btn_cancel;
    private EditText et_search;
    private TextView tv_news, tv_project, tv_brand, tv_forum;
    private HotWordView hotWordView;
    /**
     * Tab chosen by the last clickTab; it decides which category a search or a hot-word tap is
     * sent with.
     */
    private int currentIndex;
    /**
     * Written by the HTTP success callback and read by mHandler, so the handler always works from
     * the latest parsed response.
     */
    private HotKeywords hotKeywords;

    /**
     * Receives the response status code as msg.what; only StateCode.SUCCESS is acted on, and only
     * while the fragment is attached and the response carried a keyword list.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case StateCode.SUCCESS:// 获取热词成功

                    Activity activity = getActivity();
                   if (activity != null) {
                        // 请求热词处理
                        if (hotKeywords != null && hotKeywords.getKeywords() != null) {
                            hotWordView.setHotWord(hotKeywords.getKeywords());
                        }
                    }
                
                    break;
             }
            
           
        }
    };

    /**
     * Stores the starting tab index; onCreateView selects that tab, which also triggers the first
     * hot-word request.
     */
    public static SearchFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        SearchFragment f = new SearchFragment();
        f.setArguments(bundle);
        return f;
    }

    /**
     * Clears all four selections first so that exactly one tab stays selected; an index outside 0
     * to 3 leaves no tab selected and the hint unchanged, but still requests hot words.
     */
    private void clickTab(int position) {
        currentIndex = position;
        tv_news.setSelected(false);
        tv_project.setSelected(false);
        tv_brand.setSelected(false);
        tv_forum.setSelected(false);

        if (position == INDEX_NEWS) {
            et_search.setHint("新闻");
            tv_news.setSelected(true);
        }
        if (position == INDEX_PROJECT) {
            et_search.setHint("项目");
            tv_project.setSelected(true);
        }
        if (position == INDEX_BRAND) {
            et_search.setHint("商家");
            tv_brand.setSelected(true);
        }
        if (position == INDEX_FORUM) {
            et_search.setHint("帖子");
            tv_forum.setSelected(true);
        }
        hotWordView.remove();
        // The type is index + 1: for example INDEX_BRAND (2) requests type "3".
        requestHotKeys(String.valueOf(position + 1));

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.tv_news:
                clickTab(INDEX_NEWS);
                break;
            case R.id.tv_project:
                clickTab(INDEX_PROJECT);
                break;
            case R.id.tv_brand:
                clickTab(INDEX_BRAND);
                break;
            case R.id.tv_forum:
                clickTab(INDEX_FORUM);
                break;
            // Cancel works in two steps: with text present it clears the field, and with an empty
            // field it leaves the screen through onBackPressed.
            case R.id.btn_cancel:
                String keywords = et_search.getText().toString();
                if (StringUtil.isEmpty(keywords)) {
                    getActivity().onBackPressed();
                } else {
                    et_search.setText("");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, null);
        et_search = (EditText) view.findViewById(R.id.et_search);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        tv_news = (TextView) view.findViewById(R.id.tv_news);
        tv_project = (TextView) view.findViewById(R.id.tv_project);
        tv_brand = (TextView) view.findViewById(R.id.tv_brand);
        tv_forum = (TextView) view.findViewById(R.id.tv_forum);
        hotWordView = (HotWordView) view.findViewById(R.id.hotWordView1);

        btn_cancel.setOnClickListener(this);
        tv_news.setOnClickListener(this);
        tv_project.setOnClickListener(this);
        tv_brand.setOnClickListener(this);
        tv_forum.setOnClickListener(this);
        et_search.setOnEditorActionListener(this);
        hotWordView.setOnClickHotWordListener(this);

        // The starting tab is used only if the position key is present; without it no tab is
        // selected and no hot words load until a tab is tapped.
        if (!getArguments().isEmpty() && getArguments().containsKey("position")) {
            int position = getArguments().getInt("position");
            clickTab(position);
        }
        return view;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the keyboard's search action is consumed; other actions return false so the default
        // handling runs. An empty keyword is passed on as it is.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = et_search.getText().toString();
            SearchResult fragment = SearchResult.newInstance(currentIndex, keyword);
            ((SearchActivity) getActivity()).addFragment(fragment, null);
            Utils.hideKeyboard(getActivity(), et_search);
            handled = true;
        }
        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume gives the field focus and forces the soft keyboard visible, so typing can
        // start at once.
        et_search.requestFocus();
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 请求热词
     * 
     * @param type 热词类型
     */
    private void requestHotKeys(String type) {
        AjaxParamsGBK ajaxParams = new AjaxParamsGBK();
        ajaxParams.put("type", type);
        LogUtil.v(TAG, "http://app.shopinfo.example/3.0/XZ1406102_HotKey.ashx");
        LogUtil.v(TAG, ajaxParams.getParamString());
        // Runs asynchronously; the failure and start callbacks only call through, so a failed
        // request leaves the hot-word list empty after clickTab removed it.
        MyApplication.getFinalHttp().get("http://app.shopinfo.example/3.0/XZ1406102_HotKey.ashx", ajaxParams,
                new AjaxCallBack<String>() {

                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    };

                    public void onStart() {
                        super.onStart();
                    };

                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        LogUtil.v(TAG, response);

                        // Parsed before the attachment check, so the field is updated even after
                        // detachment; the handler is signalled only when the fragment is attached
                        // and a status is present.
                        hotKeywords = HotKeywords.fromJson(response);
                      
                        Activity activity = getActivity();
                        if (activity != null) {

                            if (hotKeywords != null && (hotKeywords.getStatus() != null)) {
                                mHandler.sendEmptyMessage(hotKeywords.getStatus().getCode());
                            }
                        }

                    };
                });
    }

    @Override
    public void onClickHotWord(String text) {
        // Tapping a hot word runs the same search as the keyboard action, using the word in place
        // of the typed text.
        SearchResult fragment = SearchResult.newInstance(currentIndex, text);
        ((SearchActivity) getActivity()).addFragment(fragment, null);
        
    }
}
