/*
 * Shows a paged product list with a search box in the title bar, loading pages from the server
 * through a Volley POST. getProductList does every load: a fresh load requests page 1 and replaces
 * the list, and a pull-up requests pageIndex + 1 and appends. Fresh loads come from the first
 * resume, search submit, each text change, pull-down and the reload button. pageIndex advances
 * only when a page comes back successfully, and all loads share one tag, so a new request cancels
 * the one still queued.
 */
package com.ralteto.flygaokao.score;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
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
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.exam.adapter.InformationAdapter;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.view.FindTitleBarBackControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchCommodityActivity extends SecondActivity implements
		View.OnClickListener {

	private FindTitleBarBackControl findTitleBarBackControl;
	private PullToRefreshListView searchCommodity_list;
	private InformationAdapter adapter;
	private Dialog loadDialog;
	/**
	 * The first resume starts loading and fetches page 1; later resumes only hide the loading
	 * state.
	 */
	private boolean isFirst = true;
	/**
	 * The last page loaded successfully; a pull-up asks for the page after it.
	 */
	private int pageIndex = 1;
	private List<InformationEntity> entities = new ArrayList<>();

	private ImageButton mImgBtnTitleRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.searchcommodity_layout);
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFirst) {
			// dialogCount, startLoading, successCount and hideLoading belong to the base activity.
			dialogCount = 1;
			startLoading();
			getProductList(false);
			isFirst = false;
		} else {
			if (successCount > 0) {
				hideLoading();
			}
		}
	}

	private void initView() {
		loadDialog = Util.createLoadingDialog(this, "请稍候...", true, 0);

		findTitleBarBackControl = (FindTitleBarBackControl) findViewById(R.id.searchcommodity_find_titleBar);
		findTitleBarBackControl.setVisibility(View.VISIBLE);
		findTitleBarBackControl.setLeftBTNClick(new View.OnClickListener() {
			public void onClick(View v) {
				close();
			}
		});
		/**
		 * 此处设置顶部的购物车按钮
		 */
		mImgBtnTitleRight = (ImageButton) getLayoutInflater().inflate(
				R.layout.right_img_btn, null);
		mImgBtnTitleRight.setImageResource(R.drawable.gouwuche);
		mImgBtnTitleRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, ShoppingCartActivity.class);
				startActivity(intent);
			}
		});
		findTitleBarBackControl.addRightView(mImgBtnTitleRight);
		findTitleBarBackControl.isGoneRightTxt(true);

		findTitleBarBackControl
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// The search key, or IME_NULL for a hardware Enter, starts a fresh search
						// from page 1; returning true consumes the event.
						boolean isClick = false;
						if (actionId == EditorInfo.IME_ACTION_SEARCH
								|| actionId == EditorInfo.IME_NULL) {
							getProductList(false);
							isClick = true;
						}
						return isClick;
					}
				});
		findTitleBarBackControl.setTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each keystroke sends a page-1 request; because getProductList cancels by tag,
				// fast typing leaves only the newest request queued.
				getProductList(false);
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		searchCommodity_list = (PullToRefreshListView) findViewById(R.id.searchCommodity_list);
		// BOTH turns on pull-down (reload page 1) and pull-up (next page).
		searchCommodity_list.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置下拉后刷新数据
		searchCommodity_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						new GetDataTask(false).execute();
					}
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						new GetDataTask(true).execute();
					}
				});
		adapter = new InformationAdapter(this, entities, searchCommodity_list);
		searchCommodity_list.setAdapter(adapter);
		// The reload button hides the empty view, shows the dialog and reloads page 1.
		no_Data.setReloadBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadDialog.show();
				no_Data.setVisibility(View.GONE);
				new GetDataTask(false).execute();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (super.click()) {
			switch (v.getId()) {
				default:
					break;
			}
		}
	}

	private void getProductList(final boolean isMore) {
		// A pull-up asks for the next page and a fresh load asks for page 1; for example,
		// pageIndex 3 with isMore gives 4, and without it gives 1.
		final int requestPage = isMore ? pageIndex + 1 : 1;
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loadDialog.dismiss();
						try {
							LogUtils.logDebug("获取精选列表=" + response);
							Gson gson = new Gson();
							ExamNewsJson data = gson.fromJson(response, ExamNewsJson.class);
							AppUtils.showToastMessage(context,data.getMessage());
							if (data.isSuccess()) {
								// A fresh load clears the list before adding. pageIndex is then
								// set to requestPage, so after a fresh load it is 1 and the next
								// pull-up asks for page 2.
								if (!isMore)
									entities.clear();
								entities.addAll(data.getData());
								pageIndex = requestPage;
								adapter.notifyDataSetChanged();
							} else {
								// A server failure leaves the list and pageIndex as they were.
								handleJsonCode(data);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs after success, server failure or a parse exception, so the refresh
						// header always closes and the empty view follows the list size.
						finishLoading(true);
						searchCommodity_list.onRefreshComplete();
						isHaveData(entities.size() > 0);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						loadDialog.dismiss();
						isToast(entities.size() > 0);
						isHaveData(entities.size() > 0);
						finishLoading(true);
						searchCommodity_list.onRefreshComplete();
					}
				}) {
			// queryText is read when Volley builds the body, so it holds the search text at send
			// time.
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(context);
				map.put("action", GET_ProductList);
				map.put("queryText", findTitleBarBackControl.getFindText());
				map.put("pageIndex", String.valueOf(requestPage));
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag(GET_ProductList);
		// Cancelling by tag before adding keeps only the newest list request queued, whether it is
		// a search, a refresh or a pull-up.
		MyApplication.getHttpQueues().cancelAll(GET_ProductList);
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * Serves both as the server's action parameter and as the shared request tag.
	 */
	private final String GET_ProductList = "getProductList";

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		private boolean isMore = false;

		public GetDataTask(boolean isMore) {
			this.isMore = isMore;
		}

		/**
		 * The background step does no work; the load itself starts from onPostExecute on the main
		 * thread.
		 */
		@Override
		protected String[] doInBackground(Void... params) {
			// Simulates a background job.
			return new String[0];
		}

		@Override
		protected void onPostExecute(String[] result) {
			// isMore picks between appending the next page and reloading page 1.
			if (!isMore) {
				getProductList(false);
			} else {
				getProductList(true);
			}
			super.onPostExecute(result);
		}
	}
}
