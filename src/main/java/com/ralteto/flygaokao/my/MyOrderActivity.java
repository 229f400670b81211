/*
 * Shows two order lists, mall orders and expert consultation orders, as two pull-to-refresh lists
 * of which at most one is visible at a time, and runs the order actions on them. Each list is
 * loaded by a POST to the URL from AppUtils.getURL carrying an action name and a page number, and
 * the mall request also carries a state filter. The fields type and ordertype hold the selected
 * tab and the mall filter, and they decide both which list a pull refresh reloads and which filter
 * is sent, while pageIndex is a single page counter shared by both lists. Adapter button callbacks
 * open the pay type or comment page or send the delete, confirm and comment requests, and those
 * three requests reload their list from page 1 on success. Mall reloads also come from a result
 * code of 100 from a started page, from the AppConfig.isrefush flag on resume, and from a matching
 * string posted on EventBus.
 */
package com.ralteto.flygaokao.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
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
import com.ralteto.flygaokao.alipay.PayDemoActivity;
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.exam.entity.SubmitOrderEntity;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.json.SubmitOrderJson;
import com.ralteto.flygaokao.my.Adapter.OrderExpertAdapter;
import com.ralteto.flygaokao.my.Adapter.OrdermallAdapter;
import com.ralteto.flygaokao.my.Entity.MyExpertOrderEntity;
import com.ralteto.flygaokao.my.Entity.MyMallOrderEntity;
import com.ralteto.flygaokao.my.Entity.MyMallOrdersmallEntity;
import com.ralteto.flygaokao.my.json.MyExpertOrderJson;
import com.ralteto.flygaokao.my.json.MyMallOrderJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 *  This is a public class that deal with the user order management
 */
