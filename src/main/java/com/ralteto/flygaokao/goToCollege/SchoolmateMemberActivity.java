/*
 * Shows a paged list of members for one university, in either plain list mode or check mode, which
 * adds a "完成" button that closes the screen. The first onResume starts the load of page 1. Pull
 * gestures run GetDataTask, which calls getStudentList from onPostExecute. A successful response
 * either replaces or extends the entities list, moves pageIndex forward and redraws the adapter.
 * Every response also ends the refresh and loading indicators. All list requests share one tag, so
 * queuing a new one cancels any that are still pending.
 */
package com.ralteto.flygaokao.goToCollege;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.goToCollege.adapter.SchoolmateMemberAdapter;
import com.ralteto.flygaokao.goToCollege.entity.MemberEntity;
import com.ralteto.flygaokao.goToCollege.json.MemberJson;
import com.ralteto.flygaokao.interfaces.OnItemClickListener;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.NoneDataView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SchoolmateMemberActivity extends SecondActivity implements PullToRefreshBase.OnRefreshListener2, OnItemClickListener {

    private CustomTitleBarBackControl titleBar;
    /**
     * Sent to the server as the "action" value and also used as the Volley tag for cancelling
     * earlier list requests.
     */
    private final String getStudentList = "getUniversityFavouriteStudentList";
    private PullToRefreshListView refreshListView;
    private SchoolmateMemberAdapter memberAdapter;
    /**
     * The adapter gets this same list instance, so it is only ever changed in place through clear
     * and addAll.
     */
    private List<MemberEntity> entities = new ArrayList<>();
    private TextView rightBtn;
    private String title;
    /**
     * Makes sure the initial load runs once, on the first onResume, and not again when the user
     * comes back from another screen.
     */
    private boolean isFirst = true;
    public static final String SHOW_TYPE = "type";
    /**
     * Possible values of the SHOW_TYPE extra; any value other than SHOW_CHECK falls back to list
     * mode.
     */
    public static final String SHOW_LIST = "0";
    public static final String SHOW_CHECK = "1";
    private String universityID = "";
    /**
     * Last page that arrived successfully; it stays 0 until the first load succeeds.
     */
    private int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.myshoucangitem_zixun_layout);
        super.onCreate(savedInstanceState);
        initView();
        setListener();
    }

    private void initView() {
        // The starting Intent must carry extras; a missing key falls back to the default given
        // here.
        String type = getIntent().getExtras().getString(SHOW_TYPE, SHOW_LIST);
        title = getIntent().getExtras().getString("titleName", "");
        universityID = getIntent().getExtras().getString("universityID", "");
        titleBar = (CustomTitleBarBackControl) findViewById(R.id.myShouCang_item_titleBar);
        titleBar.setTitleBackTextViewText(title + "成员");
        refreshListView = (PullToRefreshListView) findViewById(R.id.myShouCangItem3_list);
        ListView autoList = refreshListView.getRefreshableView();

        // Check mode passes true to the adapter and adds a right-hand title button that only calls
        // finish().
        if (type.equals(SHOW_CHECK)){
            memberAdapter = new SchoolmateMemberAdapter(this, entities, true);
            rightBtn = new TextView(this);
            rightBtn.setText("完成");
            rightBtn.setTextColor(getResources().getColor(R.color.white));
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            titleBar.addRightGroupView(rightBtn);
        }else {
            memberAdapter = new SchoolmateMemberAdapter(this, entities, false);
        }
        autoList.setAdapter(memberAdapter);

        no_Data = (NoneDataView) findViewById(R.id.no_Data);
        no_Data.setReloadBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reload always fetches page 1 and replaces the list.
                new GetDataTask(false).execute();

            }
        });
    }

    private void setListener() {
        titleBar.setOnTitleBarBackListenClick(this);
        refreshListView.setOnRefreshListener(this);
        memberAdapter.setItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Tapping the avatar or the row both open the member's details; any other view id is
        // ignored. The position indexes entities directly.
        switch (view.getId()) {
            case R.id.item_member_head:
            case R.id.item_member_parent:
                MemberEntity entity = entities.get(position);
                Intent to = new Intent(this, MemberDetailActivity.class);
                to.putExtra("titleName", entity.getNickName());
                to.putExtra("accountID", entity.getAccountID());
                startActivity(to);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            startLoading();
            getStudentList(false);
            isFirst = false;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        new GetDataTask(false).execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        new GetDataTask(true).execute();
    }

    /**
     * doInBackground does no work, so the request is really started on the main thread in
     * onPostExecute, one callback after the gesture.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        private boolean isMore = false;

        public GetDataTask(boolean isMore) {
            this.isMore = isMore;
        }

        @Override
        protected String[] doInBackground(Void... params) {
            // Simulates a background job.
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            getStudentList(isMore);
            super.onPostExecute(result);
        }
    }

    private void getStudentList(final boolean isMore) {
        String strURL = AppUtils.getURL(context);
        // A refresh asks for page 1, and a pull-up asks for the next page: with pageIndex 2, a
        // pull-up requests 3.
        final int requestPage = isMore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logError("关注院校的学生列表=" + response);
                            Gson gson = new Gson();
                            MemberJson json = gson.fromJson(response, MemberJson.class);
                            if (json.isSuccess()) {
                                if (!isMore) {
                                    // Clearing happens only on a refresh, so a pull-up appends to
                                    // what is already loaded.
                                    entities.clear();
                                }
                                entities.addAll(json.getData());
                                pageIndex = requestPage;
                                memberAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This runs after a success, a response with the failure flag, or a parse
                        // exception, so the indicators always stop.
                        refreshListView.onRefreshComplete();
                        finishLoading();
                        isHaveData(entities.size() > 0);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Both calls receive whether any rows are already on screen.
                isToast(entities.size() > 0);
                refreshListView.onRefreshComplete();
                finishLoading();
                isHaveData(entities.size() > 0);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(SchoolmateMemberActivity.this);
                map.put("action", getStudentList);
                map.put("universityID", universityID);
                // A refresh sends 1 and a pull-up sends the page after the last one loaded.
                // pageIndex only moves when a page has arrived.
                map.put("pageIndex", String.valueOf(requestPage));

                AppUtils.printUrlWithParams(map, SchoolmateMemberActivity.this.context);
                return map;
            }
        };
        stringRequest.setTag(getStudentList);
        // Cancelling by tag first means only the newest list request can deliver a response.
        MyApplication.getHttpQueues().cancelAll(getStudentList);
        MyApplication.getHttpQueues().add(stringRequest);
    }


}
