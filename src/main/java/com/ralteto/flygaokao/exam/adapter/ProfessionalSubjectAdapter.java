/*
 * Runs a multi-question quiz inside one list. entities holds the questions, and the adapter shows
 * only the options (getItemData) of question currentIndex. Tapping an option appends its value to
 * the comma-joined content, advances currentIndex, updates the activity's progress and redraws the
 * list. After the last question, doQuizAnswer POSTs content with activity.param through Volley. On
 * success it opens ProfessionalTestResultActivity and finishes the activity; otherwise it goes
 * back to question 0. The adapter shares state with the hosting activity: its dialogCount, param,
 * progress display and progress dialog.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;
import com.ralteto.flygaokao.exam.entity.ProfessionalTestEntity;
import com.ralteto.flygaokao.exam.professionalAssessment.ProfessionalSubjectActivity;
import com.ralteto.flygaokao.exam.professionalAssessment.ProfessionalTestResultActivity;
import com.ralteto.flygaokao.json.ProfessionalTestJson;
import com.ralteto.flygaokao.view.ToastMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 专业测试题目
 * 
 */
public class ProfessionalSubjectAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Each entry is one question, and its getItemData list holds that question's answer options.
	 */
	private List<InformationEntity> entities = new ArrayList<InformationEntity>();
	private ProfessionalSubjectActivity  activity;
	/**
	 * Filled from the response's data and cleared first, so results from an earlier submit are not
	 * mixed in.
	 */
	private List<ProfessionalTestEntity> entityList = new ArrayList<ProfessionalTestEntity>();
	// 当前执行到第几个
	private int currentIndex = 0;
	// 后台数据获取拼接用
	private String content = "";
	/**
	 * Sent on unchanged as the "professionaltest" extra of the result screen.
	 */
	private int type;// 职能&专业测试类型

	public ProfessionalSubjectAdapter(Context context,
			List<InformationEntity> entities,ProfessionalSubjectActivity activity,int type) {
		super();
		this.context = context;
		this.entities = entities;
		this.activity = activity;
		this.type=type;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Returns the option count of the current question while the index is in range. For
		// example, with 3 questions and currentIndex 3, 4 <= 3 fails and 0 is returned, so the
		// list is empty while the answers are submitted.
		if (currentIndex + 1 <= entities.size() && entities.size() > 0) {
			return entities.get(currentIndex).getItemData().size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// position indexes the options of the current question, not the question list.
		final InformationTagEntity entity = entities.get(currentIndex)
				.getItemData().get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.professionalsubject_list_item, null);
			viewHolder.subject_item = (TextView) convertView
					.findViewById(R.id.subject_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.subject_item.setText(entity.getTitle());
		convertView.setOnClickListener(new View.OnClickListener() {// 点击条目跳到下一题

					@Override
					public void onClick(View v) {
						// The first answer starts content, and later answers are added after a
						// comma; for example, values a, b and c give "a,b,c".
						if (currentIndex == 0) {
							content = entity.getValue();
						} else {
							content = content + "," + entity.getValue();
						}
						// The index is raised before setTestProgress and notifyDataSetChanged, so
						// both the progress and getCount reflect the next question. Reaching
						// entities.size() triggers the submit.
						currentIndex++;
						activity.setTestProgress(currentIndex);
						notifyDataSetChanged();
						if (currentIndex == entities.size()) {// 如果点击条目后已经到了最后一页，则执行最后的提交操作
							doQuizAnswer();
						}
					}
				});
		return convertView;
	}

	public final class ViewHolder {
		private TextView subject_item;
	}

	/**
	 * Serves both as the "action" parameter and as the request tag. Cancelling every queued
	 * request with this tag before adding the new one keeps only the latest submit in the queue.
	 */
	private static final String DO_QuizAnswer = "doQuizAnswer";

	private void doQuizAnswer() {
		// The activity's dialogCount is set to 1 before the progress dialog is shown. Both the
		// response and the error listener hide the dialog again.
		activity.dialogCount = 1;
		activity.showCustomProgrssDialog("正在分析结果...");
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				strURL, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.logDebug("获取测评分析结果" + response);
						try {
							Gson gson = new Gson();
							ProfessionalTestJson json = gson.fromJson(
									response,
									ProfessionalTestJson.class);
							// Only on success is the screen closed. If the success flag is false
							// or parsing throws, the dialog is still hidden and the quiz restarts
							// from the first question.
							if (json.isSuccess()) {
								entityList.clear();
								entityList.addAll(json.getData());
								//职能&专业测试结果
                                Intent intent = new Intent(context,
                                        ProfessionalTestResultActivity.class);
                                // The extras carry the type, the parsed results ("entity"), the
                                // question list ("timu") and activity.param ("string"). The
                                // Serializable casts need the runtime lists and their elements to
                                // be serializable.
                                intent.putExtra("professionaltest", type);
								intent.putExtra("entity",
										(Serializable) entityList);
								intent.putExtra("timu",(Serializable) entities);
								intent.putExtra("string", activity.param);
								context.startActivity(intent);
								
								// Zeroing the index here is how the check below tells success
								// apart: only this branch resets it before that check runs.
								currentIndex = 0;
								activity.finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A non-zero index means the success branch did not run, so the quiz goes
						// back to question 0. The network error toast is shown only on this path.
						if (currentIndex != 0) {
							currentIndex = 0;
							activity.setTestProgress(currentIndex);
							notifyDataSetChanged();
							ToastMessage.getInstance().showToast(context,
									activity.getResources().getString(
											R.string.network_error_toast));
						}
						activity.hideCustomProgressDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a Volley error only the toast and dialog are handled; currentIndex
						// stays at the question count, so getCount keeps returning 0.
						String strError = activity.getResources().getString(
								R.string.network_error_toast);
						ToastMessage.getInstance().showToast(context,
								strError);
						activity.hideCustomProgressDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map;
				map = AppUtils.getDefaultParams(context);
				map.put("action", DO_QuizAnswer);
				AppUtils.addParams(map, activity.param);
				map.put("content", content);
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag(DO_QuizAnswer);
		MyApplication.getHttpQueues().cancelAll(DO_QuizAnswer);
		MyApplication.getHttpQueues().add(stringRequest);
	}

}
