/*
 * Shows a pull-to-refresh message list and, on creation and on each pull, posts a form request
 * through the app-wide Volley queue. The ListView's adapter is built over the activity's own data
 * list, so the rows come from whatever that list holds. The request is built from a fixed
 * parameter map. Its success and error callbacks close the refresh with SUCCEED or FAIL, while
 * load-more is closed at once. Each new request first cancels any request still queued under the
 * same tag, so only the latest one reports back.
 */
package com.ralteto.flygaokao.message;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.bean.MessageBean;
import com.ralteto.flygaokao.pullablelayout.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息中心
 */
public class MessageActivity extends BaseActivity {

    private Context context;
    private ListView listView;
    /**
     * The adapter is given this same list object, so rows added here reach the ListView once the
     * adapter is told the data changed.
     */
    private ArrayList<MessageBean> data = new ArrayList<MessageBean>();
    private MessageAdapter adapter = null;
    private PullToRefreshLayout pullToRefreshLayout;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Kept so the anonymous listeners and AppUtils.getURL can use the activity as a Context.
        context = this;
        listView = (ListView) findViewById(R.id.listView_Message);
        adapter = new MessageAdapter(context, data);
        listView.setAdapter(adapter);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // The listener is registered before the first fetch, so a pull made while that fetch runs
        // starts another request.
        pullToRefreshLayout.setOnRefreshListener(new Listener_PullRefresh());
        // The first load runs without a pull, yet its callbacks still call refreshFinish on the
        // layout.
        getJsonDataFromServer();
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };


    private void getJsonDataFromServer() {

        String strURL = AppUtils.getURL(context);

        // The tag is the concatenated string "COMMON_URLlogin", and it pairs with cancelAll below.
        String strTag = "COMMON_URL" + "login";

        // The map is final so the anonymous getParams override can return it; Volley sends its
        // entries as the form-encoded POST body.
        final Map<String, String> map = new HashMap<String, String>();
        map.put("action", "login");

        map.put("_sys_prover", "V1.5.6");
        map.put("_sys_token", "");
        map.put("loginName", "13800000000");
        map.put("password", "PASSWORD_PLACEHOLDER");
        map.put("_sys_dvtype", "2");
        map.put("_sys_dvid", "0500dccc981");
        map.put("dvType", "2");
        map.put("dvid", "76959DC6A3D38CC0F47BF0044AA6F4C4");
        map.put("r", "2e7120a1-4a30-4cef-818d-31512ecd0ee9");


        LogUtils.logDebug("strURL=" + strURL);

        // The login fields go in the POST body, so they stay out of the address and this log.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response is already a String, so toString returns it unchanged and
                        // the raw body is logged as is.
                        Log.d("ExamSecretary", response.toString());
                        // SUCCEED reports a successful refresh to the layout; the error listener
                        // passes FAIL so the layout can show the failed state.
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return map;
            }
        };
        stringRequest.setTag(strTag);
        // Volley does not deliver callbacks for cancelled requests. If a user pulls twice quickly,
        // the first request is dropped and only the second one calls refreshFinish.
        MyApplication.getHttpQueues().cancelAll(strTag);
        MyApplication.getHttpQueues().add(stringRequest);

    }

    private class Listener_PullRefresh implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            //获取网络数据
            getJsonDataFromServer();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Ends the load-more state at once with SUCCEED so the footer does not stay in its
            // loading state.
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }


}
