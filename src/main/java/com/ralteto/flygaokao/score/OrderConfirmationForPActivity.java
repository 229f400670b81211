/*
 * Shows an order confirmation screen for goods paid with points. It takes the goods groups from
 * the launching Intent and lists them in an expandable list. It also loads the user's delivery
 * addresses and account info from the server, then forwards the order to a points payment screen.
 * onResume drives the refreshes: addresses load on the first resume and again whenever
 * AppConfig.isPopUpClick is set, while account info loads on every resume. The first fetched
 * address is the one shown and sent with the order, and the confirm button compares the stored
 * point balance with payCount before opening YuEPayActivity.
 */
package com.ralteto.flygaokao.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.bean.UserBean;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.json.ChooseAddressJson;
import com.ralteto.flygaokao.json.LoginJson;
import com.ralteto.flygaokao.score.adapter.OrderExpandableAdapter;
import com.ralteto.flygaokao.score.entity.AddressEntity;
import com.ralteto.flygaokao.score.entity.GoodsGroupEntity;
import com.ralteto.flygaokao.view.MyExpandableListView;
import com.ralteto.flygaokao.view.TitleBarSimplify;
import com.ralteto.flygaokao.view.ToastMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderConfirmationForPActivity extends SecondActivity implements View.OnClickListener{

    private TitleBarSimplify titleBar;
    private Context context;
    private FrameLayout mainLayout;

    private LinearLayout order_dingdanhao_layout;

    /**
     * Shown when the address list has at least one entry; tapping it opens
     * DeliveryAddressActivity.
     */
    private LinearLayout order_shouhuo_layout;

    /**
     * Shown in place of order_shouhuo_layout when the address list is empty; tapping it also opens
     * DeliveryAddressActivity.
     */
    private LinearLayout order_shouhuo_no;

    private TextView order_dingdanhao;

    private TextView order_shouhuoren;

    private TextView order_dianhua;

    private TextView order_dizhi;

    /**
     * Shows the order total in points, written in onResume from payCount.
     */
    private TextView order_zongshu;
    private TextView order_queren;

    private MyExpandableListView order_list;

    /**
     * Goods groups read from the Intent under "entity" in onCreate, before initView passes this
     * list to the adapter; onActivityResult edits the groups in place and asks the adapter to
     * redraw.
     */
    private List<GoodsGroupEntity> entities = new ArrayList<>();
    /**
     * Addresses from the last successful getAddressList reply; only index 0 is displayed, and only
     * its item ID is sent with the order.
     */
    private List<AddressEntity> addressEntities =new ArrayList<>();

    private OrderExpandableAdapter adapter;
    /**
     * Volley tag for the address request, so that an earlier pending request can be cancelled
     * before a new one is queued.
     */
    private final String GET_AddressList = "getAddressList";
    /**
     * Account data from the last successful getAccountInfo reply; the confirm check reads the copy
     * saved through userCtr, not this field.
     */
    UserBean userBean;
    UserCtr userCtr;
    private RadioButton order_qianbao_check;
    private LinearLayout order_qianbao;
    private TextView order_qianbao_txt;
    /**
     * Order total in points, held as text; it stays "0" until onResume finds an item, and it is
     * parsed as a double in the confirm check.
     */
    private String payCount = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_title);
        super.onCreate(savedInstanceState);
        userCtr = new UserCtr(this);

        // Requires the launching Intent to carry extras with a Serializable list under "entity";
        // this must run before initView, because the adapter is built on entities.
        entities = (List<GoodsGroupEntity>) this.getIntent().getExtras().getSerializable("entity");
        context = this;
        initView();


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same page name as onPageStart in onResume so the two statistics calls pair up.
        StatService.onPageEnd(this, "商品订单");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "商品订单");
        // When the flag is set, it is cleared first so that a later instance of this screen is not
        // closed by the same value; the screen then finishes without loading anything.
        if (AppConfig.qianbaoPaySuccess){
            AppConfig.qianbaoPaySuccess = false;
            finish();
        }else{
            // Addresses load only on the first resume or after AppConfig.isPopUpClick is set, and
            // each path clears its own flag so a plain resume does not reload them; both callbacks
            // of getAddressList hide the loading indicator started here.
            if (isFirst){
                dialogCount = 1;
                startLoading();
                getAddressList();
                isFirst = false;
            }else if (AppConfig.isPopUpClick){
                dialogCount = 1;
                startLoading();
                getAddressList();
                AppConfig.isPopUpClick = false;
            }
            // Account info refreshes on every resume, so the point balance that userCtr saves is
            // recent when confirm compares it with payCount.
            getJsonDataFromServer();
            // The total comes only from the first item of the first group. With no items,
            // payCount stays "0". Example: a point of "120" shows 合计:120积分.
            if (entities.size() > 0) {
                if (entities.get(0).getItemData().size() > 0) {
                    payCount = entities.get(0).getItemData().get(0).getPoint();
                    order_zongshu.setText("合计:" + payCount + "积分");
                    order_qianbao_txt.setText("积分大于" + payCount + "积分才能使用");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 888 is handled, and data must then carry shopId, juanId and money. Every
        // group whose itemID equals shopId gets that coupon ID and reduction amount; for example,
        // shopId "7" matching the second group updates only that group before the redraw.
        if (resultCode == 888){
            String shopId = data.getStringExtra("shopId");
            String juanId = data.getStringExtra("juanId");
            String money = data.getStringExtra("money");
            for (int i = 0 ; i < entities.size(); i ++){
                if (entities.get(i).getItemID().equals(shopId)){
                    entities.get(i).setCouponID(juanId);
                    entities.get(i).setJianMoney(money);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Inflates the order layout, finds its views and builds the adapter on entities and context.
     * It is called from onCreate after both are set.
     */
    private void initView() {
        LinearLayout view;
        view = (LinearLayout) View.inflate(OrderConfirmationForPActivity.this,R.layout.orderconfirmationforp_layout,null);
        titleBar = (TitleBarSimplify)findViewById(R.id.titleBer);
        titleBar.setTitleBackTextViewText("订单确认");
        titleBar.setOnTitleBarBackListenClick(this);
        titleBar.setTitleBackTextViewLeftVisible(true);
        // The order layout is added inside the title bar, which is why every later lookup goes
        // through view rather than the activity.
        titleBar.addView(view);

        order_dingdanhao_layout = (LinearLayout)view.findViewById(R.id.order_dingdanhao_layout);
        order_shouhuo_layout = (LinearLayout)view.findViewById(R.id.order_shouhuo_layout);
        order_shouhuo_layout.setOnClickListener(this);
        order_shouhuo_no = (LinearLayout)view.findViewById(R.id.order_shouhuo_no);
        order_shouhuo_no.setOnClickListener(this);
        order_dingdanhao = (TextView)view.findViewById(R.id.order_dingdanhao);
        order_shouhuoren = (TextView)view.findViewById(R.id.order_shouhuoren);
        order_dianhua = (TextView)view.findViewById(R.id.order_dianhua);
        order_dizhi = (TextView)view.findViewById(R.id.order_dizhi);
        order_zongshu = (TextView)view.findViewById(R.id.order_zongshu);
        order_queren = (TextView)view.findViewById(R.id.order_queren);
        order_qianbao_txt = (TextView)view.findViewById(R.id.order_qianbao_txt);


        order_queren.setBackgroundColor(AppUtils.getViewColor(context));
        order_queren.setOnClickListener(this);
        order_qianbao_check = (RadioButton)view.findViewById(R.id.order_qianbao_check);
        // The radio button and its row both select the points payment; either way checkId becomes
        // 1, the only value the confirm branch acts on.
        order_qianbao_check.setOnClickListener(this);
        order_qianbao = (LinearLayout)view.findViewById(R.id.order_qianbao);
        order_qianbao.setOnClickListener(this);
        order_list = (MyExpandableListView)view.findViewById(R.id.order_list);

        adapter = new OrderExpandableAdapter(context, entities,order_list);
        adapter.setOnClick(new OrderExpandableAdapter.OnClickIntent() {
            @Override
            public void getJuan(String shopId, double money) {
                Intent intent = new Intent();
                intent.setClass(OrderConfirmationForPActivity.this.context, SellerCouponContentActivity.class);
                intent.putExtra("string",shopId);
                intent.putExtra("double",money);
                startActivityForResult(intent, 999);
            }
        });
        order_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Fills the receiver, phone and address from the first entry; with an empty list the views
     * keep their previous text.
     */
    private void bindAddress(){
        if (addressEntities.size() >= 1) {
            AddressEntity entity = addressEntities.get(0);
            order_shouhuoren.setText("收货人："+entity.getName());
            order_dianhua.setText(entity.getMobile());
            order_dizhi.setText(entity.getAddress());
        }
    }

    /**
     * Posts action getAddressList. On success the list is replaced by the reply data; on a
     * non-success reply or a parse error the old list stays. Both callbacks then show the address
     * row or the empty prompt from the current list, and hide the loading indicator.
     */
    public void getAddressList(){
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try{
                            LogUtils.logDebug("获取收货地址列表="+response);
                            Gson gson = new Gson();
                            ChooseAddressJson json = gson.fromJson(response, ChooseAddressJson.class);
                            if(json.isSuccess()){
                                addressEntities.clear();
                                addressEntities.addAll(json.getData());
                            }else{
                                handleJsonCode2(json);
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (addressEntities.size() > 0){
                            bindAddress();
                            order_shouhuo_layout.setVisibility(View.VISIBLE);
                            order_shouhuo_no.setVisibility(View.GONE);
                        }else{
                            order_shouhuo_layout.setVisibility(View.GONE);
                            order_shouhuo_no.setVisibility(View.VISIBLE);
                        }
                        hideLoading();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastMessage.getInstance().showToast(context, getResources().getString(R.string.network_error_toast));
                        if (addressEntities.size() > 0){
                            bindAddress();
                            order_shouhuo_layout.setVisibility(View.VISIBLE);
                            order_shouhuo_no.setVisibility(View.GONE);
                        }else{
                            order_shouhuo_layout.setVisibility(View.GONE);
                            order_shouhuo_no.setVisibility(View.VISIBLE);
                        }
                        hideLoading();
                    }
                }
        ){
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = AppUtils.getDefaultParams(context);
                params.put("action", "getAddressList");
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };
        stringRequest.setTag(GET_AddressList);
        // Drops any earlier address request with this tag still in the shared queue, so an older
        // reply cannot arrive after the newer one.
        MyApplication.getHttpQueues().cancelAll(GET_AddressList);
        MyApplication.getHttpQueues().add(stringRequest);
    }


    /**
     * Posts action getAccountInfo. On success it keeps the first user in userBean and saves the
     * raw reply through userCtr, which the confirm check reads back with getBean(); network errors
     * only show a toast.
     */
    private void getJsonDataFromServer() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try{
                            LogUtils.logDebug("home--response="+response);
                            Gson gson = new Gson();
                            LoginJson json = gson.fromJson(response, LoginJson.class);
                            // The server message toast is requested for every parsed reply, before
                            // the success check.
                            json.showToastMessage(context);
                            if(json.isSuccess()){
                                userBean = json.getData().get(0);
                                userCtr.save(response);
                            }else{
                                handleJsonCode(json);
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastMessage.getInstance().showToast(context, getResources().getString(R.string.network_error_toast));
                    }
                }
        ){
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = AppUtils.getDefaultParams(context);
                params.put("action", "getAccountInfo");
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };
        stringRequest.setTag("getAccountInfo");
        MyApplication.getHttpQueues().cancelAll("getAccountInfo");
        MyApplication.getHttpQueues().add(stringRequest);
    }


    /**
     * True until the first onResume has started an address load.
     */
    private boolean isFirst = true;
    /**
     * Payment choice; this screen only ever sets 1, and confirm proceeds only on 1.
     */
    private int checkId = 1;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both address entries open DeliveryAddressActivity without a result; on return,
            // addresses reload only if AppConfig.isPopUpClick has been set.
            case R.id.order_shouhuo_layout:
                Intent intent = new Intent();
                intent.setClass(OrderConfirmationForPActivity.this,DeliveryAddressActivity.class);
                startActivity(intent);
                break;
            case R.id.order_shouhuo_no:
                Intent intentAdd = new Intent();
                intentAdd.setClass(OrderConfirmationForPActivity.this,DeliveryAddressActivity.class);
                startActivity(intentAdd);
                break;
            case R.id.order_qianbao:
                order_qianbao_check.setChecked(true);
                checkId = 1;
                break;
            case R.id.order_qianbao_check:
                order_qianbao_check.setChecked(true);
                checkId = 1;
                break;
            case R.id.order_queren:
                // Confirm needs an address and enough points. Example: a stored point of "80"
                // against payCount "120" shows 积分不足, while "150" opens YuEPayActivity.
                if (checkId == 1) {
                    if (addressEntities.size() < 1){
                        ToastMessage.getInstance().showToast(context,"请添加或选择收货地址");
                    }else {
                        // Both values are strings parsed as doubles, so the stored point and
                        // payCount must hold numeric text.
                        if (Double.parseDouble(userCtr.getBean().getPoint()) < Double.parseDouble(payCount)){
                            ToastMessage.getInstance().showToast(context,"积分不足");
                        }else{
                            Intent intent2 = new Intent();
                            intent2.setClass(context,YuEPayActivity.class);
                            // Type 2, the order total, the current points, the first address ID
                            // and the goods go to the payment screen; the goods are sent both as
                            // JSON and as the Serializable list.
                            intent2.putExtra("type",2);
                            intent2.putExtra("dingdan",payCount);
                            intent2.putExtra("qianbao",userCtr.getBean().getPoint());
                            intent2.putExtra("addressID",addressEntities.get(0).getItemID());
                            intent2.putExtra("json",new Gson().toJson(entities));
                            intent2.putExtra("entity", (Serializable)entities);
                            startActivity(intent2);

                        }
                    }
                }
                break;
        }

    }
}
