package com.ralteto.flygaokao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.activity.MainActivity;
import com.ralteto.flygaokao.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Starts the server stand-in for each test and points the app's "Ip" setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // The app's singletons outlive a test: the database helper keeps the first test's database.
        java.lang.reflect.Field db = com.ralteto.flygaokao.db.DatabaseHelper.class.getDeclaredField("dbHelper");
        db.setAccessible(true);
        db.set(null, null);
        AppConfig.CURRENTTAB = 0;
        server = new StubServer();
        server.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedIpList", Context.MODE_PRIVATE).edit()
                .putString("Ip", server.baseUrl()).commit();
    }

    @After
    public void stopServer() {
        // A request still in flight would otherwise answer into the next test, to a screen of this one.
        MyApplication.getHttpQueues().cancelAll(request -> true);
        server.stop();
    }

    /** Logs in as the program does after a successful doLogin: UserCtr saves the answer. */
    protected void login(String mobile, String password) {
        java.util.Map<String, String> params = AppUtils.getDefaultParams(RuntimeEnvironment.getApplication());
        params.put("action", "doLogin");
        params.put("mobile", mobile);
        params.put("password", password);
        String answer = server.dispatch(new StubServer.Req(params)).toString();
        if (!new com.ralteto.flygaokao.db.UserCtr(RuntimeEnvironment.getApplication()).save(answer)) {
            throw new AssertionError("login failed: " + answer);
        }
    }

    /** Runs the main looper until the condition holds (answers from the server arrive on it). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the app has no request in flight: every answer it asked for is handled. */
    protected void waitForAnswers() throws Exception {
        java.lang.reflect.Field requests = com.android.volley.RequestQueue.class.getDeclaredField("mCurrentRequests");
        requests.setAccessible(true);
        final java.util.Set<?> inFlight = (java.util.Set<?>) requests.get(MyApplication.getHttpQueues());
        waitFor(() -> {
            synchronized (inFlight) {
                return inFlight.isEmpty();
            }
        });
    }

    /** Whether the view is laid out whole inside the window, below the status bar tint where a screen has one. */
    protected static boolean onScreen(View v) {
        View root = v.getRootView();
        View tint = root.findViewWithTag("status_bar_tint");
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return v.isShown() && v.getHeight() > 0 && at[1] >= (tint != null && tint.isShown() ? tint.getHeight() : 0)
                && at[1] + v.getHeight() <= root.getHeight();
    }

    /** Drags the list down from y and lets go, as a user refreshing it does; the list starts refreshing. */
    protected static void pullDown(PullToRefreshListView list, int y) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int dy = 30; dy <= 900; dy += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, y + 900, 0));
        assertTrue(list.isRefreshing());
    }

    /** Closes a screen that hosts pages as a user leaving it does; tells whether the page under the id went with it. */
    protected static boolean closingDestroys(Activity host, String page) {
        Activity hosted = ((android.app.LocalActivityManager) org.robolectric.util.ReflectionHelpers.getField(host, "manager"))
                .getActivity(page);
        host.finish();
        android.app.Instrumentation system = org.robolectric.util.ReflectionHelpers.getField(host, "mInstrumentation");
        system.callActivityOnPause(host);
        system.callActivityOnStop(host);
        system.callActivityOnDestroy(host);
        return hosted.isDestroyed();
    }

    /** Runs the main looper for a while, so pending answers are handled. */
    protected void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the start screen, taps a tab and then, on each screen in turn, the server entry showing
     * the title (a grid icon or a feed row); builds the screen the last tap starts.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T fromMain(Class<T> cls, int tab, String... titles) throws Exception {
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) screen.findViewById(tab)).performClick();
        // The start's and the tab's answers (a pop-up ad among them) are handled before the first entry's tap.
        waitForAnswers();
        Intent started = null;
        for (final String title : titles) {
            if (started != null) {
                screen = Robolectric.buildActivity((Class<Activity>) Class.forName(started.getComponent().getClassName()),
                        started).setup().get();
            }
            final View root = screen.getWindow().getDecorView();
            final View[] entry = new View[1];
            waitFor(() -> (entry[0] = entry(root, title)) != null);
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            // The tap goes to the nearest view around the title that takes clicks (a grid label's icon, a row).
            View v = entry[0];
            while (!tap(v)) {
                v = (View) v.getParent();
            }
            final Intent[] next = new Intent[1];
            waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            started = next[0];
        }
        org.junit.Assert.assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    /** The text view showing exactly this title under v, list and grid rows included. */
    private static View entry(View v, String title) {
        if (v instanceof TextView && title.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            Adapter a = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; i < a.getCount(); i++) {
                View found = entry(a.getView(i, null, (ViewGroup) v), title);
                if (found != null) {
                    return found;
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = entry(((ViewGroup) v).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the first view under v that takes clicks; false when none does. */
    private static boolean tap(View v) {
        if (v.hasOnClickListeners()) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tap(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
