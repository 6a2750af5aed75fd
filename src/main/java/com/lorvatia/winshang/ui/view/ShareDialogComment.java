/*
 * Shows a bottom-anchored, full-width share dialog that wraps a text and a link in fixed opening
 * and closing phrases and sends the result, with no image, to the chosen target through
 * ShareUtils. Callers set the text, title and title URL through the setters before the user taps.
 * onClick closes the dialog first, then builds the message and dispatches on the id of the tapped
 * view.
 */
package com.lorvatia.winshang.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.framework.ShareSDK;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.util.ShareUtils;

public class ShareDialogComment extends Dialog implements View.OnClickListener {

	/**
	 * Fixed site name and URL, passed only to the layout_qzone target; unlike ShareDialog, callers
	 * cannot change them.
	 */
	private static final String SITE = "示例网";
	private static final String SITE_URL = "http://www.site.example";
	private static final String START_TAG = "我通过示例网App客户端给你分享 :\n";
	private static final String END_TAG = "\n\n更多精彩尽在示例";
	private Context context;
	private String shareTitle;
	private String shareTitleUrl;
	private String shareText;
	
	protected MessageDialog mMessageDialog;

	public ShareDialogComment(Context context) {
		super(context, R.style.Dialog_Defalut);
		ShareSDK.initSDK(context);
		this.context = context;
	}

	public String getShareText() {
		return shareText;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	@Override
	public void onClick(View v) {
		// The dialog closes first, so every tap ends it. The message is built even for the cancel
		// tap: with shareText "Hi" and shareTitleUrl "u" it is START_TAG + "Hi\nu" + END_TAG, and
		// a null field is concatenated as the word null.
		dismiss();
		String text = START_TAG + shareText + "\n" + shareTitleUrl + END_TAG;
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
		case R.id.layout_weixin_circle:
			// Every target gets an empty string as the image URL; the link goes in as the URL or
			// the title URL, depending on that target's ShareUtils parameters.
			ShareUtils.shareWechatMoments(context, shareTitle, "", shareTitleUrl, text);
			break;
		case R.id.layout_weixin:
			ShareUtils.shareWechat(context, shareTitle, "", shareTitleUrl, text);
			break;
		case R.id.layout_qq:
			ShareUtils.shareQQ(context, shareTitle, shareTitleUrl, "", text);
			break;
		case R.id.layout_qzone:
			ShareUtils.shareQzon(context, shareTitle, shareTitleUrl, "", SITE,
					SITE_URL, text);
			break;
		case R.id.layout_weibo:
			ShareUtils.shareSinaWeibo(context, "", text, shareTitleUrl);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share_comment);
		findViewById(R.id.layout_weixin_circle).setOnClickListener(this);
		findViewById(R.id.layout_weixin).setOnClickListener(this);
		findViewById(R.id.layout_qq).setOnClickListener(this);
		findViewById(R.id.layout_qzone).setOnClickListener(this);
		findViewById(R.id.layout_weibo).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);

		// Same bottom-anchored, full-width window setup as ShareDialog, applied after the content
		// view is set.
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

		p.width = LayoutParams.MATCH_PARENT; // 宽度设置为屏幕宽度
		dialogWindow.setAttributes(p);
	}

	public void setShareText(String shareText) {
		this.shareText = shareText;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setShareTitleUrl(String shareTitleUrl) {
		this.shareTitleUrl = shareTitleUrl;
	}

	public void showMessage(String message) {
		// Created on first use and reused for every later message.
		if (mMessageDialog == null) {
			mMessageDialog = new MessageDialog(context);
		}
		mMessageDialog.setMessage(message);
		mMessageDialog.show();
	}

	public interface OnCollectListener {
		/**
		 * 当前收藏状态
		 * @return  true 已收藏 false 没有收藏
		 */
		boolean isCollect();
		
		/**
		 * 操作收藏
		 */
		void collect();
		
		/**
		 * 取消收藏
		 */
		void cancelCollect();
		
	}

}
