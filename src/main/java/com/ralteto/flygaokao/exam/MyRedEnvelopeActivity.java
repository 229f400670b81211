/*
 * Shows the user's red envelope entries in a pull-to-refresh list, fetched page by page by POST
 * through the shared Volley queue, with a header row that sums up totals and holds two selectors,
 * cash and coupons, which switch the requested type. onResume and each selector switch load page
 * 1. Pull-down reloads page 1 and pull-up asks for the next page, both through a GetDataTask whose
 * onPostExecute calls getMyRedEnvelopeList on the main thread. A successful response replaces or
 * extends the shared entities list that the adapter reads, refills the header through setData and
 * advances pageIndex. A network error hides the list behind a no-data image.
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
import com.ralteto.flygaokao.exam.adapter.MyRedEnvelopeAdatper;
import com.ralteto.flygaokao.exam.entity.MyRedEnvelopeEntity;
import com.ralteto.flygaokao.json.MyRedEnvelopeJson;
import com.ralteto.flygaokao.view.CircleImageView;
import com.ralteto.flygaokao.view.CustomButton;
import com.ralteto.flygaokao.view.ToastMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyRedEnvelopeActivity extends SecondActivity implements View.OnClickListener {

	private LinearLayout mcash,mcoupons;
	private TextView mcash_name, mcash_value,mall_money_value,mall_moneynicename,
	mcoupons_name, mcoupons_value;
	private CustomButton mtitle_back_BTN_left;
	CircleImageView image;
	/**
	 * The adapter is built over this list, and notifyDataSetChanged runs after the list is cleared
	 * or extended in place. The field itself is never reassigned.
	 */
	private List<MyRedEnvelopeEntity> entities = new ArrayList<MyRedEnvelopeEntity>();
	/**
	 * Serves both as the action parameter and as the request tag, so each new request cancels any
	 * list request still pending.
	 */
	private final String GET_MyRedEnvelopeList = "getMyRedEnvelopeList";
	private PullToRefreshListView mredenvelopeShow;
	private ListView mreddetails_listview;
	private ImageView redenvelopeNodata_image;
	MyRedEnvelopeAdatper adapter;
	String type ="0";//0是现金箱  1是优惠券
	/**
	 * Holds the last page that loaded successfully; load-more requests the page after it.
	 */
	private int pageIndex = 1;
	private boolean isFirst = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_myredencelope);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// Inflated with no parent and used as the list header, so its views are looked up on this
		// view and not on the activity.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_myredenvelope_item, null);
		mcash = (LinearLayout) view.findViewById(R.id.cash_lauout);
		mcash_name = (TextView) view.findViewById(R.id.cach_name);
		mcash_value = (TextView) view.findViewById(R.id.cach_value);
        mcash.setOnClickListener(this);
		image = (CircleImageView) view.findViewById(R.id.reddetails_logo);
		mall_moneynicename = (TextView) view.findViewById(R.id.all_moneynicename);
		mall_money_value = (TextView) view.findViewById(R.id.all_money_value);
		mcoupons = (LinearLayout) view.findViewById(R.id.coupons_layout);
		mcoupons_name = (TextView) view.findViewById(R.id.coupons_name);
		mcoupons_value = (TextView) view.findViewById(R.id.coupons_value);
		mcoupons.setOnClickListener(this);
		mredenvelopeShow = (PullToRefreshListView) findViewById(R.id.MyredenceloeeShow);
		redenvelopeNodata_image = (ImageView) findViewById(R.id.MyRedenceNotedata_image);
		mreddetails_listview = mredenvelopeShow.getRefreshableView();
		// The header is added before setAdapter at the end of this method; older ListView versions
		// reject a header added after an adapter is set.
		mreddetails_listview.addHeaderView(view);

		mtitle_back_BTN_left = (CustomButton) findViewById(R.id.title_back_BTN_left);
		mtitle_back_BTN_left.setOnClickListener(this);

		// OnRefreshListener2 gives separate callbacks for pulling down at the top and pulling up
		// at the bottom.
		mredenvelopeShow.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				// Pull-down starts over from page 1 and replaces the list.
				new GetDataTask(false).execute();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				// Pull-up requests pageIndex + 1 and appends to the list.
				new GetDataTask(true).execute();
			}
		});

		@SuppressWarnings("unused")
		ListView list = mredenvelopeShow.getRefreshableView();
        adapter = new MyRedEnvelopeAdatper(this, entities);

		mreddetails_listview.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so the list reloads from page 1 for the current
		// type and drops any extra pages loaded earlier.
		this.startLoading();
		this.getMyRedEnvelopeList(false,type);
	}


	/**
	 * Does no background work; it only defers the fetch to onPostExecute, which runs on the main
	 * thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		private boolean isMore = false;

		public GetDataTask(boolean isMore) {
			this.isMore = isMore;
		}

		@Override
		protected String[] doInBackground(Void... params) {

			return new String[] {};
		}

		@Override
		protected void onPostExecute(String[] result) {

			if (!isMore) {
				MyRedEnvelopeActivity.this.getMyRedEnvelopeList(false,type);
			} else {
				MyRedEnvelopeActivity.this.getMyRedEnvelopeList(true,type);
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * The type parameter shadows the field of the same name; every caller here passes the field.
	 * Example: after pages 1 and 2 have loaded, pageIndex is 2, so a pull-up sends page 3 and
	 * appends its entries.
	 */
	public void getMyRedEnvelopeList(final boolean isMore,final String type) {
		String strURL = AppUtils.getURL(context);
		// Computed once and captured, so getParams and the success listener both use the same page
		// number.
		final int page = isMore ? pageIndex + 1 : 1;
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				strURL, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						try {

							LogUtils.logDebug("我的红包列表" + response);
							Gson gson = new Gson();
							MyRedEnvelopeJson json = gson.fromJson(response,MyRedEnvelopeJson.class);

							if (json.isSuccess()) {
								pageIndex = page;
								mredenvelopeShow.setVisibility(View.VISIBLE);
								redenvelopeNodata_image.setVisibility(View.GONE);

								// A fresh load empties the list before adding; a load-more keeps
								// the rows already shown.
								if (!isMore) {
									entities.clear();
								}
								// If getData returns null, addAll throws a NullPointerException.
								// The catch below absorbs it, so setData and the notify are
								// skipped.
								entities.addAll(json.getData());
	                            setData(json);
	                            adapter.notifyDataSetChanged();
							} else {
								MyRedEnvelopeActivity.this.handleJsonCode(json);
							}
							// The server message is toasted after both success and failure
							// responses.
							AppUtils.showToastMessage(MyRedEnvelopeActivity.this, json.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Placed after the try/catch so the refresh spinner and loading indicator
						// end even when parsing throws.
						mredenvelopeShow.onRefreshComplete();
						MyRedEnvelopeActivity.this.finishLoading();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mredenvelopeShow.onRefreshComplete();
						MyRedEnvelopeActivity.this.finishLoading();
						ToastMessage.getInstance().showToast(
								MyRedEnvelopeActivity.this,
								getResources().getString(
										R.string.network_error_toast));
						// Hides the whole list, header included, until a later successful response
						// makes it visible again.
						mredenvelopeShow.setVisibility(View.GONE);
						redenvelopeNodata_image.setVisibility(View.VISIBLE);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String,String> map = AppUtils.getDefaultParams(MyRedEnvelopeActivity.this);
                map.put("action",GET_MyRedEnvelopeList);
				// The page counter changes only after a successful response. A fresh load sends
				// 1 and each load-more sends one higher: 1, then 2, then 3.
                map.put("pageIndex", page+ "");
                map.put("type",type);
				AppUtils.printUrlWithParams(map, MyRedEnvelopeActivity.this.context);
				return map;
				
			}


		};

		stringRequest.setTag(GET_MyRedEnvelopeList);
		// Cancelling by tag means a response from a stale request, such as one for the type the
		// user just switched away from, is not delivered and cannot overwrite the newer data.
		MyApplication.getHttpQueues().cancelAll(GET_MyRedEnvelopeList);
		MyApplication.getHttpQueues().add(stringRequest);

	}

	/**
	 * Fills the header from the response's top-level fields. It is called only after a successful
	 * response, so the header keeps its old values when a request fails.
	 */
	private void setData(MyRedEnvelopeJson json){
		ImageLoader.getInstance()
		.displayImage(
				AppUtils.InitUrlNoParm(json.getPortrait(),context),
				image, AppUtils.getImageLoaderOptions());
		mall_moneynicename.setText(json.getNickName());
		mall_money_value.setText(json.getTotal());
		// Example: money 12 and a money count of 3 display as "12元/3个".
		mcash_value.setText(json.getMoney()+"元/"+json.getMoneyCount()+"个");
		mcoupons_value.setText(json.getCoupon()+"元/"+json.getCouponCount()+"个");

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.title_back_BTN_left:
			finish();
			break;
		case R.id.cash_lauout:
			// A tap on the selector already active does nothing. Otherwise the type switches, page
			// 1 is requested, all four labels reset to the normal color and the chosen pair turns
			// red.
			if(!"0".equals(type)){
				type="0";
			getMyRedEnvelopeList(false,type);
			setcolor();
			mcash_name.setTextColor(getResources().getColor(R.color.red_title_txt));
			mcash_value.setTextColor(getResources().getColor(R.color.red_title_txt));
			}
			break;
		case R.id.coupons_layout:
			if(!"1".equals(type)){
				type="1";
				getMyRedEnvelopeList(false,type);
				setcolor();
				mcoupons_name.setTextColor(getResources().getColor(R.color.red_title_txt));
				mcoupons_value.setTextColor(getResources().getColor(R.color.red_title_txt));
			}
			break;

		}
	}

	/**
	 * Resets both selectors' name and value labels to the normal text color before one pair is
	 * highlighted.
	 */
	private void setcolor(){
		mcash_name.setTextColor(getResources().getColor(R.color.my_text_color));
		mcash_value.setTextColor(getResources().getColor(R.color.my_text_color));
		mcoupons_name.setTextColor(getResources().getColor(R.color.my_text_color));
		mcoupons_value.setTextColor(getResources().getColor(R.color.my_text_color));
	}
}
