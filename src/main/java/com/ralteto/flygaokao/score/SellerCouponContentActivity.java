/*
 * Shows a pull-to-refresh list of coupons for the shop ID and amount passed in the launching
 * intent, and returns the coupon the user picks. onCreate reads the extras, builds the views and
 * loads page 1. Pulling down reloads page 1 and pulling up asks for the next page; both go through
 * fechData, which posts a Volley request and merges the parsed entries into the list the adapter
 * shows. Tapping a coupon sets result code 888 with shop, coupon ID and amount and closes the
 * screen. The back image or the empty view just close it.
 */
package com.ralteto.flygaokao.score;

import com.ralteto.flygaokao.AppConfig;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.my.Entity.MycouponEntity;
import com.ralteto.flygaokao.my.json.MycouponJson;
import com.ralteto.flygaokao.score.adapter.SellerCouponContentAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//可用优惠券列表
public class SellerCouponContentActivity extends SecondActivity implements
		OnClickListener {

	private Context context;
	private ImageView Finish_Image;
	/**
	 * Last page that loaded successfully; fechData advances it only after a successful response,
	 * so a failed load-more retries the same next page.
	 */
	private int pageIndex = 1;
	/**
	 * Serves both as the server action name and as the Volley tag used to cancel older requests
	 * from this screen.
	 */
	private String getList = "getCouponList";
	private PullToRefreshListView mPullRefreshListView;
	private SellerCouponContentAdapter adapter;
	private List<MycouponEntity> entities = new ArrayList<MycouponEntity>();
	private LinearLayout sellercounponcontent_layout; // 主界面
	private FrameLayout null_layout; // 无信息界面
	private String shopId = "";
	private double money = 0.0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sellercouponcontent_layout);
		// The caller supplies the shop ID under "string" and the order amount under "double"; both
		// are sent with every request.
		Bundle b = getIntent().getExtras();
		shopId = b.getString("string");
		money = b.getDouble("double");
		this.context = this;
		initView();
		fechData(false);
	}

	private void initView() {
		sellercounponcontent_layout = (LinearLayout) findViewById(R.id.sellercounponcontent_layout);
		sellercounponcontent_layout.setOnClickListener(this);
		null_layout = (FrameLayout) findViewById(R.id.null_layout);
		null_layout.setOnClickListener(this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.sellercounponcontentShow);
		// BOTH enables pull-down to reload and pull-up for the next page.
		mPullRefreshListView.setMode(Mode.BOTH);
		Finish_Image = (ImageView) findViewById(R.id.Finish_Image);
		Finish_Image.setOnClickListener(this);

		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new GetDataTask(false).execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new GetDataTask(true).execute();
					}
				});

		ListView actualListView = mPullRefreshListView.getRefreshableView();

		adapter = new SellerCouponContentAdapter(context, entities);
		adapter.setOnClick(new SellerCouponContentAdapter.OnClickIntent() {

			@Override
			public void setJuan(String juanId, String money) {
				Intent intent = new Intent();
				intent.putExtra("shopId", shopId);
				intent.putExtra("juanId", juanId);
				intent.putExtra("money", money);
				SellerCouponContentActivity.this
						.setResult(888, intent);
				SellerCouponContentActivity.this.finish();
			}
		});
		actualListView.setAdapter(adapter);

	}

	/**
	 * Does no work off the main thread; it only defers the fetch to onPostExecute, which reloads
	 * or loads the next page depending on isMore.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		private boolean isMore = false;

		public GetDataTask(boolean isMore) {
			super();
			this.isMore = isMore;
		}

		@Override
		protected String[] doInBackground(Void... params) {
			return new String[0];
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (!isMore) {
				// 下拉刷新
				fechData(false);
			} else {
				// 加载更多
				fechData(true);
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Finish_Image:
			finish();
			break;
		case R.id.null_layout:
			finish();
			break;
		}
	}

	/***
	 * 网络请求
	 */
	public void fechData(final boolean isMore) {
		// A reload asks for page 1 and a load-more asks for pageIndex + 1; for example, after
		// pages 1 and 2 have loaded, pageIndex is 2 and the request is for page 3.
		final int requestPage = isMore ? pageIndex + 1 : 1;
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				strURL, new Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("获取可用优惠卷列表" + response);
							Gson gson = new Gson();
							MycouponJson json = gson.fromJson(response,
									MycouponJson.class);
							if (json.isSuccess()) {
								// 无下拉刷新 清除以前数据
								if (!isMore) {
									// Only a reload drops the old rows; a load-more appends to
									// them.
									entities.clear();
								}
								entities.addAll(json.getData());
								pageIndex = requestPage;
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs after both success and a parse failure: an empty list is swapped
						// for the empty view, which closes the screen when tapped.
						if (entities.size() < 1) {
							mPullRefreshListView.setVisibility(View.GONE);
							null_layout.setVisibility(View.VISIBLE);
						} else {
							mPullRefreshListView.setVisibility(View.VISIBLE);
							null_layout.setVisibility(View.GONE);
						}
						// Must be called on every path, or the pull indicator keeps spinning.
						mPullRefreshListView.onRefreshComplete();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (entities.size() < 1) {
							mPullRefreshListView.setVisibility(View.GONE);
							null_layout.setVisibility(View.VISIBLE);
						} else {
							mPullRefreshListView.setVisibility(View.VISIBLE);
							null_layout.setVisibility(View.GONE);
						}
						mPullRefreshListView.onRefreshComplete();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(context);
				map.put("action", getList);
				map.put("pageIndex", "" + requestPage);
				map.put("type", "0");
				map.put("shopID", shopId);
				// Built by double concatenation, so an amount of 50 is sent as "50.0".
				map.put("money", money + "");
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag(getList);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Cancelling by tag first drops any still-pending request, so a reload and a load-more
		// never both apply their results.
		MyApplication.getHttpQueues().cancelAll(getList);
		MyApplication.getHttpQueues().add(stringRequest);
	}

}
