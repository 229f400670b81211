/*
 * The home screen. Five tab buttons each record their index in AppConfig.CURRENTTAB and show that
 * tab's screen, which is started through the local activity manager and whose window fills the
 * container. onResume shows whatever CURRENTTAB holds, so other screens can pick the tab before
 * returning here. At start it checks for updates, with a handler that closes the screen when a
 * forced update is declined, and loads the province list from its database cache and then from the
 * server. The "ignoreUpdate" preference keeps the user's choice about an optional update.
 */
package com.ralteto.flygaokao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.db.ProvinceDb;
import com.ralteto.flygaokao.exam.HomeActivity;
import com.ralteto.flygaokao.exam.informationService.expertAdvice.ExpertAdviceActivityForMain;
import com.ralteto.flygaokao.json.ProvinceJson;
import com.ralteto.flygaokao.my.MyActivity;
import com.ralteto.flygaokao.score.DiscoveryActivity;
import com.ralteto.flygaokao.university.UniversityActivity;
import com.ralteto.flygaokao.update.UpdateManager;

import java.util.Map;

/**
 * The home screen: hosts the five tab screens and shows the tab AppConfig.CURRENTTAB names.
 * Checks for an update at start; declining a forced update closes the app.
 */
public class MainActivity extends BaseActivityGroup {
    /**
     * Index-aligned with TAB_BUTTONS: position i of each array is the same tab.
     */
    private static final Class<?>[] TABS = {HomeActivity.class, UniversityActivity.class,
            ExpertAdviceActivityForMain.class, DiscoveryActivity.class, MyActivity.class};
    private static final int[] TAB_BUTTONS = {R.id.main_tab_home, R.id.main_tab_university,
            R.id.main_tab_expert, R.id.main_tab_discovery, R.id.main_tab_my};
    private FrameLayout container;
    /**
     * -1 means no tab shown yet, so the first showTab call always builds its page.
     */
    private int shownTab = -1;

    private Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Only FINISH_HOME is handled; any other message from the update manager is ignored.
            if (msg.what == UpdateManager.FINISH_HOME) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        container = (FrameLayout) findViewById(R.id.main_container);
        for (int i = 0; i < TAB_BUTTONS.length; i++) {
            final int tab = i;
            findViewById(TAB_BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before showing so that onResume, which reads CURRENTTAB, returns to
                    // the same tab.
                    AppConfig.CURRENTTAB = tab;
                    showTab(tab);
                }
            });
        }
        new UpdateManager(this, null, false, updateHandler).checkUpdate();
        loadProvinces();
    }

    /** Fills AppConfig.provinceEntities from the ProvinceDb cache, then from getArea (top level). */
    private void loadProvinces() {
        final ProvinceDb provinceDb = new ProvinceDb(this);
        AppConfig.provinceEntities.clear();
        // The cached list is shown at once, so the list is filled even if the request never
        // answers.
        AppConfig.provinceEntities.addAll(provinceDb.getBeans());
        MyApplication.getHttpQueues().add(new StringRequest(Request.Method.POST, AppUtils.getURL(this), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                ProvinceJson json;
                try {
                    json = new Gson().fromJson(s, ProvinceJson.class);
                } catch (JsonParseException e) {
                    // An unparsable answer leaves the cached list as it is.
                    return;
                }
                if (json != null && json.isSuccess()) {
                    // A successful answer replaces both the in-memory list and the database cache;
                    // a failed one changes neither.
                    AppConfig.provinceEntities.clear();
                    AppConfig.provinceEntities.addAll(json.getData());
                    provinceDb.setBeans(json.getData());
                    provinceDb.saveAll();
                }
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(MainActivity.this);
                params.put("action", "getArea");
                // An empty areaID asks for the top level of areas.
                params.put("areaID", "");
                return params;
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() returning the latest intent when this screen is brought back rather
        // than recreated.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showTab(AppConfig.CURRENTTAB);
    }

    private void showTab(int tab) {
        if (tab < 0 || tab >= TABS.length) {
            // Any out-of-range CURRENTTAB, for example 7 or -1, falls back to the first tab.
            tab = 0;
        }
        ((RadioButton) findViewById(TAB_BUTTONS[tab])).setChecked(true);
        // The button is checked before this early return so the radio group stays in step even
        // when the page is already showing.
        if (tab == shownTab) {
            return;
        }
        shownTab = tab;
        Intent intent = new Intent(this, TABS[tab]);
        // The tab's class simple name is its id in the local activity manager, so each tab has one
        // id there.
        View page = getLocalActivityManager().startActivity(TABS[tab].getSimpleName(), intent).getDecorView();
        // Only one tab page is in the container at a time.
        container.removeAllViews();
        container.addView(page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /** 0 unless the user chose to ignore the optional update. */
    public static int getvalue(Context context) {
        String value = context.getSharedPreferences("ignoreUpdate", Context.MODE_PRIVATE).getString("value", "0");
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // A stored value that is not a number counts as 0, as if none were saved.
            return 0;
        }
    }

    public static void SaveValue(Context context, String value) {
        // commit() writes synchronously, so getvalue sees the new value at once.
        context.getSharedPreferences("ignoreUpdate", Context.MODE_PRIVATE).edit().putString("value", value).commit();
    }
}
