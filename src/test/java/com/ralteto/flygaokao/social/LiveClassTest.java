/*
 * Covers three discovery-tab screens reached through fromMain without a login: the live class, the
 * live-class list and the booking page. Each test waits for text loaded from the stub server and
 * uses LectureTest's items and row to read list rows. The booking test also reads a stored video's
 * visit count through StubServer.str.
 */
package com.ralteto.flygaokao.social;

import static com.ralteto.flygaokao.social.LectureTest.items;
import static com.ralteto.flygaokao.social.LectureTest.row;
import static com.ralteto.flygaokao.server.StubServer.str;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.LiveClassbookingActivity;
import com.ralteto.flygaokao.exam.LiveclassroomActivtiy;
import com.ralteto.flygaokao.study.LiveClassListActivity;

import org.junit.Test;

/** The live class (model 611), the live-class list (model 613). */
public class LiveClassTest extends AppTest {

    @Test
    public void liveClassShowsTheAdvertisedVideo() throws Exception {
        LiveclassroomActivtiy live = fromMain(LiveclassroomActivtiy.class, R.id.main_tab_discovery, "直播课堂");
        final TextView title = (TextView) live.findViewById(R.id.video_title);
        waitFor(() -> "高考作文提分技巧".equals(title.getText().toString()));
        assertEquals("时长:25:40", ((TextView) live.findViewById(R.id.video_duration)).getText().toString());
        // Favouriting without an account fails, so the label stays.
        TextView favourite = (TextView) live.findViewById(R.id.video_attention);
        favourite.performClick();
        // The label is read only after waitForAnswers, so the check sees the state after the
        // favourite reply and not before the request.
        waitForAnswers();
        assertEquals("收藏", favourite.getText().toString());
    }

    @Test
    public void liveClassListShowsTheTaggedVideos() throws Exception {
        LiveClassListActivity screen = fromMain(LiveClassListActivity.class, R.id.main_tab_discovery, "直播列表");
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.BoshuOpoShow)).getRefreshableView();
        // Both rows must be counted before positions 0 and 1 are inflated, or the lookup by
        // position could hit an adapter still being filled.
        waitFor(() -> items(list).getCount() == 2);
        assertEquals("志愿填报的五个误区", ((TextView) row(list, 0).findViewById(R.id.LiveContent)).getText().toString());
        // The hot class (isTop) is listed with its tag too.
        assertEquals("高考作文提分技巧", ((TextView) row(list, 1).findViewById(R.id.LiveContent)).getText().toString());
    }

    @Test
    public void bookingPageShowsTheLiveClassIntro() throws Exception {
        LiveClassbookingActivity booking = fromMain(LiveClassbookingActivity.class, R.id.main_tab_discovery, "直播预约");
        final TextView intro = (TextView) booking.findViewById(R.id.LiveContent);
        waitFor(() -> "特级教师分享作文审题与立意方法。".equals(intro.getText().toString()));
        // str reads the field as text, so the expected visit count is written as a string.
        assertEquals("2211", str(server.find("videos", "videoID", "312"), "visitCount"));
    }
}
