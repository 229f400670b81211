/*
 * Shows a paged, filterable list of universities loaded from the server, with pull-down to reload
 * and pull-up to load the next page. Filter choices sit in static lists on AppConfig; onCreate
 * seeds them from the launch intent, and getUniversityList turns them into request parameters. The
 * filter options come from a separate query-condition request and are handed to PopUpActivity when
 * the filter bar is tapped. onResume loads both requests on first show and reloads the list after
 * AppConfig.isPopUpClick is set. finish empties the shared filter lists so they do not carry over
 * to the next screen that reads them.
 */
package com.ralteto.flygaokao.exam.informationService.CollegeCounseling;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ralteto.flygaokao.exam.adapter.ChooseUniversityAdapter;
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
 * 院校咨询
 */
public class CollegeCounselingActivity extends SecondActivity implements View.OnClickListener {
    /**
     * Public so a subclass can change the title bar, as CollegeCounselingActivityForMain does when
     * it hides it.
     */
    public CustomTitleBarBackControl customTitleBarBackControl;

    private PullToRefreshListView chooseUniversity_list;
    private ChooseUniversityAdapter chooseUniversityAdapter;
    private LinearLayout chooseUniversity_shaixuan;  //筛选布局
    private TextView screening_school;

    private CustomSearch chooseUniversity_customSearch;

    /**
     * The adapter holds this same list object, so it must be changed in place with clear/addAll
     * and never reassigned, or the list view would stop seeing updates.
     */
    private List<InformationEntity> entities = new ArrayList<InformationEntity>();   //定义初始化集合
    /**
     * Filter options from the query-condition request, passed whole to PopUpActivity as the
     * "entity" extra.
     */
    private List<InformationEntity> moreEntities = new ArrayList<InformationEntity>();
    /**
     * Serves as both the server "action" value and the Volley tag that cancelAll uses.
     */
    private final String GET_UniversityList = "getUniversityList";  //获取大学列表(条件查询)
    private final String GET_UniversityQueryCondition = "getUniversityQueryCondition";  //大学查询条件

