/*
 * Lets the student combine a score, study intentions and a personality test, then submit them for
 * an analysis whose result opens on another screen. A three-circle view is the entry point: the
 * top circle shows one of two scores picked by a radio group, the left circle opens a popup for
 * region, speciality or category, and the right circle opens a popup listing saved personality
 * tests. Each choice is stored in the shared StudentReckon object, and doZhiYuanFenXi turns that
 * object into request parameters. A right drawer pages through past analyses with pull-to-refresh.
 * Every network call is a Volley POST tagged with its action name, so a newer request cancels any
 * pending request with the same tag; the responses refill list fields that the popup adapters also
 * hold.
 */
package com.ralteto.flygaokao.exam;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.exam.adapter.Popuwindow_Adapter;
import com.ralteto.flygaokao.exam.adapter.RightHistoryAdapter;
import com.ralteto.flygaokao.exam.entity.VolunteerAnalyzeOptionEntity;
import com.ralteto.flygaokao.exam.professionalAssessment.ProfessionalAssessmentActivity;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.json.MyScoreJson;
import com.ralteto.flygaokao.json.PurposeJson;
import com.ralteto.flygaokao.json.VolunteerAnalyzeOptionJson;
import com.ralteto.flygaokao.lectureroom.bean.PurposeEntity;
import com.ralteto.flygaokao.lectureroom.bean.StudentReckon;
import com.ralteto.flygaokao.my.Entity.ProvinceEntity;
import com.ralteto.flygaokao.view.CustomButton;
import com.ralteto.flygaokao.view.MyDialog;
import com.ralteto.flygaokao.view.ToastMessage;
import com.ralteto.flygaokao.view.TriangleRoundView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener only for the submit button, and onClick always opens the
 * statement dialog rather than submitting directly.
 */
