/*
 * Runs the question screen of a test: it receives the question list, the test type and a parameter
 * string through the intent. It shows the current question's number and title, a progress bar and
 * an "n/total" counter. ProfessionalSubjectAdapter fills the list and is given this activity
 * together with the questions and type. The public setTestProgress moves the header to a given
 * question. The submit button opens ProfessionalTestResultActivity with the same type and closes
 * this screen.
 */
package com.ralteto.flygaokao.exam.professionalAssessment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.adapter.ProfessionalSubjectAdapter;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

import java.util.ArrayList;
import java.util.List;

public class ProfessionalSubjectActivity extends SecondActivity implements View.OnClickListener{

	private CustomTitleBarBackControl customTitleBarBackControl;
	private ProfessionalSubjectAdapter professionalSubjectAdapter;
	private ListView professionalSubject_list;
	private ProgressBar professionalSubject_progressbar;
	private TextView progressbar_txt,professionalSubject_title,subjectSubmit;
	private int type;
	private List<InformationEntity> entities = new ArrayList<InformationEntity>();
	/**
	 * Holds the "string" extra sent by ProfessionalTestActivity or ProfessionalTestResultActivity.
	 */
	public String param = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.professionalsubjectactivity_layout);
		super.onCreate(savedInstanceState);
		// Assumes the intent has extras. The "entity" extra is cast unchecked to a question list.
		entities = (List<InformationEntity>) getIntent().getExtras().getSerializable("entity");
		// The type defaults to 3 when absent. The title below is only set for 1 (Holland) and 2
		// (MBTI), so any other value keeps the layout's own title.
		type = getIntent().getIntExtra("professionaltest", 3);
		param = getIntent().getStringExtra("string");
		initView();
	}

	private void initView(){
		customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.professionalSubject_titleBar);
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);
        if(type ==1){
        	customTitleBarBackControl.setTitleBackTextViewText(getResources().getString(R.string.HollandTest));
		}else if (type ==2) {
			customTitleBarBackControl.setTitleBackTextViewText(getResources().getString(R.string.MBTITest));
		}
        
        professionalSubject_progressbar = (ProgressBar) findViewById(R.id.professionalSubject_progressbar);
        progressbar_txt = (TextView) findViewById(R.id.progressbar_txt);
        professionalSubject_title = (TextView) findViewById(R.id.professionalSubject_title);
        professionalSubject_list = (ListView) findViewById(R.id.professionalSubject_list);
        
        // With an empty question list the title, bar and counter keep their layout defaults. With,
        // say, 10 questions they show "1.<title>", progress 1 of 10 and "1/10".
        if(entities.size()>0){
        	professionalSubject_title.setText("1."+entities.get(0).getTitle());
            professionalSubject_progressbar.setMax(entities.size());
            professionalSubject_progressbar.setProgress(1);
            progressbar_txt.setText("1/"+entities.size());
        }  

        subjectSubmit = (TextView) findViewById(R.id.subjectSubmit);
        subjectSubmit.setBackgroundResource(AppUtils.getViewColorResources());
        subjectSubmit.setOnClickListener(this);
        
        professionalSubject_list.setDivider(null);
        professionalSubjectAdapter = new ProfessionalSubjectAdapter(this,entities,this,type);
        professionalSubject_list.setAdapter(professionalSubjectAdapter);
	}
	
	/**
	 * 进度条以及标题数目更新
	 * @param position
	 */
	public void setTestProgress(int position){
		// Ignores a position that is out of range at the top end. For 10 questions, position 4
		// shows "5.<title>", progress 5 and "5/10", since the display is 1-based.
		if(entities.size()>=1&&position<entities.size()){
			professionalSubject_title.setText((position+1)+"."+entities.get(position).getTitle());
            professionalSubject_progressbar.setMax(entities.size());
            professionalSubject_progressbar.setProgress(position+1);
            progressbar_txt.setText((position+1)+"/"+entities.size());
		}
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()){
		case R.id.subjectSubmit:
			Intent intent  = new Intent(this,ProfessionalTestResultActivity.class);
			// Forwards the type this screen was started with, again defaulting to 3. finish() then
			// drops this screen so Back does not return to the finished questions.
			intent.putExtra("professionaltest", getIntent().getIntExtra("professionaltest", 3));
			startActivity(intent);
			finish();
			break;
		}
	}
}
