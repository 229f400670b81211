/*
 * Shows a pull-to-refresh list of experts, loaded from the server page by page and narrowed by
 * three dropdown filters. The filters are area (a province/city/county picker built from a bundled
 * asset), consultation category (fetched from the server) and star-level sort order. Each filter
 * choice stores its state in fields such as areid, position and xingjiid, then calls
 * getZhuanJiaList. That method's getParams reads those fields when Volley builds the request body,
 * so a filter field must be set before the reload is requested. All popups share the popupWindow
 * field and report choices through item-click listeners, onClick, or the handler's message codes
 * 111 and 124.
 */
package com.ralteto.flygaokao.exam.informationService.expertAdvice;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.ralteto.flygaokao.FirstEvent;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.chooseAddress.City;
import com.ralteto.flygaokao.chooseAddress.County;
import com.ralteto.flygaokao.chooseAddress.Province;
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.exam.adapter.ExperAdviceFieldAdapter;
import com.ralteto.flygaokao.exam.adapter.ExpertadviceSchoolAdapter;
import com.ralteto.flygaokao.exam.adapter.Popuwindow_Adapter;
import com.ralteto.flygaokao.exam.entity.Experadvice_optionEntity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;

/**
 * 专家建议
 */
public class ExpertAdviceSchhoActivity extends SecondActivity implements View.OnClickListener {

    public CustomTitleBarBackControl customTitleBarBackControl;


    private PullToRefreshListView mexpertadviceShow;
    private ExpertadviceSchoolAdapter ExpertadviceSchoolAdapter;
    /**
     * Backing list of the list adapter, which holds this same instance, so loads clear and append
     * to it in place and then call notifyDataSetChanged instead of replacing it.
     */
    private List<InformationEntity> entities = new ArrayList<InformationEntity>();
    /**
     * Consultation categories filled by getZhuanJiaFild; indexed by position when category params
     * are added, and the category button opens nothing while it is empty.
     */
    private List<InformationEntity> fildentities = new ArrayList<InformationEntity>();

    private ImageView expertadviceNodata_image;

    /**
     * Used both as the server action and as the Volley tag, so cancelAll with it drops a pending
     * list request before a new one is queued.
     */
    private final String ZJList = "getZhuanJiaList"; //专家列表
    private final String field = "getZhuanJiaZiXunCategory";//专家领域
    /**
     * Last page that loaded successfully; a fresh load resets it to 1 only once its response
     * arrives.
     */
    private int pageIndex = 1;

    //地区
    private LinearLayout mLiner_region;
    private TextView mregion_tv;
    private ImageView mregion_bg;
    /**
     * Filled once by InitAreaTask with a nationwide entry at index 0; citys and countys are
     * rebuilt for the current selection, each with an "all" entry at index 0 whose id is empty.
     */
    private ArrayList<Province> provinces = new ArrayList<Province>();
    private ArrayList<City> citys = new ArrayList<City>();
    private ArrayList<County> countys = new ArrayList<County>();
    /**
     * Three columns for the area picker, one per level, each row a map with "areaId" and "name"
     * keys; row i of a column matches index i of provinces, citys or countys.
     */
    List<List<Map<String, String>>> datas = new ArrayList<>();
    private int width;
    private int height;
    PopupWindow popupWindow;
    private List<ListView> listViews;
    private List<Popuwindow_Adapter> adapters;
    /**
     * Row highlighted in the city column; set by getData2 to the last city whose name contains the
     * configured city, and kept between openings of the picker.
     */
    int cityid = 0;
    private boolean isFirst = true;
    /**
     * Overlay shown while a filter popup is open and hidden on dismiss or when a list response
     * arrives.
     */
    ImageView tou_Image;

    //咨询价格
    private LinearLayout mLiner_consultation;
    private TextView mconsultation_tv;
    private ImageView mconsultation_bg;
    private List<Experadvice_optionEntity> entities1 = new ArrayList<>();