public class VolunteerAnalyzeOptionActivity extends SecondActivity implements
		View.OnClickListener {

	/**
	 * Action name sent for the history request and also used as its Volley tag, so cancelAll with
	 * it drops any history page still pending.
	 */
	private String getMyZYFXHistoryList = "getMyZYFXHistoryList";
	// 抽屉
	private DrawerLayout drawer;
	/**
	 * Values stored in popupWindowType; initPopWindow and addListView both switch on them to
	 * decide which tabs and lists the popup builds.
	 */
	private final int INTENTION = 1;
	private final int CHARACTER = 2;
	/**
	 * Set by the drawer listener on open and close, and read by onKeyDown to decide whether back
	 * should close the drawer.
	 */
	private boolean isDrawerOpen = false;

	private FrameLayout TitleBackLayout;

	private Context context;
	private DisplayMetrics metric;
	private int width;
	private int height;
	/**
	 * Tab labels for the popup being built; initPopWindow clears and refills it, and
	 * radioGroupAddView reads it.
	 */
	private List<String> type = new ArrayList<String>();
	private Popuwindow_Adapter adapter2;
	private PopupWindow popupWindow;
	/**
	 * One adapter and one backing list per speciality column, index 0 for the first level and 1
	 * for the second; getSpecialityQueryList fills datas.get(i) and refreshes adapters.get(i), so
	 * the two lists must stay index-aligned.
	 */
	private List<Popuwindow_Adapter> adapters;
	private List<List<Map<String, String>>> datas;
	private String[] intention = { "地区", "专业", "类别" };
	private String[] character = { "MBTI职业性格测试", "霍兰德职位兴趣测评" };
	private LinearLayout layout;
	private RadioGroup courseGroup;
	private TriangleRoundView triang;
	private List<List<PurposeEntity>> purs = new ArrayList<List<PurposeEntity>>();
	/**
	 * Display labels of the intention choices, under the keys region, profession and category.
	 */
	private Map<String, String> Idata = new HashMap<String, String>();
	/**
	 * Selection state of the character popup: type and category come from the chosen tab, while
	 * name, personality and itemID come from the tapped row. An empty name means nothing is
	 * selected, and the confirm button then clears the right circle.
	 */
	private Map<String, String> Cdata = new HashMap<String, String>();
	/**
	 * data2 backs the category list through adapter2, and data3 backs the personality list through
	 * cAdapter. Each list is replaced whenever its tab is rebuilt, and the response handlers
	 * refill it in place.
	 */
	private List<Map<String, String>> data2;
	private List<Map<String, String>> data3;
	private Popuwindow_Adapter cAdapter;
	private ImageView tou_Image;
	private int popupWindowType;
	/**
	 * Forces a score fetch on the first onResume. A network error in that fetch resets it to true,
	 * so the next resume tries again.
	 */
	private boolean isFrist = true;
	/**
	 * Collects everything the analysis request needs: the scores, subject, region, speciality,
	 * university type and test item id.
	 */
	private StudentReckon student = new StudentReckon();
	private TextView history_title;

	private RightHistoryAdapter adapter;
	private PullToRefreshListView refreshListView;

	/**
	 * Loading dialog. initView creates the first one, and the speciality, category and quiz
	 * requests each replace it, so every dismiss acts on whichever instance is current when the
	 * response arrives.
	 */
	private Dialog laodDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.drawer_right);

		super.onCreate(savedInstanceState);

		// The display name comes from the stored user record, and the local region is fixed to 江西.
		// The top circle later shows that region as region-subject, e.g. "江西-" followed by the
		// subject text from the server.
		UserCtr ctr = new UserCtr(this);
		student.setName(ctr.getBean().getName());
		student.setLocal("江西");
		context = this;
		metric = new DisplayMetrics();
		// Screen pixel size is kept in width and height: width sizes the drawer, the triangle view
		// and the tab padding, and half of height is the popup list height.
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		height = metric.heightPixels;
		// The screen's own layout is inflated separately and added into content_frame, so the
		// content shares the drawer_right shell with the right history drawer.
		View root = View.inflate(this, R.layout.volunteer_analyze_option_activity, null);

		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// 获取需要插入布局的FrameLayout
		FrameLayout content_frame = (FrameLayout) findViewById(R.id.content_frame);
		// 加入内容View
		content_frame.addView(root);
		content_frame.setBackgroundColor(AppUtils.getViewColor(this));
		/** 右侧抽屉 **/
		FrameLayout right_drawer = (FrameLayout) findViewById(R.id.right_drawer);
		ViewGroup.LayoutParams params = right_drawer.getLayoutParams();
		// The right drawer takes three quarters of the screen width, e.g. 1080 * 3 / 4 = 810 px.
		params.width = width * 3 / 4;
		right_drawer.setLayoutParams(params);

		right_drawer.addView(View.inflate(this,
				R.layout.layout_right_history, null));
		TitleBackLayout = (FrameLayout) findViewById(R.id.TitleBackLayout);
		layout = (LinearLayout) findViewById(R.id.layout_group);
		tou_Image = (ImageView) findViewById(R.id.tou_Image);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		// initView must run before setUpView, because setUpView uses history_title and
		// refreshListView, which initView looks up.
		initView();
		setUpView();
	}

	private void initView() {
		laodDialog = Util.createLoadingDialog(this, "请稍候...", true, 0);
		courseGroup = (RadioGroup) findViewById(R.id.course_group);
		// The course group picks which of the two scores the top circle shows and, later, which
		// score type is submitted. The listener refers to triang before triang is built; this
		// works only because the first check, at the end of initView, happens after triang exists.
		courseGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup radioGroup, int i) {
						switch (i) {
						case R.id.left_btn:
							triang.setTopText(student.getScore());
							break;
						case R.id.right_btn:
							triang.setTopText(student.getScore2());
							break;
						default:
							break;
						}
					}
				});

		// 用户选择界面
		layout.removeAllViews();
		triang = new TriangleRoundView(this, width);
		triang.setLayoutParams(new LinearLayout.LayoutParams(width, width));
		triang.setCondition(2);
		triang.setTopTypeText("成绩");
		triang.setTopBgColorBegin(Color.parseColor("#B7C5C8"));
		triang.setTopTextSize(28);
		triang.setLeftTypeText("意向");
		triang.setLeftBgColorBegin(Color.parseColor("#E1E5E6"));
		triang.setLeftBgColorEnd(Color.parseColor("#4DBEE6"));
		triang.setLeftTextSize(28);
		triang.setRightTypeText("性格");
		triang.setRightBgColorBegin(Color.parseColor("#E1E5E6"));
		triang.setRightBgColorEnd(Color.parseColor("#95C146"));
		triang.setRightTextSize(24);
		triang.setTopRoundOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the score circle opens, through gotoActivity, the page titled by
				// R.string.gufen; showDialog falls back to the same page when no score exists.
				gotoActivity("470",
						getResources().getString(R.string.gufen),"","");

			}
		});
		triang.setLeftRoundOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup type must be set before initPopWindow runs, because initPopWindow
				// reads it to choose the tabs and lists.
				popupWindowType = INTENTION;
				initPopWindow();

			}
		});
		triang.setRightRoundOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindowType = CHARACTER;
				initPopWindow();
			}
		});
		layout.addView(triang);
		history_title = (TextView) findViewById(R.id.history_title);
		refreshListView = (PullToRefreshListView) findViewById(R.id.PullToRefresh_list);
		// An extra named "string" equal to "1" starts on the second score; any other value,
		// including a missing key, starts on the first. Checking a button here fires the listener
		// above with whatever score student holds at this moment, and onResume overwrites that
		// text afterwards.
		if (getIntent().getExtras().getString("string", "").equals("1")) {
			((RadioButton) courseGroup.getChildAt(1)).setChecked(true);
		} else {
			((RadioButton) courseGroup.getChildAt(0)).setChecked(true);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and page end are reported in onResume and onPause with the same page name, so
		// the statistics service can pair them.
		StatService.onPageStart(this, "志愿分析");

		// 获取SharedPreferences对象
		SharedPreferences shared = MyApplication.context.getSharedPreferences(
				"change_color_skin", Context.MODE_PRIVATE);
		final int radio_left_original=R.drawable.radio_left_original;
		final int radio_right_original=R.drawable.radio_right_original;
		int radio_left,radio_right;
		// The skin preference picks matching backgrounds for the two score buttons, and any
		// unknown or missing value falls back to the original drawables. The preference is read
		// again on every resume, so a skin changed on another screen shows on return.
		if ("black".equals(shared.getString("skin", ""))){
			radio_left=R.drawable.radio_left_black;
			radio_right=R.drawable.radio_right_black;
		}else if("blue".equals(shared.getString("skin", ""))) {
			radio_left=R.drawable.radio_left_blue;
			radio_right=R.drawable.radio_right_blue;
		}else if("red".equals(shared.getString("skin", ""))){
			radio_left=R.drawable.radio_left_red;
			radio_right=R.drawable.radio_right_red;
		}else if("yellow".equals(shared.getString("skin", ""))){
			radio_left=R.drawable.radio_left_yellow;
			radio_right=R.drawable.radio_right_yellow;
		}else if("green".equals(shared.getString("skin", ""))){
			radio_left=R.drawable.radio_left_green;
			radio_right=R.drawable.radio_right_green;
		}else if("pink".equals(shared.getString("skin", ""))){
			radio_left=R.drawable.radio_left_pink;
			radio_right=R.drawable.radio_right_pink;
		}else{
			radio_left=radio_left_original;
			radio_right=radio_right_original;
		}
		findViewById(R.id.left_btn).setBackgroundResource(radio_left);
		findViewById(R.id.right_btn).setBackgroundResource(radio_right);

		// Scores are first taken from the values cached in AppConfig, which getMyScore writes
		// after a successful fetch.
		student.setScore(AppConfig.MyScore);
		student.setScore2(AppConfig.MyScore2);

		// The server is asked again when either cached score is empty or on the first resume.
		// Otherwise the cached subject is applied and the top circle is redrawn for the checked
		// button with no request. The progress dialog shown here is hidden by both callbacks of
		// getMyScore.
		if (student.getScore().equals("") || student.getScore2().equals("")
				|| isFrist) {
			showCustomProgrssDialog("努力加载中...");
			getMyScore();
			isFrist = false;
		} else {
			student.setMyKelei(AppConfig.MyKelei);
			student.setSubject(AppConfig.MyKeleiText);
			if (courseGroup.getCheckedRadioButtonId() == R.id.left_btn) {
				triang.setTopText(student.getScore());
			} else {
				triang.setTopText(student.getScore2());
			}
			triang.setTopCenterText(student.getLocal() + "-"
					+ student.getSubject());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "志愿分析");
	}

	private void setUpView() {

		int color = AppUtils.getViewColor(this);
		TitleBackLayout.setBackgroundColor(color);

		// drawerlayout设置背景色
		drawer.setBackgroundColor(color);
		drawer.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View view, float v) {
			}

			@Override
			public void onDrawerOpened(View view) {
				switch (view.getId()) {
				case R.id.right_drawer:
					// Each time the right drawer opens, history is reloaded from page 1.
					initRightMenu();
					break;
				default:
					break;
				}
				isDrawerOpen = true;
			}

			@Override
			public void onDrawerClosed(View view) {
				isDrawerOpen = false;
			}

			@Override
			public void onDrawerStateChanged(int i) {
			}
		});

		CustomButton leftback = (CustomButton) findViewById(com.ralteto.flygaokao.R.id.title_back_BTN_left);
		leftback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}
		});
		CustomButton rightmenu = (CustomButton) findViewById(com.ralteto.flygaokao.R.id.title_back_BTN_right);

		// When the title bar has no visible right button, the drawer is locked closed, so it
		// cannot be swiped open either.
		if (rightmenu.getVisibility() != View.VISIBLE) {
			// 如果右边有按钮才能打开右边drawable
			drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}

		rightmenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				drawer.openDrawer(Gravity.END);
			}
		});

		TextView title = (TextView) findViewById(com.ralteto.flygaokao.R.id.titleText);
		title.setText("志愿分析");

		// 提交
		submit.setBackgroundResource(AppUtils.getViewColorResources());

		history_title.setText("历史");

		// BOTH enables pull-down to refresh and pull-up for the next page; both go through
		// GetDataTask.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		// 设置上拉、下拉监听
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new GetDataTask(false).execute();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 刷新更多...
						new GetDataTask(true).execute();
					}
				});
		// 子布局
		ListView actualListView = refreshListView.getRefreshableView();
		// entities is initialized where it is declared, so it already exists here although it is
		// declared further down. The adapter holds that same list, so getHisorty changes it in
		// place and only calls notifyDataSetChanged.
		adapter = new RightHistoryAdapter(this, this, entities, 1);
		actualListView.setAdapter(adapter);

	}

	/**
	 * The last history page received. Changed only when getHisorty gets a page.
	 */
	private int pageIndex = 1;

	/**
	 * History rows shown in the right drawer: a refresh clears them and a load-more appends to
	 * them.
	 */
	private List<VolunteerAnalyzeOptionEntity> entities = new ArrayList<VolunteerAnalyzeOptionEntity>();

	private void initRightMenu() {
		getHisorty(false);
	}


	/**
	 * 获取历史
	 */
	private void getHisorty(final boolean isMore) {

		// Shows whichever loading dialog is current: the one made in initView or one made by a
		// later request.
		laodDialog.show();

		String strURL = AppUtils.getURL(context);
		// requestPage is final so that getParams and onResponse use the same page. pageIndex moves
		// to it only on success, so a failed load-more is retried with the same number.
		final int requestPage = isMore ? pageIndex + 1 : 1;
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				strURL, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						VolunteerAnalyzeOptionJson json = gson.fromJson(
								response, VolunteerAnalyzeOptionJson.class);
						// On success a refresh replaces the list and a load-more appends to it. On
						// failure the list is kept and handleJsonCode handles the code. The server
						// message is shown in both cases.
						if (json.isSuccess()) {
							pageIndex = requestPage;
							if (!isMore) {
								entities.clear();
							}
							entities.addAll(json.getData());
							adapter.notifyDataSetChanged();
						}
						AppUtils.showToastMessage(VolunteerAnalyzeOptionActivity.this,
								json.getMessage());
						handleJsonCode(json);
						// Both callbacks end the refresh and dismiss the dialog, so the pull
						// indicator stops after either result.
						refreshListView.onRefreshComplete();
						laodDialog.dismiss();

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						refreshListView.onRefreshComplete();
						laodDialog.dismiss();
						ToastMessage.getInstance().showToast(
								VolunteerAnalyzeOptionActivity.this,
								getResources().getString(
										R.string.network_error_toast));
					}

				}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils
						.getDefaultParams(VolunteerAnalyzeOptionActivity.this);

				map.put("action", getMyZYFXHistoryList);
				// pageIndex changes only when a page has arrived. A refresh sends 1, and each
				// load-more sends one past the last page received, e.g. 1, then 2, then 3.
				map.put("pageIndex", requestPage + "");
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag(getMyZYFXHistoryList);
		// Pending history requests are cancelled before the new one is added, so quick repeated
		// pulls deliver only the latest page.
		MyApplication.getHttpQueues().cancelAll(getMyZYFXHistoryList);
		MyApplication.getHttpQueues().add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		showDialog();
	}

	/**
	 * 初始化PopWindow
	 */
	private void initPopWindow() {
		List<RadioButton> rbs = new ArrayList<RadioButton>();

		final View contentView = LayoutInflater.from(this).inflate(
				R.layout.popu_window, null);
		final RadioGroup group = (RadioGroup) contentView
				.findViewById(R.id.popu_radioGroup);
		final LinearLayout list_group = (LinearLayout) contentView
				.findViewById(R.id.list_group);

		LinearLayout bLayout = (LinearLayout) contentView
				.findViewById(R.id.bottom_group);
		// For intention, the loop stops one short of the array, so only the first two labels
		// become tabs and the bottom bar is hidden. For character, both test names become tabs,
		// and a bottom bar with retest and confirm buttons is shown.
		switch (popupWindowType) {
		case INTENTION:
			type.clear();
			for (int i = 0; i < intention.length - 1; i++) {

				type.add(intention[i]);
			}
			bLayout.setVisibility(View.GONE);
			break;
		case CHARACTER:
			type.clear();
			for (int i = 0; i < character.length; i++) {

				type.add(character[i]);
			}
			bLayout.setVisibility(View.VISIBLE);
			Button btn_left = (Button) bLayout.findViewById(R.id.btn_left);
			Button btn_right = (Button) bLayout.findViewById(R.id.btn_right);
			btn_left.setText("重新测试");
			btn_right.setText("选择性格");

			int color = AppUtils.getViewColor(this);
			btn_left.setBackgroundColor(color);
			btn_right.setBackgroundColor(color);
			btn_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retest opens the professional assessment screen and closes the popup.
					Intent intent = new Intent(
							VolunteerAnalyzeOptionActivity.this,
							ProfessionalAssessmentActivity.class);
					startActivity(intent);
					popupWindow.dismiss();
				}
			});
			btn_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirm copies the tapped test into the right circle and into student.zycp.
					// If no row has been tapped since the tab was built, name is empty and all
					// three values are cleared.
					if (Cdata.get("name") != null
							&& !Cdata.get("name").equals("")) {
						triang.setRightText(Cdata.get("type"));
						triang.setRightCenterText(Cdata.get("name"));
						student.setZycp(Cdata.get("itemID"));
					} else {
						triang.setRightText("");
						triang.setRightCenterText("");
						student.setZycp("");
					}
					popupWindow.dismiss();
				}
			});
			break;
		default:
			break;
		}

		// 动态生成RadioButton
		radioGroupAddView(group, rbs);

		// 左边默认选上,添加下面的ListView数据
		addListView(list_group, (group.getCheckedRadioButtonId() - R.id.radio1));

		// 设置PopUpWindow
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		// 点击PopupWindow以外的地方关闭PopupWindow
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the window dismiss it; on older
		// platforms PopupWindow ignores outside touches when it has no background.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.Animation);
		popupWindow.showAsDropDown(TitleBackLayout);
		// tou_Image is visible only while a popup is showing; the dismiss listener hides it again.
		tou_Image.setVisibility(View.VISIBLE);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				tou_Image.setVisibility(View.GONE);
			}
		});

		// 给RadioGroup添加监听
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				addListView(list_group, (checkedId - R.id.radio1));
			}
		});

	}

	/**
	 * 动态生成RadioButton
	 * 
	 * @param group
	 * @param rbs
	 */
	private void radioGroupAddView(RadioGroup group, List<RadioButton> rbs) {
		// The first tab is checked at the end of the loop, before initPopWindow registers its
		// change listener. That check fires no listener, so initPopWindow builds the first list
		// with a direct addListView call.
		for (int i = 0; i < type.size(); i++) {
			RadioButton rb = (RadioButton) View.inflate(this,
					R.layout.radio_buttom, null);
			rb.setText(type.get(i));
			// Each tab's id is the inflated id plus its index, so subtracting R.id.radio1 from the
			// checked id gives the tab index whenever the inflated button carries R.id.radio1.
			rb.setId(rb.getId() + i);
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			rb.measure(w, h);
			int rbWidth = rb.getMeasuredWidth();
			// Padding centres each label in an equal share of the screen width, e.g. width 1080,
			// two tabs and a 200 px label give (540 - 200) / 2 = 170 px on each side.
			int padding = (width / type.size() - rbWidth) / 2;
			rb.setPadding(padding, 20, padding, 20);
			rbs.add(rb);
			group.addView(rb);
		}
		((RadioButton) group.getChildAt(0)).setChecked(true);
	}

	/**
	 * 添加右下角的ListView
	 * 
	 * @param group
	 */
	private void addListView(LinearLayout group, int checkedNum) {

		// Every tab switch throws away the previous lists and builds new ones.
		group.removeAllViews();
		final Popuwindow_Adapter adapter1 = new Popuwindow_Adapter(this);
		switch (popupWindowType) {
		case INTENTION:
			switch (checkedNum) {
			case 0:
				// A "全部" entry with an empty area id is put before the provinces cached in
				// AppConfig. Position 0 therefore submits an empty areaID, and every other
				// position is one more than its index in AppConfig.provinceEntities.
				provinces.clear();
				ProvinceEntity provinceEntity = new ProvinceEntity();
				provinceEntity.setAreaName("全部");
				provinceEntity.setAreaID("");
				provinces.add(provinceEntity);
				provinces.addAll(AppConfig.provinceEntities);
				final List<Map<String, String>> list0 = new ArrayList<Map<String, String>>();
				final List<Map<String, String>> data = new ArrayList<Map<String, String>>();
				for (int i = 0; i < provinces.size(); i++) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("name", provinces.get(i).getAreaName());
					list0.add(map);
				}
				data.addAll(list0);
				final ListView listView = (ListView) View.inflate(this,
						R.layout.popu_listview, null);
				listView.setLayoutParams(new LinearLayout.LayoutParams(0,
						(height / 2), 1));
				group.addView(listView);

				adapter1.setData(data);
				listView.setAdapter(adapter1);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						adapter1.setPpcount(position);
						adapter1.notifyDataSetChanged();
						// Picking a province records it on student, refreshes the left circle and
						// closes the popup.
						Idata.put("region", data.get(position).get("name"));
						student.setArea(provinces.get(position));
						setYiXiang();
						popupWindow.dismiss();
					}

				});
				break;
			case 1:

				// 默认请求第一项数据
				getSpecialityQueryList(null, 0);

				adapters = new ArrayList<Popuwindow_Adapter>();
				datas = new ArrayList<List<Map<String, String>>>();

				// Two columns are built, with a one-pixel divider inserted before the second, so
				// the group's children are list, divider, list.
				for (int i = 0; i < 2; i++) {
					final List<Map<String, String>> ds = new ArrayList<Map<String, String>>();
					datas.add(ds);
					if (i > 0) {
						View v = new View(this);
						v.setLayoutParams(new LinearLayout.LayoutParams(1,
								LinearLayout.LayoutParams.MATCH_PARENT));
						v.setBackgroundColor(getResources().getColor(
								R.color.view_line));
						group.addView(v);
					}
					ListView listView2 = (ListView) View.inflate(this,
							R.layout.popu_listview, null);
					listView2.setLayoutParams(new LinearLayout.LayoutParams(0,
							(height / 2), 1));
					group.addView(listView2);
					final Popuwindow_Adapter adapter = new Popuwindow_Adapter(
							context, datas.get(i));
					if (i < 1) {
						// The first column starts highlighted at position 1, and the chained
						// second-level request reads that position to choose which code to load.
						adapter.setPpcount(1);
					}
					adapters.add(adapter);
					listView2.setAdapter(adapter);

					final int num = i;
					listView2
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									adapters.get(num).setPpcount(position);
									adapters.get(num).notifyDataSetChanged();

									switch (num) {
									case 0:
										// A row with an empty value closes the popup, yet its
										// children are still requested. The second column is then
										// reloaded for the tapped code and scrolled back to the
										// top; child 2 is the second list because the divider sits
										// at index 1.
										if (datas.get(num).get(position)
												.get("value").equals("")) {
											popupWindow.dismiss();
										}
										getSpecialityQueryList(
												datas.get(num).get(position)
														.get("value"), num + 1);
										// 专业被选择中时
										ListView listView = (ListView) group
												.getChildAt(2);
										listView.setSelectionFromTop(0, 0);
										break;
									case 1:
										// A pick in the second column stores its code and name on
										// student, refreshes the left circle and closes the popup.
										getSpecialityQueryList(
												datas.get(num).get(position)
														.get("value"), num + 1);
										// 专业选择中后
										Idata.put("profession",
												datas.get(num).get(position)
														.get("name"));
										student.setSpeciality(datas.get(num)
												.get(position).get("value"));
										student.setSpecialityName(datas.get(num)
												.get(position).get("name"));
										setYiXiang();
										popupWindow.dismiss();
										break;
									default:
										break;
									}
								}
							});
				}
				break;
			case 2:
				// The category request is sent before data2 and adapter2 are created below.
				// setTypeData, called from its response, fills them.
				getGaoKaoChaXunYuanXiaoLeiXing();
				data2 = new ArrayList<Map<String, String>>();
				adapter2 = new Popuwindow_Adapter(this);
				ListView listView3 = (ListView) View.inflate(this,
						R.layout.popu_listview, null);
				listView3.setLayoutParams(new LinearLayout.LayoutParams(0,
						(height / 2), 1));
				group.addView(listView3);

				adapter2.setData(data2);
				listView3.setAdapter(adapter2);
				listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						adapter2.setPpcount(position);
						adapter2.notifyDataSetChanged();
						// The category choice stores key as the university type and name as its
						// label.
						Idata.put("category", data2.get(position).get("name"));
						student.setUniversityType(data2.get(position)
								.get("key"));
						student.setUniversityName(data2.get(position).get(
								"name"));
						setYiXiang();
						popupWindow.dismiss();
					}

				});
				break;
			default:
				break;
			}
			break;
		case CHARACTER:
			data3 = new ArrayList<Map<String, String>>();
			cAdapter = new Popuwindow_Adapter(context, data3);
			switch (checkedNum) {
			case 0:
				// The first tab lists one kind of test and the second the other, and each tags
				// Cdata with the matching type label. Name is then reset, so the confirm button
				// treats the new tab as having no selection.
				getMyQuizList("zycp1");
				Cdata.put("category", "MBTI");
				Cdata.put("type", "MBTI");
				break;
			case 1:
				getMyQuizList("zycp0");
				Cdata.put("category", "霍兰德");
				Cdata.put("type", "霍兰德");
				break;
			default:
				break;
			}
			Cdata.put("name", "");
			final ListView cListView = (ListView) View.inflate(this,
					R.layout.popu_listview, null);
			cListView.setLayoutParams(new LinearLayout.LayoutParams(0,
					(height / 2), 1));
			group.addView(cListView);

			cListView.setAdapter(cAdapter);
			cListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					cAdapter.setPpcount(position);
					cAdapter.notifyDataSetChanged();
					// Tapping a row only records it in Cdata; nothing reaches student until the
					// confirm button is pressed.
					Cdata.put("personality", data3.get(position).get("name"));
					Cdata.put("name", data3.get(position).get("name"));
					Cdata.put("itemID", data3.get(position).get("itemID"));

				}

			});
			break;
		default:
			break;

		}

	}

	private void setYiXiang() {
		// Counts and joins the chosen region, speciality name and university type name, in that
		// order. For example, region 全部 and speciality X with no category give left text "2" and
		// centre text "全部 X". When nothing is chosen, the circle keeps its previous text.
		int number = 0;
		List<String> str = new ArrayList<String>();
		String text = "";
		if (student.getArea() != null) {
			str.add(student.getArea().getAreaName());
			number++;
		}
		if (!student.getSpecialityName().equals("")) {
			str.add(student.getSpecialityName());
			number++;
		}
		if (!student.getUniversityName().equals("")) {
			str.add(student.getUniversityName());
			number++;
		}
		for (int i = 0; i < str.size(); i++) {
			if (i > 0) {
				text += " ";
			}
			text += str.get(i);
		}
		if (number != 0) {
			triang.setLeftText(number + "");
			triang.setLeftCenterText(text);
		}
	}

	private void setTypeData() {
		// Turns each PurposeEntity into a key and name map and refills data2 in place, so
		// adapter2, which holds data2, sees the change.
		final List<Map<String, String>> list2 = new ArrayList<Map<String, String>>();
		data2.clear();
		for (int i = 0; i < types.size(); i++) {
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("key", types.get(i).getKey());
			map2.put("name", types.get(i).getValue());
			list2.add(map2);
		}
		data2.addAll(list2);
		adapter2.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the drawer open, back locks the drawer closed, which also shuts it, clears the flag
		// and returns false without passing the key on. The lock stays in place after this. Any
		// other key, or back with the drawer shut, goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && isDrawerOpen == true) {
			drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			isDrawerOpen = false;
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Latest university categories from the server; setTypeData converts them for the list.
	 */
	List<PurposeEntity> types = new ArrayList<PurposeEntity>();
	/**
	 * Latest personality test rows from getMyQuizList.
	 */
	List<PurposeEntity> xingge = new ArrayList<PurposeEntity>();

	private Button submit;

	/**
	 * Does no background work: doInBackground returns an empty array at once, and onPostExecute,
	 * which runs on the UI thread, starts the history request. isMore chooses load-more over
	 * refresh.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		private boolean isMore = false;

		public GetDataTask(boolean isMore) {
			this.isMore = isMore;
		}

		@Override
		protected String[] doInBackground(Void... voids) {
			return new String[0];
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (!isMore) {
				getHisorty(false);
			} else {
				getHisorty(true);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Province rows of the region list, rebuilt each time that tab opens; list positions index
	 * straight into it.
	 */
	List<ProvinceEntity> provinces = new ArrayList<ProvinceEntity>();

	/**
	 * 请求专业查询列表
	 */
	private void getSpecialityQueryList(final String zydm, final int i) {
		// i is the column to fill. zydm is the parent code; when it is null and i is above 0, the
		// code is read from the highlighted row of column i - 1.
		laodDialog = Util.createLoadingDialog(this, "请稍候...", true, 0);
		laodDialog.show();
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				strURL, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						laodDialog.dismiss();
						try {
							LogUtils.logDebug("获取专业查询列表=" + response);
							Gson gson = new Gson();
							PurposeJson json = gson.fromJson(response,
									PurposeJson.class);
							if (json.isSuccess()) {

								// On success column i is replaced. After the first column, the
								// second column is requested for the highlighted first-level row,
								// so one call with i = 0 fills both columns.
								datas.get(i).clear();
								for (int j = 0; j < json.getData().size(); j++) {
									Map<String, String> map = new HashMap<String, String>();
									map.put("name", json.getData().get(j)
											.getText());
									map.put("value", json.getData().get(j)
											.getValue());

									datas.get(i).add(map);
								}

								adapters.get(i).notifyDataSetChanged();
								if (i < 1) {
									getSpecialityQueryList(null, i + 1);
								}
							} else {
								handleJsonCode(json);
							}
							AppUtils.showToastMessage(
									VolunteerAnalyzeOptionActivity.this,
									json.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
						}
						hideLoading();
						hideCustomProgressDialog();
						laodDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastMessage.getInstance().showToast(
								VolunteerAnalyzeOptionActivity.this,
								getResources().getString(
										R.string.network_error_toast));
						laodDialog.dismiss();
						hideLoading();
					}

				}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils
						.getDefaultParams(VolunteerAnalyzeOptionActivity.this);
				map.put("action", "getSpecialityQueryList");
				if (zydm != null) {
					map.put("zydm", zydm);
				} else {
					if (i > 0) {
						map.put("zydm", datas.get(i - 1)
								.get(adapters.get(i - 1).getPpcount())
								.get("value"));
					}
				}
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag("getSpecialityQueryList");
		// Pending speciality requests are cancelled first, so clicking quickly through first-level
		// rows delivers only the last column.
		MyApplication.getHttpQueues().cancelAll("getSpecialityQueryList");
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * 请求高考院校查询类型
	 */
	private void getGaoKaoChaXunYuanXiaoLeiXing() {
		laodDialog = Util.createLoadingDialog(this, "请稍候...", true, 0);
		laodDialog.show();
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				strURL, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("获取类别=" + response);
							Gson gson = new Gson();
							PurposeJson json = gson.fromJson(response,
									PurposeJson.class);
							// On success types is replaced and then converted into data2 by
							// setTypeData.
							if (json.isSuccess()) {
								types.clear();
								types.addAll(json.getData());
								setTypeData();
							} else {
								handleJsonCode(json);
							}
							AppUtils.showToastMessage(
									VolunteerAnalyzeOptionActivity.this,
									json.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
						}
						hideLoading();
						hideCustomProgressDialog();
						laodDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastMessage.getInstance().showToast(
								VolunteerAnalyzeOptionActivity.this,
								getResources().getString(
										R.string.network_error_toast));
						hideLoading();
						laodDialog.dismiss();
						hideCustomProgressDialog();
					}

				}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils
						.getDefaultParams(VolunteerAnalyzeOptionActivity.this);
				map.put("action", "getGaoKaoChaXunYuanXiaoLeiXing");
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag("getGaoKaoChaXunYuanXiaoLeiXing");
		MyApplication.getHttpQueues().cancelAll("getGaoKaoChaXunYuanXiaoLeiXing");
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * 查询我的分数
	 */
	private void getMyScore() {

		// This request makes no loading dialog of its own; it relies on the progress dialog that
		// onResume shows and both callbacks hide.
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				strURL, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logError("获取我的分数=" + response);
							Gson gson = new Gson();
							MyScoreJson json = gson.fromJson(response,
									MyScoreJson.class);
							// On success the scores and subject go to student and are cached in
							// AppConfig, so later resumes skip the request. The top circle then
							// shows the score of the checked button, with region-subject beneath
							// it.
							if (json.isSuccess()) {
								student.setScore(json.getMyScore());
								student.setScore2(json.getMyScore2());
								student.setMyKelei(json.getMyKelei());
								student.setSubject(json.getMyKeleiText());
								AppConfig.MyScore = student.getScore();
								AppConfig.MyScore2 = student.getScore2();
								AppConfig.MyKelei = json.getMyKelei();
								AppConfig.MyKeleiText = json.getMyKeleiText();

								if (courseGroup.getCheckedRadioButtonId() == R.id.left_btn) {
									triang.setTopText(student.getScore());
								} else {
									triang.setTopText(student.getScore2());
								}
								triang.setTopCenterText(student.getLocal() + "-"
										+ student.getSubject());
							} else {
								handleJsonCode(json);
							}
							AppUtils.showToastMessage(
									VolunteerAnalyzeOptionActivity.this,
									json.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
						}
						hideLoading();
						hideCustomProgressDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Resetting isFrist makes the next onResume fetch the scores again.
						isFrist = true;
						ToastMessage.getInstance().showToast(
								VolunteerAnalyzeOptionActivity.this,
								getResources().getString(
										R.string.network_error_toast));
						hideLoading();
						hideCustomProgressDialog();
					}

				}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils
						.getDefaultParams(VolunteerAnalyzeOptionActivity.this);
				map.put("action", "getMyScore");
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag("getMyScore");
		MyApplication.getHttpQueues().cancelAll("getMyScore");
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * 查询我的测试列表
	 * 
	 */

	private void getMyQuizList(final String physicsName) {
		// physicsName selects which kind of test to list; the character tab in addListView
		// supplies its value.
		laodDialog = Util.createLoadingDialog(this, "请稍候...", true, 0);
		laodDialog.show();
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				strURL, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("获取测评类别=" + response);
							Gson gson = new Gson();
							PurposeJson json = gson.fromJson(response,
									PurposeJson.class);
							// Each row keeps key as title, value as name, the creation date and
							// itemID. itemID is what the confirm button stores as student.zycp.
							// Unlike the other requests, a failure here calls no handleJsonCode
							// and only shows the message.
							if (json.isSuccess()) {
								xingge.clear();
								xingge.addAll(json.getData());
								data3.clear();
								for (int i = 0; i < xingge.size(); i++) {
									Map<String, String> map2 = new HashMap<String, String>();
									map2.put("title", json.getData().get(i)
											.getKey());
									map2.put("name", json.getData().get(i)
											.getValue());
									map2.put("createDate", json.getData().get(i)
											.getCreateDate());
									map2.put("itemID", json.getData().get(i)
											.getItemID());
									data3.add(map2);
								}
								cAdapter.notifyDataSetChanged();
							}
							AppUtils.showToastMessage(
									VolunteerAnalyzeOptionActivity.this,
									json.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
						}
						hideLoading();
						hideCustomProgressDialog();
						laodDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastMessage.getInstance().showToast(
								VolunteerAnalyzeOptionActivity.this,
								getResources().getString(
										R.string.network_error_toast));
						laodDialog.dismiss();
						hideLoading();
						hideCustomProgressDialog();
					}

				}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils
						.getDefaultParams(VolunteerAnalyzeOptionActivity.this);
				map.put("action", "getMyQuizList");
				map.put("physicsName", physicsName);
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag("getMyQuizList");
		MyApplication.getHttpQueues().cancelAll("getMyQuizList");
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * 提交志愿分析
	 */
	private void doZhiYuanFenXi() {
		// Shows whichever loading dialog is current, because earlier popup requests may have
		// replaced it.
		laodDialog.show();
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				strURL, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logError("开始测试=" + response);
							Gson gson = new Gson();
							DefaultJson json = gson.fromJson(response, DefaultJson.class);
							// On success the raw response, the region, the subject, the chosen
							// score and a course number go to the result screen. Course 1 and 2
							// follow the same left and right button mapping as scoreType.
							if (json.isSuccess()) {
								Intent intent = new Intent(
										VolunteerAnalyzeOptionActivity.this,
										VolunteerAnalyzeResultActivity.class);
								intent.putExtra("result", response);
								intent.putExtra("local", student.getLocal());
								intent.putExtra("subject", student.getSubject());
								if (courseGroup.getCheckedRadioButtonId() == R.id.left_btn){
									intent.putExtra("score",
											student.getScore());
									intent.putExtra("course", "1");

								}else if (courseGroup.getCheckedRadioButtonId() == R.id.right_btn) {
									intent.putExtra("score",
											student.getScore2());
									intent.putExtra("course", "2");
								}
								startActivity(intent);
							} else {
								handleJsonCode2(json);
							}
							AppUtils.showToastMessage(
									VolunteerAnalyzeOptionActivity.this,
									json.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
						}
						hideLoading();
						hideCustomProgressDialog();
						laodDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastMessage.getInstance().showToast(
								VolunteerAnalyzeOptionActivity.this,
								getResources().getString(
										R.string.network_error_toast));
						laodDialog.dismiss();
						hideLoading();
						hideCustomProgressDialog();
					}

				}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils
						.getDefaultParams(VolunteerAnalyzeOptionActivity.this);
				map.put("action", "doZhiYuanFenXi2");
				// Empty strings are sent for choices not made; areaID is empty both when no region
				// is chosen and when the 全部 row is picked.
				map.put("keLei", student.getMyKelei());
				map.put("areaID", student.getArea() != null ? student.getArea()
						.getAreaID() : "");
				map.put("speciality", student.getSpeciality());
				map.put("universityType", student.getUniversityType());
				map.put("zycp", student.getZycp());
				if (courseGroup.getCheckedRadioButtonId() == R.id.left_btn) {
					map.put("scoreType", "1");
					map.put("scoreText", student.getScore());
				} else if (courseGroup.getCheckedRadioButtonId() == R.id.right_btn) {
					map.put("scoreType", "2");
					map.put("scoreText", student.getScore2());
				}
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag("doZhiYuanFenXi2");
		MyApplication.getHttpQueues().cancelAll("doZhiYuanFenXi2");
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * Shows two numbered statements that the student confirms before the analysis is submitted.
	 */
	private void showDialog() {
		View view = View.inflate(this, R.layout.volunteer_dialog, null);
		view.setBackgroundResource(R.drawable.mydialog_bg);
		final MyDialog d = new MyDialog(this, view);
		d.show();
		LinearLayout group = (LinearLayout) view.findViewById(R.id.layout_group);
		group.removeAllViews();
		String[] contents = { getResources().getString(R.string.statement_one),
				getResources().getString(R.string.statement_two) };
		for (int i = 0; i < contents.length; i++) {
			LinearLayout line = (LinearLayout) View.inflate(this, R.layout.statement_line, null);
			((TextView) line.findViewById(R.id.serial_number)).setText((i + 1)
					+ "、");
			((TextView) line.findViewById(R.id.statement_content))
					.setText(contents[i]);
			group.addView(line);
		}

		Button comifen = (Button) view.findViewById(R.id.action);
		comifen.setBackgroundResource(R.drawable.corners_bg);
		comifen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a first score, the action opens the score page instead of submitting;
				// the dialog closes either way.
				if (student.getScore().equals("")) {
					gotoActivity("470", getResources().getString(R.string.gufen),"","");
				} else {
					doZhiYuanFenXi();
				}
				d.dismiss();
			}
		});
	}

}
