package com.ralteto.flygaokao.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the mall tests: open a model as a function entry does, follow started screens. */
abstract class MallTest extends AppTest {
    private MainActivity main;

    /** Opens a model code from the start screen, as a function or ad entry does, and builds the screen. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T open(String model, String title, String params, Class<T> cls) throws Exception {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        BaseGoActivity.getInstance().gotoActivity(model, title, params, "", main);
        return next(cls);
    }

    /** Builds the next started screen of this class (others started before it are skipped). */
    static <T extends Activity> T next(Class<T> cls) throws Exception {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    static Intent started(Class<?> cls) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
            if (i == null) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("not started: " + cls.getSimpleName());
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
    }

    /** Lets the screens lay out (list rows bind when laid out). */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first view under root showing exactly this text, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
