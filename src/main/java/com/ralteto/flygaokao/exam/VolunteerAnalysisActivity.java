/*
 * Shows a paged, pull-to-refresh list of analysis entries fetched from the server for criteria
 * carried in the launching Intent. onCreate builds the views and loads page 1. Pulling down
 * reloads page 1, and pulling up asks for the next page; both go through getDataTask, which only
 * calls fechData. fechData posts one Volley request. On a successful reply it replaces or extends
 * the entities list that backs the adapter, then advances pageIndex. A list header shows the query
 * condition built from the Intent extras.
 */
package com.ralteto.flygaokao.exam;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.ralteto.flygaokao.exam.adapter.VolunteerAnalysisAdapter;
import com.ralteto.flygaokao.exam.entity.VolunteerAnalysisEntity;
import com.ralteto.flygaokao.json.VolunteerAnalysisJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VolunteerAnalysisActivity extends SecondActivity implements
        AdapterView.OnItemClickListener {
    private TextView mVolunteercondition, mOne, mTwo,mdetailed;
    View view;
    private ImageView mNodaImage;
    private PullToRefreshListView mVolunteerAnaly_Show;
    private ListView mshow;
    /**
     * Last page number that was loaded with success; it starts at 1 and only the success branch of
     * fechData changes it.
     */
    private int pageIndex = 1;
    private VolunteerAnalysisAdapter adapter;
    private CustomTitleBarBackControl titleBarBackControl;

    /**
     * Handed to the adapter in initView; fechData clears or appends to this same instance and then
     * calls notifyDataSetChanged, so the list must not be reassigned.
     */
    private List<VolunteerAnalysisEntity> entities = new ArrayList<VolunteerAnalysisEntity>();
    /**
     * Only pici gets an initializer, and initView overwrites both from Intent extras.
     */
    String kelei, pici = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_volunterranaly);
        super.onCreate(savedInstanceState);
        initView();
        fechData(false);
    }

    private void initView() {
        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.Volunterranaly_titleBar);
        titleBarBackControl.setTitleBackTextViewText(getString(R.string.volunteertitle));
        titleBarBackControl.setOnTitleBarBackListenClick(this);
        // Both extras must be non-null, because the placeholder checks below call equals on them
        // directly.
        kelei = getIntent().getStringExtra("keLei");// 科类
        pici = getIntent().getStringExtra("piCi");// 批次
        mNodaImage = (ImageView) findViewById(R.id.VolunNodata_image);
        mVolunteerAnaly_Show = (PullToRefreshListView) findViewById(R.id.VolunteerShow);

        // Pull-down and pull-up both start a fetch; the flag picks reload (page 1) or append (next
        // page).
        mVolunteerAnaly_Show
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        new getDataTask(false).execute();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        new getDataTask(true).execute();
                    }
                });

        // 自定义抬头条
        view = LayoutInflater.from(this).inflate(R.layout.volunteer_title, null);
        mshow = mVolunteerAnaly_Show.getRefreshableView();
        mshow.setOnItemClickListener(this);
        // The header is added before setAdapter, the order that older ListView versions require;
        // the header scrolls with the rows and is hidden with the list.
        mshow.addHeaderView(view);
        mVolunteercondition = (TextView) view
                .findViewById(R.id.Volunteercondition);
        mdetailed=(TextView)view.findViewById(R.id.detailed);
        mdetailed.setVisibility(View.GONE);
        mOne = (TextView) view.findViewById(R.id.theOne);
        mTwo = (TextView) view.findViewById(R.id.theTwo);

        adapter = new VolunteerAnalysisAdapter(this, entities);
        mshow.setAdapter(adapter);
        // The placeholder prompt counts as no selection and is blanked; for example, keLei "X"
        // with piCi left at the prompt shows 查询条件：X followed by the type extra.
        if(kelei.equals("-- 请选择 --")){
            kelei = "";
        }
        if(pici.equals("-- 请选择 --")){
            pici = "";
        }

        mVolunteercondition.setText("查询条件："+kelei+pici+getIntent().getStringExtra("type"));


    }

    /**
     * Row clicks arrive here but trigger nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

    }

    /**
     * With ismore false it requests page 1 and replaces the list; with ismore true it requests
     * pageIndex + 1 and appends. requestPage is fixed when the request is built, so the posted
     * page and the later pageIndex update always agree.
     */
    private void fechData(final boolean ismore) {

        String strURL = AppUtils.getURL(context);
        final int requestPage = ismore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            LogUtils.logDebug(response);

                            Gson gson = new Gson();
                            VolunteerAnalysisJson json = gson.fromJson(
                                    response, VolunteerAnalysisJson.class);

                            // On failure, pageIndex and the list stay as they were, so the next
                            // pull-up asks for the same page again.
                            if (json.isSuccess()) {
                                pageIndex = requestPage;

                                if (!ismore) {
                                    entities.clear();
                                }

                                entities.addAll(json.getData());
                                adapter.notifyDataSetChanged();
                                // When the list ends up empty, the whole list view, header
                                // included, is hidden in favour of the no-data image.
                                if (entities.size() > 0) {
                                    mVolunteerAnaly_Show
                                            .setVisibility(View.VISIBLE);
                                    mNodaImage.setVisibility(View.GONE);
                                } else {

                                    mVolunteerAnaly_Show
                                            .setVisibility(View.GONE);
                                    mNodaImage.setVisibility(View.VISIBLE);
                                }
                            } else {
                                handleJsonCode(json);
                            }

                            // The server message is shown as a toast on success and on failure
                            // alike.
                            AppUtils.showToastMessage(VolunteerAnalysisActivity.this,
                                    json.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mVolunteerAnaly_Show.onRefreshComplete();
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(
                        VolunteerAnalysisActivity.this,
                        getString(R.string.network_error_toast));
                mVolunteerAnaly_Show.onRefreshComplete();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils
                        .getDefaultParams(VolunteerAnalysisActivity.this);
                // The page number changes only when a page has arrived. A refresh asks for 1, and
                // each load-more for one more: 1 → 2 → 3.

                map.put("action", "getYuanXiaoLuQuYuanXiaoList");
                map.put("pageIndex", requestPage + "");
                // The request filters come from the UniverKelei and UniverPici extras, not from
                // the keLei and piCi extras shown in the header.
                map.put("keLei", getIntent().getStringExtra("UniverKelei"));
                map.put("piCi", getIntent().getStringExtra("UniverPici"));
                map.put("queryText", getIntent().getStringExtra("type"));
                AppUtils.printUrlWithParams(map, VolunteerAnalysisActivity.this.context);
                return map;
            }

        };

        // Cancelling by tag before adding drops any request still pending from an earlier pull, so
        // only the newest response updates the list; for example, a pull-down during a slow
        // load-more discards the load-more.
        stringRequest.setTag("COMMON_URLboshopodetails");
        MyApplication.getHttpQueues().cancelAll("COMMON_URLboshopodetails");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * Volley already runs the request off the main thread, so the fetch is only queued in
     * onPreExecute, on the main thread; doInBackground has no work and returns an empty array.
     */
    private class getDataTask extends AsyncTask<Void, Void, String[]> {

        private boolean isMore = false;

        public getDataTask(boolean isMore) {
            this.isMore = isMore;
        }

        @Override
        protected String[] doInBackground(Void... params) {
            return new String[0];
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            fechData(isMore);

        }
    }

}
