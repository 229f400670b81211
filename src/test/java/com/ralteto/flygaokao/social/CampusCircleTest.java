/*
 * Tests the campus topic circle against the stub server. It covers the topic list, posting a
 * topic, a topic's detail with follow, emoji menu and reply, and a reply thread with a sub-reply.
 * It also covers a member's page, the user's own topics and text search. The helpers items, row,
 * manager and open come statically from LectureTest, so both test classes read pull-to-refresh
 * lists and tab pages the same way. Screens are reached either by clicking through from the main
 * tabs or built directly from an intent carrying the ids the screen reads.
 */
package com.ralteto.flygaokao.social;

import static com.ralteto.flygaokao.social.LectureTest.items;
import static com.ralteto.flygaokao.social.LectureTest.manager;
import static com.ralteto.flygaokao.social.LectureTest.open;
import static com.ralteto.flygaokao.social.LectureTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.goToCollege.AlltopicsActivity;
import com.ralteto.flygaokao.goToCollege.CardInfoActivity;
import com.ralteto.flygaokao.goToCollege.CardInfoReplyActivity;
import com.ralteto.flygaokao.goToCollege.MemberDetailActivity;
import com.ralteto.flygaokao.goToCollege.TopicsTypeActivity;
import com.ralteto.flygaokao.goToCollege.CommunityPostActivity;
import com.ralteto.flygaokao.goToCollege.GoToCollageSearchActivity;
import com.ralteto.flygaokao.goToCollege.GoToCollegeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The campus topic circle (680), topics by type, search, post a topic (621), topic detail, follow and reply,
 * a reply thread, a member's profile. */
public class CampusCircleTest extends AppTest {

    @Test
    public void circleListsTheNewestTopicsAndOpensOne() throws Exception {
        // The circle is reached from the main screen's discovery tab, found by the label 进大学.
        GoToCollegeActivity circle = fromMain(GoToCollegeActivity.class, R.id.main_tab_discovery, "进大学");
        // The all-topics page is the circle's first tab activity, View0.
        AlltopicsActivity all = (AlltopicsActivity) manager(circle).getActivity("View0");
        final ListView list = ((PullToRefreshListView) all.findViewById(R.id.AlltopicsShow)).getRefreshableView();
        // Six entries from items marks the topic list as loaded.
        waitFor(() -> items(list).getCount() == 6);
        assertEquals("高考完第一件事做什么？", ((TextView) row(list, 0).findViewById(R.id.apptop_title)).getText().toString());
        assertEquals("小明", ((TextView) row(list, 1).findViewById(R.id.apptop_name)).getText().toString());
        row(list, 1).performClick();
        // Clicking a topic starts the detail screen with topic id 902 in the "string" extra, the
        // same extra the detail test sets by hand.
        assertEquals("902", shadowOf(all).getNextStartedActivity().getStringExtra("string"));
        // Closing the circle must also destroy its View0 tab activity.
        assertTrue(closingDestroys(circle, "View0"));
    }

    @Test
    public void postingATopicKeepsItOnTheServer() throws Exception {
        login("13800000001", "123456");
        CommunityPostActivity post = open(CommunityPostActivity.class, "621", "", "");
        ((EditText) post.findViewById(R.id.commentETTitle)).setText("复读还是上专科");
        ((EditText) post.findViewById(R.id.postET)).setText("差二本线5分，大家怎么看？");
        post.findViewById(R.id.rightBTN).performClick();
        // Sending asks for confirmation first, and dialog_ok confirms the post.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_ok).performClick();
        waitFor(() -> post.isFinishing());
        assertNotNull(server.find("talks", "title", "复读还是上专科"));
        // The stored talk must carry the logged-in user's id, 1001.
        assertEquals("1001", server.find("talks", "title", "复读还是上专科").get("accountID").getAsString());
    }

