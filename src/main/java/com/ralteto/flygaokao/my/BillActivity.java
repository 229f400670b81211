/*
 * Shows a paged list of bills from the server, filtered by the income or expenditure tab, in a
 * pull-to-refresh list. onCreate builds the views and asks for page 1, a tab tap changes the type
 * filter and asks for page 1 again, and pulling down or up reloads page 1 or asks for the next
 * page. Every load goes through getBillList, which posts one Volley request. A successful response
 * clears or extends the shared entity list and notifies the adapter, and pageIndex moves only
 * then. All requests share one tag, and each new one cancels any still pending.
 */
package com.ralteto.flygaokao.my;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.my.Adapter.BillAdapter;
import com.ralteto.flygaokao.my.Entity.BillEntity;
import com.ralteto.flygaokao.my.json.BillJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.NoneDataView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BillActivity extends SecondActivity implements View.OnClickListener{

    private CustomTitleBarBackControl titleBarBackControl;
    private NoneDataView no_Data;
    private PullToRefreshListView mBillShow;
    private LinearLayout mLiner_income;
    TextView mincome_tv;
    private ImageView mincome_bg;
    private LinearLayout mLiner_expenditure;
    TextView mexpenditure_tv;
    private ImageView mexpenditure_bg;
    /**
     * The same list instance is given to BillAdapter in initView. The response handler only clears
     * it and appends to it before notifying the adapter, and never assigns a new list.
     */
    List<BillEntity> entity = new ArrayList<>();

    /**
     * Reset to 1 for a fresh load and incremented for a "more" load. This happens only when a
     * response succeeds, so a failed, retried or cancelled request does not move the page.
     */
    private int pageIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bill);
        super.onCreate(savedInstanceState);
        initView();
        startLoading();
        getBillList(false);
    }

    BillAdapter adapter;
    private void initView() {
        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.Bill_titleBar);
        titleBarBackControl.setOnTitleBarBackListenClick(this);
        titleBarBackControl.setTitleBackTextViewText("账单");
        no_Data = (NoneDataView) findViewById(R.id.no_Data);
        mBillShow = (PullToRefreshListView) findViewById(R.id.BillShow);
        // BOTH turns on the pull-down and pull-up gestures, which the listener below maps to a
        // page-1 reload and a next-page load.
        mBillShow.setMode(PullToRefreshBase.Mode.BOTH);

        mLiner_income = (LinearLayout) findViewById(R.id.Liner_income);
        mincome_tv = (TextView) findViewById(R.id.income_tv);
        mincome_bg = (ImageView) findViewById(R.id.income_bg);
        mLiner_income.setOnClickListener(this);

        mLiner_expenditure = (LinearLayout) findViewById(R.id.Liner_expenditure);
        mexpenditure_tv = (TextView) findViewById(R.id.expenditure_tv);
        mexpenditure_bg = (ImageView) findViewById(R.id.expenditure_bg);
        mLiner_expenditure.setOnClickListener(this);

        mBillShow.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down asks for page 1, which replaces the rows on success.
                new GetDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling up asks for the page after pageIndex, which is appended on success.
                new GetDataTask(true).execute();
            }
        });
        ListView listView = mBillShow.getRefreshableView();
        adapter = new BillAdapter(this,entity);
        listView.setAdapter(adapter);
    }

            /**
             * Sent as the "type" parameter of every bill request. It starts at "3", and the tabs
             * set it to "1" or "0". Because of the equality guards in onClick, tapping the tab
             * that is already selected sends nothing.
             */
            String type  = "3";
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.Liner_income:
                // Any other tap highlights the tapped tab, resets the other one and loads page 1
                // of the new type. If that request fails, the rows of the previous type stay on
                // screen.
                if (!type.equals("1")){
                    type = "1";
                    mincome_tv.setTextColor(getResources().getColor(R.color.my_text_red));
                    mincome_bg.setBackgroundResource(R.drawable.bg_up_red);
                    mexpenditure_tv.setTextColor(getResources().getColor(R.color.my_text_color));
                    mexpenditure_bg.setBackgroundResource(R.drawable.bg_down);
                    startLoading();
                    getBillList(false);
                }
                break;
            case R.id.Liner_expenditure:
                if (!type.equals("0")){
                    type = "0";
                    mexpenditure_tv.setTextColor(getResources().getColor(R.color.my_text_red));
                    mexpenditure_bg.setBackgroundResource(R.drawable.bg_up_red);
                    mincome_tv.setTextColor(getResources().getColor(R.color.my_text_color));
                    mincome_bg.setBackgroundResource(R.drawable.bg_down);
                    startLoading();
                    getBillList(false);
                }
                break;

        }
    }

    /** 账单列表请求的 action */
    private final String GET_BillList = "getBillList";

    /**
     * When isMore is false it asks for page 1 and replaces the rows. When it is true it asks for
     * pageIndex + 1 and appends. For example, with pageIndex 3 a pull-up sends pageIndex=4, and
     * pageIndex becomes 4 only if that response reports success.
     */
    public void getBillList(final boolean isMore) {
        String strURL = AppUtils.getURL(context);
        // The page number is fixed here, so getParams and the response handler both use the same
        // value even if pageIndex changes while the request is pending.
        final int page = isMore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override public void onResponse(String result) {
                try {
                    LogUtils.logDebug("获取账单列表"+result);
                    Gson gsonb = new Gson();
                    BillJson billJson = gsonb.fromJson(result, BillJson.class);
                    if (billJson.isSuccess()){
                        pageIndex = page;
                        if (!isMore){
                            // The list is cleared only for a fresh load and only after success, so
                            // a failed reload keeps the old rows.
                            entity.clear();
                        }
                        entity.addAll(billJson.getData());
                        adapter.notifyDataSetChanged();
                    }else{
                        handleJsonCode(billJson);
                    }
                    // The server message is shown as a toast for both success and failure.
                    AppUtils.showToastMessage(BillActivity.this,billJson.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These run after every parsed or failed response, so the pull spinner and the
                // loading view always stop. isHaveData is told whether any rows are held.
                mBillShow.onRefreshComplete();
                hideLoading();
                isHaveData(entity.size() > 0);
            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
                // On a network error the rows and pageIndex stay unchanged, and only the
                // indicators are stopped.
                mBillShow.onRefreshComplete();
                hideLoading();
                isHaveData(entity.size() > 0);
            }
        }) {
            // The type field is read when Volley builds the request body, not when getBillList is
            // called.
            @Override protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(BillActivity.this);
                params.put("action", GET_BillList);
                params.put("pageIndex", page + "");
                params.put("type",type);
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };
        stringRequest.setTag(GET_BillList);
        // 防止重复请求，所以取消tag标识的请求，仅执行最后一次请求
        MyApplication.getHttpQueues().cancelAll(GET_BillList);
        MyApplication.getHttpQueues().add(stringRequest);
    }


    /**
     * doInBackground returns an empty array and does no work. The task only moves the getBillList
     * call to onPostExecute on the UI thread, outside the refresh callback.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        private boolean isMore = false;

        public GetDataTask(boolean isMore) {
            this.isMore = isMore;
        }

        @Override protected String[] doInBackground(Void... params) {

            return new String[]{};
        }

        @Override protected void onPostExecute(String[] result) {
            if (!isMore) getBillList(false);
            else {
                getBillList(true);
            }
            super.onPostExecute(result);
        }

    }
}
