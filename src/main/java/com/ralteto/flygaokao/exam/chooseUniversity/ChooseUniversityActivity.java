/*
 * Shows a paged, searchable list of universities fetched by POST requests through the shared
 * Volley queue. It filters them by three single-choice filters (region, speciality, type) held in
 * static AppConfig fields. Search text, filter popups, pull-to-refresh and the title bar toggle
 * all end in getUniversityList, which sends the current text, page and filter values, then
 * replaces or extends the entities list shown by ChooseUniversityAdapter. Each popup, built by
 * initPopWindow2 and addListView, fills its rows from its own request and writes the chosen filter
 * into AppConfig. It then clears the other two filters, sets AppConfig.isPopUpClick and dismisses;
 * the dismiss listener and onResume reload only when that flag is set.
 */
package com.ralteto.flygaokao.exam.chooseUniversity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.chooseAddress.Province;
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.exam.adapter.ChooseUniversityAdapter;
import com.ralteto.flygaokao.exam.adapter.Popuwindow_Adapter;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.json.PurposeJson;
import com.ralteto.flygaokao.lectureroom.bean.PurposeEntity;
import com.ralteto.flygaokao.lectureroom.bean.StudentReckon;
import com.ralteto.flygaokao.my.Entity.ProvinceEntity;
import com.ralteto.flygaokao.view.CustomSearch;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.FindTitleBarBackControl;
import com.ralteto.flygaokao.view.PopUpActivity;
import com.ralteto.flygaokao.view.ToastMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 挑大学
 */
public class ChooseUniversityActivity extends SecondActivity implements OnClickListener, OnItemClickListener {


    /**
     * Used both as the action value posted to the server and as the Volley tag, so cancelAll on it
     * drops only list requests and leaves the filter lookups running.
     */
    private final String GET_UniversityList = "getUniversityList";

    /**
     * Same double role for the query-condition request, whose response fills moreEntities.
     */
    private final String GET_UniversityQueryCondition = "getUniversityQueryCondition";

