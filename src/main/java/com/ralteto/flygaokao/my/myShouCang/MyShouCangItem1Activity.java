/*
 * Lists the universities the user has marked as favourite in a pull-to-refresh list, fetched page
 * by page with a Volley POST that sets isOnlyShowMyFavorite. Pull-down and the empty view's reload
 * button ask for page 1 and replace the rows, while pull-up asks for the page after pageIndex and
 * appends. Every path reaches getUniversityList, which is public so the hosting tab screen can
 * call it too. The response updates entities in place and refreshes the adapter. On success and on
 * error alike, it then ends the refresh and loading indicators.
 */
package com.ralteto.flygaokao.my.myShouCang;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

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
import com.ralteto.flygaokao.exam.adapter.ChooseUniversityAdapter;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.NoneDataView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//我收藏的院校
public class MyShouCangItem1Activity extends SecondActivity implements
		View.OnClickListener {

	// 自定义title
	private CustomTitleBarBackControl customTitleBarBackControl;
	private PullToRefreshListView myShouCangItem1_list;// 院校列表

	/**
	 * Rows shown by the adapter; after being handed to the adapter, the list is only cleared and
	 * appended to, never reassigned.
	 */
	private List<InformationEntity> entities = new ArrayList<InformationEntity>();
	private ChooseUniversityAdapter chooseUniversityAdapter;

	/**
	 * Sent as the action and used as the request tag, so a new request cancels any pending one.
	 */
	private final String GET_UniversityList = "getUniversityList";
	/**
	 * Last page that loaded successfully; a pull-up asks for the one after it.
	 */
	private int pageIndex = 1;
	private boolean isFrist = true;// 标示是否是第一次运行
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.myshoucangitem_yuanxiao_layout);
		super.onCreate(savedInstanceState);

		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the first resume loads, using the saved filter lists from AppConfig.
		if (isFrist) {
			dialogCount = 1;
			startLoading();
			getUniversityList(false, AppUtils
					.listToString(AppConfig.checkedRegionList), AppUtils
					.listToString(AppConfig.checkedTypeList), AppUtils
					.listToString(AppConfig.checkedNatureList), AppUtils
					.listToString(AppConfig.checkedPubliceList));
			isFrist = false;
		}
		
	}

	private void initView() {
		String strTitle = getIntent().getStringExtra("title");
		if (strTitle == null || strTitle.length() == 0) {
			strTitle = getResources().getString(R.string.myShouCang);
		}
		// 标题
		customTitleBarBackControl = (CustomTitleBarBackControl) this
				.findViewById(R.id.myShouCang_item_titleBar);
		customTitleBarBackControl.setTitleBackTextViewText(strTitle);
		customTitleBarBackControl
				.setOnTitleBarBackListenClick(this);
		customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);

		// 院校列表
		myShouCangItem1_list = (PullToRefreshListView) findViewById(R.id.myShouCangItem1_list);
		// BOTH enables pull-down to reload and pull-up to load more.
		myShouCangItem1_list.setMode(PullToRefreshBase.Mode.BOTH);// 设置为支持上拉下拉刷新
		myShouCangItem1_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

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
		ListView actualListView = myShouCangItem1_list
				.getRefreshableView();

		chooseUniversityAdapter = new ChooseUniversityAdapter(
				MyShouCangItem1Activity.this, entities,
				myShouCangItem1_list, 0);
		actualListView.setAdapter(chooseUniversityAdapter);
		no_Data = (NoneDataView) findViewById(R.id.no_Data);
		no_Data.setReloadBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				no_Data.setVisibility(View.GONE);
				// Hides the empty view and reloads from page 1.
				new GetDataTask(false).execute();
			}
		});

	}

	/**
	 * Does no background work and returns an empty array; it only defers the load to onPostExecute
	 * on the UI thread, where isMore picks page 1 or the next page.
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
				getUniversityList(false, AppUtils
						.listToString(AppConfig.checkedRegionList), AppUtils
						.listToString(AppConfig.checkedTypeList), AppUtils
						.listToString(AppConfig.checkedNatureList), AppUtils
						.listToString(AppConfig.checkedPubliceList));
			} else {
				getUniversityList(true, AppUtils
						.listToString(AppConfig.checkedRegionList), AppUtils
						.listToString(AppConfig.checkedTypeList), AppUtils
						.listToString(AppConfig.checkedNatureList), AppUtils
						.listToString(AppConfig.checkedPubliceList));
			}

			super.onPostExecute(result);
		}
	}

	
	public void getUniversityList(final boolean isMore, final String areaID,
			final String universityType, final String universityProperty,
			final String isPublic) {

		final String strURL = AppUtils.getURL(this.context);
		// Fixed when the call is made and shared by getParams and onResponse, so pageIndex moves
		// only if this request succeeds; e.g. with pageIndex 2, a failed pull-up sends 3 and
		// leaves pageIndex at 2, and the next pull-up sends 3 again.
		final int page = isMore ? pageIndex + 1 : 1;
		StringRequest stringRequest = new StringRequest(
				com.android.volley.Request.Method.POST, strURL,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String result) {
						try {
							LogUtils.logDebug("我收藏的大学列表=" + result);
							Gson gson = new Gson();
							ExamNewsJson entityResult = gson.fromJson(result,
									ExamNewsJson.class);
							// A response that parses but is not a success changes neither
							// pageIndex nor the rows.
							if (entityResult.isSuccess()) {
								pageIndex = page;
								if (!isMore) {
									// A first-page load replaces the rows; a more-page load keeps
									// them and appends.
									entities.clear();
								}
								entities.addAll(entityResult.getData());
								chooseUniversityAdapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						myShouCangItem1_list.onRefreshComplete();
						finishLoading();
						// Passes whether any row exists after the load.
						isHaveData(entities.size()>0);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Passes whether rows are already shown, as isHaveData also gets below.
						isToast(entities.size()>0);
						myShouCangItem1_list.onRefreshComplete();
						finishLoading();
						isHaveData(entities.size()>0);
					}
				}) {

			@Override
			protected Map<String, String> getParams() {

				Map<String, String> params = AppUtils
						.getDefaultParams(MyShouCangItem1Activity.this);
				// 方法
				params.put("action", GET_UniversityList);

				// The page counter moves when a page arrives. Example: first load sends 1, two
				// pull-ups send 2 and 3, a pull-down sends 1 again.

				// 查询文本
				params.put("queryText", "");
				// 页码
				params.put("pageIndex", page + "");
				params.put("provinceID", areaID);
				params.put("universityType", universityType);
				params.put("universityProperty", universityProperty);
				params.put("isPublic", isPublic);
				// Limits results to the user's favourites; the other filters come from the
				// arguments.
				params.put("isOnlyShowMyFavorite", "true");
				// 打印提交数据
				AppUtils.printUrlWithParams(params,
						MyShouCangItem1Activity.this.context);
				return params;
			}
		};
		stringRequest.setTag(GET_UniversityList);
		// Cancels any pending request with the same tag before adding, so only the latest list
		// request can answer.
		MyApplication.getHttpQueues().cancelAll(GET_UniversityList);
		MyApplication.getHttpQueues().add(stringRequest);

	}
	@Override
	public void onClick(View v) {
		// No view id has a case, so every click passed here does nothing.
		switch (v.getId()) {
		default:
			break;
		}
	}

}
