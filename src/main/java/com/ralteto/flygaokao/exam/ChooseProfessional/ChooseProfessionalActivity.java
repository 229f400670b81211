/*
 * Shows a paged, pull-to-refresh list of majors fetched by POST through the shared Volley queue,
 * narrowed by the level and type selections held in the static AppConfig lists and by optional
 * search text. Start-up, a return with AppConfig.isPopUpClick set, a search-box tap and a pull
 * down all ask for page 1 and replace the list, while a pull up asks for the page after pageIndex
 * and appends to it. A second request fetches the filter options, which the filter bar hands to
 * PopUpActivity. The AppConfig selection lists are shared state that finish empties when the
 * screen closes.
 */
package com.ralteto.flygaokao.exam.ChooseProfessional;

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
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.adapter.ChooseProfessionalAdapter;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.view.CustomSearch;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.PopUpActivity;
import com.ralteto.flygaokao.view.ToastMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选专业
 */
public class ChooseProfessionalActivity extends SecondActivity implements View.OnClickListener,
        CustomTitleBarBackControl.OnTitleBarBackListenClick {

    private CustomTitleBarBackControl customTitleBarBackControl;
    private PullToRefreshListView chooseProfessional_list;
    private ChooseProfessionalAdapter chooseProfessionalAdapter;
    /**
     * Handed to the adapter in initView; responses clear and refill this instance and then call
     * notifyDataSetChanged, so it is never reassigned.
     */
    private List<InformationEntity> entities = new ArrayList<InformationEntity>();
    /**
     * Filter options from the query-condition request, passed whole to PopUpActivity when the
     * filter bar is tapped.
     */
    private List<InformationEntity> moreEntities = new ArrayList<InformationEntity>();
    /**
     * Used both as the request's action value and as its Volley tag, so starting a new list
     * request cancels any list request still pending.
     */
    private final String GET_SpecialityList = "getSpecialityList";
    private final String GET_SpecialityQueryCondition = "getSpecialityQueryCondition";

    /**
     * Number of the last page that arrived successfully; starts at 1 to match the first load.
     */
    private int pageIndex = 1;

    private LinearLayout professional_shaixuan;
    private TextView screening_professional;
    private CustomSearch chooseProfessional_customSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.chooseprofessional_layout);
        super.onCreate(savedInstanceState);
        initView();
        // The first page loads with whatever selections AppConfig already holds, and the filter
        // options are fetched alongside it as a separate request.
        getSpecialityList(false, AppUtils.listToString(AppConfig.checkedLevelList),
                AppUtils.listToString(AppConfig.checkedProfessionalTypeList));
        getSpecialityQueryCondition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading so that one setting causes one reload; the list
        // then restarts at page 1 with the selections now in AppConfig.
        if (AppConfig.isPopUpClick) {
            AppConfig.isPopUpClick = false;
            getSpecialityList(false, AppUtils.listToString(AppConfig.checkedLevelList),
                    AppUtils.listToString(AppConfig.checkedProfessionalTypeList));
        }
    }

    private void initView() {
        String strTitle = getIntent().getStringExtra("title");
        // A missing or empty "title" extra falls back to the default string resource.
        if (strTitle == null || strTitle.length() == 0) {
            strTitle = getResources().getString(R.string.chooseProfessional);
        }
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.chooseProfessional_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(strTitle);
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);
        customTitleBarBackControl.setTitleBackTextViewRightVisible(View.VISIBLE);
        professional_shaixuan = (LinearLayout) findViewById(R.id.professional_shaixuan);
        professional_shaixuan.setOnClickListener(this);
        screening_professional = (TextView) findViewById(R.id.screening_professional);
        screening_professional.setBackgroundResource(AppUtils.getViewColorResources());
        chooseProfessional_customSearch = (CustomSearch) findViewById(R.id.chooseProfessional_customSearch);
        chooseProfessional_customSearch.setHint("请输入专业名称或专业代码");
        // Tapping the search box reloads from page 1, sending the box's current text as the query.
        chooseProfessional_customSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getSpecialityList(false, AppUtils.listToString(AppConfig.checkedLevelList),
                        AppUtils.listToString(AppConfig.checkedProfessionalTypeList));
            }
        });
        chooseProfessional_list = (PullToRefreshListView) findViewById(R.id.chooseProfessional_list);
        // BOTH enables both gestures: pulling down reloads page 1 and pulling up appends the next
        // page.
        chooseProfessional_list.setMode(PullToRefreshBase.Mode.BOTH);
        chooseProfessional_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(true).execute();
            }
        });
        ListView actualListView = chooseProfessional_list.getRefreshableView();
        chooseProfessionalAdapter = new ChooseProfessionalAdapter(this, entities, chooseProfessional_list);
        actualListView.setAdapter(chooseProfessionalAdapter);
    }

    /**
     * Does no work off the main thread: doInBackground returns an empty array at once, and
     * onPostExecute, which runs on the UI thread after the refresh callback has returned, starts
     * the page-1 or next-page request.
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
        protected void onPostExecute(String[] result) {
            if (!isMore) {
                getSpecialityList(false, AppUtils.listToString(AppConfig.checkedLevelList),
                        AppUtils.listToString(AppConfig.checkedProfessionalTypeList));
            } else {
                getSpecialityList(true, AppUtils.listToString(AppConfig.checkedLevelList),
                        AppUtils.listToString(AppConfig.checkedProfessionalTypeList));
            }
            super.onPostExecute(result);
        }
    }

    private void getSpecialityList(final boolean isMore, final String levelList, final String professionalTypeList) {
        String strURL = AppUtils.getURL(context);
        // Page to ask for: a pull up with pageIndex 3 asks for 4, any other caller asks for 1. A
        // page-1 success also clears entities, so pageIndex and the list restart together.
        final int requestPage = isMore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("选专业列表=" + response);
                    Gson gson = new Gson();
                    ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
                    // The server message is toasted whether or not the call succeeded.
                    AppUtils.showToastMessage(ChooseProfessionalActivity.this, json.getMessage());
                    if (json.isSuccess()) {
                        pageIndex = requestPage;
                        if (!isMore) {
                            entities.clear();
                        }
                        entities.addAll(json.getData());
                        chooseProfessionalAdapter.notifyDataSetChanged();
                    } else {
                        handleJsonCode(json);// 处理返回码
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after a success, a server failure or a parse exception, so the pull
                // indicator stops once any response arrives.
                chooseProfessional_list.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(ChooseProfessionalActivity.this,
                        getResources().getString(R.string.network_error_toast));
                // A network failure leaves pageIndex and the list unchanged and also stops the
                // refresh indicator.
                chooseProfessional_list.onRefreshComplete();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(ChooseProfessionalActivity.this);
                map.put("action", GET_SpecialityList);
                // pageIndex moves only when a page arrives, so a failed page is asked for again.
                // Text typed into the search box narrows the query. An empty box sends an empty
                // queryText.
                map.put("queryText", chooseProfessional_customSearch.getSearchText());
                map.put("pageIndex", requestPage + "");
                // Selections go as the strings AppUtils.listToString built from the AppConfig
                // lists when this request was created.
                map.put("speciality", professionalTypeList);
                map.put("educationalBackgroundLevel", levelList);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(GET_SpecialityList);
        // Cancelling by tag before adding means only the newest list request delivers a response;
        // a pull up still in flight when a pull down starts will not append its page to the fresh
        // list.
        MyApplication.getHttpQueues().cancelAll(GET_SpecialityList);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    private void getSpecialityQueryCondition() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("筛选内容=" + response);
                    Gson gson = new Gson();
                    ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
                    AppUtils.showToastMessage(ChooseProfessionalActivity.this, json.getMessage());
                    if (json.isSuccess()) {
                        moreEntities.clear();
                        moreEntities.addAll(json.getData());
                        // The filter bar is only made visible when at least one option arrived; an
                        // empty result leaves its visibility as the layout set it.
                        if (moreEntities.size() > 0) {
                            professional_shaixuan.setVisibility(View.VISIBLE);
                        }
                    } else {
                        handleJsonCode(json);// 处理返回码
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Also stops the list's refresh indicator, even though a pull does not start this
                // request.
                chooseProfessional_list.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            // Network errors here are ignored, leaving the filter bar as it is, with no message.
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(ChooseProfessionalActivity.this);
                map.put("action", GET_SpecialityQueryCondition);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(GET_SpecialityQueryCondition);
        MyApplication.getHttpQueues().cancelAll(GET_SpecialityQueryCondition);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        // Goes on only when the base class's click check passes.
        if (super.click()) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.professional_shaixuan:
                    intent = new Intent(this, PopUpActivity.class);
                    intent.putExtra("type", 2);
                    // moreEntities is an ArrayList, so the cast to Serializable holds and the
                    // options travel as an intent extra alongside type 2.
                    intent.putExtra("entity", (Serializable) moreEntities);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public void onRightClick() {
        // Hiding the box also empties its text, so later reloads send an empty queryText; the box
        // shows empty when it is opened again.
        if (chooseProfessional_customSearch.getVisibility() == View.VISIBLE) {
            chooseProfessional_customSearch.setVisibility(View.GONE);
            chooseProfessional_customSearch.setSearchText("");
        } else {
            chooseProfessional_customSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        // The selection and index lists live in AppConfig and outlive this screen, so they are
        // emptied before the activity closes, including lists this screen never sends.
        AppConfig.checkedRegionList.clear();
        AppConfig.checkedTypeList.clear();
        AppConfig.checkedLevelList.clear();
        AppConfig.checkedPubliceList.clear();
        AppConfig.checkedProfessionalTypeList.clear();
        AppConfig.checkedNatureList.clear();

        AppConfig.regionIndexList.clear();
        AppConfig.publiceIndexList.clear();
        AppConfig.typeIndexList.clear();
        AppConfig.levelIndexList.clear();
        AppConfig.professionalTypeIndexList.clear();
        AppConfig.natureIndexList.clear();
        super.finish();
    }
}
