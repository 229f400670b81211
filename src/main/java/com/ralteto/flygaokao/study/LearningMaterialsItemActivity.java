/*
 * Shows the detail page of one study material. The id from the launching intent is posted to the
 * server on the first resume, and the reply fills the cover image, title, view and download
 * counts, intro and point check. These details sit in a header inflated through ActionActivity and
 * added to a pull-to-refresh list whose gestures are disabled. The download button asks for
 * confirmation and then posts a download request for the same id. Both requests go through the
 * global Volley queue, each under its own tag, which doubles as the request's action value.
 */
package com.ralteto.flygaokao.study;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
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
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.BookDetailJson;
import com.ralteto.flygaokao.study.adapter.LearningMaterialsAdapter;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.CustomDialog;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;
import com.ralteto.flygaokao.webview.CustomWebView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * FUNCTION: <br>
 * * 学习资料详情页面 <br>
 * 
 */
public class LearningMaterialsItemActivity extends SecondActivity implements View.OnClickListener {

	/**
	 * Backed by the entities list through LearningMaterialsAdapter, with the detail header placed
	 * above any rows.
	 */
	private PullToRefreshListView learningMaterials_item_list;

	private int pageIndex = 1;
	private List<InformationEntity> entities = new ArrayList<InformationEntity>();

	private LearningMaterialsAdapter learningMaterialsAdapter;
	private ImageView learningmaterials_item_IMG;
	private TextView learningmaterials_item_title;
	private TextView learningmaterials_item_liulan;
	private TextView learningmaterials_item_xiazai;
	private TextView learningmaterials_item_leixing;
	private TextView learningmaterials_item_jieshao;
	private Button learningmaterials_item_downBTN;
	private Button learningmaterials_pinglun_BTN;
	private TextView learningmaterials_item_open;

	/**
	 * Replaced in onCreate by the intent's "string" extra, which is null when the extra is absent.
	 * Both getParams overrides read it only when Volley builds a request body.
	 */
	private String bookID = "";

	private CustomTitleBarBackControl customTitleBarBackControl;
	private CustomWebView learningMaterials_item_webdown;

	private TextView need_point_txt;
	private TextView need_point_tishi;
	private TextView goto_pay;

