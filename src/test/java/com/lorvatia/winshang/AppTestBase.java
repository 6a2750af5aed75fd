package com.lorvatia.winshang;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvatia.winshang.ui.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.ApiServer;

/**
 * The host's part of every run: the stand-in API server on a free port as the app's HTTP proxy, a device position
 * for the location stand-in, and the user's hands (launch, tap, type, wait, read).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** Shenzhen, a city of the stand-ins' tables. */
    protected static final double LAT = 22.5431, LNG = 114.0579;
    /**
     * Upper limit for each waitFor, in milliseconds.
     */
    private static final long TIMEOUT_MS = 15000;

    protected ApiServer server;

    @Before
    public void startHost() throws Exception {
        // Port 0 lets the server pick a free port; network() reads it back.
        server = ApiServer.start(0);
        // All of the app's HTTP goes through this proxy, so every host named in the app's URLs
        // reaches the test server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        network(true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LAT);
        location.setLongitude(LNG);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The device position is set as the last known GPS fix, so location lookups get Shenzhen
        // at once.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Gives the app the stand-in server as its proxy, or cuts it off the network (a closed port as its proxy). */
    protected void network(boolean up) {
        // Nothing listens on port 1, so every request fails to connect.
        System.setProperty("http.proxyPort", up ? String.valueOf(server.getPort()) : "1");
    }

    @After
    public void stopHost() {
        server.stop();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() runs create, start and resume; idle() then runs the work they posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Launches the activity that {@code from} started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // This takes the intent off the queue, so a later call sees the next start or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return launch(type, intent);
    }

    protected static void idle() {
        // Runs only the tasks already due on the main looper. Results from other threads need
        // waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: HTTP and images come back on other threads. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        // The condition is checked once more after every idle and before the time check, so a
        // result that arrives at the limit still passes.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception ignored) {
                // not there yet
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // The 20 ms pause lets the HTTP and image threads post their results.
            SystemClock.sleep(20);
        }
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Every shown TextView's text under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view is skipped together with everything under it.
        if (!view.isShown()) {
            return;
        }
        // EditText is left out, so typed input doesn't count as shown text.
        if (view instanceof TextView && !(view instanceof EditText)) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    protected static boolean shows(Activity activity, String text) {
        return texts(root(activity)).contains(text);
    }

    protected static void waitForText(Activity activity, String text) {
        waitFor("\"" + text + "\"", () -> shows(activity, text));
    }

    /** Logs in on the login page as a user does; the page closes on success. */
    protected static void login(String account, String password) {
        LoginActivity activity = launch(LoginActivity.class);
        type(activity, R.id.et_username, account);
        type(activity, R.id.et_password, password);
        tap(activity, R.id.btn_login);
        // The login page calls finish() only on success, so a rejected login times out here.
        waitFor("login as " + account, () -> activity.isFinishing());
    }

    /** The shown view with this exact text. */
    protected static View withText(View root, String text) {
        View found = find(root, text);
        assertNotNull("no view shows \"" + text + "\"", found);
        return found;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // Returns the first match in depth-first layout order. Unlike texts(), EditText is
        // included.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view (or, for a row's text, the row) as a finger would. */
    protected static void tap(View view) {
        View row = view;
        // Climbs to the direct child of an AdapterView, which is the row, or to the top of the
        // tree when there is none.
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        // A clickable view inside a row takes its own click. Otherwise the list gets an item
        // click, as a touch on the row would give.
        if (row.getParent() instanceof AdapterView && !view.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            // The position counts header views, so it matches what onItemClick receives, for
            // example position - 1 in SearchResult.
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        idle();
    }

    protected static void tap(Activity activity, String text) {
        tap(withText(root(activity), text));
    }

    protected static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        tap(view);
    }

    protected static void type(Activity activity, int id, String text) {
        EditText edit = (EditText) activity.findViewById(id);
        edit.requestFocus();
        edit.setText(text);
        idle();
    }

    /** A left fling across the view, the finger moving from its right edge to its left. */
    protected static void flingLeft(View view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // The finger starts and ends 10 px inside the edges. On a 500 px wide view it moves from
        // 490 to 10 in five moves of 96 px, 10 ms apart, and lifts at 60 ms.
        float from = view.getWidth() - 10, to = 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    from - (from - to) * i / 5, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, y, 0));
        idle();
    }

    /** The text of the app's message dialog that is showing. */
    protected static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // Works only for the app's dialog layout; any other dialog has no tv_message here.
        return ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
    }

    protected static int rows(ListView list) {
        // With header or footer views, the adapter's count includes them.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The view of the page on top of the activity's stack of pages (R.id.content). */
    protected static View page(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.content);
        // Pages are added as children, so the last child is the one on top.
        return content.getChildAt(content.getChildCount() - 1);
    }

    /** The fragment of the pager's tab at this index, in the page on top. */
    protected static Fragment tab(FragmentActivity activity, int pager, int index) {
        // The pager adapter tags its fragments "android:switcher:<pager id>:<item id>". This
        // assumes each item id equals its position.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + pager + ":" + index);
    }

    /** The row of the list that shows this text. */
    protected static View row(ListView list, String text) {
        View view = withText(list, text);
        // Climbs to the list's direct child, the row that getPositionForView understands.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The name of each data row's item of the pull-to-refresh list, header and footer aside, in order. */
    @SuppressWarnings("unchecked")
    protected static <T> List<String> names(View ptr, Function<T, String> name) {
        ListView list = ((PullToRefreshListView) ptr).getRefreshableView();
        List<String> names = new ArrayList<String>();
        // With one header, one footer and a count of 12, items 1 to 10 are read.
        for (int i = list.getHeaderViewsCount(); i < rows(list) - list.getFooterViewsCount(); i++) {
            names.add(name.apply((T) list.getAdapter().getItem(i)));
        }
        return names;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The marker views of the stand-in map, in the order they were added. */
    protected static List<View> markers(ViewGroup mapView) {
        List<View> markers = new ArrayList<View>();
        for (int i = 0; i < mapView.getChildCount(); i++) {
            // A null description becomes "null" through String.valueOf, so views without one are
            // skipped, not failed on.
            if ("marker".contentEquals(String.valueOf(mapView.getChildAt(i).getContentDescription()))) {
                markers.add(mapView.getChildAt(i));
            }
        }
        return markers;
    }

    /** The check code the server sent to the device, from its answer as the page (log tag) logged it. */
    protected static String sentCode(String tag) {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only an answer with code 300 and a numeric message matches. When the tag logged
            // several, the last one wins.
            Matcher m = Pattern.compile("\"code\":300,\"message\":\"(\\d+)\"").matcher(item.msg);
            if (m.find()) {
                code = m.group(1);
            }
        }
        return code;
    }

    /** Fails if a request carried a password or token in its URL, which proxies and server logs keep. */
    protected void assertNoCredentialsInUrls() {
        for (String request : server.requests()) {
            // (?s) lets the pattern cross line breaks. A name must follow the first ? or an &
            // directly, so "?pwd=" and "&token=" match but "&newpwd=" does not.
            if (request.matches("(?s)[^?]*\\?(.*&)?(pwd|password|token|access_token|userid)=.*")) {
                fail("credential in the URL: " + request);
            }
        }
    }
}
