/*
 * Lets the user edit the daxue entries of one pici inside the shared AppConfig.simulationEntity
 * model. Radio buttons A to H pick a slot (zhiyuanIndex), and the fields show that slot's daxue
 * code, name and six zhuanye names. Tapping the confirm view posts the typed code with action
 * getUniversityOrSpecialtyInfo; a match is written into the slot and then chains a second post,
 * getSpecialtyList2, whose result gates and feeds the ActivityDialog opened from each zhuanye
 * field. The pici index id, keLei and the selected slot are instance state that the response
 * handlers read when they run. Public methods let other code refill the fields, swap the two
 * layouts and set the list adapter.
 */
package com.ralteto.flygaokao.exam.simulationProvided;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.adapter.MoNiListAdapter;
import com.ralteto.flygaokao.exam.entity.DaXueEntity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.entity.PiCiEntity;
import com.ralteto.flygaokao.exam.entity.ZhuanYeEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.my.MyVolunteer;
import com.ralteto.flygaokao.view.ActivityDialog;
import com.ralteto.flygaokao.view.ToastMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *① 模拟填报 详细页 本科院校 
 */
public class SimulationProvidedDetailedItemActivity extends SecondActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener{

	/**
	 * Read from the "activity" extra in onCreate.
	 */
	private SimulationProvidedDetailedActivity activity;
	private Button moni_fenxi; //① 模拟填报 详细页 按钮 模拟分析
	private RadioGroup zhiyuan_group; //①② 模拟填报 详细页
	private ScrollView item_layout1; //① 模拟填报 详细页 第一种页面
	private LinearLayout item_layout2; //② 模拟填报 详细页 第二种页面
	private RadioButton zhiyuanA,zhiyuanB,zhiyuanC,zhiyuanD,zhiyuanE,zhiyuanF,zhiyuanG,zhiyuanH; //①② 模拟填报 详细页 按钮志愿A--H
	private TextView zhiyuantxt; //①② 模拟填报 详细页 当前志愿
	private EditText zhiyuan_edit; //①② 模拟填报 详细页 院校代码 输入框
	private TextView zhiyuan_queding; //① 模拟填报 详细页 按钮 确定
	private ListView item_layout2_list; //② 模拟填报 详细页 本科院校
	private ImageView daoRu_myZY; //①② 模拟填报 详细页 导入我的志愿
	private CheckBox checkbox_yes,checkbox_no; //①② 模拟填报 详细页 本科院校 是否服从
	private TextView zhiyuan_name; //①② 模拟填报 详细页 学校名称
	private EditText z1_edit,z2_edit,z3_edit,z4_edit,z5_edit,z6_edit; //①② 模拟填报 详细页 专业 输入框
	/**
	 * Rebuilt on every setAdapterEntites call.
	 */
	private MoNiListAdapter adapter;
	
	/**
	 * Index into AppConfig.simulationEntity.getPici(); stays 100 when the intent has no "id"
	 * extra. Only the value 1 shows buttons G and H, and getSpecialtyList sends it as batch id+1
	 * unless it is 100.
	 */
	private int id = 100; //当前批次 
	/**
	 * Slot in the pici's daxue list, 0 to 7 for buttons A to H. It is set only by onCheckedChanged
	 * and read by the field fill, the response handlers, cleanZhuanYeData and the intents built in
	 * onClick.
	 */
	private int zhiyuanIndex = 0; //正在选择的志愿位置
	private List<PiCiEntity> piCiEntities = new ArrayList<PiCiEntity>();
	/**
	 * Taken from the "keLei" extra and may be null, which getSpecialtyList sends as an empty
	 * value.
	 */
	private String keLei = ""; // 科类
	