	/**
	 * Cleared on the first onResume, so the detail request is sent once per activity instance.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.learningmaterials_item);
		super.onCreate(savedInstanceState);
		bookID = getIntent().getStringExtra("string");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because isFirst is cleared here, returning to this screen from another one does not
		// reload the point balance or counts.
		if (isFirst) {
			dialogCount = 1;
			isFirst = false;
			getBookDetail();
		}

	}

	private void initView() {

		customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.learningMaterials_item_titleBar);
		customTitleBarBackControl.setTitleBackTextViewText("资料详情");
		customTitleBarBackControl.setOnTitleBarBackListenClick(this);// 标题栏返回按钮设定监听
		ActionActivity actionActivity = new ActionActivity(this, R.layout.learningmaterials_item_head, null);

		learningMaterials_item_list = (PullToRefreshListView) findViewById(R.id.learningMaterials_item_list);

		// Pull gestures are disabled, so the listener set below is registered but no pull starts a
		// GetDataTask.
		learningMaterials_item_list.setMode(PullToRefreshBase.Mode.DISABLED);
		learningMaterials_item_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new GetDataTask(false).execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new GetDataTask(true).execute();
			}
		});

		ListView actualListView = learningMaterials_item_list.getRefreshableView();
		// The header is added before the adapter is set, because older ListView versions reject
		// addHeaderView after setAdapter.
		actualListView.addHeaderView(actionActivity.getView());
		learningMaterialsAdapter = new LearningMaterialsAdapter(this, entities);
		actualListView.setAdapter(learningMaterialsAdapter);

		learningmaterials_item_IMG = (ImageView) findViewById(R.id.learningmaterials_item_IMG);

		learningmaterials_item_title = (TextView) findViewById(R.id.learningmaterials_item_title);
		learningmaterials_item_liulan = (TextView) findViewById(R.id.learningmaterials_item_liulan);
		learningmaterials_item_xiazai = (TextView) findViewById(R.id.learningmaterials_item_xiazai);
		learningmaterials_item_leixing = (TextView) findViewById(R.id.learningmaterials_item_leixing);
		learningmaterials_item_jieshao = (TextView) findViewById(R.id.learningmaterials_item_jieshao);
		learningmaterials_item_open = (TextView) findViewById(R.id.learningmaterials_item_open);
		learningmaterials_item_open.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
		learningmaterials_item_open.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle works only from the current label, so the layout must start with one
				// of these two texts, or taps do nothing. Expanding allows up to 100 lines, and
				// collapsing shows 2.
				if (learningmaterials_item_open.getText().toString().equals("收起详情")) {
					learningmaterials_item_jieshao.setMaxLines(2);
					learningmaterials_item_open.setText("展开详情");
				} else if (learningmaterials_item_open.getText().toString().equals("展开详情")) {
					learningmaterials_item_jieshao.setMaxLines(100);
					learningmaterials_item_open.setText("收起详情");
				}
			}
		});

		need_point_txt = (TextView) findViewById(R.id.need_point_txt);
		need_point_tishi = (TextView) findViewById(R.id.need_point_tishi);
		goto_pay = (TextView) findViewById(R.id.goto_pay);
		goto_pay.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
		goto_pay.setOnClickListener(this);

		learningmaterials_item_downBTN = (Button) findViewById(R.id.learningmaterials_item_downBTN);
		learningmaterials_item_downBTN.setBackgroundResource(AppUtils.getViewColorResources()); // 设置按钮背景色
		learningmaterials_item_downBTN.setOnClickListener(this);

		learningmaterials_pinglun_BTN = (Button) findViewById(R.id.learningmaterials_pinglun_BTN);
		learningmaterials_pinglun_BTN.setBackgroundResource(AppUtils.getViewColorResources()); // 设置按钮背景色
		learningmaterials_pinglun_BTN.setOnClickListener(this);

		learningMaterials_item_webdown = (CustomWebView) findViewById(R.id.learningMaterials_item_webdown);
		learningMaterials_item_webdown.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links ending in .apk are handed to the system through an ACTION_VIEW intent, and
				// any other link is loaded in this same WebView. In both cases the method returns
				// true, so the WebView does not load the URL itself.
				if (url.endsWith(".apk")) {

					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});
	}

	public void onClick(View v) {
		// 过滤多次点击
		if (super.click()) {
			switch (v.getId()) {
			case R.id.learningmaterials_item_downBTN:
				// Confirming starts doDownLoadBook and then dismisses the dialog, while cancelling
				// only dismisses it, so no request is sent without confirmation.
				final CustomDialog dialog = new CustomDialog(LearningMaterialsItemActivity.this, "", "是否获取该资料", "", "确认");
				dialog.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {

					@Override
					public void onCustomDialogOKClick() {
						doDownLoadBook();
						dialog.dismiss();
					}

					@Override
					public void onCustomDialogCancelClick() {
						dialog.dismiss();
					}
				});
				dialog.show();
				break;
			case R.id.goto_pay:
				// goto_pay is shown only when bindData finds the account points below the required
				// points, so this branch is reached only from that state.
				gotoActivity("722", "", "", "");
				break;
			}
		}
	}

	// 模拟数据任务
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		private boolean isMore = false;

		/**
		 * @param isMore
		 *            if is more data
		 */
		public GetDataTask(boolean isMore) {
			this.isMore = isMore;
		}

		/**
		 * The background step returns an empty array and onPostExecute only calls the superclass,
		 * so running this task changes nothing on the page.
		 */
		@Override
		protected String[] doInBackground(Void... params) {
			return new String[0];
		}

