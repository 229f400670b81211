/*
 * Shows a paged list of universities for a predicted score and subject stream passed in by the
 * caller, fetched with Volley POST requests whose filters come partly from intent extras and
 * partly from static AppConfig fields. Pulling down reloads page 1 and pulling up appends the next
 * page, both through getUniversityList. Three drop-downs (region, a two-column speciality picker
 * and university type) write the chosen values into AppConfig and set AppConfig.isPopUpClick;
 * closing the popup or returning to the screen then reloads page 1. Each request kind tags itself
 * with its action name and cancels any earlier request with the same tag before it is queued.
 */
package com.ralteto.flygaokao.exam.chooseUniversity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.chooseAddress.Province;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.exam.adapter.ChooseUniversityYouAdapter;
import com.ralteto.flygaokao.exam.adapter.Popuwindow_Adapter;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.json.PurposeJson;
import com.ralteto.flygaokao.lectureroom.bean.PurposeEntity;
import com.ralteto.flygaokao.lectureroom.bean.StudentReckon;
import com.ralteto.flygaokao.my.Entity.ProvinceEntity;
import com.ralteto.flygaokao.view.CustomSearch;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.PopUpActivity;
import com.ralteto.flygaokao.view.ToastMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *高考 选择院校-
 */
public class ChooseUniversityYouActivity extends SecondActivity implements View.OnClickListener {

    private CustomTitleBarBackControl customTitleBarBackControl;

    private FrameLayout null_layout;
    private LinearLayout Liner_layout;
    private CustomSearch chooseUniversity_customSearch;
    private PullToRefreshListView chooseUniversity_list;
    /**
     * Backing list for the list adapter. It is never reassigned: loads clear it or append to it,
     * then notify chooseUniversityYouAdapter.
     */
    private List<InformationEntity> entities = new ArrayList<InformationEntity>();
    /**
     * Filter conditions from getUniversityQueryCondition. They are passed to PopUpActivity when
     * the filter button is tapped.
     */
    private List<InformationEntity> moreEntities = new ArrayList<InformationEntity>();
    /**
     * Server action name for the list request, also used as its Volley tag so a newer list request
     * cancels an older one still in flight.
     */
    private final String GET_UniversityList = "getUniversityList2";
    private ChooseUniversityYouAdapter chooseUniversityYouAdapter;
    private LinearLayout chooseUniversity_shaixuan;
    /**
     * Last page that arrived successfully. It starts at 1 and is only advanced inside the list
     * response handler.
     */
    private int pageIndex = 1;
    private final String GET_UniversityQueryCondition = "getUniversityQueryCondition";
    /**
     * True until the first onResume, which does the initial load. Later resumes reload only when
     * AppConfig.isPopUpClick is set.
     */
    private boolean isFirst = true;
    private Context context;

    private LinearLayout mLiner_region, mLiner_zhuanye, mLinear_leixing;
    private TextView screening_school;

    // 弹出窗口 定义变量--------------------------------------------------------------------
    PopupWindow popupWindow;
    /**
     * Overlay image shown while a drop-down popup is open and hidden again by each popup's dismiss
     * listener.
     */
    ImageView tou_Image;
    private DisplayMetrics metric;
    /**
     * height sets each drop-down column to half the screen height in addListView.
     */
    private int width, height;
    private ArrayList<Province> provinces = new ArrayList<Province>();
    private List<String> type = new ArrayList<String>();

