/*
 * Covers MainActivity's news tab and NewsActivity: the column tabs and banner, paging through a
 * failed page, and a news' detail with related news, sharing and collecting. It also covers the
 * columns page that adds or removes columns, and the cached list a new MainActivity shows with the
 * server stopped. column and ptr reach the NewsListFragment at a viewpager position and its list,
 * and news reads the titles. columns opens the 27-row columns page with MainActivity paused and
 * stopped, so a later restart and resume shows the saved choice.
 */
package com.lorvatia.winshang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvatia.winshang.entity.NewsList;
import com.lorvatia.winshang.ui.activity.MainActivity;
import com.lorvatia.winshang.ui.activity.NewsActivity;
import com.lorvatia.winshang.ui.activity.UserActivity;
import com.lorvatia.winshang.ui.fragment.NewsListFragment;
import com.lorvatia.winshang.ui.view.ShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The news tab (NewsFragment, NewsListFragment), a news' detail and its collection, the columns page, the list cache. */
public class NewsTest extends AppTestBase {
    /**
     * The default column tabs in order; tests compare tabs against this list or a copy with one
     * removed.
     */
    private static final List<String> COLUMNS = Arrays.asList("要闻", "商业地产", "购物中心", "零售", "餐饮", "招商", "独家", "深圳");
    /**
     * The first news of 要闻, which is also the first banner's title.
     */
    private static final String FIRST = "深圳湾汇港广场盛大开业";

    @Test
    public void newsTabShowsColumnsBannerAndNextPage() {
        MainActivity main = launch(MainActivity.class);
        waitFor("the column tabs", () -> tabs(main).equals(COLUMNS));
        // Position 0 is the 要闻 column.
        PullToRefreshListView ptr = ptr(column(main, 0));
        waitFor("the first page of 要闻", () -> news(ptr).size() == 10);
        assertEquals(FIRST, news(ptr).get(0));

        View banner = ptr.getRefreshableView().findViewById(R.id.layout_banner);
        // The banner lives inside the list's own view; its pages fill in after the list.
        waitFor("the banners", () -> ((ViewGroup) banner.findViewById(R.id.viewpager)).getChildCount() > 0);
        assertEquals(FIRST, ((TextView) banner.findViewById(R.id.tv_news_title)).getText().toString());
        // the banner turns every 5 s and its title follows the page shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("万达影城年中拓展计划发布", ((TextView) banner.findViewById(R.id.tv_news_title)).getText().toString());
        // the banner's row of the list is no news of the list
        tap(banner.findViewById(R.id.tv_news_title));
        assertNull(shadowOf(main).getNextStartedActivity());

        assertEquals("the list can be pulled up", PullToRefreshBase.Mode.BOTH, ptr.getMode());
        // a next page lost to the network ends the pull, and the next pull asks for that page again
        network(false);
        // setRefreshing(false) enters the refreshing state without scrolling, and the pull-up
        // listener is then called by hand.
        ptr.setRefreshing(false);
        column(main, 0).onPullUpToRefresh(ptr);
        waitFor("the failed next page", () -> !ptr.isRefreshing());
        network(true);
        column(main, 0).onPullUpToRefresh(ptr);
        // 10 + 3: the retried second page adds three news behind the first page.
        waitFor("the second page", () -> news(ptr).size() == 13);
        assertEquals(FIRST, news(ptr).get(0));
        assertEquals("社区商业成开发商新宠", news(ptr).get(12));
    }