    /**
     * Page last received. It is reset to 1 for a fresh load and goes up by one for each
     * load-more.
     */
    private int pageIndex = 1;
    /**
     * Raw default filter string from the "string" intent extra, split by AppUtils.stringTolIST
     * into label/value pairs.
     */
    private String params = "";
    private List<String> paramList = new ArrayList<String>();
    /**
     * Separates the first onResume, which also fetches the filter options, from later ones, which
     * only reload the list after a filter change.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the superclass onCreate runs, so whatever SecondActivity does
        // there already has this content view in place.
        setContentView(R.layout.chooseuniversity_layout);
        super.onCreate(savedInstanceState);

        initView(); //初始化view

        params = getIntent().getStringExtra("string");  //获取默认参数
        // A missing extra gives null; it is turned into "" so the stringTolIST call below always
        // gets a string.
        if (TextUtils.isEmpty(params)){
            params = "";
        }
        // A single element cannot form a label/value pair, so filters are only seeded when the
        // split gives more than one element.
        if (AppUtils.stringTolIST(params).size() > 1){  //如果默认参数有多个
            paramList = AppUtils.stringTolIST(params);
            for (int i = 0; i < paramList.size(); i++) {
                // Each label is matched on its own, and the element after it is taken as its
                // value. For example ["地区","A","院校类型","B"] adds "A" to checkedRegionList and "B"
                // to checkedNatureList. The i + 1 bound skips a label that comes last with no
                // value.
                if (paramList.get(i).equals("地区") && (i + 1) < paramList.size()){
                    AppConfig.checkedRegionList.add(paramList.get(i + 1));
                }
                if (paramList.get(i).equals("院校级别") && (i + 1) < paramList.size()){
                    AppConfig.checkedTypeList.add(paramList.get(i + 1));
                }
                if (paramList.get(i).equals("院校类型") && (i + 1) < paramList.size()){
                    AppConfig.checkedNatureList.add(paramList.get(i + 1));
                }
                if (paramList.get(i).equals("办学类型") && (i + 1) < paramList.size()){
                    AppConfig.checkedPubliceList.add(paramList.get(i + 1));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst){
            // Two requests start here, and each of their callbacks calls finishLoading once.
            // Below, only one request starts, so the count is 1.
            dialogCount = 2;
            startLoading();
            getUniversityList(false, AppUtils.listToString(AppConfig.checkedRegionList), AppUtils.listToString(AppConfig.checkedTypeList),
            AppUtils.listToString(AppConfig.checkedNatureList), AppUtils.listToString(AppConfig.checkedPubliceList));  //获取大学列表(条件查询)
            getUniversityQueryCondition();  //大学查询条件
            isFirst = false;
        } else if (AppConfig.isPopUpClick) {
            AppConfig.isPopUpClick = false;
            dialogCount = 1;
            startLoading();
            getUniversityList(false, AppUtils.listToString(AppConfig.checkedRegionList), AppUtils.listToString(AppConfig.checkedTypeList),
                    AppUtils.listToString(AppConfig.checkedNatureList), AppUtils.listToString(AppConfig.checkedPubliceList));  //获取大学列表(条件查询)
        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initView(){
        //界面标题
        String strTitle = getIntent().getStringExtra("title");  //获取标题
        // Falls back to the collegeCounseling string when the caller passes no title or an empty
        // one.
        if (strTitle == null || strTitle.length() == 0) {
            strTitle = getResources().getString(R.string.collegeCounseling);
        }
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.chooseUniversity_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(strTitle);  //设置中间标题
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);   //添加监听

        //顶部搜索框
        customTitleBarBackControl.setTitleBackTextViewRightVisible(View.VISIBLE);
        chooseUniversity_customSearch = (CustomSearch) findViewById(R.id.chooseUniversity_customSearch);
        chooseUniversity_customSearch.setHint("请输入院校名称或院校代码");
        // Tapping the search box reloads from page 1 with the current text and filters, replacing
        // whatever pages are loaded.
        chooseUniversity_customSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUniversityList(false, AppUtils.listToString(AppConfig.checkedRegionList), AppUtils.listToString(AppConfig.checkedTypeList),
                        AppUtils.listToString(AppConfig.checkedNatureList), AppUtils.listToString(AppConfig.checkedPubliceList));  //获取大学列表(条件查询)
            }
        });

        chooseUniversity_shaixuan = (LinearLayout) findViewById(R.id.chooseUniversity_shaixuan);
        chooseUniversity_shaixuan.setOnClickListener(this);

        screening_school = (TextView) findViewById(R.id.screening_school);
        screening_school.setBackgroundResource(AppUtils.getViewColorResources());   //设置背景

        //PullToRefreshListView
        chooseUniversity_list = (PullToRefreshListView) findViewById(R.id.chooseUniversity_list);
        // BOTH enables pull-down (GetDataTask(false), reload page 1) and pull-up
        // (GetDataTask(true), next page) on the same list.
        chooseUniversity_list.setMode(PullToRefreshBase.Mode.BOTH);
        chooseUniversity_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(true).execute();
            }
        });
        ListView actualListView = chooseUniversity_list.getRefreshableView();
        chooseUniversityAdapter = new ChooseUniversityAdapter(this, entities, chooseUniversity_list, 2);
        actualListView.setAdapter(chooseUniversityAdapter);
    }


    /**
     * 获取大学列表(条件查询)
     *
     */
    private void getUniversityList(final boolean isMore, final String areaID,
                                   final String universityType, final String universityProperty, final String isPublic) {
        String strURL = AppUtils.getURL(context);
        // The page is fixed when the call is made. With pageIndex 3, a load-more asks for 4, and
        // pageIndex only becomes 4 when a successful reply arrives. A failed load-more leaves it
        // at 3, so the next pull-up asks for 4 again.
        final int requestPage = isMore ? pageIndex + 1 : 1;

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("挑大学列表=" + response);
                    Gson gson = new Gson();
                    ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
                    if (json.isSuccess()) {
                        pageIndex = requestPage;
                        // A fresh load replaces the rows; a load-more appends the new page after
                        // the rows already shown.
                        if (!isMore) {
                            entities.clear();
                        }
                        entities.addAll(json.getData());
                        chooseUniversityAdapter.notifyDataSetChanged();
                    } else {
                        handleJsonCode(json);
                    }
                    // The server message is toasted after both success and failure replies.
                    AppUtils.showToastMessage(CollegeCounselingActivity.this, json.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so the pull indicator and loading state end even when
                // parsing throws, for example on a null or malformed reply.
                chooseUniversity_list.onRefreshComplete();
                finishLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failure leaves entities and pageIndex unchanged; it only reports the
                // error and ends the refresh and loading states.
                ToastMessage.getInstance().showToast(CollegeCounselingActivity.this,
                        getResources().getString(R.string.network_error_toast));
                chooseUniversity_list.onRefreshComplete();
                finishLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(CollegeCounselingActivity.this);
                // 添加相应的参数
                params.put("action", GET_UniversityList);
                // pageIndex changes when the page arrives, not when Volley builds the request body.
                // Empty while the search box is hidden, because onRightClick clears it when
                // hiding.
                params.put("queryText", chooseUniversity_customSearch.getSearchText());   //关键字查询
                params.put("pageIndex", requestPage + "");
                // The arguments arrive in the order region, type, nature, public, so
                // checkedTypeList is sent as "universityLevel" and checkedNatureList as
                // "universityType", matching the 院校级别 and 院校类型 labels parsed in onCreate.
                params.put("provinceID", areaID);
                params.put("universityLevel", universityType);
                params.put("universityType", universityProperty);
                params.put("isPublic", isPublic);

                AppUtils.printUrlWithParams(params, context); // 打印参数
                return params;
            }
        };
        stringRequest.setTag(GET_UniversityList);
        // Cancelling by tag before adding keeps at most one list request of this kind queued. A
        // pending load-more is dropped when a reload starts, and Volley does not deliver callbacks
        // for cancelled requests.
        MyApplication.getHttpQueues().cancelAll(GET_UniversityList);
        MyApplication.getHttpQueues().add(stringRequest);
    }


    /**
     * 大学查询条件
     */
    private void getUniversityQueryCondition(){
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("筛选内容=" + response);

                    Gson gson = new Gson();
                    ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
                    if (json.isSuccess()) {
                        moreEntities.clear();
                        moreEntities.addAll(json.getData());
                        // The filter bar is only made visible when there is at least one option to
                        // offer.
                        if (moreEntities.size() > 0){
                            chooseUniversity_shaixuan.setVisibility(View.VISIBLE);
                        }
                    } else {
                        handleJsonCode(json);
                    }
                    AppUtils.showToastMessage(CollegeCounselingActivity.this, json.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                chooseUniversity_list.onRefreshComplete();
                finishLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Unlike the list request, a failure here shows no toast and only releases its
                // share of the loading state.
                finishLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(CollegeCounselingActivity.this);
                // 添加相应的参数
                params.put("action", GET_UniversityQueryCondition);

                AppUtils.printUrlWithParams(params, context); // 打印参数
                return params;
            }
        };
        stringRequest.setTag(GET_UniversityQueryCondition);
        MyApplication.getHttpQueues().cancelAll(GET_UniversityQueryCondition);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        // The click is acted on only when the superclass click() check returns true.
        if (super.click()) {
            switch (v.getId()) {
                case R.id.chooseUniversity_shaixuan:
                    Intent intent = new Intent(this, PopUpActivity.class);
                    intent.putExtra("type",1);
                    // The field is created as an ArrayList, which is Serializable, so the cast
                    // succeeds and the options can travel as an intent extra.
                    intent.putExtra("entity", (Serializable)moreEntities);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onRightClick() {    //点击右侧输入搜索事件
        // Hiding the box also clears its text, so later requests stop filtering by keyword.
        if (chooseUniversity_customSearch.getVisibility() == View.VISIBLE){
            chooseUniversity_customSearch.setVisibility(View.GONE);
            chooseUniversity_customSearch.setSearchText("");
        }else {
            chooseUniversity_customSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        // These lists are static and outlive this activity, so every filter and index list is
        // emptied here, including ones this screen never fills.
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

    /**
     * doInBackground does no work; the task only exists to start getUniversityList from
     * onPostExecute on the UI thread once a pull gesture fires.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        private boolean isMore = false;

        public GetDataTask(boolean isMore) {
            this.isMore = isMore;
        }

        @Override
        protected String[] doInBackground(Void... arg0) {

            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Pull-down reloads page 1 and pull-up requests the page after pageIndex, both with
            // the current filters.
            if (!isMore){
                getUniversityList(false, AppUtils.listToString(AppConfig.checkedRegionList), AppUtils.listToString(AppConfig.checkedTypeList),
                        AppUtils.listToString(AppConfig.checkedNatureList), AppUtils.listToString(AppConfig.checkedPubliceList));  //获取大学列表(条件查询)

            }else {
                getUniversityList(true, AppUtils.listToString(AppConfig.checkedRegionList), AppUtils.listToString(AppConfig.checkedTypeList),
                        AppUtils.listToString(AppConfig.checkedNatureList), AppUtils.listToString(AppConfig.checkedPubliceList));  //获取大学列表(条件查询)

            }
            super.onPostExecute(result);
        }
    }
}
