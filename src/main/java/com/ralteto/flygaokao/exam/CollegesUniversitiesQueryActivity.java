/*
 * Shows a searchable, filterable, paged list of universities and lets the user pick one for a
 * comparison slot. Filter choices live in static lists in AppConfig. Each list request joins them
 * with AppUtils.listToString and posts them with the search text and a page number, and a
 * successful response either replaces entities or is appended to it before the adapter is told to
 * refresh. The first resume also fetches the filter options into moreEntities, which the filter
 * button passes to PopUpActivity. Picking a row writes its title and item ID into AppConfig, opens
 * the comparison screen and finishes, and finish clears all shared filter state.
 */
package com.ralteto.flygaokao.exam;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

public class CollegesUniversitiesQueryActivity extends SecondActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private CustomTitleBarBackControl customTitleBarBackControl;
    private CustomSearch chooseUniversity_customSearch;
    private LinearLayout chooseUniversity_shaixuan;
    private PullToRefreshListView chooseUniversity_list;
    private ChooseUniversityAdapter chooseUniversityAdapter;
    /**
     * Rows behind the adapter. A successful fresh load clears them and a successful append adds to
     * them, both inside the Volley listener on the main thread.
     */
    private List<InformationEntity> entities = new ArrayList<InformationEntity>();
    /**
     * Filter options from getUniversityQueryCondition, not list rows; the filter button passes
     * them whole to PopUpActivity.
     */
    private List<InformationEntity> moreEntities = new ArrayList<InformationEntity>();//更多数据
    private TextView screening_school;
    /**
     * Volley tags. Each request cancels pending requests with its own tag before it is queued, so
     * the two kinds never cancel each other.
     */
    private final String GET_UniversityList = "getUniversityList";
    private final String GET_UniversityQueryCondition = "getUniversityQueryCondition";
    /**
     * 1-based page number. It is reset to 1 for a fresh load and raised by one for each append,
     * and only when that page has arrived.
     */
    private int pageIndex = 1;
    /**
     * True until the first onResume has started the initial loads; later resumes reload only when
     * a filter was applied.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.chooseuniversity_layout);
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            // Two requests start below, and the listeners of each call finishLoading on success,
            // parse failure and network error alike, so the count matches those two completions.
            dialogCount = 2;
            startLoading();
            getUniversityList(false, AppUtils.listToString(AppConfig.checkedRegionList),
                    AppUtils.listToString(AppConfig.checkedTypeList),
                    AppUtils.listToString(AppConfig.checkedNatureList),
                    AppUtils.listToString(AppConfig.checkedPubliceList));
            getUniversityQueryCondition();
            isFirst = false;
        } else {
            // The flag is cleared before reloading, so returning again without a new filter choice
            // does not repeat the request; the reload starts again from page 1.
            if (AppConfig.isPopUpClick) {
                AppConfig.isPopUpClick = false;
                getUniversityList(false, AppUtils.listToString(AppConfig.checkedRegionList),
                        AppUtils.listToString(AppConfig.checkedTypeList),
                        AppUtils.listToString(AppConfig.checkedNatureList),
                        AppUtils.listToString(AppConfig.checkedPubliceList));
            }
        }
    }

    private void initView() {

        chooseUniversity_customSearch = (CustomSearch) findViewById(R.id.chooseUniversity_customSearch);
        chooseUniversity_customSearch.setHint("请输入院校名称或院校代码");
        // Search runs as a fresh load. The typed text is not passed here but read in getParams
        // when the request body is built.
        chooseUniversity_customSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUniversityList(false, AppUtils.listToString(AppConfig.checkedRegionList),
                        AppUtils.listToString(AppConfig.checkedTypeList),
                        AppUtils.listToString(AppConfig.checkedNatureList),
                        AppUtils.listToString(AppConfig.checkedPubliceList));
            }
        });
        chooseUniversity_shaixuan = (LinearLayout) findViewById(R.id.chooseUniversity_shaixuan);//筛选
        chooseUniversity_shaixuan.setOnClickListener(this);//筛选

        screening_school = (TextView) findViewById(R.id.screening_school);
        screening_school.setBackgroundResource(AppUtils.getViewColorResources());

        chooseUniversity_list = (PullToRefreshListView) findViewById(R.id.chooseUniversity_list);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which appends the next page.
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
        chooseUniversityAdapter = new ChooseUniversityAdapter(this, entities, chooseUniversity_list, 4);
        actualListView.setAdapter(chooseUniversityAdapter);
        chooseUniversity_list.setOnItemClickListener(this);
    }

    /**
     * Does no background work: doInBackground returns an empty array at once, and onPostExecute,
     * which runs on the main thread, starts the Volley request.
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
                getUniversityList(false, AppUtils.listToString(AppConfig.checkedRegionList),
                        AppUtils.listToString(AppConfig.checkedTypeList),
                        AppUtils.listToString(AppConfig.checkedNatureList),
                        AppUtils.listToString(AppConfig.checkedPubliceList));
            } else {
                getUniversityList(true, AppUtils.listToString(AppConfig.checkedRegionList),
                        AppUtils.listToString(AppConfig.checkedTypeList),
                        AppUtils.listToString(AppConfig.checkedNatureList),
                        AppUtils.listToString(AppConfig.checkedPubliceList));
            }
            super.onPostExecute(result);
        }
    }

    private void getUniversityList(final boolean isMore, final String areaID, final String universityType,
                                   final String universityProperty, final String isPublic) {
        String strURL = AppUtils.getURL(context);
        // Fixed when the request is built, from the last page received. Example: with pageIndex 3
        // an append asks for 4 and a fresh load asks for 1; pageIndex itself changes only in
        // onResponse.
        final int requestPage = isMore ? pageIndex + 1 : 1;
        StringRequest stringRequest = null;

        stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("挑大学列表=" + response);
                    Gson gson = new Gson();
                    ExamNewsJson examNewsJson = gson.fromJson(response, ExamNewsJson.class);
                    // On an unsuccessful or unparsable response, entities and pageIndex stay as
                    // they were, so the next pull-up asks for the same page again.
                    if (examNewsJson.isSuccess()) {
                        pageIndex = requestPage;
                        if (!isMore) {
                            // Cleared only after a successful fresh response, so the old rows stay
                            // visible while the request is in flight and after a failure.
                            entities.clear();
                        }
                        entities.addAll(examNewsJson.getData());
                        chooseUniversityAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try block on every response, so the pull indicator and loading
                // state are released even when parsing throws.
                chooseUniversity_list.onRefreshComplete();
                finishLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only show a toast and release the UI; rows and pageIndex are left
                // untouched.
                ToastMessage.getInstance().showToast(CollegesUniversitiesQueryActivity.this, getResources().getString(R.string.network_error_toast));
                chooseUniversity_list.onRefreshComplete();
                finishLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body, so the search text is read
                // at that moment, not when getUniversityList was called.
                Map<String, String> params = AppUtils.getDefaultParams(CollegesUniversitiesQueryActivity.this);
                params.put("action", "getUniversityList");
                // The page number moves only when a page has arrived. Example: after a fresh load,
                // two pull-ups send pageIndex 2 and then 3, and any pull-down or search sends 1
                // again.
                params.put("queryText", chooseUniversity_customSearch.getSearchText());
                params.put("pageIndex", "" + requestPage);
                // Callers pass the filter strings in the order region, type, nature, public; type
                // goes out as universityLevel and nature as universityType.
                params.put("provinceID", areaID);
                params.put("universityLevel", universityType);
                params.put("universityType", universityProperty);
                params.put("isPublic", isPublic);

                AppUtils.printUrlWithParams(params, context);

                return params;
            }
        };
        stringRequest.setTag(GET_UniversityList);
        // Cancelling by tag first means a new search or pull drops any list request still pending,
        // and Volley delivers no response for a cancelled request.
        MyApplication.getHttpQueues().cancelAll(GET_UniversityList);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * Runs once, on the first resume. The filter button is made visible here only when at least
     * one option arrives.
     */
    private void getUniversityQueryCondition() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = null;

        stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("筛选内容=" + response);
                    Gson gson = new Gson();
                    ExamNewsJson examNewsJson = gson.fromJson(response, ExamNewsJson.class);
                    if (examNewsJson.isSuccess()) {
                        moreEntities.clear();
                        moreEntities.addAll(examNewsJson.getData());
                        if (moreEntities.size() > 0) {
                            chooseUniversity_shaixuan.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Calls finishLoading on every outcome, like the list request, so both loads
                // started in onResume report completion.
                chooseUniversity_list.onRefreshComplete();
                finishLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                chooseUniversity_list.onRefreshComplete();
                finishLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(CollegesUniversitiesQueryActivity.this);
                params.put("action", "getUniversityQueryCondition");

                AppUtils.printUrlWithParams(params, context);

                return params;
            }
        };
        stringRequest.setTag(GET_UniversityQueryCondition);
        MyApplication.getHttpQueues().cancelAll(GET_UniversityQueryCondition);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The caller's int extra chooses the slot: 1 fills the first university and 2 the second.
        // Any other value, including the default of 1000 when the extra is missing, fills neither
        // but still opens the comparison screen.
        if (getIntent().getIntExtra("int", 1000) == 1) {
            // Rows are read at position - 1, so list position 1 maps to entities.get(0).
            AppConfig.collegeonsOne = entities.get(position - 1).getTitle();
            AppConfig.collegeonsCodeOne = entities.get(position - 1).getItemID();
        } else if (getIntent().getIntExtra("int", 1000) == 2) {
            AppConfig.collegeonsTwo = entities.get(position - 1).getTitle();
            AppConfig.collegeonsCodeTwo = entities.get(position - 1).getItemID();
        }

        Intent intent = new Intent(CollegesUniversitiesQueryActivity.this, CollegesUniversitiesContrastActivity.class);
        startActivity(intent);
        // The overridden finish also runs here and clears the shared filter selections, so they do
        // not carry over.
        finish();
    }

    @Override
    public void onClick(View v) {
        // The filter screen opens only when super.click() returns true.
        if (super.click()) {
            switch (v.getId()) {

                case R.id.chooseUniversity_shaixuan:
                    Intent intent = new Intent(this, PopUpActivity.class);
                    intent.putExtra("type", 1);
                    // The options list is empty until getUniversityQueryCondition succeeds, but
                    // the button is made visible only after that.
                    intent.putExtra("entity", (Serializable) moreEntities);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public void onRightClick() {
        // Toggles the search box. Hiding it also empties the text, so later list requests send an
        // empty queryText, but hiding does not reload the list.
        if (chooseUniversity_customSearch.getVisibility() == View.VISIBLE) {
            chooseUniversity_customSearch.setVisibility(View.GONE);
            chooseUniversity_customSearch.setSearchText("");
        } else {
            chooseUniversity_customSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        // These checked and index lists are static in AppConfig and outlive this screen, so they
        // are emptied here, including the level and professional-type lists that this screen never
        // sends.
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
