/*
 * Drives the brand tab and brand detail through AppTestBase's helpers: it filters MainActivity's
 * brand list by region and area, opens a BrandActivity, and walks its store distribution from
 * province to city to a store's map and the navigator. Each test starts either MainActivity or
 * BrandActivity with a brandId extra. It then waits on text, since lists and details arrive
 * asynchronously. The network switch and the GPS last known location are shared state that some
 * tests turn off and then restore before their later steps.
 */
package com.lorvatia.winshang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvatia.winshang.entity.BrandList;
import com.lorvatia.winshang.ui.activity.BNavigatorActivity;
import com.lorvatia.winshang.ui.activity.BrandActivity;
import com.lorvatia.winshang.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Brands: the tab's list and its filters, the detail, and the store distribution down to a store's map. */
public class BrandTest extends AppTestBase {

    @Test
    public void filtersNarrowTheListAndARowOpensItsDetail() {
        MainActivity main = launch(MainActivity.class);
        tap(main, R.id.layout_brand);
        // The first page holds ten rows; each filter step below waits for an exact list, so a page
        // left over from before would fail the equals.
        waitFor("the first page", () -> names(main).size() == 10);

        // region (sent in GBK) and area class together
        tap(main, "拓展区域");
        tap(main, "西南区域");
        waitFor("the south-west brands", () -> names(main).equals(Arrays.asList("海底捞", "屈臣氏", "永辉超市")));
        // Region then area: the area filter narrows the region's three brands to one, so both
        // filters apply together rather than the second replacing the first.
        tap(main, "需求面积");
        tap(main, "10000-30000㎡");
        waitFor("the one of 10000-30000㎡", () -> names(main).equals(Arrays.asList("永辉超市")));
        // The region filter's title now reads the chosen region instead of its heading 拓展区域.
        assertTrue(shows(main, "西南区域"));

        tap(main, "永辉超市");
        BrandActivity detail = next(main, BrandActivity.class);
        // The row's brand id reaches the detail as the brandId string extra.
        assertEquals("109", detail.getIntent().getStringExtra("brandId"));
        List<String> expected = Arrays.asList("永辉超市", "生活服务,超市,", "10000-30000㎡", "15年", "大众",
                "永辉超市股份有限公司", "成都,南京", "生鲜超市品牌。", "负一层，需卸货区。", "全国门店三百余家。");
        // containsAll only checks that these fields are present, in any order.
        waitFor("the detail " + expected, () -> texts(root(detail)).containsAll(expected));

        // back on the tab later: titles and list both unfiltered again
        tap(main, R.id.layout_news);
        tap(main, R.id.layout_brand);
        waitFor("the whole list", () -> names(main).size() == 10);
        // The filter heading is back in place of the region chosen before.
        assertTrue(shows(main, "拓展区域"));
    }

    @Test
    public void aFailedListRequestEndsItsProgressAndShowsTheFailure() {
        MainActivity main = launch(MainActivity.class);
        tap(main, R.id.layout_brand);
        waitFor("the first page", () -> names(main).size() == 10);
        PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.ptr_brand);
        // setRefreshing(false) puts the list into the refreshing state without scrolling, so the
        // assertion below proves the failed request ends it.
        ptr.setRefreshing(false);

        network(false);
        tap(main, "拓展区域");
        tap(main, "西南区域");
        // The latest dialog right after the tap is taken as the request's progress dialog, which
        // must be closed once the failure shows.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("the failure", () -> shows(main, "加载失败"));
        assertFalse(progress.isShowing());
        assertFalse(ptr.isRefreshing());

