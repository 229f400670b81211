/*
 * Shows a pull-to-refresh list of experts that Volley fetches page by page with a POST request.
 * The list can be narrowed by the title-bar search text, by an area picked in a three-column
 * province/city/county popup, by a field chosen from a server-supplied list, or by one of two
 * star-level orderings. Each filter control writes shared state (areid, priceposition, xingjiid)
 * and then calls getZhuanJiaList, whose getParams reads that state when the request is built.
 * Picking a field clears the star ordering, and picking a star option clears the field. The field
 * list loads on the first resume, while the area tree is parsed from an asset file the first time
 * the region tab is tapped.
 */
package com.ralteto.flygaokao.exam;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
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
import com.ralteto.flygaokao.view.FindTitleBarBackControl;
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

//搜索专家页面

public class ExpertAdviceSearchActivity extends SecondActivity implements View.OnClickListener {


    private LinearLayout mbig_Linearlayout_search;
    private FindTitleBarBackControl findTitleBarBackControl;
    /**
     * Filled from the default display in initView; the height taken from it sizes the area popup's
     * columns.
     */
    private DisplayMetrics metric;
    private int width;
    /**
     * Screen height in pixels; each column of the area popup is a third of it tall.
     */
    private int height;

    private LinearLayout mLiner_consultation;
    private ImageView mconsultation_bg;

    private LinearLayout mLiner_region;
    private TextView mregion_tv;
    private ImageView mregion_bg;

    private LinearLayout mLinear_Star;
    private TextView mstar_tv;
    private ImageView mStar_bg;
    private TextView mconsultation_tv;

