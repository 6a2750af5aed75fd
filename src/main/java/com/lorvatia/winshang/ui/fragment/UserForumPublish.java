/*
 * Shows pages of the logged-in user's forum topics, fetched with type 1, in the pull-to-refresh
 * list from BaseUserFragment, and opens a tapped topic in ForumActivity. Paging uses the inherited
 * pageNumber: newPage restarts at 1, and nextPage moves to the next page. Each request sends the
 * access token, page and page size. The parsed response is kept in userForum and its state code
 * goes to the inherited handler. requestSuccess clears the list for page 1 and appends for later
 * pages.
 */
package com.lorvatia.winshang.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.adpater.BaseAdapterHelper;
import com.lorvatia.winshang.adpater.QuickAdapter;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.entity.ForumList;
import com.lorvatia.winshang.http.AjaxParamsGBK;
import com.lorvatia.winshang.ui.activity.ForumActivity;
import com.lorvatia.winshang.ui.base.BaseUserFragment;

public class UserForumPublish extends BaseUserFragment implements AdapterView.OnItemClickListener {
    protected static final String TAG = "UserForumPublish";
    protected static final String EMPTY = "暂无帖子";
    /**
     * Most recent parsed response. The request callback replaces it and requestSuccess reads it.
     */
    private com.lorvatia.winshang.entity.UserForum userForum;
    private QuickAdapter<com.lorvatia.winshang.entity.UserForum.Forum> adapter;

    public static UserForumPublish newInstance() {
        return new UserForumPublish();
    }

    @Override
    public void newPage() {
        pageNumber = 1;
        // The token comes straight from the logged-in user, so a user must be logged in before
        // this fragment loads.
        String token = MyApplication.getLoginUser().getAccess_token();
        requestUserPublish(token, pageNumber);
    }

    @Override
    public void nextPage() {
        // pageNumber is advanced first, so requestSuccess sees the page just requested; page 3
        // follows page 2, for example.
        pageNumber = pageNumber+ 1;
        String token = MyApplication.getLoginUser().getAccess_token();
        requestUserPublish(token, pageNumber);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Creates the inherited list view that ptr_content refers to, before the adapter is set on
        // it.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        setEmptyMessage(EMPTY);

        adapter = new QuickAdapter<com.lorvatia.winshang.entity.UserForum.Forum>(getActivity(), R.layout.list_item_forum) {
            @Override
            protected void convert(BaseAdapterHelper helper, com.lorvatia.winshang.entity.UserForum.Forum item) {
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_time, item.getTime());
                helper.setText(R.id.tv_intro, item.getContent());
                // Forces the intro text visible on the shared forum row layout.
                helper.setVisible(R.id.tv_intro, true);
                helper.setText(R.id.tv_reply_number, item.getReplyNumber());
            }
        };

        ptr_content.setAdapter(adapter);
        ptr_content.setOnItemClickListener(this);

        // Loads page 1 as soon as the view is built.
        newPage();

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's click position is one more than the adapter index, so row position 1 reads
        // adapter item 0.
        position = position - 1;

        if (adapter.getItem(position) != null) {
            com.lorvatia.winshang.entity.UserForum.Forum forum = adapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putString("forumId", forum.getId() + "");
            bundle.putString("title", forum.getTitle());
            bundle.putString("fragment", "detail");
            bundle.putString("replyNumber", forum.getReplyNumber());
            // ForumListContent is an inner class of ForumList, so a ForumList instance is created
            // only to construct it. It carries the id, title, time and reply count, but not the
            // topic body.
            bundle.putSerializable("forumItem", new ForumList().new ForumListContent(forum.getId(), forum.getTitle(),
                    forum.getTime(), forum.getReplyNumber()));
            Intent intent = new Intent(getActivity(), ForumActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void requestFailed() {
    }

    @Override
    public void requestNoRecorder() {
    }

    @Override
    public void requestSuccess() {
        if (userForum != null) {
            // Page 1 replaces the rows and later pages add to them.
            if (pageNumber == 1) {
                adapter.clear();
            }
            adapter.addAll(userForum.getList());
        }
    }

    private void requestUserPublish(String token, Integer pageNumber) {
        AjaxParamsGBK ajaxParams = new AjaxParamsGBK();
        ajaxParams.put("access_token", token);
        ajaxParams.put("page", pageNumber + "");
        ajaxParams.put("fetchsize", PAGE_SIZE);
        // Type 1 selects this list on the shared endpoint; the follow list sends 2.
        ajaxParams.put("type", "1");

        request("http://app.mallapi.example/3.0/XZ1406132_UserBbsTopic.ashx", ajaxParams, new CallBack() {

            @Override
            public void onRequestSuccess(String t) {
                userForum = com.lorvatia.winshang.entity.UserForum.fromJson(t);
                // A failed parse or a missing state posts nothing, so the list keeps whatever rows
                // it had.
                if (userForum != null && userForum.getState() != null) {
                    mHandler.sendEmptyMessage(userForum.getState().getCode());
                }
            }

            @Override
            public void onRequestStart() {
            }

            @Override
            public void onRequestFailure(Throwable t, int errorNo, String strMsg) {
            }
        });
    }
}
