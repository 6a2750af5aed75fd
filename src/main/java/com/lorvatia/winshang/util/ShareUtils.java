/*
 * Each public method fills a ShareSDK ShareParams with the fields its platform uses, then shares
 * it through the platform looked up by name. The two WeChat targets use one private helper that
 * differs only in that name. Only the QQ and QZone methods set a title link, only QZone sets the
 * site fields, and the Weibo method sets no title.
 */
package com.lorvatia.winshang.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * Shares a title, text, image and link to one ShareSDK platform.
 */
public class ShareUtils {

	public static void shareWechatMoments(Context context, String title, String imageUrl, String url, String text) {
		// Same fields as shareWechat; only the platform name differs.
		shareToWechat(context, "WechatMoments", title, imageUrl, url, text);
	}

	public static void shareWechat(Context context, String title, String imageUrl, String url, String text) {
		shareToWechat(context, "Wechat", title, imageUrl, url, text);
	}

	private static void shareToWechat(Context context, String platform, String title, String imageUrl, String url,
			String text) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setImageUrl(imageUrl);
		sp.setUrl(url);
		sp.setText(text);
		// The string picks the ShareSDK platform, and share sends sp to it.
		ShareSDK.getPlatform(context, platform).share(sp);
	}

	public static void shareQQ(Context context, String title, String titleUrl, String imageUrl, String text) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		// titleUrl is the link attached to the title, set here where the WeChat helper sets url.
		sp.setTitleUrl(titleUrl);
		sp.setImageUrl(imageUrl);
		sp.setText(text);
		ShareSDK.getPlatform(context, "QQ").share(sp);
	}

	public static void shareQzon(Context context, String title, String titleUrl, String imageUrl, String site,
			String siteUrl, String text) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(titleUrl);
		sp.setImageUrl(imageUrl);
		sp.setSite(site);
		// site and siteUrl are the only fields that QZone adds beyond the QQ method.
		sp.setSiteUrl(siteUrl);
		sp.setText(text);
		ShareSDK.getPlatform(context, "QZone").share(sp);
	}

	public static void shareSinaWeibo(Context context, String imageUrl, String text, String titleUrl) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setImageUrl(imageUrl);
		sp.setText(text);
		// No title is set for this platform; the link goes in titleUrl.
		sp.setTitleUrl(titleUrl);
		ShareSDK.getPlatform(context, "SinaWeibo").share(sp);
	}
}
