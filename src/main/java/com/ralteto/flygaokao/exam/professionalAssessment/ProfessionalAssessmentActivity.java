/*
 * Lists the assessment categories as image-and-title rows and opens ProfessionalTestActivity for
 * the row tapped. On create it shows a progress dialog and loads the categories. It first tries
 * JSON saved under the "Assessment" preference. If that is missing or empty, it posts a
 * getQuizCategory request through Volley instead. Either source is parsed by Gson into
 * ExamNewsJson, and a successful result replaces the shared entities list that the inner adapter
 * reads. The adapter is then told to redraw.
 */
package com.ralteto.flygaokao.exam.professionalAssessment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.SharedpreferencesUtils;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProfessionalAssessmentActivity extends SecondActivity {
	private ListView pm_list;
	private ProfessionalAssessmentAdapter adapter;
	private List<InformationEntity> entities = new ArrayList<InformationEntity>();
	private CustomTitleBarBackControl customTitleBarBackControl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so whatever SecondActivity does in its onCreate
		// already finds this layout in place.
		setContentView(R.layout.professionalassessmentactivity_layout);
		super.onCreate(savedInstanceState);
		initView();
		dialogCount = 1;
		showCustomProgrssDialog("努力加载中...");
		// initView must run first: the cache path calls adapter.notifyDataSetChanged, and the
		// adapter only exists once initView has created it.
		InitNativeAssessment();
	}

	private TextView pm_title;
	
	private void initView(){
		customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.professionalAssessment_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(getResources().getString(R.string.ProfessionalAssessment));
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);
		
		ActionActivity actionActivity = new ActionActivity(this, R.layout.professionalassessmentactivity_head,null);
		pm_list = (ListView) findViewById(R.id.pm_list);
		pm_list.setDividerHeight(0);
		// The header is added before setAdapter, which older ListView versions require. The
		// adapter's positions still count from its own first row, because each click listener is
		// bound inside getView.
		pm_list.addHeaderView(actionActivity.getView());
		adapter = new ProfessionalAssessmentAdapter();
		pm_list.setAdapter(adapter);
		pm_title = (TextView) findViewById(R.id.pm_title);
	}
	
	
	/**
	 * Used as the Volley tag so a new call can cancel any earlier request of the same kind still
	 * in the queue.
	 */
	private static final String GET_QuizCategory = "getQuizCategory";
	
	private void getQuizCategory(){
		String strURL = AppUtils.getURL(context);
		
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.logDebug("测评分类" + response);
						try {
							Gson gson = new Gson();
							ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
							// On success the list contents are replaced rather than appended, so
							// repeated loads never duplicate rows. A failure code goes to the base
							// class's handleJsonCode.
							if (json.isSuccess()) {
								entities.clear();
								entities.addAll(json.getData());
								adapter.notifyDataSetChanged();
							} else {
								handleJsonCode(json);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						// Reached after success, a server failure and a parse exception alike, so
						// the dialog is dismissed whenever any response arrives.
						hideCustomProgressDialog();

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						hideCustomProgressDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(ProfessionalAssessmentActivity.this);
				map.put("action", "getQuizCategory");
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag(GET_QuizCategory);
		// Cancelling by tag before adding leaves at most one getQuizCategory request pending from
		// this screen.
		MyApplication.getHttpQueues().cancelAll(GET_QuizCategory);
		MyApplication.getHttpQueues().add(stringRequest);
	}
	
	/**
	 * 加载缓存中数据
	 */
	private void InitNativeAssessment(){
		try {
			// Cache first: a stored, non-empty "Assessment" value is used without any network
			// call.
			if (SharedpreferencesUtils.isContains(this, "Assessment")) {
				String response = SharedpreferencesUtils.getParam(this, "Assessment");
				// An empty stored string is treated the same as no entry and falls through to the
				// network request.
				if (!"".equals(response)) {
					Gson gson = new Gson();
					ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
					if (json.isSuccess()) {
						entities.clear();
						entities.addAll(json.getData());
						adapter.notifyDataSetChanged();
						hideCustomProgressDialog();
					} else {
						handleJsonCode(json);
					}
				}else {
					getQuizCategory();
				}
			} else {
				getQuizCategory();
			}
		} catch (Exception e) {
			LogUtils.logDebug("" + e);
		}
	}
	
	
	
    class ProfessionalAssessmentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return entities.size();
		}

		@Override
		public Object getItem(int position) {
			// getView reads entities by index directly rather than through getItem or getItemId.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
                            ViewGroup
				parent) {

			// The row's entity is captured as final so the click listener below opens the entity
			// shown in this row.
			final InformationEntity entity = entities.get(position);
			
			ListViewItem listViewItem;
			// View-holder pattern: new rows are inflated once and their child views are cached in
			// the tag. Recycled rows reuse those cached views.
			if (convertView == null) {
				listViewItem = new ListViewItem();
				convertView = LayoutInflater.from(ProfessionalAssessmentActivity.this).inflate(R.layout.professionalassessment_item,
						null);
				listViewItem.pm_img1 = (ImageView) convertView.findViewById(R.id.pm_img1);
				listViewItem.pm_img1_title = (TextView) convertView.findViewById(R.id.pm_img1_title);
				convertView.setTag(listViewItem);
			} else {
				listViewItem = (ListViewItem) convertView.getTag();
			}
			// The image height is 44% of the screen width, e.g. 1080 px wide gives (int) 475.2 =
			// 475 px.
			listViewItem.pm_img1.getLayoutParams().height = (int) (getResources().getDisplayMetrics().widthPixels * 0.44);
			// When the entity has no image, loading is skipped.
			if (!TextUtils.isEmpty(entity.getImage())) {
				String url = AppUtils.InitUrlNoParm(entity.getImage(),context);
				ImageLoader.getInstance().displayImage(url, listViewItem.pm_img1,AppUtils.getImageLoaderOptions());
			}
			
			listViewItem.pm_img1_title.setText(entity.getTitle());
			
			convertView.setOnClickListener(new NoRepeatClickListener() {
				@Override
				public void noRepeatClick(View v) {
					Intent intent = new Intent(ProfessionalAssessmentActivity.this, ProfessionalTestActivity.class);
					// Passes a 1-based type, so the first row (position 0) sends 1.
					// ProfessionalTestActivity then uses this number in its cache key, e.g.
					// "TestSubject1".
					intent.putExtra("professionaltest", position+1);
					// The entity travels as an extra. ProfessionalTestActivity reads it back with
					// getSerializable.
					intent.putExtra("entity", entity);
					startActivity(intent);
				}
			});
			
			return convertView;
		}

		/**
		 * Holds the row's child views so getView avoids repeated findViewById calls on recycled
		 * rows.
		 */
		private final class ListViewItem {
			private ImageView pm_img1;
            private TextView pm_img1_title;
		}
	}

}
