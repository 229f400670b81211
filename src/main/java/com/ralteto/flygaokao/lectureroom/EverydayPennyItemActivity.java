/*
 * Shows one daily item: it fetches the item's details by POST, renders its HTML content in a
 * WebView and loads a comment page for it in a second WebView. getEverydayPennyListing(String)
 * stores the category and sends the first detail request. The next button asks for the item whose
 * id is in the current entity's itemID2. The send button posts a comment and then reloads the
 * comment page. The entity and commentUrl fields are set by setUpView after each successful detail
 * response, and onClick and setComment read them, so both expect a detail response to have
 * arrived.
 */
package com.ralteto.flygaokao.lectureroom;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.exam.entity.EverydayPennyEntity;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.json.EverydayPennyJson;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.Map;

public class EverydayPennyItemActivity extends BaseActivity implements View.OnClickListener {
	private final String GET_EachDayOnePointDetail = "getEachDayOnePointDetail";
	private final String GET_EachDayOnePointComment = "getEachDayOnePointComment";
	private final String DO_EachDayOnePointComment = "doEachDayOnePointComment";

	private int pageIndex = 1;
	private boolean isLoaded = false;

	private ImageView option_img;
	private Button last_problem_btn;
	private TextView last_problem_title;
	private TextView last_group_right;
	private Button next_problem_btn;
	private LinearLayout layout_next;
	private TextView next_problem_title;
	private TextView next_group_right;

	private FrameLayout every_comment;
	private TextView prob;
	private EditText input;
	private Button send;

	private ScrollView scroll_view;
	private LinearLayout problem_layout;
	private TextView now_problem_title;

	private LinearLayout layout_last;

