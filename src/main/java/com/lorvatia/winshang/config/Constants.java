/*
 * Gathers app-wide string constants: one storage directory path and the keys under which cached
 * and collected data are stored.
 */
package com.lorvatia.winshang.config;

import android.os.Environment;

import com.lorvatia.winshang.entity.BrandList;
import com.lorvatia.winshang.entity.ForumList;
import com.lorvatia.winshang.entity.NewsImageList3_0;
import com.lorvatia.winshang.entity.NewsList;
import com.lorvatia.winshang.entity.ProjectList;

import java.io.File;

public class Constants {
	private static final String APP_NAME = "bizmall";
	public static final String PUSH = "push";
	/**
	 * Evaluated once, when the class loads. It gives the external storage root followed by
	 * "bizmall" and a separator. The trailing separator lets file names be appended directly.
	 */
	public static final String ENVIROMENT_DIR_CACHE = Environment.getExternalStorageDirectory() + File.separator + APP_NAME + File.separator;

	public static class CACHE_KEYS {
		private static final String COLLECT = "collect:";
		
		public static final String LOGIN_AUTO = "LOGIN_AUTO";
		public static final String NEWS_SORT = "NEWS_SORT";

		/**
		 * Collect keys prefix the entity's simple class name, e.g. "collect:NewsList", which keeps
		 * them apart from the plain list key "NewsList". Renaming an entity class changes its key.
		 */
		public static final String COLLECT_NEWS = COLLECT + NewsList.class.getSimpleName();
		public static final String COLLECT_PROJECT = COLLECT + ProjectList.class.getSimpleName();
		public static final String COLLECT_BRAND = COLLECT + BrandList.class.getSimpleName();
		public static final String COLLECT_FORUM = COLLECT + ForumList.class.getSimpleName();

		public static final String NEWS_IMAGE = NewsImageList3_0.class.getSimpleName();
		public static final String NEWS_LIST = NewsList.class.getSimpleName();
		public static final String PROJECT_LIST = ProjectList.class.getSimpleName();
		public static final String BRAND_LIST = BrandList.class.getSimpleName();
		public static final String FORUM_LIST = ForumList.class.getSimpleName();

	}
}
