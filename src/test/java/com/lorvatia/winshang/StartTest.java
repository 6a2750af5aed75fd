/*
 * Walks the guide pager one page at a time, checking that each page's fragment shows its own help
 * image and that no activity starts before the last page. A final left fling then finishes the
 * guide and opens MainActivity, whose five tabs each put their own title at the top of the shown
 * page.
 */
package com.lorvatia.winshang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.winshang.ui.activity.Guide_Activity;
import com.lorvatia.winshang.ui.activity.MainActivity;

import org.junit.Test;

/** The start: the four guide pages, a left fling on the last one, then MainActivity's five tabs. */
public class StartTest extends AppTestBase {

    @Test
    public void guideFlingsToMainWhoseFiveTabsOpenTheirPages() {
        Guide_Activity guide = launch(Guide_Activity.class);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.fragmentviewPage);
        int[] images = {R.drawable.help1, R.drawable.help2, R.drawable.help3, R.drawable.help4};
        assertEquals(images.length, pages.getAdapter().getCount());
        for (int i = 0; i < images.length; i++) {
            assertEquals(i, pages.getCurrentItem());
            // FragmentPagerAdapter tags each page fragment as android:switcher:<pager
            // id>:<position>, so a page's fragment is found by its position without asking the
            // adapter.
            ImageView image = (ImageView) guide.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.fragmentviewPage + ":" + i)
                    .getView().findViewById(R.id.iv_img);
            // The drawable's resource id is compared, not the drawable object, so the check holds
            // however the image view loads it.
            assertEquals(images[i], shadowOf(image.getDrawable()).getCreatedFromResId());
            if (i < images.length - 1) {
                flingLeft(pages);
                assertNull("only the last page leaves", shadowOf(guide).getNextStartedActivity());
            }
        }
        flingLeft(pages);
        assertTrue(guide.isFinishing());
        MainActivity main = next(guide, MainActivity.class);

        // The news tab is open first, so waiting for its title makes sure MainActivity has loaded
        // before any tab is tapped.
        waitForText(main, "赢商新闻");
        String[][] tabs = {{"项目", "赢商项目"}, {"品牌", "品牌库"}, {"论坛", "社区论坛"}, {"我的", "我的"},
                {"资讯", "赢商新闻"}};
        for (String[] tab : tabs) {
            tap(main, tab[0]);
            // The title is looked up under R.id.content, the container of the shown page, so a
            // title left in another view cannot satisfy the check.
            assertEquals(tab[1], ((TextView) main.findViewById(R.id.content)
                    .findViewById(R.id.tv_top_title)).getText().toString());
        }
    }
}