	private String category;
	private EverydayPennyEntity entity;
	private String commentUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.everyday_penny_activity);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// One skin background resource is applied to both the previous and next buttons.
		int skinDrawable = AppUtils.getViewColorResources();
		scroll_view = (ScrollView) findViewById(R.id.scroll_group);
		problem_layout = (LinearLayout) findViewById(R.id.problem_layout);
		now_problem_title = (TextView) findViewById(R.id.now_problem_title);
		option_img = (ImageView) findViewById(R.id.option_img);
		
		layout_last= (LinearLayout) findViewById(R.id.layout_last);
		last_problem_btn = (Button) findViewById(R.id.last_problem_btn);
		last_problem_btn.setBackgroundResource(skinDrawable);
		last_problem_btn.setOnClickListener(this);
		last_problem_title = (TextView) findViewById(R.id.last_problem_title);
		last_group_right = (TextView) findViewById(R.id.last_group_right);
		
		layout_next= (LinearLayout) findViewById(R.id.layout_next);
		next_problem_btn = (Button) findViewById(R.id.next_problem_btn);
		next_problem_btn.setBackgroundResource(skinDrawable);
		next_problem_btn.setOnClickListener(this);
		next_problem_title = (TextView) findViewById(R.id.next_problem_title);
		next_group_right = (TextView) findViewById(R.id.next_group_right);
				
		prob=(TextView) findViewById(R.id.problem2);
		every_comment = (FrameLayout) findViewById(R.id.everyday_comment);
		input=(EditText) findViewById(R.id.input_et);
		send=(Button) findViewById(R.id.send_msg_btn);
		send.setOnClickListener(this);
	}

	private void setUpView() {
		now_problem_title.setText(entity.getTitle());
		next_problem_title.setText(entity.getTitle2());
		next_group_right.setText(entity.getDate2());
		problem_layout.setVisibility(View.VISIBLE);
		// The old content view is removed and a new WebView is inflated for each entity, so the
		// layout only ever holds the current item's page.
		problem_layout.removeAllViews();
		WebView problem = (WebView) LayoutInflater.from(this).inflate(R.layout.problem_webview, null);
		problem_layout.addView(problem);
		// The default text encoding and the content's encoding are both UTF-8, so non-ASCII
		// content renders the same way in both.
		problem.getSettings().setDefaultTextEncodingName("UTF-8");
		problem.loadDataWithBaseURL(null, entity.getContent(), "text/html", "UTF-8", null);
		// Jumps back to the top so a newly loaded item starts at its beginning.
		scroll_view.scrollTo(0, 0);
		
		prob.setVisibility(View.GONE);
		
		// The next row is shown only when itemID2 holds a real id; null, "" and "0" all hide it.
		if(entity.getItemID2()==null||entity.getItemID2().equals("")||entity.getItemID2().equals("0")){
			layout_next.setVisibility(View.GONE);
		}else{
			layout_next.setVisibility(View.VISIBLE);
		}
		// The comment page is keyed by the current item, e.g. itemID "42" gives
		// ".../web/exampleComment/default.cshtml?exampleID=42" before InitUrl is applied.
		commentUrl = AppUtils.InitUrlNoParm("/web/exampleComment/default.cshtml", context) + "?exampleID=" + entity.getItemID();
		commentUrl = AppUtils.InitUrl(commentUrl, this);

		// The comment frame is emptied and gets exactly one new WebView, because setComment reads
		// child 0 of this frame.
		every_comment.removeAllViews();
		WebView comment = new WebView(this);
		comment.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		every_comment.addView(comment);
		setComment();
	}

	private void setComment() {
		// Depends on setUpView having run, since both the child WebView and commentUrl are created
		// there.
		WebView comment = (WebView) every_comment.getChildAt(0);
		comment.loadUrl(commentUrl);
	}

	
	@Override
	protected void onRestart() {
        super.onRestart();
    }
	
	@Override
	protected void onResume() {
        super.onResume();
        // onResume also runs on the first start, so this toast appears on every entry as well as
        // on every return.
        ToastMessage.getInstance().showToast(this, "重新开始");
    }
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.send_msg_btn:
			// Only a logged-in user can post; otherwise gotoActivity is called with "001" and
			// nothing is sent.
			UserCtr ctr = new UserCtr(this);
			if (ctr.isLogin()) {
				String comments = input.getText().toString();
				// Only an exactly empty input is rejected, so text made only of spaces is still
				// sent.
				if (comments.equals("")) {
					ToastMessage.getInstance().showToast(this, "评论不能为空");
					return;
				}
				String id = entity.getItemID();
				LogUtils.logDebug(id + "-" + entity.getItemID2());
				doEachDayOnePointComment(id, comments);
			} else {
				gotoActivity("001", "", "", "");
			}
			
			break;
		case R.id.last_problem_btn:
			ToastMessage.getInstance().showToast(this, "点击了上一题");
			break;
		case R.id.next_problem_btn:
			// The loading indicator is shown first and is closed by the detail response handlers.
			startLoading();
			getEverydayPenny(false, entity.getItemID2());
			break;
		}
	}

	/**
	 * The category is read later by getParams, when the request is sent. After the first call
	 * isLoaded is true, so further calls only update the category and send no request.
	 */
	public void getEverydayPennyListing(String category) {
		this.category = category;
		if (!isLoaded) {
			startLoading();
			// isLoaded is still false here, so a request is made; the null id means no "id"
			// parameter is sent.
			getEverydayPenny(isLoaded, null);
			isLoaded = true;
		}
	}

	/**
	 * Passes the current entity's id, so entity must already be set.
	 */
	public void getEverydayPennyListing(boolean isMore) {
		 getEverydayPenny(isMore, entity.getItemID());
	}

	public void getEverydayPenny(final boolean isMore, final String itemID) {
		// A request is only built when isMore is false; with true this method does nothing.
		if (!isMore) {
			String strURL = AppUtils.getURL(context);
			StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, strURL, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						LogUtils.logDebug("获取每日一分分类详细" + response);
						Gson gson = new Gson();
						EverydayPennyJson json = gson.fromJson(response, EverydayPennyJson.class);

						if (json.isSuccess()) {
							// An empty data list produces a blank entity, which setUpView still
							// renders.
							entity = json.getData().size() > 0 ? json.getData().get(0) : new EverydayPennyEntity();
							setUpView();
						} else {
							handleJsonCode(json);
						}
						AppUtils.showToastMessage(EverydayPennyItemActivity.this, json.getMessage());

					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs after both success and parse failure: a loaded item with a non-empty id
					// closes the loading view, anything else shows the empty state.
					if(entity != null && !entity.getItemID().equals("")){
						hideLoading();
					}else{
						noneContent();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// On a network error, an item that is already on screen stays there; if none
					// was loaded, the empty state is shown.
					if(entity != null && !entity.getItemID().equals("")){
						hideLoading();
					}else{
						noneContent();
					}
				}
			}) {
				// Volley calls this when it sends the request, so the map holds the itemID
				// captured for this call and the category as it is at send time.
				protected Map<String, String> getParams() {
					Map<String, String> map = AppUtils.getDefaultParams(EverydayPennyItemActivity.this);
					map.put("action", GET_EachDayOnePointDetail);
					if (itemID != null) {
						map.put("id", itemID);
					}
					map.put("category", category);
					AppUtils.printUrlWithParams(map, context);
					return map;
				}
			};
			stringRequest.setTag(GET_EachDayOnePointDetail);
			// Any pending detail request with the same tag is cancelled first, so quick repeated
			// taps on next apply only the latest response.
			MyApplication.getHttpQueues().cancelAll(GET_EachDayOnePointDetail);
			MyApplication.getHttpQueues().add(stringRequest);
		}

	}

	private void doEachDayOnePointComment(final String id, final String text) {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, strURL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					LogUtils.logDebug("每日一分发表评论" + response);
					Gson gson = new Gson();
					DefaultJson json = gson.fromJson(response, DefaultJson.class);
					
					if (json.isSuccess()) {
						// After a successful post, the comment page is reloaded so it shows the
						// new comment. The view then scrolls to the comment frame, the input is
						// cleared and the keyboard is hidden.
						setComment();
						scroll_view.scrollTo(0, every_comment.getTop());
						input.setText("");
						
						InputMethodManager imm =(InputMethodManager)EverydayPennyItemActivity.this.
								getSystemService(Context.INPUT_METHOD_SERVICE);
		                imm.hideSoftInputFromWindow(input.getWindowToken(),0);
					} else {
						handleJsonCode(json);
					}
					AppUtils.showToastMessage(EverydayPennyItemActivity.this, json.getMessage());

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Called whether parsing succeeded or not.
				hideLoading();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				hideLoading();
				ToastMessage.getInstance().showToast(EverydayPennyItemActivity.this, "评论发表失败");
			}

		}) {
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(EverydayPennyItemActivity.this);
				map.put("action", DO_EachDayOnePointComment);
				map.put("id", id);
				map.put("content", text);
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag(DO_EachDayOnePointComment);
		// A pending comment post with the same tag is cancelled, so only the last send gets a
		// response.
		MyApplication.getHttpQueues().cancelAll(DO_EachDayOnePointComment);
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * doInBackground returns an empty array, so the task only delays the call. onPostExecute then
	 * runs getEverydayPennyListing(isMore) on the main thread.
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
			getEverydayPennyListing(isMore);
			super.onPostExecute(result);
		}
	}

	/**
	 * Reports a fixed 10 rows, each built from the comment item layout through ActionActivity. The
	 * empty holder is kept in the view tag so recycled views skip inflation. getItem returns null
	 * for every position.
	 */
	class MyAdapter extends BaseAdapter {
		public int getCount() {
			return 10;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			MyHolder holder = null;
			if (convertView == null) {

				holder = new MyHolder();

				ActionActivity actionActivity = new ActionActivity(getApplicationContext(), R.layout.everyday_penny_comment_item, null);
				convertView = actionActivity.getView();

				convertView.setTag(holder);
			} else {
				holder = (MyHolder) convertView.getTag();
			}
			return convertView;
		}

		class MyHolder {
		}
	}
}
