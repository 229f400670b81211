/*
 * Lists learning materials in a pull-to-refresh list, filtered by the grade, discipline and
 * material-class selections held in static AppConfig lists. The first onResume requests page 1 of
 * the book list and the category data; later resumes reload page 1 only when
 * AppConfig.isPopUpClick is set. The filter button opens PopUpActivity with the categories kept in
 * moreEntities. Pull-down reloads page 1 and pull-up appends the next page, both sending the
 * current selections joined by AppUtils.manyListToString. finish() empties the AppConfig
 * selections and category lists so the next visit starts unfiltered.
 */
package com.ralteto.flygaokao.study;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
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
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.study.adapter.LearningMaterialsAdapter;
import com.ralteto.flygaokao.view.CustomSearch;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.PopUpActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LearningMaterialsActivity extends SecondActivity implements View.OnClickListener, CustomTitleBarBackControl.OnTitleBarBackListenClick {
	private CustomTitleBarBackControl customTitleBarBackControl;
	private LinearLayout learningMaterials_shaixuan;
	private TextView screening_materials;
	private CustomSearch learningMaterials_customSearch;
	private PullToRefreshListView learningMaterials_list;
	private LearningMaterialsAdapter learningMaterialsAdapter;
	// 待装载的数据
	private List<InformationEntity> entities = new ArrayList<InformationEntity>();
	// 筛选的展示数据
	private List<InformationEntity> moreEntities = new ArrayList<InformationEntity>();
	private static final String GET_BookList = "getBookList";
	private static final String GET_BookCategory = "getBookCategory";
	/**
	 * Last page that arrived successfully; only the success path of getBookList changes it.
	 */
	private int pageIndex = 1;
	/**
	 * True until the first onResume, so the two initial requests run once rather than on every
	 * return to this screen.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.learningmaterials_layout);
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * 每次都会进入
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (isFirst) {
			isFirst = false;
			// Two, matching the book list and category requests, each of whose callbacks calls
			// finishLoading.
			dialogCount = 2;
			getBookList(false, AppUtils.manyListToString(AppConfig.checkedGradeList, AppConfig.checkedDisciplineList,
					AppConfig.checkedDataClassificationList));
			getBookCategory();
		} else {
			// A later resume reloads only while the flag is true; it is reset first so the reload
			// runs once per setting.
			if (AppConfig.isPopUpClick) {
				AppConfig.isPopUpClick = false;
				// Only the book list is reloaded here, so one callback is expected before loading
				// finishes.
				dialogCount = 1;
				startLoading();
				getBookList(false, AppUtils.manyListToString(AppConfig.checkedGradeList, AppConfig.checkedDisciplineList,
						AppConfig.checkedDataClassificationList));
			}
		}
	}

	private void initView() {
		customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.learningMaterials_titleBar);
		customTitleBarBackControl.setTitleBackTextViewText("学习资料");
		customTitleBarBackControl.setOnTitleBarBackListenClick(this);
		// 设置添加搜索栏的关键字
		learningMaterials_customSearch = (CustomSearch) findViewById(R.id.learningMaterials_customSearch);
		learningMaterials_customSearch.setHint("请输入要搜索资料的关键字");
		learningMaterials_customSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		learningMaterials_shaixuan = (LinearLayout) findViewById(R.id.learningMaterials_shaixuan);
		learningMaterials_shaixuan.setOnClickListener(this);
		screening_materials = (TextView) findViewById(R.id.screening_materials);
		screening_materials.setBackgroundResource(AppUtils.getViewColorResources());
		learningMaterials_list = (PullToRefreshListView) findViewById(R.id.learningMaterials_list);

		learningMaterials_list.setMode(PullToRefreshBase.Mode.BOTH);
		learningMaterials_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new GetDataTask(false).execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new GetDataTask(true).execute();
			}
		});
		ListView actualListView = learningMaterials_list.getRefreshableView();
		learningMaterialsAdapter = new LearningMaterialsAdapter(LearningMaterialsActivity.this, entities);

		actualListView.setAdapter(learningMaterialsAdapter);

	}

	@Override
	public void onClick(View v) {
		// Handles the click only when SecondActivity's click() returns true.
		if (super.click()) {
			switch (v.getId()) {
			case R.id.learningMaterials_shaixuan:
				// 筛选按钮
				Intent intent = new Intent(LearningMaterialsActivity.this, PopUpActivity.class);
				intent.putExtra("type", 3);
				// 传入筛选分类数据
				intent.putExtra("entity", (Serializable) moreEntities);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 异步刷新
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		private boolean isMore = false;

		public GetDataTask(boolean isMore) {
			this.isMore = isMore;
		}

		@Override
		protected String[] doInBackground(Void... params) {

			// No background work, so onPostExecute issues the request on the UI thread almost at
			// once.
			return new String[] {};
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Both branches read the current AppConfig selections, so a refresh keeps the active
			// filter.
			if (!isMore) {
				getBookList(false, AppUtils.manyListToString(AppConfig.checkedGradeList, AppConfig.checkedDisciplineList,
						AppConfig.checkedDataClassificationList));
			} else {
				getBookList(true, AppUtils.manyListToString(AppConfig.checkedGradeList, AppConfig.checkedDisciplineList,
						AppConfig.checkedDataClassificationList));
			}
			super.onPostExecute(result);
		}

	}

	// 点击右上角搜索
	@Override
	public void onRightClick() {
		if (learningMaterials_customSearch.getVisibility() == View.VISIBLE) {
			learningMaterials_customSearch.setVisibility(View.GONE);
			// Hiding the search bar also empties its text so an old keyword does not reappear when
			// it is shown again.
			learningMaterials_customSearch.setSearchText("");
		} else {
			learningMaterials_customSearch.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 获取列表
	 * 
	 * @param isMore,判断刷新和加载
	 * @param tagName,分类名称
	 */
	private void getBookList(final boolean isMore, final String tagName) {
		String strURL = AppUtils.getURL(context);
		// Kept final for getParams and onResponse; with pageIndex 2, a pull-up sends 3 and any
		// other call sends 1.
		final int requestPage = isMore ? pageIndex + 1 : 1;
		StringRequest request = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					LogUtils.logDebug("获取资料列表=" + response);
					Gson gson = new Gson();
					ExamNewsJson bookListJson = gson.fromJson(response, ExamNewsJson.class);
					if (bookListJson.isSuccess()) {
						pageIndex = requestPage;

						// 如果isMore为true表示为加载+1页的数据,否则只加载第1页
						if (!isMore) {
							// A fresh load replaces the rows, while a pull-up appends the new page
							// below them.
							entities.clear();
						}
						entities.addAll(bookListJson.getData());
						learningMaterialsAdapter.notifyDataSetChanged();
					} else {
						handleJsonCode(bookListJson);
					}
					// The server message is toasted on success and failure alike, after
					// handleJsonCode has dealt with a failure code.
					AppUtils.showToastMessage(LearningMaterialsActivity.this, bookListJson.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Placed after the try block so a parse error still ends the spinner and the
				// loading state.
				learningMaterials_list.onRefreshComplete();
				finishLoading();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

				learningMaterials_list.onRefreshComplete();
				finishLoading();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {

				Map<String, String> map = AppUtils.getDefaultParams(LearningMaterialsActivity.this);
				map.put("action", GET_BookList);

				// pageIndex changes only when a page has arrived. A failed pull-up leaves it as it
				// was, and any other load asks for page 1.
				map.put("pageIndex", requestPage + "");
				// tagName is the three selection lists joined by manyListToString, so changing the
				// filter changes this value.
				map.put("tagName", tagName);

				// 输出详细参数日志
				AppUtils.printUrlWithParams(map, context);

				return map;
			}
		};
		request.setTag(GET_BookList);
		// A newer list request cancels a pending one, for example a filter change arriving during
		// a pull-up.
		MyApplication.getHttpQueues().cancelAll(GET_BookList);
		MyApplication.getHttpQueues().add(request);

	}

	/**
	 * 获取资料分类
	 */
	private void getBookCategory() {
		String strURL = AppUtils.getURL(context);
		StringRequest request = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					LogUtils.logDebug("获取资料分类=" + response);
					Gson gson = new Gson();
					ExamNewsJson categoryJson = gson.fromJson(response, ExamNewsJson.class);
					if (categoryJson.isSuccess()) {
						moreEntities.clear();
						moreEntities.addAll(categoryJson.getData());
						// The button is shown only when categories exist; nothing here hides it
						// again when the list comes back empty.
						if (moreEntities.size() > 0) {
							learningMaterials_shaixuan.setVisibility(View.VISIBLE);
						}
					} else {
						handleJsonCode(categoryJson);
					}
					AppUtils.showToastMessage(LearningMaterialsActivity.this, categoryJson.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The category request also ends the list spinner, since it shares the loading
				// state with the first page.
				learningMaterials_list.onRefreshComplete();
				finishLoading();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				learningMaterials_list.onRefreshComplete();
				finishLoading();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {

				Map<String, String> map = AppUtils.getDefaultParams(LearningMaterialsActivity.this);
				map.put("action", GET_BookCategory);

				// 输出详细参数日志
				AppUtils.printUrlWithParams(map, context);

				return map;
			}
		};

		request.setTag(GET_BookCategory);
		MyApplication.getHttpQueues().cancelAll(GET_BookCategory);
		MyApplication.getHttpQueues().add(request);
	}

	// 保证下次进来学习资料时,筛选条件不会保存
	@Override
	public void finish() {
		// 清除选择的项
		AppConfig.checkedGradeList.clear();
		// These AppConfig lists are static, so without these clears they would outlive this
		// activity and prefill the next one.
		AppConfig.checkedDisciplineList.clear();
		AppConfig.checkedDataClassificationList.clear();
		// 清除分类数据
		AppConfig.gradeList.clear();
		AppConfig.disciplineList.clear();
		AppConfig.dataClassificationList.clear();
		super.finish();
	}
}
