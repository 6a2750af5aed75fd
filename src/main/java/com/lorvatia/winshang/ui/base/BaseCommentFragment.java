package com.lorvatia.winshang.ui.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.config.Parameter;
import com.lorvatia.winshang.config.StateCode;
import com.lorvatia.winshang.entity.SendComment;
import com.lorvatia.winshang.http.AjaxParamsGBK;
import com.lorvatia.winshang.ui.view.ResizeLayout;
import com.lorvatia.winshang.util.LogUtil;
import com.lorvatia.winshang.util.StringUtil;

import net.tsz.afinal.http.AjaxCallBack;

public abstract class BaseCommentFragment extends BaseFragment implements ResizeLayout.OnResizeListener {
    public static final String TYPE_NEWS = "1";// 资讯
    public static final String TYPE_PROJECT = "2";// 项目
    public static final String TYPE_BRAND = "3";// 品牌
    public static final String TYPE_FORUM = "6";// 论坛
    protected static final boolean SHOW_COMMENT_COUNT = true;// 默认显示发表评论
    protected static final boolean SHOW_RETURN = false;// 默认显示评论按钮
    private static final String TAG = "BaseCommentFragment";

    protected EditText et_comment;
    protected Button btn_commentSend;
    protected Button btn_commentReturn;
    protected RelativeLayout layout_commentCount;
    protected TextView tv_commentCount;

    protected SendComment mSendComment;

    private boolean isCommentCount;
    private static final int BIGGER = 1;
    private static final int SMALLER = 2;

    protected void commentBarCount() {

    }

    protected void commentBarReturn() {

    }

    protected void commentBarSend() {

    }

    protected void initCommentBar(View view, boolean isCommentCount) {
        this.isCommentCount = isCommentCount;
        et_comment = (EditText) view.findViewById(R.id.et_comment);
        btn_commentSend = (Button) view.findViewById(R.id.btn_comment_send);
        btn_commentReturn = (Button) view.findViewById(R.id.btn_comment_return);
        layout_commentCount = (RelativeLayout) view.findViewById(R.id.layout_comment_count);
        tv_commentCount = (TextView) view.findViewById(R.id.tv_comment_count);

        btn_commentSend.setOnClickListener(this);
        btn_commentReturn.setOnClickListener(this);
        layout_commentCount.setOnClickListener(this);

        ((ResizeLayout) view).setOnResizeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.layout_comment_count:
            commentBarCount();
            break;
        case R.id.btn_comment_return:
            commentBarReturn();
            break;
        case R.id.btn_comment_send:
            commentBarSend();
            break;
        default:
            break;
        }
    }

    // 判断键盘是否出现抬起与伸下，弹出按钮
    @Override
    public void OnResize(int w, int h, int oldw, int oldh) {
        int change = BIGGER;
        if (h < oldh) {
            change = SMALLER;
        }
        mInputHandler.sendEmptyMessage(change);
    }

    // 处理评论成功或失败的结果
    Handler mSendHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Integer number = Integer.parseInt(tv_commentCount.getText().toString());
            switch (msg.what) {
            case StateCode.SUCCESS:
                et_comment.setText("");
                number++;
                tv_commentCount.setText(String.valueOf(number));
                showMessage("评论成功!");
                sendSuccess();
                break;
            default:
                showMessage("抱歉，您暂时不能评论!");
                break;
            }
        }
    };

    Handler mInputHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case SMALLER:
                // 输入法打开时显示发送按钮
                showInput(true);
                break;
            case BIGGER:
                // 输入法关闭时隐藏发送按钮
                showInput(false);
                break;
            default:
                break;
            }
        }

        private void showInput(boolean isInput) {
            btn_commentSend.setVisibility(isInput ? View.VISIBLE : View.GONE);
            if (isInput) {
                btn_commentReturn.setVisibility(View.GONE);
                layout_commentCount.setVisibility(View.GONE);
            } else {
                showCommentButton();
            }
        }
    };

    /**
     * 发送评论
     * 
     * @param id
     * @param type
     * @param citeId
     * @param comment
     */
    protected void sendComment(String id, String type, String citeId, String comment) {
        if (!MyApplication.isLogin()) {
            showMessage("用户未登陆，请登录后使用。");
        } else {
            Comment.token = MyApplication.getLoginUser().getAccess_token();
            Comment.password = MyApplication.getLoginUser().getPassword();

            if (comment.length() < Parameter.COMMENT_LENGTH_MIN) {
                showMessage("请输入不少于4个字符内容");
            } else {
                Comment.content = comment;
                Comment.id = id;
                if (StringUtil.isEmpty(Comment.id)) {
                    showMessage("错误:无法获取文章Id");
                } else {
                    Comment.type = type;
                    if (citeId != null) {
                        Comment.citeId = citeId;
                    }
                    publishComment();
                }
            }
        }
    }

    static class Comment {
        public static String id;
        public static String type;
        public static String citeId;
        public static String token;
        public static String password;
        public static String content;
    }

    private void publishComment() {
        AjaxParamsGBK ajaxParams = new AjaxParamsGBK();

        ajaxParams.put("id", Comment.id);
        ajaxParams.put("content", Comment.content);
        ajaxParams.put("type", Comment.type);
        ajaxParams.put("token", Comment.token);
        ajaxParams.put("password", Comment.password);
        
        // 回复时附带被引用的评论Id
        if (!StringUtil.isEmpty(Comment.citeId)) {
            ajaxParams.put("citeid", Comment.citeId);
            Comment.citeId = null;
        }

        LogUtil.v(TAG, "http://app.comments.example/2.0/J05_CommentPublish.ashx");
        MyApplication.getFinalHttp().post("http://app.comments.example/2.0/J05_CommentPublish.ashx", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                hideProgress();
                showMessage("抱歉，您暂时不能评论!");
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgress("正在评论，请稍后...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtil.v(TAG, t);
                hideProgress();
                mSendComment = SendComment.fromJson(t);
                if (null != mSendComment && mSendComment.getStatus() != null) {
                    mSendHandler.sendEmptyMessage(mSendComment.getStatus().getCode());
                }
            }
        });
    }

    protected void sendSuccess() {

    }

    protected void showCommentButton() {
        if (isCommentCount) {
            btn_commentReturn.setVisibility(View.GONE);
            layout_commentCount.setVisibility(View.VISIBLE);
        } else {
            btn_commentReturn.setVisibility(View.VISIBLE);
            layout_commentCount.setVisibility(View.GONE);
        }
    }
}
