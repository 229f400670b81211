/*
 * Checks the article list screens: the category tab host, a per-school list, the art, study and
 * vacancy news hosts, and the download list. Each host keeps its pages in a LocalActivityManager,
 * so the test reaches a page by its id through waitTab, waits for its pull-to-refresh list to
 * fill, and searches the joined row texts. Closing a host through closingDestroys must also
 * destroy the pages it hosts.
 */
package com.ralteto.flygaokao.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.CollegeInformation.CollegeInformationActivity;
import com.ralteto.flygaokao.exam.CollegeInformation.CollegeInformationDetailActivity;
import com.ralteto.flygaokao.server.StubServer;
import com.ralteto.flygaokao.study.StudyNewsActivity;
import com.ralteto.flygaokao.webview.NewsWebView;

import org.junit.Test;

/** Article lists: by category tab, by column and by school. */
public class DocumentTest extends ExamTestBase {

    /**
     * Waits until the list has at least one data row, then returns every row's text joined,
     * headers included, for contains and order checks.
     */
    private String shown(final Activity page, int listId) throws Exception {
        final ListView list = ((PullToRefreshListView) page.findViewById(listId)).getRefreshableView();
        waitFor(() -> count(list) > 0);
        return texts(list);
    }

    /**
     * The hosted page may not exist yet when the host is built, so the manager is polled until it
     * knows the id.
     */
    private Activity waitTab(final Activity host, final String id) throws Exception {
        waitFor(() -> tab(host, id) != null);
        return tab(host, id);
    }

    @Test
    public void newsByCategoryAndBySchool() throws Exception {
        Activity news = open(CollegeInformationActivity.class, go("115", "高考资讯", ""));
        String shown = shown(waitTab(news, "View0"), R.id.collegeInformation_list);
        // indexOf checks both that the first article is present and that it comes before the
        // second one.
        assertTrue(shown, shown.indexOf("成绩复核") >= 0 && shown.indexOf("成绩复核") < shown.indexOf("录取工作日程"));
        // Clicking the view with id 1001 makes the host start the page View1, which the next line
        // waits for.
        news.findViewById(1001).performClick();
        Activity schools = waitTab(news, "View1");
        shown = shown(schools, R.id.collegeInformation_list);
        assertTrue(shown, shown.contains("郑州大学2016年招生章程") && !shown.contains("成绩复核"));
        ListView list = ((PullToRefreshListView) schools.findViewById(R.id.collegeInformation_list)).getRefreshableView();
        // The first data row comes after the list's headers, so the header count is its position.
        row(list, list.getHeaderViewsCount()).findViewById(R.id.collegeInformation_item_layout).performClick();
        Intent web = next(schools);
        assertEquals(NewsWebView.class.getName(), web.getComponent().getClassName());
        // The tapped row's value reaches NewsWebView in the content extra.
        assertEquals("703", web.getStringExtra("content"));

        // The per-school screen is opened directly with the tagName extra, and its list must show
        // only that school's articles.
        Intent school = new Intent(news, CollegeInformationDetailActivity.class).putExtra("tagName", "郑州大学");
        shown = shown(open(CollegeInformationDetailActivity.class, school), R.id.collegeInformationDetail_list);
        assertTrue(shown, shown.contains("招生章程") && shown.contains("分数线汇总"));
        assertFalse(shown, shown.contains("河南大学"));
        assertTrue(closingDestroys(news, "View1"));

        // No categories at all: the screen says there is nothing to show.
        server.on("getDocumentCategory", r -> StubServer.list(new com.google.gson.JsonArray(), r));
        Activity none = open(CollegeInformationActivity.class, go("115", "高考资讯", ""));
        // The test waits for all answers to be handled rather than for rows, since an empty
        // category list fills nothing.
        waitForAnswers();
        assertEquals(View.VISIBLE, none.findViewById(R.id.no_Data).getVisibility());
    }

    @Test
    public void artStudyAndVacancyNewsAndDownloads() throws Exception {
        Activity art = open(ArtinformationActivity.class, go("127", "艺考招生", ""));
        String shown = shown(waitTab(art, "View0"), R.id.Fillout_list);
        assertTrue(shown, shown.contains("中央美术学院") && !shown.contains("校考安排"));
        assertTrue(closingDestroys(art, "View0"));
        // The study screen is reached as a user reaches it: the discovery tab, then its entry.
        Activity study = fromMain(StudyNewsActivity.class, R.id.main_tab_discovery, "学习资讯");
        shown = shown(waitTab(study, "View0"), R.id.Fillout_list);
        assertTrue(shown, shown.contains("二轮复习") && !shown.contains("服务指南"));
        assertTrue(closingDestroys(study, "View0"));

        Activity notice = open(VacanciesNoticeActivity.class, go("123", "缺额", ""));
        // This opens the vacancy host's second page. That page hosts pages of its own, so waitTab
        // is called a second time on it.
        notice.findViewById(1001).performClick();
        Activity option = waitTab(notice, "View1");
        shown = shown(waitTab(option, "View0"), R.id.vacancies_list);
        assertTrue(shown, shown.contains("缺额计划公布") && !shown.contains("征集志愿填报"));
        // Closing the screen closes its pages and the pages they host.
        Activity detail = tab(option, "View0");
        // detail was taken before the close, so its isDestroyed shows that the nested page was
        // torn down too.
        assertTrue(closingDestroys(notice, "View1") && detail.isDestroyed());

        // login saves the doLogin answer as the app does, before the download list is opened.
        login("13800000001", "123456");
        // Two taps from the home tab: first the entry listing all functions, then the download
        // entry on the screen it opens.
        shown = shown(fromMain(InformationActivity.class, R.id.main_tab_home, "全部功能", "资料下载"), R.id.Information_list);
        assertTrue(shown, shown.contains("招生考试指南") && shown.contains("分数线汇总") && !shown.contains("招生章程"));
    }
}
