/*
 * Lists the server endpoint addresses the app requests, each built from one root plus a version
 * folder. PATH ends with a slash, so PATH3 is PATH followed by "3.0", and each endpoint name
 * starts with its own slash. NEWS_LIST therefore reads as the root, then "3.0/J01_NewsList.ashx".
 * Most endpoints use the 3.0 root, while some, such as NEWS_IMAGE_LIST, COMMENT_PUBLISH and
 * FORUM_DETAIL, use the 2.0 root. NEWS_SPECIAL, USER_PUSH_BIND, USER_PUSH and USER_FONT hold only
 * the path segment, with no root or version prefix.
 */
package com.lorvatia.winshang.config;

/**
 * Every field is a static final String set from constant expressions, so the compiler inlines each
 * value into the classes that read it. After changing PATH or an endpoint name, recompile those
 * callers too, or they keep the old text. LOGIN_LOGIN and LOGIN_LOGIN_AUTO hold the same address.
 */
public class Interface {
	/** 服务器根地址 */
	public static final String PATH = "http://app.bizmall.example/";
	/** 2.0 接口根地址 */
	public static final String PATH2 = PATH + "2.0";
	/** 3.0 接口根地址 */
	public static final String PATH3 = PATH + "3.0";
	/** 闪屏图片 */
	public static final String START_PICTURE = PATH3 + "/XZ1406101_StarPic.ashx";
	/** 热门关键词 */
	public static final String HOT_KEYWORDS = PATH3 + "/XZ1406102_HotKey.ashx";
	/** Banner 头条*/
	public static final String NEWS_BANNER = PATH3 + "/XZ1406103_NewsBanner.ashx";
	/** 收藏 */
	public static final String NEWS_COLLECT_ADD = PATH3 + "/XZ1406105_NewsFavor.ashx";
	/** 返回其他类型的新闻 */
	public static final String NEWS_OTHER = PATH3 + "/XZ1406104_NewsOther.ashx";
	/** 新闻专栏 */
	public static final String NEWS_SPECIAL = "/XZ1406106_NewsOnes.ashx";
	/** 用户注册 */
	public static final String LOGIN_REGISTER = PATH3 + "/XZ1406110_UserReg.ashx";
	/** 用户登录 */
	public static final String LOGIN_LOGIN = PATH3 + "/XZ1406112_LoginAuto.ashx";
	/** 用户自动登录 */
	public static final String LOGIN_LOGIN_AUTO = PATH3 + "/XZ1406112_LoginAuto.ashx";
	/** 找回密码 */
	public static final String LOGIN_FORGET = PATH3 + "/XZ1406111_PwdEdit.ashx";
	/** 获取验证码 */
	public static final String LOGIN_CHECK_CODE = PATH3 + "/XZ1406109_CheckCode.ashx";
	/** 邮箱和电话绑定验证 */
	public static final String LOGIN_EMAIL_PHONE_VERIFY = PATH3 + "/XZ1406108_EmailReg.ashx";
	/** 资讯要闻 */
	public static final String NEWS_LIST = PATH3 + "/J01_NewsList.ashx";
	/** 资讯图片 */
	public static final String NEWS_IMAGE_LIST = PATH2 + "/J03_NewsImageList.ashx";
	/** 正文 */
	public static final String NEWS_DETAIL = PATH3 + "/J02_NewsDetail.ashx";
	/** 搜索项目 */
	public static final String PROJECT_LIST = PATH3 + "/J10_ProjectList.ashx";
	/** 项目需求类型 */
	public static final String PROJECT_NEED = PATH3 + "/XZ1406129_ProjectNeedType.ashx";
	/** 项目详情 */
	public static final String PROJECT_DETAIL = PATH3 + "/J11_ProjectDetail.ashx";
	/** 项目联系人的信息 */
	public static final String PROJECT_CONTACTS = PATH3 + "/XZ1406107_BrandInfo.ashx";
	/** 搜索品牌列表 */
	public static final String BRAND_LIST = PATH3 + "/J12_BrandList.ashx";
	/** 品牌需求面积 */
	public static final String BRAND_AREA = PATH3 + "/XZ1406136_BrandNeedArea.ashx";
	/** 品牌类型 */
	public static final String BRAND_CLASSES = PATH3 + "/XZ1406137_BrandType.ashx";
	/** 项目类型 */
	public static final String PROJECT_TYPE = PATH3 + "/XZ1406130_ProjectType.ashx";
	/** 品牌详情 */
	public static final String BRAND_DETAIL = PATH3 + "/J13_BrandDetail.ashx";
	/** 品牌联系人 */
	public static final String CONTACTS = PATH3 + "/XZ1406143_ContactMaskDetail.ashx";
	/** 获取评论列表 */
	public static final String COMMENT_LIST = PATH3 + "/XZ1406124_GetBbsTopicReply.ashx";
	/** 项目回复 */
	public static final String ProjecttoBrand_COMMENT_LIST = PATH3 + "/XZ1406140_GetProjectComent.ashx";
	/** 获取项目坐标 */
	public static final String GetProjectXY = PATH3 + "/XZ1406142_GetProjectXY.ashx";
	/** 发布评论 */
	public static final String COMMENT_PUBLISH = PATH2 + "/J05_CommentPublish.ashx";
	/** 点赞 */
	public static final String USER_PRAISE = PATH3 + "/XZ1406134_HitOK.ashx";
	/** 论坛发布 */
	public static final String FOURM_PUBLISH = PATH3 + "/XZ1406139_J09_PlatformPublish.ashx";
	/** 品牌圈列表 */
	public static final String FORUM_LIST = PATH3 + "/J06_PlatformList.ashx";
	/** 品牌圈详情 */
	public static final String FORUM_DETAIL = PATH2 + "/J07_PlatformDetail.ashx";
	/** 广告列表 */
	public static final String AD_LIST = PATH3 + "/XZ1406127_AdList.ashx";
	
	
	/** 论坛帖子内容 */
	public static final String FORUM_GETBBS = PATH3 + "/XZ1406123_GetBbsTopicContent.ashx";
	/** 论坛板块列表 */
	public static final String FORUM_PLATE_LIST = PATH2 + "/J20_PlatformPlate.ashx";
	/** 第三方登录 */
	public static final String USER_SIGNIN = PATH2 + "/J19_OtherSignin.ashx";
	/** 论坛互动（提问回答） */
	public static final String FOURM_QUESTIONS_ANSWERS = PATH2 + "/J08_PlatformInteractive.ashx";
	/** 更新个人(用户)信息 */
	public static final String USER_INFORMATION_ALERT = PATH3 + "/XZ1406113_UserProfileEdit.ashx";
	/** 该用户查看或接收的品牌/项目所有对应信息 */
	public static final String USER_MESSAGE = PATH3 + "/XZ1406116_UserInfoGet.ashx";
	/** 获取行业类型 */
	public static final String USER_INDUSTRY_TYPE = PATH3 + "/XZ1406131_PersonType.ashx";
	/** 添加用户品牌信息 */
	public static final String USER_BRAND_ALERT = PATH3 + "/XZ1406115_UserBrandEdit.ashx";
	/** 添加用户项目信息 */
	public static final String USER_PROJECT_ALERT = PATH3 + "/XZ1406114_UserProjectEdit.ashx";
	/** 用户头像 */
	public static final String USER_HEAD = PATH3 + "/XZ1406144_GetUserHeadPic.ashx";
	/** 关于我们 */
	public static final String USER_ABOUT = PATH3 + "/XZ1406133_AboutUs.ashx";
	/** 私信 */
	public static final String USER_LETTER = PATH3 + "/XZ1406135_UserMsgToUser.ashx";
	/** 我的论坛 */
	public static final String USER_FORUM = PATH3 + "/XZ1406132_UserBbsTopic.ashx";
	/** 用户反馈 */
	public static final String USER_ADVICE = PATH3 + "/XZ1406122_AdviceBack.ashx";
	/** 版本更新 */
	public static final String USER_UPDATE = PATH3 + "/XZ1406121_InterFaceUpdate.ashx";
	/** 绑定设备信息 */
	public static final String USER_PUSH_BIND = "/XZ1406120_BandDeviceMsg.ashx";
	/** 推送设置 */
	public static final String USER_PUSH = "/XZ1406118_UserGetPush.ashx";
	/** 字体大小设置 */
	public static final String USER_FONT = "/XZ1406119_FontSizeSet.ashx";
	/** 新闻标签 */
	public static final String NEWS_LABEL = PATH3 + "/XZ1406125_NewsType.ashx";
	/** 判断资讯文章是否有相关业务权限 */
	public static final String Jurisdiction = PATH3 +"/J23_ContactDetail.ashx";
}
