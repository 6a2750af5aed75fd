/*
 * Drives MainActivity's forum tab and ForumActivity: each tab's list, a thread with its replies,
 * and publishing a post with a board. It also covers failed loads, paging, and a late answer for
 * another tab. forumTab opens the tab and waits for its first list, and tab taps a switch and
 * reads the titles once they are shown. pullUp drives the fragment's pull-up listener the way the
 * library does. titles reads the ForumListContent titles out of ptr_forum, the list every tab
 * fills.
 */
package com.lorvatia.winshang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvatia.winshang.entity.ForumList;
import com.lorvatia.winshang.ui.activity.ForumActivity;
import com.lorvatia.winshang.ui.activity.MainActivity;
import com.lorvatia.winshang.ui.fragment.ForumDetailFragment;
import com.lorvatia.winshang.ui.fragment.ForumListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

/** Forum: the five tabs, a thread with its replies, and a new post with a board. */
public class ForumTest extends AppTestBase {

    @Test
    public void eachTabListsItsPosts() {
        MainActivity main = forumTab();
        // Reply counts labelled 跟帖： show on the first list's rows.
        assertTrue(shows(main, "跟帖：12"));
        // subList(0, 3) pins only the order of the first three titles.
        assertEquals(Arrays.asList("购物中心如何做好招商", "求推荐深圳的社区商业项目", "社区商业的运营要点"),
                tab(main, R.id.tv_hot).subList(0, 3));
        assertEquals(Arrays.asList("求推荐深圳的社区商业项目", "购物中心如何做好招商", "社区商业的运营要点"),
                tab(main, R.id.tv_subject).subList(0, 3));
        assertEquals(Arrays.asList("听说某商场要换主力店", "某快时尚品牌将进驻成都", "某广场将提前开业"),
                tab(main, R.id.tv_grapevine));
        assertEquals(Arrays.asList("商场租金一般怎么定？", "餐饮品牌选址要看哪些指标？", "购物中心停车场收费合理吗？"),
                tab(main, R.id.tv_question));
        // After the question tab, no row shows a 跟帖： count.
        assertTrue(texts(root(main)).stream().noneMatch(t -> t.startsWith("跟帖：")));
    }

    @Test
    public void threadShowsItsPostAndReplies() {
        MainActivity main = forumTab();
        tap(main, "购物中心如何做好招商");
        ForumActivity forum = next(main, ForumActivity.class);
        waitForText(forum, "张三");
        assertTrue(texts(root(forum)).containsAll(Arrays.asList("购物中心如何做好招商", "2014-06-20 10:00", "12")));
        WebView content = (WebView) forum.findViewById(R.id.wv_content);
        // The post body goes into the WebView through loadDataWithBaseURL, so it is checked on the
        // shadow's last call rather than as text.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("新项目招商总是不顺"));

        tap(forum, R.id.layout_comment_count);
        waitForText(forum, "最新评论（10）");
        // In tv_new's section the first reply's author, number and text come first.
        List<String> replies = texts(page(forum).findViewById(R.id.tv_new));
        assertEquals(Arrays.asList("张三", "3", "总结得很好"), replies.subList(0, 3));
        assertTrue(replies.containsAll(Arrays.asList("演示用户", "招商团队的专业度也很关键")));
        assertTrue(shows(forum, "最热评论（4）"));
    }

    @Test
    public void newPostWithABoardAppearsInItsTab() {
        login("demo", "123456");
        MainActivity main = forumTab();
        // iv_title_right1 opens the publish page in a new ForumActivity.
        tap(main, R.id.iv_title_right1);
        ForumActivity publish = next(main, ForumActivity.class);
        tap(publish, R.id.layout_plate);
        tap(publish, "运营管理");
        assertTrue(shows(publish, "运营管理"));
        type(publish, R.id.et_title, "前海商业新地标开工");
        type(publish, R.id.et_content, "前海将建一座大型购物中心。");
        tap(publish, R.id.btn_title_right);
        // Waits until the success message shows; its dialog must be dismissed before the publish
        // page finishes.
        waitFor("the answer", () -> ShadowDialog.getLatestDialog() != null && "发布成功".equals(message()));
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertTrue(publish.isFinishing());

        // The new post heads the subject list while the grapevine list keeps its own first post.
        assertEquals("前海商业新地标开工", tab(main, R.id.tv_subject).get(0));
        assertEquals("听说某商场要换主力店", tab(main, R.id.tv_grapevine).get(0));
        assertNoCredentialsInUrls();
    }

    @Test
    public void aFailedListShowsSoAndAPullUpAfterItLoadsTheNextPage() {
        MainActivity main = forumTab();
        network(false);
        // With no network the hot list shows the failed view, not the loading one.
        tap(main, R.id.tv_hot);
        waitFor("the failed view", () -> main.findViewById(R.id.layout_loading_failed).isShown());
        assertFalse(main.findViewById(R.id.layout_loading_run).isShown());
        network(true);
        // With the network back, switching to subject reloads it with ten posts and hides the
        // failed view.
        assertEquals(10, tab(main, R.id.tv_subject).size());
        assertFalse(main.findViewById(R.id.layout_loading_failed).isShown());

        network(false);
        // A failed pull-up then a working one: the list grows from 10 to 11, so the failure did
        // not skip a page.
        pullUp(main);
        network(true);
        pullUp(main);
        assertEquals(11, titles(main).size());
        assertEquals("品牌商如何挑选商场", titles(main).get(9));
    }

