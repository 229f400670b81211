package com.ralteto.flygaokao;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralteto.flygaokao.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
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
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedIpList", 0).edit()
                .putString("Ip", server.baseUrl()).commit();
    }

    @After
    public void stopServer() {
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

    /** Runs the main looper for a while, so pending answers are handled. */
    protected void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