        network(true);
        // The region filter's title reads 西南区域 now, so tapping it reopens the region menu.
        tap(main, "西南区域");
        tap(main, "华南区域");
        // With the network back, the list must refill and the failure text go away.
        waitFor("the south brands", () -> names(main).size() > 0 && !shows(main, "加载失败"));
    }

    @Test
    public void aDetailThatFailsShowsTheFailure() {
        // An unknown id 999 and an offline load of a known id must both end on 加载失败, with 加载中...
        // hidden.
        BrandActivity unknown = brand("999");
        waitForText(unknown, "加载失败");
        assertFalse(shows(unknown, "加载中..."));

        network(false);
        BrandActivity offline = brand("101");
        waitForText(offline, "加载失败");
        assertFalse(shows(offline, "加载中..."));
    }

    @Test
    public void citiesLocateThemselvesWhenTheProvincesHadNoFixYet() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Keeps the last known location to put back later; clearing it opens the provinces page
        // with no location.
        Location known = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        BrandActivity detail = brand("101");
        waitForText(detail, "全国门店超过千家。");
        tap(detail, R.id.layout_distribution_summary_title);
        // With no location, the current-city line reads 正在定位... instead of a city.
        assertTrue(texts(page(detail)).contains("正在定位..."));

        // The location returns before the province is opened, so the cities page must locate by
        // itself and both show and mark 深圳.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, known);
        tap(withText(page(detail), "广东"));
        waitFor("the located city", () -> texts(page(detail)).subList(0, 7).equals(
                Arrays.asList("门店分布列表", "返回", "当前城市：", "深圳", "广州", "深圳", "当前位置")));
        // layout_city is the current-city row; tapping it opens that city's stores.
        tap(page(detail).findViewById(R.id.layout_city));
        waitFor("the located city's stores", () -> texts(page(detail)).containsAll(
                Arrays.asList("星巴克(中心城店)", "星巴克(购物公园店)")));
    }

    @Test
    public void storeDistributionGoesFromTheLocatedProvinceToAStoreMap() {
        // Launched with the last known location left as set up, so the provinces page shows the
        // located city at once.
        BrandActivity detail = launch(BrandActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BrandActivity.class).putExtra("brandId", "101"));
        waitForText(detail, "全国门店超过千家。");
        tap(detail, R.id.layout_distribution_summary_title);

        // provinces: the located city on top, its province marked
        waitFor("the located city", () -> texts(page(detail)).subList(0, 5).equals(
                Arrays.asList("门店分布列表", "返回", "当前城市：", "深圳", "安徽")));
        // The located province's row carries the 当前位置 mark beside its name.
        assertEquals(Arrays.asList("广东", "当前位置"), texts((View) withText(page(detail), "广东").getParent()));
        tap(withText(page(detail), "广东"));

        // cities of 广东, the located one marked
        assertEquals(Arrays.asList("门店分布列表", "返回", "当前城市：", "深圳", "广州", "深圳", "当前位置"),
                texts(page(detail)).subList(0, 7));
        // row picks the 深圳 entry inside lv_city, not the 深圳 shown as current city above the list.
        tap(row((ListView) page(detail).findViewById(R.id.lv_city), "深圳"));

        // the brand's stores in that city
        waitFor("the two stores", () -> texts(page(detail)).equals(Arrays.asList("门店位置分布", "返回",
                "星巴克(中心城店)", "福田区福华一路中心城L1层", "星巴克(购物公园店)", "福田区福华三路COCO Park L1层")));
        tap(withText(page(detail), "星巴克(购物公园店)"));

        // its map: name, address, route and navigation
        View map = page(detail);
        assertTrue(texts(map).containsAll(Arrays.asList("星巴克(购物公园店)", "福田区福华三路COCO Park L1层")));
        Button lines = (Button) map.findViewById(R.id.btn_lines);
        tap(lines);
        // The route button's text turns text_blue once it is chosen.
        assertEquals(detail.getResources().getColor(R.color.text_blue), lines.getCurrentTextColor());
        // the route drawn: a marker at its start (the device) and its end (the store), beside the store's own
        ViewGroup mapView = (ViewGroup) map.findViewById(R.id.mapView);
        // The store's position comes first and last, and the device's position sits between them,
        // matching the navigator's start below.
        waitFor("the route's markers", () -> positions(mapView).equals(Arrays.asList(
                "22.55450, 114.04390", "22.54310, 114.05790", "22.55450, 114.04390")));
        tap(withText(map, "导航"));
        BNavigatorActivity navigator = next(detail, BNavigatorActivity.class);
        // The navigator gets the device as start and the store as end: the second and first marker
        // positions above.
        assertEquals(Arrays.asList("起点：22.54310, 114.05790", "终点：22.55450, 114.04390"),
                texts(root(navigator)).subList(0, 2));
    }

    /**
     * Opens BrandActivity for a brand id the same way the list's row passes it.
     */
    private static BrandActivity brand(String id) {
        return launch(BrandActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BrandActivity.class).putExtra("brandId", id));
    }

    /** The positions of the map's markers, in the order they were added. */
    private static List<String> positions(ViewGroup mapView) {
        List<String> positions = new ArrayList<String>();
        for (View marker : markers(mapView)) {
            // Each marker view carries its Marker as its tag, and the position is read from there.
            LatLng point = ((Marker) marker.getTag()).getPosition();
            // Five decimals, so 22.5545 prints as 22.55450 and matches the expected strings
            // exactly.
            positions.add(String.format("%.5f, %.5f", point.latitude, point.longitude));
        }
        return positions;
    }

    private static List<String> names(MainActivity main) {
        // The brand names of ptr_brand's rows, read from each row's BrandListContent.
        return names(main.findViewById(R.id.ptr_brand), BrandList.BrandListContent::getName);
    }
}
