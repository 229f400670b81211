package com.ralteto.flygaokao.exam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.R;

import org.robolectric.Robolectric;

/** Opens screens as the program does and reads what they show. */
abstract class ExamTestBase extends AppTest {

    /** The screen that a function entry with this model code opens. */
    protected Intent go(String model, String title, String params) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BaseGoActivity.getInstance().gotoActivity(model, title, params, "", from);
        return shadowOf(from).getNextStartedActivity();
    }

    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The texts of a view and its descendants, or of every row of a list. */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            Adapter a = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; i < a.getCount(); i++) {
                sb.append(texts(row((AdapterView<?>) v, i))).append('\n');
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        } else if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append(' ');
        }
        return sb.toString();
    }

    /** Picks a row of the list in the dialog shown last (the pickers). */
    protected void pick(int position) throws Exception {
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ListView list = (ListView) d.findViewById(R.id.provincesList);
        list.performItemClick(row(list, position), position, position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        d.dismiss();
    }

    /** A screen hosted in a tab by a LocalActivityManager field named "manager". */
    protected static Activity tab(Activity host, String id) throws Exception {
        java.lang.reflect.Field f = host.getClass().getDeclaredField("manager");
        f.setAccessible(true);
        return ((android.app.LocalActivityManager) f.get(host)).getActivity(id);
    }

    protected static View row(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The data rows of a list, headers and footers left out. */
    protected static int count(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