    private Context context;
    private ChooseUniversityAdapter chooseUniversityAdapter;
    private PullToRefreshListView chooseUniversity_list;
    /**
     * Backing list handed to ChooseUniversityAdapter in initView; code here only clears and
     * refills it in place and then notifies the adapter, never reassigning it, so the adapter
     * keeps seeing the current rows.
     */
    private List<InformationEntity> entities = new ArrayList<>();
    /**
     * Filled by getUniversityQueryCondition and passed whole to PopUpActivity when the shaixuan
     * button is tapped.
     */
    private List<InformationEntity> moreEntities = new ArrayList<>();
    /**
     * 1-based page number of the last page received, set when getUniversityList gets a page.
     */
    private int pageIndex = 1;
    private DisplayMetrics metric;
    /**
     * True until the first onResume, which always loads page 1; afterwards onResume reloads only
     * when AppConfig.isPopUpClick is set.
     */
    private boolean isFirst = true;
    private LinearLayout chooseUniversity_frame;
    private CustomSearch chooseUniversity_customSearch;
    private LinearLayout chooseUniversity_shaixuan;
    private ArrayList<Province> provinces = new ArrayList<>();
    private int width;
    /**
     * Screen height in pixels; each popup column is made height / 2 tall, e.g. 960 px on a 1920 px
     * screen.
     */
    private int height;
    private List<String> type = new ArrayList<>();
    private CustomTitleBarBackControl customTitleBarBackControl;
    private FindTitleBarBackControl findTitleBarBackControl;
    /**
     * Liner_layout is the filter bar: popups drop down beneath it and the right title button shows
     * or hides it.
     */
    private LinearLayout mLiner_region, mLiner_zhuanye, mLinear_leixing, Liner_layout;
    private ImageView img_zhuanye, img_leixing, img_quyu;
    private TextView txt_quyu, txt_zhuanye, txt_leixing;
    private StudentReckon student = new StudentReckon();
    private Dialog loadDialog;
    PopupWindow popupWindow;
    /**
     * Type options from the getYXXZQueryItem request; setTypeData turns them into data2 rows.
     */
    List<PurposeEntity> types = new ArrayList<>();
    /**
     * One adapter per speciality column in the popup: index 0 for the first level, index 1 for
     * rows loaded after a first-level pick. Rebuilt each time the speciality popup opens.
     */
    private List<Popuwindow_Adapter> adapters;
    /**
     * Row data for those columns, same indexes as adapters; each row map holds "name" for display
     * and "value" for the code sent on.
     */
    private List<List<Map<String, String>>> datas;
    private Popuwindow_Adapter adapter2;
    /**
     * Rows of the type popup; each map holds "name" for display and "key", which becomes
     * AppConfig.universityType.
     */
    private List<Map<String, String>> data2;
    ImageView tou_Image;
    private TextView screening_school;
    /**
     * Optional "string" extra; if it holds a number, the first successful list load opens the
     * filter popup with that index (0 region, 1 speciality, 2 type) and then empties it so the
     * popup opens once.
     */
    private String param = "";
    /**
     * "int" extra, 1000 when absent. 1000 gives the adapter mode 0; any other value is passed on
     * as the mode, and 4 also makes row taps post doYuanXiaoShouCang.
     */
    private int adapterType = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.new_chooseuniversity_layout);
        super.onCreate(savedInstanceState);
        // Without extras an empty Bundle is used, so getString yields null (treated as empty by
        // TextUtils.isEmpty) and getInt yields the 1000 default.
        Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        param = bundle.getString("string");
        adapterType = bundle.getInt("int", 1000);
        context = this;
        this.metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(this.metric);
        this.width = this.metric.widthPixels;
        this.height = this.metric.heightPixels;
        AppUtils.initShaiXuanTiaoJian();
        initView();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // The first resume always shows loading and fetches page 1; later resumes reload only if
        // something set AppConfig.isPopUpClick, and clear it so one change causes one reload.
        if (isFirst) {
            dialogCount = 1;
            startLoading();
            getUniversityList(false);
            isFirst = false;
        } else {
            if (AppConfig.isPopUpClick) {
                AppConfig.isPopUpClick = false;
                dialogCount = 1;
                startLoading();
                getUniversityList(false);
            }
        }
        // Runs on every resume so the three filter labels match AppConfig even when another screen
        // changed those values.
        initShaiXuanView();

    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initView() {
        // Shown by the no-data reload button and dismissed by both list callbacks.
        loadDialog = Util.createLoadingDialog(this, "请稍候...", true, 0);
        findTitleBarBackControl = (FindTitleBarBackControl) findViewById(R.id.chooseUniversity_find_titleBar);
        findTitleBarBackControl.setVisibility(View.VISIBLE);
        findTitleBarBackControl.setLeftBTNClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                close();
            }
        });
        findTitleBarBackControl.setRightBTNClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hiding the bar also drops every filter (empty IDs, 999 indexes meaning no row
                // chosen) and reloads, so the list never stays filtered by a bar that is not
                // visible.
                if (Liner_layout.getVisibility() == View.VISIBLE) {
                    Liner_layout.setVisibility(View.GONE);
                    AppConfig.provinceIDIdex = 999;
                    AppConfig.provinceID = "";
                    AppConfig.universityType = "";
                    AppConfig.universityTypeIdex = 999;
                    AppConfig.specialityID = "";
                    AppConfig.specialityIDIdex1 = 999;
                    AppConfig.specialityIDIdex2 = 999;
                    // The reload keeps the search text but asks for page 1 with no filters.
                    getUniversityList(false);
                } else {
                    Liner_layout.setVisibility(View.VISIBLE);
                }
                initShaiXuanView();
            }
        });

        // 搜索事件请求
        findTitleBarBackControl.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search key or an unspecified action both count as a search: filters are
                // cleared so the query text alone applies, then page 1 is loaded; returning true
                // consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    AppConfig.provinceIDIdex = 999;
                    AppConfig.provinceID = "";
                    AppConfig.universityType = "";
                    AppConfig.universityTypeIdex = 999;
                    AppConfig.specialityID = "";
                    AppConfig.specialityIDIdex1 = 999;
                    AppConfig.specialityIDIdex2 = 999;
                    initShaiXuanView();
                    getUniversityList(false);
                    return true;
                } else {
                    return false;
                }
            }
        });
        // 监听实时输入的内容
        findTitleBarBackControl.setTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit clears the filters, but only text of two or more characters triggers
                // a load: typing "a" does not query while "ab" does, and deleting down to one or
                // zero characters leaves the last result list in place.
                AppConfig.provinceIDIdex = 999;
                AppConfig.provinceID = "";
                AppConfig.universityType = "";
                AppConfig.universityTypeIdex = 999;
                AppConfig.specialityID = "";
                AppConfig.specialityIDIdex1 = 999;
                AppConfig.specialityIDIdex2 = 999;
                initShaiXuanView();
                if (findTitleBarBackControl.getFindText().length() >= 2) {
                    getUniversityList(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        Liner_layout = (LinearLayout) findViewById(R.id.Liner_layout);
        mLiner_region = (LinearLayout) findViewById(R.id.Liner_quyu);
        mLiner_region.setOnClickListener(this);
        mLiner_zhuanye = (LinearLayout) findViewById(R.id.Liner_zhuanye);
        mLiner_zhuanye.setOnClickListener(this);
        mLinear_leixing = (LinearLayout) findViewById(R.id.Linear_leixing);
        mLinear_leixing.setOnClickListener(this);
        txt_quyu = (TextView) findViewById(R.id.txt_quyu);
        txt_zhuanye = (TextView) findViewById(R.id.txt_zhuanye);
        txt_leixing = (TextView) findViewById(R.id.txt_leixing);
        img_quyu = (ImageView) findViewById(R.id.img_quyu);
        img_zhuanye = (ImageView) findViewById(R.id.img_zhuanye);
        img_leixing = (ImageView) findViewById(R.id.img_leixing);
        tou_Image = (ImageView) findViewById(R.id.tou_Image);
        chooseUniversity_frame = (LinearLayout) findViewById(R.id.chooseUniversity_frame);
        chooseUniversity_customSearch = (CustomSearch) findViewById(R.id.chooseUniversity_customSearch);
        chooseUniversity_customSearch.setHint("请输入院校名称或院校代码");
        // Tapping the custom search view reloads page 1 with the current title-bar text and
        // filters.
        chooseUniversity_customSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getUniversityList(false);
            }
        });
        chooseUniversity_shaixuan = (LinearLayout) findViewById(R.id.chooseUniversity_shaixuan);
        chooseUniversity_shaixuan.setOnClickListener(this);
        screening_school = (TextView) findViewById(R.id.screening_school);
        screening_school.setBackgroundResource(AppUtils.getViewColorResources());

        chooseUniversity_list = (PullToRefreshListView) findViewById(R.id.chooseUniversity_list);
        // Both gestures are enabled: pull-down reloads page 1 and pull-up asks for the next page,
        // each through GetDataTask.
        chooseUniversity_list.setMode(Mode.BOTH);
        chooseUniversity_list.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(true).execute();
            }

        });
        chooseUniversity_list.setOnItemClickListener(this);
        ListView actualListView = chooseUniversity_list.getRefreshableView();
        // Maps the 1000 default to adapter mode 0 and passes any other extra through unchanged.
        if (adapterType != 1000) {
            chooseUniversityAdapter = new ChooseUniversityAdapter(this, entities, chooseUniversity_list, adapterType);
        } else {
            chooseUniversityAdapter = new ChooseUniversityAdapter(this, entities, chooseUniversity_list, 0);
        }

        actualListView.setAdapter(chooseUniversityAdapter);
        // The reload button hides the no-data view and reloads page 1 through GetDataTask.
        no_Data.setReloadBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDialog.show();
                no_Data.setVisibility(View.GONE);
                new GetDataTask(false).execute();

            }
        });


    }

    /**
     * 请求大学列表
     */
    private void getUniversityList(final boolean isMore) {
        String strURL = AppUtils.getURL(context);
        // requestPage is fixed when the request is built and captured by both the listener and
        // getParams, so later pageIndex changes cannot alter this request. With pageIndex 3, a
        // pull-up asks for 4; if it fails, pageIndex stays 3 and the next pull-up asks for 4
        // again.
        final int requestPage = isMore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadDialog.dismiss();
                try {
                    LogUtils.logDebug("挑大学列表=" + response);
                    Gson gson = new Gson();
                    ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
                    // The server message is toasted for every parsed response, successful or not.
                    AppUtils.showToastMessage(context, json.getMessage());
                    if (json.isSuccess()) {
                        pageIndex = requestPage;
                        // A fresh load replaces the rows; a load-more appends, so page 4 lands
                        // after the rows of pages 1 to 3.
                        if (!isMore) {
                            entities.clear();
                        }
                        entities.addAll(json.getData());
                        chooseUniversityAdapter.notifyDataSetChanged();
                        // Opens the popup requested by the "string" extra only after rows exist; a
                        // non-numeric value makes parseInt throw into the catch below.
                        if (!TextUtils.isEmpty(param)) {
                            initPopWindow2(Integer.parseInt(param));
                            param = "";
                        }
                    } else {
                        handleJsonCode(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These run after success, server error and parse failure alike, ending the pull
                // animation and updating the no-data state from whether any rows remain.
                chooseUniversity_list.onRefreshComplete();
                finishLoading();
                isHaveData(entities.size() > 0);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadDialog.dismiss();
                // On network failure the existing rows are kept; isToast and isHaveData get
                // whether any rows are showing.
                isToast(entities.size() > 0);
                chooseUniversity_list.onRefreshComplete();
                finishLoading();
                isHaveData(entities.size() > 0);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // pageIndex changes only when a page has arrived. A fresh load sends page 1, and
                // each load-more sends the last page received plus one (1, 2, 3...).
                Map<String, String> map = AppUtils.getDefaultParams(context);
                map.put("action", GET_UniversityList);
                map.put("queryText", findTitleBarBackControl.getFindText());
                map.put("pageIndex", requestPage + "");
                map.put("provinceID", AppConfig.provinceID);
                map.put("speciality", AppConfig.specialityID);
                map.put("yxxz", AppConfig.universityType);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };

        // Cancelling by tag before adding means a newer list request replaces one still in flight;
        // Volley delivers nothing for a cancelled request, so while typing only the latest query's
        // response updates the list.
        stringRequest.setTag(GET_UniversityList);
        // 设置不连续两次链接同一url,但是此处仍然用TAG 来标识,不然无效
        MyApplication.getHttpQueues().cancelAll(GET_UniversityList);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * 请求筛选内容
     */
    private void getUniversityQueryCondition() {
        // Asks the server for extra filter conditions. On success moreEntities is replaced and the
        // shaixuan button is shown only when it is non-empty; a failure leaves the button as it
        // was.
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("筛选内容=" + response);
                    Gson gson = new Gson();
                    ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
                    AppUtils.showToastMessage(context, json.getMessage());
                    if (json.isSuccess()) {
                        moreEntities.clear();
                        moreEntities.addAll(json.getData());
                        if (moreEntities.size() > 0) {
                            chooseUniversity_shaixuan.setVisibility(View.VISIBLE);
                        }
                    } else {
                        handleJsonCode(json);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Also ends any pull animation, since a refresh gesture may be in progress when
                // this response arrives.
                chooseUniversity_list.onRefreshComplete();
                finishLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                finishLoading();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(context);
                map.put("action", GET_UniversityQueryCondition);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };

        stringRequest.setTag(GET_UniversityQueryCondition);
        // 设置不连续两次链接同一url,但是此处仍然用TAG 来标识,不然无效
        MyApplication.getHttpQueues().cancelAll(GET_UniversityQueryCondition);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * Does no background work; onPostExecute runs on the main thread and simply starts
     * getUniversityList, fresh for pull-down and next page for pull-up.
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

                getUniversityList(false);
            } else {
                getUniversityList(true);
            }
            super.onPostExecute(result);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh ListView counts its header row as position 0, so tapped row 1 is
        // entities index 0.
        position -= 1;
        // Only adapter mode 4 reacts to row taps.
        if (adapterType == 4) {
            doYuanXiaoShouCang(entities.get(position));
        }
    }

    /**
     * Posts doYuanXiaoShouCang with the entity's own params added by AppUtils.addParams and
     * favoriteType 1. On success it sets AppConfig.isPopUpClick, which this class treats as a
     * reload request, and closes the screen. The progress dialog is dismissed on success, server
     * error, parse failure and network failure.
     */
    private void doYuanXiaoShouCang(final InformationEntity entity) {
        final Dialog prossDialog = Util.createLoadingDialog(context, "请稍后...", true, 0);
        prossDialog.show();
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("收藏或取消学校=" + response);
                    Gson gson = new Gson();
                    ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
                    AppUtils.showToastMessage(context, json.getMessage());
                    if (json.isSuccess()) {
                        AppConfig.isPopUpClick = true;
                        finish();
                    } else {
                        handleJsonCode(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                prossDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(context, context.getResources().getString(R.string.network_error_toast));
                prossDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(context);
                map.put("action", "doYuanXiaoShouCang");
                AppUtils.addParams(map, entity.getParam());
                map.put("favoriteType", "1");
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };

        stringRequest.setTag("doYuanXiaoShouCang");
        MyApplication.getHttpQueues().cancelAll("doYuanXiaoShouCang");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * Builds a popup for filter index checkNum (0 region, 1 speciality, 2 type) and drops it under
     * the filter bar; any other number gives an empty popup because addListView has no matching
     * case.
     */
    private void initPopWindow2(int checkNum) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popu_window, null);
        LinearLayout list_group = (LinearLayout) contentView.findViewById(R.id.list_group);
        addListView(list_group, checkNum);
        popupWindow = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that, on older platform versions, outside touches and
        // the back key close the window.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Animation);
        // 在底部显示
        popupWindow.showAsDropDown(Liner_layout);

        // tou_Image is shown only while the popup is open and hidden again by the dismiss
        // listener.
        tou_Image.setVisibility(View.VISIBLE);
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                tou_Image.setVisibility(View.GONE);
                // Row taps set AppConfig.isPopUpClick before dismissing, so choosing a row reloads
                // page 1 while closing by an outside touch does not.
                if (AppConfig.isPopUpClick) {
                    AppConfig.isPopUpClick = false;
                    dialogCount = 1;
                    startLoading();
                    getUniversityList(false);
                }
            }
        });
    }

    /**
     * Fills group with one column (region, type) or two (speciality) for checkedNum, after
     * removing whatever the previous call added.
     */
    private void addListView(LinearLayout group, final int checkedNum) {

        group.removeAllViews();
        final Popuwindow_Adapter provinceAdapter = new Popuwindow_Adapter(this);
        switch (checkedNum) {
            case 0: {
                final List<ProvinceEntity> provinces = AppConfig.provinceEntities;
                List<Map<String, String>> provinceMaps = new ArrayList<Map<String, String>>();
                List<Map<String, String>> data = new ArrayList<Map<String, String>>();
                // The loop runs size + 1 times: row 0 is the whole-country entry and row i shows
                // province i - 1, so 34 provinces give 35 rows.
                for (int i = 0; i <= provinces.size(); i++) {
                    Map<String, String> map = new HashMap<>();
                    if (i == 0) {
                        map.put("name", "全国");
                        ProvinceEntity entity = new ProvinceEntity();
                        entity.setAreaID("");
                        student.setArea(entity);
                        provinceMaps.add(map);
                    } else {
                        map.put("name", provinces.get(i - 1).getAreaName());
                        student.setArea(provinces.get(i - 1));
                        provinceMaps.add(map);
                    }
                }
                data.addAll(provinceMaps);
                ListView listView = (ListView) View.inflate(this, R.layout.popu_listview, null);
                listView.setLayoutParams(new LinearLayout.LayoutParams(0, height / 2, 1));
                group.addView(listView);
                provinceAdapter.setData(data);
                listView.setAdapter(provinceAdapter);
                // 999 means no region chosen yet; otherwise the earlier row is scrolled to and
                // marked.
                if (AppConfig.provinceIDIdex != 999) {
                    listView.setSelection(AppConfig.provinceIDIdex);
                    provinceAdapter.setPpcount(AppConfig.provinceIDIdex);
                    provinceAdapter.notifyDataSetChanged();
                }
                listView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        provinceAdapter.setPpcount(position);
                        provinceAdapter.notifyDataSetChanged();
                        // Row 0 sends an empty provinceID, meaning no region filter; row 3 sends
                        // the ID of provinces.get(2).
                        if (position == 0) {
                            AppConfig.provinceID = "";
                        } else {
                            AppConfig.provinceID = provinces.get(position - 1).getAreaID();
                        }
                        AppConfig.provinceIDIdex = position;
                        // Picking a region clears type and speciality, so after any popup choice
                        // at most one of the three filters is set.
                        AppConfig.universityType = "";
                        AppConfig.universityTypeIdex = 999;
                        AppConfig.specialityID = "";
                        AppConfig.specialityIDIdex1 = 999;
                        AppConfig.isPopUpClick = true;
                        // Because the other two were just cleared, only the region label can turn
                        // red here; the same three checks appear in initShaiXuanView.
                        if (!TextUtils.isEmpty(AppConfig.provinceID)) {
                            txt_quyu.setTextColor(getResources().getColor(R.color.red));
                            img_quyu.setImageResource(R.drawable.bg_up_red);
                        } else {
                            txt_quyu.setTextColor(getResources().getColor(R.color.my_text_color));
                            img_quyu.setImageResource(R.drawable.bg_down);
                        }
                        if (!TextUtils.isEmpty(AppConfig.specialityID)) {
                            txt_zhuanye.setTextColor(getResources().getColor(R.color.red));
                            img_zhuanye.setImageResource(R.drawable.bg_up_red);
                        } else {
                            txt_zhuanye.setTextColor(getResources().getColor(R.color.my_text_color));
                            img_zhuanye.setImageResource(R.drawable.bg_down);
                        }
                        if (!TextUtils.isEmpty(AppConfig.universityType)) {
                            txt_leixing.setTextColor(getResources().getColor(R.color.red));
                            img_leixing.setImageResource(R.drawable.bg_up_red);
                        } else {
                            txt_leixing.setTextColor(getResources().getColor(R.color.my_text_color));
                            img_leixing.setImageResource(R.drawable.bg_down);
                        }
                        // Dismissing runs the listener set in initPopWindow2, which reloads
                        // because isPopUpClick was just set.
                        popupWindow.dismiss();

                    }
                });
                break;
            }
            case 1:
                // num2 is a final local with a constant value, which lets it serve as a case label
                // below.
                final int num1 = 0;
                final int num2 = 1;
                // The first-level request is queued before datas and adapters are created below.
                // Volley delivers the response on the main thread after this method returns, so
                // both lists exist by then.
                getSpecialityQueryList(null, 0);
                adapters = new ArrayList<>();
                datas = new ArrayList<>();
                for (int i = 0; i < 2; i++) {
                    List<Map<String, String>> rowData = new ArrayList<>();
                    datas.add(rowData);
                    // A one-pixel divider separates the two columns.
                    if (i > 0) {
                        View divider = new View(this);
                        divider.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
                        divider.setBackgroundColor(getResources().getColor(R.color.view_line));
                        group.addView(divider);
                    }
                    ListView listView = (ListView) View.inflate(this, R.layout.popu_listview, null);
                    listView.setLayoutParams(new LinearLayout.LayoutParams(0, height / 2, 1));
                    group.addView(listView);
                    Popuwindow_Adapter adapter = new Popuwindow_Adapter(context, datas.get(i));
                    // Only the first column starts with row 0 marked; its response later replaces
                    // that mark with AppConfig.specialityIDIdex1.
                    if (i < 1) {
                        adapter.setPpcount(0);
                    }
                    adapters.add(adapter);
                    listView.setAdapter(adapter);
                    final int num = i;
                    listView.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            adapters.get(num).setPpcount(position);
                            adapters.get(num).notifyDataSetChanged();
                            switch (num) {
                                case 0:
                                    // Any row but 0 only loads the second column for that row's
                                    // code and remembers the index; row 0 is applied as the
                                    // speciality filter at once and closes the popup.
                                    if (position != 0) {
                                        // All speciality requests share one tag, so after two
                                        // quick first-level taps only the later request survives
                                        // and the second column matches the last tap.
                                        getSpecialityQueryList(datas.get(0).get(position).get("value"), num1 + 1);
                                        AppConfig.specialityIDIdex1 = position;
                                    } else {
                                        AppConfig.specialityIDIdex1 = position;
                                        AppConfig.specialityID = datas.get(num1).get(position).get("value");
                                        AppConfig.isPopUpClick = true;
                                        AppConfig.universityType = "";
                                        AppConfig.universityTypeIdex = 999;
                                        AppConfig.provinceID = "";
                                        AppConfig.provinceIDIdex = 999;
                                        if (!TextUtils.isEmpty(AppConfig.provinceID)) {
                                            txt_quyu.setTextColor(getResources().getColor(R.color.red));
                                            img_quyu.setImageResource(R.drawable.bg_up_red);
                                        } else {
                                            txt_quyu.setTextColor(getResources().getColor(R.color.my_text_color));
                                            img_quyu.setImageResource(R.drawable.bg_down);
                                        }
                                        if (!TextUtils.isEmpty(AppConfig.specialityID)) {
                                            txt_zhuanye.setTextColor(getResources().getColor(R.color.red));
                                            img_zhuanye.setImageResource(R.drawable.bg_up_red);
                                        } else {
                                            txt_zhuanye.setTextColor(getResources().getColor(R.color.my_text_color));
                                            img_zhuanye.setImageResource(R.drawable.bg_down);
                                        }
                                        if (!TextUtils.isEmpty(AppConfig.universityType)) {
                                            txt_leixing.setTextColor(getResources().getColor(R.color.red));
                                            img_leixing.setImageResource(R.drawable.bg_up_red);
                                        } else {
                                            txt_leixing.setTextColor(getResources().getColor(R.color.my_text_color));
                                            img_leixing.setImageResource(R.drawable.bg_down);
                                        }
                                        popupWindow.dismiss();
                                    }
                                    break;
                                case num2:
                                    // A second-column pick sets specialityID to that row's value,
                                    // clears region and type, and closes the popup.
                                    AppConfig.specialityIDIdex2 = position;
                                    AppConfig.specialityID = datas.get(num2).get(position).get("value");
                                    AppConfig.universityType = "";
                                    AppConfig.universityTypeIdex = 999;
                                    AppConfig.provinceID = "";
                                    AppConfig.provinceIDIdex = 999;
                                    AppConfig.isPopUpClick = true;
                                    if (!TextUtils.isEmpty(AppConfig.provinceID)) {
                                        txt_quyu.setTextColor(getResources().getColor(R.color.red));
                                        img_quyu.setImageResource(R.drawable.bg_up_red);
                                    } else {
                                        txt_quyu.setTextColor(getResources().getColor(R.color.my_text_color));
                                        img_quyu.setImageResource(R.drawable.bg_down);
                                    }
                                    if (!TextUtils.isEmpty(AppConfig.specialityID)) {
                                        txt_zhuanye.setTextColor(getResources().getColor(R.color.red));
                                        img_zhuanye.setImageResource(R.drawable.bg_up_red);
                                    } else {
                                        txt_zhuanye.setTextColor(getResources().getColor(R.color.my_text_color));
                                        img_zhuanye.setImageResource(R.drawable.bg_down);
                                    }
                                    if (!TextUtils.isEmpty(AppConfig.universityType)) {
                                        txt_leixing.setTextColor(getResources().getColor(R.color.red));
                                        img_leixing.setImageResource(R.drawable.bg_up_red);
                                    } else {
                                        txt_leixing.setTextColor(getResources().getColor(R.color.my_text_color));
                                        img_leixing.setImageResource(R.drawable.bg_down);
                                    }
                                    popupWindow.dismiss();
                                    break;
                            }

                        }
                    });

                }
                break;
            case 2:
                // As with specialities, the request is queued before data2 and adapter2 exist; its
                // response arrives later on the main thread and fills them through setTypeData.
                getGaoKaoChaXunYuanXiaoLeiXing();
                data2 = new ArrayList<Map<String, String>>();
                adapter2 = new Popuwindow_Adapter(this);
                ListView listView3 = (ListView) View.inflate(this, R.layout.popu_listview, null);
                listView3.setLayoutParams(new LinearLayout.LayoutParams(0, height / 2, 1));
                group.addView(listView3);
                adapter2.setData(data2);
                listView3.setAdapter(adapter2);
                // 999 means no type chosen; otherwise the earlier row is scrolled to and marked.
                if (AppConfig.universityTypeIdex != 999) {
                    listView3.setSelection(AppConfig.universityTypeIdex);
                    adapter2.setPpcount(AppConfig.universityTypeIdex);
                    adapter2.notifyDataSetChanged();
                }
                listView3.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        adapter2.setPpcount(position);
                        adapter2.notifyDataSetChanged();
                        // The row's "key", not its displayed name, becomes the yxxz value sent
                        // with the list request.
                        AppConfig.universityType = data2.get(position).get("key");
                        AppConfig.universityTypeIdex = position;
                        AppConfig.provinceID = "";
                        AppConfig.provinceIDIdex = 999;
                        AppConfig.specialityID = "";
                        AppConfig.specialityIDIdex1 = 999;
                        AppConfig.isPopUpClick = true;
                        if (!TextUtils.isEmpty(AppConfig.provinceID)) {
                            txt_quyu.setTextColor(getResources().getColor(R.color.red));
                            img_quyu.setImageResource(R.drawable.bg_up_red);
                        } else {
                            txt_quyu.setTextColor(getResources().getColor(R.color.my_text_color));
                            img_quyu.setImageResource(R.drawable.bg_down);
                        }
                        if (!TextUtils.isEmpty(AppConfig.specialityID)) {
                            txt_zhuanye.setTextColor(getResources().getColor(R.color.red));
                            img_zhuanye.setImageResource(R.drawable.bg_up_red);
                        } else {
                            txt_zhuanye.setTextColor(getResources().getColor(R.color.my_text_color));
                            img_zhuanye.setImageResource(R.drawable.bg_down);
                        }
                        if (!TextUtils.isEmpty(AppConfig.universityType)) {
                            txt_leixing.setTextColor(getResources().getColor(R.color.red));
                            img_leixing.setImageResource(R.drawable.bg_up_red);
                        } else {
                            txt_leixing.setTextColor(getResources().getColor(R.color.my_text_color));
                            img_leixing.setImageResource(R.drawable.bg_down);
                        }
                        popupWindow.dismiss();
                    }
                });
                break;
        }

    }

    /**
     * Loads speciality rows into column i. A given zydm is sent as the parent code; with zydm null
     * and i above 0, the first row of column i - 1 supplies it, and column 0 sends no code. The
     * response replaces column i's rows with the text and value of each item.
     */
    private void getSpecialityQueryList(final String zydm, final int i) {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("获取专业查询列表=" + response);
                    Gson gson = new Gson();
                    PurposeJson json = gson.fromJson(response, PurposeJson.class);
                    if (json.isSuccess()) {
                        // Clearing first means each response fully replaces the column instead of
                        // stacking onto rows from an earlier pick.
                        datas.get(i).clear();
                        for (int j = 0; j < json.getData().size(); j++) {
                            Map<String, String> map = new HashMap<>();
                            map.put("name", json.getData().get(j).getText());
                            map.put("value", json.getData().get(j).getValue());
                            datas.get(i).add(map);
                        }
                        adapters.get(i).notifyDataSetChanged();
                        // After column 0 fills, the remembered first-level index is marked again,
                        // so reopening the popup shows the earlier choice; 999 is passed through
                        // when none was made.
                        if (i == 0) {
                            adapters.get(0).setPpcount(AppConfig.specialityIDIdex1);
                            adapters.get(0).notifyDataSetChanged();
                        }
                    } else {
                        handleJsonCode(json);

                    }
                    AppUtils.showToastMessage(context, json.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideLoading();
                hideCustomProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On network failure the column keeps its previous rows.
                ToastMessage.getInstance().showToast(context, getResources().getString(R.string.network_error_toast));
                hideLoading();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(context);
                map.put("action", "getSpecialityQueryList");
                if (zydm != null) {
                    map.put("zydm", zydm);
                } else {
                    if (i > 0) {
                        map.put("zydm", datas.get(i - 1).get(0).get("value"));
                    }
                }
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };

        stringRequest.setTag("getSpecialityQueryList");
        // 设置不连续两次链接同一url,但是此处仍然用TAG 来标识,不然无效
        MyApplication.getHttpQueues().cancelAll("getSpecialityQueryList");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * Loads the type options (action getYXXZQueryItem) into types and, through setTypeData, into
     * the type popup.
     */
    private void getGaoKaoChaXunYuanXiaoLeiXing() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("获取性质=" + response);
                    Gson gson = new Gson();
                    PurposeJson json = gson.fromJson(response, PurposeJson.class);
                    if (json.isSuccess()) {
                        types.clear();
                        types.addAll(json.getData());
                        setTypeData();
                    } else {
                        handleJsonCode(json);

                    }
                    AppUtils.showToastMessage(context, json.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideLoading();
                hideCustomProgressDialog();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(context, getResources().getString(R.string.network_error_toast));
                hideLoading();
                hideCustomProgressDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(context);
                map.put("action", "getYXXZQueryItem");
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };

        stringRequest.setTag("getYXXZQueryItem");
        // Uses AppConfig's timeout and retry count; a backoff multiplier of 1.0 keeps the timeout
        // the same on each retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT, AppConfig.REQUEST_RETRIES, 1.0f));
        // 设置不连续两次链接同一url,但是此处仍然用TAG 来标识,不然无效
        MyApplication.getHttpQueues().cancelAll("getYXXZQueryItem");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * Rebuilds data2 in place rather than replacing it, since adapter2 was given data2 through
     * setData. Each type's key goes under "key" and its value under "name", the text shown.
     */
    private void setTypeData() {
        List<Map<String, String>> typeMaps = new ArrayList<>();
        data2.clear();
        for (int i = 0; i < types.size(); i++) {
            Map<String, String> typeMap = new HashMap<>();
            typeMap.put("key", types.get(i).getKey());
            typeMap.put("name", types.get(i).getValue());
            typeMaps.add(typeMap);
        }
        data2.addAll(typeMaps);
        adapter2.notifyDataSetChanged();
    }

    /**
     * Marks each filter label red with an up arrow when its AppConfig value is non-empty, and
     * gives it the plain color with a down arrow otherwise. Called on resume and whenever search
     * or the title button clears the filters.
     */
    public void initShaiXuanView() {
        if (!TextUtils.isEmpty(AppConfig.provinceID)) {
            txt_quyu.setTextColor(getResources().getColor(R.color.red));
            img_quyu.setImageResource(R.drawable.bg_up_red);
        } else {
            txt_quyu.setTextColor(getResources().getColor(R.color.my_text_color));
            img_quyu.setImageResource(R.drawable.bg_down);
        }
        if (!TextUtils.isEmpty(AppConfig.specialityID)) {
            txt_zhuanye.setTextColor(getResources().getColor(R.color.red));
            img_zhuanye.setImageResource(R.drawable.bg_up_red);
        } else {
            txt_zhuanye.setTextColor(getResources().getColor(R.color.my_text_color));
            img_zhuanye.setImageResource(R.drawable.bg_down);
        }
        if (!TextUtils.isEmpty(AppConfig.universityType)) {
            txt_leixing.setTextColor(getResources().getColor(R.color.red));
            img_leixing.setImageResource(R.drawable.bg_up_red);
        } else {
            txt_leixing.setTextColor(getResources().getColor(R.color.my_text_color));
            img_leixing.setImageResource(R.drawable.bg_down);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks act only when the inherited click() returns true.
        if (super.click()) {
            Intent intent;
            switch (v.getId()) {
                case R.id.Liner_quyu:
                    initPopWindow2(0);
                    break;
                case R.id.Liner_zhuanye:
                    initPopWindow2(1);
                    break;
                case R.id.Linear_leixing:
                    initPopWindow2(2);
                    break;
                case R.id.chooseUniversity_shaixuan:
                    // Opens PopUpActivity in mode 1 with moreEntities; the cast holds because the
                    // field is an ArrayList, which implements Serializable.
                    intent = new Intent(context, PopUpActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("entity", (Serializable) moreEntities);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // These AppConfig lists are static and outlive this screen, so the multi-select choices
        // and their indexes are emptied on finish; provinceID, specialityID and universityType are
        // not touched here.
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