    @Test
    public void detailShowsBodyAndRelatedNewsAndIsCollected() {
        MainActivity main = launch(MainActivity.class);
        waitFor("the news list", () -> news(ptr(column(main, 0))).size() == 10);
        ListView list = ptr(column(main, 0)).getRefreshableView();
        // the list's row of FIRST, not the banner's title
        list.performItemClick(null, list.getHeaderViewsCount(), list.getItemIdAtPosition(list.getHeaderViewsCount()));
        NewsActivity news = next(main, NewsActivity.class);
        waitForText(news, FIRST);
        assertTrue(shows(news, "2014-06-20 09:30"));
        WebView content = (WebView) news.findViewById(R.id.wv_content);
        // The body is checked through the shadow's last loadDataWithBaseURL data.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("首日客流突破十万人次"));
        ListView other = (ListView) news.findViewById(R.id.lv_news_other);
        // Three related rows, whose titles are read in child order.
        waitFor("the related news", () -> other.getChildCount() == 3);
        List<String> related = new ArrayList<String>();
        for (int i = 0; i < other.getChildCount(); i++) {
            related.add(((TextView) other.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        assertEquals(Arrays.asList("万达影城年中拓展计划发布", "购物中心进入体验式消费时代", "零售业半年报：实体店客流回暖"), related);

        // a related news' page, opened and left, does not lend this page its summary and image for sharing
        tap(news, "万达影城年中拓展计划发布");
        // The related news opens as a page within the same activity, known by its own date.
        waitFor("the related news' page", () -> texts(page(news)).contains("2014-06-19 10:00"));
        WebView relatedContent = (WebView) page(news).findViewById(R.id.wv_content);
        news.onBackPressed();
        idle();
        // the page left no longer sizes its body
        ViewGroup.LayoutParams size = relatedContent.getLayoutParams();
        // Runs 300 ms of delayed tasks; a left page that resized its body would replace the layout
        // params object, which assertSame catches.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertSame(size, relatedContent.getLayoutParams());
        // Shares through layout_weixin_circle; the last ShareSDK log line must carry this page's
        // summary and image, not the related page's.
        tap(news, R.id.iv_title_right2);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_weixin_circle));
        List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("ShareSDK");
        String last = shared.get(shared.size() - 1).msg;
        assertTrue(last, last.contains("text=首日客流突破十万人次, imageUrl=http://app.bizmall.example/img/news/10001.png"));

        tap(news, R.id.iv_title_right2);
        // The latest dialog is the ShareDialog just shown, whose collect label reads 收藏 before
        // collecting.
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertEquals("收藏", ((TextView) share.findViewById(R.id.tv_collect)).getText().toString());
        tap(share.findViewById(R.id.layout_collect));
        assertEquals("收藏成功", message());

        // The collected news then shows under 我的收藏 on the user tab.
        tap(main, "我的");
        tap(main, "我的收藏");
        UserActivity collect = next(main, UserActivity.class);
        waitForText(collect, FIRST);
    }

    @Test
    public void detailThatCannotLoadSaysSo() {
        MainActivity main = launch(MainActivity.class);
        waitFor("the news list", () -> news(ptr(column(main, 0))).size() == 10);
        ListView list = ptr(column(main, 0)).getRefreshableView();
        // The network is lost after the list loads, so only the detail's load fails.
        network(false);
        list.performItemClick(null, list.getHeaderViewsCount(), list.getItemIdAtPosition(list.getHeaderViewsCount()));
        waitForText(next(main, NewsActivity.class), "加载失败");
    }

    @Test
    public void untickedColumnLeavesTheNewsTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        NewsActivity sort = columns(controller);
        ListView list = (ListView) sort.findViewById(R.id.lv_sort);
        // Row 1, 商业地产, starts ticked as a default column; a tap unticks it.
        assertTrue(list.isItemChecked(1));
        tap(sort, "商业地产");
        assertFalse(list.isItemChecked(1));
        tap(sort, "保存");
        assertTrue(sort.isFinishing());

        // restart and resume bring MainActivity back from stopped; its tabs must then lack 商业地产.
        controller.restart().resume();
        idle();
        List<String> left = new ArrayList<String>(COLUMNS);
        left.remove("商业地产");
        assertEquals(left, tabs(main));
    }

    /** A column without news answers a failed status, which ends the pull. */
    @Test
    public void columnWithoutNewsEndsThePull() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        NewsActivity sort = columns(controller);
        // Ticking 百货 adds it, and it lands at tab position 4, which column(main, 4) reaches.
        tap(sort, "百货");
        tap(sort, "保存");
        controller.restart().resume();
        idle();
        tap(main, "百货");
        PullToRefreshListView ptr = ptr(column(main, 4));
        ptr.setRefreshing(false);
        // A pull-down on 百货 must end even though its answer is a failure.
        column(main, 4).onPullDownToRefresh(ptr);
        waitFor("the answer for 百货", () -> !ptr.isRefreshing());
    }

    /** Opens the columns page from the news tab's button, the main screen stopped behind it, once its 27 rows are in. */
    private static NewsActivity columns(ActivityController<MainActivity> controller) {
        MainActivity main = controller.get();
        waitFor("the column tabs", () -> tabs(main).equals(COLUMNS));
        tap(main, R.id.iv_tab);
        // MainActivity is paused and stopped as the columns page covers it, so the caller can
        // restart it.
        controller.pause().stop();
        NewsActivity sort = next(main, NewsActivity.class);
        // 27 rows is the full set of columns on the page.
        waitFor("the columns", () -> rows((ListView) sort.findViewById(R.id.lv_sort)) == 27);
        return sort;
    }

    /** The list cached by one news tab is shown by a new MainActivity even when the network never answers. */
    @Test
    public void newMainShowsTheCachedListWithoutTheNetwork() {
        MainActivity first = launch(MainActivity.class);
        waitFor("the news list", () -> news(ptr(column(first, 0))).size() == 10);
        // The titles are kept to compare with what the new MainActivity shows.
        List<String> cached = news(ptr(column(first, 0)));
        // the columns page saves the column choice as it is
        tap(first, R.id.iv_tab);
        Activity sort = next(first, NewsActivity.class);
        waitFor("the columns", () -> rows((ListView) sort.findViewById(R.id.lv_sort)) == 27);
        tap(sort, "保存");

        // With the server stopped, the new main screen has only the saved columns and cached news
        // to show.
        server.stop();
        MainActivity again = launch(MainActivity.class);
        assertEquals(COLUMNS, tabs(again));
        assertEquals(cached, news(ptr(column(again, 0))));
    }

    private static List<String> tabs(MainActivity main) {
        return texts(main.findViewById(R.id.tabs));
    }

    private static NewsListFragment column(MainActivity main, int position) {
        // The fragment at that position of the news tab's viewpager.
        return (NewsListFragment) tab(main, R.id.viewpager, position);
    }

    private static PullToRefreshListView ptr(Fragment column) {
        // Reads ptr_news from the fragment's own view, since each column has its own list.
        return (PullToRefreshListView) column.getView().findViewById(R.id.ptr_news);
    }

    /** The titles of the list's news, in order. */
    private static List<String> news(PullToRefreshListView ptr) {
        return names(ptr, NewsList.NewsListContent::getTitle);
    }
}
