/*
 * Tests web-backed screens, opened either by a model code through BaseGoActivity.gotoActivity or
 * by a home-tab label through fromMain. Each test reads what the WebView was asked to load from
 * its Robolectric shadow and posts comments that must land in the fake server's tables. Shares are
 * checked through the ShareSDK Wechat platform's last share parameters. The helpers rely on the
 * layouts using the ids webView, input_et, send_msg_btn and title_back_BTN_right.
 */
package com.ralteto.flygaokao.start;

import static com.ralteto.flygaokao.start.TabsTest.nextStartedOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.view.FileManagerActivity;
import com.ralteto.flygaokao.view.SharePopuwindow;
import com.ralteto.flygaokao.webview.GoodTeacherWebView;
import com.ralteto.flygaokao.webview.NewsWebView;
import com.ralteto.flygaokao.webview.WebContentActivity;
import com.ralteto.flygaokao.webview.WebTopicActivity;
import com.ralteto.flygaokao.webview.WebViewActivity;
import com.ralteto.flygaokao.webview.WebViewFenXiangActivity;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class WebScreensTest extends AppTest {

    /** Opens the screen a model code routes to, with the Intent BaseGoActivity builds. */
    private Activity open(Class<? extends Activity> cls, String model, String title, String params, String extend) {
        // A bare host activity supplies the context gotoActivity starts from; the routed Intent is
        // then taken from the started queue and used to build the target screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseGoActivity.getInstance().gotoActivity(model, title, params, extend, host);
        Intent intent = nextStartedOf(cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Only the last loadUrl call is seen here; pages given as data through loadDataWithBaseURL are
     * read with getLastLoadDataWithBaseURL instead.
     */
    private String loadedUrl(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * Fills the input box and presses send; the outcome shows up on the fake server or, when
     * sending fails, back in the box.
     */
    private void comment(Activity a, String text) {
        ((EditText) a.findViewById(R.id.input_et)).setText(text);
        a.findViewById(R.id.send_msg_btn).performClick();
    }

    private PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void newsPageTakesACommentAndShares() throws Exception {
        login("13800000001", "123456");
        Activity news = open(NewsWebView.class, "097", "平行志愿投档规则详解", "506", "");
        // Params 506 becomes documentID and the logged-in user's 1001 becomes uid in the page URL.
        assertTrue(loadedUrl(news).endsWith("/web/document/default.cshtml?documentID=506&uid=1001"));
        comment(news, "讲得很清楚");
        waitFor(() -> server.table("documentReplies").size() == 1);
        JsonObject reply = server.table("documentReplies").get(0).getAsJsonObject();
        assertEquals("讲得很清楚", reply.get("content").getAsString());
        assertEquals("1001", reply.get("uid").getAsString());
        // After one reply, the document's replyCount on the server reads 1.
        assertEquals("1", server.find("documents", "documentID", "506").get("replyCount").getAsString());
        // A comment the server never gets goes back into the box, with the network message.
        server.stop();
        comment(news, "还想再问");
        final EditText box = (EditText) news.findViewById(R.id.input_et);
        waitFor(() -> "还想再问".equals(box.getText().toString()));
        assertEquals(news.getString(R.string.network_error_toast), ShadowToast.getTextOfLatestToast());

        // The right title button opens the share popup, and its Wechat item shares text containing
        // the page title.
        news.findViewById(R.id.title_back_BTN_right).performClick();
        latestPopup().getContentView().findViewById(R.id.Weat_share).performClick();
        settle(200);
        assertTrue(ShareSDK.getPlatform(Wechat.NAME).getLastShareParams().get("text").toString().contains("平行志愿"));
    }

    @Test
    public void teacherPageTakesAComment() throws Exception {
        login("13800000002", "abc123");
        Activity teacher = fromMain(GoodTeacherWebView.class, R.id.main_tab_home, "最美教师：陈刚");
        // The teacher chosen from the home tab has id 302, which is the beautifulTeacherID the
        // comment must carry.
        assertTrue(loadedUrl(teacher).contains("/web/teacher/detail.cshtml?id=302"));
        comment(teacher, "王老师认真负责");
        waitFor(() -> server.table("teacherComments").size() == 1);
        assertEquals("302", server.table("teacherComments").get(0).getAsJsonObject().get("beautifulTeacherID").getAsString());
    }

    @Test
    public void topicPageShowsItsContentOrItsList() throws Exception {
        // Params 1 gives a content page loaded as data; params 2 gives the list screen with a
        // carousel, whose banners are requested with physicsName zhiyuan.
        final Activity notice = open(WebTopicActivity.class, "098", "报名须知", "1", "");
        waitFor(() -> shadowOf((WebView) notice.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((WebView) notice.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("报名时间"));

        final Activity zone = open(WebTopicActivity.class, "098", "志愿填报专区", "2", "");
        final ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                zone.findViewById(R.id.characteristicsUniversity_list)).getRefreshableView();
        final android.view.ViewGroup carousel = (android.view.ViewGroup) zone.findViewById(R.id.characteristicsUniversity_viewPagerLayout);
        waitFor(() -> list.getAdapter().getCount() > 2 && carousel.getChildCount() > 0);
        assertEquals("zhiyuan", server.lastParams("getAD").get("physicsName"));
    }

    @Test
    public void plainWebScreensShowTheirPages() throws Exception {
        Activity page = fromMain(WebViewActivity.class, R.id.main_tab_home, "使用帮助");
        assertTrue(loadedUrl(page).endsWith("/web/help.html"));
        assertTrue(TabsTest.findText(page.getWindow().getDecorView(), "使用帮助") != null);
        // This screen adds its own title bar: the layout's, with its back button, stays hidden.
        assertFalse(page.findViewById(R.id.titleText).isShown());

        page = fromMain(WebContentActivity.class, R.id.main_tab_home, "志愿填报说明");
        // WebContentActivity keeps the layout's own title bar visible and loads its text as data,
        // not by URL.
        assertTrue(onScreen(page.findViewById(R.id.titleText)));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("志愿说明"));

        page = fromMain(WebViewFenXiangActivity.class, R.id.main_tab_home, "暑期活动");
        assertTrue(loadedUrl(page).endsWith("/web/act.html"));
        page.findViewById(R.id.title_back_BTN_right).performClick();
        latestPopup().getContentView().findViewById(R.id.Weat_share).performClick();
        settle(200);
        // The share title is the screen's title as passed from the home tab.
        assertEquals("暑期活动", ShareSDK.getPlatform(Wechat.NAME).getLastShareParams().get("title"));

        // A failed load shows the error panel; the next clean load shows the page again.
        WebView web = (WebView) page.findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Calls the client directly with a host lookup failure, the way WebView would report it,
        // and then finishes the same URL.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", loadedUrl(page));
        client.onPageFinished(web, loadedUrl(page));
        assertTrue(page.findViewById(R.id.webViewerrTitle).isShown());
        client.onPageFinished(web, loadedUrl(page));
        assertTrue(web.isShown());

        // A document link that no installed app opens leaves the screen up.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        page = fromMain(WebViewActivity.class, R.id.main_tab_home, "使用帮助");
        web = (WebView) page.findViewById(R.id.webView);
        // The client reports the .doc link as handled, and the screen must not close.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.example/guide.doc"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void sharePopUpAndBigImageViewer() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The Wechat share takes the second string as its title, and the SMS entry starts an
        // Intent whose sms_body is the third string followed directly by the link.
        SharePopuwindow share = new SharePopuwindow(host, 1, "院校咨询会", "在线咨询", "http://m.share-app.example/a", "");
        share.getContentView().findViewById(R.id.Weat_share).performClick();
        settle(200);
        assertEquals("院校咨询会", ShareSDK.getPlatform(Wechat.NAME).getLastShareParams().get("title"));
        share.getContentView().findViewById(R.id.Share_message).performClick();
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("在线咨询http://m.share-app.example/a", sms.getStringExtra("sms_body"));

        // Opens the image viewer on a two-path list at index 0; its counter must read 2/2, and the
        // exit button must finish it.
        AppUtils.onLooKBigIMG(1, Arrays.asList("/upload/a.jpg", "/upload/b.jpg"), 0, host);
        FileManagerActivity viewer = Robolectric.buildActivity(FileManagerActivity.class,
                nextStartedOf(FileManagerActivity.class)).setup().get();
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.image_preview_tv_num)).getText().toString());
        viewer.findViewById(R.id.preview_ivbtn_exit).performClick();
        assertTrue(viewer.isFinishing());
    }
}
