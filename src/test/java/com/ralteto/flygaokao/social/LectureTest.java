/*
 * Exercises the lecture screens and supplies helpers that the other test classes import
 * statically. open routes a model code through BaseGoActivity, checks which class is started and
 * builds it. manager reaches a screen's embedded child pages, and items and row unwrap a list
 * adapter and inflate one row. The tests chain these: open a screen, find its child page, wait for
 * the list count, inspect rows, then follow clicks to the next screen's captured intent.
 */
package com.ralteto.flygaokao.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.lectureroom.BarmaxLectureCollect;
import com.ralteto.flygaokao.lectureroom.BarmaxLectureDetailsActivity;
import com.ralteto.flygaokao.lectureroom.BarmaxLectureMore;
import com.ralteto.flygaokao.lectureroom.BarmaxLectureRoom;
import com.ralteto.flygaokao.lectureroom.LectureRoomItemActivity;
import com.ralteto.flygaokao.my.myShouCang.NewMyShouCangActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Lecture hall, more lectures, a lecture's detail and favourite, my favourites. */
public class LectureTest extends AppTest {

    /** Opens a model code's screen as BaseGoActivity does, from a plain host screen. */
    static <T extends Activity> T open(Class<T> cls, String model, String title, String params) {
        // A bare Activity is the launching context so that the intent gotoActivity starts can be
        // taken from its shadow. The assertion then fails at once if the model code maps to a
        // different screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseGoActivity.getInstance().gotoActivity(model, title, params, "", host);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    static android.app.LocalActivityManager manager(Activity a) throws Exception {
        // getDeclaredField searches only the runtime class itself, so the concrete screen must
        // declare a field named manager. If the field is only inherited, NoSuchFieldException is
        // thrown.
        java.lang.reflect.Field f = a.getClass().getDeclaredField("manager");
        f.setAccessible(true);
        return (android.app.LocalActivityManager) f.get(a);
    }

    /** The app adapter behind a list (without the pull-to-refresh and screen headers). */
    static android.widget.ListAdapter items(ListView list) {
        // The cast holds only when ListView has wrapped the adapter in HeaderViewListAdapter,
        // which it does once header or footer views are added. Otherwise a ClassCastException is
        // thrown.
        return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static View row(ListView list, int position) {
        // With a null convert view the adapter inflates a fresh row, so the result is detached
        // from the list and only its contents and click listeners can be checked.
        return items(list).getView(position, null, list);
    }

    @Test
    public void lectureHallListsLatestAndHotVideosAndOpensMore() throws Exception {
        login("13800000001", "123456");
        BarmaxLectureRoom room = open(BarmaxLectureRoom.class, "614", "百大讲堂", "");
        final LectureRoomItemActivity page = (LectureRoomItemActivity) manager(room).getActivity("View0");
        final ListView list = ((PullToRefreshListView) page.findViewById(R.id.PullToRefresh_list)).getRefreshableView();
        // Rows 0 and 4 carry group names and row 2 a lecture title, so the full count of six is
        // awaited before any position is inflated.
        waitFor(() -> items(list).getCount() == 6);
        assertEquals("最新视频", ((TextView) row(list, 0).findViewById(R.id.group_name1)).getText().toString());
        assertEquals("郑州大学招生解读", ((TextView) row(list, 2).findViewById(R.id.lecture_title)).getText().toString());
        assertEquals("热点关注", ((TextView) row(list, 4).findViewById(R.id.group_name1)).getText().toString());

        row(list, 4).findViewById(R.id.group_more1).performClick();
        Intent more = shadowOf(room).getNextStartedActivity();
        // The more-click may start its screen from the host or from the embedded page, so the
        // host's shadow is checked first and the page's second.
        if (more == null) {
            more = shadowOf(page).getNextStartedActivity();
        }
        assertEquals("百所名校-热点关注", more.getStringExtra("string"));
        BarmaxLectureMore moreScreen = Robolectric.buildActivity(BarmaxLectureMore.class, more).setup().get();
        final ListView moreList = ((PullToRefreshListView) moreScreen.findViewById(R.id.myShouCangItem3_list)).getRefreshableView();
        waitFor(() -> items(moreList).getCount() == 1);
        assertEquals("清华大学专业巡礼", ((TextView) row(moreList, 0).findViewById(R.id.lecture_title)).getText().toString());

        row(moreList, 0).performClick();
        // The single row of the more list must start a screen whose string extra is that lecture's
        // id.
        assertEquals("303", shadowOf(moreScreen).getNextStartedActivity().getStringExtra("string"));
        assertTrue(closingDestroys(room, "View0"));
    }

    @Test
    public void lectureDetailShowsVideoAndTogglesFavourite() throws Exception {
        login("13800000001", "123456");
        BarmaxLectureDetailsActivity detail = open(BarmaxLectureDetailsActivity.class, "615", "百大讲堂", "301");
        final TextView title = (TextView) detail.findViewById(R.id.video_title);
        waitFor(() -> "走进北京大学".equals(title.getText().toString()));
        assertEquals("时长:12:30", ((TextView) detail.findViewById(R.id.video_duration)).getText().toString());
        // The title text's direct parent must be the back-title layout, and onScreen must accept
        // it.
        assertSame(detail.findViewById(R.id.TitleBackLayout), detail.findViewById(R.id.titleText).getParent());
        assertTrue(onScreen(detail.findViewById(R.id.titleText)));
        final Button fav = (Button) detail.findViewById(R.id.video_attention);
        assertEquals("收藏", fav.getText().toString());
        fav.performClick();
        // The label changes only once the favourite request has been answered, hence the wait; a
        // videoFavorites record for uid 1001 must then exist.
        waitFor(() -> "取消收藏".equals(fav.getText().toString()));
        assertNotNull(server.find("videoFavorites", "uid", "1001"));
    }

    @Test
    public void myLectureFavouritesListOnlyTheUsersVideos() throws Exception {
        login("13800000002", "abc123");
        NewMyShouCangActivity mine = open(NewMyShouCangActivity.class, "441", "百大讲堂", "");
        mine.findViewById(R.id.bdjt_txt).performClick();
        BarmaxLectureCollect collect = Robolectric.buildActivity(BarmaxLectureCollect.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        assertEquals("百大讲堂收藏", ((TextView) collect.findViewById(R.id.myShouCang_item_titleBar)
                .findViewById(R.id.title_back_tv_text)).getText().toString());
        final ListView list = ((PullToRefreshListView) collect.findViewById(R.id.myShouCangItem3_list)).getRefreshableView();
        waitFor(() -> items(list).getCount() == 1);
        assertEquals("清华大学专业巡礼", ((TextView) row(list, 0).findViewById(R.id.lecture_title)).getText().toString());
    }
}
