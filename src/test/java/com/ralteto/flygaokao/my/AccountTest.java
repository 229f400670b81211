package com.ralteto.flygaokao.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.db.UserCtr;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Opens the account screens as the program does: through their model codes. */
abstract class AccountTest extends AppTest {

    @Before
    public void freshStatics() {
        // A new run of the app starts with these cleared.
        AppConfig.isRegisteredActivity = 0;
        MyActivity.photo.clear();
    }

    Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs a model code from the "my" tab and builds the screen it starts. */
    <T extends Activity> T open(String model) {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.gotoActivity(model, "", "", "");
        return started(my);
    }

    /** Builds the screen that the given context started last. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T started(Activity from) {
        Intent intent = shadowOf((Activity) from).getNextStartedActivity();
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A tap, past the screens' one-second repeat guards. */
    void tap(View v) throws Exception {
        Thread.sleep(1010);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1010));
        v.performClick();
    }

    boolean loggedIn() {
        return new UserCtr(app()).isLogin();
    }
}
