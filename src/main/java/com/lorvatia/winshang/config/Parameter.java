/*
 * Defines the request parameter names and fixed values sent to the server. They are grouped into
 * nested classes per request, such as comment publishing, registration, profile edits and password
 * recovery. The same key can differ between groups, so take it from the group for the request
 * being built.
 */
package com.lorvatia.winshang.config;

public class Parameter {
	/**
	 * Final fixes only the reference. The array's element can still be reassigned by any code that
	 * reads this field.
	 */
	public static final String[] TITLES_SORT = new String[] { "要闻" };
	/** 评论品牌字符串 */
	public static final String COMMENT_BRAND = "4";
	/** 评论资讯字符串 */
	public static final String COMMENT_NEWS = "2";
	/** 评论项目字符串 */
	public static final String COMMENT_PROJECT = "3";
	/** 评论论坛字符串 */
	public static final String COMMENT_FORUM = "6";
	public static final String USER_COLLECT = "userCollect";
	public static final String USER_PROJECT = "userProject";
	public static final String USER_BRAND = "userBrand";
	public static final String USER_INFORMATION = "userInformation";
	public static final String USER_MESSAGE = "userMessage";
	public static final String USER_ADVISE = "userAdvise";

	// -------------------------------
	/** 获取某品牌 ID 详细信息 */
	public static final String BRAND_ID = "brandId";
	/** 获取某项目 ID 的详细信息 */
	public static final String PROJECT_ID = "projectId";
	/** 评论数目 */
	public static final String COMMENT_COUNT = "commentCount";
	/** 评论内容最小长度 */
	public static final int COMMENT_LENGTH_MIN = 4;
	/** 文章 ID */
	public static final String NEWS_ID = "newsId";
	/** 评论 ID */
	public static final String COMMENT_ID = "comment_id";
	// ----------------------------
	/** 图片下载地址 */
	public static final String IMAGE_URL = "imageurl";
	/** 页码 */
	public static final String PAGE = "page";
	/** 每页数量 */
	public static final String FETCH_SIZE = "fetchsize";
	/** ID */
	public static final String ID = "id";
	/** 品牌名字 */
	public static final String BRAND_NAME = "brandName";
	/** 论坛 ID */
	public static final String FORUM_ID = "forumId";
	/** token */
	public static final String TOKEN = "access_token";
	/** 加载方式 */
	public static final String TYPE = "type";
	/** 新闻分类 */
	public static final String NEWS_SORT = "newsSort";

	/** 资讯评论提交参数 */
	public static class COMMENT_PUBLISH {
		/**
		 * Sent as "token", unlike the outer TOKEN, which is "access_token".
		 */
		public static final String TOKEN = "token";
		public static final String CONTENT = "content";
		public static final String PASSWORD = "password";
		public static final String CITE_ID = "citeid";
		public static final String ID = "id";
		public static final String TYPE = "type";
	}

	/** 注册提交参数 */
	public static class REGISTER {
		/**
		 * The field names mix their casing, but the keys sent are all lowercase, e.g. Password
		 * goes out as "pwd".
		 */
		public static final String Email = "email";
		public static final String Phone = "phone";
		public static final String Password = "pwd";
		public static final String NickName = "nickname";
		/**
		 * Location goes as two keys, "lon" for longitude and "lat" for latitude.
		 */
		public static final String Longitude = "lon";
		public static final String Latitude = "lat";
	}

	/** 修改个人信息 */
	public static class ALTER_INFORMATION {
		/**
		 * Same key text as the outer TOKEN, "access_token", so either constant yields the same
		 * form field.
		 */
		public static final String Token = "access_token";
		public static final String NickName = "nickname";
		public static final String Phone = "phone";
		public static final String Email = "email";
		public static final String Portrait = "head_portrait";
	}

	/** 找回密码提交参数 */
	public static class FORGET {
		/**
		 * The new password travels under "news_pwd", while PWD uses "pwd". Keep the two apart when
		 * building the form.
		 */
		public static final String PasswordNew = "news_pwd";
		public static final String TOKEN = "access_token";
		public static final String PWD = "pwd";
	}
}
