/*
 * Checks the consult hub and the screens it leads to: circles and their topics, shaking to find
 * classmates, online Q&A tabs, and college counselling by region. Screens are opened by model code
 * or through the main expert tab. Each target screen is built from the intent the tap started.
 * Private fields read by name supply the hub's tab manager and the shake listener. Several tests
 * end by checking that closing the host activity destroys one of its embedded tab pages.
 */
package com.ralteto.flygaokao.expert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.hardware.Sensor;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.RadioGroup;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.informationService.CollegeCounseling.CollegeCounselingActivity;
import com.ralteto.flygaokao.exam.informationService.CollegeCounseling.UniversityConsultingActivity;
import com.ralteto.flygaokao.exam.informationService.InformationServiceActivity;
import com.ralteto.flygaokao.exam.informationService.community.CommunityActivity;
import com.ralteto.flygaokao.exam.informationService.community.CommunitySecondActivity;
import com.ralteto.flygaokao.exam.informationService.expertAdvice.ExpertAdviceSchhoActivity;
import com.ralteto.flygaokao.exam.informationService.lookingClassmate.LookingClassmateActivity;
import com.ralteto.flygaokao.exam.informationService.onlineConsulting.OnlineConsultingActivity;
import com.ralteto.flygaokao.goToCollege.CardInfoActivity;
import com.ralteto.flygaokao.study.ShakeListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/** The consult hub (model 200) and what it leads to: circles, finding classmates, online Q&A. */
public class ConsultTest extends ScreenTest {

    @Test
    public void hubShowsItsFeedAndOpensExperts() throws Exception {
        // The hub is reached from the main expert tab's consult entry.
        InformationServiceActivity hub = fromMain(InformationServiceActivity.class, R.id.main_tab_expert, "咨询中心");
        ListView feed = list(hub, R.id.informationService_list);
        assertEquals("周敏", name(feed, 1, R.id.expert_name));
        // The five entries read five words, and the function grid under them shows its cells side by side.
        java.util.Set<String> words = new java.util.HashSet<>();
        // Each of the five entries must be visible, and the text of its first child is collected.
        for (int id : new int[]{R.id.collegesInformation_IS, R.id.expertInformation_IS, R.id.circle_IS,
                R.id.lookingClassmate_IS, R.id.artificialInformation_IS}) {
            assertTrue(onScreen(hub.findViewById(id)));
            words.add(((TextView) ((ViewGroup) hub.findViewById(id)).getChildAt(0)).getText().toString());
        }
        // A set of size 5 means the five entry labels are all different.
        assertEquals(5, words.size());
        // More than one column means the grid cells sit side by side.
        assertTrue(((GridView) hub.findViewById(R.id.informationServic_gridView)).getNumColumns() > 1);
        // Tapping the expert entry must start the expert school list.
        hub.findViewById(R.id.expertInformation_IS).performClick();
        started(ExpertAdviceSchhoActivity.class);
    }

    @Test
    public void circlesOpenACircleWithItsTopics() throws Exception {
        CommunityActivity a = go("620", "圈子", "", CommunityActivity.class);
        // The test waits for the second-level circle request before reading the first page.
        waitFor(() -> server.lastParams("getCoterieSecondList") != null);
        // The hub keeps its pages in a LocalActivityManager field named manager, and View0 is the
        // first page.
        Activity page = ((LocalActivityManager) field(a, "manager")).getActivity("View0");
        ListView circles = list(page, R.id.communityItem_list);
        // Only the item's inner layout responds to the tap, so that view is clicked rather than
        // the whole row.
        circles.getAdapter().getView(circles.getHeaderViewsCount(), null, circles)
                .findViewById(R.id.community_item1_linear).performClick();
        CommunitySecondActivity circle = Robolectric.buildActivity(CommunitySecondActivity.class,
                started(CommunitySecondActivity.class)).setup().get();
        assertEquals("数学冲刺", text(circle, R.id.communityName));
        ListView topics = list(circle, R.id.communitySecond_list);
        assertEquals("导数压轴题的三种套路", name(topics, 0, R.id.community_item_title));
        topics.getAdapter().getView(topics.getHeaderViewsCount(), null, topics).findViewById(R.id.community_item_linear).performClick();
        CardInfoActivity topic = Robolectric.buildActivity(CardInfoActivity.class, started(CardInfoActivity.class)).setup().get();
        waitFor(() -> "导数压轴题的三种套路".equals(text(topic, R.id.posttitle)));
        // Closing the circles screen must destroy its embedded View0 page.
        assertTrue(closingDestroys(a, "View0"));
    }

    @Test
    public void shakingFindsTheBoundStudentsClassmates() throws Exception {
        login("13800000002", "abc123");
        // Every media source is given a 1000 ms duration and no preparation delay, so the shake
        // sound can play under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        LookingClassmateActivity a = go("640", "找同学", "", LookingClassmateActivity.class);
        ShakeListener shake = (ShakeListener) field(a, "mShakeListener");
        // The first reading is at rest; 100 ms later the second reading jumps to 100 on x, so the
        // change between the two is large.
        shake.onSensorChanged(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), new float[]{0, 0, 0}).build());
        Thread.sleep(100);
        shake.onSensorChanged(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), new float[]{100, 0, 0}).build());
        ListView found = list(a, R.id.lookingClassmate_list);
        // Subtracting the header and footer leaves the data rows: two classmates of the bound
        // student.
        assertEquals(2, found.getAdapter().getCount() - found.getHeaderViewsCount() - found.getFooterViewsCount());
        assertEquals("王磊", name(found, 0, R.id.lookingclassmate_item_name));
    }

    @Test
    public void onlineQuestionsShowTheirTabs() throws Exception {
        OnlineConsultingActivity a = go("215", "人工咨询", "", OnlineConsultingActivity.class);
        // The tab buttons are the first child of layout_OC, and five of them are expected.
        RadioGroup tabs = (RadioGroup) ((android.view.ViewGroup) a.findViewById(R.id.layout_OC)).getChildAt(0);
        assertEquals(5, tabs.getChildCount());
        assertTrue(closingDestroys(a, "View4"));
    }

    @Test
    public void collegeCounsellingListsTheRegionsUniversities() throws Exception {
        CollegeCounselingActivity a = go("211", "院校咨询", "地区&C72AE0670B05498F8C8A532767D59952", CollegeCounselingActivity.class);
        ListView unis = list(a, R.id.chooseUniversity_list);
        // Three universities remain after the header and footer are subtracted.
        assertEquals(3, unis.getAdapter().getCount() - unis.getHeaderViewsCount() - unis.getFooterViewsCount());
        assertEquals("C72AE0670B05498F8C8A532767D59952", server.lastParams("getUniversityList").get("provinceID"));
        unis.getAdapter().getView(unis.getHeaderViewsCount(), null, unis).performClick();
        // The started intent carries the tapped university as a serialized entity, whose title
        // must match.
        InformationEntity uni = (InformationEntity) started(UniversityConsultingActivity.class).getSerializableExtra("entity");
        assertEquals("郑州大学", uni.getTitle());
        a.finish();
    }
}
