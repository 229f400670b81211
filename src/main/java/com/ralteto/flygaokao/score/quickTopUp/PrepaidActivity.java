/*
 * Lists the PayEntity items from the "entity" extra under a title from the "string" extra, and
 * turns a tap on a row into an order request. For a logged-in user the tap posts action
 * doCreateTradeOrder2 with that row's params. A successful reply opens PayDemoActivity with the
 * server title and order id, plus the entity's own title and value. A user who is not logged in is
 * routed through gotoActivity instead, and the list stays open after any reply, so rows can be
 * tapped again.
 */
package com.ralteto.flygaokao.score.quickTopUp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.alipay.PayDemoActivity;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.json.PayJson;
import com.ralteto.flygaokao.score.entity.PayEntity;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrepaidActivity extends SecondActivity {

    private ListView prepaid_list;
    private PrepaidAdapter adapter;
    UserCtr userCtr;
    private List<PayEntity> entities=new ArrayList<>();
    private CustomTitleBarBackControl customTitleBarBackControl;
    private static final String DO_CreateTradeOrder= "doCreateTradeOrder";
    private static final String DO_CreateTradeOrder2= "doCreateTradeOrder2";
    private String title="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.prepaid_layout);
        super.onCreate(savedInstanceState);
        // getExtras() must be non-null, or onCreate throws; an empty list is accepted and simply
        // shows no rows.
        entities=(List<PayEntity>)getIntent().getExtras().getSerializable("entity");
        title=getIntent().getStringExtra("string");
        userCtr=new UserCtr(this);
        initView();
    }
    private void initView(){
        customTitleBarBackControl=(CustomTitleBarBackControl)findViewById(R.id.prepaid_titleBar);
        // A null or empty "string" extra falls back to the fixed list title.
        if(!TextUtils.isEmpty(title)){
            customTitleBarBackControl.setTitleBackTextViewText(title);
        }else{
            customTitleBarBackControl.setTitleBackTextViewText("充值列表");
        }
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);

        prepaid_list=(ListView)findViewById(R.id.prepaid_list);
        prepaid_list.setDividerHeight(0);
        adapter=new PrepaidAdapter();
        prepaid_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    /**
     * The tapped row's entity is final so that the anonymous listener and getParams can still read
     * it after this method returns.
     */
    private void doCreateTradeOrder(final PayEntity entity){
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest=new StringRequest(StringRequest.Method.POST,strURL,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("订单创建"+response);
                    Gson gson=new Gson();
                    PayJson json = gson.fromJson(response,PayJson.class);
                    // Only a successful reply does anything; a false isSuccess just leaves the
                    // list showing, and a parse exception is printed the same way.
                    if(json.isSuccess()){
                        Intent intent=new Intent();
                        intent.putExtra("commodityName", json.getTitle());
                        intent.putExtra("commodityBewrite", entity.getTitle());
                        // The amount passed on is the local entity's value, not an amount read
                        // from the server reply.
                        intent.putExtra("commodityMoney", entity.getValue());
                        intent.putExtra("outTradeNo", json.getOrderID());
                        intent.setClass(PrepaidActivity.this, PayDemoActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastMessage.getInstance().showToast(PrepaidActivity.this,getResources().getString(R.string.network_error_toast));
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map= AppUtils.getDefaultParams(PrepaidActivity.this);
                // The body holds the default params, action doCreateTradeOrder2 and the entity's
                // param map; no payWay is sent from this screen.
                map.put("action",DO_CreateTradeOrder2);
                AppUtils.addParams(map,entity.getParam());
                AppUtils.printUrlWithParams(map,context);
                return map;
            }
        };
        // The action name doubles as the request tag, so cancelling it first keeps only one
        // pending order request when rows are tapped in quick succession.
        stringRequest.setTag(DO_CreateTradeOrder2);
        MyApplication.getHttpQueues().cancelAll(DO_CreateTradeOrder2);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    class PrepaidAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // One row per entity in the list.
            return entities.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final PayEntity entity=entities.get(i);
            ListViewGroupItem listViewGroupItem;
            // This is view-holder reuse: a new row is inflated through ActionActivity with its two
            // TextViews cached in the tag, and a recycled row just reads that holder back.
            if (view == null) {
                listViewGroupItem = new ListViewGroupItem();
                ActionActivity actionActivity = new ActionActivity(PrepaidActivity.this, R.layout.prepaid_layout_item,null);
                listViewGroupItem.prepaid_itemTXT1= (TextView) actionActivity.findViewById(R.id.prepaid_itemTXT1);
                listViewGroupItem.prepaid_itemTXT2= (TextView) actionActivity.findViewById(R.id.prepaid_itemTXT2);
                view = actionActivity.getView();
                view.setTag(listViewGroupItem);
            } else{
                listViewGroupItem = (ListViewGroupItem) view.getTag();
            }
            // Only the second text view is filled, with the entity title.
            listViewGroupItem.prepaid_itemTXT2.setText(entity.getTitle());

            // The listener is replaced on every bind because a recycled row may now show a
            // different entity; the captured final local ties the click to this position's entity.
            view.setOnClickListener(new NoRepeatClickListener() {
                @Override
                public void noRepeatClick(View v) {
                    // An order is created only when UserCtr reports a logged-in user.
                    if (userCtr.isLogin()) {
                        doCreateTradeOrder(entity);
                    }else{
                        // "001" opens the login screen
                        gotoActivity("001", "", "", "");
                    }
                }
            });
            return view;
        }
        private final class ListViewGroupItem {
            TextView prepaid_itemTXT1,prepaid_itemTXT2;
        }
    }
}
