package com.ralteto.flygaokao.expert;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.BaseGoActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Opens screens as the program does (model codes, started Intents) and reads their lists. */
abstract class ScreenTest extends AppTest {

    /** The next started screen of this class (screens started before it, like ad pop-ups, are skipped). */
    Intent started(Class<?> cls) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            } else if (i == null) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("not started: " + cls.getSimpleName());
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
    }

    String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs gotoActivity(model) from a screen and opens the screen it starts. */
    <T extends Activity> T go(String model, String title, String params, Class<T> cls) throws Exception {
        return goScreen(model, title, params, cls).get();
    }

    /** As go, but hands back the screen's controller, so a test can pause and resume it. */
    <T extends Activity> ActivityController<T> goScreen(String model, String title, String params, Class<T> cls)
            throws Exception {
        BaseGoActivity.getInstance().gotoActivity(model, title, params, "",
                Robolectric.buildActivity(Activity.class).setup().get());
        return Robolectric.buildActivity(cls, started(cls)).setup();
    }

    ListView list(Activity a, int id) throws Exception {
        final ListView list = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return list;
    }

    String name(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list)
                .findViewById(id)).getText().toString();
    }

    Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