	/**
	 * Replaced by each successful type 1 lookup; only its first entry is used, for the stored
	 * code, the title and the yxdh parameter.
	 */
	private List<InformationEntity> yuanxiaoEntities = new ArrayList<InformationEntity>(); //获取院校和专业校验 院校
	/**
	 * Filled by getSpecialtyList and emptied when a lookup fails. While it is empty, clicks on the
	 * six zhuanye fields only show a toast; otherwise the list is passed to ActivityDialog.
	 */
	private List<InformationEntity> zhuanyeEntities = new ArrayList<InformationEntity>(); // 院校专业
	/**
	 * Each of these names serves both as the action parameter and as the Volley tag, so a new
	 * request cancels any pending one of the same kind.
	 */
	private static final String GET_UniversityOrSpecialtyInfo = "getUniversityOrSpecialtyInfo";
	private static final String GET_SpecialtyList = "getSpecialtyList2";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simulationprovideddetaileditem_layout);
		// The extras must be read before initView, because initView uses id to decide whether
		// buttons G and H are visible.
		id = getIntent().getIntExtra("id", 100); // 数据源的批次
		keLei = getIntent().getStringExtra("keLei"); // 科类
		activity = (SimulationProvidedDetailedActivity)getIntent().getSerializableExtra("activity");
		initView();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * ①② 模拟填报 详细页 获取按钮 与设置监听
	 */
	private void initView(){
		daoRu_myZY = (ImageView)findViewById(R.id.daoRu_myZY);
		daoRu_myZY.setOnClickListener(this);
		
		item_layout1 = (ScrollView)findViewById(R.id.item_layout1);
		item_layout2 = (LinearLayout)findViewById(R.id.item_layout2);
		
		zhiyuantxt = (TextView)findViewById(R.id.zhiyuantxt);
		zhiyuan_group = (RadioGroup)findViewById(R.id.zhiyuan_group);
		zhiyuanA = (RadioButton)findViewById(R.id.zhiyuanA);
		zhiyuanB = (RadioButton)findViewById(R.id.zhiyuanB);
		zhiyuanC = (RadioButton)findViewById(R.id.zhiyuanC);
		zhiyuanD = (RadioButton)findViewById(R.id.zhiyuanD);
		zhiyuanE = (RadioButton)findViewById(R.id.zhiyuanE);
		zhiyuanF = (RadioButton)findViewById(R.id.zhiyuanF);
		zhiyuanG = (RadioButton)findViewById(R.id.zhiyuanG);
		zhiyuanH = (RadioButton)findViewById(R.id.zhiyuanH);
		
		// Only id 1 has eight slots. Any other value, including the default 100, hides G and H and
		// leaves slots A to F.
		if(id==1){ // 批次1显示G/H志愿
			zhiyuanG.setVisibility(View.VISIBLE);
			zhiyuanH.setVisibility(View.VISIBLE);
		}else{
			zhiyuanG.setVisibility(View.GONE);
			zhiyuanH.setVisibility(View.GONE);
		}
		
		zhiyuan_group.setOnCheckedChangeListener(this);
		// A is highlighted at start to match zhiyuanIndex 0; the other buttons keep their layout
		// background until the first selection change recolors them.
		zhiyuanA.setBackgroundColor(AppUtils.getViewColor(this)); // 设置控件背景色
		
		zhiyuan_edit = (EditText)findViewById(R.id.zhiyuan_edit);
		checkbox_yes = (CheckBox)findViewById(R.id.checkbox_yes);
		checkbox_no = (CheckBox)findViewById(R.id.checkbox_no);
		// The two boxes act as a pair: checking one unchecks the other, but unchecking one leaves
		// the other as it is, so both may end up unchecked.
		checkbox_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					checkbox_no.setChecked(false);
				}
			}
		});
		
		checkbox_no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					checkbox_yes.setChecked(false);
				}
			}
		});
		zhiyuan_queding = (TextView)findViewById(R.id.zhiyuan_queding);
		zhiyuan_queding.setOnClickListener(this);
		zhiyuan_name = (TextView)findViewById(R.id.zhiyuan_name);
		// Each zhuanye field opens the picker through onClick, which passes slot 0 to 5 for z1 to
		// z6.
		z1_edit = (EditText)findViewById(R.id.z1_edit);
		z1_edit.setOnClickListener(this);
		z2_edit = (EditText)findViewById(R.id.z2_edit);
		z2_edit.setOnClickListener(this);
		z3_edit = (EditText)findViewById(R.id.z3_edit);
		z3_edit.setOnClickListener(this);
		z4_edit = (EditText)findViewById(R.id.z4_edit);
		z4_edit.setOnClickListener(this);
		z5_edit = (EditText)findViewById(R.id.z5_edit);
		z5_edit.setOnClickListener(this);
		z6_edit = (EditText)findViewById(R.id.z6_edit);
		z6_edit.setOnClickListener(this);

		item_layout2_list = (ListView)findViewById(R.id.item_layout2_list);
		// A divider height of 0 removes the gap the ListView would otherwise draw between rows.
		item_layout2_list.setDividerHeight(0);
	} // initView();
	

	/**
	 * 设置各个 EditText 数值
	 */
	public void setYXZYValue(){
		// With an empty pici list every field is blanked. Otherwise the fields copy slot
		// zhiyuanIndex of pici id, which needs that pici index to exist and the slot to hold at
		// least six zhuanye entries, or get throws IndexOutOfBoundsException.
		if(AppConfig.simulationEntity.pici.size()<1){
			zhiyuan_edit.setText("");
			zhiyuan_name.setText("");
			z1_edit.setText("");
			z2_edit.setText("");
			z3_edit.setText("");
			z4_edit.setText("");
			z5_edit.setText("");
			z6_edit.setText("");
		}else{
			//院校代码
			zhiyuan_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getDaxueCode());
			// The name is shown after a fixed label prefix, the same one the response handlers
			// use, so an empty name still shows the label.
			zhiyuan_name.setText("院校名称:"+AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getDaxue());
			z1_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(0).getName());
			z2_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(1).getName());
			z3_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(2).getName());
			z4_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(3).getName());
			z5_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(4).getName());
			z6_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(5).getName());
		}
		
	}

	public void setAdapterEntites(List<DaXueEntity> entities){
		// A new adapter is built on each call and replaces the one set before.
		adapter = new MoNiListAdapter(this, entities);
		item_layout2_list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * ① 模拟填报 详细页 ,隐藏
	 */
	public void setLayout1Gone(){
		// Shows the list layout and hides the edit form.
		item_layout1.setVisibility(View.GONE);
		item_layout2.setVisibility(View.VISIBLE);
	}
	
	/**
	 * ② 模拟填报 详细页 ,内容显示页
	 */
	public void setLayout2Gone(){
		// Reverse of setLayout1Gone: the edit form returns and the list is hidden.
		item_layout2.setVisibility(View.GONE);
		item_layout1.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// Both checkboxes are cleared on every selection change, before the new slot is loaded.
		checkbox_yes.setChecked(false);
		checkbox_no .setChecked(false);
		
		// The switch on the group id lets other RadioGroups share this listener; for them only the
		// checkbox reset above takes effect.
		switch (group.getId()) {
		case R.id.zhiyuan_group:
			// The checked button gets the color from AppUtils.getViewColor and every other A to H
			// button gets grey #CDCDCD. Children with other ids keep their color.
			for(int i =0;i<group.getChildCount();i++){
				if(group.getChildAt(i).getId() == checkedId){
					group.getChildAt(i).setBackgroundColor(AppUtils.getViewColor(this));
				}else if( group.getChildAt(i).getId() == R.id.zhiyuanA
						||group.getChildAt(i).getId() == R.id.zhiyuanB
						||group.getChildAt(i).getId() == R.id.zhiyuanC
						||group.getChildAt(i).getId() == R.id.zhiyuanD
						||group.getChildAt(i).getId() == R.id.zhiyuanE
						||group.getChildAt(i).getId() == R.id.zhiyuanF
						||group.getChildAt(i).getId() == R.id.zhiyuanG
						||group.getChildAt(i).getId() == R.id.zhiyuanH){
					group.getChildAt(i).setBackgroundColor(Color.parseColor("#CDCDCD"));
				}
			}
			
			// Each branch maps a button to its slot. For example, zhiyuanC sets zhiyuanIndex to 2
			// and fills the fields from getPici().get(id).getDaxue().get(2), with z1 to z6 taken
			// from its zhuanye entries 0 to 5. The branches differ only in the label and the
			// index.
			if(checkedId == R.id.zhiyuanA){
				zhiyuantxt.setText("志愿A ");
				zhiyuanIndex = 0;
				zhiyuan_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getDaxueCode());
				zhiyuan_name.setText("院校名称:"+AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getDaxue());
				z1_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(0).getName());
				z2_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(1).getName());
				z3_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(2).getName());
				z4_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(3).getName());
				z5_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(4).getName());
				z6_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(5).getName());
			}else if(checkedId == R.id.zhiyuanB){
				zhiyuantxt.setText("志愿B ");
				zhiyuanIndex = 1;
				zhiyuan_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getDaxueCode());
				zhiyuan_name.setText("院校名称:"+AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getDaxue());
				z1_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(0).getName());
				z2_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(1).getName());
				z3_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(2).getName());
				z4_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(3).getName());
				z5_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(4).getName());
				z6_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(5).getName());
			}else if(checkedId == R.id.zhiyuanC){
				zhiyuantxt.setText("志愿C ");
				zhiyuanIndex = 2;
				zhiyuan_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getDaxueCode());
				zhiyuan_name.setText("院校名称:"+AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getDaxue());
				z1_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(0).getName());
				z2_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(1).getName());
				z3_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(2).getName());
				z4_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(3).getName());
				z5_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(4).getName());
				z6_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(5).getName());
			}else if(checkedId == R.id.zhiyuanD){
				zhiyuantxt.setText("志愿D ");
				zhiyuanIndex = 3;
				zhiyuan_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getDaxueCode());
				zhiyuan_name.setText("院校名称:"+AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getDaxue());
				z1_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(0).getName());
				z2_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(1).getName());
				z3_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(2).getName());
				z4_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(3).getName());
				z5_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(4).getName());
				z6_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(5).getName());
			}else if(checkedId == R.id.zhiyuanE){
				zhiyuantxt.setText("志愿E ");
				zhiyuanIndex = 4;
				zhiyuan_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getDaxueCode());
				zhiyuan_name.setText("院校名称:"+AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getDaxue());
				z1_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(0).getName());
				z2_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(1).getName());
				z3_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(2).getName());
				z4_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(3).getName());
				z5_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(4).getName());
				z6_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(5).getName());
			}else if(checkedId == R.id.zhiyuanF){
				zhiyuantxt.setText("志愿F ");
				zhiyuanIndex = 5;
				zhiyuan_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getDaxueCode());
				zhiyuan_name.setText("院校名称:"+AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getDaxue());
				z1_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(0).getName());
				z2_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(1).getName());
				z3_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(2).getName());
				z4_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(3).getName());
				z5_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(4).getName());
				z6_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(5).getName());
			}else if(checkedId == R.id.zhiyuanG){
				// G and H (slots 6 and 7) can only be tapped when id is 1, because initView hides
				// them otherwise.
				zhiyuantxt.setText("志愿G ");
				zhiyuanIndex = 6;
				zhiyuan_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getDaxueCode());
				zhiyuan_name.setText("院校名称:"+AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getDaxue());
				z1_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(0).getName());
				z2_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(1).getName());
				z3_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(2).getName());
				z4_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(3).getName());
				z5_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(4).getName());
				z6_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(5).getName());
			}else if(checkedId == R.id.zhiyuanH){
				zhiyuantxt.setText("志愿H ");
				zhiyuanIndex = 7;
				zhiyuan_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getDaxueCode());
				zhiyuan_name.setText("院校名称:"+AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getDaxue());
				z1_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(0).getName());
				z2_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(1).getName());
				z3_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(2).getName());
				z4_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(3).getName());
				z5_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(4).getName());
				z6_edit.setText(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(5).getName());
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 填空 ,院类校验,返回院校数据
	 */
	private void getUniversityOrSpecialtyInfo(final String text,final int type) {
		// Posts the typed text and the given type to the app URL. The reply is applied to slot
		// zhiyuanIndex of pici id as these stand when the reply arrives, not when the request was
		// sent.
		String strURL = AppUtils.getURL(context) ;
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.logDebug("模拟填报获取院校专业校验信息" + response);
				try {
					Gson gson = new Gson() ;
					ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class) ;
					// The server message is toasted on success and failure alike.
					AppUtils.showToastMessage(SimulationProvidedDetailedItemActivity.this,json.getMessage());
					if (json.isSuccess()) {
						// Only type 1 has a success branch; for any other type a successful reply
						// just shows the message.
						if(type ==1){
							yuanxiaoEntities.clear();
							yuanxiaoEntities.addAll(json.getData());
							if(yuanxiaoEntities.size()>0){
								// Comparing the stored code with the returned one decides whether
								// the six zhuanye choices survive. For example, a stored code A01
								// and a returned B02 differ, so cleanZhuanYeData blanks them,
								// while re-confirming A01 keeps them. The new code is written only
								// after this comparison, which is why the order matters.
								if(!TextUtils.equals(AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getDaxueCode(), yuanxiaoEntities.get(0).getCode())){
									cleanZhuanYeData();
								}
								AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).setDaxue(yuanxiaoEntities.get(0).getTitle());
								AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).setDaxueCode(yuanxiaoEntities.get(0).getCode());
								zhiyuan_name.setText("院校名称:"+AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getDaxue());
								// The zhuanye request is chained only after a match, and it reads
								// the code from yuanxiaoEntities when its body is built.
								getSpecialtyList();
							}else{
								// No match blanks the label and the slot's name and code, and
								// empties zhuanyeEntities so that the zhuanye fields stop opening
								// the picker.
								zhiyuan_name.setText("院校名称:");
								zhuanyeEntities.clear();
								AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).setDaxue("");
								AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).setDaxueCode("");
							}
						}
					} else {
						// A failed reply resets the slot the same way as no match, then hands the
						// reply to handleJsonCode.
						zhuanyeEntities.clear();
						zhiyuan_name.setText("院校名称:");
						AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).setDaxue("");
						AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).setDaxueCode("");
						handleJsonCode(json);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// finishLoading sits after the try block, so it runs even when parsing or a model
				// lookup throws.
				finishLoading();
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure only shows a toast; the slot and both lists keep their
				// previous values.
				String strError = getResources().getString(R.string.network_error_toast);
				ToastMessage.getInstance().showToast(SimulationProvidedDetailedItemActivity.this, strError);
				finishLoading();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// Volley calls getParams when it builds the body. text and type come from the
				// call, and type is sent as a decimal string such as "1".
				Map<String, String> map = AppUtils.getDefaultParams(SimulationProvidedDetailedItemActivity.this);
				map.put("action", GET_UniversityOrSpecialtyInfo);
				map.put("text", text);
				map.put("type", type+"");
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};

		// Cancelling by tag before adding means a second tap on confirm drops the earlier request,
		// and Volley delivers no response for a cancelled request.
		stringRequest.setTag(GET_UniversityOrSpecialtyInfo);
		MyApplication.getHttpQueues().cancelAll(GET_UniversityOrSpecialtyInfo);
		// A backoff multiplier of 1.0f keeps the same timeout on every retry.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT, AppConfig.REQUEST_RETRIES, 1.0f));
		MyApplication.getHttpQueues().add(stringRequest);
	}
	
	/**
	 * 获取院校对应的专业
	 */
	private void getSpecialtyList() {
		// Fetches the zhuanye list for the first validated daxue; within this class it is called
		// only from the type 1 match branch above.
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.logDebug("获取院校对应的专业" + response);
				try {
					Gson gson = new Gson();
					ExamNewsJson json = gson.fromJson(response,ExamNewsJson.class);
					AppUtils.showToastMessage(SimulationProvidedDetailedItemActivity.this,json.getMessage());
					// Success replaces zhuanyeEntities as a whole, and failure empties it, so the
					// picker stays closed until a later lookup succeeds.
					if (json.isSuccess()) {
						zhuanyeEntities.clear();
						zhuanyeEntities.addAll(json.getData());
					} else {
						zhuanyeEntities.clear();
						handleJsonCode(json);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The dialog is hidden here and in the error handler, so the loading state of the
				// chained request ends in either outcome, even after a parse exception.
				hideCustomProgressDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				String strError = getResources().getString(R.string.network_error_toast);
				ToastMessage.getInstance().showToast(SimulationProvidedDetailedItemActivity.this, strError);
				hideCustomProgressDialog();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(SimulationProvidedDetailedItemActivity.this);
				map.put("action", GET_SpecialtyList);
				// batch is one more than the pici index: id 0 sends "1" and id 1 sends "2", while
				// the default id 100 sends no batch at all.
				if(id!=100){
					int pici = id+1;
					map.put("batch", pici+"");
				}
				
				// TextUtils.isEmpty covers null as well as an empty string, so a missing keLei
				// extra is still sent, as an empty value, rather than left out.
				if(TextUtils.isEmpty(keLei)) {
					map.put("keLei", "");
				}else {
					map.put("keLei", keLei); // 科类
				}
				// yxdh is the code of the first validated daxue and is left out when that list is
				// empty.
				if(yuanxiaoEntities.size()>0) {
					map.put("yxdh", yuanxiaoEntities.get(0).getCode());
				}
				
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};

		// As with the first request, the tag lets a newer zhuanye request cancel a pending one.
		stringRequest.setTag(GET_SpecialtyList);
		MyApplication.getHttpQueues().cancelAll(GET_SpecialtyList);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT, AppConfig.REQUEST_RETRIES, 1.0f));
		MyApplication.getHttpQueues().add(stringRequest);
	}


	/**
	 * 填空清除原数据
	 */
	private void cleanZhuanYeData(){
		// Blanks both the six visible fields and the first six zhuanye entries of the current slot
		// in the shared model, so the screen and the model stay in step. The slot must hold at
		// least six entries.
		z1_edit.setText("");
		z2_edit.setText("");
		z3_edit.setText("");
		z4_edit.setText("");
		z5_edit.setText("");
		z6_edit.setText("");
		for(int x=0 ; x<6 ;x++){
			AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(x).setName("");
			AppConfig.simulationEntity.getPici().get(id).getDaxue().get(zhiyuanIndex).getZhuanye().get(x).setCode("");
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.zhiyuan_queding){
			// dialogCount is set before the request starts. The lookup always uses type 1, the
			// only type whose success is handled.
			dialogCount = 1;
			getUniversityOrSpecialtyInfo(zhiyuan_edit.getText().toString(),1);
		}else if (v.getId() == R.id.daoRu_myZY){
			// MyVolunteer gets the same pici, daxue and zhuanye keys as the picker below, with
			// zhuanye fixed at 0, plus type 1.
			Intent intent = new Intent();
			intent.setClass(this, MyVolunteer.class);
			intent.putExtra("pici", id);
			intent.putExtra("daxue", zhiyuanIndex);
			intent.putExtra("zhuanye", 0);
			intent.putExtra("type", 1);
			startActivity(intent);
		}else if(zhuanyeEntities.size()<1 ){
			ToastMessage.getInstance().showToast(this, "暂未获取到院校或相关专业信息");
		}else{
			switch (v.getId()) {
			// Each field passes its own slot, z1 to z6 as zhuanye 0 to 5, together with the
			// fetched list. The cast to Serializable works because the field holds an ArrayList.
			case R.id.z1_edit:
				Intent intent = new Intent();
				intent.setClass(this, ActivityDialog.class);
				intent.putExtra("pici", id);
				intent.putExtra("daxue", zhiyuanIndex);
				intent.putExtra("zhuanye", 0);
				intent.putExtra("entity", (Serializable)zhuanyeEntities);
				startActivity(intent);
				break;
			case R.id.z2_edit:
				intent = new Intent();
				intent.setClass(this, ActivityDialog.class);
				intent.putExtra("pici", id);
				intent.putExtra("daxue", zhiyuanIndex);
				intent.putExtra("zhuanye", 1);
				intent.putExtra("entity", (Serializable)zhuanyeEntities);
				startActivity(intent);
				break;
			case R.id.z3_edit:
				intent = new Intent();
				intent.setClass(this, ActivityDialog.class);
				intent.putExtra("pici", id);
				intent.putExtra("daxue", zhiyuanIndex);
				intent.putExtra("zhuanye", 2);
				intent.putExtra("entity", (Serializable)zhuanyeEntities);
				startActivity(intent);
				break;
			case R.id.z4_edit:
				intent = new Intent();
				intent.setClass(this, ActivityDialog.class);
				intent.putExtra("pici", id);
				intent.putExtra("daxue", zhiyuanIndex);
				intent.putExtra("zhuanye", 3);
				intent.putExtra("entity", (Serializable)zhuanyeEntities);
				startActivity(intent);
				break;
			case R.id.z5_edit:
				intent = new Intent();
				intent.setClass(this, ActivityDialog.class);
				intent.putExtra("pici", id);
				intent.putExtra("daxue", zhiyuanIndex);
				intent.putExtra("zhuanye", 4);
				intent.putExtra("entity", (Serializable)zhuanyeEntities);
				startActivity(intent);
				break;
			case R.id.z6_edit:
				intent = new Intent();
				intent.setClass(this, ActivityDialog.class);
				intent.putExtra("pici", id);
				intent.putExtra("daxue", zhiyuanIndex);
				intent.putExtra("zhuanye", 5);
				intent.putExtra("entity", (Serializable)zhuanyeEntities);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
	

}
