/*
 * Shows a centered dialog listing candidate students, lets the user pick one, and after a
 * confirmation posts a bind request for that student. The adapter's row callback writes the picked
 * id into itemid, and the bind button reads it. A successful bind dismisses the dialog, refreshes
 * the account info into UserCtr and finishes the owning BindingStudentActivity. A rejected bind
 * shows the server message and sends FINISHDIALOG to the caller's Handler instead.
 */
package com.ralteto.flygaokao.my;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.ralteto.flygaokao.bean.UserBean;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.json.LoginJson;
import com.ralteto.flygaokao.my.Adapter.StudentSHhowAdapter;
import com.ralteto.flygaokao.my.Entity.ChooseStudentEntity;
import com.ralteto.flygaokao.my.json.ChooseStudentJson;
import com.ralteto.flygaokao.view.CustomDialog;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.List;
import java.util.Map;

public class ChooseStudentDialog extends Dialog {

	/**
	 * An empty string means no student is picked yet; the bind button checks for it before asking
	 * for confirmation.
	 */
	String itemid = "";
	List<ChooseStudentEntity> entities;
	private TextView Meaagetitle_name;
	UserBean userBean;
	String SchoolId;
	Context context;
	private StudentSHhowAdapter adapter;
	private ListView mshowChooseStudent;
	TextView mBand_btn;
	private String title;
	ImageView mfinis_dialog;
	String guanxi;
	private Handler handler;
	/**
	 * Message code sent to the caller's handler when the server rejects the bind.
	 */
	public static int FINISHDIALOG = 1;
	private String mclass;
	private UserCtr userCtr;
	BindingStudentActivity BindingStudentActivity_2;

	/**
	 * The activity is kept so the dialog can finish it after a bind and pass it error codes from
	 * the account refresh. The user bean is loaded from local storage once, here.
	 */
	public ChooseStudentDialog(Context context, String title,final BindingStudentActivity BindingStudentActivity,List<ChooseStudentEntity> entities, String guanxi, String SchoolId, Handler handler, String mclass) {
		super(context);
		this.entities = entities;
		this.SchoolId = SchoolId;
		this.context = context;
		this.title = title;
		this.guanxi = guanxi;
		this.handler = handler;
		this.mclass = mclass;
		BindingStudentActivity_2 = BindingStudentActivity;
		userCtr = new UserCtr(context);
		userBean = userCtr.getBean();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(context).inflate(R.layout.chosestudent, null);
		setContentView(view);
		initWindow();
		initView();
	}

	private void initView() {
		Meaagetitle_name = (TextView) findViewById(R.id.Meaagetitle_name);
		// The title may contain CRLF pairs, which Html.fromHtml would fold into spaces, so each
		// becomes a <br /> to keep the line breaks.
		final String html = title.replace("\r\n", "<br />");
		Meaagetitle_name.setText(Html.fromHtml(html));
		mBand_btn = (TextView) findViewById(R.id.Band_btn);
		mfinis_dialog = (ImageView) findViewById(R.id.finis_dialog);
		mfinis_dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mshowChooseStudent = (ListView) findViewById(R.id.mshowChooseStudent);
		adapter = new StudentSHhowAdapter(context, entities);
		mshowChooseStudent.setAdapter(adapter);
		// Each tap on a row overwrites itemid, so the last tapped student is the one that gets
		// bound.
		adapter.setOnclick(new StudentSHhowAdapter.OnClick() {
			@Override
			public void getId(String id) {
				itemid = id;
			}
		});
		/**
		 * 绑定当前学生
		 */
		mBand_btn.setOnClickListener(new NoRepeatClickListener() {
			@Override
			public void noRepeatClick(View v) {
				if (!"".equals(itemid)) {
					final CustomDialog customDialog = new CustomDialog(context, "温馨提示", "确定绑定吗？", "取消", "确定");
					customDialog.show();
					customDialog.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
						@Override
						public void onCustomDialogOKClick() {
							// Confirming starts the bind request with the id as it stands at that
							// moment.
							fechBindStudent(itemid);
						}

						@Override
						public void onCustomDialogCancelClick() {
							customDialog.dismiss();
						}
					});
				} else {
					ToastMessage.getInstance().showToast(context, "请选择考生");
				}
			}
		});
	}

	/**获取用户信息
	 */
	private void getJsonDataFromServer() {
		// Runs only after a successful bind. On success the first data entry replaces userBean and
		// the raw response is saved through UserCtr. Other result codes go to the activity's
		// handleJsonCode, and parse errors such as an empty data list are caught and printed.
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					LogUtils.logDebug("home--response=" + response);
					Gson gson = new Gson();
					LoginJson json = gson.fromJson(response, LoginJson.class);
					json.showToastMessage(context);
					if (json.isSuccess()) {
						userBean = json.getData().get(0);
						userCtr.save(response);

					} else {
						BindingStudentActivity_2.handleJsonCode(json);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastMessage.getInstance().showToast(context, context.getResources().getString(R.string.network_error_toast));
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = AppUtils.getDefaultParams(context);
				params.put("action", "getAccountInfo");
				AppUtils.printUrlWithParams(params, context);
				return params;
			}
		};
		stringRequest.setTag("getAccountInfo");
		// Cancelling by tag before adding leaves at most one account-info request pending in the
		// shared app queue.
		MyApplication.getHttpQueues().cancelAll("getAccountInfo");
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * 绑定当前学生的
	 */
	private void fechBindStudent(final String itemID) {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					LogUtils.logDebug(response);
					Gson gson = new Gson();
					ChooseStudentJson json = gson.fromJson(response, ChooseStudentJson.class);
					// The order is toast, dismiss, queue the refresh, then finish the activity.
					// The refresh lives in the app-wide queue, so it still runs after the dialog
					// and activity close.
					if (json.isSuccess()) {
						ToastMessage.getInstance().showToast(context, json.getMessage());
						dismiss();
						getJsonDataFromServer();
						/**
						 * 绑定好考生后关闭掉此Activity,获取全部数据
						 */
						BindingStudentActivity_2.finish();
					} else {
						ToastMessage.getInstance().showToast(context, json.getMessage());
						// On failure the dialog stays open and the caller decides what to do
						// through its handler.
						handler.sendEmptyMessage(FINISHDIALOG);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastMessage.getInstance().showToast(context, context.getResources().getString(R.string.network_error_toast));
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = AppUtils.getDefaultParams(context);
				params.put("action", "doBindStudent");
				params.put("studentID", itemID);
				params.put("schoolID", SchoolId);
				// The grade comes from a static field on BindingStudentActivity rather than from a
				// constructor argument.
				params.put("grade", BindingStudentActivity.grade);
				params.put("className", mclass);
				params.put("relation", guanxi);
				AppUtils.printUrlWithParams(params, context);
				return params;
			}
		};

		stringRequest.setTag("COMMON_URLchoseclass");
		MyApplication.getHttpQueues().cancelAll("COMMON_URLchoseclass");
		MyApplication.getHttpQueues().add(stringRequest);
	}

	private void initWindow() {
		Window dialogWindow = getWindow();
		// A transparent background lets the layout's own shape show instead of the default dialog
		// frame.
		dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
		// 设置输入法显示模式
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		dialogWindow.setWindowAnimations(R.style.DialogAnimation);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕解析度
		// The width is 80% of the screen width, truncated to an int; a 1080 px wide screen gives
		// 864 px.
		lp.width = (int) (d.widthPixels * 0.8);
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
	}
}
