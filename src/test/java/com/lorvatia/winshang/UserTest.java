/*
 * Drives the logged-in user area against the server: editing a brand's and a project's fields,
 * adding picked choices, failed loads with the network off, profile, e-mail and mobile changes
 * that come back at the next login, and a private message sent from a forum reply. Each test logs
 * in first. Most reach a page through mine, which taps a 我的 row in a fresh MainActivity. Saves are
 * confirmed by waiting for the success text of the latest dialog. All tests but the failing-load
 * one end by checking that no credentials went into request URLs.
 */
package com.lorvatia.winshang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvatia.winshang.entity.ForumList;
import com.lorvatia.winshang.ui.activity.BrandActivity;
import com.lorvatia.winshang.ui.activity.ForumActivity;
import com.lorvatia.winshang.ui.activity.MainActivity;
import com.lorvatia.winshang.ui.activity.ProjectActivity;
import com.lorvatia.winshang.ui.activity.UserActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The user area, logged in: my projects and brands, my profile, my threads and my messages. */
public class UserTest extends AppTestBase {

    @Test
    public void editedProjectAndBrandFieldsShowInTheirDetails() {
        login("demo", "123456");
        // a brand's editor stays open while a project's editor is opened and saved: each saves to its own kind
        UserActivity brands = mine(R.id.layout_brand);
        waitForText(brands, "优衣库");
        tap(brands, "星巴克");
        waitForText(brands, "星巴克咖啡餐饮有限公司");
        // The brand's company editor stays open and unsaved while the project is edited. Its later
        // save shows that an editor keeps its own target.
        tap(brands, R.id.layout_company);

        UserActivity projects = mine(R.id.layout_project);
        waitForText(projects, "龙华壹城中心");
        tap(projects, "深圳湾汇港广场");
        waitForText(projects, "汇港置业");
        tap(projects, R.id.layout_developer);
        // The test takes 深圳湾汇港广场 to be project 101. A fresh ProjectActivity loads 101 from the
        // server, so the new developer shows only if the save reached it.
        save(projects, "新汇港集团");
        waitForText(launch(ProjectActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProjectActivity.class)
                .putExtra("projectId", "101")), "新汇港集团");

