/*
 * Shows a small menu for one college passed in as the "entity" extra, displays its title and
 * offers four destinations. Tapping the outer layout or the close icon only finishes this screen.
 * Each menu entry starts another screen with the college data it needs and then finishes this one,
 * so back returns past this menu.
 */
package com.ralteto.flygaokao.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.CollegeInformation.CollegeInformationDetailActivity;
import com.ralteto.flygaokao.exam.ToudanginstitutionsDetails;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.informationService.CollegeCounseling.UniversityConsultingActivity;
import com.ralteto.flygaokao.exam.informationService.community.CommunityActivity;

public class UniversityMoreActivity extends Activity implements View.OnClickListener {

	private FrameLayout universityMore_layout;
	private TextView universityMore_name;
	private TextView universityMore_quanzi;
	private TextView universityMore_zixun;
	private TextView universityMore_fenshu;
	private TextView universityMore_dongtai;
	private ImageView universityMore_quxiao;
	/**
	 * Replaced in onCreate by the extra, which is null when the "entity" key is absent.
	 */
	private InformationEntity entity=new InformationEntity();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.universitymore_layout);
		// Must run before init, which reads entity to fill in the name.
		entity = (InformationEntity) getIntent().getExtras().get("entity");
		init();
	}

	private void init() {
		universityMore_layout = (FrameLayout) findViewById(R.id.universityMore_layout);
		// Any tap that reaches the root layout closes the screen, much like tapping outside a
		// popup.
		universityMore_layout.setOnClickListener(this);
		universityMore_name = (TextView) findViewById(R.id.universityMore_name);
		universityMore_quanzi = (TextView) findViewById(R.id.universityMore_quanzi);
		universityMore_quanzi.setOnClickListener(this);
		universityMore_zixun = (TextView) findViewById(R.id.universityMore_zixun);
		universityMore_zixun.setOnClickListener(this);
		universityMore_fenshu = (TextView) findViewById(R.id.universityMore_fenshu);
		universityMore_fenshu.setOnClickListener(this);
		universityMore_dongtai = (TextView) findViewById(R.id.universityMore_dongtai);
		universityMore_dongtai.setOnClickListener(this);
		universityMore_quxiao = (ImageView) findViewById(R.id.universityMore_quxiao);
		universityMore_quxiao.setOnClickListener(this);
		// With no entity, the name keeps the layout's own text.
		if(entity!=null)
		{
			universityMore_name.setText(entity.getTitle());
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.universityMore_layout:
			finish();
			break;
		case R.id.universityMore_quxiao:
			finish();
			break;
		case R.id.universityMore_quanzi:
			// The community screen receives no college data.
			Intent intent=new Intent(this,CommunityActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.universityMore_zixun:
			Intent intent1=new Intent(this,UniversityConsultingActivity.class);
			// Passes the whole entity object on under the same key.
			intent1.putExtra("entity", entity);
			startActivity(intent1);
			finish();
			break;
		case R.id.universityMore_fenshu:
			Intent intent2=new Intent(this,ToudanginstitutionsDetails.class);
			// Here a null entity passes no title, like the guarded name in init. The
			// extra keys must match what ToudanginstitutionsDetails reads.
			intent2.putExtra("queryText", entity == null ? null : entity.getTitle().toString());
			// The value is sent as a String, so the receiver has to read it as a String extra.
			intent2.putExtra("true", "0");
			startActivity(intent2);
			finish();
		    finish();
			break;
		case R.id.universityMore_dongtai:
			Intent intent3=new Intent(this,CollegeInformationDetailActivity.class);
			// Passes only the title as the tag name, or null when there is no entity.
			intent3.putExtra("tagName", entity == null ? null : entity.getTitle());
			startActivity(intent3);
			finish();
			break;
			
		default:
			break;
		}
	}

}
