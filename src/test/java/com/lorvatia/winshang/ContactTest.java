/*
 * Exercises a project's contacts in ProjectActivity: the masked list before login, and the full
 * contact detail after login with the intent each action starts. It also covers leaving the detail
 * before its answer comes, and a project with no contacts. Each test launches ProjectActivity with
 * a projectId extra and opens the list through layout_contacts_bar.
 */
package com.lorvatia.winshang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;

import com.lorvatia.winshang.ui.activity.ProjectActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** A project's contacts: masked for everyone, in full for a logged-in user, who can call, text, mail or browse. */
public class ContactTest extends AppTestBase {

    @Test
    public void contactsMaskedThenInFullWithTheirActions() {
        ProjectActivity project = launch(ProjectActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ProjectActivity.class).putExtra("projectId", "101"));
        // The masked name appears only once the project's contacts are in, so the bar is tapped
        // after it.
        waitForText(project, "王**");
        tap(project, R.id.layout_contacts_bar);
        View contacts = page(project);
        assertEquals(2, rows((ListView) contacts.findViewById(R.id.lv_contacts)));
        List<String> masked = texts(contacts);
        assertTrue(masked.toString(), masked.containsAll(Arrays.asList("王**", "0755-8888****", "138****5678",
                "w***@example.com", "李**", "139****1111")));
        // The full mobile number must not be anywhere on the masked page.
        assertFalse(masked.contains("13800005678"));

        tap(withText(contacts, "王**"));
        // Without login a tap gives the login prompt instead of the detail.
        assertEquals("未登录,请登录后重试", message());

        login("demo", "123456");
        tap(withText(contacts, "王**"));
        // The page is read again, since the detail replaces the list as the page shown.
        waitFor("the contact in full", () -> texts(page(project)).contains("王建国"));
        View detail = page(project);
        assertTrue(texts(detail).containsAll(Arrays.asList("汇港商业管理有限公司", "招商经理", "华南区域", "0755-88881234",
                "13800005678", "wangjg@example.com", "10001", "0755-88885678", "http://www.site.example")));

        // Phone and mobile both dial; message and email both use SENDTO with smsto: and mailto:;
        // the website is a plain VIEW.
        assertStarts(project, detail, R.id.iv_phone, Intent.ACTION_DIAL, "tel:0755-88881234");
        assertStarts(project, detail, R.id.iv_mobile, Intent.ACTION_DIAL, "tel:13800005678");
        assertStarts(project, detail, R.id.iv_message, Intent.ACTION_SENDTO, "smsto:13800005678");
        assertStarts(project, detail, R.id.iv_email, Intent.ACTION_SENDTO, "mailto:wangjg@example.com");
        assertStarts(project, detail, R.id.tv_website, Intent.ACTION_VIEW, "http://www.site.example");
        assertNoCredentialsInUrls();
    }

    @Test
    public void leavingTheContactsBeforeTheAnswerComes() {
        login("demo", "123456");
        ProjectActivity project = launch(ProjectActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ProjectActivity.class).putExtra("projectId", "101"));
        waitForText(project, "王**");
        tap(project, R.id.layout_contacts_bar);
        ListView list = (ListView) page(project).findViewById(R.id.lv_contacts);
        View contact = row(list, "王**");
        // performItemClick starts the request and the page is popped right after, before any
        // answer is handled.
        list.performItemClick(contact, list.getPositionForView(contact), 0);
        project.getSupportFragmentManager().popBackStackImmediate();
        // Waits only until the request reaches the server, so the answer comes after the page is
        // gone.
        waitFor("the contact asked", () -> server.requests().stream().anyMatch(r -> r.contains("J23_ContactDetail")));
        // 25 rounds of 20 ms, about half a second of main-looper runs, give the late answer time
        // to be delivered.
        for (int i = 0; i < 25; i++) {
            idle();
            SystemClock.sleep(20);
        }
        // The list is what shows after the late answer, still with the masked name.
        assertTrue(shows(project, "王**"));
    }

    @Test
    public void noContactsOpenAnEmptyPage() {
        ProjectActivity project = launch(ProjectActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ProjectActivity.class).putExtra("projectId", "109"));
        // pb_contacts turning GONE marks the answer handled even though it has no rows.
        waitFor("the contacts' answer", () -> project.findViewById(R.id.pb_contacts).getVisibility() == View.GONE);
        tap(project, R.id.layout_contacts_bar);
        assertEquals(0, rows((ListView) page(project).findViewById(R.id.lv_contacts)));
    }

    /**
     * Taps the view and checks the activity's next started intent by action and data string; if
     * the tap starts nothing, started is null and the test fails with a NullPointerException.
     */
    private static void assertStarts(Activity activity, View page, int id, String action, String uri) {
        tap(page.findViewById(id));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, started.getAction());
        assertEquals(uri, started.getDataString());
    }
}
