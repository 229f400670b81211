/*
 * Shows a pull-to-refresh list of school-supply products, fetched page by page from the server
 * with Volley and filterable by area, sales order or price order. Each fetch goes through
 * getProductList, which reads the current area id, category and sort fields, replaces or extends
 * the shared entities list, and refreshes the adapter. The area filter is a popup of three linked
 * lists (province, city, county) built from a JSON asset that InitAreaTask parses once. The sales
 * and price popups store a sort choice in a field and trigger a reload. Only one product request
 * is kept in the queue at a time.
 */
package com.ralteto.flygaokao.score.SchoolSupplies;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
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
import com.ralteto.flygaokao.chooseAddress.City;
import com.ralteto.flygaokao.chooseAddress.County;
import com.ralteto.flygaokao.chooseAddress.Province;
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.exam.adapter.InformationAdapter;
import com.ralteto.flygaokao.exam.adapter.Popuwindow_Adapter;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.score.ShoppingCartActivity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.ralteto.flygaokao.view.ToastMessage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;

/**
 * 校园用品列表
 */
public class SchoolSuppliesActivity extends SecondActivity implements View.OnClickListener{

    private CustomTitleBarBackControl customTitleBarBackControl;
    /**
     * The three filter tabs (area, sales, price); each opens its own popup, and the chosen tab's
     * text and arrow turn red.
     */
    private LinearLayout mLiner_sales, mLiner_region ,mLinear_price;
    private TextView txt_diqu, txt_xiaoliang, txt_jiage;
    private ImageView img_diqu, img_xiaoliang, img_jiage;

    private LinearLayout schoolSupplies_frame;
    private PullToRefreshListView schoolSupplies_list;
    private ImageButton mImgBtnTitleRight;
    private LinearLayout Liner_layout;

    private Context context;

    private InformationAdapter adapter;    //适配器这边共用了一个资讯的适配器
    /**
     * The adapter holds this same list, so responses change it in place and then call
     * notifyDataSetChanged instead of replacing it.
     */
    private List<InformationEntity> entities = new ArrayList<>();
    /**
     * This is the page number of the last page received. It is reset to 1 on every load that does
     * not append.
     */
    private int pageIndex = 1;
    /**
     * Makes onResume load only on the first resume, so coming back from the shopping cart keeps
     * the current list and filters.
     */
    private boolean isFirst = true;
    private DisplayMetrics metric;
    private int width;
    private int height;
    private final String GET_ProductList = "getProductList";
    /**
     * Category name taken from the launching intent's "string" extra and sent as categoryName;
     * null or empty is sent as an empty string.
     */
    private String param = "";
    /**
     * Once loaded, index 0 is the synthetic "全国" entry with an empty area id, followed by the
     * provinces parsed from the asset.
     */
    private ArrayList<Province> provinces = new ArrayList<>();
    private ArrayList<City> citys = new ArrayList<>();
    private ArrayList<County> countys = new ArrayList<>();
    List<List<Map<String, String>>> datas = new ArrayList<>();   //省、市、区三级列表的数据
    /**
     * Index in citys of the city to highlight. getData2 sets it from the configured or default
     * city name.
     */
    int cityid = 0;
    /**
     * Index in countys of the county to highlight. getData3 changes it only when a county name
     * matches.
     */
    private int district = 0;
    private List<Popuwindow_Adapter> adapters;
    private List<ListView> listViews;

