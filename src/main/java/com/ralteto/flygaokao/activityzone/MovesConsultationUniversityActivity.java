/*
 * Shows a paged, pull-to-refresh list of universities from the server, narrowed by three drop-down
 * filters (region, speciality, school nature) whose choices are kept in static fields on
 * AppConfig. onCreate reads the intent's "string" extra and the screen size and builds the views.
 * onResume makes the first list request once and recolours the filter tabs from AppConfig on every
 * resume. Tapping a tab opens a popup whose lists come from AppConfig or from two more server
 * calls. Picking an item stores it in AppConfig, clears the other two filters, sets
 * AppConfig.isPopUpClick and dismisses the popup, and the dismiss listener then reloads page 1.
 * finish() empties AppConfig's checked and index lists before closing.
 */
package com.ralteto.flygaokao.activityzone;

import android.annotation.TargetApi;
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
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 高招会
 */
public class MovesConsultationUniversityActivity extends SecondActivity implements View.OnClickListener {

   /**
    * The pull-to-refresh wrapper around the real ListView. Pulling down reloads page 1 and pulling
    * up loads the next page, both through GetDataTask.
    */
   private PullToRefreshListView chooseUniversity_list;
    private ChooseUniversityAdapter chooseUniversityAdapter;
    private CustomTitleBarBackControl customTitleBarBackControl;
    private CustomSearch chooseUniversity_customSearch;
    /**
     * The same list object is handed to the adapter in initView. Responses therefore change it in
     * place and call notifyDataSetChanged; replacing it would leave the adapter showing the old
     * list.
     */
    private List<InformationEntity> entities = new ArrayList<>();
    /**
     * Action name sent with every list request.
     */
    private final String GET_UniversityList = "getUniversityList";
    /**
     * Last page that loaded successfully. It only moves in the success branch, so a failed
     * load-more leaves it as it was and the next pull-up asks for the same page again.
     */
    private int pageIndex = 1;
    /**
     * Empty-state overlay. It is shown whenever entities is empty after a list response has been
     * handled.
     */
    private FrameLayout null_layout;
    private ArrayList<Province> provinces = new ArrayList<>();
    private List<String> type = new ArrayList<>();
    /**
     * While true, onResume starts the initial load and then clears the flag, so coming back to
     * this screen does not refetch. Later reloads come only from search, pulls and popup picks.
     */
    private boolean isFirst = true;
    private FindTitleBarBackControl findTitleBarBackControl ;
    /**
     * Receives each area entry in turn from the loop that builds the region popup.
     */
    private StudentReckon student = new StudentReckon() ;
    private DisplayMetrics metric;
    private int width ;  // 屏幕宽度（像素）
    /**
     * Half of this value sets the height of every popup list.
     */
    private int height ; // 屏幕高度（像素）
    /**
     * Liner_layout is the anchor the popup drops below. The other three are the region, speciality
     * and school-nature tabs that open it.
     */
    private LinearLayout Liner_layout , mLiner_region , mLiner_zhuanye , mLinear_leixing ;
    /**
     * School-nature items from the getYXXZQueryItem call; setTypeData turns them into rows in
     * data2.
     */
    List<PurposeEntity> types = new ArrayList<>();

    /**
     * Tab labels. Each one turns red with an up arrow while its filter holds a value.
     */
    private TextView txt_leixing , txt_quyu, txt_zhuanye ;

