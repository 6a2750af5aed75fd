/*
 * Shows a bottom-anchored, full-width dialog that sends one item to a chosen share target through
 * ShareUtils, or toggles a collect state that belongs to an outside OnCollectListener. Callers
 * fill the share fields through the setters before the user taps. onClick closes the dialog and
 * passes the chosen target's ShareUtils method only the fields it takes. For the collect state,
 * show() reads it from the listener into isCollect, a collect tap calls collect or cancelCollect
 * and flips that flag, and setCollect redraws the row and shows a confirmation.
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.util.ShareUtils;

public class ShareDialog extends Dialog implements View.OnClickListener {

	private static final String COLLECT_CANCEL = "收藏已取消";
	private static final String COLLECT_SUCCESS = "收藏成功";
	private static final String SITE = "示例网";
	private static final String SITE_URL = "http://www.site.example";
	private Context context;
	private String text;
	private String site = SITE;
	private String title;
	private String titleUrl;
	private String imageUrl;
	private String siteUrl = SITE_URL;
	private String url;
	private TextView tv_collect ;
	private ImageView iv_collect ;
	/**
	 * Cached collect state, loaded from the listener in show() and then flipped on each collect
	 * tap without asking the listener again.
	 */
	private boolean isCollect ;
	protected MessageDialog mMessageDialog;
	protected MessageDialog mMessageCollectDialog;
	
	private OnCollectListener mOnCollectListener ;
	
	public ShareDialog(Context context) {
		super(context, R.style.Dialog_Defalut);
		// ShareSDK is initialised with the caller's context here, so it is ready before any share
		// button can be pressed.
		ShareSDK.initSDK(context);
		this.context = context;
	}

	/**
	 * 设置收藏状态
	 * @param hasCollect  true 已收藏  false 没有收藏
	 */
	private void collectState(boolean hasCollect) {
		// Redraws the collect row quietly for show(); when the item is already collected the label
		// offers the cancel action.
		if (hasCollect) {
			iv_collect.setImageResource(R.drawable.share_collect);
			tv_collect.setText("取消收藏");
		} else {
			iv_collect.setImageResource(R.drawable.share_collect_cancel);
			tv_collect.setText("收藏");
		}
	}

	@Override
	public void onClick(View v) {
		// The dialog closes before the switch, so every tap ends it, the collect row included; the
		// cancel case has nothing more to do.
		dismiss();
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
		case R.id.layout_collect :
			// With no listener a collect tap only closes the dialog. Otherwise the cached flag
			// picks the call: isCollect true calls cancelCollect, flips to false, and setCollect
			// shows the cancelled message.
			if (mOnCollectListener != null) {
				if (isCollect) {
					mOnCollectListener.cancelCollect();
				} else {
					mOnCollectListener.collect();
				}
				isCollect = !isCollect ;
				setCollect(isCollect);
			}
			break;
		// Each target takes a different subset of fields, and unset fields reach ShareUtils as
		// null; site and siteUrl default to the constants and only the layout_qzone branch reads
		// them.
		case R.id.layout_weixin_circle:
			ShareUtils.shareWechatMoments(context, title, imageUrl, url, text);
			break;
		case R.id.layout_weixin:
			ShareUtils.shareWechat(context, title, imageUrl, url, text);
			break;
		case R.id.layout_qq:
			ShareUtils.shareQQ(context, title, titleUrl, imageUrl, text);
			break;
		case R.id.layout_qzone:
			ShareUtils.shareQzon(context, title, titleUrl, imageUrl, site,
					siteUrl, text);
			break;
		case R.id.layout_weibo:
			ShareUtils.shareSinaWeibo(context, imageUrl, text, titleUrl);
			break;
		default:
			break;
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleUrl() {
		return titleUrl;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getSiteUrl() {
		return siteUrl;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The collect views are looked up only here, so collectState and setCollect need onCreate
		// to have run first; the email entry of the layout is hidden.
		setContentView(R.layout.dialog_share);
		tv_collect = (TextView) findViewById(R.id.tv_collect) ;
		iv_collect = (ImageView) findViewById(R.id.iv_collect);
		findViewById(R.id.layout_collect).setOnClickListener(this);
		findViewById(R.id.layout_weixin_circle).setOnClickListener(this);
		findViewById(R.id.layout_weixin).setOnClickListener(this);
		findViewById(R.id.layout_qq).setOnClickListener(this);
		findViewById(R.id.layout_qzone).setOnClickListener(this);
		findViewById(R.id.layout_weibo).setOnClickListener(this);
		findViewById(R.id.layout_email).setVisibility(View.GONE);
		findViewById(R.id.btn_cancel).setOnClickListener(this);

		// Rewrites the window attributes after the content is set, pinning the dialog to the
		// bottom edge and stretching it to full width.
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

		p.width = LayoutParams.MATCH_PARENT; // 宽度设置为屏幕宽度
		dialogWindow.setAttributes(p);
	}
	
	/**
	 * 设置收藏状态
	 * @param isCollect
	 */
	private void setCollect(boolean isCollect) {
		// Same redraw as collectState, plus a confirmation through the separate collect message
		// dialog.
		if (isCollect) {
			iv_collect.setImageResource(R.drawable.share_collect);
			tv_collect.setText("取消收藏");
			showMessageCollect(COLLECT_SUCCESS);
		} else {
			iv_collect.setImageResource(R.drawable.share_collect_cancel);
			tv_collect.setText("收藏");
			showMessageCollect(COLLECT_CANCEL);
		}
	}
	
	@Override
	public void show() {
		// super.show() runs onCreate on the first showing, so the collect views exist before
		// collectState touches them; the state is read again from the listener on every show.
		super.show();

		if (mOnCollectListener != null) {
			isCollect = mOnCollectListener.isCollect();
			collectState(isCollect);
		}
	}
	
	public void showMessage(String message) {
		// Built on first use and kept; later calls only replace the message text.
		if (mMessageDialog == null) {
			mMessageDialog = new MessageDialog(context);
		}
		mMessageDialog.setMessage(message);
		mMessageDialog.show();
	}
	
	public void showMessageCollect(String message) {
		// Same lazy reuse as showMessage but with the collect layout, so the two message dialogs
		// are separate instances.
		if (mMessageCollectDialog == null) {
			mMessageCollectDialog = new MessageDialog(context, R.layout.dialog_message_collect);
		}
		mMessageCollectDialog.setMessage(message);
		mMessageCollectDialog.show();
	}
	
	public OnCollectListener getmOnCollectListener() {
		return mOnCollectListener;
	}

	public void setmOnCollectListener(OnCollectListener mOnCollectListener) {
		this.mOnCollectListener = mOnCollectListener;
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