    /**
     * Sent as areaID on every request. It stays empty until a county is picked and goes back to
     * empty when the first province entry is picked.
     */
    private String areid = "";  //区域id
    /**
     * Sales sort choice: -1 for none, otherwise the popup option index (0 or 1), which is sent as
     * orderWay. onClick keeps this and mallprice exclusive, so at most one of them is not -1.
     */
    private int xiaoliangposition = -1;
    private int mallprice = -1;
    private int position = -1;
    private int fildposition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it already exists when the base class's
        // onCreate runs.
        setContentView(R.layout.schoolsupplies_layout);
        super.onCreate(savedInstanceState);
        context = this;
        param = getIntent().getStringExtra("string");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first visible load asks for page 1 with no area filter. Sort fields are still -1, so
        // no order parameters are sent.
        if(isFirst){
            dialogCount = 1;
            startLoading();
            getProductList(false,areid);
            isFirst = false;
        }
    }

    private void initView() {

        // Only the screen height is used afterwards: each list in the area popup is one third of
        // it tall.
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;
        height = metric.heightPixels;

        // A missing or empty "title" extra falls back to the default school-supplies string.
        String strTitle = getIntent().getStringExtra("title");
        if(strTitle==null || strTitle.length()==0) strTitle = getResources().getString(R.string.schoolSupplies);
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.schoolSupplies_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(strTitle);      //换不同的标题
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);

        mImgBtnTitleRight = (ImageButton) getLayoutInflater().inflate(R.layout.right_img_btn, null);
        mImgBtnTitleRight.setImageResource(R.drawable.gouwuche);
        // The cart icon added to the right side of the title bar opens ShoppingCartActivity.
        mImgBtnTitleRight.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, ShoppingCartActivity.class);
                startActivity(intent);
            }
        });
        customTitleBarBackControl.addRightGroupView(mImgBtnTitleRight);
        Liner_layout = (LinearLayout) findViewById(R.id.Liner_layout);

        mLiner_region = (LinearLayout) findViewById(R.id.Liner_diqu);
        mLiner_region.setOnClickListener(this);

        mLiner_sales = (LinearLayout) findViewById(R.id.Liner_xiaoliang);
        mLiner_sales.setOnClickListener(this);

        mLinear_price = (LinearLayout) findViewById(R.id.Linear_jiage);
        mLinear_price.setOnClickListener(this);

        txt_diqu= (TextView) findViewById(R.id.txt_diqu);
        txt_xiaoliang = (TextView) findViewById(R.id.txt_xiaoliang);
        txt_jiage = (TextView) findViewById(R.id.txt_jiage);

        img_diqu = (ImageView) findViewById(R.id.img_diqu);
        img_xiaoliang = (ImageView) findViewById(R.id.img_xiaoliang);
        img_jiage = (ImageView) findViewById(R.id.img_jiage);


        schoolSupplies_frame = (LinearLayout) findViewById(R.id.schoolSupplies_frame);
        schoolSupplies_list = (PullToRefreshListView) findViewById(R.id.schoolSupplies_list);
        //上下拉
        schoolSupplies_list.setMode(PullToRefreshBase.Mode.BOTH);
        // Pull-down reloads page 1 and replaces the list. Pull-up requests the page after the last
        // one received and appends it. Both go through GetDataTask.
        schoolSupplies_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {      //下拉刷新
                new GetDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {            //上拉加载
                new GetDataTask(true).execute();
            }
        });

        ListView actualListView = schoolSupplies_list.getRefreshableView();
        // The adapter is given the shared entities list and the pull-to-refresh view.
        adapter = new InformationAdapter(this,entities,schoolSupplies_list);
        actualListView.setAdapter(adapter);
        // The empty-data reload button hides itself and reloads page 1 with the current area and
        // sort fields.
        no_Data.setReloadBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLoading();
                no_Data.setVisibility(View.GONE);
                new GetDataTask(false).execute();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.one_popu_mallprice:
                mone_popuPrice.setTextColor(getResources().getColor(R.color.my_text_red));
                mtwo_popuPrice.setTextColor(getResources().getColor(R.color.my_text_color));
                // Message 124 makes the handler dismiss whichever popup was stored last in
                // popupWindow.
                handler.sendEmptyMessage(124);
                // A reload happens only when the choice changes. Picking the option already in
                // effect just closes the popup.
                if(mallprice != 0){
                    startLoading();
                    getProductList(false, areid);
                }
                // Choosing a price order clears the sales order. getParams reads these fields, not
                // arguments, so the order sent is whichever field is not -1. Example: choosing
                // option two sets mallprice 1, which is sent as orderText productPrice, orderWay
                // 1.
                mallprice = 0;
                xiaoliangposition = -1;
                txt_jiage.setTextColor(getResources().getColor(R.color.my_text_red));
                img_jiage.setBackgroundResource(R.drawable.bg_up_red);
                txt_xiaoliang.setTextColor(getResources().getColor(R.color.my_text_color));
                img_xiaoliang.setBackgroundResource(R.drawable.bg_down);
                txt_diqu.setTextColor(getResources().getColor(R.color.my_text_color));
                img_diqu.setBackgroundResource(R.drawable.bg_down);
                break;
            case R.id.two_popu_mallprice:
                mtwo_popuPrice.setTextColor(getResources().getColor(R.color.my_text_red));
                mone_popuPrice.setTextColor(getResources().getColor(R.color.my_text_color));
                handler.sendEmptyMessage(124);
                if(mallprice != 1){
                    startLoading();
                    getProductList(false, areid);
                }
                mallprice = 1;
                xiaoliangposition = -1;
                txt_jiage.setTextColor(getResources().getColor(R.color.my_text_red));
                img_jiage.setBackgroundResource(R.drawable.bg_up_red);
                txt_xiaoliang.setTextColor(getResources().getColor(R.color.my_text_color));
                img_xiaoliang.setBackgroundResource(R.drawable.bg_down);
                txt_diqu.setTextColor(getResources().getColor(R.color.my_text_color));
                img_diqu.setBackgroundResource(R.drawable.bg_down);
                break;
            case R.id.one_popu_xiaoliang:
                mone_popu_tv.setTextColor(getResources().getColor(R.color.my_text_red));
                two_popu_tv.setTextColor(getResources().getColor(R.color.my_text_color));
                handler.sendEmptyMessage(124);
                if(xiaoliangposition != 0){
                    startLoading();
                    getProductList(false, areid);
                }
                // Choosing a sales order clears the price order. getParams tests the sales field
                // first.
                xiaoliangposition = 0;
                mallprice = -1;
                txt_xiaoliang.setTextColor(getResources().getColor(R.color.my_text_red));
                img_xiaoliang.setBackgroundResource(R.drawable.bg_up_red);
                txt_diqu.setTextColor(getResources().getColor(R.color.my_text_color));
                img_diqu.setBackgroundResource(R.drawable.bg_down);
                txt_jiage.setTextColor(getResources().getColor(R.color.my_text_color));
                img_jiage.setBackgroundResource(R.drawable.bg_down);
                break;
            case R.id.two_popu_xiaoliang:
                mone_popu_tv.setTextColor(getResources().getColor(R.color.my_text_color));
                two_popu_tv.setTextColor(getResources().getColor(R.color.my_text_red));
                handler.sendEmptyMessage(124);
                if(xiaoliangposition != 1){
                    startLoading();
                    getProductList(false, areid);
                }
                xiaoliangposition = 1;
                mallprice = -1;
                txt_xiaoliang.setTextColor(getResources().getColor(R.color.my_text_red));
                img_xiaoliang.setBackgroundResource(R.drawable.bg_up_red);
                txt_diqu.setTextColor(getResources().getColor(R.color.my_text_color));
                img_diqu.setBackgroundResource(R.drawable.bg_down);
                txt_jiage.setTextColor(getResources().getColor(R.color.my_text_color));
                img_jiage.setBackgroundResource(R.drawable.bg_down);
                break;
            // The first tap parses the area asset in the background, and the popup opens when that
            // finishes. Later taps reuse the already filled provinces list.
            case R.id.Liner_diqu:
                // 初始化城市地址信息
                if (provinces.size() > 0) {
                    initPopupWindow();
                } else {
                    new InitAreaTask(this).execute(0);
                }
                break;
            case R.id.Liner_xiaoliang:
                ShowXiaoLiang();
                break;
            case R.id.Linear_jiage:
                ShowPrice();
                break;
        }
    }
    /**
     * Set by ShowPrice and recoloured in onClick when a price option is chosen.
     */
    TextView mone_popuPrice;
    TextView mtwo_popuPrice;

    /**
     * Builds a new sales-order popup each time it opens and colours the current choice red. With
     * no choice yet (-1), both options keep their layout colour.
     */
    private void ShowXiaoLiang() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_xiaoliang, null);
        LinearLayout one = (LinearLayout) contentView.findViewById(R.id.one_popu_xiaoliang);
        LinearLayout two = (LinearLayout) contentView.findViewById(R.id.two_popu_xiaoliang);
        mone_popu_tv = (TextView) contentView.findViewById(R.id.one_popu_tv_xiaoliang);
        two_popu_tv = (TextView) contentView.findViewById(R.id.two_popu_tv_xiaoliang);
        if(xiaoliangposition == 0){
            mone_popu_tv.setTextColor(getResources().getColor(R.color.my_text_red));
            two_popu_tv.setTextColor(getResources().getColor(R.color.my_text_color));
        }
        if(xiaoliangposition == 1){
            two_popu_tv.setTextColor(getResources().getColor(R.color.my_text_red));
            mone_popu_tv.setTextColor(getResources().getColor(R.color.my_text_color));
        }
        // Stored in the shared popupWindow field, so the handler's message 124 closes this popup.
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Animation);
        // All three popups drop down under the area tab, whichever tab opened them.
        popupWindow.showAsDropDown(mLiner_region);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
        // Both options are handled by this activity's onClick, switching on their ids.
        one.setOnClickListener(this);
        two.setOnClickListener(this);
    }

    /**
     * Same as ShowXiaoLiang, but for the price order, reading and highlighting mallprice.
     */
    private void ShowPrice() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_mallprice, null);
        LinearLayout one = (LinearLayout) contentView.findViewById(R.id.one_popu_mallprice);
        LinearLayout two = (LinearLayout) contentView.findViewById(R.id.two_popu_mallprice);
        mone_popuPrice = (TextView) contentView.findViewById(R.id.one_popu_tv_mallprice);
        mtwo_popuPrice = (TextView) contentView.findViewById(R.id.two_popu_tv_mallprice);
        if(mallprice == 0){
            mone_popuPrice.setTextColor(getResources().getColor(R.color.my_text_red));
            mtwo_popuPrice.setTextColor(getResources().getColor(R.color.my_text_color));
        }
        if(mallprice == 1){
            mtwo_popuPrice.setTextColor(getResources().getColor(R.color.my_text_red));
            mone_popuPrice.setTextColor(getResources().getColor(R.color.my_text_color));
        }
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.showAsDropDown(mLiner_region);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
        one.setOnClickListener(this);
        two.setOnClickListener(this);
    }
    PopupWindow popupWindow;
    TextView two_popu_tv,mone_popu_tv;
    /**
     * Fills datas with province, city and county maps, builds three side-by-side ListViews over
     * them, and wires clicks so a province refreshes the city and county columns, a city refreshes
     * the county column, and a county sets areid and reloads the product list.
     */
    private void initPopupWindow() {

        // datas gets its first inner list only once and is then cleared and refilled on every
        // opening. getData2 and getData3 handle the second and third lists the same way.
        if (datas.size() < 1)
            datas.add(new ArrayList<Map<String, String>>());
        datas.get(0).clear();
        int id = 0;
        // The province to preselect is the configured one, or the fallback name when the config is
        // empty. Without a match, index 0 (the "全国" entry) stays selected.
        String pro = "江西";
        if(!"".equals(AppConfig.APPprovice)){
            pro = AppConfig.APPprovice;
        }
        for (int i = 0; i < provinces.size(); i++) {
            // The loop does not stop at a match, so if several names contain the text, the last
            // one wins.
            if(provinces.get(i).getAreaName().contains(pro)){
                id = i;
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("areaId", provinces.get(i).getAreaId());
            map.put("name", provinces.get(i).getAreaName());
            datas.get(0).add(map);
        }

        // Fills the city column for the preselected province, and from that the county column.
        getData2(id);

        listViews = new ArrayList<>();
        adapters = new ArrayList<>();
        // 初始化listView
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popu_window, null);
        LinearLayout list_group = (LinearLayout) contentView
                .findViewById(R.id.list_group);
        // The three columns are equal-width ListViews (width 0, weight 1), each one third of the
        // screen height tall, separated by 1-pixel divider views. Column i is backed by
        // datas.get(i).
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                View v = new View(this);
                v.setLayoutParams(new ViewGroup.LayoutParams(1,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                v.setBackgroundColor(getResources().getColor(R.color.view_line));
                list_group.addView(v);
            }
            ListView listView = (ListView) View.inflate(getApplicationContext(),
                    R.layout.popu_listview, null);
            listView.setLayoutParams(new LinearLayout.LayoutParams(
                    0, height / 3, 1));
            listViews.add(listView);
            list_group.addView(listView);
            Popuwindow_Adapter adapter = new Popuwindow_Adapter(this,
                    datas.get(i));
            // Each column's adapter is given the index to mark: province id, cityid, and district.
            if (i == 0)
                adapter.setPpcount(id);
            if (i == 1)
                adapter.setPpcount(cityid);
            if (i == 2)
                adapter.setPpcount(district);
            adapters.add(adapter);
            listView.setAdapter(adapter);
        }
        // Scrolls each column so the preselected row sits 20 pixels from the top.
        listViews.get(0).setSelectionFromTop(id, 20);
        listViews.get(1).setSelectionFromTop(cityid, 20);
        listViews.get(2).setSelectionFromTop(district, 20);
        // 监听事件
        listViews.get(0).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long itemId) {

                // Position 0 is the synthetic "全国" entry. Choosing it clears the area filter,
                // reloads page 1, closes the popup and marks the area tab red.
                if (position == 0) {
                    popupWindow.dismiss();
                    txt_diqu.setTextColor(getResources().getColor(R.color.my_text_red));
                    img_diqu.setBackgroundResource(R.drawable.bg_up_red);
                    txt_xiaoliang.setTextColor(getResources().getColor(R.color.my_text_color));
                    img_xiaoliang.setBackgroundResource(R.drawable.bg_down);
                    txt_jiage.setTextColor(getResources().getColor(R.color.my_text_color));
                    img_jiage.setBackgroundResource(R.drawable.bg_down);
                    areid = "";
                    startLoading();
                    getProductList(false, areid);
                }
                // For every province, including position 0, the city highlight resets to the first
                // row and the city and county columns are rebuilt for that province.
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
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long itemId) {
                // A city click rebuilds only the county column and passes -1 as the county
                // adapter's index.
                adapters.get(1).setPpcount(position);
                adapters.get(2).setPpcount(-1);
                getData3(position);
                adapters.get(1).notifyDataSetChanged();
                adapters.get(2).notifyDataSetChanged();
            }
        });
        listViews.get(2).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long itemId) {

                // A county click takes that county's area id as the filter, reloads page 1 with
                // it, closes the popup and marks the area tab red while the other two tabs go back
                // to normal.
                adapters.get(2).setPpcount(position);
                adapters.get(2).setPpcount(-1);
                adapters.get(2).notifyDataSetChanged();
                // countys holds exactly what datas.get(2) shows, because getData3 fills both in
                // the same loop, so the clicked position indexes it directly.
                County county = countys.get(position);
                areid = county.getAreaId();
                startLoading();
                getProductList(false, areid);
                popupWindow.dismiss();
                txt_diqu.setTextColor(getResources().getColor(R.color.my_text_red));
                img_diqu.setBackgroundResource(R.drawable.bg_up_red);
                txt_xiaoliang.setTextColor(getResources().getColor(R.color.my_text_color));
                img_xiaoliang.setBackgroundResource(R.drawable.bg_down);
                txt_jiage.setTextColor(getResources().getColor(R.color.my_text_color));
                img_jiage.setBackgroundResource(R.drawable.bg_down);
            }
        });
        // The area popup is also stored in popupWindow, replacing any earlier sales or price popup
        // there.
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.showAsDropDown(mLiner_region);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

    private void getData2(int id) {    //取该省的市列表，把areaId和name存到datas中，并定位当前城市
        // The city to preselect comes from the config, or the fallback name when the config is
        // empty.
        String city = "南昌市";
        if(!"".equals(AppConfig.Appcity)){
            city = AppConfig.Appcity;
        }
        if (datas.size() < 2)
            datas.add(new ArrayList<Map<String, String>>());
        datas.get(1).clear();
        citys.clear();
        // A province with no cities empties the city column but leaves the county column as it
        // was, because getData3 is only called here.
        if (provinces.get(id).getCities().size() > 0) {
            citys.addAll(provinces.get(id).getCities());
            // With no match the province's first city is taken, not an index from another province.
            cityid = 0;
            for (int i = 0; i < citys.size(); i++) {
                if(citys.get(i).getAreaName().contains(city)){
                    cityid = i;
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("areaId", citys.get(i).getAreaId());
                map.put("name", citys.get(i).getAreaName());
                datas.get(1).add(map);
            }
            // Example: for cities [A, 南昌市, C] and the fallback name, cityid becomes 1 and the
            // counties of 南昌市 fill the third column.
            getData3(cityid);
        }
    }

    /**
     * Fills countys and the third column from the city at the given index in citys, so getData2
     * must have filled citys first.
     */
    private void getData3(int id) {
        // The county name to preselect comes from the config, or the fallback name when the config
        // is empty.
        String area  = "市辖区";
        if(!"".equals(AppConfig.AppArea)){
            area = AppConfig.AppArea;
        }
        if (datas.size() < 3)
            datas.add(new ArrayList<Map<String, String>>());
        datas.get(2).clear();
        countys.clear();
        countys.addAll(citys.get(id).getCounties());
        for (int i = 0; i < countys.size(); i++) {
            // district changes only when a name contains the text. Without a match, it keeps the
            // value from an earlier call or its initial 0.
            if(countys.get(i).getAreaName().contains(area)){
                district = i;
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("areaId", countys.get(i).getAreaId());
            map.put("name", countys.get(i).getAreaName());
            datas.get(2).add(map);
        }
    }
    /**
     * Loads the province, city and county tree from the assets once, with a loading dialog shown
     * around the work. It appends to the activity's provinces list from the background thread.
     */
    private class InitAreaTask extends AsyncTask<Integer, Integer, Boolean> {
        Context mContext;
        Dialog progressDialog;

        public InitAreaTask(Context context) {
            mContext = context;
            progressDialog = Util.createLoadingDialog(mContext, "请稍等...",
                    true, 0);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            progressDialog.dismiss();

            if (provinces.size() > 0) {
                initPopupWindow();
            } else {
                ToastMessage.getInstance().showToast(SchoolSuppliesActivity.this, "数据初始化失败");

            }
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            InputStream in = null;
            try {

                in = mContext.getResources().getAssets().open("address.txt");
                // The buffer is sized by available() and filled with a single read call.
                byte[] arrayOfByte = new byte[in.available()];
                in.read(arrayOfByte);
                String address = EncodingUtils.getString(arrayOfByte, "UTF-8");
                JSONArray jsonList = new JSONArray(address);
                Gson gson = new Gson();
                // The synthetic "全国" entry with an empty id is added first, so position 0 of the
                // province column always means no area filter.
                Province province = new Province();
                province.setAreaName("全国");
                province.setAreaId("");
                provinces.add(province);
                for (int i = 0; i < jsonList.length(); i++) {
                    try {
                        // An element Gson cannot map is skipped, so one bad entry does not drop
                        // the rest.
                        provinces.add(gson.fromJson(jsonList.getString(i), Province.class));
                    } catch (Exception e) {
                        continue;
                    }
                }
                return true;
            } catch (Exception e) {
                return false;
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 获取商品列表
     */
    private void getProductList(final boolean isMore, final String areaID){

        String strURL = AppUtils.getURL(context);
        // Example: if pageIndex is 3, a pull-up asks for page 4, and a refresh or filter change
        // asks for page 1.
        final int requestPage = isMore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            LogUtils.logDebug("获取精选列表=" +s);
                            Gson gson = new Gson();
                            ExamNewsJson json = gson.fromJson(s, ExamNewsJson.class);
                            // The server message is shown on success and on failure.
                            AppUtils.showToastMessage(context, json.getMessage());
                            if (json.isSuccess()) {
                                // The page counter moves only after a page arrives successfully,
                                // so a failed pull-up asks for the same page next time.
                                pageIndex = requestPage;
                                // A page-1 load replaces the list, and a pull-up appends to it.
                                if(!isMore){
                                    entities.clear();
                                }
                                entities.addAll(json.getData());
                                adapter.notifyDataSetChanged();
                            } else {
                                // An unsuccessful reply is passed to the base class's
                                // handleJsonCode, and the list is left unchanged.
                                handleJsonCode(json);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        finishLoading(true);
                        schoolSupplies_list.onRefreshComplete();
                        // The empty-data state is decided by whether the shared list still holds
                        // any item.
                        isHaveData(entities.size() > 0 ? true : false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                isToast(entities.size() > 0 ? true : false);
                isHaveData(entities.size() > 0 ? true : false);
                finishLoading(true);
                schoolSupplies_list.onRefreshComplete();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(context);
                params.put("action", GET_ProductList);  //获取学校用品
                // pageIndex changes only when a page has arrived, not when Volley builds the
                // request body. Example: a refresh sends 1, two pull-ups then send 2 and 3, and the
                // next refresh sends 1 again.
                params.put("pageIndex", requestPage+"");
                if(TextUtils.isEmpty(param)){
                    params.put("categoryName","");
                }else{
                    params.put("categoryName", param);
                }
                params.put("areaID",areaID);
                // The sales order is checked first. If neither sort field is set, orderText and
                // orderWay are left out.
                if(xiaoliangposition != -1){
                    params.put("orderText","sellCount");
                    params.put("orderWay",""+xiaoliangposition);
                }else if(mallprice !=-1){
                    params.put("orderText","productPrice");
                    params.put("orderWay",""+mallprice);
                }
                params.put("queryText","");
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };
        // Every product request shares one tag, and older ones are cancelled before a new one is
        // added. Volley does not deliver a cancelled request's response, so a quick change of
        // filter cannot be overwritten by an earlier page.
        stringRequest.setTag(GET_ProductList);
        MyApplication.getHttpQueues().cancelAll(GET_ProductList);
        MyApplication.getHttpQueues().add(stringRequest);
    }
    /**
     * Runs on the main thread. Message 124 closes the current popup, which must exist by then,
     * because only popup option clicks send it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 124:
                    popupWindow.dismiss();
                    break;
            }
        }
    };

    /**
     * The background step returns an empty array, so running this task only means calling
     * getProductList on the main thread once the task finishes, with isMore choosing between page
     * 1 and the next page.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        private boolean isMore = false;

        public GetDataTask(boolean isMore){
            this.isMore = isMore;
        }

        @Override
        protected String[] doInBackground(Void... params) {
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            if(!isMore){
                getProductList(false, areid);
            }else{
                getProductList(true, areid);
            }
            super.onPostExecute(result);
        }
    }

}
