/*
 * Exercises the major list: row recycling, the level filter and the major's detail. The list
 * screen is held in an ActivityController so the test can pause and resume it after confirming the
 * filter popup, which is a separate activity, and then expect a reload. The single row left after
 * filtering opens the detail. The detail's five-page pager shows the introduction as HTML, and the
 * test ends by checking closingDestroys on the detail.
 */
package com.ralteto.flygaokao.university;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.ChooseProfessional.ChooseProfessionalActivity;
import com.ralteto.flygaokao.exam.ChooseProfessional.ChooseProfessionalDetailedActivity;
import com.ralteto.flygaokao.view.PopUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Choose a major with the filter picker (view/PopUpActivity), the major's detail. */
public class ChooseMajorTest extends AppTest {

    @Test
    public void levelFilterThenDetail() throws Exception {
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        BaseGoActivity.getInstance().gotoActivity("142", "", "", "", tab);
        // Keep the controller, not just the activity, so the screen can be paused and resumed
        // after the popup.
        ActivityController<ChooseProfessionalActivity> ctrl = Robolectric.buildActivity(ChooseProfessionalActivity.class,
                shadowOf(tab).getNextStartedActivity()).setup();
        final ChooseProfessionalActivity majors = ctrl.get();
        final ListView rows = PickUniversityTest.list(majors, R.id.chooseProfessional_list);
        final View filter = majors.findViewById(R.id.professional_shaixuan);
        // Six data rows plus two extra rows, and the filter button must have become visible.
        waitFor(() -> rows.getAdapter().getCount() == 6 + 2 && filter.getVisibility() == View.VISIBLE);
        // A row left with its action panel open shows the next major closed when the list reuses it.
        View opened = rows.getAdapter().getView(1, null, rows);
        opened.findViewById(R.id.professional_item_more).performClick();
        // Passing the opened row as convertView for position 2 is how ListView reuses rows.
        rows.getAdapter().getView(2, opened, rows);
        assertEquals(View.VISIBLE, opened.findViewById(R.id.professional_item_layout).getVisibility());

        filter.performClick();
        // The filter popup is an activity started by the list screen, so build it from that
        // screen's next started intent.
        PopUpActivity popup = Robolectric.buildActivity(PopUpActivity.class, shadowOf(majors).getNextStartedActivity()).setup().get();
        popup.findViewById(R.id.screening_clean).performClick();
        ViewGroup levels = (ViewGroup) ((ViewGroup) popup.findViewById(R.id.professional_level_item)).getChildAt(0);
        // Child 1 of the first checkbox row; the text assertion fails if the layout order changes.
        CheckBox zhuanke = (CheckBox) levels.getChildAt(1);
        assertEquals("专科", zhuanke.getText().toString());
        zhuanke.setChecked(true);
        popup.findViewById(R.id.screening_OK).performClick();
        // Pausing and resuming mimics returning from the popup; the filtered reload is expected
        // afterwards.
        ctrl.pause().resume();
        waitFor(() -> rows.getAdapter().getCount() == 1 + 2);
        // Checking 专科 reaches the list request as educationalBackgroundLevel "2".
        assertEquals("2", server.lastParams("getSpecialityList").get("educationalBackgroundLevel"));

        View row = rows.getAdapter().getView(1, null, rows);
        row.findViewById(R.id.professional_item_layout).performClick();
        final ChooseProfessionalDetailedActivity detail = PickUniversityTest.open(majors, ChooseProfessionalDetailedActivity.class);
        // The title holds the major's code and name separated by two spaces.
        assertEquals("610201  计算机应用技术", ((TextView) detail.findViewById(R.id.nameProfessional)).getText().toString());
        final ViewPager pager = (ViewPager) detail.findViewById(R.id.pager_CPD);
        // The pager's adapter is set only after the detail loads, so wait for it before counting
        // pages.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(5, pager.getAdapter().getCount());
        WebView intro = (WebView) pager.getChildAt(0).findViewById(R.id.chooseProfessionalDetailedItem_txt);
        // Page 0's WebView receives the introduction through loadDataWithBaseURL, and the shadow
        // records the last data passed.
        assertEquals("<p>面向计算机应用的技能型专业。</p>", shadowOf(intro).getLastLoadDataWithBaseURL().data);
        assertTrue(closingDestroys(detail, "View0"));
    }
}