    @Test
    public void topicDetailFollowsAndReplies() throws Exception {
        login("13800000001", "123456");
        // Topic 902 is passed in the "string" extra, as the list click does.
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), CardInfoActivity.class);
        intent.putExtra("string", "902");
        CardInfoActivity detail = Robolectric.buildActivity(CardInfoActivity.class, intent).setup().get();
        final TextView follow = (TextView) detail.findViewById(R.id.postGuanZhu);
        // The text +关注 shows that the follow state has loaded and that the user does not yet
        // follow this topic.
        waitFor(() -> "+关注".equals(follow.getText().toString()));
        assertEquals("郑大的宿舍怎么样", ((TextView) detail.findViewById(R.id.posttitle)).getText().toString());
        // The back title text must be visible on screen.
        assertTrue(onScreen(detail.findViewById(R.id.title_back_tv_text)));
        // The two pictures fill their cells with no delete control. The picture grid in the list's header takes no focus:
        // the list takes focus back on each layout and hands it on, and a grid lays out again on each change, without end.
        android.widget.GridView pictures = (android.widget.GridView) detail.findViewById(R.id.postGridView);
        // Two child cells mean both pictures have been laid out.
        waitFor(() -> pictures.getChildCount() == 2);
        android.view.View cell = pictures.getChildAt(1);
        // Equal heights for the cell layout and its image show that the picture fills the cell.
        assertEquals(cell.findViewById(R.id.commentLinearLayout).getHeight(), cell.findViewById(R.id.commentIV).getHeight());
        assertFalse(cell.findViewById(R.id.delpicture).isShown());
        assertFalse(pictures.requestFocus());
        follow.performClick();
        waitFor(() -> "已关注".equals(follow.getText().toString()));
        // A talkFollows row for user 1001 confirms that the follow reached the server.
        assertNotNull(server.find("talkFollows", "uid", "1001"));

        // The emoji menu starts closed; the face button opens it.
        assertFalse(detail.findViewById(R.id.emojicon_menu_container).isShown());
        detail.findViewById(R.id.rl_face).performClick();
        // The main looper runs for 100 ms so the menu can appear before the check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(detail.findViewById(R.id.emojicon_menu_container).isShown());
        ((EditText) detail.findViewById(R.id.post_huati_input)).setText("谢谢学长");
        // Sending stores the reply on the server, and the reply count on the screen must then read
        // 回复 2.
        detail.findViewById(R.id.post_send_btn).performClick();
        waitFor(() -> server.find("talkReplies", "content", "谢谢学长") != null);
        final TextView replies = (TextView) detail.findViewById(R.id.postPLNum);
        waitFor(() -> "回复 2".equals(replies.getText().toString()));
    }

    @Test
    public void replyThreadShowsTheReplyAndTakesASubReply() throws Exception {
        login("13800000001", "123456");
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), CardInfoReplyActivity.class);
        // The thread screen is given both the topic id 902 and the reply id 1.
        intent.putExtra("talkID", "902");
        intent.putExtra("talkReplyID", "1");
        CardInfoReplyActivity thread = Robolectric.buildActivity(CardInfoReplyActivity.class, intent).setup().get();
        final TextView content = (TextView) thread.findViewById(R.id.replyContent);
        // The seeded reply text appearing means the thread has loaded.
        waitFor(() -> "宿舍四人间，有空调和独立卫生间。".equals(content.getText().toString()));
        assertEquals("小红", ((TextView) thread.findViewById(R.id.replyUserName)).getText().toString());
        ((EditText) thread.findViewById(R.id.pinglun_huifu_input)).setText("有没有独立阳台？");
        thread.findViewById(R.id.pinglun_huifu_btn).performClick();
        // The screen must finish once the sub-reply is sent, and the server stores it with
        // parentID 1, the reply it answers.
        waitFor(() -> thread.isFinishing());
        assertEquals("1", server.find("talkReplies", "content", "有没有独立阳台？").get("parentID").getAsString());
    }

    @Test
    public void memberProfileShowsTheAccount() throws Exception {
        // Member 1002's page is opened without logging in.
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), MemberDetailActivity.class);
        intent.putExtra("accountID", "1002");
        MemberDetailActivity member = Robolectric.buildActivity(MemberDetailActivity.class, intent).setup().get();
        final TextView school = (TextView) member.findViewById(R.id.member_school);
        // The school name appearing marks the member's data as loaded.
        waitFor(() -> "洛阳市第一高级中学".equals(school.getText().toString()));
        assertEquals("小红", ((TextView) member.findViewById(R.id.member_name)).getText().toString());
    }

    @Test
    public void myTopicsListOnlyTheUsersTopics() throws Exception {
        login("13800000001", "123456");
        GoToCollegeActivity circle = fromMain(GoToCollegeActivity.class, R.id.main_tab_discovery, "进大学");
        AlltopicsActivity all = (AlltopicsActivity) manager(circle).getActivity("View0");
        // The my-topics action only records an intent, which is then built into a
        // TopicsTypeActivity.
        all.findViewById(R.id.action_mytop).performClick();
        TopicsTypeActivity mine = Robolectric.buildActivity(TopicsTypeActivity.class,
                shadowOf(all).getNextStartedActivity()).setup().get();
        final ListView list = ((PullToRefreshListView) mine.findViewById(R.id.topicstypeShow)).getRefreshableView();
        // Exactly one entry must appear: the topic 郑大的宿舍怎么样, from the list the my-topics action
        // opens.
        waitFor(() -> items(list).getCount() == 1);
        assertEquals("郑大的宿舍怎么样", ((TextView) row(list, 0).findViewById(R.id.apptop_title)).getText().toString());
    }

    @Test
    public void searchFindsTopicsByText() throws Exception {
        // Search runs without a login, and only the search_input text is set, with no button
        // pressed before results are expected.
        GoToCollageSearchActivity search = Robolectric.buildActivity(GoToCollageSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_input)).setText("宿舍");
        final ListView list = ((PullToRefreshListView) search.findViewById(R.id.gotocollegeShow)).getRefreshableView();
        // A single result for 宿舍 shows the list matches on the topic text.
        waitFor(() -> items(list).getCount() == 1);
        assertEquals("郑大的宿舍怎么样", ((TextView) row(list, 0).findViewById(R.id.apptop_title)).getText().toString());
    }
}
