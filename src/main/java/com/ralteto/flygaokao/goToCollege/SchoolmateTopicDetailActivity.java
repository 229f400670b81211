/*
 * Shows one university's schoolmate topics: a header strip of member avatars above a
 * pull-to-refresh topic list, both filled from a single POST request whose action is getTalkList.
 * The first load starts from onResume, and pull-down or pull-up gestures start a GetDataTask. That
 * task does nothing in the background and then calls getTalkList on the UI thread. Each successful
 * reply replaces the avatar list and either replaces or extends the topic list. lastValue, the
 * last topic's lastDate, serves as the paging cursor. The avatars, the more link and the title-bar
 * button open member and posting screens.
 */
package com.ralteto.flygaokao.goToCollege;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.goToCollege.adapter.AllTopicsAdapter;
import com.ralteto.flygaokao.goToCollege.adapter.MemberHeadAdapter;
import com.ralteto.flygaokao.goToCollege.entity.MemberEntity;
import com.ralteto.flygaokao.goToCollege.json.SchoolmateJson;
import com.ralteto.flygaokao.interfaces.OnItemClickListener;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.HorizontalListView;
import com.ralteto.flygaokao.view.NoneDataView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 同校话题
 */
public class SchoolmateTopicDetailActivity extends SecondActivity implements PullToRefreshBase.OnRefreshListener2,
        View.OnClickListener, OnItemClickListener{
    private CustomTitleBarBackControl titleBar;
    private String title;

    private PullToRefreshListView refreshListView;
    private LinearLayout detail_group;
    private TextView memberMore;
    private HorizontalListView memberListView;
    private MemberHeadAdapter headAdapter;
    private List<MemberEntity> memberEntities = new ArrayList<MemberEntity>();

    private AllTopicsAdapter adapter;
    /**
     * Used both as the request's action value and as the Volley tag, so cancelAll with it drops
     * any earlier list request still queued.
     */
    private final String getTalkList = "getTalkList";
    List<InformationEntity> entities = new ArrayList<InformationEntity>();
    /**
     * True until the first load starts in onResume; it is set back to true when the user opens the
     * post screen, so coming back reloads from the first page.
     */
    private boolean isFirst = true;
    private int pageIndex = 1;
    /**
     * Paging cursor sent on pull-up: the lastDate of the last topic in entities, or empty when the
     * list was just reset or holds no topics.
     */
    String lastValue = "";
    /**
     * Read from the launching intent's universityID extra; sent as a request parameter and passed
     * on to the post and member screens.
     */
    private String universityID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.myshoucangitem_zixun_layout);
        super.onCreate(savedInstanceState);
        initView();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume, or the first one after opening the post screen, loads; other
        // resumes, such as returning from a member page, keep the current lists.
        if (isFirst) {
            startLoading();
            // false means a full refresh: an empty lastValue is sent and the reply replaces the
            // topic list.
            new GetDataTask(false).execute();
            isFirst = false;
        }
    }

    private void initView() {
        // getExtras() is dereferenced directly, so the activity must be launched with an extras
        // bundle.
        universityID = getIntent().getExtras().getString("universityID", "");

        title = getIntent().getExtras().getString("titleName", "");
        titleBar = (CustomTitleBarBackControl) findViewById(R.id.myShouCang_item_titleBar);
        titleBar.setOnTitleBarBackListenClick(this);
        titleBar.setTitleBackTextViewText(title);


        /*右上角的按钮设置*/
        TextView textView = new TextView(this);
        textView.setText("发话题");
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent communityPost = new Intent(SchoolmateTopicDetailActivity.this,CommunityPostActivity.class);
                communityPost.putExtra("titleName",title);
                // The university ID goes under the key string here, while the member screen below
                // receives it under universityID.
                communityPost.putExtra("string", universityID);
                startActivity(communityPost);
                isFirst=true;
            }
        });
        titleBar.addRightGroupView(textView);

        refreshListView = (PullToRefreshListView) findViewById(R.id.myShouCangItem3_list);
        // BOTH enables pull-down for a full refresh and pull-up for the next page, routed to
        // onPullDownToRefresh and onPullUpToRefresh.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(this);

        ActionActivity headerView = new ActionActivity(this, R.layout.head_schoolmate_topic_detail, null);
        detail_group = (LinearLayout) headerView.findViewById(R.id.detail_group);
        memberMore = (TextView) headerView.findViewById(R.id.school_member_more);
        memberListView = (HorizontalListView) headerView.findViewById(R.id.member_list);
        // Both adapters are built on the activity's own lists, so getTalkList changes
        // memberEntities and entities in place and only notifies the adapters.
        headAdapter = new MemberHeadAdapter(this, memberEntities);
        headAdapter.setItemClickListener(this);
        memberListView.setAdapter(headAdapter);

        ListView autoList = refreshListView.getRefreshableView();
        // The avatar header is added to the inner ListView before its adapter is set, so it sits
        // above all topic rows.
        autoList.addHeaderView(headerView.getView());

        adapter = new AllTopicsAdapter(this, entities);
        autoList.setAdapter(adapter);

        no_Data= (NoneDataView) findViewById(R.id.no_Data);

    }

    private void setListener() {
        memberMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.school_member_more:
                Intent memberMore = new Intent(this, SchoolmateMemberActivity.class);
                memberMore.putExtra("titleName",title);
                memberMore.putExtra("universityID",universityID);
                startActivity(memberMore);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.item_member_head:
                // position indexes memberEntities directly, which matches the strip because its
                // adapter was built on that same list.
                MemberEntity entity = memberEntities.get(position);
                Intent member = new Intent(this, MemberDetailActivity.class);
                member.putExtra("accountID", entity.getAccountID());
                startActivity(member);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        new GetDataTask(false).execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // true asks for the next page: lastValue is sent and the new topics are appended.
        new GetDataTask(true).execute();
    }

    /**
     * doInBackground does no work, so the only effect is that getTalkList runs from onPostExecute
     * on the UI thread once the empty background step finishes.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        private boolean isMore = false;

        public GetDataTask(boolean isMore) {
            this.isMore = isMore;
        }

        @Override
        protected String[] doInBackground(Void... params) {
            return new String[0];
        }

        @Override
        protected void onPostExecute(final String[] result) {
            getTalkList(isMore);
            super.onPostExecute(result);
        }

    }

    /**
     * Member heads are always replaced. Topics are cleared, with the cursor, on a refresh or when
     * lastValue is empty.
     */
    public void getTalkList(final boolean isMore) {
        String strURL=AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logError("获取同校话题列表" + response);

                            Gson gson = new Gson();
                            // If parsing throws or yields null, the catch below swallows it, no
                            // list changes, and the pull indicator and loading view are still
                            // cleared.
                            SchoolmateJson json = gson.fromJson(response, SchoolmateJson.class);
                            if (json.isSuccess()) {
                                // 获取头像列表
                                memberEntities.clear();
                                memberEntities.addAll(json.getAccountData());
                                headAdapter.notifyDataSetChanged();
                                // Hides the header group when the server returns no members.
                                detail_group.setVisibility(memberEntities.size() == 0 ? View.GONE : View.VISIBLE);

                                // 获取话题列表
                                if (!isMore || lastValue.equals("")) {
                                    entities.clear();
                                    lastValue = "";
                                }
                                entities.addAll(json.getData());
                                if (entities.size() > 0) {
                                    // Example: if the last topic of the page has lastDate D, the
                                    // next pull-up sends lastValue D, and its topics are appended
                                    // after that one.
                                    lastValue = entities.get(entities.size() - 1).getLastDate();
                                }

                                // Runs after the cursor is taken, so the placeholder added for an
                                // empty list never becomes the cursor.
                                noneData(entities.size()==0);
                                adapter.notifyDataSetChanged();

                            } else {
                                handleJsonCode(json);
                            }

                            // The server's message is shown whether the reply reports success or
                            // not.
                            AppUtils.showToastMessage(SchoolmateTopicDetailActivity.this, json.getMessage());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after both the success and exception paths, so the pull indicator
                        // always stops.
                        refreshListView.onRefreshComplete();
                        hideLoading();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refreshListView.onRefreshComplete();
                hideLoading();
                // The lists are left unchanged; isHaveData gets whether any topic is currently
                // held.
                isHaveData(entities.size()>0);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(SchoolmateTopicDetailActivity.this);
                map.put("action", getTalkList);
                map.put("universityID", universityID);
                // Both values are fixed at 1 for this screen.
                map.put("topicType", "1");
                map.put("returnType", "1");
                // A full refresh always sends an empty cursor, even when lastValue still holds
                // one.
                map.put("lastValue", isMore ? lastValue : "");
                AppUtils.printUrlWithParams(map,context);
                return map;
            }
        };
        stringRequest.setTag(getTalkList);
        // Cancelling by tag first keeps at most one list request queued. Volley delivers no
        // response for a cancelled request, so an older page cannot overwrite a newer one.
        MyApplication.getHttpQueues().cancelAll(getTalkList);
        MyApplication.getHttpQueues().add(stringRequest);
    }


    /**
     * The parameter is true when the topic list is empty.
     */
    private void noneData(boolean isEmpty) {
        // Adds one entity with item type 0 and nothing else set, so the topic list shows a single
        // placeholder row instead of being empty.
        if (isEmpty) {
            InformationEntity informationEntity = new InformationEntity();
            informationEntity.setItemType("0");
            entities.add(informationEntity);
        }
    }
}
