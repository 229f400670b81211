/*
 * Covers the university circle screens. Two tests build the topic board and the member list
 * directly from intents carrying the university name and id, without logging in. The third logs
 * in, opens the circle from the discovery tab, takes its View1 child page and swipes then taps the
 * first followed university. Member picking is checked against AppConfig.AtStudent, a static list
 * on AppConfig.
 */
package com.ralteto.flygaokao.social;

import static com.ralteto.flygaokao.social.LectureTest.items;
import static com.ralteto.flygaokao.social.LectureTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.goToCollege.GoToCollegeActivity;
import com.ralteto.flygaokao.goToCollege.SchoolmateMemberActivity;
import com.ralteto.flygaokao.goToCollege.SchoolmateTopicActivity;
import com.ralteto.flygaokao.goToCollege.SchoolmateTopicDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** My universities, a university's topic board, its members, and picking schoolmates to mention. */
public class UniversityCircleTest extends AppTest {

    @Test
    public void boardShowsTheUniversitysTopicsAndItsMembers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolmateTopicDetailActivity.class);
        intent.putExtra("titleName", "郑州大学");
        intent.putExtra("universityID", "10459");
        SchoolmateTopicDetailActivity board = Robolectric.buildActivity(SchoolmateTopicDetailActivity.class, intent).setup().get();
        final ListView list = ((PullToRefreshListView) board.findViewById(R.id.myShouCangItem3_list)).getRefreshableView();
        // Both the count and row 0's title are polled, so the wait ends only once the board's
        // topic has loaded.
        waitFor(() -> items(list).getCount() == 1 && "郑大的宿舍怎么样".equals(
                ((TextView) row(list, 0).findViewById(R.id.apptop_title)).getText().toString()));

        // The members-more view is found through the list's own hierarchy, so it sits among the
        // list's children rather than elsewhere in the layout.
        list.findViewById(R.id.school_member_more).performClick();
        SchoolmateMemberActivity members = Robolectric.buildActivity(SchoolmateMemberActivity.class,
                shadowOf(board).getNextStartedActivity()).setup().get();
        final ListView memberList = ((PullToRefreshListView) members.findViewById(R.id.myShouCangItem3_list)).getRefreshableView();
        waitFor(() -> items(memberList).getCount() == 2);
        assertEquals("强强", ((TextView) row(memberList, 0).findViewById(R.id.item_member_nick)).getText().toString());
    }

    @Test
    public void pickingSchoolmatesToMentionKeepsThemOnce() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolmateMemberActivity.class);
        // With type set to 1, tapping a member row's check box adds or removes that member in
        // AppConfig.AtStudent, as the asserts below require.
        intent.putExtra("type", "1");
        intent.putExtra("titleName", "郑州大学");
        intent.putExtra("universityID", "10459");
        SchoolmateMemberActivity members = Robolectric.buildActivity(SchoolmateMemberActivity.class, intent).setup().get();
        final ListView memberList = ((PullToRefreshListView) members.findViewById(R.id.myShouCangItem3_list)).getRefreshableView();
        waitFor(() -> items(memberList).getCount() == 2);
        // AtStudent is static and can keep entries from earlier tests, so it is emptied before the
        // size checks.
        AppConfig.AtStudent.clear();
        android.view.View box = row(memberList, 0).findViewById(R.id.item_check);
        box.performClick();
        assertEquals(1, AppConfig.AtStudent.size());
        assertEquals("1003", AppConfig.AtStudent.get(0).getAccountID());
        // A second tap on the same box must remove the member, so the member is held once at most.
        box.performClick();
        assertEquals(0, AppConfig.AtStudent.size());
    }

    @Test
    public void myUniversitiesTabListsTheFollowedOnes() throws Exception {
        login("13800000001", "123456");
        GoToCollegeActivity circle = fromMain(GoToCollegeActivity.class, R.id.main_tab_discovery, "进大学");
        SchoolmateTopicActivity mine = (SchoolmateTopicActivity) LectureTest.manager(circle).getActivity("View1");
        mine.againAccess();
        final ListView list = (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshBase<?>)
                mine.findViewById(R.id.swipe_menu_list)).getRefreshableView();
        waitFor(() -> items(list).getCount() > 1);
        assertEquals("郑州大学", ((TextView) row(list, 0).findViewById(R.id.item_school_name)).getText().toString());
        assertEquals("未获取到您录取的院校，您可以选择关注的院校", ((TextView) mine.findViewById(R.id.annotation_txt)).getText().toString());

        // A swipe left on the row shows its 删除 button at the right edge; a tap on it unfollows the university.
        waitFor(() -> list.getChildCount() > list.getHeaderViewsCount());
        // Child views are indexed from the first visible position, so the header count minus that
        // position gives the view of the first data row.
        View first = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        int y = first.getTop() + first.getHeight() / 2, right = list.getWidth() - 5;
        // The first three events drag from near the right edge to x=5 to swipe the row open; the
        // last two tap at the right edge, where the revealed button lies.
        int[][] gesture = {{MotionEvent.ACTION_DOWN, right}, {MotionEvent.ACTION_MOVE, right / 2}, {MotionEvent.ACTION_UP, 5},
                {MotionEvent.ACTION_DOWN, right}, {MotionEvent.ACTION_UP, right}};
        for (int[] e : gesture) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], y, 0));
        }
        // More than one row was listed before the tap, so exactly one left plus no favourite for
        // uid 1001 shows the removal reached both list and server.
        waitFor(() -> server.find("universityFavourites", "uid", "1001") == null && items(list).getCount() == 1);
    }
}
