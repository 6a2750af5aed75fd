package com.lorvatia.winshang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorvatia.winshang.config.Parameter;
import com.lorvatia.winshang.ui.activity.BrandActivity;
import com.lorvatia.winshang.ui.activity.NewsActivity;
import com.lorvatia.winshang.ui.activity.ProjectActivity;
import com.lorvatia.winshang.ui.activity.UserActivity;
import com.lorvatia.winshang.ui.view.ResizeLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Comments on news, projects and brands (ProjecttoBrandtoNews_CommentFragment): publish, praise, reply, message. */
public class CommentTest extends AppTestBase {

    @Test
    public void publishOnNewsProjectBrandThenPraiseReplyAndMessage() {
        login("demo", "123456");

        NewsActivity news = launch(NewsActivity.class, intent(NewsActivity.class, "newsId", "10001"));
        waitForText(news, "深圳湾汇港广场盛大开业");
        tap(news, R.id.layout_comment_count);
        publish(news, "汇港广场值得一逛");

        ProjectActivity project = launch(ProjectActivity.class, intent(ProjectActivity.class, "projectId", "101"));
        waitForText(project, "项目点评（10）");
        tap(project, R.id.layout_comment_title);
        publish(project, "项目招商做得不错");

        BrandActivity brand = launch(BrandActivity.class, intent(BrandActivity.class, "brandId", "101"));
        waitFor("brand comments", () -> texts(root(brand)).stream().anyMatch(t -> t.startsWith("商家点评（")));
        tap(brand, R.id.layout_comment_title);
        publish(brand, "星巴克选址很讲究");

        // praise 李四's comment (10 praises): the first counts, a second is refused
        act(brand, "品牌影响力大", R.id.iv_praise);
        waitFor("11 praises", () -> text(row(newest(brand), "品牌影响力大"), R.id.tv_praise_count).equals("11"));
        act(brand, "品牌影响力大", R.id.iv_praise);
        waitFor("refused", () -> "亲，你已经赞过啦！".equals(message()));
        assertEquals("11", text(row(newest(brand), "品牌影响力大"), R.id.tv_praise_count));

        // reply: a comment citing 李四's
        act(brand, "品牌影响力大", R.id.iv_reply);
        Dialog reply = ShadowDialog.getLatestDialog();
        EditText replyText = (EditText) reply.findViewById(R.id.et_message);
        assertEquals("评论  李四  发表的内容", replyText.getHint().toString());
        replyText.setText("同意，品牌号召力强");
        tap(reply.findViewById(R.id.btn_send));
        waitForNewest(brand, "同意，品牌号召力强");

        // private message to 李四
        act(brand, "品牌影响力大", R.id.iv_message);
        View write = page(brand);
        assertEquals("李四", text(write, R.id.tv_name));
        ((EditText) write.findViewById(R.id.et_message)).setText("您好，想了解贵品牌的拓展计划");
        tap(write.findViewById(R.id.btn_title_right));
        waitFor("发送成功!", () -> "发送成功!".equals(message()));

        // 李四 finds the reply in 我的消息 → 回复
        login("lisi", "123456");
        UserActivity messages = launch(UserActivity.class, intent(UserActivity.class, Parameter.USER_MESSAGE,
                Parameter.USER_MESSAGE));
        tap(messages, R.id.tv_reply);
        View replies = tab(messages, R.id.pager, 1).getView();
        waitFor("the reply", () -> texts(replies).contains("同意，品牌号召力强"));
    }

    @Test
    public void commentBarRefusesLoggedOutAndShortComments() {
        NewsActivity news = launch(NewsActivity.class, intent(NewsActivity.class, "newsId", "10001"));
        waitForText(news, "深圳湾汇港广场盛大开业");
        tap(news, R.id.layout_comment_count);
        send(news, "位置真的很好");
        assertEquals("用户未登陆，请登录后使用。", message());

        login("demo", "123456");
        send(news, "很好");
        assertEquals("请输入不少于4个字符内容", message());
    }

    private static Intent intent(Class<?> type, String key, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value);
    }

    /** Writes in the comment bar and sends, the keyboard open. */
    private static void send(Activity activity, String text) {
        View page = page(activity);
        waitFor("the comments", () -> rows(newest(activity)) > 0);
        EditText edit = (EditText) page.findViewById(R.id.et_comment);
        edit.requestFocus();
        edit.setText(text);
        View send = page.findViewById(R.id.btn_comment_send);
        if (!send.isShown()) {
            // the soft keyboard opening makes the page shorter
            View resize = edit;
            while (!(resize instanceof ResizeLayout)) {
                resize = (View) resize.getParent();
            }
            resize.getLayoutParams().height = resize.getHeight() - 300;
            resize.requestLayout();
            idle();
        }
        assertTrue("send shows with the keyboard", send.isShown());
        tap(send);
    }

    private static void publish(Activity activity, String text) {
        send(activity, text);
        waitFor("评论成功!", () -> "评论成功!".equals(message()));
        waitForNewest(activity, text);
    }

    private static void waitForNewest(Activity activity, String text) {
        ListView newest = newest(activity);
        waitFor("\"" + text + "\" first", () -> text(newest.getChildAt(0), R.id.tv_content).equals(text));
        assertEquals("演示用户", text(newest.getChildAt(0), R.id.tv_name));
    }

    /** The list of the newest comments. */
    private static ListView newest(Activity activity) {
        return (ListView) page(activity).findViewById(R.id.tv_new);
    }

    /** Taps the row, then an action of the popup that opens over it. */
    private static void act(Activity activity, String content, int action) {
        tap(row(newest(activity), content));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        tap(popup.getContentView().findViewById(action));
    }
}
