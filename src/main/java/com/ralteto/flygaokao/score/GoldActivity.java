/*
 * Shows a screen of buttons and starts other screens from their taps. initView looks up the
 * buttons in the activity_score layout and makes the activity their shared click listener. onClick
 * switches on the tapped view's id and either starts an activity by class or passes a numeric code
 * string and three empty strings to gotoActivity. initView must run after setContentView, because
 * every findViewById call needs the inflated layout.
 */
package com.ralteto.flygaokao.score;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.activity.TestActivity;
import com.ralteto.flygaokao.exam.CollegesUniversitiesContrastActivity;
import com.ralteto.flygaokao.exam.professionalAssessment.ProfessionalAssessmentActivity;
import com.tandong.swichlayout.SwitchLayout;

public class GoldActivity extends BaseActivity implements View.OnClickListener{

	private Button btn_test;
	private Button test7BTN;
	private Button test1BTN;
	private Button test2BTN;
	private Button test4BTN;
	private Button test3BTN;
	private Button test6BTN;
	private Button test8BTN;
	private Button test9BTN;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, or the findViewById calls return null and
		// setOnClickListener throws.
		setContentView(R.layout.activity_score);
		initView();
		LogUtils.logDebug("ScoreActivity");
	}
	
	private void setEnterSwitchLayout() {
		SwitchLayout.getSlideFromRight(this,false,null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}
	
	/**
	 * Each button is looked up by id and gets this activity as its listener, so every tap ends up
	 * in onClick.
	 */
	private void initView() {
		btn_test = (Button) findViewById(R.id.btn_test);
		btn_test.setOnClickListener(this);
		test1BTN = (Button) findViewById(R.id.test1);
		test1BTN.setOnClickListener(this);
		test2BTN = (Button) findViewById(R.id.test2);
		test2BTN.setOnClickListener(this);
		test3BTN = (Button) findViewById(R.id.test3);
		test3BTN.setOnClickListener(this);
		test4BTN = (Button) findViewById(R.id.test4);
		test4BTN.setOnClickListener(this);
		test5BTN = (Button) findViewById(R.id.test5);
		test5BTN.setOnClickListener(this);
		test6BTN = (Button) findViewById(R.id.test6);
		test6BTN.setOnClickListener(this);
		test7BTN = (Button) findViewById(R.id.test7);
		test7BTN.setOnClickListener(this);
		test8BTN = (Button) findViewById(R.id.test8);
		test8BTN.setOnClickListener(this);
		test9BTN = (Button) findViewById(R.id.test9);
		test9BTN.setOnClickListener(this);
	}
	
	/**
	 * This field is declared after initView, but Java fields are visible to the whole class, so
	 * initView can still assign it.
	 */
	private Button test5BTN;
	@Override
	public void onClick(View v) {
		Intent intent;
		// Any id that has no case below falls out of the switch and nothing happens.
		switch (v.getId()){
			case R.id.btn_test:
				intent = new Intent();
				intent.setClass(this,TestActivity.class);
				startActivity(intent);
				break;
			case R.id.test1:
				intent = new Intent();
				intent.setClass(this,CollegesUniversitiesContrastActivity.class);
				startActivity(intent);
				break;
			// test3 and test9 pass the same code, "200", so both buttons lead to the same
			// gotoActivity target.
			case R.id.test3:
				gotoActivity("200","","","");
				break;
			case R.id.test2:
				intent = new Intent();
				intent.setClass(this,ProfessionalAssessmentActivity.class);
				startActivity(intent);
				break;
			case R.id.test4:
				gotoActivity("120","","","");
				break;
			case R.id.test6:
				gotoActivity("115","","","");
				break;
			case R.id.test7:
				gotoActivity("142","","","");
				break;
			case R.id.test8:
				gotoActivity("141","","","");
				break;
			case R.id.test9:
				gotoActivity("200","","","");
				break;
		}
		
	}
	
}