    //星级
    private LinearLayout mLinear_Star;
    private TextView mstar_tv;
    private ImageView mStar_bg;
    TextView mone_price, mtwo_price, mone_popu_tv, two_popu_tv;
    /**
     * xingjiposition is 0 for no star sort, 1 or 2 for the chosen option; position is the chosen
     * category index or -1 for none; fildposition is the category the list was last loaded with,
     * used to skip a repeat reload.
     */
    private int xingjiposition = 0, priceposition = 0, position = -1, fildposition = -1;
    private DisplayMetrics metric;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_expertadviceschool);
        super.onCreate(savedInstanceState);

        // Needed for onEventMainThread to receive FirstEvent; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);//注册event事件
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first category and list load runs once, on the first onResume, not on every return
        // to this screen.
        if (isFirst) {
            isFirst = false;
            dialogCount = 1;
            startLoading();
            // Categories and the first page are requested side by side; the category filter stays
            // closed until the categories have arrived.
            getZhuanJiaFild();
            getZhuanJiaList(false, "");
        }
    }

    private void initView() {

        // Screen height is kept to size each area picker column to one third of it.
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;
        height = metric.heightPixels;

        // Title comes from the "title" intent extra, falling back to a string resource when the
        // extra is absent or empty.
        String strTitle = getIntent().getStringExtra("title");
        if (strTitle == null || strTitle.length() == 0) {
            strTitle = getResources().getString(R.string.expertAdvice);
        }

        customTitleBarBackControl = (CustomTitleBarBackControl) this.findViewById(R.id.expertAdvice_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(strTitle);
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);


        mexpertadviceShow = (PullToRefreshListView) this.findViewById(R.id.expertadviceShow);
        //设置上下拉
        mexpertadviceShow.setMode(PullToRefreshBase.Mode.BOTH);

        expertadviceNodata_image = (ImageView) this.findViewById(R.id.ExperadVieceNotedata_image);
        expertadviceNodata_image.setOnClickListener(this);

        //地区
        mLiner_region = (LinearLayout) this.findViewById(R.id.Liner_region);
        mregion_tv = (TextView) this.findViewById(R.id.region_tv);
        mregion_bg = (ImageView) this.findViewById(R.id.region_bg);
        mLiner_region.setOnClickListener(this);

        //咨询价格
        mLiner_consultation = (LinearLayout) this.findViewById(R.id.Liner_consultation);
        mconsultation_tv = (TextView) this.findViewById(R.id.consultationprice_tv);
        mconsultation_bg = (ImageView) this.findViewById(R.id.consultation_bg);
        mLiner_consultation.setOnClickListener(this);

        //星级
        mLinear_Star = (LinearLayout) findViewById(R.id.Linear_Star);
        mstar_tv = (TextView) this.findViewById(R.id.star_tv);
        mStar_bg = (ImageView) this.findViewById(R.id.Star_bg);
        mLinear_Star.setOnClickListener(this);

        tou_Image = (ImageView) findViewById(R.id.Expertadvice_Image);

        // Both gestures go through GetDataTask, whose onPostExecute on the main thread issues the
        // request with the current area id.
        mexpertadviceShow.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(true).execute();
            }
        });

        ListView actualListView = mexpertadviceShow.getRefreshableView();
        ExpertadviceSchoolAdapter = new ExpertadviceSchoolAdapter(ExpertAdviceSchhoActivity.this, entities, this);
        actualListView.setAdapter(ExpertadviceSchoolAdapter);
    }


    @Override
    public void onClick(View v) {
        // Handles the three filter bars and the no-data image, plus the two rows of the star
        // popup, which ShowXingji wires to this listener.
        switch (v.getId()) {
            case R.id.Liner_region:
                // On the first tap the area data is not loaded yet, so InitAreaTask reads it in
                // the background and opens the picker itself when done.
                if (provinces.size() > 0) {
                    initPopupWindow();
                } else {
                    new InitAreaTask(ExpertAdviceSchhoActivity.this).execute(0);
                }
                break;
            case R.id.Liner_consultation:
                if (fildentities.size() > 0) {
                    ShowPrice();
                    tou_Image.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.Linear_Star:
                ShowXingji();
                tou_Image.setVisibility(View.VISIBLE);
                break;
            case R.id.ExperadVieceNotedata_image:
                // The no-data image doubles as a retry button and re-requests categories and page
                // 1, without showing the loading dialog.
                getZhuanJiaFild();
                getZhuanJiaList(false, "");
                break;
            case R.id.one_popu:
                if (true) {
                    mone_popu_tv.setTextColor(getResources().getColor(R.color.my_text_red));
                    two_popu_tv.setTextColor(getResources().getColor(R.color.my_text_color));
                    // Star option one sends orderWay "0" and clears the category choice so
                    // getParams adds no category params; the area filter in areid is kept. The
                    // list reloads only when the option changes, e.g. tapping option one twice
                    // sends one request.
                    handler.sendEmptyMessage(124);
                    xingjiid = "0";
                    position=-1;
                    fildposition=-1;
                    if (xingjiposition != 1) {
                        startLoading();
                        getZhuanJiaList(false, areid);
                    }
                    xingjiposition = 1;
                    mstar_tv.setTextColor(getResources().getColor(R.color.my_text_red));
                    mconsultation_tv.setTextColor(getResources().getColor(R.color.my_text_color));
                    mregion_tv.setTextColor(getResources().getColor(R.color.my_text_color));
                }
                break;
            case R.id.two_popu:
                if (true) {
                    mone_popu_tv.setTextColor(getResources().getColor(R.color.my_text_color));
                    two_popu_tv.setTextColor(getResources().getColor(R.color.my_text_red));
                    // Option two sends orderWay "1"; message 124 only dismisses the popup, and the
                    // reload again happens only when switching from another option.
                    handler.sendEmptyMessage(124);
                    xingjiid = "1";
                    fildposition=-1;
                    position=-1;
                    if (xingjiposition != 2) {
                        startLoading();
                        getZhuanJiaList(false, areid);
                    }
                    xingjiposition = 2;
                    mstar_tv.setTextColor(getResources().getColor(R.color.my_text_red));
                    mconsultation_tv.setTextColor(getResources().getColor(R.color.my_text_color));
                    mregion_tv.setTextColor(getResources().getColor(R.color.my_text_color));
                }
                break;
        }
    }


    /**
     * Builds a fresh star popup each time and highlights the row matching xingjiposition; its row
     * clicks arrive in onClick.
     */
    private void ShowXingji() {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(ExpertAdviceSchhoActivity.this).inflate(
                R.layout.popuwindow_xingji, null);
        LinearLayout one = (LinearLayout) contentView.findViewById(R.id.one_popu);
        LinearLayout two = (LinearLayout) contentView.findViewById(R.id.two_popu);
        mone_popu_tv = (TextView) contentView.findViewById(R.id.one_popu_tv);
        two_popu_tv = (TextView) contentView.findViewById(R.id.two_popu_tv);

        if (xingjiposition == 1) {
            mone_popu_tv.setTextColor(getResources().getColor(R.color.my_text_red));
            two_popu_tv.setTextColor(getResources().getColor(R.color.my_text_color));
        }
        if (xingjiposition == 2) {
            two_popu_tv.setTextColor(getResources().getColor(R.color.my_text_red));
            mone_popu_tv.setTextColor(getResources().getColor(R.color.my_text_color));
        }

        // A new PopupWindow replaces the field each time, so the handler and listeners always
        // dismiss the most recently shown popup.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow外部区域是否可触摸
        popupWindow.setFocusable(true); //设置PopupWindow可获得焦点
        popupWindow.setOutsideTouchable(true);
        // 设置非PopupWindow区域可触摸
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Animation);
        // 设置好参数之后再show
        popupWindow.showAsDropDown(mLiner_region);
        // The overlay is shown while the popup is open and hidden again by the dismiss listener.
        tou_Image.setVisibility(View.VISIBLE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tou_Image.setVisibility(View.GONE);
            }
        });
        one.setOnClickListener(this);
        two.setOnClickListener(this);

    }

    /**
     * Lists fildentities with the current category highlighted; the adapter gets the handler,
     * whose case 111 takes the chosen index from arg1.
     */
    private void ShowPrice() {
        //TODO 咨询类别
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(ExpertAdviceSchhoActivity.this).inflate(
                R.layout.experadvice_listview, null);
        ListView listView = (ListView) contentView.findViewById(R.id.exper_listview);
        ExperAdviceFieldAdapter adviceFieldAdapter = new ExperAdviceFieldAdapter(this, fildentities, handler);
        adviceFieldAdapter.setPpcount(position);
        listView.setAdapter(adviceFieldAdapter);


        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // 设置非PopupWindow区域可触摸
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Animation);
        // 设置好参数之后再show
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
     * Fills column 0 with every province, finds the row to highlight, then lets getData2 fill the
     * city and county columns and set cityid and district before the three ListViews are built.
     */
    private void initPopupWindow() {
        if (datas.size() < 1) {
            datas.add(new ArrayList<Map<String, String>>());
        }
        datas.get(0).clear();
        int id = 0;

        // Falls back to a fixed province name when AppConfig.APPprovice is empty.
        String pro = "江西";
        if (!"".equals(AppConfig.APPprovice)) {
            pro = AppConfig.APPprovice;
        }
        // When several names match, the last one wins; with no match id stays 0, the nationwide
        // entry.
        for (int i = 0; i < provinces.size(); i++) {
            if (provinces.get(i).getAreaName().contains(pro)) {
                id = i;
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("areaId", provinces.get(i).getAreaId());
            map.put("name", provinces.get(i).getAreaName());
            datas.get(0).add(map);
        }
        getData2(id);

        listViews = new ArrayList<ListView>();
        adapters = new ArrayList<Popuwindow_Adapter>();
        View contentView = LayoutInflater.from(ExpertAdviceSchhoActivity.this).inflate(R.layout.popu_window, null);
        LinearLayout list_group = (LinearLayout) contentView.findViewById(R.id.list_group);

        // Three equal-weight columns, each a third of the screen tall (a 1920 px screen gives 640
        // px columns), with a 1 px divider before the second and third.
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                View v = new View(this);
                v.setLayoutParams(new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                v.setBackgroundColor(getResources().getColor(R.color.view_line));
                list_group.addView(v);
            }
            ListView listView = (ListView) View.inflate(getApplicationContext(), R.layout.popu_listview, null);
            listView.setLayoutParams(new LinearLayout.LayoutParams(0, height / 3, 1));
            listViews.add(listView);
            list_group.addView(listView);


            // Each adapter wraps the datas column list itself, so getData2 and getData3 refill it
            // in place and notifyDataSetChanged shows the new rows.
            Popuwindow_Adapter adapter = new Popuwindow_Adapter(this, datas.get(i));
            if (i == 0) {
                adapter.setPpcount(id);
            }
            if (i == 1) {
                adapter.setPpcount(cityid);
            }
            if (i == 2) {
                adapter.setPpcount(district);
            }
            adapters.add(adapter);
            listView.setAdapter(adapter);
        }
        // Scrolls each column so its highlighted row sits 20 px from the top.
        listViews.get(0).setSelectionFromTop(id, 20);
        listViews.get(1).setSelectionFromTop(cityid, 20);
        listViews.get(2).setSelectionFromTop(district, 20);
        listViews.get(0).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the nationwide entry: it clears the area filter, reloads page 1 and
                // closes the picker, then still falls through to refresh the columns below.
                if (position == 0) {
                    popupWindow.dismiss();
                    mregion_tv.setTextColor(getResources().getColor(R.color.my_text_red));
                    mconsultation_tv.setTextColor(getResources().getColor(R.color.my_text_color));
                    mstar_tv.setTextColor(getResources().getColor(R.color.my_text_color));
                    areid = "";
                    startLoading();
                    getZhuanJiaList(false, areid);
                }

                // Choosing a province only navigates: the city highlight resets to row 0 and
                // getData2 refills the city and county columns. If the province has no cities, the
                // city column is left empty and the county column unchanged.
                adapters.get(0).setPpcount(position);
                adapters.get(1).setPpcount(0);
                getData2(position);
                adapters.get(0).notifyDataSetChanged();
                adapters.get(1).notifyDataSetChanged();
                adapters.get(2).notifyDataSetChanged();
            }
        });
        listViews.get(1).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a city refills the county column for it and clears the county
                // highlight; no request is sent yet.
                adapters.get(1).setPpcount(position);
                adapters.get(2).setPpcount(-1);
                getData3(position);
                adapters.get(1).notifyDataSetChanged();
                adapters.get(2).notifyDataSetChanged();
            }
        });
        listViews.get(2).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapters.get(2).setPpcount(position);
                adapters.get(2).setPpcount(-1);
                adapters.get(2).notifyDataSetChanged();
                // Only a county pick or the nationwide row applies an area filter; the "all"
                // county row has an empty id, so choosing it loads without an area.
                County county = countys.get(position);
                areid = county.getAreaId();
                startLoading();
                getZhuanJiaList(false, areid);
                popupWindow.dismiss();
                mregion_tv.setTextColor(getResources().getColor(R.color.my_text_red));
                mconsultation_tv.setTextColor(getResources().getColor(R.color.my_text_color));
                mstar_tv.setTextColor(getResources().getColor(R.color.my_text_color));


            }
        });

        // FILL_PARENT is the older name for MATCH_PARENT.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow外部区域是否可触摸
        popupWindow.setFocusable(true); //设置PopupWindow可获得焦点
        popupWindow.setOutsideTouchable(true);
        // 设置非PopupWindow区域可触摸
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Animation);
        // 设置好参数之后再show
        popupWindow.showAsDropDown(mLiner_region);
        tou_Image.setVisibility(View.VISIBLE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tou_Image.setVisibility(View.GONE);
            }
        });
    }


    //设置二级城市
    private void getData2(int id) {
        // Falls back to a fixed city name when AppConfig.Appcity is empty.
        String city = "南昌市";
        if (!"".equals(AppConfig.Appcity)) {
            city = AppConfig.Appcity;
        }

        // Adds the city column on the first call only; later calls clear it in place so its
        // adapter stays attached to the same list.
        if (datas.size() < 2) {
            datas.add(new ArrayList<Map<String, String>>());
        }
        datas.get(1).clear();
        citys.clear();
        // Runs only for a province with cities; the "all" entry is put first so index i in citys
        // is row i of column 1, and the last city whose name contains the configured name becomes
        // cityid.
        if (provinces.get(id).getCities().size() > 0) {
            City allCity = new City(); //初始化一个全部子item，为了下方省市区进行判断
            allCity.setAreaName("全部");
            allCity.setAreaId("");
            citys.add(allCity); //将全部添加到第0条
            citys.addAll(provinces.get(id).getCities()); //整理当前省下所有二级数据
            for (int i = 0; i < citys.size(); i++) {
                if (citys.get(i).getAreaName().contains(city)) {
                    cityid = i;
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("areaId", citys.get(i).getAreaId());
                map.put("name", citys.get(i).getAreaName());
                datas.get(1).add(map);
            }
            // The county column is rebuilt for the highlighted city so the two columns stay
            // consistent.
            getData3(cityid);
        }
    }

    //设置三级城市
    private void getData3(int id) {
        // Falls back to a fixed district name when AppConfig.AppArea is empty; the last county
        // whose name contains it becomes district.
        String area = "市辖区";
        if (!"".equals(AppConfig.AppArea)) {
            area = AppConfig.AppArea;
        }
        if (datas.size() < 3) {
            datas.add(new ArrayList<Map<String, String>>());
        }
        datas.get(2).clear();
        countys.clear();
        County county = new County();
        county.setAreaName("全部");
        county.setAreaId("");
        countys.add(county);
        // id must be a valid index into citys as just rebuilt by getData2.
        countys.addAll(citys.get(id).getCounties());

        for (int i = 0; i < countys.size(); i++) {
            if (countys.get(i).getAreaName().contains(area)) {
                district = i;
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("areaId", countys.get(i).getAreaId());
            map.put("name", countys.get(i).getAreaName());
            datas.get(2).add(map);
        }
    }

    /**
     * Filter state read by getParams when a list request is built: areid is the area id, empty for
     * none, and xingjiid is the sort direction, empty for no star sort.
     */
    private String areid = "";
    private String mpriceid = "";
    private String xingjiid = "";
    private int district = 0;

    /**
     * Posts a list request for page 1 when isMore is false, or for the page after pageIndex when
     * true. Example: with pageIndex 3, a pull-up asks for page 4, and pageIndex becomes 4 only on
     * success, so a failed pull-up retries page 4.
     */
    public void getZhuanJiaList(final boolean isMore, final String areaID) {
        String strURL = AppUtils.getURL(context);
        final int requestPage = isMore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("获取成绩专家列表" + response);
                    Gson gson = new Gson();
                    ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
                    if (json.isSuccess()) {
                        pageIndex = requestPage;
                        // A fresh load clears the list only when its response arrives, so the old
                        // rows stay visible while it is pending.
                        if (!isMore) {
                            entities.clear();
                        }

                        entities.addAll(json.getData());

                    } else {
                        handleJsonCode(json);
                    }
                    // The server's message is shown as a toast on success and on failure alike.
                    AppUtils.showToastMessage(ExpertAdviceSchhoActivity.this, json.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when parsing threw, so the refresh indicator and loading dialog are
                // always ended.
                mexpertadviceShow.onRefreshComplete();
                hideLoading();
                // An empty result hides the list and shows the no-data image, which is also the
                // retry button.
                if (entities.size() > 0) {
                    mexpertadviceShow.setVisibility(View.VISIBLE);
                    ExpertadviceSchoolAdapter.notifyDataSetChanged();
                    expertadviceNodata_image.setVisibility(View.GONE);
                    tou_Image.setVisibility(View.GONE);
                } else {
                    mexpertadviceShow.setVisibility(View.GONE);
                    expertadviceNodata_image.setVisibility(View.VISIBLE);
                    tou_Image.setVisibility(View.GONE);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error ends the loading UI the same way and keeps any rows already
                // shown.
                mexpertadviceShow.onRefreshComplete();
                hideLoading();
                if (entities.size() > 0) {
                    mexpertadviceShow.setVisibility(View.VISIBLE);
                    ExpertadviceSchoolAdapter.notifyDataSetChanged();
                    expertadviceNodata_image.setVisibility(View.GONE);
                    tou_Image.setVisibility(View.GONE);
                } else {
                    mexpertadviceShow.setVisibility(View.GONE);
                    expertadviceNodata_image.setVisibility(View.VISIBLE);
                    tou_Image.setVisibility(View.GONE);
                }
            }
        }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(ExpertAdviceSchhoActivity.this);
                map.put("action", ZJList);

                // pageIndex is set only when a page has arrived, not when Volley builds the request
                // body. Each load-more asks for one more, e.g. 1 then 2 then 3, and any fresh load
                // goes back to 1.
                map.put("pageIndex", requestPage + "");
                map.put("areaID", areaID);


                // A star choice orders the results by ExpertLevel in the direction held in
                // xingjiid.
                if (!"".equals(xingjiid)) {
                    map.put("orderText", "ExpertLevel");
                    map.put("orderWay", xingjiid);
                }

                // A chosen category merges its params into the request; position must be a valid
                // index into fildentities.
                if (position >= 0) {
                    AppUtils.addParams(map, fildentities.get(position).getParam());
                }

                AppUtils.printUrlWithParams(map, ExpertAdviceSchhoActivity.this.context);
                return map;
            }
        };
        // The shared tag lets cancelAll drop a pending list request, so only the newest list
        // request delivers its response.
        stringRequest.setTag(ZJList);
        MyApplication.getHttpQueues().cancelAll(ZJList);
        MyApplication.getHttpQueues().add(stringRequest);

    }


    /**
     * Fetches the consultation categories and replaces fildentities on success; on a network error
     * the previous categories stay in place.
     */
    public void getZhuanJiaFild() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("获取专家领域" + response);
                    Gson gson = new Gson();
                    ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
                    if (json.isSuccess()) {
                        fildentities.clear();
                        fildentities.addAll(json.getData());
                    }
                    handleJsonCode(json);
                    AppUtils.showToastMessage(ExpertAdviceSchhoActivity.this, json.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(ExpertAdviceSchhoActivity.this);
                map.put("action", field);
                AppUtils.printUrlWithParams(map, ExpertAdviceSchhoActivity.this.context);
                return map;
            }
        };
        stringRequest.setTag(field);
        MyApplication.getHttpQueues().cancelAll(field);
        MyApplication.getHttpQueues().add(stringRequest);

    }


    /**
     * Returns an empty array at once and does no background work; it only serves to call
     * getZhuanJiaList from onPostExecute on the main thread.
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

            // Pull-down reloads page 1 and pull-up appends the next page, both with the current
            // areid and without the loading dialog.
            if (!isMore) {
                getZhuanJiaList(false, areid);
            } else {
                getZhuanJiaList(true, areid);

            }
            super.onPostExecute(result);
        }

    }


    /**
     * Reads the bundled address asset on a background thread into provinces while showing a
     * loading dialog, then opens the area picker.
     */
    private class InitAreaTask extends AsyncTask<Integer, Integer, Boolean> {
        Context mContext;
        Dialog progressDialog;

        public InitAreaTask(Context context) {
            mContext = context;
            progressDialog = Util.createLoadingDialog(mContext, "请稍等...", true, 0);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            progressDialog.dismiss();

            // Success is judged by provinces being non-empty rather than by the returned Boolean.
            if (provinces.size() > 0) {
                initPopupWindow();
            } else {
                ToastMessage.getInstance().showToast(ExpertAdviceSchhoActivity.this, "数据初始化失败");
            }
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            InputStream in = null;
            try {
                in = mContext.getResources().getAssets().open("address.txt");
                // Reads the whole asset into one buffer sized by available(), relying on a single
                // read filling it.
                byte buffer[] = new byte[in.available()];
                in.read(buffer);
                String address = EncodingUtils.getString(buffer, "UTF-8");
                JSONArray jsonList = new JSONArray(address);
                Gson gson = new Gson();
                // The nationwide entry with an empty id goes first, so row 0 of the province
                // column clears the area filter.
                Province province = new Province();
                province.setAreaName("全国");
                province.setAreaId("");
                provinces.add(province);
                // An entry that fails to parse is skipped, and the rest still load.
                for (int i = 0; i < jsonList.length(); i++) {
                    try {
                        provinces.add(gson.fromJson(jsonList.getString(i), Province.class));
                    } catch (Exception e) {
                        continue;
                    }
                }
                return true;
            } catch (Exception e) {
                // 读取或解析失败时返回false
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
            return false;
        }
    }

    /**
     * Sets the whole window's alpha, from 0.0 for transparent to 1.0 for opaque.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {

        // popupWindow隐藏时恢复屏幕正常透明度
        @Override
        public void onDismiss() {
            // Restores full opacity when the popup closes.
            backgroundAlpha(1f);
        }

    }

    /**
     * Receives choices from the popup rows. Case 111 applies category arg1, clears the star sort
     * and keeps the area; it reloads only when the category differs from the one last loaded, e.g.
     * choosing 2 again while fildposition is 2 sends nothing. Case 124 only dismisses the popup.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 111:
                    position = msg.arg1;
                    popupWindow.dismiss();
                    xingjiid = "";//星级重置
                    xingjiposition = 0;
                    mconsultation_tv.setTextColor(getResources().getColor(R.color.my_text_red));
                    mregion_tv.setTextColor(getResources().getColor(R.color.my_text_color));
                    mstar_tv.setTextColor(getResources().getColor(R.color.my_text_color));

                    if (fildposition != position) {
                        startLoading();
                        getZhuanJiaList(false, areid);
                    }
                    fildposition=position;
                    break;

                case 124:
                    popupWindow.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        pressAgainExit();
    }

    private long exitTime = 0;

    /**
     * The first back press shows a toast and records the time, and a second press within 1500 ms
     * finishes the activity; because exitTime starts at 0, the first press never exits.
     */
    private void pressAgainExit() {
        if ((System.currentTimeMillis() - exitTime) > 1500) {
            ToastMessage.getInstance().showToast(this, "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }


    /**
     * Any FirstEvent reloads page 1 with an empty area id, while areid itself is unchanged, so
     * later pulls apply the stored area again.
     */
    public void onEventMainThread(FirstEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        LogUtils.logDebug(event.getMsg());
        getZhuanJiaList(false, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);//取消注册event事件
    }
}
