package com.ralteto.flygaokao.university;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.recommendUniversity.RecommendUniversityActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** ES-12 recommended universities (model "805"): the list, and the tab popup showing its own content. */
public class RecommendUniversityTest extends AppTest {

    @Test
    public void listAndSpecialtyPopup() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BaseGoActivity.getInstance().gotoActivity("805", "", "", "", home);
        RecommendUniversityActivity screen = PickUniversityTest.open(home, RecommendUniversityActivity.class);
        final ListView rows = PickUniversityTest.list(screen, R.id.PullToRefresh_list);
        waitFor(() -> rows.getAdapter().getCount() == 6 + 2);

        screen.findViewById(R.id.radio_specialty).performClick();
        LinearLayout group = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list_group);
        assertEquals(5, ((ListView) group.getChildAt(0)).getAdapter().getCount());
    }
}
