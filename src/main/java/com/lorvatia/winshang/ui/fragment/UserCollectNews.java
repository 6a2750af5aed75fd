/*
 * Shows the news items saved in the local cache under the collect-news key and lets the user
 * remove some of them. In normal mode a row tap opens the news detail screen. Once the parent
 * turns on delete mode through showDelete(true), taps instead toggle each row's id in mDeleteList,
 * and the adapter redraws that row's delete icon as marked or unmarked. delete() strips the marked
 * items from the cached NewsList, writes it back, leaves delete mode and reloads the list, so the
 * list is only ever filled from the cache.
 */
package com.lorvatia.winshang.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.adpater.BaseAdapterHelper;
import com.lorvatia.winshang.adpater.QuickAdapter;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.config.Constants;
import com.lorvatia.winshang.entity.NewsList;
import com.lorvatia.winshang.ui.activity.NewsActivity;
import com.lorvatia.winshang.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class UserCollectNews extends BaseFragment implements AdapterView.OnItemClickListener,
        UserCollect.OnDeleteListener {
    protected static final String TAG = "UserCollectNews";
    private static final String KEY = Constants.CACHE_KEYS.COLLECT_NEWS;
    private LinearLayout linearLayout;
    private TextView tv_empty_tip;
    private ListView lv_content;
    private QuickAdapter<NewsList.NewsListContent> adapter;
    private NewsList newsList;
    /**
     * Ids of rows marked for removal. A tap either removes an id or adds it, so each id appears at
     * most once, and every showDelete call empties the list.
     */
    private List<String> mDeleteList = new ArrayList<String>();
    /**
     * When true, rows show their delete icon and taps mark rows instead of opening them.
     */
    private boolean isDelete = false;

    @Override
    public void delete() {
        // Reads the full list from the cache rather than the adapter, so the full list is what
        // gets written back. If nothing is cached, nothing happens and delete mode stays on.
        NewsList newsList = (NewsList) MyApplication.getmCache().getAsObject(KEY);
        if (newsList != null) {
            List<NewsList.NewsListContent> removeList = new ArrayList<NewsList.NewsListContent>();
            List<NewsList.NewsListContent> list = newsList.getList();
            int length = list.size();
            // Matches are gathered into removeList instead of being removed in place, which would
            // shift indexes under the fixed length. For example, with cached items a, b, c and a,
            // c marked, removeList ends as a, c and only b is kept.
            for (int i = 0; i < length; i++) {
                NewsList.NewsListContent newsListContent = list.get(i);
                boolean contains = mDeleteList.contains(newsListContent.getId());
                if (contains) {
                    for (String id : mDeleteList) {
                        if (id.equals(newsListContent.getId())) {
                            removeList.add(newsListContent);
                        }
                    }
                    // Once its item has been matched the id is dropped, so a later cached item
                    // with the same id is not collected.
                    mDeleteList.remove(newsListContent.getId());
                }
            }
            list.removeAll(removeList);

            // Persists the trimmed list first so that requestCollect below reads the updated data.
            MyApplication.getmCache().put(KEY, newsList);
            // Leaves delete mode and clears the marks, then refills the adapter from the cache.
            showDelete(false);
            requestCollect();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listview, null);
        linearLayout = (LinearLayout) view.findViewById(R.id.layout_loading_empty);
        tv_empty_tip = (TextView) view.findViewById(R.id.tv_empty_tip);
        tv_empty_tip.setText("暂无收藏");
        lv_content = (ListView) view.findViewById(R.id.lv_content);

        adapter = new QuickAdapter<NewsList.NewsListContent>(getActivity(),
                R.layout.list_item_news) {
            @Override
            protected void convert(BaseAdapterHelper helper, NewsList.NewsListContent item) {
                // Runs for each row drawn: the icon shows whether the row's id is marked, and
                // isDelete decides whether the icon is visible at all.
                boolean contains = mDeleteList.contains(item.getId());
                if (contains) {
                    helper.setImageResource(R.id.iv_delete, R.drawable.user_delete_ed);
                } else {
                    helper.setImageResource(R.id.iv_delete, R.drawable.user_delete_def);
                }
                // Hides the number and type views of the news row layout, so a saved item shows
                // only its thumbnail and title.
                helper.setImageUrl(R.id.iv_tumb, item.getImageUrl())
                        .setText(R.id.tv_title, item.getTitle()).setVisible(R.id.tv_number, false)
                        .setVisible(R.id.tv_type, false).setVisible(R.id.iv_delete, isDelete);
            }
        };
        lv_content.setAdapter(adapter);
        lv_content.setOnItemClickListener(this);

        // Fills the list straight from the cache. It must come after the adapter is created
        // because requestCollect writes into it.
        requestCollect();

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewsList.NewsListContent newsListContent = adapter.getItem(position);
        // In delete mode a tap toggles the mark and redraws the rows instead of navigating.
        if (isDelete) {
            boolean contains = mDeleteList.contains(newsListContent.getId());
            if (contains) {
                mDeleteList.remove(newsListContent.getId());
            } else {
                mDeleteList.add(newsListContent.getId());
            }
            adapter.notifyDataSetChanged();
        } else {
            Bundle bundle = new Bundle();
            // The detail screen gets the id as a string and the whole item as a Serializable
            // extra.
            bundle.putString("newsId", newsListContent.getId() + "");
            bundle.putSerializable("newsItem", newsListContent);
            Intent intent = new Intent(getActivity(), NewsActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Replaces the adapter contents with the cached list. If nothing is cached, the rows already
     * shown stay as they are.
     */
    private void requestCollect() {
        NewsList newsList = (NewsList) MyApplication.getmCache().getAsObject(KEY);
        if (newsList != null) {
            adapter.clear();
            adapter.addAll(newsList.getList());
        }
    }

    @Override
    public void showDelete(boolean isDelete) {
        // Does nothing while the fragment is not attached to its activity, so a mode change sent
        // at that time is lost.
        if (!isAdded())
            return;
        // Marks never survive a mode switch, whether the fragment enters or leaves delete mode.
        mDeleteList.clear();
        this.isDelete = isDelete;
        // The adapter is only created in onCreateView, so it can still be null here.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
