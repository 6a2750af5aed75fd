/*
 * Lists the projects saved in the local cache under the collect-project key and lets the user
 * remove selected ones. A row tap normally opens the project detail screen. After the parent calls
 * showDelete(true), taps instead toggle the row's Integer id in mDeleteList and the rows redraw
 * their delete icons. delete() removes the marked entries from the cached ProjectList, stores it
 * again, turns delete mode off and reloads the adapter from the cache.
 */
package com.lorvatia.winshang.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.adpater.BaseAdapterHelper;
import com.lorvatia.winshang.adpater.QuickAdapter;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.config.Constants;
import com.lorvatia.winshang.entity.ProjectList;
import com.lorvatia.winshang.ui.activity.ProjectActivity;
import com.lorvatia.winshang.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class UserCollectProject extends BaseFragment implements AdapterView.OnItemClickListener,
        UserCollect.OnDeleteListener {
    protected static final String TAG = "UserCollectProject";
    private static final String KEY = Constants.CACHE_KEYS.COLLECT_PROJECT;
    private ListView lv_content;
    private QuickAdapter<ProjectList.ProjectListContent> adapter;
    /**
     * Ids are boxed Integers, so contains and remove compare with equals rather than identity.
     */
    private List<Integer> mDeleteList = new ArrayList<Integer>();
    /**
     * While true, delete icons are visible and taps mark rows instead of opening the project
     * screen.
     */
    private boolean isDelete = false;

    @Override
    public void delete() {
        // Works on the cached list, not the adapter's copy. With nothing cached the call is a
        // no-op and delete mode stays on.
        ProjectList projectList = (ProjectList) MyApplication.getmCache().getAsObject(KEY);
        if (projectList != null) {
            List<ProjectList.ProjectListContent> removeList = new ArrayList<ProjectList.ProjectListContent>();
            List<ProjectList.ProjectListContent> list = projectList.getList();
            int length = list.size();
            // Collects matches first and removes them after the loop, because removing inside an
            // index loop bounded by the original size would skip or overrun entries. For example,
            // with ids 4, 7, 9 cached and 7 marked, removeList holds only the item with id 7.
            for (int i = 0; i < length; i++) {
                ProjectList.ProjectListContent projectListContent = list.get(i);
                boolean contains = mDeleteList.contains(projectListContent.getId());
                if (contains) {
                    for (Integer id : mDeleteList) {
                        // Compares unboxed values, so two different Integer objects holding the
                        // same number still match.
                        if (id.intValue() == projectListContent.getId().intValue()) {
                            removeList.add(projectListContent);
                        }
                    }
                    // getId() yields an Integer, so this is remove(Object) and drops the id
                    // itself, not the element at that index.
                    mDeleteList.remove(projectListContent.getId());
                }
            }
            list.removeAll(removeList);

            // Written back before the reload so requestCollect sees the shortened list.
            MyApplication.getmCache().put(KEY, projectList);
            // Clears all marks and hides the delete icons before the list is rebuilt.
            showDelete(false);
            requestCollect();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listview, null);
        lv_content = (ListView) view.findViewById(R.id.lv_content);

        adapter = new QuickAdapter<ProjectList.ProjectListContent>(getActivity(),
                R.layout.list_item_project) {
            @Override
            protected void convert(BaseAdapterHelper helper, ProjectList.ProjectListContent item) {
                // Evaluated per drawn row, so toggling a mark and notifying the adapter is enough
                // to update the icon.
                boolean contains = mDeleteList.contains(item.getId());
                if (contains) {
                    helper.setImageResource(R.id.iv_delete, R.drawable.user_delete_ed);
                } else {
                    helper.setImageResource(R.id.iv_delete, R.drawable.user_delete_def);
                }
                // Each text field is the label joined with the raw value. Because this is string
                // concatenation, a null value appears as the word null.
                helper.setImageUrl(R.id.iv_tumb, item.getImageUrl())
                        .setText(R.id.tv_name, item.getName()).setText(R.id.tv_city, "城市:" + item.getCity())
                        .setText(R.id.tv_type, "类型:" + item.getType()).setText(R.id.tv_open, "开业:" + item.getOpen())
                        .setText(R.id.tv_area, "面积:" + item.getArea())
                        .setVisible(R.id.iv_delete, isDelete);
            }
        };
        lv_content.setAdapter(adapter);
        lv_content.setOnItemClickListener(this);

        // Synchronous fill from the cache. It needs the adapter created above.
        requestCollect();

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProjectList.ProjectListContent projectListContent = adapter.getItem(position);
        // Delete mode turns a tap into a mark toggle followed by a redraw.
        if (isDelete) {
            boolean contains = mDeleteList.contains(projectListContent.getId());
            if (contains) {
                mDeleteList.remove(projectListContent.getId());
            } else {
                mDeleteList.add(projectListContent.getId());
            }
            adapter.notifyDataSetChanged();
        } else {
            Bundle bundle = new Bundle();
            // The id goes to ProjectActivity as a string, along with the whole item as a
            // Serializable.
            bundle.putString("projectId", "" + projectListContent.getId());
            bundle.putSerializable("projectItem", projectListContent);
            Intent intent = new Intent(getActivity(), ProjectActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Swaps the adapter contents for the cached list. When the cache is empty the current rows are
     * left untouched.
     */
    private void requestCollect() {
        ProjectList projectList = (ProjectList) MyApplication.getmCache().getAsObject(KEY);
        if (projectList != null) {
            adapter.clear();
            adapter.addAll(projectList.getList());
        }
    }

    @Override
    public void showDelete(boolean isDelete) {
        // Ignored while the fragment is detached, so a mode change arriving then has no effect.
        if (!isAdded())
            return;
        mDeleteList.clear();
        this.isDelete = isDelete;
        // Guards the case where onCreateView has not run yet and no adapter exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
