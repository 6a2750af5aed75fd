package com.lorvatia.winshang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvatia.winshang.config.Parameter;
import com.lorvatia.winshang.entity.ProjectList;
import com.lorvatia.winshang.ui.activity.AnnexProjecActivity;
import com.lorvatia.winshang.ui.activity.BNavigatorActivity;
import com.lorvatia.winshang.ui.activity.MainActivity;
import com.lorvatia.winshang.ui.activity.ProjectActivity;
import com.lorvatia.winshang.ui.activity.ProjectMapActivity;
import com.lorvatia.winshang.ui.activity.UserActivity;
import com.lorvatia.winshang.ui.fragment.ProjectListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Projects: the tab's list, filter and pages; the detail, its collect, its map and navigation; nearby projects. */
public class ProjectTest extends AppTestBase {

    @Test
    public void projectsTabListsAndTheAreaFilterNarrowsIt() {
        MainActivity main = projectsTab();
        assertEquals("深圳湾汇港广场", names(main).get(0));
        assertTrue(shows(main, "城市:深圳"));

        // area 广东 → 深圳: the Chinese value goes out in GBK and the server filters by it
        tap(main, "项目区域");
        scrollTo(withText(root(main), "安徽"), "广东");
        tap(main, "广东");
        tap(main, "深圳");
        waitFor("Shenzhen only", () -> names(main).equals(Arrays.asList("深圳湾汇港广场", "龙华壹城中心")));
        assertTrue(shows(main, "深圳"));

        // back on the tab later: titles and list both unfiltered again
        tap(main, R.id.layout_news);
        tap(main, R.id.layout_project);
        waitFor("the whole list", () -> names(main).size() == 10);
        assertTrue(shows(main, "项目区域"));
    }

    @Test
    public void pullUpAddsTheLastPageAndAPagePastTheEndKeepsTheRows() {
        MainActivity main = projectsTab();
        pullUp(main);
        assertEquals(12, names(main).size());
        assertEquals("新街口建材市场", names(main).get(11));
        pullUp(main);
        assertEquals(12, names(main).size());
    }

    @Test
    public void failedRequestsEndTheListsRefreshAndProgressAndShowTheDetailFailed() {
        MainActivity main = projectsTab();
        network(false);
        pullUp(main);
        assertEquals(10, names(main).size());
        tap(main, "项目区域");
        scrollTo(withText(root(main), "安徽"), "广东");
        tap(main, "广东");
        tap(main, "深圳");
        waitFor("the progress closed", () -> !ShadowDialog.getLatestDialog().isShowing());

        ProjectActivity detail = launch(ProjectActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ProjectActivity.class).putExtra("projectId", "105"));
        waitForText(detail, "加载失败");
        assertFalse(shows(detail, "加载中..."));
    }

    @Test
    public void detailShowsFieldsContactsCommentsAndCollects() {
        MainActivity main = projectsTab();
        tap(main, "深圳湾汇港广场");
        ProjectActivity detail = next(main, ProjectActivity.class);
        List<String> expected = Arrays.asList("深圳湾汇港广场", "2014-06", "购物中心", "12万㎡", "8万㎡", "1500个", "深圳",
                "汇港置业", "南山区滨海大道1号", "王**", "招商经理", "138****5678", "0755-8888****", "w***@example.com",
                "项目点评（10）", "欢迎品牌商联系");
        waitFor("the detail " + expected, () -> texts(root(detail)).containsAll(expected));

        tap(detail, R.id.iv_title_right2);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_collect));
        assertEquals("收藏成功", message());
        UserActivity collect = launch(UserActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UserActivity.class).putExtra(Parameter.USER_COLLECT, Parameter.USER_COLLECT));
        tap(collect, R.id.tv_project);
        assertTrue(shows(collect, "深圳湾汇港广场"));
        assertTrue(shows(collect, "城市:深圳"));
    }

    @Test
    public void mapShowsNearbyPlacesAndNavigates() {
        ProjectActivity detail = launch(ProjectActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ProjectActivity.class).putExtra("projectId", "105"));
        waitForText(detail, "望京汇智广场");
        tap(detail, R.id.layout_project_map_title);
        ProjectMapActivity map = next(detail, ProjectMapActivity.class);
        assertEquals(39.9042, map.getIntent().getDoubleExtra("lat", 0), 1e-6);
        assertEquals(116.4074, map.getIntent().getDoubleExtra("lon", 0), 1e-6);
        assertEquals("北京", map.getIntent().getStringExtra("city"));

        MapView mapView = (MapView) map.findViewById(R.id.mapView);
        assertEquals(1, markers(mapView).size());
        tap(map, "地铁");
        waitFor("the two subway stations", () -> markers(mapView).size() == 3);

        tap(map, "导航");
        BNavigatorActivity navigator = next(map, BNavigatorActivity.class);
        assertEquals(Arrays.asList("起点：22.54310, 114.05790", "终点：39.90420, 116.40740", "直线距离：1943.1 公里"),
                texts(root(navigator)));
    }

    @Test
    public void nearbyMarkerOpensItsOwnProject() {
        MainActivity main = projectsTab();
        tap(main, R.id.iv_title_right1);
        AnnexProjecActivity nearby = next(main, AnnexProjecActivity.class);
        MapView mapView = (MapView) nearby.findViewById(R.id.bmapView);
        waitFor("12 projects and me", () -> markers(mapView).size() == 13);

        // nearest first from Shenzhen: 龙华壹城中心, 深圳湾汇港广场, 番禺邻里中心, 天河星汇广场...
        tap(markers(mapView).get(3));
        View window = (View) withText(mapView, "天河星汇广场").getParent();
        tap(window);
        Intent opened = shadowOf(nearby).getNextStartedActivity();
        assertEquals(ProjectActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("103", opened.getStringExtra("projectId"));
        waitForText(launch(ProjectActivity.class, opened), "天河星汇广场");
    }

    @Test
    public void nearbyShowsTheProjectsBeforeMyPositionIsKnown() {
        MainActivity.myLat = MainActivity.myLong = null;
        AnnexProjecActivity nearby = launch(AnnexProjecActivity.class);
        MapView mapView = (MapView) nearby.findViewById(R.id.bmapView);
        waitFor("12 projects", () -> markers(mapView).size() == 12);
    }

    /** MainActivity on the 项目 tab with its first page shown. */
    private static MainActivity projectsTab() {
        MainActivity main = launch(MainActivity.class);
        tap(main, R.id.layout_project);
        waitFor("the first page", () -> names(main).size() == 10);
        return main;
    }

    /** The names of the projects the list holds, in order. */
    private static List<String> names(MainActivity main) {
        return names(main.findViewById(R.id.ptr_project), ProjectList.ProjectListContent::getName);
    }

    /** A pull from the list's end as the library ends it (refreshing, then the listener's pull-up) till the answer. */
    private static void pullUp(MainActivity main) {
        PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.ptr_project);
        ptr.setRefreshing(false);
        ((ProjectListFragment) main.getSupportFragmentManager().findFragmentById(R.id.content)).onPullUpToRefresh(ptr);
        waitFor("the pull-up's answer", () -> !ptr.isRefreshing());
    }

    /** Scrolls the list that shows the row until its item with this text shows, as a finger would. */
    private static void scrollTo(View row, String text) {
        ListView list = (ListView) row.getParent();
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(list.getItemAtPosition(i))) {
                list.setSelection(i);
            }
        }
        idle();
    }
}
