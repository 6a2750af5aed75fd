/*
 * Shows one news screen chosen by the launching intent: with a "newsId" extra it shows that
 * article's detail, built from the id, the serialized list item, an image URL and a summary text;
 * with a "newsSort" extra it shows the news sorting screen. Without either extra the content stays
 * empty.
 */
package com.lorvatia.winshang.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.entity.NewsList;
import com.lorvatia.winshang.ui.base.BaseFragmentActivity;
import com.lorvatia.winshang.ui.fragment.NewsDetailFragment;
import com.lorvatia.winshang.ui.fragment.NewsSortFragment;

/**
 * 赢商新闻
 * 
 */
public class NewsActivity extends BaseFragmentActivity {
	private static final String TAG = "NewsFragmentActivity";
	private static final String TITLE = "赢商新闻";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);

		// fm is the field inherited from BaseFragmentActivity, set here before either branch uses
		// it.
		fm = getSupportFragmentManager();
		if (containsKey("newsId")) {
			String newsId = getIntent().getExtras().getString("newsId");
			String image = getIntent().getExtras().getString("imageurl");
			// The summary is read from the "brandName" extra, not from a key named for summaries.
			String summary= getIntent().getExtras().getString("brandName");
			NewsList.NewsListContent newsListContent = (NewsList.NewsListContent) getIntent()
					.getExtras().getSerializable("newsItem");
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.content,
					NewsDetailFragment.newInstance(newsId,
							newsListContent, summary,image), "newsDetail");
			ft.commit();

		} else if (containsKey("newsSort")) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.content, new NewsSortFragment(), "newsSort");
			ft.commit();
		}
	}
}
