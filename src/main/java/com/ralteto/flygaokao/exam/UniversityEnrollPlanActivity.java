/*
 * Shows the enrollment plan of the university whose id arrives in the school extra, as a paged
 * pull-to-refresh list with a header row. Pulling down reloads page 1 and replaces the rows, while
 * pulling up asks for the page after pageIndex and appends it. Both paths run fechData, which
 * updates the entities list the adapter reads, then redraws and switches between the list and the
 * no-data image. A new load cancels any page request still pending.
 */
package com.ralteto.flygaokao.exam;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.ralteto.flygaokao.exam.adapter.UniversityEnrollPlanAdapter;
import com.ralteto.flygaokao.exam.entity.EncollmentPlanDetailEntity;
import com.ralteto.flygaokao.json.EncollmentPlanDetailJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UniversityEnrollPlanActivity extends SecondActivity{

	private CustomTitleBarBackControl titleBarBackControl;
	private PullToRefreshListView mBoshuOpoShow;
	private UniversityEnrollPlanAdapter adapter;
	/**
	 * The adapter is given this same list object, so it has to be changed in place with clear and
	 * addAll for notifyDataSetChanged to show new rows.
	 */
	List<EncollmentPlanDetailEntity> entities = new ArrayList<EncollmentPlanDetailEntity>();
	private ImageView mNodaImage;
	private ListView mshow_Content;
	private TextView mcode;
	private TextView mname;
	private TextView mtwo;
	private TextView mPlanCount;
	private LinearLayout moneLayout;
	private TextView mtoudangNotice;
	/**
	 * 1-based page number of the last received page. It is set when a page arrives.
	 */
	private int pageIndex = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_boshuopodetail);
		super.onCreate(savedInstanceState);
		// The first load is queued before initView. Volley delivers the response on the main
		// thread after onCreate returns, so the views exist by then.
		fechData(false);
		initView();
	}
	private void initView() {
		titleBarBackControl=(CustomTitleBarBackControl) findViewById(R.id.BoshuOpo_titleBar);
		titleBarBackControl.setOnTitleBarBackListenClick(this);
		
		titleBarBackControl.setTitleBackTextViewText("招生计划查询");
		mNodaImage = (ImageView) findViewById(R.id.boshuNodata_image);
		
        mBoshuOpoShow = (PullToRefreshListView) findViewById(R.id.BoshuOpoShow);
        // OnRefreshListener2 separates the two pull directions: pulling down maps to a full reload
        // and pulling up to the next page.
        mBoshuOpoShow.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                new getDataTask(false).execute();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //更多
                new getDataTask(true).execute();
            }
        });
        
        // The header is inflated without a parent and added before setAdapter, which older
        // ListView versions require.
        View view = LayoutInflater.from(this).inflate(R.layout.unizhao_plan_title, null);
        mshow_Content = mBoshuOpoShow.getRefreshableView();
        mshow_Content.addHeaderView(view);
        mtoudangNotice = (TextView) view.findViewById(R.id.toudangNotice);
        adapter = new UniversityEnrollPlanAdapter(this, entities);
        mshow_Content.setAdapter(adapter);
	}
	
	/**
	 * Wraps fechData for the pull callbacks. The request starts in onPreExecute, which runs on the
	 * main thread, and doInBackground returns an empty array without doing any work. The result
	 * arrives through Volley, not through this task.
	 */
	private class getDataTask extends AsyncTask<Void, Void, String[]> {
        private boolean isMore = false;
        public getDataTask(boolean isMore){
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
	
	private void fechData(final boolean ismore) { // 从服务端获取
        String strURL = AppUtils.getURL(context);
        // A pull-up asks for the page after the last one received, and any other load asks for
        // page 1. For example, with pages 1 to 3 shown, pulling up requests page 4 and pulling
        // down requests page 1.
        final int requestPage = ismore ? pageIndex + 1 : 1;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                	LogUtils.logDebug(response);
                	Gson gson = new Gson();
                	EncollmentPlanDetailJson json = gson.fromJson(response, EncollmentPlanDetailJson.class);
                	if (json.isSuccess()) {
                		// The counter takes the requested page even when that page is empty. With
                		// pageIndex at 3, an empty page 4 leaves the rows unchanged but sets
                		// pageIndex to 4, so the next pull-up asks for page 5.
                		pageIndex = requestPage;
                		// A reload drops the old rows first, while a next page only appends.
                		if (!ismore) {
                            entities.clear();
                        }
                		entities.addAll(json.getData());
                		adapter.notifyDataSetChanged();
                		// Visibility depends on the whole list, so an empty extra page never hides
                		// rows already shown.
                		if (entities.size() > 0) {
                            mBoshuOpoShow.setVisibility(View.VISIBLE);
                            mNodaImage.setVisibility(View.GONE);
                        } else {
                            mBoshuOpoShow.setVisibility(View.GONE);
                            mNodaImage.setVisibility(View.VISIBLE);
                        }
                    }else {
                    	
                        // Non-success codes are passed to the base class, and this code leaves the
                        // list untouched.
                        handleJsonCode(json);
                    }
                	
                	 // The server's message is shown after both successful and unsuccessful
                	 // responses.
                	 AppUtils.showToastMessage(UniversityEnrollPlanActivity.this, json.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stops the pull indicator for every delivered response, even when parsing threw.
                mBoshuOpoShow.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                ToastMessage.getInstance().showToast(UniversityEnrollPlanActivity.this, getString(R.string.network_error_toast));
                // The pull indicator is stopped on this path as well, so a transport error does
                // not leave it running.
                mBoshuOpoShow.onRefreshComplete();
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(UniversityEnrollPlanActivity.this);
                // The counter moves only when a page arrives, so a failed page is asked for again.
                map.put("action", "getYuanXiaoZhaoShengJiHua");
                map.put("pageIndex", requestPage+"");
                map.put("universityID", getIntent().getStringExtra("school") );
               
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        // The tag cancels any earlier page request still in flight, so only the newest load is
        // applied.
        stringRequest.setTag("COMMON_URLboshopodetails");
        MyApplication.getHttpQueues().cancelAll("COMMON_URLboshopodetails");
        MyApplication.getHttpQueues().add(stringRequest);
    }

}
