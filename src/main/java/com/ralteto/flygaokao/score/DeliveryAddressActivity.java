/*
 * Shows the user's delivery addresses in a pull-to-refresh list loaded from the server with a POST
 * request, and opens an editor screen to add one. The view setup wires the list to an adapter that
 * shares the entitys list. onResume and onActivityResult decide when getAddressList runs. The
 * Volley callbacks refill that shared list in place and then toggle the no-data view and end any
 * refresh. Each new request cancels the previous pending one through a shared tag, so only the
 * latest response updates the screen.
 */
package com.ralteto.flygaokao.score;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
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
import com.ralteto.flygaokao.json.ChooseAddressJson;
import com.ralteto.flygaokao.score.adapter.DeliveryAddressAdapter;
import com.ralteto.flygaokao.score.entity.AddressEntity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.NoneDataView;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 收货地址列表类
 */
@SuppressLint("NewApi")
public class DeliveryAddressActivity extends SecondActivity {

    private CustomTitleBarBackControl titleBar;
    /**
     * True until the first onResume, which always loads; later resumes load only when the list is
     * still empty.
     */
    private boolean isFrist = true;
    private NoneDataView no_Data;
    private PullToRefreshListView refreshListView;
    private DeliveryAddressAdapter adapter;
    /**
     * The same instance is handed to the adapter, so it must be mutated in place and never
     * reassigned, or the adapter would keep showing a stale list.
     */
    private List<AddressEntity> entitys = new ArrayList<>();
    /**
     * Used both as the "action" request parameter and as the Volley tag for cancelling earlier
     * requests.
     */
    private final String GET_AddressList = "getAddressList";

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        setContentView(R.layout.activity_delivery_address);
        super.onCreate(savedInstanceState);
        AppConfig.isPopUpClick = true;
        initView();
    }

    /**
     * 初始化View空间
     */
    private void initView() {
        String title = getIntent().getStringExtra("title");
        // An absent or empty "title" extra falls back to the default heading.
        if (title == null || title.length() == 0) {
            title = "收货地址";
        }
        titleBar = (CustomTitleBarBackControl) findViewById(R.id.titleBar);
        titleBar.setTitleBackTextViewText(title);
        titleBar.setOnTitleBarBackListenClick(this);
        TextView rightText = (TextView) View.inflate(this, R.layout.title_textview, null);
        rightText.setText("添加");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeliveryAddressActivity.this, RedactAddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "填写收货地址");
                intent.putExtras(bundle);
                // Request code 0 is not checked on return; onActivityResult reacts only to the
                // editor's result code.
                startActivityForResult(intent, 0);
            }
        });
        titleBar.addRightGroupView(rightText);

        no_Data = (NoneDataView) findViewById(R.id.no_Data);
        no_Data.setReloadBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload button restarts the same loading sequence used by the first onResume.
                dialogCount = 1;
                startLoading();
                getAddressList();
            }
        });

        refreshListView = (PullToRefreshListView) findViewById(R.id.PullToRefresh_list);
        // Pulling starts disabled, so the refresh listener below runs only if a mode is enabled
        // elsewhere.
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(true).execute();
            }
        });
        ListView listView = refreshListView.getRefreshableView();
        listView.setBackgroundColor(Color.parseColor("#f3f3f3"));
        adapter = new DeliveryAddressAdapter(this, entitys);
        listView.setAdapter(adapter);
    }

    /**
     * Passes isMore through to onPostExecute; doInBackground returns an empty array and does no
     * loading.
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
            }
            super.onPostExecute(result);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For example, coming back from the editor with three addresses shown does not reload
        // here; a list that is still empty reloads on every resume.
        if (isFrist) {
            dialogCount = 1;
            startLoading();
            getAddressList();
            isFrist = false;
        } else {
            if (entitys.size() == 0) {
                dialogCount = 1;
                startLoading();
                getAddressList();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 1 and 2 both trigger a reload, and any other code leaves the list
        // unchanged. Android calls this before onResume, so an empty list can request twice; the
        // tag cancel in getAddressList drops the first.
        switch (resultCode) {
            case 1:
                getAddressList();
                break;
            case 2:
                getAddressList();
                break;
            default:
                break;
        }
    }

    /**
     * 获取收货地址列表进行展示
     */
    public void getAddressList() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("获取收货地址列表=" + response);
                            Gson gson = new Gson();
                            ChooseAddressJson json = gson.fromJson(response, ChooseAddressJson.class);
                            if (json.isSuccess()) {
                                // Clearing and refilling, rather than replacing the list, keeps
                                // the adapter's reference valid.
                                entitys.clear();
                                entitys.addAll(json.getData());
                                adapter.notifyDataSetChanged();
                            } else {
                                handleJsonCode2(json);
                            }
                        } catch (Exception e) {
                            // Parse failures are only logged, and the list keeps its previous
                            // contents.
                            e.printStackTrace();
                        }
                        // Runs after success, a failure code or an exception alike, so the loading
                        // indicator and empty view always end up matching the list size.
                        hideLoading();
                        isHaveData(entitys.size() > 0);
                        refreshListView.onRefreshComplete();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastMessage.getInstance().showToast(DeliveryAddressActivity.this, getResources().getString(R.string.network_error_toast));
                        // A network error keeps the old entries and shows the empty view only if
                        // nothing was loaded before.
                        isHaveData(entitys.size() > 0);
                        hideLoading();
                        refreshListView.onRefreshComplete();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // The "action" key is added on top of the app's default parameters to select the
                // address-list call.
                Map<String, String> map = AppUtils.getDefaultParams(DeliveryAddressActivity.this);
                map.put("action", GET_AddressList);
                // 打印参数
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(GET_AddressList);
        // 取消请求
        MyApplication.getHttpQueues().cancelAll(GET_AddressList);
        MyApplication.getHttpQueues().add(stringRequest);
    }
}