    /**
     * Expert list; initView sets both pull directions, so it can refresh from the top and load
     * more from the bottom.
     */
    private PullToRefreshListView mexpertadviceShow;
    private ExpertadviceSchoolAdapter ExpertadviceSchoolAdapter;
    /**
     * Rows shown by ExpertadviceSchoolAdapter. A first-page reply replaces them and a load-more
     * reply appends to them, in getZhuanJiaList.
     */
    private List<InformationEntity> entities = new ArrayList<InformationEntity>();
    /**
     * Serves both as the request's action parameter and as the Volley tag used to cancel an
     * earlier list request before a new one is queued.
     */
    private final String ZJList = "getZhuanJiaList";
    /**
     * Last page that came back successfully; a pull-up asks for pageIndex + 1, and a first-page
     * load resets it to 1 once the reply arrives.
     */
    private int pageIndex = 1;
    /**
     * Holds whichever popup (field, star or area) was created last; the handler and the item
     * listeners dismiss through this field.
     */
    PopupWindow popupWindow;
    /**
     * Created in initView; getZhuanJiaList dismisses it in both its success and error paths.
     */
    private Dialog loadDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so the superclass's onCreate runs with
        // this layout already in place.
        setContentView(R.layout.activity_expertadvicesearch);
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive FirstEvent posts; onDestroy removes it.
        EventBus.getDefault().register(this);
        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // isFirst limits the initial loads to the first resume, so returning to this screen does
        // not reload the field list or reset the expert list.
        if (isFirst) {
            isFirst = false;
            dialogCount = 1;
            startLoading();
            // The field list and the first expert page are requested at the same time; they use
            // different tags, so neither cancels the other.
            getZhuanJiaFild();
            getZhuanJiaList(false, "");
        }

    }

    private void initView() {

        // The dialog is shown by the no-data reload button and dismissed by every reply to a list
        // request.
        loadDialog = Util.createLoadingDialog(this, "请稍候...", true, 0);

        mbig_Linearlayout_search = (LinearLayout) findViewById(R.id.big_Linearlayout_search);

        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;
        height = metric.heightPixels;

        String strTitle = getIntent().getStringExtra("title");
        if (strTitle == null || strTitle.length() == 0) {
            strTitle = getResources().getString(R.string.expertAdvice);
        }
        findTitleBarBackControl = (FindTitleBarBackControl) findViewById(R.id.searchAdvice_find_titleBar);
        mexpertadviceShow = (PullToRefreshListView) findViewById(R.id.expertadviceShow);
        // BOTH enables pull-down (refresh) and pull-up (load more), handled by the
        // OnRefreshListener2 below.
        mexpertadviceShow.setMode(PullToRefreshBase.Mode.BOTH);
        //筛选
        mLiner_region = (LinearLayout) findViewById(R.id.Liner_region);   //地区
        mregion_tv = (TextView) findViewById(R.id.region_tv);
        mregion_bg = (ImageView) findViewById(R.id.region_bg);
        mLiner_region.setOnClickListener(this);


        mLiner_consultation = (LinearLayout) findViewById(R.id.Liner_consultation);  //领域
        mconsultation_tv = (TextView) findViewById(R.id.consultationprice_tv);
        mconsultation_bg = (ImageView) findViewById(R.id.consultation_bg);
        mLiner_consultation.setOnClickListener(this);


        mLinear_Star = (LinearLayout) findViewById(R.id.Linear_Star);   //星级
        mstar_tv = (TextView) findViewById(R.id.star_tv);
        mStar_bg = (ImageView) findViewById(R.id.Star_bg);
        mLinear_Star.setOnClickListener(this);

        tou_Image = (ImageView) findViewById(R.id.Expertadvice_Image);  //头部背景


        findTitleBarBackControl.setVisibility(View.VISIBLE);
        findTitleBarBackControl.setLeftBTNClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        findTitleBarBackControl.setRightGroupView(false);

        findTitleBarBackControl.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Both the search action and an unspecified action reload page 1 with the current
                // area; returning true consumes the key so the editor does not act on it again.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    getZhuanJiaList(false, areid);
                    return true;
                }
                return false;
            }
        });

        //监听
        findTitleBarBackControl.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change that leaves at least one character starts a new page-1 request.
                // Because getZhuanJiaList cancels the earlier tagged request first, only the reply
                // to the latest text is applied. Clearing the box does not trigger a reload.
                if (findTitleBarBackControl.getFindText().length() >= 1) {
                    getZhuanJiaList(false, areid);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        //下拉刷新 上拉更多
        mexpertadviceShow.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // GetDataTask does no background work; its onPostExecute issues the list request
                // on the UI thread, with isMore choosing between page 1 and the next page.
                new GetDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(true).execute();
            }
        });


        // The pull-to-refresh widget wraps an inner ListView, and the adapter must be attached to
        // that inner view.
        ListView actualListView = mexpertadviceShow.getRefreshableView();
        ExpertadviceSchoolAdapter = new ExpertadviceSchoolAdapter(this, entities, this);
        actualListView.setAdapter(ExpertadviceSchoolAdapter);
        // no_Data comes from the superclass. Its reload button fetches page 1 for all areas
        // (areaID ""), while the star and field choices still apply because getParams reads them
        // again.
        no_Data.setReloadBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDialog.show();
                getZhuanJiaList(false, "");
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Handles the three filter tabs, plus the two rows of the star popup, which ShowXingji
        // wires to this same listener.
        switch (view.getId()) {

            case R.id.Liner_region:
                // provinces stays empty until InitAreaTask has parsed the asset. The first tap
                // starts that task, and the task's onPostExecute opens the popup.
                if (provinces.size()>0){
                    initPopupWindow();
                    tou_Image.setVisibility(View.VISIBLE);
                }else {
                    new InitAreaTask(ExpertAdviceSearchActivity.this).execute(0);
                }
                break;

            case R.id.Liner_consultation:
                ShowPrice();
                tou_Image.setVisibility(View.VISIBLE);
                break;

            case R.id.Linear_Star:
                ShowXingji();
                tou_Image.setVisibility(View.VISIBLE);
                break;

            case R.id.ExperadVieceNotedata_image:
                // Reloads both the field options and page 1 for all areas.
                getZhuanJiaFild();
                getZhuanJiaList(false, "");
                break;

            case R.id.one_popu:
                // Star option one sets orderWay "0". It also clears the field choice
                // (priceposition and fildposition set to -1), so a star order and a field are
                // never sent together.
                mone_popu_tv.setTextColor(getResources().getColor(R.color.my_text_red));
                two_popu_tv.setTextColor(getResources().getColor(R.color.my_text_color));
                // Message 124 makes the handler dismiss the current popup, which is the star popup
                // here.
                handler.sendEmptyMessage(124);
                xingjiid = "0";
                priceposition = -1;
                fildposition = -1;
                // A request is only sent when the option changes. For example, with xingjiposition
                // 0 a tap fetches and then sets it to 1; a second tap on the same row only closes
                // the popup.
                if (xingjiposition != 1) {
                    startLoading();
                    getZhuanJiaList(false, areid);
                }
                xingjiposition = 1;
                mstar_tv.setTextColor(getResources().getColor(R.color.my_text_red));
                mconsultation_tv.setTextColor(getResources().getColor(R.color.my_text_color));
                mregion_tv.setTextColor(getResources().getColor(R.color.my_text_color));


                break;

            case R.id.two_popu:
                mone_popu_tv.setTextColor(getResources().getColor(R.color.my_text_color));
                // Same steps as option one, but with orderWay "1" and xingjiposition 2.
                two_popu_tv.setTextColor(getResources().getColor(R.color.my_text_red));
                handler.sendEmptyMessage(124);
                xingjiid = "1";
                priceposition = -1;
                fildposition = -1;
                if (xingjiposition != 2) {
                    startLoading();
                    getZhuanJiaList(false, areid);
                }
                xingjiposition = 2;
                mstar_tv.setTextColor(getResources().getColor(R.color.my_text_red));
                mconsultation_tv.setTextColor(getResources().getColor(R.color.my_text_color));
                mregion_tv.setTextColor(getResources().getColor(R.color.my_text_color));

                break;


        }
    }

    /**
     * Builds the field popup from fildentities. If the field request has not come back yet or
     * failed, the list is empty. The adapter is given the handler, whose case 111 reads the tapped
     * row from arg1.
     */
    private void ShowPrice() {
        View view = LayoutInflater.from(this).inflate(R.layout.experadvice_listview, null);
        ListView listView = (ListView) view.findViewById(R.id.exper_listview);
        ExperAdviceFieldAdapter adviceFieldAdapter = new ExperAdviceFieldAdapter(this, fildentities, handler);
        // Passes the current selection, or -1 when no field is chosen.
        adviceFieldAdapter.setPpcount(priceposition);
        listView.setAdapter(adviceFieldAdapter);
        // A focusable popup. Together with the background drawable set below, this lets touches
        // outside it and the back key dismiss it on older Android versions.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Animation);
        // All three popups drop down from the region tab, so they open in the same place whichever
        // tab was tapped.
        popupWindow.showAsDropDown(mLiner_region);
        tou_Image.setVisibility(View.VISIBLE);
        // tou_Image is the overlay shown while any popup is open; each dismiss listener hides it
        // again.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tou_Image.setVisibility(View.GONE);
            }
        });

    }

    /**
     * These are replaced each time ShowXingji inflates a new star popup, and onClick recolors them
     * when a row is tapped.
     */
    TextView two_popu_tv, mone_popu_tv;
    TextView mone_price;
    TextView mtwo_price;

    private void ShowXingji() {
        View view = LayoutInflater.from(this).inflate(R.layout.popuwindow_xingji, null);
        LinearLayout one = (LinearLayout) view.findViewById(R.id.one_popu);
        LinearLayout two = (LinearLayout) view.findViewById(R.id.two_popu);
        mone_popu_tv = (TextView) view.findViewById(R.id.one_popu_tv);
        two_popu_tv = (TextView) view.findViewById(R.id.two_popu_tv);
        // Marks the current star option in red; when xingjiposition is 0, neither row is
        // recolored.
        if (xingjiposition == 1) {
            mone_popu_tv.setTextColor(getResources().getColor(R.color.my_text_red));
            two_popu_tv.setTextColor(getResources().getColor(R.color.my_text_color));
        }
        if (xingjiposition == 2) {
            two_popu_tv.setTextColor(getResources().getColor(R.color.my_text_red));
            mone_popu_tv.setTextColor(getResources().getColor(R.color.my_text_color));
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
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
        // Both rows are sent to this activity's onClick, which tells them apart by view id.
        one.setOnClickListener(this);
        two.setOnClickListener(this);

    }

    /**
     * Current star option: 0 for none, 1 or 2 for the row picked. Choosing a field in the handler
     * sets it back to 0.
     */
    private int xingjiposition = 0;


    /**
     * Dismiss listener that brings the window back to full opacity through backgroundAlpha.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }


    /**
     * Changes the whole activity window's alpha attribute, from fully transparent at 0 to opaque
     * at 1.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }


    /**
     * Requests one page of experts. isMore selects pageIndex + 1, otherwise page 1. For example,
     * with pageIndex 3, a pull-up requests page 4; on success its rows are appended and pageIndex
     * becomes 4. A refresh requests page 1 and replaces the rows.
     */
    public void getZhuanJiaList(final boolean isMore, final String areaID) {
        String strURL = AppUtils.getURL(context);
        // Fixed when the request is created, so the reply handler and getParams agree on the page
        // even if another request changes pageIndex in the meantime.
        final int requestPage = isMore ? pageIndex + 1 : 1;
        StringRequest hisRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadDialog.dismiss();
                try {
                    LogUtils.logDebug("获取专家列表" + response);
                    Gson gson = new Gson();
                    ExamNewsJson hisJson = gson.fromJson(response, ExamNewsJson.class);
                    //请求成功
                    if (hisJson.isSuccess()) {
                        // The old rows are only cleared after a successful reply, so a failed
                        // refresh leaves the previous list on screen.
                        if (!isMore) {
                            entities.clear();
                        }
                        entities.addAll(hisJson.getData());
                        ExpertadviceSchoolAdapter.notifyDataSetChanged();
                        pageIndex = requestPage;
                    } else {
                        handleJsonCode(hisJson);
                    }
                    // The server's message is shown as a toast after both successful and
                    // unsuccessful replies.
                    AppUtils.showToastMessage(ExpertAdviceSearchActivity.this, hisJson.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These calls sit outside the try, so the pull indicator stops and the empty view
                // updates even when parsing the reply throws.
                mexpertadviceShow.onRefreshComplete();
                hideLoading();
                isHaveData(entities.size() > 0);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadDialog.dismiss();
                // The superclass helper is told whether rows are already shown, so it can react
                // differently to a network error in each case.
                isToast(entities.size() > 0 ? true : false);
                mexpertadviceShow.onRefreshComplete();
                hideLoading();
                isHaveData(entities.size() > 0);
            }
        }) {
            // Volley may call getParams again when it retries, so it only reads requestPage;
            // pageIndex changes when a reply succeeds. A cancelled or failed request does not move it.
            @Override
            protected Map<String, String> getParams() {
                // The areaID sent is the method's argument rather than the areid field; some
                // callers pass "" to search all areas.
                Map<String, String> params = AppUtils.getDefaultParams(ExpertAdviceSearchActivity.this);
                params.put("action", ZJList);
                params.put("pageIndex", requestPage + "");
                params.put("areaID", areaID);
                params.put("queryText", findTitleBarBackControl.getFindText());
                // An empty xingjiid means no star ordering; "0" or "1" is sent as the direction
                // for ordering by ExpertLevel.
                if (!"".equals(xingjiid)) {
                    params.put("orderText", "ExpertLevel");
                    params.put("orderWay", xingjiid);
                }

                // priceposition indexes fildentities. For example, 2 merges
                // fildentities.get(2).getParam() into the request.
                if (priceposition >= 0) {
                    AppUtils.addParams(params, fildentities.get(priceposition).getParam());
                }
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };
        hisRequest.setTag(ZJList);
        // Cancelling by tag before adding the new request means a cancelled earlier list request
        // delivers no reply, so fast typing or repeated taps only apply the newest result.
        MyApplication.getHttpQueues().cancelAll(ZJList);
        MyApplication.getHttpQueues().add(hisRequest);
    }

    /**
     * Sends the refresh through an AsyncTask so the list request starts from onPostExecute on the
     * UI thread, after the refresh gesture has been handled.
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
                getZhuanJiaList(false,areid);
            } else {
                getZhuanJiaList(true,areid);
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Receives the field popup's row taps (111) and the star popup's close request (124).
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 111:
                    // Choosing a field clears the star ordering and its highlight. A request is
                    // only sent when the row differs from fildposition: picking row 2 with
                    // fildposition -1 fetches and stores 2, and picking row 2 again just closes
                    // the popup.
                    priceposition = msg.arg1;
                    popupWindow.dismiss();
                    xingjiid = "";
                    xingjiposition = 0;
                    mconsultation_tv.setTextColor(getResources().getColor(R.color.my_text_red));
                    mregion_tv.setTextColor(getResources().getColor(R.color.my_text_color));
                    mstar_tv.setTextColor(getResources().getColor(R.color.my_text_color));
                    if (fildposition != priceposition) {
                        startLoading();
                        getZhuanJiaList(false, areid);
                    }
                    fildposition = priceposition;
                    break;

                case 124:
                    // Dismisses whichever popup was created last, which at this point is the star
                    // popup.
                    popupWindow.dismiss();
                    break;
            }
        }
    };


    //区域
    private ArrayList<Province> provinces = new ArrayList<Province>();
    /**
     * Cities of the chosen province. Index 0 is an "all" entry with an empty id, and the list runs
     * parallel to datas.get(1).
     */
    private ArrayList<City> citys = new ArrayList<City>();
    /**
     * Counties of the chosen city. Index 0 is an "all" entry with an empty id, and the list runs
     * parallel to datas.get(2).
     */
    private ArrayList<County> countys = new ArrayList<County>();
    /**
     * 绑定数据
     */
    List<List<Map<String, String>>> datas = new ArrayList<List<Map<String, String>>>();
    /**
     * One adapter and one ListView per column (province, city, county), rebuilt each time
     * initPopupWindow runs.
     */
    private List<Popuwindow_Adapter> adapters;
    private List<ListView> listViews;
    /**
     * 当前地区位置记录
     */
    int cityid = 0;
    /**
     * Index of the default county found by getData3; initPopupWindow scrolls the county column to
     * it.
     */
    private int district = 0;
    /**
     * Overlay behind the popups. It is made visible when a popup opens and hidden by every popup's
     * dismiss listener.
     */
    ImageView tou_Image;

    /**
     * Reads the area tree from an asset on a worker thread and appends it to provinces. Index 0 is
     * a nationwide entry with an empty id. Once the task finishes, the UI thread either opens the
     * area popup or shows a failure toast.
     */
    private class InitAreaTask extends AsyncTask<Integer, Integer, Boolean> {

        Context mContext;
        Dialog progressDialog;
        public InitAreaTask(Context context) {
            mContext = context;
            // The dialog is created in the constructor, which runs in onClick on the UI thread.
            progressDialog = Util.createLoadingDialog(mContext, "请稍等...",true,0);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            progressDialog.dismiss();
            // Success is judged by provinces being non-empty rather than by the returned flag. If
            // the array parses but holds no usable entries, the popup opens with only the
            // nationwide row.
            if (provinces.size()>0){
                initPopupWindow();
                tou_Image.setVisibility(View.VISIBLE);
            }else {
                ToastMessage.getInstance().showToast(ExpertAdviceSearchActivity.this,"数据初始化失败");
            }
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            InputStream in = null;
            try {
                in = mContext.getResources().getAssets().open("address.txt");
                // The buffer is sized by available(), and the whole asset is read into it in one
                // call before being decoded as UTF-8.
                byte[] arrayOfByte = new byte[in.available()];
                // 按字节读取
                in.read(arrayOfByte);
                // 返回字节数组，UTF-8设置编码格式
                String address = EncodingUtils.getString(arrayOfByte, "UTF-8");
                // If the text is not a JSON array, the method returns false before the nationwide
                // entry is added, so provinces stays empty and the toast is shown.
                JSONArray jsonList = new JSONArray(address);
                Gson gson = new Gson();
                Province p = new Province();
                p.setAreaName("全国");
                p.setAreaId("");
                provinces.add(p);
                // Each element is parsed separately, so an entry that fails to map to Province is
                // skipped and the rest are still added.
                for (int i = 0; i < jsonList.length(); i++) {
                    try {
                        provinces.add(gson.fromJson(jsonList.getString(i), Province.class));
                    } catch (Exception e) {
                        continue;
                    }
                }
                return true;
            } catch (Exception ex) {
                return false;
            }finally {
                // The stream is closed even when parsing fails; an error while closing is ignored.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {

                    }
                }
            }
        }
    }
    /**
     * 初始化数据
     */
    private void initPopupWindow() {
        // Rebuilds the province column from provinces, fills the city and county columns for a
        // default province, creates the three-column popup and wires its taps. Index 0 of datas is
        // created once and then cleared, so repeated calls do not add the provinces twice.
        if (datas.size() < 1) {
            datas.add(new ArrayList<Map<String, String>>());
        }
        datas.get(0).clear();
        String pro = "江西";
        // The default province name is AppConfig.APPprovice when it is non-empty, otherwise the
        // fixed literal. The last province whose name contains it wins; if none matches, id stays
        // 0, the nationwide row.
        if (!"".equals(AppConfig.APPprovice)) {
            pro = AppConfig.APPprovice;
        }
        int id = 0;
        for (int i = 0; i < provinces.size(); i++) {
            if (provinces.get(i).getAreaName().contains(pro)) {
                id = i;
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("areaId", provinces.get(i).getAreaId());
            map.put("name", provinces.get(i).getAreaName());
            datas.get(0).add(map);
        }

        // getData2 fills the city list for that province and then calls getData3(0) for the county
        // list; this must happen before the adapters are built from datas.get(1) and datas.get(2).
        getData2(id);
        listViews = new ArrayList<ListView>();
        adapters = new ArrayList<Popuwindow_Adapter>();
        View view = LayoutInflater.from(this).inflate(R.layout.popu_window, null);
        LinearLayout list_group = (LinearLayout) view.findViewById(R.id.list_group);
        // Three columns, with a 1 px divider added before the second and third columns only.
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                View v = new View(this);
                v.setLayoutParams(new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                v.setBackgroundColor(getResources().getColor(R.color.view_line));
                list_group.addView(v);
            }
            ListView listView = (ListView) View.inflate(getApplicationContext(), R.layout.popu_listview, null);
            // Width 0 with weight 1 gives each column an equal third of the row; the height is a
            // third of the screen, so 640 px on a 1920 px display.
            listView.setLayoutParams(new LinearLayout.LayoutParams(0, height / 3, 1));
            listViews.add(listView);
            list_group.addView(listView);
            // Each adapter receives the datas list at its column's index; getData2 and getData3
            // refill those lists before the tap handlers call notifyDataSetChanged.
            Popuwindow_Adapter adapter = new Popuwindow_Adapter(this, datas.get(i));
            adapters.add(adapter);
            listView.setAdapter(adapter);
        }

        //设置选中的默认地址，滑动到该位置
        listViews.get(0).setSelectionFromTop(id, 20);
        // cityid and district were set by the getData2/getData3 calls above; each column scrolls
        // to its default row, 20 px from the top.
        listViews.get(1).setSelectionFromTop(cityid, 20);
        listViews.get(2).setSelectionFromTop(district, 20);
        //点击事件
        listViews.get(0).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the nationwide entry: it clears areid, reloads all areas and closes the
                // popup. Any other row highlights that province, resets the city highlight to 0,
                // rebuilds the city and county columns and keeps the popup open.
                if (position == 0) {
                    popupWindow.dismiss();
                    mregion_tv.setTextColor(getResources().getColor(R.color.my_text_red));
                    mconsultation_tv.setTextColor(getResources().getColor(R.color.my_text_color));
                    mstar_tv.setTextColor(getResources().getColor(R.color.my_text_color));
                    areid = "";
                    startLoading();
                    getZhuanJiaList(false, areid);
                } else {
                    adapters.get(0).setPpcount(position);
                    adapters.get(1).setPpcount(0);
                    getData2(position);
                    adapters.get(0).notifyDataSetChanged();
                    adapters.get(1).notifyDataSetChanged();
                    adapters.get(2).notifyDataSetChanged();
                    // proare_id is only set here; until then, taps in the city column show the
                    // choose-province toast.
                    proare_id = provinces.get(position).getAreaId();
                }
            }
        });
        listViews.get(1).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (proare_id != null) {
                    // city_id is set from the tapped row only once a province has been chosen.
                    city_id = citys.get(position).getAreaId();
                    // Row 0 is the "all" entry, so the search uses the province id and the popup
                    // closes; city_id above becomes that entry's empty id.
                    if (position == 0) {
                        areid = proare_id;
                        startLoading();
                        getZhuanJiaList(false, areid);
                        popupWindow.dismiss();
                    } else {
                        // Any other city highlights its row, clears the county highlight (-1) and
                        // fills the county column, leaving the popup open for a county choice.
                        adapters.get(1).setPpcount(position);
                        adapters.get(2).setPpcount(-1);
                        getData3(position);
                        adapters.get(1).notifyDataSetChanged();
                        adapters.get(2).notifyDataSetChanged();
                    }
                } else {
                    ToastMessage.getInstance().showToast(ExpertAdviceSearchActivity.this, "请选择省份及地市");
                }
            }
        });
        listViews.get(2).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // city_id is only non-null after a city row has been tapped. County row 0 searches
                // by that city's id, and any other row by the county's own id. If city row 0 was
                // tapped earlier, city_id is "", so county row 0 searches with areaID "".
                if (city_id != null) {
                    if (position == 0) {
                        areid = city_id;
                        startLoading();
                        getZhuanJiaList(false, areid);
                        popupWindow.dismiss();
                    } else {
                        County county = countys.get(position);
                        areid = county.getAreaId();
                        startLoading();
                        getZhuanJiaList(false, areid);
                        popupWindow.dismiss();
                    }

                } else {
                    ToastMessage.getInstance().showToast(ExpertAdviceSearchActivity.this, "请选择省份及地市");
                }

                // These steps run after both branches, so the row highlight and the red region tab
                // are applied even when the toast is shown instead of a search.
                adapters.get(2).setPpcount(position);
                adapters.get(2).notifyDataSetChanged();
                mregion_tv.setTextColor(getResources().getColor(R.color.my_text_red));
                mconsultation_tv.setTextColor(getResources().getColor(R.color.my_text_color));
                mstar_tv.setTextColor(getResources().getColor(R.color.my_text_color));
            }
        });

        // A new popup replaces the field referenced by the handler and the listeners. The caller
        // makes the overlay visible after this method returns.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.showAsDropDown(mLiner_region);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tou_Image.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 通过省份位置，获取城市信息
     *
     * @param id
     */
    private void getData2(int id) {
        // The default city name is AppConfig.Appcity when non-empty, otherwise the fixed literal.
        // cityid takes the last matching index; if nothing matches, it keeps its previous value,
        // because it is not reset here.
        String city = "南昌市";
        if (!"".equals(AppConfig.Appcity)) {
            city = AppConfig.Appcity;
        }
        // On the first call datas only has the province list, so the city list is added before
        // index 1 is used.
        if (datas.size() < 2) {
            datas.add(new ArrayList<Map<String, String>>());
        }
        datas.get(1).clear();
        citys.clear();
        // The "all" entry with an empty id must sit at index 0, since the city column's row 0 tap
        // relies on it.
        City city1 = new City();
        city1.setAreaName("全部");
        city1.setAreaId("");
        citys.add(city1);
        citys.addAll(provinces.get(id).getCities());

        for (int i = 0; i < citys.size(); i++) {
            if (citys.get(i).getAreaName().contains(city)) {
                cityid = i;
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("areaId", citys.get(i).getAreaId());
            map.put("name", citys.get(i).getAreaName());
            datas.get(1).add(map);
        }

        // Refreshes the county column for the entry at index 0 of the new city list.
        getData3(0);
    }

    /**
     * 通过城市位置，获取县区信息
     *
     * @param id
     */
    private void getData3(int id) {

        // The county name to match is AppConfig.AppArea when it is non-empty, and "市辖区" otherwise.
        String tv = "市辖区";
        if (!"".equals(AppConfig.AppArea)) {
            tv = AppConfig.AppArea;
        }


        // Adds the county list on the first call. As with cityid, district is only updated on a
        // match and otherwise keeps its earlier value.
        if (datas.size() < 3) {
            datas.add(new ArrayList<Map<String, String>>());
        }
        datas.get(2).clear();
        countys.clear();
        // The "all" entry at index 0 has an empty id; the county column treats row 0 as "use the
        // city's id".
        County county = new County();
        county.setAreaName("全部");
        county.setAreaId("");
        countys.add(county);
        // Counties come from the city at the given index of citys, which getData2 has just
        // rebuilt.
        countys.addAll(citys.get(id).getCounties());
        for (int i = 0; i < countys.size(); i++) {
            if (countys.get(i).getAreaName().contains(tv)) {
                district = i;
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("areaId", countys.get(i).getAreaId());
            map.put("name", countys.get(i).getAreaName());
            datas.get(2).add(map);
        }
    }

    /**
     * Area id currently applied to searches; "" means all areas. It is set by the area popup and
     * reused by search, refresh, field and star reloads.
     */
    private String areid = "";
    private String mpriceid = "";
    /**
     * Star order direction: "" for none, "0" or "1" for the two options. Picking a field resets it
     * to "".
     */
    private String xingjiid = "";
    private boolean isFirst = true;
    /**
     * Province id from the last province row tapped; null until one is chosen, which blocks taps
     * in the city column.
     */
    private String proare_id = null;
    //选择城市id
    private String city_id = null;
    private boolean isclick_city = false;

    private boolean isclick_county = false;


    private List<Experadvice_optionEntity> entities1 = new ArrayList<Experadvice_optionEntity>();
    //专家领域
    private final String field = "getZhuanJiaZiXunCategory";
    /**
     * Field options from getZhuanJiaFild. The field popup lists them, and priceposition indexes
     * into them when building list requests.
     */
    private List<InformationEntity> fildentities = new ArrayList<InformationEntity>();


    /**
     * Fetches the field options with its own tag, so a repeat call cancels only an earlier field
     * request. A successful reply replaces the list, a failed JSON reply goes to handleJsonCode,
     * and a network error is ignored, leaving the previous options.
     */
    public void getZhuanJiaFild() {
        String strURL = AppUtils.getURL(context);
        StringRequest strRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("获取专家领域" + response);
                    Gson gson = new Gson();
                    ExamNewsJson hisJson = gson.fromJson(response, ExamNewsJson.class);
                    //请求成功
                    if (hisJson.isSuccess()) {
                        fildentities.clear();
                        fildentities.addAll(hisJson.getData());
                    } else {
                        handleJsonCode(hisJson);
                    }
                    AppUtils.showToastMessage(ExpertAdviceSearchActivity.this, hisJson.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(ExpertAdviceSearchActivity.this);
                params.put("action", field);
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };
        strRequest.setTag(field);
        MyApplication.getHttpQueues().cancelAll(field);
        MyApplication.getHttpQueues().add(strRequest);
    }

    /**
     * fildposition is the field index last used for a fetch, and priceposition is the current
     * selection; -1 means none. Choosing a star option sets both to -1.
     */
    private int fildposition = -1;
    private int priceposition = -1;

    /**
     * EventBus delivers FirstEvent posts here on the main thread, because of this method's name;
     * each one reloads page 1 for all areas.
     */
    public void onEventMainThread(FirstEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        LogUtils.logDebug(event.getMsg());
        getZhuanJiaList(false, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the register in onCreate, so events are not delivered to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