    /**
     * The intent's "string" extra, read once in onCreate and merged into every list request by
     * AppUtils.addParams.
     */
    private String param = "" ;
    private ImageView img_leixing, img_quyu, img_zhuanye;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.movesconsultationuniversity_layout);
        super.onCreate(savedInstanceState);
        // getExtras() must return a bundle here, because the result is dereferenced directly.
        param = getIntent().getExtras().getString("string");
        metric = new DisplayMetrics();
        // 获取屏幕的宽和高
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;  // 屏幕宽度（像素）
        height = metric.heightPixels;  // 屏幕高度（像素）
        AppUtils.initShaiXuanTiaoJian();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isFirst){
            // The same dialogCount and startLoading pair is used when a popup pick triggers a
            // reload.
            dialogCount = 1 ;
            startLoading();
            getUniversityList(false);
            isFirst = false ;
        }
        // The filter values live in static AppConfig fields that outlive this activity, so the
        // tabs are recoloured on every resume, not only the first one.
        initShaiXuanView();

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initView() {
        // An empty or missing "title" extra falls back to the built-in title.
        String strTitle = getIntent().getStringExtra("title");
        if (strTitle == null || strTitle.length() == 0) {
            strTitle = "2016高招咨询会";
        }
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.movesConsultationUniversity_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(strTitle);
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        Liner_layout = (LinearLayout) findViewById(R.id.Liner_layout) ;
        mLiner_region = (LinearLayout) findViewById(R.id.Liner_quyu) ;
        mLiner_region.setOnClickListener(this);
        mLiner_zhuanye = (LinearLayout) findViewById(R.id.Liner_zhuanye) ;
        mLiner_zhuanye.setOnClickListener(this);
        mLinear_leixing = (LinearLayout) findViewById(R.id.Linear_leixing) ;
        mLinear_leixing.setOnClickListener(this);

        txt_quyu = (TextView) findViewById(R.id.txt_quyu) ;
        txt_zhuanye  = (TextView) findViewById(R.id.txt_zhuanye) ;
        txt_leixing = (TextView) findViewById(R.id.txt_leixing) ;

        img_quyu = (ImageView) findViewById(R.id.img_quyu) ;
        img_zhuanye = (ImageView) findViewById(R.id.img_zhuanye) ;
        img_leixing = (ImageView) findViewById(R.id.img_leixing) ;

        null_layout = (FrameLayout) findViewById(R.id.null_layout) ;
        chooseUniversity_customSearch = (CustomSearch) findViewById(R.id.movesConsultationUniversity_customSearch);
        chooseUniversity_customSearch.setHint("请输入院校名称或院校代码");
        // Tapping the search widget reloads from page 1 with the current search text, replacing
        // the list rather than appending to it.
        chooseUniversity_customSearch.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUniversityList(false);
            }
        });
        chooseUniversity_list = (PullToRefreshListView) findViewById(R.id.movesConsultationUniversity_list);
        // BOTH turns on pull-down and pull-up, which map to the two callbacks below.
        chooseUniversity_list.setMode(PullToRefreshBase.Mode.BOTH);
        chooseUniversity_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // GetDataTask does no background work. Its onPostExecute, on the main thread,
                // starts the request.
                new GetDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(true).execute();
            }
        });
        // The adapter is set on the inner ListView, not on the pull-to-refresh wrapper.
        ListView actualListView = chooseUniversity_list.getRefreshableView();

        chooseUniversityAdapter = new ChooseUniversityAdapter(this,
                entities, chooseUniversity_list,1);

        actualListView.setAdapter(chooseUniversityAdapter);
    }



    // 获取高招院校列表
    private void getUniversityList(final boolean isMore) {
        // page is final so the response listener and getParams both see the value chosen here. For
        // example, with pageIndex 3, isMore true gives 4 and isMore false gives 1.
        final int page = isMore ? pageIndex + 1 : 1;

        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                strURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("高招大学列表="+response);
                    Gson gson = new Gson();
                    ExamNewsJson json = gson.fromJson(response,
                            ExamNewsJson.class);
                    // The server message is toasted for every parsed response, whether it
                    // succeeded or not.
                    AppUtils.showToastMessage(context,json.getMessage());
                    if (json.isSuccess()) {
                        pageIndex = page;
                        // A fresh load drops the old rows before appending. A load-more keeps them
                        // and appends page N after page N-1.
                        if(!isMore){
                            entities.clear();
                        }
                        entities.addAll(json.getData());
                        chooseUniversityAdapter.notifyDataSetChanged();
                    } else {
                        handleJsonCode(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after every HTTP response, so a failed first load with no rows shows
                // the empty overlay.
                if (entities.size() < 1) {
                    null_layout.setVisibility(View.VISIBLE);
                } else {
                    null_layout.setVisibility(View.GONE);
                }
                // Stops the pull header or footer spinner. It is called on both the success and
                // the error path; without it the indicator would keep spinning.
                chooseUniversity_list.onRefreshComplete();
                finishLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error, entities and pageIndex stay untouched and only the
                // indicators are reset.
                ToastMessage.getInstance().showToast(context,
                        getResources().getString(R.string.network_error_toast));
                chooseUniversity_list.onRefreshComplete();
                finishLoading();
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it sends the request. The search text and AppConfig
                // filters are therefore read at send time, not when getUniversityList was called.
                Map<String, String> map = AppUtils.getDefaultParams(context);
                map.put("action", GET_UniversityList);
                // The page number is chosen when getUniversityList is called and becomes the
                // current page only after a successful answer. A fresh load asks for page 1 and
                // each load-more asks for the next one, so a first load followed by two pull-ups
                // asks for pages 1, 2 and 3.
                map.put("queryText",chooseUniversity_customSearch.getSearchText());
                map.put("pageIndex",page+"");
                // A cleared filter is sent as an empty string. Every popup handler writes "" into
                // the filters it resets.
                map.put("provinceID", AppConfig.provinceID);
                map.put("speciality",AppConfig.specialityID);
                map.put("yxxz", AppConfig.universityType);
                // Merges the intent's extra into the request map on top of the standard
                // parameters.
                AppUtils.addParams(map,param);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag("getUniversityListgaozhao");
        // Cancelling by tag before adding drops any list request still pending, so a pull racing a
        // search or a filter pick delivers only the newest response.
        MyApplication.getHttpQueues().cancelAll("getUniversityListgaozhao"); //取消重复请求
        MyApplication.getHttpQueues().add(stringRequest);
    }


    /**
     * Holds the popup currently shown. Item handlers dismiss it through this field, which fires
     * the reload listener set in initPopWindow2.
     */
    PopupWindow popupWindow ;
    /**
     * Builds a new popup on each call. checkNum 0 fills it with regions, 1 with the two-column
     * speciality picker, and 2 with school natures.
     */
    private void initPopWindow2(int checkNum) {

        View contentView = LayoutInflater.from(this).inflate(R.layout.popu_window, null);

        LinearLayout list_group = (LinearLayout) contentView.findViewById(R.id.list_group);

        addListView(list_group ,checkNum);

        // The last constructor argument makes the popup focusable. Together with outside touch and
        // a non-null background drawable, a tap outside or the back key dismisses it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Animation);

        // Drops the popup below the filter bar rather than below the tapped tab.
        popupWindow.showAsDropDown(Liner_layout);
        // 消除popupWindow
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(AppConfig.isPopUpClick){
                    AppConfig.isPopUpClick = false ;
                    dialogCount = 1 ;
                    startLoading();
                    getUniversityList(false);
                }
            }
        });
    }

    /**
     * Fills group with one or two ListViews for the chosen filter and wires their item clicks to
     * write the choice into AppConfig.
     */
    private void addListView(LinearLayout group , int  checkedNum ){
        // The popup content is inflated fresh on every open, so this mostly guards against any
        // leftover children.
        group.removeAllViews();

        final Popuwindow_Adapter adapter1 = new Popuwindow_Adapter(this);
        switch (checkedNum){
            case 0:

                // This local hides the field of the same name. It points at
                // AppConfig.provinceEntities, which the click handler below also reads.
                List<ProvinceEntity> provinces = AppConfig.provinceEntities ;
                List<Map<String ,String >> list0 = new ArrayList<>() ;
                List<Map<String, String>> data = new ArrayList<>();
                // The loop runs size+1 times. Row 0 is the nationwide entry and row i is province
                // i-1. With 3 provinces there are 4 rows, and position 2 maps to provinces.get(1).
                for (int i = 0 ; i <= provinces.size() ; i++){
                    Map<String, String> map = new HashMap<String, String>();
                    if(i == 0){
                        map.put("name", "全国");
                        ProvinceEntity entity = new ProvinceEntity() ;
                        entity.setAreaID("");
                        // After the loop, student holds the last province, or this blank entity
                        // when the province list is empty.
                        student.setArea(entity);
                        list0.add(map);
                    } else {
                        map.put("name", provinces.get(i-1).getAreaName());
                        student.setArea(provinces.get(i-1));
                        list0.add(map);
                    }

                }
                data.addAll(list0);
                ListView listView = (ListView) View.inflate(this, R.layout.popu_listview, null);
                // Zero width with weight 1 lets the list fill the row, and its height is half the
                // screen; on a 1920-pixel-high screen that is 960.
                listView.setLayoutParams(new LinearLayout.LayoutParams(0, height / 2, 1));
                group.addView(listView);
                adapter1.setData(data);
                listView.setAdapter(adapter1);
                // When the stored index is anything other than 999, the list scrolls to that row
                // and highlights it. The other filters' handlers write 999 here when they clear
                // the region.
                if (AppConfig.provinceIDIdex != 999) {
                    listView.setSelection(AppConfig.provinceIDIdex);
                    adapter1.setPpcount(AppConfig.provinceIDIdex);
                    adapter1.notifyDataSetChanged();
                }

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        adapter1.setPpcount(position);
                        adapter1.notifyDataSetChanged();
                        // Position 0 is the nationwide row, so an empty provinceID is sent.
                        if (position ==0){
                            AppConfig.provinceID = "" ;
                        } else {
                            AppConfig.provinceID = provinces.get(position-1).getAreaID() ;
                        }
                        AppConfig.provinceIDIdex = position ;
                        // Picking a region resets the nature and speciality filters, so at most
                        // one of the three filters holds a value at a time.
                        AppConfig.universityType = "" ;
                        AppConfig.universityTypeIdex  = 999 ;
                        AppConfig.specialityID = "" ;
                        AppConfig.specialityIDIdex1 = 999 ;
                        // Tells the dismiss listener to reload the list.
                        AppConfig.isPopUpClick = true ;
                        // After the resets, only the region tab can end up red. These checks match
                        // initShaiXuanView.
                        if (!TextUtils.isEmpty(AppConfig.provinceID)){
                            txt_quyu.setTextColor(getResources().getColor(R.color.red));
                            img_quyu.setImageResource(R.drawable.bg_up_red);
                        } else {
                            txt_quyu.setTextColor(getResources().getColor(R.color.my_text_color));
                            img_quyu.setImageResource(R.drawable.bg_down);
                        }
                        if (!TextUtils.isEmpty(AppConfig.specialityID)){
                            txt_zhuanye.setTextColor(getResources().getColor(R.color.red));
                            img_zhuanye.setImageResource(R.drawable.bg_up_red);
                        } else {
                            txt_zhuanye.setTextColor(getResources().getColor(R.color.my_text_color));
                            img_zhuanye.setImageResource(R.drawable.bg_down);
                        }
                        if (!TextUtils.isEmpty(AppConfig.universityType)){
                            txt_leixing.setTextColor(getResources().getColor(R.color.red));
                            img_leixing.setImageResource(R.drawable.bg_up_red);
                        } else {
                            txt_leixing.setTextColor(getResources().getColor(R.color.my_text_color));
                            img_leixing.setImageResource(R.drawable.bg_down);
                        }
                        // Dismissing fires the listener from initPopWindow2, which reloads page 1
                        // with the new filter.
                        popupWindow.dismiss();
                    }
                });
                break;
            case 1:
                // The request goes out before datas and adapters are assigned. This works because
                // Volley delivers on the main thread, which is busy in this method until it
                // returns.
                getSpecialityQueryList(null , 0);
                adapters = new ArrayList<>();
                datas = new ArrayList<>() ;
                // Two side-by-side columns: top-level specialities and their children. A 1-pixel
                // divider goes before the second column.
                for (int i = 0; i < 2; i++) {
                    List<Map<String,String>> ds = new ArrayList<>();
                    datas.add(ds);
                    if (i > 0) {
                        View v = new View(this);
                        v.setLayoutParams(new LinearLayout.LayoutParams(1,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                        v.setBackgroundColor(getResources().getColor(R.color.view_line));
                        group.addView(v);
                    }
                    // listView was declared in case 0 and is still in scope, because all switch
                    // cases share one block. It is reassigned before each use.
                    listView = (ListView) View.inflate(this, R.layout.popu_listview, null);
                    listView.setLayoutParams(new LinearLayout.LayoutParams(0, height / 2, 1));
                    group.addView(listView);
                    // Each adapter is built on datas.get(i) itself. Filling that list in
                    // getSpecialityQueryList and calling notifyDataSetChanged shows the rows.
                    Popuwindow_Adapter adapter = new Popuwindow_Adapter(context,datas.get(i));

                    // Only the first column starts with row 0 highlighted; its response handler
                    // may later move the highlight.
                    if (i < 1) {
                        adapter.setPpcount(0);
                    }
                    adapters.add(adapter);
                    listView.setAdapter(adapter);
                    // A final copy of i, so each listener knows which column it serves.
                    final int  num = i ;
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            adapters.get(num).setPpcount(position);
                            adapters.get(num).notifyDataSetChanged();
                            switch (num){
                                case 0:
                                    // A row other than 0 in column 0 loads that row's children
                                    // into column 1 and keeps the popup open. Row 0 is taken as
                                    // the choice at once and closes the popup.
                                    if (position !=0){
                                        getSpecialityQueryList(datas.get(0).get(position).get("value"), 1) ;
                                        AppConfig.specialityIDIdex1 = position ;
                                    }else {
                                        AppConfig.specialityIDIdex1 = position ;
                                        // The value of row 0 becomes the speciality filter, and
                                        // the region and nature filters are cleared.
                                        AppConfig.specialityID = datas.get(0).get(position).get("value") ;
                                        AppConfig.isPopUpClick = true ;
                                        AppConfig.universityType = "" ;
                                        AppConfig.universityTypeIdex  = 999 ;
                                        AppConfig.provinceID = "" ;
                                        AppConfig.provinceIDIdex = 999 ;
                                        if (!TextUtils.isEmpty(AppConfig.provinceID)){
                                            txt_quyu.setTextColor(getResources().getColor(R.color.red));
                                            img_quyu.setImageResource(R.drawable.bg_up_red);
                                        } else {
                                            txt_quyu.setTextColor(getResources().getColor(R.color.my_text_color));
                                            img_quyu.setImageResource(R.drawable.bg_down);
                                        }
                                        if (!TextUtils.isEmpty(AppConfig.specialityID)){
                                            txt_zhuanye.setTextColor(getResources().getColor(R.color.red));
                                            img_zhuanye.setImageResource(R.drawable.bg_up_red);
                                        } else {
                                            txt_zhuanye.setTextColor(getResources().getColor(R.color.my_text_color));
                                            img_zhuanye.setImageResource(R.drawable.bg_down);
                                        }
                                        if (!TextUtils.isEmpty(AppConfig.universityType)){
                                            txt_leixing.setTextColor(getResources().getColor(R.color.red));
                                            img_leixing.setImageResource(R.drawable.bg_up_red);
                                        } else {
                                            txt_leixing.setTextColor(getResources().getColor(R.color.my_text_color));
                                            img_leixing.setImageResource(R.drawable.bg_down);
                                        }
                                        popupWindow.dismiss();
                                    }
                                    break;
                                case 1:
                                    // A pick in column 1 becomes the final speciality. It clears
                                    // the other two filters and closes the popup, which triggers
                                    // the reload.
                                    AppConfig.specialityIDIdex2 = position ;
                                    AppConfig.specialityID = datas.get(1).get(position).get("value") ;
                                    AppConfig.universityType = "" ;
                                    AppConfig.universityTypeIdex  = 999 ;
                                    AppConfig.provinceID = "" ;
                                    AppConfig.provinceIDIdex = 999 ;
                                    AppConfig.isPopUpClick = true ;
                                    if (!TextUtils.isEmpty(AppConfig.provinceID)){
                                        txt_quyu.setTextColor(getResources().getColor(R.color.red));
                                        img_quyu.setImageResource(R.drawable.bg_up_red);
                                    } else {
                                        txt_quyu.setTextColor(getResources().getColor(R.color.my_text_color));
                                        img_quyu.setImageResource(R.drawable.bg_down);
                                    }
                                    if (!TextUtils.isEmpty(AppConfig.specialityID)){
                                        txt_zhuanye.setTextColor(getResources().getColor(R.color.red));
                                        img_zhuanye.setImageResource(R.drawable.bg_up_red);
                                    } else {
                                        txt_zhuanye.setTextColor(getResources().getColor(R.color.my_text_color));
                                        img_zhuanye.setImageResource(R.drawable.bg_down);
                                    }
                                    if (!TextUtils.isEmpty(AppConfig.universityType)){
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
                // Same ordering as the speciality case. The reply is delivered only after data2
                // and adapter2 below have been assigned.
                getGaoKaoChaXunYuanXiaoLeiXing();
                data2 = new ArrayList<Map<String, String>>();
                 adapter2 = new Popuwindow_Adapter(this);

                listView = (ListView) View.inflate(this, R.layout.popu_listview, null);
                listView.setLayoutParams(new LinearLayout.LayoutParams(0, height / 2, 1));
                group.addView(listView);
                adapter2.setData(data2);
                listView.setAdapter(adapter2);
                // Restores the previous nature pick unless the stored index is 999, the value the
                // other handlers write when they clear this filter.
                if (AppConfig.universityTypeIdex != 999) {
                    listView.setSelection(AppConfig.universityTypeIdex);
                    adapter2.setPpcount(AppConfig.universityTypeIdex);
                    adapter2.notifyDataSetChanged();
                }

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        adapter2.setPpcount(position);
                        adapter2.notifyDataSetChanged();
                        // The row's "key", not its display name, is what gets sent as yxxz.
                        AppConfig.universityType = data2.get(position).get("key") ;
                        AppConfig.universityTypeIdex = position ;
                        AppConfig.provinceID = "" ;
                        AppConfig.provinceIDIdex = 999 ;
                        AppConfig.specialityID = "" ;
                        AppConfig.specialityIDIdex1 = 999 ;
                        AppConfig.isPopUpClick = true ;
                        if (!TextUtils.isEmpty(AppConfig.provinceID)){
                            txt_quyu.setTextColor(getResources().getColor(R.color.red));
                            img_quyu.setImageResource(R.drawable.bg_up_red);
                        } else {
                            txt_quyu.setTextColor(getResources().getColor(R.color.my_text_color));
                            img_quyu.setImageResource(R.drawable.bg_down);
                        }
                        if (!TextUtils.isEmpty(AppConfig.specialityID)){
                            txt_zhuanye.setTextColor(getResources().getColor(R.color.red));
                            img_zhuanye.setImageResource(R.drawable.bg_up_red);
                        } else {
                            txt_zhuanye.setTextColor(getResources().getColor(R.color.my_text_color));
                            img_zhuanye.setImageResource(R.drawable.bg_down);
                        }
                        if (!TextUtils.isEmpty(AppConfig.universityType)){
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
     * Per-column row lists for the speciality popup: index 0 holds top-level entries and index 1
     * holds their children. The list is rebuilt each time that popup opens.
     */
    private List<List<Map<String,String>>> datas ;
    /**
     * Adapters matching datas by index; responses refresh adapters.get(i).
     */
    private List<Popuwindow_Adapter> adapters ;
    /**
     * Fetches the rows for speciality column i. zydm is the parent code; when it is null and i >
     * 0, the first row of column i-1 supplies it.
     */
    private void  getSpecialityQueryList(final String zydm , final int i) {

        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                strURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("获取专业查询列表="+response);
                    Gson gson = new Gson();
                    PurposeJson json = gson.fromJson(response,
                            PurposeJson.class);
                    if (json.isSuccess()) {
                        // Replaces column i's rows rather than appending, so picking another
                        // parent swaps the child list.
                        datas.get(i).clear();
                        for (int  h = 0 ; h< json.getData().size() ; h++){
                            Map<String,String> map = new HashMap<>();
                            map.put("name",json.getData().get(h).getText());
                            map.put("value",json.getData().get(h).getValue());
                            datas.get(i).add(map);
                        }
                        adapters.get(i).notifyDataSetChanged();
                        // Column 0 then highlights the stored index, overriding the initial row 0.
                        // For example, a stored value of 2 highlights the third row.
                        if(i ==0 ){
                            adapters.get(0).setPpcount(AppConfig.specialityIDIdex1);
                            adapters.get(0).notifyDataSetChanged();
                        }
                        if (i<1){
                        }
                    } else {
                        handleJsonCode(json);
                    }
                    AppUtils.showToastMessage(context,json.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both indicators are hidden whether the parse succeeded or failed.
                hideLoading();
                hideCustomProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(context,
                        getResources().getString(R.string.network_error_toast));
                hideLoading();
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(context);
                map.put("action", "getSpecialityQueryList");
                // An explicit code wins. With no code, column 0 sends no zydm, and a later column
                // uses the value in the previous column's first row.
                if (zydm !=null ){
                    map.put("zydm",zydm);
                } else if(i>0){
                    map.put("zydm" ,datas.get(i-1).get(0).get("value"));
                }
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag("getSpecialityQueryList");
        // A newer speciality request cancels any pending one with this tag, so rapid parent picks
        // end with the last parent's children.
        MyApplication.getHttpQueues().cancelAll("getSpecialityQueryList"); // 取消重复请求
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * 获取院校性质列表
     */
    private void getGaoKaoChaXunYuanXiaoLeiXing() {

        // Loads the school-nature options that fill data2 through setTypeData.
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                strURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("获取性质="+response);
                    Gson gson = new Gson();
                    PurposeJson json = gson.fromJson(response,
                            PurposeJson.class);
                    if (json.isSuccess()) {
                        types.clear();
                        types.addAll(json.getData());
                        // Must run after types is refilled, because setTypeData rebuilds data2
                        // from it.
                        setTypeData();
                    } else {
                        handleJsonCode(json);
                    }
                    AppUtils.showToastMessage(context,json.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideLoading();
                hideCustomProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(context,
                        getResources().getString(R.string.network_error_toast));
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
        MyApplication.getHttpQueues().cancelAll("getYXXZQueryItem"); // 取消重复请求
        MyApplication.getHttpQueues().add(stringRequest);
    }


    /**
     * Created in addListView case 2 before the nature request's reply can arrive; setTypeData
     * writes into both.
     */
    private Popuwindow_Adapter adapter2 ;
    private List<Map<String ,String >> data2 ;
    /**
     * Maps each entry's key to "key" and its value to "name", the label the adapter shows. data2
     * is cleared first, so a repeated response does not duplicate rows.
     */
    private void setTypeData() {
        List<Map<String ,String >> list2 = new ArrayList<>() ;
        data2.clear();
        for (int i = 0 ; i < types.size() ; i++){
            Map<String, String> map2 = new HashMap<String, String>();
            map2.put("key", types.get(i).getKey());
            map2.put("name", types.get(i).getValue());
            list2.add(map2);
        }
        data2.addAll(list2);
        adapter2.notifyDataSetChanged();
    }


    /**
     * 初始化筛选按钮状态值 ，
     */
    public void initShaiXuanView(){
        // A filter that holds a value shows red text and an up arrow; an empty one shows the
        // default colour and a down arrow.
        if(!TextUtils.isEmpty(AppConfig.provinceID)){
            txt_quyu.setTextColor(getResources().getColor(R.color.red));
            img_quyu.setImageResource(R.drawable.bg_up_red);
        } else {
            txt_quyu.setTextColor(getResources().getColor(R.color.my_text_color));
            img_quyu.setImageResource(R.drawable.bg_down);
        }
        if(!TextUtils.isEmpty(AppConfig.specialityID)){
            txt_zhuanye.setTextColor(getResources().getColor(R.color.red));
            img_zhuanye.setImageResource(R.drawable.bg_up_red);
        } else {
            txt_zhuanye.setTextColor(getResources().getColor(R.color.my_text_color));
            img_zhuanye.setImageResource(R.drawable.bg_down);
        }
        if(!TextUtils.isEmpty(AppConfig.universityType)){
            txt_leixing.setTextColor(getResources().getColor(R.color.red));
            img_leixing.setImageResource(R.drawable.bg_up_red);
        } else {
            txt_leixing.setTextColor(getResources().getColor(R.color.my_text_color));
            img_leixing.setImageResource(R.drawable.bg_down);
        }

    }


    @Override
    public void onClick(View v) {
        // Tab clicks go through only when the base class's click() returns true.
        if (super.click()) {
            switch (v.getId()) {
                // Each tab opens the popup with its own index: 0 for region, 1 for speciality, 2
                // for nature.
                case R.id.Liner_quyu:
                    initPopWindow2(0);
                    break;
                case R.id.Liner_zhuanye:
                    initPopWindow2(1);
                    break;
                case R.id.Linear_leixing:
                    initPopWindow2(2);
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // Empties the shared checked and index lists in AppConfig before closing. provinceID,
        // specialityID and universityType are not reset here, so they are still set on the next
        // visit and initShaiXuanView shows them.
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
     * Runs its empty background step and then starts the list request from onPostExecute on the
     * main thread, once per pull gesture.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        private   boolean isMore = false;
        public GetDataTask(boolean isMore) {
            this.isMore = isMore ;
        }
        @Override
        protected String[] doInBackground(Void... params) {
            // The result is an empty array; onPostExecute ignores it.
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Pull-down passes false and reloads page 1; pull-up passes true and asks for
            // pageIndex + 1.
            if(!isMore){
                getUniversityList(false);
            } else {
                getUniversityList(true);
            }
            super.onPostExecute(result);
        }
    }


}
