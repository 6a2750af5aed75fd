/*
 * Shows the user's comment messages in a paged list, where tapping a row opens the related news
 * article. BaseUserFragment supplies ptr_content, pageNumber, PAGE_SIZE, mHandler and the request
 * helper. newPage and nextPage set the page and call requestUserComment. Its reply is parsed into
 * the userMessage field, and the reply's state code is sent to mHandler. The base-class hook
 * requestSuccess reads that stored userMessage: page 1 clears the adapter, and every page appends
 * its collection.
 */
package com.lorvatia.winshang.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.adpater.BaseAdapterHelper;
import com.lorvatia.winshang.adpater.QuickAdapter;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.entity.UserMessage;
import com.lorvatia.winshang.http.AjaxParamsGBK;
import com.lorvatia.winshang.ui.activity.NewsActivity;
import com.lorvatia.winshang.ui.base.BaseUserFragment;

public class UserMessageComment extends BaseUserFragment implements AdapterView.OnItemClickListener
{
    private static final String EMPTY = "暂无评论";
    
    protected static final String TAG = "UserMessageComment";

    /**
     * Each row shows portrait, sender, send time, content and article title; the adapter is
     * rebuilt whenever the view is recreated.
     */
    private QuickAdapter<UserMessage.Message> adapter;

    /**
     * Holds the latest parsed reply; it is written in the request callback and read later by
     * requestSuccess.
     */
    private UserMessage userMessage;

    public static UserMessageComment newInstance()
    {
        return new UserMessageComment();
    }

    
    @Override
    public void newPage()
    {
        // Resetting to 1 makes requestSuccess clear the list before adding, so a refresh replaces
        // rather than appends.
        pageNumber = 1;
        String token = MyApplication.getLoginUser().getAccess_token();
        requestUserComment(token, pageNumber);
    }

    @Override
    public void nextPage()
    {
        // Advances before requesting; the new value is what requestSuccess checks when the reply
        // arrives.
        pageNumber++;
        String token = MyApplication.getLoginUser().getAccess_token();
        requestUserComment(token, pageNumber);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // The base view must be created first, because it provides ptr_content, which is used
        // below.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // set empty message
        setEmptyMessage(EMPTY);
        
        adapter = new QuickAdapter<UserMessage.Message>(getActivity(),
                R.layout.list_item_user_comment)
        {

            @Override
            protected void convert(BaseAdapterHelper helper,
                    UserMessage.Message item)
            {
                // 头像imageUrl
                helper.setImageUrl(R.id.iv_portrain, item.getImageurl());
                // 用户名nickname
                helper.setText(R.id.tv_name, item.getFromUser());
                // 评论时间sendtime
                helper.setText(R.id.tv_time, item.getSendTime());
                // 评论信息content
                helper.setText(R.id.tv_content, item.getContent());
                // 文章标题ptitle
                helper.setText(R.id.tv_title, item.getNewstitle());
            }

        };
        
        ptr_content.setAdapter(adapter);
        ptr_content.setOnItemClickListener(this);
        
        // Loads the first page each time the view is created.
        newPage();
        return view;
    }

    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The list has a header row, so positions are shifted by one: tapping the first item gives
        // position 1, which maps to adapter index 0.
        int realPosition = position - 1; // header
        if (adapter.getItem(realPosition) != null)
        {
            Bundle bundle = new Bundle();
            // The numeric id is turned into a string by concatenation before being passed to
            // NewsActivity as "newsId".
            bundle.putString("newsId", "" + adapter.getItem(realPosition).getId());
            Intent intent = new Intent(getActivity(), NewsActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
    
    @Override
    public void requestSuccess()
    {
        if (userMessage != null)
        {
            // Example: newPage sets page 1, so the list is cleared and 10 items give 10 rows;
            // nextPage sets page 2, so 10 more are appended, giving 20.
            if (pageNumber == 1)
            {
                adapter.clear();
            }
            
            adapter.addAll(userMessage.getCollections());
        }
    }

    @Override
    public void requestFailed()
    {
    }
    
    /**
     * Request no record.
     * <br/>Description
     * 
     */
    @Override
    public void requestNoRecorder()
    {
    }

    /**
     * Request user comment to server
     * <br/>Description
     * 
     * @param token
     * @param page
     */
    private void requestUserComment(String token, Integer page)
    {
        String url = "http://app.example/3.0/XZ1406116_UserInfoGet.ashx";

        AjaxParamsGBK params = new AjaxParamsGBK();
        params.put("access_token", token);
        params.put("page", page + "");
        // The page size comes from the base class; with "page" it selects which slice the server
        // returns.
        params.put("fetchsize", PAGE_SIZE);
        params.put("type", "1");
        
        request(url, params, new CallBack()
        {

            @Override
            public void onRequestStart()
            {
            }

            @Override
            public void onRequestSuccess(String t)
            {
                Log.i(TAG, t);
                // Stored in the field rather than passed on, because requestSuccess is reached
                // through mHandler and reads it from there.
                userMessage = UserMessage.fromJson(t);
                
                if (userMessage != null && userMessage.getState() != null)
                {
                    // The server's state code becomes the handler message; if parsing fails or
                    // there is no state, nothing is sent and the list stays unchanged.
                    mHandler.sendEmptyMessage(userMessage.getState().getCode());
                }
            }

            @Override
            public void onRequestFailure(Throwable t, int errorNo, String strMsg)
            {

            }
        });

    }
}
