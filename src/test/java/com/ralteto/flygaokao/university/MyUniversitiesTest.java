/*
 * Seeds one favourite university for the second test user, then checks that both the favourites
 * screen and the volunteer notebook list it. The favourite is sent straight to the server after
 * login, using the app's default parameters plus the favourite action, so no favourite UI is
 * involved. Both screens are opened from one host activity through gotoActivity. The notebook row
 * then opens the university detail, whose name is filled asynchronously.
 */
package com.ralteto.flygaokao.university;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.my.MyVolunteer;
import com.ralteto.flygaokao.my.myShouCang.MyShouCangItem1Activity;
import com.ralteto.flygaokao.my.myShouCang.NewMyShouCangActivity;
import com.ralteto.flygaokao.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Favourites (院校收藏) and the volunteer notebook list the user's favourite universities. */
public class MyUniversitiesTest extends AppTest {

    @Test
    public void favouriteUniversitiesAreListed() throws Exception {
        login("13800000002", "abc123");
        Map<String, String> fav = AppUtils.getDefaultParams(RuntimeEnvironment.getApplication());
        fav.put("action", "doYuanXiaoShouCang");
        fav.put("universityID", "10486");
        fav.put("favoriteType", "1");
        // Dispatching the request directly keeps the test on the listing screens; university 10486
        // is the one expected under the name below.
        server.dispatch(new StubServer.Req(fav));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        BaseGoActivity.getInstance().gotoActivity("441", "", "", "", home);
        // The favourites menu appears first, and its university entry starts the list screen.
        NewMyShouCangActivity menu = PickUniversityTest.open(home, NewMyShouCangActivity.class);
        menu.findViewById(R.id.yxshoucang_txt).performClick();
        MyShouCangItem1Activity favs = PickUniversityTest.open(menu, MyShouCangItem1Activity.class);
        final ListView rows = PickUniversityTest.list(favs, R.id.myShouCangItem1_list);
        // One favourite plus the two extra rows of the pull-to-refresh list.
        waitFor(() -> rows.getAdapter().getCount() == 1 + 2);
        // Row 1 is the single data row, after the leading extra row.
        assertEquals("武汉大学", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.c_universityName)).getText().toString());

        BaseGoActivity.getInstance().gotoActivity("149", "", "", "", home);
        MyVolunteer notebook = PickUniversityTest.open(home, MyVolunteer.class);
        final ListView notes = PickUniversityTest.list(notebook, R.id.MyVounteer_Show);
        waitFor(() -> notes.getAdapter().getCount() == 1 + 2);
        // The notebook uses the university list request, restricted to the user's favourites.
        assertEquals("true", server.lastParams("getUniversityList").get("isOnlyShowMyFavorite"));
        // Passes the row view, position 1 and id 1, which is what a real tap on that row would
        // pass.
        notes.performItemClick(notes.getAdapter().getView(1, null, notes), 1, 1);
        Activity detail = PickUniversityTest.open(notebook, com.ralteto.flygaokao.exam.chooseUniversity.UniversityDetailsActivity.class);
        // The detail fills its name after its own request, so poll rather than assert once.
        waitFor(() -> "武汉大学".equals(((TextView) detail.findViewById(R.id.universityDetails_universityName)).getText().toString()));
    }
}