    private Popuwindow_Adapter adapter2;
    /**
     * Rows of the type drop-down. setTypeData refills this same list in place, so it must stay the
     * list handed to adapter2.setData.
     */
    private List<Map<String, String>> data2;
    private StudentReckon student = new StudentReckon();
    /**
     * University types from the last type response. setTypeData turns them into the rows of data2.
     */
    List<PurposeEntity> types = new ArrayList<PurposeEntity>();
    private List<List<Map<String, String>>> datas; // 多级列表
    private List<Popuwindow_Adapter> adapters; // 多级列表adapter
    private String param = ""; // 加载完成后默认弹出的筛选列表序号
    private String extend = ""; // 专业扩展
    private String yuCeFen = ""; // 预测分
    private String keLie = "";// 科目
    private String universityID = ""; // 院校id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.chooseuniversity_layout);
        super.onCreate(savedInstanceState);
        // The "string" extra is a list of university IDs: it hides the filter bar and adds
        // university-specific parameters.
        universityID = getIntent().getStringExtra("string");
        Bundle b = getIntent().getExtras();
        extend = b.getString("extend");
        yuCeFen = b.getString("yuCeFen");
        keLie = b.getString("keLie");

        context = ChooseUniversityYouActivity.this;

        // The screen size is read once here. Only height is used, to size the popup lists.
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;
        height = metric.heightPixels;

        UserCtr ctr = new UserCtr(this);
        student.setName(ctr.getBean().getName());
        student.setLocal("江西");
        AppUtils.initShaiXuanTiaoJian();

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking pairs this call with the onPageEnd call in onPause under the same page
        // name.
        StatService.onPageStart(this, "志愿分析结果列表");
        // 第一次走这里
        if (isFirst) {
            dialogCount = 1;
            // First visit: load page 1 with the current AppConfig filters. isFirst is cleared
            // afterwards so later resumes skip this branch.
            startLoading();
            getUniversityList(false, AppUtils.listToString(AppConfig.checkedRegionList),
                    AppUtils.listToString(AppConfig.checkedTypeList),
                    AppUtils.listToString(AppConfig.checkedNatureList),
                    AppUtils.listToString(AppConfig.checkedPubliceList));
            isFirst = false;
        } else if (AppConfig.isPopUpClick) {
            // isPopUpClick 专门判断 弹出的下拉菜单是否被点击
            AppConfig.isPopUpClick = false;
            dialogCount = 1;
            startLoading();
            getUniversityList(false, AppUtils.listToString(AppConfig.checkedRegionList),
                    AppUtils.listToString(AppConfig.checkedTypeList),
                    AppUtils.listToString(AppConfig.checkedNatureList),
                    AppUtils.listToString(AppConfig.checkedPubliceList));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "志愿分析结果列表");
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initView() {
        // A caller-supplied title is used when present. A null or empty extra falls back to the
        // default string resource.
        String strTitle = getIntent().getStringExtra("title");
        if (strTitle == null || strTitle.length() == 0)
            strTitle = getResources().getString(R.string.chooseUniversity);
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.chooseUniversity_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(strTitle);
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);

        null_layout = (FrameLayout) findViewById(R.id.null_layout);
        Liner_layout = (LinearLayout) findViewById(R.id.Liner_layout);

        mLiner_region = (LinearLayout) findViewById(R.id.Liner_quyu);
        mLiner_region.setOnClickListener(this);

        // With a university ID the filter bar is hidden, so the three drop-downs cannot be opened
        // by tap. The layout, shared with screens that have no filter bar, hides it by default.
        Liner_layout.setVisibility(TextUtils.isEmpty(universityID) ? View.VISIBLE : View.GONE);

        mLiner_zhuanye = (LinearLayout) findViewById(R.id.Liner_zhuanye);
        mLiner_zhuanye.setOnClickListener(this);

        mLinear_leixing = (LinearLayout) findViewById(R.id.Linear_leixing);
        mLinear_leixing.setOnClickListener(this);

        tou_Image = (ImageView) findViewById(R.id.tou_Image);

