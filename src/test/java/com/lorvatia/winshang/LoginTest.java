/*
 * Logs in from MainActivity's user tab and resets a forgotten password through LoginActivity's
 * pages, checking dialog messages and MyApplication's login state. The first test holds
 * MainActivity's controller so it can pause the main screen under the login page, then resume it
 * to see the name it shows. The second walks the phone number, code and new-password pages,
 * including leaving the last one before its answer.
 */
package com.lorvatia.winshang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.ui.activity.LoginActivity;
import com.lorvatia.winshang.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Logging in from the 我的 tab, and setting a new password through the forgotten-password pages. */
public class LoginTest extends AppTestBase {

    @Test
    public void wrongPasswordIsRefusedRightOneLogsIn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Lets the main screen settle before the user tab is tapped.
        idle();
        tap(main, R.id.tv_user);
        tap(main, R.id.tv_login);
        LoginActivity login = next(main, LoginActivity.class);
        // The main screen is paused under the login page; the resume below is what shows the
        // logged-in name.
        controller.pause();

        type(login, R.id.et_username, "demo");
        type(login, R.id.et_password, "654321");
        tap(login, R.id.btn_login);
        // The wrong password 654321 leaves the user logged out.
        waitFor("refused", () -> "用户名或密码错误".equals(message()));
        assertFalse(MyApplication.isLogin());

        type(login, R.id.et_password, "123456");
        tap(login, R.id.btn_login);
        waitFor("logged in", () -> login.isFinishing());
        assertTrue(MyApplication.isLogin());
        controller.resume();
        idle();
        // 演示用户 is the nickname the server gives user demo.
        assertEquals("演示用户", ((TextView) main.findViewById(R.id.tv_login)).getText().toString());

        // a user without a nickname: the page shows no access token in its place
        MyApplication.getLoginUser().setNickname("");
        // A pause and resume redraws the user tab from the emptied nickname.
        controller.pause().resume();
        idle();
        assertFalse(((TextView) main.findViewById(R.id.tv_login)).getText().toString()
                .contains(MyApplication.getLoginUser().getAccess_token()));
        assertNoCredentialsInUrls();
    }

    @Test
    public void forgottenPasswordIsReplacedByANewOne() {
        LoginActivity login = launch(LoginActivity.class);
        tap(login, "忘记密码");
        View forget = page(login);
        type(forget, R.id.et_email_phone, "13800000000");
        // The number is sent and the code page follows.
        tap(forget.findViewById(R.id.btn_next));

        View code = page(login);
        waitFor("the code sent", () -> ShadowDialog.getLatestDialog() != null && "验证码已下发".equals(message()));
        type(code, R.id.et_code, "000000");
        tap(code.findViewById(R.id.btn_next));
        assertEquals("验证码错误,请重新输入!", message());
        // sentCode gives the code sent for LoginForgetFragment1, so this tap passes where 000000
        // failed.
        type(code, R.id.et_code, sentCode("LoginForgetFragment1"));
        tap(code.findViewById(R.id.btn_next));

        // the user leaves the new-password page before the answer comes, then sets it again
        View left = page(login);
        type(left, R.id.et_password, "abc888");
        type(left, R.id.et_password2, "abc888");
        // performClick, not tap, so the request is still pending when the back press leaves the
        // page.
        left.findViewById(R.id.btn_next).performClick();
        login.onBackPressed();
        // The progress dialog must close once the answer comes, even with its page gone.
        waitFor("the answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        // Opens the new-password page again from the code page.
        tap(code.findViewById(R.id.btn_next));

        View reset = page(login);
        type(reset, R.id.et_password, "abc888");
        type(reset, R.id.et_password2, "abc888");
        tap(reset.findViewById(R.id.btn_next));
        waitFor("密码修改成功，请重新登录", () -> "密码修改成功，请重新登录".equals(message()));
        // A single child in content means the reset pages were all removed.
        assertEquals("back at the login page", 1, ((ViewGroup) login.findViewById(R.id.content)).getChildCount());

        type(login, R.id.et_username, "demo");
        type(login, R.id.et_password, "123456");
        tap(login, R.id.btn_login);
        // The old password 123456 no longer works; the new one abc888 does.
        waitFor("the old password refused", () -> "用户名或密码错误".equals(message()));
        type(login, R.id.et_password, "abc888");
        tap(login, R.id.btn_login);
        waitFor("logged in", () -> login.isFinishing());
        assertEquals("演示用户", MyApplication.getLoginUser().getNickname());
        assertNoCredentialsInUrls();
        // No request may carry news_pwd= in its URL.
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("news_pwd=")));
    }

    /**
     * Focus, then text, then idle, so focus and text listeners run before the next step.
     */
    private static void type(View page, int id, String text) {
        EditText edit = (EditText) page.findViewById(id);
        edit.requestFocus();
        edit.setText(text);
        idle();
    }
}