		/**
		 * handle the result from background service
		 */
		@Override
		protected void onPostExecute(String[] result) {
			if (!isMore) {
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Fills the header from a successful detail reply. For example, with an account balance of
	 * "50" and a need of "30", 50 >= 30, so the "可以下载" hint is shown and the pay link is hidden.
	 * With a balance of "20", the hint says "积分不足" and the pay link is shown.
	 */
	private void bindData(BookDetailJson json) {
		String url = AppUtils.InitUrlNoParm(json.getImage(), context);
		// An empty resolved URL skips the image load and leaves the ImageView as the layout set
		// it.
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, learningmaterials_item_IMG, AppUtils.getImageLoaderOptions());
		}
		learningmaterials_item_title.setText(json.getTitle());
		learningmaterials_item_liulan.setText("浏览:" + json.getVisitCount());
		learningmaterials_item_xiazai.setText("下载:" + json.getDownloadCount());
		need_point_txt.setText("下载需要" + json.getNeedPoint() + "积分");
		// A point string that is null or not numeric makes parseFloat throw. The exception reaches
		// the catch in onResponse, so the toast is skipped, but finishLoading still runs.
		Float a = Float.parseFloat(json.getAccountPoint());
		Float b = Float.parseFloat(json.getNeedPoint());
		if (a >= b) {
			need_point_tishi.setText("您当前的积分为" + json.getAccountPoint() + ",可以下载");
			goto_pay.setVisibility(View.GONE);
		} else {
			need_point_tishi.setText("您当前的积分为" + json.getAccountPoint() + ",积分不足");
			goto_pay.setVisibility(View.VISIBLE);
		}
		// The intro is set last, so a failed point parse above leaves it unset.
		learningmaterials_item_jieshao.setText(json.getBookIntro());

	}

	/**
	 * Sent as the "action" parameter and also used as the queue tag for cancelling an earlier
	 * pending detail request.
	 */
	private final String GET_BookDetail = "getBookDetail";

	/**
	 * Posts the detail request for bookID. On success, bindData fills the header; otherwise the
	 * reply goes to handleJsonCode. Either way, the server message is shown as a toast.
	 */
	private void getBookDetail() {
		String strURL = AppUtils.getURL(context);

		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					// 将JSON格式报文转换为Java对象
					LogUtils.logDebug("获取资料详细=" + response);
					Gson gson = new Gson();
					// Gson returns null for an empty body, so json.isSuccess() then throws, and
					// the exception is swallowed by the catch below.
					BookDetailJson json = gson.fromJson(response, BookDetailJson.class);
					if (json.isSuccess()) {

						bindData(json);
					} else {
						handleJsonCode(json);
					}

					AppUtils.showToastMessage(LearningMaterialsItemActivity.this, json.getMessage());

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Placed after the catch, so finishLoading is reached whether parsing succeeds or
				// throws. The error listener also calls it for network failures.
				finishLoading();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				String strError = getResources().getString(R.string.network_error_toast);
				ToastMessage.getInstance().showToast(LearningMaterialsItemActivity.this, strError);
				finishLoading();
			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				// Volley calls this when it builds the POST body, so the bookID value current at
				// send time is used.
				Map<String, String> map = AppUtils.getDefaultParams(LearningMaterialsItemActivity.this);
				map.put("action", GET_BookDetail);
				map.put("bookID", bookID);// bookID
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};

		// 设置TAG
		stringRequest.setTag(GET_BookDetail);
		// 在进行新的请求之前先取消已有的网络请求,避免重复请求
		MyApplication.getHttpQueues().cancelAll(GET_BookDetail);
		// 将请求加入全局队列中
		MyApplication.getHttpQueues().add(stringRequest);
	}

	private final String DO_DownLoadBook = "doDownLoadBook";

	/**
	 * Posts a download request for bookID with the same parameters as the detail request, apart
	 * from the action. Unlike getBookDetail, neither listener calls finishLoading.
	 */
	private void doDownLoadBook() {
		String strURL = AppUtils.getURL(context);

		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					// 将JSON格式报文转换为Java对象
					LogUtils.logDebug("获取资料下载地址=" + response);
					Gson gson = new Gson();
					BookDetailJson json = gson.fromJson(response, BookDetailJson.class);
					// On success, only the server message toast below is produced from the reply.
					if (json.isSuccess()) {

					} else {
						handleJsonCode(json);
					}

					AppUtils.showToastMessage(LearningMaterialsItemActivity.this, json.getMessage());

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				String strError = getResources().getString(R.string.network_error_toast);
				ToastMessage.getInstance().showToast(LearningMaterialsItemActivity.this, strError);
			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(LearningMaterialsItemActivity.this);
				map.put("action", DO_DownLoadBook);
				map.put("bookID", bookID);// bookID
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};

		// 设置TAG
		stringRequest.setTag(DO_DownLoadBook);
		// 在进行新的请求之前先取消已有的网络请求,避免重复请求
		MyApplication.getHttpQueues().cancelAll(DO_DownLoadBook);
		// 将请求加入全局队列中
		MyApplication.getHttpQueues().add(stringRequest);
	}
}
