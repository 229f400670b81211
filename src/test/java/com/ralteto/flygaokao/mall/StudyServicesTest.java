/*
 * Robolectric tests for the study-abroad, training and learning-materials listings, each opened by
 * its model code. `rows` waits until a pull-to-refresh list has an adapter holding the expected
 * data rows plus headers and footers. `row` binds row i past the headers. The materials test also
 * checks that a download deducts points and raises the book's download counter on the stub server.
 */
package com.ralteto.flygaokao.mall;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.score.studyAbroad.StudyAbroadActivity;
import com.ralteto.flygaokao.score.studyAbroad.StudyAbroadDetailedActivity;
import com.ralteto.flygaokao.score.training.TrainingActivity;
import com.ralteto.flygaokao.study.LearningMaterialsActivity;
import com.ralteto.flygaokao.study.LearningMaterialsItemActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Study abroad, training, learning materials, a material and its download. */
public class StudyServicesTest extends MallTest {

    /**
     * The adapter is set only once data arrives, so a null adapter counts as "not yet loaded"
     * rather than failing.
     */
    private ListView rows(View screen, int id, final int count) throws Exception {
        final ListView list = ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() == list.getHeaderViewsCount() + count + list.getFooterViewsCount());
        return list;
    }

    private static View row(ListView list, int i) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    @Test
    public void studyAbroadAndTrainingAgencies() throws Exception {
        // No login is needed to browse agencies.
        StudyAbroadActivity abroad = open("660", "", "", StudyAbroadActivity.class);
        // `rows` takes a View, so the activity's decor view is passed in.
        View first = row(rows(abroad.getWindow().getDecorView(), R.id.studyAbroad_list, 2), 0);
        assertEquals("启航留学", text(first, R.id.studyabroad_item_Name));
        first.findViewById(R.id.studyabroad_item_layout).performClick();
        final StudyAbroadDetailedActivity detail = next(StudyAbroadDetailedActivity.class);
        waitFor(() -> "启航留学".equals(text(detail, R.id.studyAbroadDetailed_txt1)));
        assertEquals("0791-88880001", text(detail, R.id.studyAbroadDetailed_phone_txt));

        TrainingActivity training = open("670", "", "", TrainingActivity.class);
        // Training reuses the study-abroad list and item ids, and has one school.
        View school = row(rows(training.getWindow().getDecorView(), R.id.studyAbroad_list, 1), 0);
        assertEquals("学海高考补习学校", text(school, R.id.studyabroad_item_Name));
    }

    @Test
    public void materialDownloadCostsPoints() throws Exception {
        login("13800000001", "123456");
        LearningMaterialsActivity materials = open("630", "", "", LearningMaterialsActivity.class);
        ListView books = rows(materials.getWindow().getDecorView(), R.id.learningMaterials_list, 3);
        View english = row(books, 1);
        assertEquals("英语高频词汇 3500", text(english, R.id.materials_content));
        english.performClick();
        final LearningMaterialsItemActivity item = next(LearningMaterialsItemActivity.class);
        // The logged-in user has 120 points, and the screen states the download is allowed.
        waitFor(() -> "您当前的积分为120,可以下载".equals(text(item, R.id.need_point_tishi)));
        assertEquals("按词频排列的考纲词汇。", text(item, R.id.learningmaterials_item_jieshao));
        item.findViewById(R.id.learningmaterials_item_downBTN).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // 120 − 20 = 100, so this download costs 20 points.
        waitFor(() -> "100".equals(server.find("users", "uid", "1001").get("point").getAsString()));
        // The book's download counter is stored as text.
        assertEquals("89", server.find("mall_books", "itemID", "B2").get("downloadCount").getAsString());
    }

    static String text(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }
}