public class MyOrderActivity extends SecondActivity implements View.OnClickListener {
	private CustomTitleBarBackControl  titleBarBackControl;// 标题
    private PullToRefreshListView mexpertadviceShow;  // expert consultation order list
	private PullToRefreshListView mcommodityShow;    // mall order list
    private LinearLayout mLiner_mall;              // mall tab
	TextView mmall_tv;                     // mall tab text
    private ImageView mmall_bg;            // mall tab background
    private LinearLayout mLiner_Expertconsultation;      // expert consultation tab
    TextView mExpertconsultation_tv;       // expert consultation tab text
    private ImageView mExpertconsultation_bg;       // expert consultation tab background
   ListView listViewmall;                        // list view of the mall orders
    ListView listView;                      // list view of the expert orders
    /**
     * The expert adapter was given this instance, so fechData changes it in place (clear, then
     * addAll) rather than replacing it; a new list object would not be seen by the adapter.
     */
    private List<MyExpertOrderEntity> orderEntity=new ArrayList<>();   // orders of expert consultation
    /**
     * Same ownership rule as orderEntity, for the mall adapter: fechDataMall clears it on a
     * first-page load and appends to it on a next-page load.
     */
    private List<MyMallOrderEntity>  mallOrderEntities=new ArrayList<>();  // orders of the mall
    OrderExpertAdapter adapter;                 // adapter for the expert orders
    OrdermallAdapter mallAdapter;              // adapter for the mall orders
    String type="1";                 // selected tab: "1" mall, "2" expert consultation
    /**
     * Sent as the type parameter of the mall list request: empty for all orders, or "0", "1" or
     * "3" as set by the payment, confirm and deal state buttons in onClick.
     */
    String ordertype="";            // mall order state filter
    /**
     * Server action names sent as the action parameter; each also serves as the Volley tag of a
     * request, so cancelAll on a name drops the still-pending request queued under that tag.
     */
    private String getList = "getZhuanJiaZiXunOrderList";
    private String getMyProductOrderList = "getMyProductOrderList";
    private String doCloseProductOrder = "doCloseProductOrder";
    private String doConfirmProductOrder = "doConfirmProductOrder";
    private String doPayProductOrder = "doPayProductOrder";
    private String doExpertComment = "doExpertComment";
    private int pageIndex = 1;                      // current page of the list
    /**
     * payOrder refills this from the server answer and reads only its first entry.
     */
    private List<SubmitOrderEntity> entityList=new ArrayList<>();  // result of paying an order
    View titleview;
    /**
     * A new dialog is created and assigned on each tab or state switch, and the response handlers
     * dismiss whichever dialog the field holds at the moment they run.
     */
    Dialog progressDialog;                   // loading dialog
    LinearLayout morder_title;                     // bar of the order state buttons
    /**
     * Each of the four state buttons has a text and an underline view; setall, setPayment,
     * setconfirm and setDeal recolour all eight of them together.
     */
    LinearLayout mOrder_all;
    TextView mOrder_all_tv;
    View mOrder_all_view;
    LinearLayout mOrder_Payment;
    TextView mOrder_Payment_tv;
    View mOrder_Payment_view;
    LinearLayout mOrder_confirm;
    TextView mOrder_confirm_tv;
    View mOrder_confirm_view;
    LinearLayout mOrder_deal;
    TextView mOrder_deal_tv;
    View mOrder_deal_view;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so whatever the base activity does on create
        // already runs with this layout attached.
        setContentView(R.layout.activity_myorder);       // set up the layout of initial
        super.onCreate(savedInstanceState);
       initView();      // it is a private global method that is about the setting up of basic layout
        EventBus.getDefault().register(this);//注册eventbus
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so no posted events reach the activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);//注销eventbus
    }
    /**
     * EventBus delivers posted String events to this method on the main thread because of its
     * name; any other string is ignored.
     */
    public void onEventMainThread(String string){
        // Only this exact string triggers a reload of mall page 1 with the current filter,
        // whichever tab is showing.
        if ("返回".equals(string)){
            fechDataMall(false);
        }
    }

    /**
     * It is a private global method that is about the setting up of basic layout
     */
    private void initView() {
        // Created first because the adapter callbacks and the mall response handlers call show and
        // dismiss on this field.
        progressDialog=Util.createLoadingDialog(this, "请稍等...",true,0);
        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.Myorder_titleBar);
        this.titleBarBackControl.setOnTitleBarBackListenClick(this);
        this.titleBarBackControl.setTitleBackTextViewText("订单");
        mexpertadviceShow = (PullToRefreshListView) findViewById(R.id.expertadviceShow_order);   // Get the right one that is about ID of page layout
        // BOTH enables pull-down and pull-up on the same list, which the listener below maps to a
        // first-page load and a next-page load.
        mexpertadviceShow.setMode(PullToRefreshBase.Mode.BOTH);    // set up the mode of refresh data
        mcommodityShow = (PullToRefreshListView) findViewById(R.id.commodityShow);   // Get the right one that is about ID of page layout
        mcommodityShow.setMode(PullToRefreshBase.Mode.BOTH);    // set up the mode of refresh data
        // The mall list starts hidden even though the mall tab is selected below; fechDataMall
        // shows it only once orders arrive.
        mcommodityShow.setVisibility(View.GONE);

        /////////////////////////////商城
        mLiner_mall =(LinearLayout)findViewById(R.id.Liner_mall);
        mmall_tv =(TextView) findViewById(R.id.mall_tv);
        mmall_bg =(ImageView)findViewById(R.id.mall_bg);
        mLiner_mall.setOnClickListener(this);
        ///////////状态按钮
        mOrder_all=(LinearLayout)findViewById(R.id.Order_all);
        mOrder_all.setOnClickListener(this);
        mOrder_all_tv=(TextView)findViewById(R.id.Order_all_tv);
        mOrder_all_view=findViewById(R.id.Order_all_view);
        mOrder_Payment=(LinearLayout)findViewById(R.id.Order_Payment);
        mOrder_Payment.setOnClickListener(this);
        mOrder_Payment_tv=(TextView)findViewById(R.id.Order_Payment_tv);
        mOrder_Payment_view=findViewById(R.id.Order_Payment_view);
        mOrder_confirm=(LinearLayout)findViewById(R.id.Order_confirm);
        mOrder_confirm.setOnClickListener(this);
        mOrder_confirm_tv=(TextView)findViewById(R.id.Order_confirm_tv);
        mOrder_confirm_view=findViewById(R.id.Order_confirm_view);
        mOrder_deal=(LinearLayout)findViewById(R.id.Order_deal);
        mOrder_deal.setOnClickListener(this);
        mOrder_deal_tv=(TextView)findViewById(R.id.Order_deal_tv);
        mOrder_deal_view=findViewById(R.id.Order_deal_view);
        morder_title=(LinearLayout)findViewById(R.id.order_title);
        /////////////////专家
        mLiner_Expertconsultation =(LinearLayout)findViewById(R.id.Liner_Expertconsultation);
        mExpertconsultation_tv =(TextView) findViewById(R.id.Expertconsultation_tv);
        mExpertconsultation_bg =(ImageView) findViewById(R.id.Expertconsultation_bg);
        mLiner_Expertconsultation.setOnClickListener(this);
        // Pull down reloads the first page
        mcommodityShow.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Neither pull loads directly; GetDataTask reloads whichever list the type field
                // selects, after this callback has returned.
                new GetDataTask(false).execute();
            }

            // Pull up loads the next page
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // isMore true makes the request ask for pageIndex + 1, and pageIndex only advances
                // when that page is answered successfully.
                new GetDataTask(true).execute();
            }
        });
        // The adapter goes on the inner ListView taken from the refreshable wrapper, not on the
        // wrapper itself.
        listViewmall = mcommodityShow.getRefreshableView();
        mallAdapter = new OrdermallAdapter(this, 0, mallOrderEntities);
        listViewmall.setAdapter(mallAdapter);
        // When initView runs from onCreate, ordertype still holds its initial empty value, so this
        // branch installs the callbacks that dispatch on each button's own type.
        if (ordertype.equals("")){
            mallAdapter.setOnClick(new OrdermallAdapter.BtnClickListen() {
                @Override
                public void getValue(String productOrderID, String type,String price,List<MyMallOrdersmallEntity> entity) {
                    // Type "0" opens the pay type page with the order id and price; its reply
                    // comes back through onActivityResult with request code 0.
                    if ("0".equals(type)){
                        Intent intent = new Intent();
                        intent.putExtra("productOrderID", productOrderID);
                        intent.putExtra("price", price);
                        intent.setClass(MyOrderActivity.this, ChosePayTypeActivity.class);
                        startActivityForResult(intent, 0);
                    }
                    if ("1".equals(type)){
                        // The dialog is shown before the request is queued and is dismissed by
                        // confirmOrder's response or error handler.
                        progressDialog.show();
                        confirmOrder(productOrderID);
                    }
                    if ("3".equals(type)){
                        Intent intent = new Intent();
                        intent.putExtra("productOrderID", productOrderID);
                        // The cast needs the list passed by the adapter to be Serializable, such
                        // as an ArrayList; any other List implementation throws ClassCastException
                        // here.
                        intent.putExtra("entity", (Serializable) entity);
                        intent.setClass(MyOrderActivity.this, PublishCommentActivity.class);  // 发布评价
                        // Request code 100 is not what triggers the reload; onActivityResult
                        // checks only the result code.
                        startActivityForResult(intent, 100);
                    }
                }
            });
            // Respond to click deletion
            mallAdapter.setCancle(new OrdermallAdapter.BtnCancleListen() {
                @Override
                public void cacCle(String productOrderID, String type) {
                    // Only button type "0" deletes.
                    if ("0".equals(type)) {
                        progressDialog.show();
                        deletaOrder(productOrderID);
                    }
                }
            });
        }



        // Respond to click deletion
        if ("0".equals(ordertype)) {
            // With the pending-payment filter, the delete callback still acts only on button type
            // "0".
            mallAdapter.setCancle(new OrdermallAdapter.BtnCancleListen() {
                @Override
                public void cacCle(String productOrderID, String type) {
                    if ("0".equals(type)) {
                        progressDialog.show();
                        deletaOrder(productOrderID);
                    }
                }
            });
            //  payment
            mallAdapter.setOnClick(new OrdermallAdapter.BtnClickListen() {
                @Override
                public void getValue(String productOrderID, String type,String price,List<MyMallOrdersmallEntity> entity) {
                    // In this branch the button type is ignored, and every click opens the pay
                    // type page for that order.
                    Intent intent = new Intent();
                    intent.putExtra("productOrderID", productOrderID);
                    intent.putExtra("price", price);
                    intent.setClass(MyOrderActivity.this, ChosePayTypeActivity.class);
                    startActivityForResult(intent, 0);
                }
            });
        }
        // Confirm the delivery
        if ("1".equals(ordertype)) {
            mallAdapter.setOnClick(new OrdermallAdapter.BtnClickListen() {
                @Override
                public void getValue(String productOrderID, String type,String price,List<MyMallOrdersmallEntity> entity) {
                    // With filter "1", every button click confirms receipt of that order, whatever
                    // type the adapter reports.
                    progressDialog.show();
                    confirmOrder(productOrderID);
                }
            });
        }
        // Release evaluation
        if ("3".equals(ordertype)) {
            mallAdapter.setOnClick(new OrdermallAdapter.BtnClickListen() {
                @Override
                public void getValue(String productOrderID, String type,String price,List<MyMallOrdersmallEntity> entity) {
                    // With filter "3", every button click opens the comment page with that order's
                    // item list.
                    Intent intent = new Intent();
                    intent.putExtra("productOrderID", productOrderID);
                    intent.putExtra("entity", (Serializable) entity);
                    intent.setClass(MyOrderActivity.this, PublishCommentActivity.class);  // 发布评价
                    startActivityForResult(intent, 100);
                }
            });
        }



        // Marks the mall tab as selected, so a click on the mall tab does nothing until the expert
        // tab has been chosen.
        type ="1";
        morder_title.setVisibility(View.VISIBLE);
        listViewmall.setVisibility(View.VISIBLE);
        mmall_tv.setTextColor(getResources().getColor(R.color.my_text_red));
        mmall_bg.setBackgroundResource(R.drawable.bg_up_red);
        mExpertconsultation_tv.setTextColor(getResources().getColor(R.color.my_text_color));
        mExpertconsultation_bg.setBackgroundResource(R.drawable.bg_down);
        //////////////////////////////////////专家
                // Pull down reloads the first page
        mexpertadviceShow.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // This is the same task the mall list uses; because it dispatches on type, it
                // reloads the expert list only while the expert tab is selected.
                new GetDataTask(false).execute();
            }

            // Pull up loads the next page
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(true).execute();
            }
        });
         listView = mexpertadviceShow.getRefreshableView();
        // Both adapters are bound before the first load, so the response handlers only need to
        // fill the lists and call notifyDataSetChanged.
        adapter = new OrderExpertAdapter(this, orderEntity);
        listView.setAdapter(adapter);
        // The comment text goes to the server as content, and the point value is sent as a string.
        adapter.setonClick(new OrderExpertAdapter.OnClickChan() {
            @Override
            public void getJifen(String comments, int point, String expertBookingID) {
                progressDialog.show();
                // The int point becomes a string here; getScore appends an empty string again when
                // building the map, which leaves the value unchanged.
                getScore(expertBookingID,comments,point+"");
            }
        });
        // startLoading pairs with the hideLoading that fechDataMall calls on success, on a parse
        // exception and on a network error.
        startLoading();
        // Loads mall page 1 with the empty filter, so the first list shown holds all mall orders.
        fechDataMall(false);

    }

    /// In the scene, the page will automatically call the method when it was in other page to resume the MyOrderActivity class page

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause bracket the time this page is in the
        // foreground for the statistics SDK.
        StatService.onPageStart(this, "商品订单");
        // AppConfig.isrefush is shared, static state: when it has been set, the next resume
        // reloads mall page 1 once and clears it, so later resumes skip the reload.
        if (AppConfig.isrefush) {
            fechDataMall(false);
            AppConfig.isrefush = false;
        }

    }
    /// In the scene, the page will automatically call the method when it was in other page to pause the MyOrderActivity class page
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "商品订单");
    }


    /**
     * It is a public method listener when you click the  linar layout to judge what the page to go
     * @param v is a param for view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.Liner_mall:
                // Acts only when the other tab is selected, so repeated taps on the current tab
                // send no request.
                if (!"1".equals(type)) {
                    mcommodityShow.setVisibility(View.VISIBLE);
                    mexpertadviceShow.setVisibility(View.GONE);
                    morder_title.setVisibility(View.VISIBLE);
                    mmall_tv.setTextColor(getResources().getColor(R.color.my_text_red));
                    mmall_bg.setBackgroundResource(R.drawable.bg_up_red);
                    mExpertconsultation_tv.setTextColor(getResources().getColor(R.color.my_text_color));
                    mExpertconsultation_bg.setBackgroundResource(R.drawable.bg_down);
                    // The filter goes back to all before the request is queued, because getParams
                    // reads ordertype when Volley builds the request body.
                    ordertype ="";
                    progressDialog= Util.createLoadingDialog(this, "请稍等...",true,0);
                    progressDialog.show();
                    fechDataMall(false);
                    // type changes after the request is queued, but the response arrives later on
                    // the main thread, and any pull refresh after this click already sees "1".
                    type = "1";
                    setall();
                }
                break;
            case R.id.Liner_Expertconsultation:
                // The expert list has no state filter, so the state bar is hidden, and
                // startLoading is used here instead of the loading dialog.
                if (!"2".equals(type)) {
                    mexpertadviceShow.setVisibility(View.VISIBLE);
                    mcommodityShow.setVisibility(View.GONE);
                    startLoading();
                    fechData(false);
                    type = "2";
                    morder_title.setVisibility(View.GONE);
                    mExpertconsultation_tv.setTextColor(getResources().getColor(R.color.my_text_red));
                    mExpertconsultation_bg.setBackgroundResource(R.drawable.bg_up_red);
                    mmall_tv.setTextColor(getResources().getColor(R.color.my_text_color));
                    mmall_bg.setBackgroundResource(R.drawable.bg_down);
                }
                break;
            case R.id.Order_all:
                // Each state button reloads only when it is not already the current filter, and it
                // sets ordertype before queuing the request so that the server receives the new
                // state.
                if (!ordertype.equals("")){
                    ordertype ="";
                    progressDialog= Util.createLoadingDialog(this, "请稍等...",true,0);
                    progressDialog.show();
                    fechDataMall(false);
                    setall();
                }


                break;
            case R.id.Order_Payment:
                // The pending-payment state is "0"; the highlight moves to this button only after
                // the request has been queued.
                if (!"0".equals(ordertype)){
                    ordertype ="0";
                    progressDialog= Util.createLoadingDialog(this, "请稍等...",true,0);
                    progressDialog.show();
                    fechDataMall(false);
                    setPayment();
                }


                break;
            case R.id.Order_confirm:
                // The confirm state is "1"; the button callbacks set in initView still decide what
                // a click on an order does.
                if (!"1".equals(ordertype)){
                    ordertype ="1";
                    progressDialog= Util.createLoadingDialog(this, "请稍等...",true,0);
                    progressDialog.show();
                    fechDataMall(false);
                   setconfirm();
                }

                break;
            case R.id.Order_deal:
                // The deal state is "3", the same value that, as a button type, opens the comment
                // page in the initView callbacks.
                if (!"3".equals(ordertype)){
                    ordertype ="3";
                    progressDialog= Util.createLoadingDialog(this, "请稍等...",true,0);
                    progressDialog.show();
                    fechDataMall(false);
                    setDeal();
                }

                break;
            default:
                break;
        }
    }

    // 按钮点击后的颜色切换
    private void setall(){
        // The selected button gets red text and a red underline, and the other three get black
        // text and a white underline; setPayment, setconfirm and setDeal follow the same pattern
        // for their own button.
        mOrder_all_tv.setTextColor(getResources().getColor(R.color.my_text_red));
        mOrder_all_view.setBackgroundColor(getResources().getColor(R.color.my_text_red));
        mOrder_Payment_tv.setTextColor(getResources().getColor(R.color.black));
        mOrder_Payment_view.setBackgroundColor(getResources().getColor(R.color.white));
        mOrder_confirm_tv.setTextColor(getResources().getColor(R.color.black));
        mOrder_confirm_view.setBackgroundColor(getResources().getColor(R.color.white));
        mOrder_deal_tv.setTextColor(getResources().getColor(R.color.black));
        mOrder_deal_view.setBackgroundColor(getResources().getColor(R.color.white));
    }
    /**
     * Same recolouring as setall, with the payment button selected.
     */
    private void setPayment(){
        mOrder_Payment_tv.setTextColor(getResources().getColor(R.color.my_text_red));
        mOrder_Payment_view.setBackgroundColor(getResources().getColor(R.color.my_text_red));
        mOrder_all_tv.setTextColor(getResources().getColor(R.color.black));
        mOrder_all_view.setBackgroundColor(getResources().getColor(R.color.white));
        mOrder_confirm_tv.setTextColor(getResources().getColor(R.color.black));
        mOrder_confirm_view.setBackgroundColor(getResources().getColor(R.color.white));
        mOrder_deal_tv.setTextColor(getResources().getColor(R.color.black));
        mOrder_deal_view.setBackgroundColor(getResources().getColor(R.color.white));
    }
    /**
     * Same recolouring as setall, with the confirm button selected.
     */
    private void setconfirm(){
        mOrder_confirm_tv.setTextColor(getResources().getColor(R.color.my_text_red));
        mOrder_confirm_view.setBackgroundColor(getResources().getColor(R.color.my_text_red));
        mOrder_Payment_tv.setTextColor(getResources().getColor(R.color.black));
        mOrder_Payment_view.setBackgroundColor(getResources().getColor(R.color.white));
        mOrder_all_tv.setTextColor(getResources().getColor(R.color.black));
        mOrder_all_view.setBackgroundColor(getResources().getColor(R.color.white));
        mOrder_deal_tv.setTextColor(getResources().getColor(R.color.black));
        mOrder_deal_view.setBackgroundColor(getResources().getColor(R.color.white));
    }
    /**
     * Same recolouring as setall, with the deal button selected.
     */
    private void setDeal(){
        mOrder_deal_tv.setTextColor(getResources().getColor(R.color.my_text_red));
        mOrder_deal_view.setBackgroundColor(getResources().getColor(R.color.my_text_red));
        mOrder_confirm_tv.setTextColor(getResources().getColor(R.color.black));
        mOrder_confirm_view.setBackgroundColor(getResources().getColor(R.color.white));
        mOrder_Payment_tv.setTextColor(getResources().getColor(R.color.black));
        mOrder_Payment_view.setBackgroundColor(getResources().getColor(R.color.white));
        mOrder_all_tv.setTextColor(getResources().getColor(R.color.black));
        mOrder_all_view.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Task that reloads or pages the list of the selected tab
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        /**
         * Fixed when the task is created: false reloads page 1, and true asks for the page after
         * pageIndex.
         */
        private boolean isMore=false;
        public  GetDataTask(boolean isMore){
            this.isMore=isMore;
        }
        @Override
        protected String[] doInBackground(Void... params) {
            // Nothing runs in the background; the empty result only moves the work to
            // onPostExecute, which runs on the UI thread after the refresh listener has returned.
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            // The list that is refreshed follows the selected tab, not the view that was pulled,
            // because both refresh listeners start this same task.
            if ("1".equals(type)) {
                if (!isMore){
                    fechDataMall(false);
                }else{
                    fechDataMall(true);
                }
            }
            if ("2".equals(type)) {
                if (!isMore){
                    fechData(false);
                }else{
                    fechData(true);
                }
            }
            super.onPostExecute(result);
        }
    }
    /**
     * It is a public method that is about the asking for expert advice
     * @param isMore whether to load the next page instead of the first one
     */
    public void fechData(boolean isMore) {

        // The no-data view's reload button is rebound on each call to reload this list from page
        // 1; fechDataMall rebinds it to the mall list, so it follows whichever list was requested
        // last.
        no_Data.setReloadBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_Data.setVisibility(View.GONE);
                fechData(false);
            }
        });
        String strURL = AppUtils.getURL(context);
        // Example: with pageIndex 2, a pull-up asks for 3 and a pull-down asks for 1, and
        // pageIndex itself stays 2 until a successful answer arrives.
        final int requestPage = isMore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            LogUtils.logDebug("专家咨询订单列表" + response);

                            Gson gson = new Gson();
                            MyExpertOrderJson json = gson.fromJson(response, MyExpertOrderJson.class);
                            // A failure answer leaves both the list and pageIndex untouched and
                            // passes the answer to handleJsonCode.
                            if (json.isSuccess()) {
                                pageIndex = requestPage;
                                if (!isMore){
                                    // Only a first-page load clears the list; a next page is
                                    // appended after the rows already shown.
                                    orderEntity.clear();
                                }
                                orderEntity.addAll(json.getData());
                                // An empty result hides both lists, and isHaveData below is then
                                // passed false.
                                if (orderEntity.size() > 0) {
                                    mexpertadviceShow.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();
                                    mcommodityShow.setVisibility(View.GONE);
                                } else {
                                    mcommodityShow.setVisibility(View.GONE);
                                    mexpertadviceShow.setVisibility(View.GONE);
                                }

                            } else {

                                handleJsonCode(json);
                            }
                            // The server message is toasted for success and failure answers alike.
                            AppUtils.showToastMessage(MyOrderActivity.this,json.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // These steps run after the try on every answer, so the pull indicator and
                        // the loading view end even when parsing has thrown.
                        mexpertadviceShow.onRefreshComplete();
                        hideLoading();
                        isHaveData(orderEntity.size() > 0 ? true : false);
                    }
                }, new Response.ErrorListener() {
            // On failure keep the list already loaded
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors, including a timeout after the last retry, leave orderEntity and
                // pageIndex as they were and only redraw what is already loaded.
                mexpertadviceShow.onRefreshComplete();
                hideLoading();
                isHaveData(orderEntity.size() > 0 ? true : false);
                if (orderEntity.size() > 0) {
                    mexpertadviceShow.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    mcommodityShow.setVisibility(View.GONE);
                } else {
                    mcommodityShow.setVisibility(View.GONE);
                    mexpertadviceShow.setVisibility(View.GONE);
                }
            }
        }) {
            // parameters posted to the server

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(MyOrderActivity.this);
                map.put("action", getList);
                // pageIndex is shared by both lists and changes when the answer arrives, not when
                // the request body is built. A first-page load sets it to 1; after that, two
                // pull-ups send 2 and then 3. A next-page request that fails leaves it unchanged.
                map.put("pageIndex", requestPage + "");

                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        // Tagging with the action name lets the cancelAll below drop an earlier expert list
        // request that is still pending, so an old page delivered late cannot overwrite a newer
        // one.
        stringRequest.setTag(getList);// 设置TaG值
        // Timeout and retry count come from AppConfig; with a backoff multiplier of 1.0, Volley
        // doubles the timeout on each retry, so a timeout T gives T, then 2T, then 4T.
        stringRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        AppConfig.REQUEST_TIMEOUT,
                        AppConfig.REQUEST_RETRIES,
                        1.0F));// 设置超时时间

        MyApplication.getHttpQueues().cancelAll(getList);// 取消请求

        MyApplication.getHttpQueues().add(stringRequest);// 加入请求队列
    }
    /**
     * It is a public method that is about the mall
     * @param isMore whether to load the next page instead of the first one
     */
    public void fechDataMall(boolean isMore) {

        // Rebinds the no-data reload button to mall page 1 with whatever filter is current when it
        // is tapped.
        no_Data.setReloadBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_Data.setVisibility(View.GONE);
                fechDataMall(false);
            }
        });
        String strURL = AppUtils.getURL(context);
        // Same page rule as fechData, reading and later writing the same pageIndex field.
        final int requestPage = isMore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            LogUtils.logDebug("商城订单列表" + response);

                            Gson gson = new Gson();
                            MyMallOrderJson json = gson.fromJson(response, MyMallOrderJson.class);
                            // pageIndex advances only on a successful answer, so a failed next
                            // page can simply be pulled again.
                            if (json.isSuccess()) {
                                pageIndex = requestPage;
                                if (!isMore) {
                                    mallOrderEntities.clear();
                                }
                                // A next page is appended, so rows of the current filter
                                // accumulate until the next first-page load clears them.
                                mallOrderEntities.addAll(json.getData());
                                if (mallOrderEntities.size() > 0) {
                                    mcommodityShow.setVisibility(View.VISIBLE);
                                    mallAdapter.notifyDataSetChanged();
                                    mexpertadviceShow.setVisibility(View.GONE);
                                } else {
                                    mexpertadviceShow.setVisibility(View.GONE);
                                    mcommodityShow.setVisibility(View.GONE);
                                }
                            } else {

                                handleJsonCode(json);
                            }
                            AppUtils.showToastMessage(MyOrderActivity.this,json.getMessage());
                            // The mall handlers dismiss the dialog here and in the error handler;
                            // the expert list handlers do not touch the dialog.
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mcommodityShow.onRefreshComplete();
                        hideLoading();
                        isHaveData(mallOrderEntities.size() > 0 ? true : false);
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On an error the chosen filter stays set, and the rows loaded before
                        // remain on screen.
                        mcommodityShow.onRefreshComplete();
                        progressDialog.dismiss();
                        hideLoading();
                        isHaveData(mallOrderEntities.size() > 0 ? true : false);
                        if (mallOrderEntities.size() > 0) {
                            mcommodityShow.setVisibility(View.VISIBLE);
                            mallAdapter.notifyDataSetChanged();
                            mexpertadviceShow.setVisibility(View.GONE);
                        } else {
                            mexpertadviceShow.setVisibility(View.GONE);
                            mcommodityShow.setVisibility(View.GONE);
                        }
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(MyOrderActivity.this);
                map.put("action", getMyProductOrderList);
                // This is the same counter the expert list uses. Every tab switch loads page 1,
                // which resets it to 1 when it arrives, so one list does not page on from the
                // other's count.
                map.put("pageIndex", requestPage + "");
                // The filter is read here, when Volley builds the request body, so it is whatever
                // ordertype holds at that moment.
                map.put("type", ordertype);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(getMyProductOrderList);// 设置TaG值
        stringRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        AppConfig.REQUEST_TIMEOUT,
                        AppConfig.REQUEST_RETRIES,
                        1.0F));// 设置超时时间

        // Same cancel-before-add rule as the expert list; deletaOrder and confirmOrder queue their
        // requests under this same tag.
        MyApplication.getHttpQueues().cancelAll(getMyProductOrderList);// 取消请求

        MyApplication.getHttpQueues().add(stringRequest);// 加入请求队列
    }

    /**
     * Reloads the mall orders when a started page returns the result code 100
     * @param requestCode is a param for request code
     * @param resultCode is a param for result code
     * @param data is a param for result intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so both the pay type page (request code 0) and the
        // comment page (request code 100) reload mall page 1 when they return 100.
        if (resultCode ==100){
            fechDataMall(false);
        }
    }
    //评论接口
    public void getScore(final String expertBookingID, final String content, final String point) {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            LogUtils.logDebug("领取积分" + response);
                            Gson gson = new Gson();
                            DefaultJson json = gson.fromJson(response, DefaultJson.class);
                            // Success reloads expert page 1, so the commented booking is redrawn
                            // from the server's data rather than being updated locally.
                            if (json.isSuccess()) {
                                fechData(false);
                            } else {
                                handleJsonCode(json);
                            }
                            AppUtils.showToastMessage(MyOrderActivity.this, json.getMessage());
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        hideLoading();
                    }

                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The error path ends the expert list's pull indicator and dismisses the
                        // dialog that the adapter callback showed.
                        mexpertadviceShow.onRefreshComplete();
                        progressDialog.dismiss();
                        hideLoading();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(MyOrderActivity.this);
                // expertBookingID, content and point are captured as finals and read when Volley
                // builds the request body.
                map.put("action", doExpertComment);
                map.put("expertBookingID", expertBookingID);
                map.put("content", content);
                map.put("point", point+"");
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        // Queued under its own tag, so a new comment request cancels one that has not yet been
        // answered.
        stringRequest.setTag(doExpertComment);// 设置TaG值
        stringRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        AppConfig.REQUEST_TIMEOUT,
                        AppConfig.REQUEST_RETRIES,
                        1.0F));// 设置超时时间

        MyApplication.getHttpQueues().cancelAll(doExpertComment);// 取消请求

        MyApplication.getHttpQueues().add(stringRequest);// 加入请求队列
    }
    //付款接口
    public void payOrder(final String productOrderID) {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            LogUtils.logDebug("付款订单" + response);
                            Gson gson = new Gson();
                            SubmitOrderJson json = gson.fromJson(response, SubmitOrderJson.class);
                            // The list is cleared first so that entityList holds only this
                            // answer's entries.
                            if (json.isSuccess()) {
                                entityList.clear();
                                entityList.addAll(json.getData());
                                Intent intent = new Intent();
                                // Only the first returned entry is used, and its title fills both
                                // the commodityName and commodityBewrite extras; an empty data
                                // list makes get(0) throw, and the catch takes it before the toast
                                // and the dismiss.
                                intent.putExtra("commodityName", entityList.get(0).getTitle());
                                intent.putExtra("commodityBewrite", entityList.get(0).getTitle());
                                intent.putExtra("commodityMoney", entityList.get(0).getMoney());
                                intent.putExtra("outTradeNo", entityList.get(0).getOutTradeNo());
                                intent.setClass(MyOrderActivity.this, PayDemoActivity.class);
                                // The page is started with startActivity, not for a result, so
                                // nothing it returns reaches onActivityResult.
                                startActivity(intent);

                            } else {
                                handleJsonCode(json);
                            }
                            AppUtils.showToastMessage(MyOrderActivity.this, json.getMessage());
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        hideLoading();
                    }

                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mexpertadviceShow.onRefreshComplete();
                        progressDialog.dismiss();
                        hideLoading();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(MyOrderActivity.this);
                map.put("action", doPayProductOrder);
                map.put("productOrderID", productOrderID);
                map.put("payWay", "1");
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(doPayProductOrder);// 设置TaG值
        stringRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        AppConfig.REQUEST_TIMEOUT,
                        AppConfig.REQUEST_RETRIES,
                        1.0F));// 设置超时时间

        // Cancelling by tag drops a pay request that is still pending for an earlier click, so
        // only the latest order's payment page opens.
        MyApplication.getHttpQueues().cancelAll(doPayProductOrder);// 取消请求

        MyApplication.getHttpQueues().add(stringRequest);// 加入请求队列
    }
    //删除订单
    public void deletaOrder(final String productOrderID) {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            LogUtils.logDebug("删除订单" + response);
                            Gson gson = new Gson();
                            DefaultJson json = gson.fromJson(response, DefaultJson.class);
                            if (json.isSuccess()) {
                                // The closed order is not removed from the list locally; mall page
                                // 1 is reloaded with the current filter instead.
                                fechDataMall(false);
                            } else {
                                handleJsonCode(json);
                            }
                            AppUtils.showToastMessage(MyOrderActivity.this, json.getMessage());
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        hideLoading();
                    }

                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mexpertadviceShow.onRefreshComplete();
                        // The dialog shown by the delete callback is dismissed on an error as
                        // well.
                        progressDialog.dismiss();
                        hideLoading();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(MyOrderActivity.this);
                map.put("action", doCloseProductOrder);
                map.put("productOrderID", productOrderID);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        // Uses the mall list's tag, so queuing this request cancels any mall list request that is
        // still pending.
        stringRequest.setTag(getMyProductOrderList);// 设置TaG值
        stringRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        AppConfig.REQUEST_TIMEOUT,
                        AppConfig.REQUEST_RETRIES,
                        1.0F));// 设置超时时间

        MyApplication.getHttpQueues().cancelAll(getMyProductOrderList);// 取消请求

        MyApplication.getHttpQueues().add(stringRequest);// 加入请求队列
    }
    //确认收货
    public void confirmOrder(final String productOrderID) {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            LogUtils.logDebug("确认收货订单" + response);
                            Gson gson = new Gson();
                            DefaultJson json = gson.fromJson(response, DefaultJson.class);
                            if (json.isSuccess()) {
                                // After a confirmed receipt, mall page 1 is reloaded with the
                                // current filter, so under the confirm filter that order is shown
                                // as the server now lists it.
                                fechDataMall(false);
                            } else {
                                handleJsonCode(json);
                            }
                            AppUtils.showToastMessage(MyOrderActivity.this, json.getMessage());
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        hideLoading();
                    }

                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mexpertadviceShow.onRefreshComplete();
                        progressDialog.dismiss();
                        hideLoading();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(MyOrderActivity.this);
                map.put("action", doConfirmProductOrder);
                map.put("productOrderID", productOrderID);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        // Shares the mall list's tag as deletaOrder does, so queuing this request cancels any mall
        // list request that is still pending.
        stringRequest.setTag(getMyProductOrderList);// 设置TaG值
        stringRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        AppConfig.REQUEST_TIMEOUT,
                        AppConfig.REQUEST_RETRIES,
                        1.0F));// 设置超时时间

        MyApplication.getHttpQueues().cancelAll(getMyProductOrderList);// 取消请求

        MyApplication.getHttpQueues().add(stringRequest);// 加入请求队列
    }
}
