/*
 * Lists the universities the user has marked as favourites in a paged pull-to-refresh list,
 * filtered by the region, type, nature and public-status selections kept in AppConfig. The type
 * extra chooses what a tap does: 1 writes the tapped university's code into
 * AppConfig.simulationEntity and closes, any other value opens that university's details. Loads
 * come from onResume, the empty-state layout and the two pull gestures, and all go through
 * getUniversityList. It posts the getUniversityList action with isOnlyShowMyFavorite set to true
 * and fills the shared entities list. The title bar's Add button opens ChooseUniversityActivity so
 * more universities can be picked.
 */
package com.ralteto.flygaokao.my;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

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
import com.ralteto.flygaokao.exam.chooseUniversity.ChooseUniversityActivity;
import com.ralteto.flygaokao.exam.chooseUniversity.UniversityDetailsActivity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.my.Adapter.MyVolunteerAdapter;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的志愿列表
 */

public class MyVolunteer extends SecondActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private CustomTitleBarBackControl titleBarBackControl;//标题栏
    /**
     * Pull-to-refresh list whose inner ListView shows entities through myVolunteerAdapter.
     */
    private PullToRefreshListView mMyVounteer_Show;
    private FrameLayout null_layout;
    /**
     * The list handed to the adapter; replies change it in place and then notify the adapter.
     */
    private List<InformationEntity> entities = new ArrayList<InformationEntity>();
    private MyVolunteerAdapter myVolunteerAdapter;
    /**
     * Used both as the action parameter and as the Volley tag that cancels earlier list requests.
     */
    private final String GET_UniversityList = "getUniversityList";
    /**
     * Last page loaded successfully; a load-more asks for the page after it.
     */
    private int pageIndex = 1;
    private boolean isFirst = true;
    /**
     * Together with daxue, an index into AppConfig.simulationEntity used only when type is 1; 100
     * is the value kept when the extra is absent.
     */
    private int pici = 100;//批次标识
    private int daxue = 100;//大学标识
    private int zhuanye = 100;//专业表识
    private int type = 0;//0 、为默认列表形式显示，1：为选择大学形式进来的

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Setting the layout before super.onCreate lets the base onCreate run with the views
        // already inflated.
        setContentView(R.layout.activity_myvolunteer);
        super.onCreate(savedInstanceState);

        // Extras are read before initView because the adapter built there takes type.
        pici = getIntent().getIntExtra("pici", 100);
        daxue = getIntent().getIntExtra("daxue", 100);
        zhuanye = getIntent().getIntExtra("zhuanye", 100);
        type = getIntent().getIntExtra("type", 0);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume shows the progress dialog and loads page 1 with the filters currently
        // selected in AppConfig.
        if (isFirst) {
            dialogCount = 1;
            showCustomProgrssDialog("努力加载中...");
            getUniversityList(false,
                    AppUtils.listToString(AppConfig.checkedRegionList),//地区
                    AppUtils.listToString(AppConfig.checkedTypeList),//类型
                    AppUtils.listToString(AppConfig.checkedNatureList),//属性
                    AppUtils.listToString(AppConfig.checkedPubliceList));//是否公办
        } else {
            // Otherwise a reload happens only when AppConfig.isPopUpClick is set; clearing it
            // afterwards stops the next resume from loading again.
            if (AppConfig.isPopUpClick) {
                dialogCount = 1;
                showCustomProgrssDialog("努力加载中...");
                getUniversityList(false,
                        AppUtils.listToString(AppConfig.checkedRegionList),//地区
                        AppUtils.listToString(AppConfig.checkedTypeList),//类型
                        AppUtils.listToString(AppConfig.checkedNatureList),//属性
                        AppUtils.listToString(AppConfig.checkedPubliceList));//是否公办
                AppConfig.isPopUpClick = false;
            }
        }
    }

    /**
     * 页面初始化
     */
    private void initView() {
        // A null or empty title extra falls back to the fixed notebook title.
        String strTitle = getIntent().getStringExtra("title");
        if (strTitle == null || strTitle.length() == 0) {
            strTitle = "志愿记事本";
        }
        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.myVolunteer_titleBar);
        titleBarBackControl.setTitleBackTextViewText(strTitle);
        titleBarBackControl.setOnTitleBarBackListenClick(this);

        // The button is inflated with no parent and then placed in the title bar's right-hand
        // group.
        Button sure_Button = (Button) getLayoutInflater().inflate(R.layout.right_btn, null);
        sure_Button.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                // The empty string extra is passed under the key string.
                Intent intent = new Intent(MyVolunteer.this, ChooseUniversityActivity.class);
                intent.putExtra("string", "");
                MyVolunteer.this.startActivity(intent);
            }
        });
        sure_Button.setText("添加");
        titleBarBackControl.addRightGroupView(sure_Button);//加到右边的按钮区域

        null_layout = (FrameLayout) findViewById(R.id.null_layout);
        null_layout.setOnClickListener(this);

        mMyVounteer_Show = (PullToRefreshListView) findViewById(R.id.MyVounteer_Show);
        mMyVounteer_Show.setOnItemClickListener(this);

        // BOTH allows pull down to reload page 1 and pull up to fetch the next page.
        mMyVounteer_Show.setMode(PullToRefreshBase.Mode.BOTH);
        mMyVounteer_Show.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // GetDataTask has no background work, so the load starts from its onPostExecute on
                // the UI thread.
                new GetDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(true).execute();
            }
        });
        ListView actualListView = mMyVounteer_Show.getRefreshableView();
        // type is passed on so the adapter can tell the two uses of this list apart.
        myVolunteerAdapter = new MyVolunteerAdapter(MyVolunteer.this, entities, type);
        actualListView.setAdapter(myVolunteerAdapter);
    }


    /**
     * 获取我的志愿列表
     */
    private void getUniversityList(final boolean isMore, final String areaID, final String universityType, final String universityProperty, final String isPublic) {
        final String strURL = AppUtils.getURL(context);
        // With pageIndex at 2, a load-more asks for page 3 and a refresh for page 1; pageIndex
        // only takes that value once the reply succeeds.
        final int requestPage;
        if (!isMore) {
            requestPage = 1;
        } else {
            requestPage = pageIndex + 1;
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("我收藏的大学列表=" + response);
                            Gson gson = new Gson();
                            ExamNewsJson examNewsJson = gson.fromJson(response, ExamNewsJson.class);
                            // No message is toasted here; a reply that is not a success leaves the
                            // rows and pageIndex as they were.
                            if (examNewsJson.isSuccess()) {
                                pageIndex = requestPage;
                                // A page-1 reply replaces the rows, a load-more reply appends
                                // them.
                                if (!isMore) {
                                    entities.clear();
                                }
                                entities.addAll(examNewsJson.getData());
                                myVolunteerAdapter.notifyDataSetChanged();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Decided after each reply, so an empty first page shows the tappable
                        // empty-state layout.
                        if (entities.size() < 1) {
                            null_layout.setVisibility(View.VISIBLE);

                        } else {
                            null_layout.setVisibility(View.GONE);

                        }
                        mMyVounteer_Show.onRefreshComplete();
                        // Closes the dialog opened in onResume; pull-triggered loads call it too
                        // even though they opened none.
                        hideCustomProgressDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(MyVolunteer.this, getResources().getString(R.string.network_error_toast));
                if (entities.size() < 1) {
                    null_layout.setVisibility(View.VISIBLE);

                } else {
                    null_layout.setVisibility(View.GONE);

                }
                mMyVounteer_Show.onRefreshComplete();
                hideCustomProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(MyVolunteer.this);
                params.put("action", GET_UniversityList);
                // queryText is sent empty, so the list is narrowed only by the four filters and
                // the favourites flag.
                params.put("queryText", "");//查询
                params.put("pageIndex", requestPage + "");//页码
                // The four filter values are the AppConfig selection lists joined by
                // AppUtils.listToString when the load was started.
                params.put("provinceID", areaID);//区域
                params.put("universityType", universityType);//类型
                params.put("universityProperty", universityProperty);//属性
                params.put("isPublic", isPublic);//是否公办
                params.put("isOnlyShowMyFavorite", "true");//只显示收藏
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };
        // Cancelling by tag before adding means only the newest list request's listeners are
        // called.
        stringRequest.setTag(GET_UniversityList);
        MyApplication.getHttpQueues().cancelAll(GET_UniversityList);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        if (!super.click()) {
            return;
        }
        switch (v.getId()) {
            case R.id.null_layout://网络无数据
                // Tapping the empty-state layout retries page 1 with the current filters.
                getUniversityList(false,
                        AppUtils.listToString(AppConfig.checkedRegionList),//地区
                        AppUtils.listToString(AppConfig.checkedTypeList),//类型
                        AppUtils.listToString(AppConfig.checkedNatureList),//属性
                        AppUtils.listToString(AppConfig.checkedPubliceList));//是否公办
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is shifted down by one before indexing entities, so list position 1
        // reads entities index 0.
        position = position - 1;
        // finish() then returns to the screen that asked for a choice.
        if (type == 1) {
            // pici and daxue from the intent pick the slot in the nested simulation data, and the
            // tapped university's code is stored there.
            AppConfig.simulationEntity.getPici().get(pici).getDaxue().get(daxue)
                    .setDaxueCode(entities.get(position).getCode());
            finish();
        } else {
            Intent intent = new Intent();
            // The tapped row's param value is the only extra the details screen receives.
            intent.putExtra("param", entities.get(position).getParam());
            intent.setClass(this, UniversityDetailsActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Defers a load to the UI thread; isMore picks a page-1 reload or a next-page fetch.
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
                // Filters are read from AppConfig when the task finishes, so a change made since
                // the pull started is used.
                getUniversityList(false,
                        AppUtils.listToString(AppConfig.checkedRegionList),//地区
                        AppUtils.listToString(AppConfig.checkedTypeList),//类型
                        AppUtils.listToString(AppConfig.checkedNatureList),//属性
                        AppUtils.listToString(AppConfig.checkedPubliceList));//是否公办
            } else {
                getUniversityList(true,
                        AppUtils.listToString(AppConfig.checkedRegionList),//地区
                        AppUtils.listToString(AppConfig.checkedTypeList),//类型
                        AppUtils.listToString(AppConfig.checkedNatureList),//属性
                        AppUtils.listToString(AppConfig.checkedPubliceList));//是否公办
            }
            super.onPostExecute(result);
        }
    }
}
