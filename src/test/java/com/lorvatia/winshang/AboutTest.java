package com.lorvatia.winshang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.winshang.ui.activity.AboutActivity;
import com.lorvatia.winshang.ui.activity.MainActivity;
import com.lorvatia.winshang.ui.view.AlertDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The about page (AboutFragment) from the 我的 tab: the server's logo, the version, the update check, the intro. */
public class AboutTest extends AppTestBase {

    @Test
    public void aboutShowsLogoVersionNoUpdateAndIntro() throws Exception {
        MainActivity main = launch(MainActivity.class);
        tap(main, "我的");
        tap(main, "关于");
        AboutActivity about = next(main, AboutActivity.class);

        ImageView logo = (ImageView) about.findViewById(R.id.iv_logo);
        // The wait ends once the logo's drawable is no longer the platform default app icon,
        // meaning some other image was loaded into it.
        waitFor("the server's logo", () -> shadowOf(logo.getDrawable()).getCreatedFromResId()
                != android.R.drawable.sym_def_app_icon);

        String versionName = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertTrue(shows(about, "版本号：" + versionName));

        // the server's version equals versionName: no update offered, on opening nor on a tap of the row
        waitForText(about, "已经是最新版本");
        TextView state = (TextView) about.findViewById(R.id.tv_new);
        // Cleared so the second wait proves the tap ran the check again, instead of finding the
        // first answer's text.
        state.setText("");
        tap(about, R.id.layout_update);
        waitForText(about, "已经是最新版本");
        // Once the version is up to date, the row takes no more taps.
        assertFalse(about.findViewById(R.id.layout_update).isClickable());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Any AlertDialog shown on this page would be an update offer.
            assertFalse("an update was offered", dialog instanceof AlertDialog);
        }

        tap(about, R.id.layout_intro);
        waitForText(about, "简介");
        String intro = ((TextView) about.findViewById(R.id.tv_intro)).getText().toString();
        assertTrue(intro, intro.startsWith("赢商网是专注商业地产的资讯与服务平台。"));
    }

    @Test
    public void anUpdateOpensItsLinkOnADeviceWithoutTheStockBrowser() {
        Application app = RuntimeEnvironment.getApplication();
        // Lowered so the server's version is newer and the page offers an update.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        // With this set, startActivity fails for intents that no installed activity resolves, so
        // the link must reach the browser registered below.
        shadowOf(app).checkActivities(true);
        String url = "http://www.site.example/app/bizmall.apk";
        // another browser that views http links
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        // This browser is the only activity that views http links here.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);

        AboutActivity about = launch(AboutActivity.class);
        waitFor("the update offer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        Intent started = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(url, started.getDataString());
    }
}
