/*
 * Lists the forum posts stored in the app cache under the collected-forum key, with a selectable
 * delete mode driven by UserCollect. Outside delete mode, a tap opens ForumActivity on that post's
 * detail view. Inside delete mode, a tap marks or unmarks the post's id. delete strips the marked
 * posts from the cached list, stores it again, ends delete mode and rebuilds the rows from the
 * cache.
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
import com.lorvatia.winshang.entity.ForumList;
import com.lorvatia.winshang.ui.activity.ForumActivity;
import com.lorvatia.winshang.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class UserCollectFourm extends BaseFragment implements AdapterView.OnItemClickListener, UserCollect.OnDeleteListener {

	protected static final String TAG = "UserCollectFourm";

	private ListView lv_content;

	private QuickAdapter<ForumList.ForumListContent> adapter;

	private ForumList forumList;
	private static final String KEY = Constants.CACHE_KEYS.COLLECT_FORUM;
	/**
	 * Ids of posts marked while delete mode is on. showDelete clears the list on every call.
	 */
	private List<Integer> mDeleteList = new ArrayList<Integer>();

	private boolean isDelete = false;

	@Override
	public void delete() {
		// Works on the copy read from the cache, not on the adapter's rows. With no cached entry,
		// the call does nothing.
		ForumList forumList = (ForumList) MyApplication.getmCache().getAsObject(KEY);
		if (forumList != null) {
			// Matching posts are collected here and removed only after the loop, keeping the size
			// of list fixed while it is walked by index.
			List<ForumList.ForumListContent> removeList = new ArrayList<ForumList.ForumListContent>();
			List<ForumList.ForumListContent> list = forumList.getList();
			int length = list.size();
			for (int i = 0; i < length; i++) {
				ForumList.ForumListContent fourContent = list.get(i);
				boolean hasId = mDeleteList.contains(fourContent.getId());
				if (hasId) {
					for (int id : mDeleteList) {
						if (id == fourContent.getId()) {
							removeList.add(fourContent);
						}
					}
					mDeleteList.remove(fourContent.getId());
				}
			}

			list.removeAll(removeList);

			// Saving under the same key lets requestCollect, called just after, show the list
			// without the removed posts.
			MyApplication.getmCache().put(KEY, forumList);
			showDelete(false);
			requestCollect();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_listview, null);

		lv_content = (ListView) view.findViewById(R.id.lv_content);

		adapter = new QuickAdapter<ForumList.ForumListContent>(getActivity(), R.layout.list_item_forum) {

			@Override
			protected void convert(BaseAdapterHelper helper, ForumList.ForumListContent item) {
				// The icon shows whether this post is marked, and setVisible below hides it
				// whenever delete mode is off.
				boolean hasId = mDeleteList.contains(item.getId());
				if (hasId) {
					helper.setImageResource(R.id.iv_delete, R.drawable.user_delete_ed);
				} else {
					helper.setImageResource(R.id.iv_delete, R.drawable.user_delete_def);
				}
				helper.setText(R.id.tv_title, item.getTitle()).setText(R.id.tv_time, item.getTime())

				.setText(R.id.tv_reply_number, "跟帖：" + item.getReplyNumber())
						.setVisible(R.id.iv_delete, isDelete);

			}
		};

		lv_content.setAdapter(adapter);
		lv_content.setOnItemClickListener(this);

		requestCollect();
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ForumList.ForumListContent listContent = adapter.getItem(position);
		// While deleting, a tap flips the post's membership in mDeleteList and redraws the rows.
		if (isDelete) {
			boolean hasId = mDeleteList.contains(listContent.getId());
			if (hasId) {
				mDeleteList.remove(listContent.getId());
			} else {
				mDeleteList.add(listContent.getId());
			}
			adapter.notifyDataSetChanged();
		} else {
			Intent intent = new Intent(getActivity(), ForumActivity.class);
			Bundle bundle = new Bundle();

			bundle.putString("forumId", listContent.getId() + "");
			// A null reply count is sent as "0", so the "replyNumber" extra is never null. The
			// whole post is also passed as a Serializable, and "fragment" is set to "detail".
			bundle.putString("replyNumber", listContent.getReplyNumber() == null ? "0" : listContent.getReplyNumber());
			bundle.putSerializable("forumItem", listContent);
			bundle.putString("fragment", "detail");

			intent.putExtras(bundle);

			startActivity(intent);
		}
	}

	/**
	 * Loads the cached posts into the adapter, replacing its rows. If nothing is cached, the
	 * current rows stay.
	 */
	private void requestCollect() {
		ForumList forumList = (ForumList) MyApplication.getmCache().getAsObject(KEY);

		if (forumList != null) {
			adapter.clear();
			adapter.addAll(forumList.getList());
		}

	}

	@Override
	public void showDelete(boolean isDelete) {
		// Ignored until the fragment is added, and adapter is checked because it exists only after
		// onCreateView. Marked ids are dropped on every switch, so no marks survive from one
		// delete session to the next.
		if (isAdded()) {
			mDeleteList.clear();
			this.isDelete = isDelete;
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}