    @Test
    public void aLateAnswerForAnotherTabStaysOutOfTheList() throws Exception {
        MainActivity main = forumTab();
        // The subject list is shown before its second page is asked for.
        tab(main, R.id.tv_subject);
        PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.ptr_forum);
        ((ForumListFragment) main.getSupportFragmentManager().findFragmentById(R.id.content)).onPullUpToRefresh(ptr);
        // the second page's answer is in, not yet handled, when the user taps another tab, whose answer is slow
        waitFor("the second page's request", () -> server.requests().stream().anyMatch(r -> r.contains("page=2")));
        // Half a second for the second page's answer to arrive before the tab changes.
        Thread.sleep(500);
        // A listening socket that never accepts becomes the proxy port, so the grapevine request
        // gets no answer while the socket is open.
        try (ServerSocket slow = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(slow.getLocalPort()));
            tap(main, R.id.tv_grapevine);
            // While the new tab loads, the list is hidden.
            assertFalse(ptr.isShown());
            // Restores the network before the try block closes the slow socket.
            network(true);
        }
        // The grapevine list holds only its own three posts, none from the subject's second page.
        assertEquals(Arrays.asList("听说某商场要换主力店", "某快时尚品牌将进驻成都", "某广场将提前开业"),
                tab(main, R.id.tv_grapevine));
    }

    @Test
    public void aThreadThatFailsOrIsGoneKeepsItsButtons() {
        MainActivity main = forumTab();
        network(false);
        tap(main, "购物中心如何做好招商");
        ForumActivity failed = next(main, ForumActivity.class);
        waitFor("the failed view", () -> failed.findViewById(R.id.layout_loading_failed).isShown());
        assertFalse(failed.findViewById(R.id.layout_loading_run).isShown());
        // On a failed thread the reply count and share taps are made only to show they don't
        // crash; nothing is asserted about them.
        tap(failed, R.id.layout_comment_count);
        tap(failed, R.id.iv_title_right2);
        network(true);

        // a thread the server no longer has: the empty view, and share or the replies do nothing
        Intent intent = new Intent(main, ForumActivity.class).putExtra("fragment", "detail")
                .putExtra("forumId", "99").putExtra("replyNumber", "0")
                .putExtra(ForumDetailFragment.FORUM_ITEM, new ForumList().new ForumListContent(99, "旧帖", "2014-06-01 10:00", "0"));
        // Id 99 comes with a ForumListContent in the extras, so the detail has an item even though
        // the server answers with nothing.
        ForumActivity gone = launch(ForumActivity.class, intent);
        waitFor("the empty view", () -> gone.findViewById(R.id.layout_loading_empty).isShown());
        tap(gone, R.id.iv_title_right2);
        tap(gone, R.id.layout_comment_count);
        // The empty view stays after both taps.
        assertTrue(gone.findViewById(R.id.layout_loading_empty).isShown());
    }

    /** A pull from the list's end as the library ends it (refreshing, then the listener's pull-up) till the answer. */
    private static void pullUp(MainActivity main) {
        PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.ptr_forum);
        // setRefreshing(false) enters the refreshing state without scrolling, before the
        // listener's pull-up is called by hand.
        ptr.setRefreshing(false);
        ((ForumListFragment) main.getSupportFragmentManager().findFragmentById(R.id.content)).onPullUpToRefresh(ptr);
        // The pull ends when the fragment stops the refresh, after success or failure alike.
        waitFor("the pull-up's answer", () -> !ptr.isRefreshing());
    }

    /** MainActivity on the 论坛 tab with 精华 shown. */
    private static MainActivity forumTab() {
        MainActivity main = launch(MainActivity.class);
        tap(main, R.id.layout_forum);
        // The first list's four titles; every test waits on these before going on.
        waitFor("精华", () -> titles(main).equals(Arrays.asList("购物中心如何做好招商", "社区商业的运营要点",
                "运营管理经验分享", "品牌商如何挑选商场")));
        return main;
    }

    /** Taps the tab and gives the titles it lists once they are in. */
    private static List<String> tab(MainActivity main, int id) {
        tap(main, id);
        View list = main.findViewById(R.id.ptr_forum);
        // Waits until the list is both shown and filled, since a tab switch hides it while
        // loading.
        waitFor("the tab's list", () -> list.isShown() && !titles(main).isEmpty());
        return titles(main);
    }

    private static List<String> titles(MainActivity main) {
        return names(main.findViewById(R.id.ptr_forum), ForumList.ForumListContent::getTitle);
    }
}
