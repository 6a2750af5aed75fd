package com.lorvatia.winshang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorvatia.winshang.config.Parameter;
import com.lorvatia.winshang.ui.activity.BrandActivity;
import com.lorvatia.winshang.ui.activity.ForumActivity;
import com.lorvatia.winshang.ui.activity.MainActivity;
import com.lorvatia.winshang.ui.activity.NewsActivity;
import com.lorvatia.winshang.ui.activity.ProjectActivity;
import com.lorvatia.winshang.ui.activity.UserActivity;
import com.lorvatia.winshang.ui.view.ResizeLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Comments on news, projects and brands (ProjecttoBrandtoNews_CommentFragment) and forum replies (CommentFragment):
 * publish, praise, reply, message, share, load more.
 */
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
        // The count in this title changes as comments are published, so only its start is matched.
        waitFor("brand comments", () -> texts(root(brand)).stream().anyMatch(t -> t.startsWith("商家点评（")));
        tap(brand, R.id.layout_comment_title);
        publish(brand, "星巴克选址很讲究");

        // praise 李四's comment (10 praises): the first counts, a second is refused
        act(brand, "品牌影响力大", R.id.iv_praise);
        // 李四's comment had 10 praises, so one praise makes 11.
        waitFor("11 praises", () -> text(row(newest(brand), "品牌影响力大"), R.id.tv_praise_count).equals("11"));
        act(brand, "品牌影响力大", R.id.iv_praise);
        // A second praise from the same user is refused, and the count stays at 11.
        waitFor("refused", () -> "亲，你已经赞过啦！".equals(message()));
        assertEquals("11", text(row(newest(brand), "品牌影响力大"), R.id.tv_praise_count));

        // reply: a comment citing 李四's
        act(brand, "品牌影响力大", R.id.iv_reply);
        Dialog reply = ShadowDialog.getLatestDialog();
        EditText replyText = (EditText) reply.findViewById(R.id.et_message);
        // The reply box names the author of the comment being cited.
        assertEquals("评论  李四  发表的内容", replyText.getHint().toString());
        replyText.setText("同意，品牌号召力强");
        tap(reply.findViewById(R.id.btn_send));
        // The reply shows as the newest comment, posted by the logged-in user.
        waitForNewest(brand, "同意，品牌号召力强");

        // private message to 李四
        act(brand, "品牌影响力大", R.id.iv_message);
        View write = page(brand);
        // The message page opens already addressed to the comment's author.
        assertEquals("李四", text(write, R.id.tv_name));
        ((EditText) write.findViewById(R.id.et_message)).setText("您好，想了解贵品牌的拓展计划");
        tap(write.findViewById(R.id.btn_title_right));
        waitFor("发送成功!", () -> "发送成功!".equals(message()));

        // 李四 finds the reply in 我的消息 → 回复
        login("lisi", "123456");
        UserActivity messages = launch(UserActivity.class, intent(UserActivity.class, Parameter.USER_MESSAGE,
                Parameter.USER_MESSAGE));
        tap(messages, R.id.tv_reply);
        // Page 1 of the pager is the 回复 tab that tv_reply selects.
        View replies = tab(messages, R.id.pager, 1).getView();
        waitFor("the reply", () -> texts(replies).contains("同意，品牌号召力强"));
        assertNoCredentialsInUrls();
    }

    @Test
    public void commentBarRefusesLoggedOutAndShortComments() {
        NewsActivity news = launch(NewsActivity.class, intent(NewsActivity.class, "newsId", "10001"));
        waitForText(news, "深圳湾汇港广场盛大开业");
        tap(news, R.id.layout_comment_count);
        send(news, "位置真的很好");
        // When logged out, the bar refuses before anything is sent.
        assertEquals("用户未登陆，请登录后使用。", message());

        login("demo", "123456");
        send(news, "很好");
        // Two characters fall under the minimum of four.
        assertEquals("请输入不少于4个字符内容", message());
    }

    @Test
    public void forumRepliesLoadMorePraiseAndShareFromTheirLabels() {
        login("demo", "123456");
        MainActivity main = launch(MainActivity.class);
        tap(main, R.id.layout_forum);
        waitForText(main, "购物中心如何做好招商");
        tap(main, "购物中心如何做好招商");
        ForumActivity forum = next(main, ForumActivity.class);
        waitForText(forum, "张三");

        // the replies cannot load: the failed layout replaces the spinner
        network(false);
        tap(forum, R.id.layout_comment_count);
        waitFor("加载失败", () -> shows(forum, "加载失败"));
        // No loading text is left beside the failure.
        assertTrue(texts(root(forum)).stream().noneMatch(t -> t.startsWith("加载中")));
        network(true);
        // Leave the failed replies so they can be opened again with the network on.
        forum.onBackPressed();
        idle();

        tap(forum, R.id.layout_comment_count);
        // The thread has 12 replies: ten on the first page and two on the next.
        pullUpKeepsTheFourHottest(forum, 12);

        // the popup's labels act as their icons
        act(forum, "总结得很好", R.id.tv_praise);
        waitFor("4 praises", () -> text(row(newest(forum), "总结得很好"), R.id.tv_praise_count).equals("4"));
        int[] targets = {R.id.layout_weixin_circle, R.id.layout_weixin, R.id.layout_qq, R.id.layout_weibo};
        String[] platforms = {"WechatMoments", "Wechat", "QQ", "SinaWeibo"};
        for (int i = 0; i < targets.length; i++) {
            // Each share closes the popup, so it is opened again for every platform.
            act(forum, "总结得很好", R.id.tv_share);
            tap(ShadowDialog.getLatestDialog().findViewById(targets[i]));
            // The share is checked through its log line, which is the last one under the ShareSDK
            // tag.
            List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("ShareSDK");
            String last = shared.get(shared.size() - 1).msg;
            assertTrue(last, last.startsWith("share to " + platforms[i] + ": ")
                    && last.contains("text=我通过示例网App客户端给你分享 :\n总结得很好"));
        }
        assertNoCredentialsInUrls();
    }

    @Test
    public void brandCommentsLoadMoreKeepsTheFourHottest() {
        BrandActivity brand = launch(BrandActivity.class, intent(BrandActivity.class, "brandId", "101"));
        waitFor("brand comments", () -> texts(root(brand)).stream().anyMatch(t -> t.startsWith("商家点评（")));
        tap(brand, R.id.layout_comment_title);
        // The brand has 11 comments: ten on the first page, then one more.
        pullUpKeepsTheFourHottest(brand, 11);
    }

    /** Pulls for the next page of comments once the first is in: the newest grow, the hottest stay four. */
    @SuppressWarnings("unchecked")
    private static void pullUpKeepsTheFourHottest(FragmentActivity activity, int all) {
        // The first page holds ten newest comments and four hottest.
        waitFor("the first page", () -> shows(activity, "最新评论（10）") && shows(activity, "最热评论（4）"));
        ListView hot = (ListView) page(activity).findViewById(R.id.tv_heat);
        // Set when the hottest list is handed data again, so the wait covers its update as well as
        // the growth of the newest.
        AtomicBoolean hotAgain = new AtomicBoolean();
        hot.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                hotAgain.set(true);
            }
        });
        PullToRefreshScrollView ptr = (PullToRefreshScrollView) page(activity).findViewById(R.id.ptr_comment);
        // Start in the refreshing state, which is how the library calls the listener.
        ptr.setRefreshing(false);
        ((OnRefreshListener<ScrollView>) activity.getSupportFragmentManager().findFragmentById(R.id.content))
                .onRefresh(ptr);
        // all is the count of newest comments after the second page, for example 10 + 2 = 12 on
        // the forum thread.
        waitFor("the next page", () -> hotAgain.get() && rows(newest(activity)) == all);
        // The next page only adds to the newest; the hottest are replaced, not appended.
        assertEquals(4, rows(hot));
        assertTrue(shows(activity, "最热评论（4）"));
    }

    private static Intent intent(Class<?> type, String key, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value);
    }

    /** Writes in the comment bar and sends, the keyboard open. */
    private static void send(Activity activity, String text) {
        View page = page(activity);
        // The page's comments are in before the bar is used.
        waitFor("the comments", () -> rows(newest(activity)) > 0);
        EditText edit = (EditText) page.findViewById(R.id.et_comment);
        edit.requestFocus();
        edit.setText(text);
        View send = page.findViewById(R.id.btn_comment_send);
        // The send button shows only while the soft keyboard is open.
        if (!send.isShown()) {
            // the soft keyboard opening makes the page shorter
            View resize = edit;
            // The edit field must sit inside a ResizeLayout, or this climb runs out of views.
            while (!(resize instanceof ResizeLayout)) {
                resize = (View) resize.getParent();
            }
            // Shrink it by 300 pixels, as an opening keyboard would, for ResizeLayout to react to.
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
        // Once the list has reloaded, the newest comment is its first child.
        waitFor("\"" + text + "\" first", () -> text(newest.getChildAt(0), R.id.tv_content).equals(text));
        // 演示用户 is the name the demo login posts under.
        assertEquals("演示用户", text(newest.getChildAt(0), R.id.tv_name));
    }

    /** The list of the newest comments. */
    private static ListView newest(Activity activity) {
        return (ListView) page(activity).findViewById(R.id.tv_new);
    }

    /** Taps the row, then an action of the popup that opens over it. */
    private static void act(Activity activity, String content, int action) {
        tap(row(newest(activity), content));
        // The popup opens over the tapped row.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        tap(popup.getContentView().findViewById(action));
    }
}
