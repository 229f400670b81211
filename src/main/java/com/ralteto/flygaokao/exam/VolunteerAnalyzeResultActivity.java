/*
 * Shows the result of a volunteer analysis passed in as JSON: a donut chart of the 冲, 稳 and 保
 * shares, plus the school count in each band. onCreate calls initData, which parses the result
 * extra into counts, IDs and chart slices. It then calls initView, which finds the views and reads
 * the screen width, and setUpView, which feeds the chart and the count labels. Each step relies on
 * fields the previous one filled. Clicks open the detailed web analysis, the expert list, or the
 * school list for a band that is not empty.
 */
package com.ralteto.flygaokao.exam;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.bean.PieData;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.exam.chooseUniversity.ChooseUniversityYouActivity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.MyDountChart;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VolunteerAnalyzeResultActivity extends SecondActivity  implements View.OnClickListener {
	private Context context;
	private CustomTitleBarBackControl mTitleBar;
	private MyDountChart chart;
	private LinkedList<PieData> lp;
	/**
	 * Slice colors; initData picks an entry for each PieData it builds.
	 */
	private int[] colors = new int[]{Color.parseColor("#A4C058"), Color.rgb(240, 92, 104), Color.rgb(103, 201, 160)};
	private int width;
	/**
	 * Band counts from the first data element; each stays 0 when parsing finds nothing, and a 0
	 * count stops that band's click from navigating.
	 */
	private int chongCount, wenCount, baoCount;
	private Button analyzeDetails;
	private LinearLayout guaranteeGroup, reliableGroup, sprintGroup;
	private TextView guaranteeCount, reliableCount, sprintCount;
	/**
	 * IDs passed on when opening a band's school list or the details page.
	 */
	private String willAnalysisHistoryID,wenID,chongID,baoID;
	private String subject = "",score = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.volunteer_analyze_result_activity);
		super.onCreate(savedInstanceState);
		context = this;
		initData();
		initView();
		setUpView();
	}

	/**
	 * Page start and page end are reported with the same label, so the statistics service can pair
	 * them for this screen.
	 */
	protected void onResume() {
		super.onResume();
		// 百度统计
		StatService.onPageStart(this, "志愿分析结果");
	}

	protected void onPause() {
		super.onPause();
		// 百度统计
		StatService.onPageEnd(this, "志愿分析结果");
	}

	private void initData() {
		lp = new LinkedList<PieData>();
		String result = getIntent().getStringExtra("result");
		String course = getIntent().getStringExtra("course");

		// A course of "1" sets the global flag to "0", and "2" sets it to "1"; any other value
		// leaves the earlier global value in place. course must not be null.
		if (course.equals("1")) {
			AppConfig.isShowZhuanKeScore = "0";
		} else if (course.equals("2")) {
			AppConfig.isShowZhuanKeScore = "1";

		}
		// 分析结果数据 json 解析
		JSONObject mJsonObject = null;
		try {
			mJsonObject = new JSONObject(result);
			JSONArray array = mJsonObject.optJSONArray("data");
			// Only the first element is read. If the array is missing or empty, all counts stay 0
			// and the IDs stay null.
			if (array != null && array.length() > 0) {// 数组长度大于0
				// The counts arrive as strings and are converted with Integer.parseInt.
				chongCount = Integer.parseInt(array.optJSONObject(0)
						.optString("chongCount"));
				chongID = array.optJSONObject(0).optString("chongID");//冲的学校ID
				wenCount = Integer.parseInt(array.optJSONObject(0).optString(
						"wenCount"));
				wenID = array.optJSONObject(0).optString("wenID");//稳的学校ID
				baoCount = Integer.parseInt(array.optJSONObject(0).optString(
						"baoCount"));
				baoID = array.optJSONObject(0).optString("baoID");//保的学校ID
				willAnalysisHistoryID = array.optJSONObject(0).optString(
						"willAnalysisHistoryID");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Shares are fractions of the total; for example, counts 2, 3 and 5 give 0.2, 0.3 and 0.5.
		// An all-zero result divides by 1, so every share is 0 instead of NaN.
		double total = chongCount + wenCount + baoCount;
		if (total == 0) {
			total = 1;

		}

		// The slice order does not follow the colors order: 冲 uses index 1, 稳 uses index 0 and 保
		// uses index 2.
		lp.add(new PieData("可冲刺", 1.0 * chongCount / total, colors[1]));
		lp.add(new PieData("稳妥", 1.0 * wenCount / total, colors[0]));
		lp.add(new PieData("保底", 1.0 * baoCount / total, colors[2]));

	}

	private void initView() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Stored for setUpView, which sizes the chart from it.
		width = metric.widthPixels; // 屏幕宽度（像素）
		mTitleBar = (CustomTitleBarBackControl) findViewById(R.id.volunteer_result_titleBar);
		chart = (MyDountChart) findViewById(R.id.myDountChart1);
		analyzeDetails = (Button) findViewById(R.id.analyze_details);

		guaranteeGroup = (LinearLayout) findViewById(R.id.guarantee_group);
		guaranteeGroup.setOnClickListener(this);
		guaranteeCount = (TextView) findViewById(R.id.guarantee_count);
		reliableGroup = (LinearLayout) findViewById(R.id.reliable_group);
		reliableGroup.setOnClickListener(this);
		reliableCount = (TextView) findViewById(R.id.reliable_count);
		sprintGroup = (LinearLayout) findViewById(R.id.sprint_group);
		sprintGroup.setOnClickListener(this);
		sprintCount = (TextView) findViewById(R.id.sprint_count);

		Button giveExpert = (Button) findViewById(R.id.give_expert);
		giveExpert.setOnClickListener(this);
		giveExpert.setBackgroundColor(AppUtils.getViewColor(this));
	}

	private void setUpView() {
		mTitleBar.setTitleBackTextViewText("志愿分析");
		mTitleBar.setOnTitleBarBackListenClick(this);
		// The chart is as wide as the screen and five sixths as tall, with the multiplication done
		// first; for example, 1080 px wide gives 900 px high.
		chart.setLayoutParams(new FrameLayout.LayoutParams(width, width * 5 / 6));
		score = getIntent().getStringExtra("score");
		subject = getIntent().getStringExtra("subject");
		UserCtr userCtr = new UserCtr(this);
		chart.setScore(score);
		chart.setDataSource(lp);
		chart.setName(userCtr.getBean().getStudentName());
		// The property label uses a fixed province prefix followed by the subject extra.
		chart.setProperty("江西/" + subject);

		analyzeDetails.setOnClickListener(this);

		// Counts map to views by band: guarantee shows 保, reliable shows 稳 and sprint shows 冲, the
		// same pairing onClick uses.
		guaranteeCount.setText(baoCount + "");
		reliableCount.setText(wenCount + "");
		sprintCount.setText(chongCount + "");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.analyze_details:
			UserCtr ctr = new UserCtr(this);
			// The details page needs a login and receives willAnalysisHistoryID as a query
			// parameter.
			if (ctr.isLogin()) {
				String url = AppUtils.InitUrlNoParm("/web/infoAnalyse/default.cshtml", context);
				url += "?willAnalysisHistoryID="+willAnalysisHistoryID;
				LogUtils.logDebug("分析详情url="+url);
				AppUtils.intentTitleWebView(this, url,
						analyzeDetails.getText().toString());
			} else {
				// When not logged in, control goes to gotoActivity with code "001".
				gotoActivity("001", "", "", "");
			}
			break;
		case R.id.give_expert:
			gotoActivity("214", "专家列表", "", "");
			break;
		case R.id.sprint_group:
			// An empty band only turns its row gray and opens nothing; otherwise the list screen
			// gets a title, the band's ID string, a band tag, the score and the subject. The two
			// branches below work the same way.
			if (chongCount==0) {
				sprintGroup.setBackgroundColor(Color.parseColor("#f3f3f3"));
			}else {
				Intent intent1 = new Intent();
				intent1.setClass(this, ChooseUniversityYouActivity.class);
				intent1.putExtra("title", "冲一冲");
				intent1.putExtra("string", chongID);
				intent1.putExtra("extend", "chong");
				intent1.putExtra("yuCeFen", score);
				intent1.putExtra("keLie", subject);
				startActivity(intent1);
			}
			break;
		case R.id.reliable_group:
			if (wenCount==0) {
				reliableGroup.setBackgroundColor(Color.parseColor("#f3f3f3"));
			}else {
				Intent intent2 = new Intent();
				intent2.setClass(this, ChooseUniversityYouActivity.class);
				intent2.putExtra("title", "稳一稳");
				intent2.putExtra("string", wenID);
				intent2.putExtra("extend", "wen");
				intent2.putExtra("yuCeFen", score);
				intent2.putExtra("keLie", subject);
				startActivity(intent2);
			}
			
			break;
		case R.id.guarantee_group:
			if (baoCount==0) {
				guaranteeGroup.setBackgroundColor(Color.parseColor("#f3f3f3"));
			}else {
				Intent intent3 = new Intent();
				intent3.setClass(this, ChooseUniversityYouActivity.class);
				intent3.putExtra("title", "保一保");
				intent3.putExtra("string", baoID);
				intent3.putExtra("extend", "bao");
				intent3.putExtra("yuCeFen", score);
				intent3.putExtra("keLie", subject);
				startActivity(intent3);
			}
			break;
		default:
			break;
		}
	}
}