        // The top page of brands is still the company editor opened before the project was saved.
        save(brands, "星巴克中国");
        waitForText(launch(BrandActivity.class, new Intent(RuntimeEnvironment.getApplication(), BrandActivity.class)
                .putExtra("brandId", "101")), "星巴克中国");
        assertNoCredentialsInUrls();
    }

    @Test
    public void pickedChoicesAddToTheSavedOnesOfTheirOwnBrandOrProject() {
        login("demo", "123456");
        UserActivity brands = mine(R.id.layout_brand);
        waitForText(brands, "优衣库");
        tap(brands, "星巴克");
        waitForText(brands, "星巴克咖啡餐饮有限公司");
        tap(brands, R.id.layout_area);
        tap(withText(page(brands), "华中区域"));
        saveChoices(brands);
        // Pops the area page so the brand detail is on top again for its type row.
        brands.getSupportFragmentManager().popBackStackImmediate();
        tap(brands, R.id.layout_type);
        ListView groups = (ListView) page(brands).findViewById(R.id.lv_group);
        // The groups come from the server, so the test waits for all four before tapping one.
        waitFor("the brand types", () -> rows(groups) == 4);
        // A group is tapped first, then a subtype on the page that follows.
        tap(withText(groups, "餐饮"));
        tap(withText(page(brands), "中餐"));
        saveChoices(brands);
        brands.getSupportFragmentManager().popBackStackImmediate();
        // Two pops leave the type pages and the detail, so 优衣库 can be tapped.
        brands.getSupportFragmentManager().popBackStackImmediate();
        tap(brands, "优衣库");
        waitForText(brands, "优衣库商贸有限公司");
        tap(brands, R.id.layout_area);
        tap(withText(page(brands), "华中区域"));
        saveChoices(brands);
        UserActivity saved = mine(R.id.layout_brand);
        // Both brands' areas end in the new 华中区域 after the areas each already had, and 中餐 follows
        // 餐饮,咖啡甜品. Picks are added to the saved ones rather than replacing them.
        waitForText(saved, "拓展区域:华南区域,华东区域,华中区域,");
        assertTrue(texts(root(saved)).containsAll(Arrays.asList("业态类别:餐饮,咖啡甜品,中餐,",
                "拓展区域:华南区域,华东区域,华北区域,华中区域,")));

        UserActivity projects = mine(R.id.layout_project);
        waitForText(projects, "龙华壹城中心");
        tap(projects, "深圳湾汇港广场");
        waitForText(projects, "汇港置业");
        // Two rent picks on the same project both stay, joined by a comma in pick order:
        // 保底+流水倒扣,流水倒扣.
        pick(projects, R.id.layout_rent, "保底+流水倒扣");
        pick(projects, R.id.layout_rent, "流水倒扣");
        pick(projects, R.id.layout_project_type, "百货");
        projects.getSupportFragmentManager().popBackStackImmediate();
        tap(projects, "龙华壹城中心");
        waitForText(projects, "壹城地产");
        // The same type is picked for the second project, and the check below reads it back for
        // 102.
        pick(projects, R.id.layout_project_type, "百货");
        ProjectActivity first = launch(ProjectActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ProjectActivity.class).putExtra("projectId", "101"));
        waitFor("101's rent modes", () -> "保底+流水倒扣,流水倒扣".equals(text(page(first), R.id.tv_rent_type)));
        ProjectActivity second = launch(ProjectActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ProjectActivity.class).putExtra("projectId", "102"));
        waitFor("102's type", () -> "百货".equals(text(page(second), R.id.tv_type)));
        assertNoCredentialsInUrls();
    }

    @Test
    public void myListsAndAProjectSayWhenTheyCannotLoad() {
        login("demo", "123456");
        MainActivity main = launch(MainActivity.class);
        tap(main, R.id.layout_user);
        tap(page(main).findViewById(R.id.layout_project));
        UserActivity projects = next(main, UserActivity.class);
        waitForText(projects, "龙华壹城中心");
        // The network goes off only after the list has loaded, so only the detail request fails.
        network(false);
        tap(projects, "深圳湾汇港广场");
        waitFor("the detail's failure", () -> "请检查网络是否连接!".equals(message()));
        // After the failure the loading indicator must be hidden.
        assertFalse(page(projects).findViewById(R.id.layout_loading_run).isShown());
        // A row tapped on the failed detail leaves the detail page in place.
        tap(page(projects).findViewById(R.id.layout_developer));
        assertTrue(page(projects).findViewById(R.id.layout_developer).isShown());

        // The row is tapped again on the MainActivity still held, so a new UserActivity opens and
        // its list request fails.
        tap(page(main).findViewById(R.id.layout_project));
        UserActivity noProjects = next(main, UserActivity.class);
        waitFor("the project list's failure", () -> noProjects.findViewById(R.id.layout_loading_failed).isShown());
        tap(page(main).findViewById(R.id.layout_brand));
        UserActivity noBrands = next(main, UserActivity.class);
        waitFor("the brand list's failure", () -> noBrands.findViewById(R.id.layout_loading_failed).isShown());
        assertFalse(noBrands.findViewById(R.id.layout_loading_run).isShown());
        network(true);
    }

    @Test
    public void profileChangesAreSavedAndComeBackAtTheNextLogin() {
        login("demo", "123456");
        UserActivity info = mine(R.id.layout_information);
        // The username comes from the server's profile for demo.
        assertEquals("演示用户", ((EditText) info.findViewById(R.id.et_username)).getText().toString());
        type(info, R.id.et_nickname, "演示达人");
        tap(info, R.id.layout_industry);
        // The industry choices appear in a dialog, not on a page.
        ListView industries = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_content);
        waitFor("the industry groups", () -> rows(industries) == 4);
        tap(withText(industries, "零售商"));
        tap(withText(industries, "百货"));
        // The pick shows on the page at once, before anything is saved.
        assertEquals("百货", text(root(info), R.id.tv_industry));
        network(false);
        // With the network off, saving must report 昵称修改失败.
        tap(info, R.id.btn_title_right);
        waitFor("昵称修改失败", () -> "昵称修改失败".equals(message()));
        // The failure dialog is dismissed before the next save.
        ShadowDialog.getLatestDialog().dismiss();
        network(true);
        tap(info, R.id.btn_title_right);
        waitFor("修改成功", () -> "修改成功".equals(message()));
        // Confirming the success dialog closes the profile page.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertTrue(info.isFinishing());

        // e-mail: bound, then the page opens afresh
        UserActivity email = mine(R.id.layout_information);
        tap(email, R.id.layout_email);
        type(email, R.id.et_email, "demo2@example.com");
        network(false);
        tap(email, R.id.btn_next);
        waitFor("绑定失败", () -> "绑定失败".equals(message()));
        ShadowDialog.getLatestDialog().dismiss();
        network(true);
        tap(email, R.id.btn_next);
        waitFor("成功绑定邮箱", () -> "成功绑定邮箱".equals(message()));
        ShadowDialog.getLatestDialog().dismiss();
        // Runs pending tasks so that the activity started after the bind is queued before next
        // reads it.
        idle();
        UserActivity mobile = next(email, UserActivity.class);
        // The reopened page shows the e-mail the server now holds.
        assertEquals("demo2@example.com", text(root(mobile), R.id.tv_email));

        // mobile: number, then the code the server sent to it
        tap(mobile, R.id.layout_mobile);
        type(mobile, R.id.et_mobile, "13912345678");
        tap(mobile, R.id.btn_next);
        // The code the server sent for this request is read back and typed, as a user would copy
        // it from a text message.
        waitFor("the code", () -> sentCode("UserInformationBindMobile2") != null);
        View page = page(mobile);
        ((EditText) page.findViewById(R.id.et_code)).setText(sentCode("UserInformationBindMobile2"));
        tap(page.findViewById(R.id.btn_next));
        waitFor("成功绑定手机", () -> "成功绑定手机".equals(message()));

        // the server keeps all of it: log in by the new mobile
        login("13912345678", "123456");
        UserActivity again = mine(R.id.layout_information);
        // A fresh login with the new mobile and the old password brings back every field, which
        // shows the server stored them.
        assertEquals("演示达人", ((EditText) again.findViewById(R.id.et_nickname)).getText().toString());
        View profile = root(again);
        assertEquals(Arrays.asList("百货", "demo2@example.com", "13912345678"), Arrays.asList(
                text(profile, R.id.tv_industry), text(profile, R.id.tv_email), text(profile, R.id.tv_mobile)));
        assertNoCredentialsInUrls();
    }

    @Test
    public void myThreadsOpenAndAPrivateMessageArrivesInSystem() {
        login("demo", "123456");
        UserActivity threads = mine(R.id.layout_forum);
        // Tab 0 of the pager holds the published threads.
        View published = tab(threads, R.id.pager, 0).getView();
        List<String> mine = Arrays.asList("求推荐深圳的社区商业项目", "购物中心停车场收费合理吗？", "运营管理经验分享");
        // Exactly three rows must be shown, so threads of other users cannot be in the list.
        waitFor("my posts", () -> texts(published).containsAll(mine) && names(published.findViewById(R.id.ptr_content), Object::toString).size() == 3);
        tap(withText(published, "运营管理经验分享"));
        ForumActivity post = next(threads, ForumActivity.class);
        waitForText(post, "演示用户");
        assertTrue(shows(post, "运营管理经验分享"));

        // 张三 writes to 演示用户 from one of her replies
        login("zhangsan", "123456");
        // Opens thread 1's detail directly. The extras give the fragment to show, the thread id,
        // its reply count and the list item it would have come from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumActivity.class)
                .putExtra("fragment", "detail").putExtra("forumId", "1").putExtra("replyNumber", "12")
                .putExtra("forumItem", new ForumList().new ForumListContent(1, "购物中心如何做好招商", "2014-06-20 10:00", "12"));
        ForumActivity thread = launch(ForumActivity.class, intent);
        waitForText(thread, "张三");
        tap(thread, R.id.layout_comment_count);
        waitForText(thread, "招商团队的专业度也很关键");
        tap(withText(page(thread), "招商团队的专业度也很关键"));
        // Tapping a reply shows a popup. Its message icon opens a page for writing to the reply's
        // author.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.iv_message));
        View write = page(thread);
        // The writing page names the recipient, 演示用户.
        assertTrue(texts(write).contains("演示用户"));
        ((EditText) write.findViewById(R.id.et_message)).setText("您好，想请教招商团队的组建");
        tap(write.findViewById(R.id.btn_title_right));
        waitFor("发送成功!", () -> "发送成功!".equals(message()));

        // The test logs back in as the recipient to read the message.
        login("demo", "123456");
        UserActivity messages = mine(R.id.layout_message);
        tap(messages, R.id.tv_system);
        View system = tab(messages, R.id.pager, 2).getView();
        // The newest message is on top: the sender's name is the first text and the message body
        // the third.
        waitFor("the message on top", () -> texts(system).get(0).equals("张三")
                && texts(system).get(2).equals("您好，想请教招商团队的组建"));
        assertNoCredentialsInUrls();
    }

    /** The 我的 tab's row opened as a user taps it. */
    private static UserActivity mine(int row) {
        // A fresh MainActivity is launched each time, so the row tapped is that of a new 我的 tab.
        MainActivity main = launch(MainActivity.class);
        tap(main, R.id.layout_user);
        tap(page(main).findViewById(row));
        return next(main, UserActivity.class);
    }

    /** Saves the choices of the page on top. */
    private static void saveChoices(FragmentActivity activity) {
        // Clears the recorded dialogs so that the wait below cannot be met by an older success
        // dialog.
        ShadowDialog.reset();
        tap(page(activity).findViewById(R.id.btn_title_right));
        // The null check keeps message from being read before the save's dialog exists.
        waitFor("保存数据成功!", () -> ShadowDialog.getLatestDialog() != null && "保存数据成功!".equals(message()));
    }

    /** Opens the row's choice dialog, ticks the item and saves. */
    private static void pick(FragmentActivity activity, int row, String item) {
        tap(page(activity).findViewById(row));
        // The choice dialog is kept in a local variable, because the reset below clears what
        // getLatestDialog returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = (ListView) dialog.findViewById(R.id.lv_content);
        waitFor(item, () -> texts(items).contains(item));
        tap(withText(items, item));
        // Reset after the item is ticked but before OK, so only the dialog shown by the save can
        // meet the wait.
        ShadowDialog.reset();
        tap(dialog.findViewById(R.id.btn_ok));
        waitFor("保存数据成功!", () -> ShadowDialog.getLatestDialog() != null && "保存数据成功!".equals(message()));
    }

    /** Types the new value on the edit page on top and saves it. */
    private static void save(FragmentActivity activity, String value) {
        View page = page(activity);
        ((EditText) page.findViewById(R.id.et_content)).setText(value);
        tap(page.findViewById(R.id.btn_title_right));
        waitFor("保存数据成功!", () -> "保存数据成功!".equals(message()));
    }
}
