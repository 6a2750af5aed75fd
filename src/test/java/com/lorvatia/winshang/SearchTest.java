package com.lorvatia.winshang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lorvatia.winshang.ui.activity.BrandActivity;
import com.lorvatia.winshang.ui.activity.MainActivity;
import com.lorvatia.winshang.ui.activity.ProjectActivity;
import com.lorvatia.winshang.ui.activity.SearchActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Search (SearchFragment, HotWordView, SearchResult): hot words per tab, results for a keyword, a result opened. */
public class SearchTest extends AppTestBase {

    @Test
    public void hotWordsPerTabThenResultsOpenTheRightDetail() {
        MainActivity main = launch(MainActivity.class);
        tap(main, R.id.layout_project);
        tap(main, R.id.iv_title_right2);
        SearchActivity search = next(main, SearchActivity.class);

        // the projects tab is open first; each tab shows the server's words of its own kind
        hotWords(search, "深圳", "购物中心", "广场", "商业街", "北京", "城市综合体", "步行街");
        tap(search, R.id.tv_brand);
        hotWords(search, "星巴克", "餐饮", "咖啡", "服装", "影院", "超市", "优衣库");
        tap(search, R.id.tv_forum);
        hotWords(search, "招商", "运营", "购物中心", "深圳", "租金", "品牌");
        tap(search, R.id.tv_news);
        hotWords(search, "万达", "购物中心", "招商", "开业", "餐饮", "深圳", "零售");

        // a hot word of the projects tab: the projects of Shenzhen, and a row opens its own detail
        tap(search, R.id.tv_project);
        hotWords(search, "深圳", "购物中心", "广场", "商业街", "北京", "城市综合体", "步行街");
        tap(search, "深圳");
        waitForText(search, "龙华壹城中心");
        assertTrue(shows(search, "深圳湾汇港广场"));
        assertFalse(shows(search, "天河星汇广场"));
        tap(search, "龙华壹城中心");
        Intent opened = started(search, ProjectActivity.class);
        assertEquals("102", opened.getStringExtra("projectId"));
        waitForText(launch(ProjectActivity.class, opened), "龙华壹城中心");

        // a typed keyword on the brands tab, sent with the keyboard's search key
        search.onBackPressed();
        idle();
        tap(search, R.id.tv_brand);
        type(search, R.id.et_search, "优衣库");
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the brand found", () -> texts(page(search)).contains("业态类别:零售,服装,"));
        assertFalse(texts(page(search)).contains("星巴克"));
        tap(withText(page(search), "优衣库"));
        assertEquals("102", started(search, BrandActivity.class).getStringExtra("brandId"));
    }

    private static void hotWords(SearchActivity search, String... words) {
        List<String> expected = Arrays.asList(words);
        waitFor("hot words " + expected, () -> texts(search.findViewById(R.id.hotWordView1)).equals(expected));
    }

    private static Intent started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
