/*
 * Tests two admission-history flows. School history, opened through model 146, goes from a search
 * form with a place keyword to a result list and then to a school's detail with its yearly
 * entries. Major history starts directly at the result list with the extras its form would send,
 * and ends at a major's detail, whose first year must show a smaller highest rank than lowest
 * rank. Each screen is opened from the previous one's started Intent through
 * PickUniversityTest.open.
 */
package com.ralteto.flygaokao.university;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.OverYearMajorDetailsActivity;
import com.ralteto.flygaokao.exam.OverYearMajorDetailsActivitys;
import com.ralteto.flygaokao.exam.UniversitiesCollegesActivity;
import com.ralteto.flygaokao.exam.VolunteerAnalyDetailActivity;
import com.ralteto.flygaokao.exam.VolunteerAnalysisActivity;
import com.ralteto.flygaokao.view.HorizontalListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** School admission history (model "146") and major admission history. */
public class AdmissionHistoryTest extends AppTest {

    @Test
    public void schoolHistory() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BaseGoActivity.getInstance().gotoActivity("146", "", "", "", home);
        UniversitiesCollegesActivity form = PickUniversityTest.open(home, UniversitiesCollegesActivity.class);
        ((EditText) form.findViewById(R.id.EditUniverSchool)).setText("郑州");
        form.findViewById(R.id.SchoolSelect).performClick();
        VolunteerAnalysisActivity list = PickUniversityTest.open(form, VolunteerAnalysisActivity.class);
        final ListView rows = PickUniversityTest.list(list, R.id.VolunteerShow);
        waitFor(() -> rows.getAdapter().getCount() == 3 + 1);
        // getView with a null convertView builds a fresh view for position 2; clicking it runs
        // that view's own listener, not an OnItemClickListener set on the ListView.
        rows.getAdapter().getView(2, null, rows).performClick();
        VolunteerAnalyDetailActivity detail = PickUniversityTest.open(list, VolunteerAnalyDetailActivity.class);
        final TextView name = (TextView) detail.findViewById(R.id.SchoolName);
        waitFor(() -> "郑州大学".equals(name.getText().toString()));
        // The detail must list four yearly entries for the school.
        assertEquals(4, ((HorizontalListView) detail.findViewById(R.id.horizontallistview1)).getAdapter().getCount());
    }

    @Test
    public void majorHistory() throws Exception {
        // The extras the form (OverYearMajorActivity) sends once 科类 and 批次 are picked.
        Intent search = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OverYearMajorDetailsActivity.class)
                .putExtra("UniverKelei", "理科").putExtra("UniverPici", "本科一批").putExtra("kelei", "2")
                .putExtra("pici", "1").putExtra("type", "大学").putExtra("major", "计算机");
        // The extras carry both the display names and the codes of 科类 and 批次.
        OverYearMajorDetailsActivity list = Robolectric.buildActivity(OverYearMajorDetailsActivity.class, search).setup().get();
        final ListView rows = PickUniversityTest.list(list, R.id.VolunteerShow);
        waitFor(() -> rows.getAdapter().getCount() == 3 + 6);
        rows.getAdapter().getView(2, null, rows).performClick();
        OverYearMajorDetailsActivitys detail = PickUniversityTest.open(list, OverYearMajorDetailsActivitys.class);
        final HorizontalListView years = (HorizontalListView) detail.findViewById(R.id.OVeryearhorizontallistview);
        // The adapter may still be null while loading, so it is checked before the count of two
        // years.
        waitFor(() -> years.getAdapter() != null && years.getAdapter().getCount() == 2);
        // The highest admission rank is a better place than the lowest one.
        android.view.View year = years.getAdapter().getView(0, null, years);
        // parseInt throws on non-numeric text, failing the test if either field holds anything but
        // a plain number.
        int highest = Integer.parseInt(((TextView) year.findViewById(R.id.majorsix)).getText().toString());
        int lowest = Integer.parseInt(((TextView) year.findViewById(R.id.majorseven)).getText().toString());
        assertTrue(highest < lowest);
    }
}