        chooseUniversity_customSearch = (CustomSearch) findViewById(R.id.chooseUniversity_customSearch);
        chooseUniversity_customSearch.setHint("请输入院校名称或院校代码");
        // Tapping the search box reloads page 1 with the text it currently holds, which getParams
        // reads as queryText. No loading indicator is started for this reload.
        chooseUniversity_customSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUniversityList(false, AppUtils.listToString(AppConfig.checkedRegionList),
                        AppUtils.listToString(AppConfig.checkedTypeList),
                        AppUtils.listToString(AppConfig.checkedNatureList),
                        AppUtils.listToString(AppConfig.checkedPubliceList));
            }
        });
        chooseUniversity_shaixuan = (LinearLayout) findViewById(R.id.chooseUniversity_shaixuan);
        chooseUniversity_shaixuan.setOnClickListener(this);

        screening_school = (TextView) findViewById(R.id.screening_school);
        screening_school.setBackgroundResource(AppUtils.getViewColorResources());
        chooseUniversity_list = (PullToRefreshListView) findViewById(R.id.chooseUniversity_list);
        // Mode BOTH enables both gestures: pull-down runs a page-1 reload and pull-up loads the
        // next page, each via GetDataTask.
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

        chooseUniversityYouAdapter = new ChooseUniversityYouAdapter(this, entities, chooseUniversity_list, 0);
        actualListView.setAdapter(chooseUniversityYouAdapter);
    }

    /**
     * 院校列表
     */
    private void getUniversityList(final boolean isMore, final String areaID, final String universityType,
                                   final String universityProperty, final String isPublic) {
        String strURL = AppUtils.getURL(context);
        // Page to ask for. A reload always asks for 1; a load-more asks for pageIndex + 1, so with
        // pageIndex 3 it requests 4.
        final int requestPage = isMore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("挑大学列表=" + response);
                            Gson gson = new Gson();
                            // The whole body is parsed as ExamNewsJson. Any parse error or null
                            // field is caught below, and the visibility and loading updates after
                            // the catch still run.
                            ExamNewsJson examNewsJson = gson.fromJson(response, ExamNewsJson.class);
                            AppUtils.showToastMessage(context, examNewsJson.getMessage());
                            if (examNewsJson.isSuccess()) {
                                // pageIndex moves only on success. After a failed or unsuccessful
                                // load-more it keeps its old value, so the next pull-up asks for
                                // the same page again.
                                pageIndex = requestPage;
                                if (!isMore) {
                                    entities.clear();
                                }
                                // The last-page toast can only show on a load-more. A reload has
                                // just cleared entities, so its size is 0 here. Example: 20 rows
                                // listed and page 2 returns none, so the toast shows and the list
                                // is unchanged.
                                if (entities.size() != 0 && examNewsJson.getData().size() == 0) {
                                    ToastMessage.getInstance().showToast(context, "已经是最后一页了");
                                }
                                entities.addAll(examNewsJson.getData());
                                chooseUniversityYouAdapter.notifyDataSetChanged();

                                // 默认弹出指定的筛选列表
                                if (!TextUtils.isEmpty(param)) {
                                    initPopWindow2(Integer.parseInt(param));
                                    param = "";
                                }

                            } else {
                                handleJsonCode(examNewsJson);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // These steps run after both success and failure: the empty placeholder
                        // follows the row count, and the pull indicator is always stopped.
                        if (entities.size() < 1) {
                            null_layout.setVisibility(View.VISIBLE);
                        } else {
                            null_layout.setVisibility(View.GONE);
                        }
                        chooseUniversity_list.onRefreshComplete();
                        if (entities.size() == 0) {
                            noneContent();
                        } else {
                            finishLoading();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastMessage.getInstance().showToast(context,
                        getResources().getString(R.string.network_error_toast));
                chooseUniversity_list.onRefreshComplete();
                noneContent();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // getParams is called by Volley when the request is sent, so it reads the search
                // text and AppConfig values at that moment, not when the request was built.
                Map<String, String> map = AppUtils.getDefaultParams(context);
                map.put("action", GET_UniversityList);
                // pageIndex changes only when a page has arrived. A first-page load asks for 1 and
                // each load-more for one more, so pages go 1, 2, 3.
                map.put("queryText", chooseUniversity_customSearch.getSearchText());
                map.put("pageIndex", "" + requestPage);
                map.put("provinceID", AppConfig.provinceID);
                map.put("speciality", AppConfig.specialityID);
                map.put("universityType", AppConfig.universityType);
                // The filter screen's level and public picks, under the keys the other school lists
                // use. Its region and nature picks are not sent: their keys there, provinceID and
                // universityType, already carry this screen's drop-downs.
                map.put("universityLevel", universityType);
                map.put("isPublic", isPublic);
                map.put("zyfxType", extend);
                map.put("ycf", yuCeFen);
                // Only the two stream names map to a kldm code, 1 or 2. Any other value, including
                // null, sends no kldm.
                if ("文科".equals(keLie)) {
                    map.put("kldm", "1");
                } else if ("理科".equals(keLie)) {
                    map.put("kldm", "2");
                }
                if (!TextUtils.isEmpty(universityID)) {
                    map.put("universityID", universityID);
                    map.put("ycf", yuCeFen);
                    map.put("isShowZhuanKeScore", AppConfig.isShowZhuanKeScore);
                }
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        // Volley does not deliver a response for a cancelled request. After a fast pull-up
        // followed by a pull-down, only the later request updates the list.
        stringRequest.setTag(GET_UniversityList);
        MyApplication.getHttpQueues().cancelAll(GET_UniversityList);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * 筛选内容
     */
    private void getUniversityQueryCondition() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("筛选内容=" + response);
                            Gson gson = new Gson();
                            ExamNewsJson examNewsJson = gson.fromJson(response, ExamNewsJson.class);
                            AppUtils.showToastMessage(context, examNewsJson.getMessage());
                            if (examNewsJson.isSuccess()) {
                                // The old conditions are replaced, not merged, so moreEntities
                                // always mirrors the latest successful response.
                                moreEntities.clear();
                                moreEntities.addAll(examNewsJson.getData());
                                if (moreEntities.size() > 0) {
                                    chooseUniversity_shaixuan.setVisibility(View.VISIBLE);
                                }
                            } else {
                                handleJsonCode(examNewsJson);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The pull indicator and loading state are finished even if parsing
                        // failed.
                        chooseUniversity_list.onRefreshComplete();
                        finishLoading();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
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
        MyApplication.getHttpQueues().cancelAll(GET_UniversityQueryCondition);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    // ------------------------------------------------------------------
    /**
     * 地区列表
     */
    private void initPopWindow() {
        List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
        Map<String, String> itemData = new HashMap<String, String>();
        final List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        for (int i = 0; i < 5; i++) {
            itemData.put("name", "测试");
            datas.add(itemData);
        }
        data.addAll(datas);
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_window, null);
        ListView listView = (ListView) contentView.findViewById(R.id.popu_listview);
        final Popuwindow_Adapter adpater1 = new Popuwindow_Adapter(context, data);
        listView.setAdapter(adpater1);

        //多行的popupWindow
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.showAsDropDown(mLiner_region);
        tou_Image.setVisibility(View.VISIBLE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tou_Image.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens the drop-down with index checkNum (0 region, 1 speciality, 2 type) below the filter
     * bar. Each call builds a new PopupWindow and stores it in popupWindow, which the item click
     * handlers use to close it.
     */
    private void initPopWindow2(final int checkNum) {
        List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popu_window, null);
        LinearLayout list_group = (LinearLayout) contentView.findViewById(R.id.list_group);
        addListView(list_group, checkNum);
        // 多行的popupWindow
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.showAsDropDown(Liner_layout);
        tou_Image.setVisibility(View.VISIBLE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tou_Image.setVisibility(View.GONE);
                // Item clicks set isPopUpClick before dismissing, so a pick reloads page 1 here.
                // Closing the popup without a pick changes nothing and sends no request.
                if (AppConfig.isPopUpClick) {
                    AppConfig.isPopUpClick = false;
                    dialogCount = 1;
                    startLoading();
                    getUniversityList(false, AppUtils.listToString(AppConfig.checkedRegionList),
                            AppUtils.listToString(AppConfig.checkedTypeList),
                            AppUtils.listToString(AppConfig.checkedNatureList),
                            AppUtils.listToString(AppConfig.checkedPubliceList));
                }
            }
        });
    }

    private void addListView(final LinearLayout list_group, final int checkedNum) {
        // Old columns are removed first, so every opening builds its columns afresh from the index
        // given.
        list_group.removeAllViews();
        final Popuwindow_Adapter adpater1 = new Popuwindow_Adapter(this);
        switch (checkedNum) {
            case 0:
                // Region rows come from AppConfig.provinceEntities, with one row per entry showing
                // its area name.
                final List<ProvinceEntity> provinces = AppConfig.provinceEntities;
                List<Map<String, String>> itemList = new ArrayList<Map<String, String>>();
                Map<String, String> itemData = null;
                final List<Map<String, String>> data = new ArrayList<Map<String, String>>();
                for (int i = 0; i < provinces.size(); i++) {
                    itemData = new HashMap<String, String>();
                    itemData.put("name", provinces.get(i).getAreaName());
                    student.setArea(provinces.get(i));
                    itemList.add(itemData);
                }
                data.addAll(itemList);
                ListView listView = (ListView) View.inflate(this, R.layout.popu_listview, null);
                // Width 0 with weight 1 makes the columns share the popup width equally. Each
                // column is half the screen height, for example 960 px on a 1920 px tall screen.
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(0, height / 2, 1);
                listView.setLayoutParams(lParams);
                list_group.addView(listView);
                adpater1.setData(data);
                listView.setAdapter(adpater1);
                // 999 means no region has been picked yet. Otherwise the list scrolls to the saved
                // row and the adapter is given that index.
                if (AppConfig.provinceIDIdex != 999) {
                    listView.setSelection(AppConfig.provinceIDIdex);
                    adpater1.setPpcount(AppConfig.provinceIDIdex);
                    adpater1.notifyDataSetChanged();
                }

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        adpater1.setPpcount(position);
                        adpater1.notifyDataSetChanged();
                        // 选中学校所在省份
                        AppConfig.provinceID = provinces.get(position).getAreaID();
                        AppConfig.provinceIDIdex = position;
                        AppConfig.isPopUpClick = true;
                        popupWindow.dismiss();
                    }
                });
                break;
            case 1:
                // This request is sent before datas and adapters are built below. Volley delivers
                // its response on the main thread after this method returns, so both lists exist
                // by the time the handler uses them.
                getSpecialityQueryList(null, 0);
                adapters = new ArrayList<Popuwindow_Adapter>();
                datas = new ArrayList<List<Map<String, String>>>();
                // Builds two columns, categories at index 0 and subcategories at index 1, with a 1
                // px divider view between them. The group's children are therefore list 0, the
                // divider, then list 1.
                for (int i = 0; i < 2; i++) {
                    final List<Map<String, String>> ds = new ArrayList<Map<String, String>>();
                    datas.add(ds);
                    if (i > 0) {
                        View v = new View(this);
                        v.setLayoutParams(new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                        v.setBackgroundColor(getResources().getColor(R.color.view_line));
                        list_group.addView(v);
                    }
                    ListView listView2 = (ListView) View.inflate(this, R.layout.popu_listview, null);
                    LinearLayout.LayoutParams lParams2 = new LinearLayout.LayoutParams(0, height / 2, 1);
                    listView2.setLayoutParams(lParams2);
                    list_group.addView(listView2);
                    final Popuwindow_Adapter adpater2 = new Popuwindow_Adapter(context, datas.get(i));
                    // Only the category column is given index 0 when it is built. The saved picks
                    // are applied later, once both columns have loaded.
                    if (i < 1) {
                        adpater2.setPpcount(0);
                    }
                    adapters.add(adpater2);
                    listView2.setAdapter(adpater2);
                    // num fixes which column this listener belongs to, since the loop variable
                    // cannot be captured by the inner class.
                    final int num = i;
                    listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            adapters.get(num).setPpcount(position);
                            adapters.get(num).notifyDataSetChanged();

                            switch (num) {
                                case 0:
                                    // 选了大分类
                                    getSpecialityQueryList(datas.get(num).get(position).get("value"), num + 1);
                                    ((ListView) list_group.getChildAt(2)).setSelectionFromTop(0, 0);
                                    // A new category invalidates the old subcategory, so the
                                    // subcategory column is set back to its first row. The popup
                                    // stays open for the second pick.
                                    adapters.get(1).setPpcount(0);
                                    AppConfig.specialityIDIdex1 = position;
                                    break;
                                case 1:
                                    // 选了小分类
                                    getSpecialityQueryList(datas.get(num).get(position).get("value"), num + 1);
                                    // Only a subcategory pick commits a filter. Its value becomes
                                    // AppConfig.specialityID, which is sent as the speciality
                                    // parameter, and the popup then closes, which triggers a
                                    // reload.
                                    AppConfig.specialityIDIdex2 = position;
                                    AppConfig.specialityID = datas.get(num).get(position).get("value");
                                    AppConfig.isPopUpClick = true;
                                    popupWindow.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
                break;
            case 2:
                // 类别
                getGaoKaoChaXunYuanXiaoLeiXing();
                data2 = new ArrayList<Map<String, String>>();
                adapter2 = new Popuwindow_Adapter(this);
                ListView listView2 = (ListView) View.inflate(this, R.layout.popu_listview, null);
                LinearLayout.LayoutParams lParams2 = new LinearLayout.LayoutParams(0, height / 2, 1);
                listView2.setLayoutParams(lParams2);
                list_group.addView(listView2);
                adapter2.setData(data2);
                listView2.setAdapter(adapter2);
                // 999 means no type has been picked yet. Otherwise the saved row is scrolled to
                // and marked. This can run before data2 has been filled.
                if (AppConfig.universityTypeIdex != 999) {
                    listView2.setSelection(AppConfig.universityTypeIdex);
                    adapter2.setPpcount(AppConfig.universityTypeIdex);
                    adapter2.notifyDataSetChanged();
                }
                listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        adapter2.setPpcount(position);
                        adapter2.notifyDataSetChanged();

                        // The row's key, not its displayed name, is stored as
                        // AppConfig.universityType and sent as the universityType parameter.
                        AppConfig.universityType = data2.get(position).get("key");
                        AppConfig.universityTypeIdex = position;
                        AppConfig.isPopUpClick = true;
                        popupWindow.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * 获取专业查询列表
     */
    private void getSpecialityQueryList(final String zydm, final int i) {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("获取专业查询列表=" + response);
                            Gson gson = new Gson();
                            PurposeJson json = gson.fromJson(response, PurposeJson.class);
                            // 查询成功
                            if (json.isSuccess()) {
                                // The column's rows are replaced in place, so the adapter holding
                                // datas.get(i) sees the new rows after it is notified.
                                datas.get(i).clear();
                                for (int j = 0; j < json.getData().size(); j++) {
                                    Map<String, String> itemData = new HashMap<String, String>();
                                    itemData.put("name", json.getData().get(j).getText());
                                    itemData.put("value", json.getData().get(j).getValue());
                                    datas.get(i).add(itemData);
                                }
                                adapters.get(i).notifyDataSetChanged();
                                // Column 0 chains a request for column 1. Column 1 is loaded with
                                // the code of the category picked before, or with the first code
                                // of column 0 (zydm null, i 1) when none was, so opening the
                                // drop-down fills both columns. The second request is only sent
                                // after the first has answered, so the shared cancel tag does not
                                // drop it.
                                if (i < 1) {
                                    getSpecialityQueryList(AppConfig.specialityIDIdex1 != 999
                                            ? datas.get(0).get(AppConfig.specialityIDIdex1).get("value") : null, i + 1);
                                } else {
                                    // Saved marks are restored only when both a category and a
                                    // subcategory index were stored, and only after column 1 has
                                    // loaded, so both columns have rows to mark.
                                    if (AppConfig.specialityIDIdex2 != 999 && AppConfig.specialityIDIdex1 != 999) {
                                        adapters.get(0).setPpcount(AppConfig.specialityIDIdex1);
                                        adapters.get(1).setPpcount(AppConfig.specialityIDIdex2);
                                        adapters.get(0).notifyDataSetChanged();
                                        adapters.get(1).notifyDataSetChanged();
                                    }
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
            public void onErrorResponse(VolleyError volleyError) {
                ToastMessage.getInstance().showToast(context,
                        getResources().getString(R.string.network_error_toast));
                hideLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(context);
                map.put("action", "getSpecialityQueryList");
                // Without an explicit code, column 0 sends no zydm, and a later column falls back
                // to the first code in the column before it. Example: (null, 1) sends the value of
                // datas[0][0].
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
        // All speciality requests share one tag. Quick category taps therefore keep only the
        // latest subcategory request.
        MyApplication.getHttpQueues().cancelAll("getSpecialityQueryList");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * 获取高考查询院校类型列表
     */
    private void getGaoKaoChaXunYuanXiaoLeiXing() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("获取类别=" + response);
                            Gson gson = new Gson();
                            PurposeJson json = gson.fromJson(response, PurposeJson.class);
                            // 查询成功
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
            public void onErrorResponse(VolleyError volleyError) {
                ToastMessage.getInstance().showToast(context,
                        getResources().getString(R.string.network_error_toast));
                hideLoading();
                hideCustomProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(context);
                map.put("action", "getGaoKaoChaXunYuanXiaoLeiXing");
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag("getGaoKaoChaXunYuanXiaoLeiXing");
        MyApplication.getHttpQueues().cancelAll("getGaoKaoChaXunYuanXiaoLeiXing");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * 类别列表
     */
    private void setTypeData() {
        final List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        Map<String, String> itemData = null;
        data2.clear();
        for (int i = 0; i < types.size(); i++) {
            itemData = new HashMap<String, String>();
            itemData.put("key", types.get(i).getKey());
            LogUtils.logDebug("tag", types.get(i).getKey());
            itemData.put("name", types.get(i).getValue());
            data.add(itemData);
        }
        data2.addAll(data);
        adapter2.notifyDataSetChanged();
    }

    // --------------------------------------------------------------
    @Override
    public void onClick(View view) {
        // All four taps go through the click() check of the parent class first; when it returns
        // false the tap is ignored.
        if (super.click()) {
            switch (view.getId()) {
                case R.id.Liner_quyu: // "地区"
                    initPopWindow2(0);
                    break;
                case R.id.Liner_zhuanye: // "专业"
                    initPopWindow2(1);
                    break;
                case R.id.Linear_leixing: // "类型"
                    initPopWindow2(2);
                    break;
                case R.id.chooseUniversity_shaixuan: // 筛选
                    // The filter screen gets type 1 and the current conditions. moreEntities is an
                    // ArrayList, which makes the Serializable cast valid. When the user comes
                    // back, onResume reloads if AppConfig.isPopUpClick was set.
                    Intent intent = new Intent(context, PopUpActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("entity", (Serializable) moreEntities);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public void onRightClick() {
        // Toggles the search box. Hiding it also clears its text, so later loads send an empty
        // queryText.
        if (chooseUniversity_customSearch.getVisibility() == View.VISIBLE) {
            chooseUniversity_customSearch.setVisibility(View.GONE);
            chooseUniversity_customSearch.setSearchText("");
        } else {
            chooseUniversity_customSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        // The filter lists are static AppConfig fields, shared across screens. They are cleared on
        // finish so the next list screen does not start with this screen's filter-screen picks.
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
     * 加载数据线程
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        /**
         * False for a pull-down reload of page 1, true for a pull-up load of the next page.
         */
        private boolean isMore = false;

        public GetDataTask(boolean isMore) {
            this.isMore = isMore;
        }

        @Override
        protected String[] doInBackground(Void... voids) {
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Both branches pass the current AppConfig filter lists, which differ only in isMore,
            // so a pull-down always restarts from page 1 with the same filters.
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

}
