/*
 * Shows one university's detail screen. The key comes from the launching intent's "param" or
 * "string" extra, and the first resume posts a detail request with it. A successful reply fills
 * entities, builds a three-tab strip with a pager whose pages are embedded activities started
 * through a LocalActivityManager, and binds the header, tags and bottom action buttons from
 * entities.get(0). Most click handlers read that same first entity and do nothing while the list
 * is empty. When consulting is open, a second request loads teacher flags into emGroup and
 * members. The consult button then reuses or creates a chat group before opening ChatActivity.
 * Favourite toggling and sign-up post their own requests, and isShouCang decides whether the next
 * favourite request adds or removes.
 */
package com.ralteto.flygaokao.exam.chooseUniversity;

import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobstat.StatService;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.DemoHelper;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.communication.ChatActivity;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.easeui.bean.EMGroupTeacher;
import com.ralteto.flygaokao.exam.BoshuopointDetailsActivity;
import com.ralteto.flygaokao.exam.CollegesUniversitiesContrastActivity;
import com.ralteto.flygaokao.exam.UniversityEnrollPlanActivity;
import com.ralteto.flygaokao.exam.UniversityLuquQingkuangActivity;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;
import com.ralteto.flygaokao.exam.entity.UniversityDetailsEntity;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.json.UniversityDetailJson;
import com.ralteto.flygaokao.view.BaoMingDialog;
import com.ralteto.flygaokao.view.CustomDialog;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.ralteto.flygaokao.view.ToastMessage;
import com.ralteto.flygaokao.view.TransparentTitleBarBackControl;
import com.ralteto.flygaokao.view.WrapContentHeightViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 院校详情
 */
public class UniversityDetailsActivity extends SecondActivity implements View.OnClickListener,TransparentTitleBarBackControl.OnTitleBarBackListenClick{
	
	private CustomDialog customDialog;// 打电话的dialog
	private TransparentTitleBarBackControl customTitleBarBackControl;
    /**
     * Filled from the default display in onCreate; widthPixels sets the header image height and
     * the width of each tab and of the indicator bar.
     */
    DisplayMetrics metric;
    UserCtr userCtr;
    WindowManager wm;
    private ImageButton mBtnTitleRight;
	/**
	 * Action names are sent as the "action" parameter and reused as Volley tags, so cancelAll
	 * drops a still-pending request of the same kind before a new one is queued.
	 */
	private final String GET_UniversityDetail = "getUniversityDetail";
	private final String DO_UniversityEnter = "doUniversityEnter";
	private final static String DO_YuanXiaoShouCang = "doYuanXiaoShouCang";
	/**
	 * Replaced as a whole on each successful detail reply; only index 0 is ever read, and an empty
	 * list disables or skips every action that needs school data.
	 */
	private List<UniversityDetailsEntity> entities = new ArrayList<UniversityDetailsEntity>();
	private ImageView universityDetails_back, universityDetails_IMG,more_UD;
	private TextView university_more,
	universityDetails_LQ, universityDetails_SC, universityDetails_DB,// 录取情况，收藏，对比
			universityDetails_ZS, universityDetails_BSD,// 招生计划，报送点
			universityDetails_universityName,// 大学的名字
			universityConsulting_map, universityConsulting_call,// 招生章程，电话
			universityConsulting_consulting, universityConsulting_sign;
	private LinearLayout  titleLayout, layout, universityDetails_tag1;
	private ImageView mImageView;
	private WrapContentHeightViewPager mViewPager;
	private ArrayList<View> mViews;
	private HorizontalScrollView mHorizontalScrollView;
	/**
	 * Hosts the tab page activities; it must receive dispatchCreate in onCreate before getView
	 * starts any page through it.
	 */
	LocalActivityManager manager = null;
	private RadioGroup myRadioGroup;

	/**
	 * Receives the checked radio id minus _id in the tab listener, i.e. the zero-based tab index.
	 */
	private int pagePosition = 1000;
	/**
	 * Base id for the tab radio buttons: tab i gets id _id + i, so the three tabs are 1000, 1001
	 * and 1002, and a checked id of 1002 maps back to page 1002 - 1000 = 2.
	 */
	private int _id = 1000;
	/**
	 * Holds the left edge of the last checked tab and serves as the start x of the next indicator
	 * slide, starting at 0 for the first tab.
	 */
	private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离
	private List<InformationTagEntity> tagEntities = new ArrayList<InformationTagEntity>();
	/**
	 * Stays empty when the intent has neither extra; otherwise it is added to the detail,
	 * favourite, teacher and group-ID requests and joined with "&" onto the two web page URLs.
	 */
	private String param = "";
	/**
	 * Limits the detail request to the first resume, so returning from a child screen keeps the
	 * loaded data instead of reloading it.
	 */
	private boolean isFirst = true;
	private LayoutInflater inflater;
	/**
	 * Value sent as favoriteType: 1 asks the server to add the favourite, 0 to remove it; bindData
	 * sets it from the server's flag and a successful toggle flips it.
	 */
	private int isShouCang = 1;// 1.加入，0取消
	/**
	 * Parsed teacher-list reply; null until selectTeacher gets a response, which
	 * initAcademyConsult treats as "not ready yet", and saveGroupID writes a new group id into it.
	 */
	private EMGroupTeacher emGroup ;
	/**
	 * Teacher entries copied from emGroup's data on a successful teacher reply; their flags are
	 * joined into one comma string for the consult checks.
	 */
	private List<EMGroupTeacher.TeacherFlag> members = new ArrayList<EMGroupTeacher.TeacherFlag>();  
	private EMGroup group;//环信的群

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.universitydetails_layout);
		super.onCreate(savedInstanceState);
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		// The second argument puts the manager in single-activity mode; dispatchCreate passes the
		// saved state along before any page activity is started.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		hostPages(manager);
		// The launching intent must carry extras; a non-empty "param" takes priority over
		// "string".
		Bundle bundle = getIntent().getExtras();
		if (!TextUtils.isEmpty(bundle.getString("param"))) {
			param = bundle.getString("param");
		} else if (!TextUtils.isEmpty(bundle.getString("string"))) {
			param = bundle.getString("string");
		}
		inflater = LayoutInflater.from(this);
		// initView calls data() first, so tagEntities already holds the three tabs when the detail
		// reply later builds the strip and pager.
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this,"院校介绍");
		// A fresh UserCtr on every resume is what the favourite handlers ask for login state.
		userCtr = new UserCtr(this);
		// Only the first resume starts the loading indicator and the request; finishLoading closes
		// the indicator on both the success and the network-error path.
		if (isFirst) {
			isFirst = false;
			dialogCount = 1;
			startLoading();
			getUniversityDetail();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "院校介绍");
	}


	/**
	 * Finds the header and action views and wires clicks. The four bottom buttons start
	 * unclickable and only bindData enables them according to the reply.
	 */
	private void initView() {
		data();
		customTitleBarBackControl = (TransparentTitleBarBackControl) findViewById(R.id.universityDetails_titleBar);
		customTitleBarBackControl.setOnTitleBarBackListenClick(this);
		mBtnTitleRight = (ImageButton) getLayoutInflater()
				.inflate(R.layout.right_img_btn, null);
		// Title-bar favourite button: when logged in it toggles only once a school is loaded, and
		// a logged-out user is sent to login instead.
		mBtnTitleRight.setOnClickListener(new NoRepeatClickListener() {
			@Override
			public void noRepeatClick(View v) {
				if (userCtr.isLogin()) {
					if (entities.size() >= 1) {
						doYuanXiaoShouCang();
					}
				} else {
					BaseGoActivity.getInstance().gotoLogin(UniversityDetailsActivity.this);
				}
			}
		});
		customTitleBarBackControl.addRightGroupView(mBtnTitleRight);
		universityDetails_back = (ImageView) findViewById(R.id.universityDetails_back);
		// Header height is half the screen width, e.g. a 1080 px wide screen gives a 540 px tall
		// image.
		universityDetails_back.getLayoutParams().height = (int) (0.5 * metric.widthPixels);
		universityDetails_IMG = (ImageView) findViewById(R.id.universityDetails_IMG);
		universityDetails_universityName = (TextView) findViewById(R.id.universityDetails_universityName);
		university_more = (TextView) findViewById(R.id.university_more);
		university_more.setOnClickListener(this);
		universityDetails_SC = (TextView) findViewById(R.id.universityDetails_SC);
		universityDetails_SC.setOnClickListener(this);
		universityDetails_DB = (TextView) findViewById(R.id.universityDetails_DB);
		universityDetails_DB.setOnClickListener(this);
		universityDetails_LQ = (TextView) findViewById(R.id.universityDetails_LQ);
		universityDetails_LQ.setOnClickListener(this);
		universityDetails_ZS = (TextView) findViewById(R.id.universityDetails_ZS);
		universityDetails_ZS.setOnClickListener(this);
		universityDetails_BSD = (TextView) findViewById(R.id.universityDetails_BSD);
		universityDetails_BSD.setOnClickListener(this);
		universityDetails_tag1 = (LinearLayout) findViewById(R.id.universityDetails_tag1);
		universityConsulting_map = (TextView) findViewById(R.id.universityConsulting_map);
		universityConsulting_map.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so disabling must come after it or the button
		// would accept clicks before any data exists.
		universityConsulting_map.setClickable(false);
		universityConsulting_call = (TextView) findViewById(R.id.universityConsulting_call);
		universityConsulting_call.setOnClickListener(this);
		universityConsulting_call.setClickable(false);
		universityConsulting_consulting = (TextView) findViewById(R.id.universityConsulting_consulting);
		universityConsulting_consulting.setOnClickListener(this);
		universityConsulting_consulting.setClickable(false);
		universityConsulting_sign = (TextView) findViewById(R.id.universityConsulting_sign);
		universityConsulting_sign.setOnClickListener(this);
		universityConsulting_sign.setClickable(false);
	}

	/**
	 * 获取学校详细
	 */
	private void getUniversityDetail() {
		// Posts the detail request to the app URL with the default parameters, the detail action
		// and param.
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,
				strURL, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("大学详细=" + response);
							Gson gson = new Gson();
							UniversityDetailJson json = gson.fromJson(response,
									UniversityDetailJson.class);
							AppUtils.showToastMessage(UniversityDetailsActivity.this,
									json.getMessage());
							if (json.isSuccess()) {
								// Order matters: entities must be filled before initGroup, whose
								// page building reads the intro from entities.get(0). initGroup
								// must also run before the pager listener is set, because it is
								// what looks up mViewPager.
								entities.clear();
								entities.addAll(json.getData());
								initGroup();
								mViewPager
								.setOnPageChangeListener(new MyPagerOnPageChangeListener());
								mViewPager.setCurrentItem(0);
								bindData();
							} else {
								handleJsonCode(json);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						finishLoading();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastMessage.getInstance().showToast(
								UniversityDetailsActivity.this,
								getResources().getString(
										R.string.network_error_toast));
						finishLoading();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils
						.getDefaultParams(UniversityDetailsActivity.this);
				map.put("action", GET_UniversityDetail);
				AppUtils.addParams(map, param);
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag(GET_UniversityDetail);
		MyApplication.getHttpQueues().cancelAll(GET_UniversityDetail);
		MyApplication.getHttpQueues().add(stringRequest);
	}

	private void bindData() {
		// Without a school, all four bottom buttons show their grey icons and stay unclickable.
		if (entities.size() < 1) {
			universityConsulting_map.setCompoundDrawables(null,
					getThisDrawable(R.drawable.constitution), null, null);
			universityConsulting_map.setClickable(false);
			universityConsulting_consulting.setCompoundDrawables(null,
					getThisDrawable(R.drawable.dxzixun_hui), null, null);
			universityConsulting_consulting.setClickable(false);

			universityConsulting_call.setCompoundDrawables(null, 
					getThisDrawable(R.drawable.bohao_hui), null, null);
			universityConsulting_call.setClickable(false);
			universityConsulting_sign.setCompoundDrawables(null,
					getThisDrawable(R.drawable.baoming_hui), null, null);
			universityConsulting_sign.setClickable(false);
		} else {
			customTitleBarBackControl.setTitleBackTextViewText(entities.get(0).getUniversityName());
			// An empty logo or background path falls back to a local placeholder image; otherwise
			// the path is turned into a full URL and loaded asynchronously.
			if (!TextUtils.isEmpty(entities.get(0).getUniversityLOGO()))  {
                ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(entities.get(0).getUniversityLOGO(),context), universityDetails_IMG,
                        AppUtils.getImageLoaderOptions());
            }else {
                universityDetails_IMG.setImageResource(R.drawable.jz2);
            }
			if (!TextUtils.isEmpty(entities.get(0).getBackImage()))  {
                ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(entities.get(0).getBackImage(),context), universityDetails_back,
				AppUtils.getImageLoaderOptions());
           }else {
        	   universityDetails_back.setImageResource(R.drawable.jz2);
          }
			// A server flag of "1" means the school is already a favourite, so the label offers
			// removal and isShouCang becomes 0 for the next request; any other value does the
			// reverse.
			if ("1".equals(entities.get(0).getIsFavourite())) {
				mBtnTitleRight.setImageResource(R.drawable.sch);
				universityDetails_SC.setText("取消收藏");
				isShouCang = 0;
			} else {
				mBtnTitleRight.setImageResource(R.drawable.scb);
				universityDetails_SC.setText("加入收藏");
				isShouCang = 1;
			}
			universityDetails_universityName.setText(entities.get(0).getUniversityName());

			// Clearing first keeps a repeated bind from stacking duplicate tag views.
			universityDetails_tag1.removeAllViews();
			for (int i = 0; i < entities.get(0).getItemData().size(); i++) {
				TextView textView = (TextView)inflater.inflate(R.layout.tagtextview, null);
				LinearLayout.LayoutParams layoutParams_txt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Each tag has 10 px to its right and 40 px below it.
				layoutParams_txt.setMargins(0, 0, 10, 40);
				textView.setLayoutParams(layoutParams_txt);
				textView.setText(entities.get(0).getItemData().get(i).getTitle());
				universityDetails_tag1.addView(textView);
			}
			
			// The brochure button is usable whenever a school is loaded, whatever the consult flag
			// is.
			universityConsulting_map.setClickable(true);

			// With consulting open, the brochure and sign-up icons are active, the call icon is
			// active only when a phone number exists, and consulting stays grey until
			// selectTeacher finds at least one teacher.
			if ("1".equals(entities.get(0).getIsOpenConsult())) {
				Drawable drawable1 = getResources().getDrawable(R.drawable.constitution);
				Drawable drawable2 = getResources().getDrawable(R.drawable.dxzixun_hui);
				universityConsulting_consulting.setClickable(false);
				Drawable drawable3;
				if (TextUtils.isEmpty(entities.get(0).getTelephone())) {
					drawable3 = getResources().getDrawable(R.drawable.bohao_hui);
					universityConsulting_call.setClickable(false);
				} else {
					drawable3 = getResources().getDrawable(R.drawable.bohao);
					universityConsulting_call.setClickable(true);
				}
				Drawable drawable4 = getResources().getDrawable(R.drawable.baoming);
				// setCompoundDrawables draws with each drawable's current bounds, so every icon
				// gets bounds of its intrinsic minimum size first, as getThisDrawable also does.
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),drawable1.getMinimumHeight());
				drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),drawable2.getMinimumHeight());
				drawable3.setBounds(0, 0, drawable3.getMinimumWidth(),drawable3.getMinimumHeight());
				drawable4.setBounds(0, 0, drawable4.getMinimumWidth(),drawable4.getMinimumHeight());
				universityConsulting_map.setCompoundDrawables(null, drawable1, null, null);
				universityConsulting_consulting.setCompoundDrawables(null, drawable2, null, null);
				universityConsulting_call.setCompoundDrawables(null, drawable3, null, null);
				universityConsulting_sign.setCompoundDrawables(null, drawable4, null, null);
				universityConsulting_sign.setClickable(true);
                //获取该校老师列表
				selectTeacher();
			} else {
				// With consulting closed, only the brochure button stays active.
				universityConsulting_consulting.setCompoundDrawables(null,
						getThisDrawable(R.drawable.dxzixun_hui), null, null);
				universityConsulting_consulting.setClickable(false);

				universityConsulting_call.setCompoundDrawables(null,
						getThisDrawable(R.drawable.bohao_hui), null, null);
				universityConsulting_call.setClickable(false);
				universityConsulting_sign.setCompoundDrawables(null,
						getThisDrawable(R.drawable.baoming_hui), null, null);
				universityConsulting_sign.setClickable(false);
			}
		}
	}

	/**
	 * Builds the tab strip: one RadioButton per tagEntities entry inside a new horizontal
	 * RadioGroup, plus an indicator bar under the checked tab, and then fills the pager through
	 * iniVariable.
	 */
	private void initGroup() {
		titleLayout = (LinearLayout) findViewById(R.id.title_layout_UD);
		layout = (LinearLayout) findViewById(R.id.layout_UD);// 标签栏容器
		mImageView = (ImageView) findViewById(R.id.img_UD);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView_UD);
		mViewPager = (WrapContentHeightViewPager) findViewById(R.id.pager_UD);
		myRadioGroup = new RadioGroup(this);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		myRadioGroup.setLayoutParams(layoutParams);
		myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);// 标题栏水平显示
		layout.addView(myRadioGroup);
		for (int i = 0; i < tagEntities.size(); i++) {
			InformationTagEntity tagEntity = tagEntities.get(i);
			RadioButton radio = new RadioButton(this);
			radio.setButtonDrawable(android.R.color.transparent);// 去掉单选按钮的圆点
			// Each tab is a quarter of the usable width, e.g. (1080 - 40 padding) / 4 = 260 px, so
			// three tabs fill three quarters of the strip.
			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
					(metric.widthPixels - (mHorizontalScrollView
							.getPaddingLeft() + mHorizontalScrollView
							.getPaddingRight())) / 4,
					LinearLayout.LayoutParams.WRAP_CONTENT, 17);
			radio.setLayoutParams(layoutParams2);
			radio.setGravity(Gravity.CENTER);
			radio.setPadding(20, 10, 20, 10);
			radio.setId(_id + i);
			radio.setTextSize(15);// 设置标签文字大小
			radio.setText(tagEntity.getTitle() + "");
			if (i == 0) {
				radio.setTextColor((AppUtils.getViewColor(this)));
			} else {
				radio.setTextColor(Color.parseColor("#696969"));
			}
			radio.setTag(tagEntity);
			// The first tab is checked before the change listener is attached, so this initial
			// check neither animates the indicator nor moves the pager; the indicator starts one
			// tab wide and 4 px high.
			if (i == 0) {
				radio.setChecked(true);// 默认选中第一个标签
				int textWidth = (int) radio.getPaint().measureText(
						tagEntity.getTitle() + "");
				mImageView.setLayoutParams(new LinearLayout.LayoutParams(
						(metric.widthPixels - (mHorizontalScrollView
								.getPaddingLeft() + mHorizontalScrollView
								.getPaddingRight())) / 4,
								4));
				mImageView.setBackgroundColor((AppUtils.getViewColor(this)));
			}
			myRadioGroup.addView(radio);// 把标签添加到标题栏
		}
		// Pages are created here, after the buttons exist and while entities already holds the
		// reply.
		iniVariable();
		myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The page index is derived from the checked id, e.g. 1001 - 1000 = 1 for the
				// second tab.
				int radioButtonId = group.getCheckedRadioButtonId();
				pagePosition = radioButtonId - _id;

				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				// All tabs are reset to grey and then only the checked one gets the theme colour.
				for (int i = 0; i < group.getChildCount(); i++) {
					RadioButton rbOther = (RadioButton) group.getChildAt(i);
					rbOther.setTextColor(Color.parseColor("#696969"));

				}
				rb.setTextColor((AppUtils.getViewColor(UniversityDetailsActivity.this)));

				AnimationSet animationSet = new AnimationSet(true);
				// Translate offsets are relative to the indicator's unmoved layout position, so
				// the previous and new button left edges work directly as from and to values;
				// fillAfter keeps the bar at its destination.
				TranslateAnimation translateAnimation = new TranslateAnimation(
						mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);
				animationSet.addAnimation(translateAnimation);
				animationSet.setFillBefore(true);
				animationSet.setFillAfter(true);
				animationSet.setDuration(300);

				mImageView.startAnimation(animationSet);

				// For a swipe this is reached through onPageSelected's performClick and sets the
				// page the pager already shows.
				mViewPager
						.setCurrentItem(radioButtonId - _id);
				// Remembered as the starting point of the next slide.
				mCurrentCheckedRadioLeft = rb.getLeft();
				// Scrolls the strip so the checked tab sits an rdo2-dimension distance from the
				// left edge.
				mHorizontalScrollView.smoothScrollTo(
						(int) mCurrentCheckedRadioLeft
								- (int) getResources().getDimension(R.dimen.rdo2),
								0);

				// The indicator width follows the checked button's measured width.
				mImageView.setLayoutParams(new LinearLayout.LayoutParams(rb
						.getRight() - rb.getLeft(),
						4));
			}
		});
	}

	/**
	 * Starts or brings back the embedded activity registered under id and returns its window's
	 * decor view to use as a pager page.
	 */
	private View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}

	/**
	 * Builds one page per tab. Page 0 gets the intro text, pages 1 and 2 get web URLs formed from
	 * InitUrl plus "&" plus param together with type 1, and any further index would get only the
	 * id extra.
	 */
	private void iniVariable() {
		mViews = new ArrayList<View>();
		for (int i = 0; i < tagEntities.size(); i++) {
			Intent i6 = new Intent(this, UniversityDetailsItemActivity.class);
			i6.putExtra("id", i + "");
			if (i == 0) {
				i6.putExtra("string", entities.get(0).getUniversityIntro());
			} else if (i == 1) {
				i6.putExtra("string", AppUtils.InitUrl("/web/university/default.cshtml", this) + "&" + param);
				i6.putExtra("type", 1);
			} else if (i == 2) {
				i6.putExtra("string", AppUtils.InitUrl("/web/university/zhuanye.aspx", this) + "&" + param);
				i6.putExtra("type", 1);
			}
			// Ids "View0", "View1", "View2" keep each page a separate activity inside the manager.
			mViews.add(getView("View" + i, i6));
		}
		mViewPager.setAdapter(new MyPagerAdapter());
	}

	/**
	 * Serves the prebuilt views in mViews; instantiateItem adds a view to the pager and returns
	 * that same view as the key, which is why isViewFromObject compares by identity.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View v, int position, Object obj) {
			((ViewPager) v).removeView(mViews.get(position));
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount() {

			return mViews.size();
		}

		@Override
		public Object instantiateItem(View v, int position) {
			((ViewPager) v).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}

	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * After a swipe, clicking the tab with id _id + position checks it and runs the tab
		 * listener, keeping the strip and indicator in step with the pager.
		 */
		@Override
		public void onPageSelected(int position) {
			RadioButton rdo = (RadioButton) findViewById(_id + position);
			rdo.performClick();
		}
	}

	@Override
	public void onClick(final View v) {
        // Click handling runs only when the inherited click() check passes.
        if (super.click()) {
		LinearLayout lLayout = new LinearLayout(this);
		lLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lLayoutlayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lLayout.setLayoutParams(lLayoutlayoutParams);
		lLayout.setBackgroundColor(Color.WHITE);

		LinearLayout hLayout = new LinearLayout(this);
		hLayout.setOrientation(LinearLayout.HORIZONTAL);
		hLayout.setBackgroundColor(Color.WHITE);

		EditText etv = new EditText(this);
		LinearLayout.LayoutParams layoutParams_txt = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams_txt.setMargins(60, 40, 60, 40);
		etv.setLayoutParams(layoutParams_txt);
		etv.setHint("请输入联系人姓名");
		etv.setTextColor(Color.BLACK);
		etv.setGravity(Gravity.CENTER);
		etv.setBackgroundResource(R.drawable.bg_edittext2);
		etv.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		etv.setTextSize(15);
		lLayout.addView(etv);

		final EditText etv1 = new EditText(this);
		etv1.setLayoutParams(layoutParams_txt);
		etv1.setHint("请输入联系人号码");
		etv1.setInputType(InputType.TYPE_CLASS_NUMBER);
		etv1.setTextColor(Color.BLACK);
		etv1.setGravity(Gravity.CENTER);
		etv1.setBackgroundResource(R.drawable.bg_edittext2);
		etv1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		etv1.setTextSize(15);
		lLayout.addView(etv1);

        Intent intentcl = new Intent();
		switch (v.getId()) {
		case R.id.universityDetails_SC:// 收藏
			// Same behaviour as the title-bar favourite button.
			if (userCtr.isLogin()) {
				if (entities.size() >= 1) {
					doYuanXiaoShouCang();
				}
			} else {
				BaseGoActivity.getInstance().gotoLogin(UniversityDetailsActivity.this);
			}
			break;
		case R.id.universityDetails_LQ://录取情况
            // Admission results, enrollment plan and submission points open only when the school
            // has a non-empty name.
            if (entities.size()>0&&!"".equals(entities.get(0).getUniversityName())) {
            	intentcl.putExtra("universityID", entities.get(0).getUniversityID());
    			intentcl.putExtra("true", "0");
    	        intentcl.putExtra("type", "Univer");
    	        intentcl.putExtra("Name", entities.get(0).getUniversityName());
    			intentcl.setClass(this, UniversityLuquQingkuangActivity.class);
    			startActivity(intentcl);
            }

			break;
		case R.id.universityDetails_DB://对比查看
			if (entities.size() >= 1) {
				// The school to compare is handed over through static AppConfig fields rather than
				// intent extras.
				AppConfig.collegeonsOne = entities.get(0).getUniversityName();
				AppConfig.collegeonsCodeOne = entities.get(0).getUniversityID();
				intentcl.setClass(this, CollegesUniversitiesContrastActivity.class);
				startActivity(intentcl);
			}
			break;
		case R.id.universityDetails_ZS://招生计划
            if (entities.size()>0&&!"".equals(entities.get(0).getUniversityName())) {
            	// The enrollment plan gets the school id under "school", while the
            	// submission-point screen below gets the school name under the same key.
            	intentcl.putExtra("school", entities.get(0).getUniversityID());
    			intentcl.putExtra("true", "0");
    			intentcl.setClass(this, UniversityEnrollPlanActivity.class);
    			startActivity(intentcl);
            }

			break;
		case R.id.universityDetails_BSD://报送点
            if (entities.size()>0&&!"".equals(entities.get(0).getUniversityName())) {
            	intentcl.putExtra("school", entities.get(0).getUniversityName());
    			intentcl.putExtra("true", "0");
    			intentcl.setClass(this, BoshuopointDetailsActivity.class);
    			startActivity(intentcl);
            }
			

			break;
		case R.id.universityConsulting_map:// 招生章程
			if (entities.size() != 0) {
					// Opens the brochure address from the reply in a web screen with a fixed
					// title.
					AppUtils.intentTitleWebContent(context, entities.get(0).getBrochure(), "招生章程");
				}
			break;
		case R.id.universityConsulting_consulting:// 咨询
			// Consulting needs both an app login and a chat login. When only the app login exists
			// a toast reports it, and either way the user is routed through gotoActivity with code
			// "001".
			UserCtr userCtr = new UserCtr(context);
			if (userCtr.isLogin() && DemoHelper.getInstance().isLoggedIn()) {
				if (entities.size() > 0) {
					initAcademyConsult(entities.get(0));
				}
			} else {
				if (userCtr.isLogin()) {
					ToastMessage.getInstance().showToast(context, "登陆异常重新登陆");
				}
				BaseGoActivity.getInstance().gotoActivity("001", "", "", "", context);
			}
			break;
		case R.id.universityConsulting_call:
			// A confirm dialog comes first; OK starts ACTION_CALL, which dials the number directly
			// rather than opening the dialer.
			if (entities.size() > 0 && !"".equals(entities.get(0).getTelephone())) {
			customDialog = new CustomDialog(this, "", "确定直接拨打该号码?", "", "");
			customDialog.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {

				@Override
				public void onCustomDialogOKClick() {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ entities.get(0).getTelephone()));
					context.startActivity(intent);
					}

				@Override
				public void onCustomDialogCancelClick() {
				}
			});
			customDialog.show();
			}
			break;
		case R.id.universityConsulting_sign:
			// The sign-up dialog is prefilled with the logged-in user's mobile; OK posts it with
			// an empty contact name.
			final UserCtr signUserCtr = new UserCtr(context);
			if (entities.size() >= 1) {
				final BaoMingDialog dialogName = new BaoMingDialog(context,
						"立即报名",
						"欢迎报名"+ entities.get(0).getUniversityName()+ "!",
						"向该院校报名可以更方便更快捷，留下电话报名我校有专人联系您");
				dialogName.setEditString(signUserCtr.getBean().getMobile());
				dialogName.setOnDialogClickListener(new BaoMingDialog.OnDialogClickListener() {

					@Override
					public void onCustomDialogOKClick() {
						doUniversityEnter(dialogName.getEditString(), "");
					}

					@Override
					public void onCustomDialogCancelClick() {
						dialogName.dismiss();
					}
				});
				dialogName.show();
			}
			break;
		case R.id.university_more://大学详细的全部信息
			// The full-detail screen receives the same param string.
			Intent intent = new Intent();
			intent.setClass(this, UniversityDetailsMoreActivity.class);
			intent.putExtra("param", param);
			startActivity(intent);
			break;
		}
        }
	}

	/**
	 * Loads a drawable and sets its bounds to its minimum size so setCompoundDrawables can draw
	 * it.
	 */
	private Drawable getThisDrawable(int drawableId) {
		Drawable drawable = getResources().getDrawable(drawableId);
     	drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		return drawable;
	}


	/**
	 * 院校咨询
	 */
	private void initAcademyConsult(UniversityDetailsEntity entity) {
		// Blocks consulting until the teacher reply has arrived. Flags are joined with a trailing
		// comma, e.g. teachers t1 and t2 give "t1,t2,", and that string is checked against the
		// current chat user and for emptiness.
		if ((emGroup ==null)){
			ToastMessage.getInstance().showToast(context, "稍等...");
		}else {
                //从环信获取该校群
                group = EMGroupManager.getInstance().getGroup(emGroup.getGroupID());
                String  flags="";
                for (int i=0;i<members.size();i++){
					flags += members.get(i).getFlag()+",";
                }
                LogUtils.logDebug(flags);
                if (flags.contains(EMChatManager.getInstance().getCurrentUser())){
                	ToastMessage.getInstance().showToast(context, "您是该院老师，不能咨询");
				} else if (flags.equals("")) {
					ToastMessage.getInstance().showToast(context, "该校暂时不能咨询");
				}else {
					DemoHelper.getInstance().addConversationU(flags);
					// With no group a new one is created, a group owned by someone else also leads
					// to a new group, and a group owned by the current user is renamed if needed,
					// saved locally and opened.
					if (group == null) {//群未创建
						creationEMGroup(entity, flags);
					} else {
						if (!group.getOwner().equals(EMChatManager.getInstance().getCurrentUser())){ //群存在但我不是群主
							LogUtils.logDebug("我不是群主，又不是该院老师");
							creationEMGroup(entity, flags);//再次创建群，
						} else {
							if(!group.getGroupName().equals(entity.getUniversityName())){//群名字不是该大学的名字
								LogUtils.logDebug("修改群名");
								group.setGroupName(entity.getUniversityName());// 更新群名
								EMGroupManager.getInstance().createOrUpdateLocalGroup(group);// 保存到本地群信息
								goAccess(group, flags, entity.getUniversityID());
							}else {
								goAccess(group, flags, entity.getUniversityID());
							}
						}

					}
				}
		}

	}


	/**院校报名
	 */
	private void doUniversityEnter(final String mobile,final String linkMan) {
		// The loading dialog is closed in both the success and the network-error listener.
		final Dialog dialog = Util.createLoadingDialog(context,"请稍后",true, 0);
		dialog.show();
		String strUrl = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(
				com.android.volley.Request.Method.POST, strUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						LogUtils.logDebug("院校报名=" + arg0);
						Gson gson = new Gson();
						DefaultJson json = gson.fromJson(arg0, DefaultJson.class);
						AppUtils.showToastMessage(context, json.getMessage());
						try {
							if (!json.isSuccess()) {
								handleJsonCode(json);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						ToastMessage.getInstance().showToast(context,
								getResources().getString(R.string.network_error_toast));
						dialog.dismiss();
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {

				Map<String, String> map = AppUtils.getDefaultParams(context);
				map.put("action", DO_UniversityEnter);
				// universityID is added only when a school is loaded; mobile and linkMan are
				// always sent.
				if (entities.size()>0){
					map.put("universityID", entities.get(0).getUniversityID());
				}
                map.put("mobile", mobile);
				map.put("linkMan", linkMan);
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag(DO_UniversityEnter);
		MyApplication.getHttpQueues().cancelAll(DO_UniversityEnter);
		MyApplication.getHttpQueues().add(stringRequest);
	}
	
	/**
	 * 获取该校老师列表
	 */
	private void selectTeacher() {
		String strUrl = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(
				com.android.volley.Request.Method.POST, strUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						LogUtils.logDebug("获取该大学教师详细=" + arg0);
						Gson gson = new Gson();
						emGroup = gson.fromJson(arg0, EMGroupTeacher.class);
						if (emGroup.isSuccess() ) {
							members.clear();
							members.addAll(emGroup.getData());
							if (members.size()>0){
								universityConsulting_consulting.setCompoundDrawables(
										null, getThisDrawable(R.drawable.dxzixun), null, null);
								universityConsulting_consulting.setClickable(true);
							}
						} else {
							handleJsonCode2(emGroup);
						}
						AppUtils.showToastMessage(context, emGroup.getMessage());
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						ToastMessage.getInstance().showToast(
								context,
								getResources().getString(
										R.string.network_error_toast));

					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map = AppUtils.getDefaultParams(context);
				map.put("action", "getGroupAndTeachersFlag");
				AppUtils.addParams(map, param);
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag("getAccountList");
		MyApplication.getHttpQueues().cancelAll("doRegister");
		MyApplication.getHttpQueues().add(stringRequest);
	}
	
	/**
	 * 保存群环信id
	 */
	private void saveGroupID(final String groupID) {
		// The new id is written into emGroup before the request, so later consult attempts find
		// this group even if the server call fails; network errors produce no message.
		emGroup.setGroupID(groupID);
		String strUrl = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(
				com.android.volley.Request.Method.POST, strUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						LogUtils.logDebug("保存群ID详细=" + arg0);
						Gson gson = new Gson();
						DefaultJson json = gson.fromJson(arg0, DefaultJson.class);
						if (!json.isSuccess()) {
							handleJsonCode2(json);
						}
						AppUtils.showToastMessage(context, json.getMessage());
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map = AppUtils.getDefaultParams(context);
				map.put("action", "doEditUniversityConsultGroupID");
				map.put("groupID", groupID);
				AppUtils.addParams(map, param);
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag("getAccountList");
		MyApplication.getHttpQueues().cancelAll("doRegister");
		MyApplication.getHttpQueues().add(stringRequest);
	}
	
	/**
	 * 跳转到咨询
	 * 
	 * @param em
	 * @param flags
	 * @param universityid
	 *            院校id
	 */
	private void goAccess(EMGroup em, String flags, String universityid) {
		Intent intent = new Intent();
		intent.setClass(this, ChatActivity.class);
		// 院校ID
		AppConfig.UNIVERSITY_ID = universityid;
		// CHATTYPE_GROUP and the group id open a group conversation. flags passes along the teacher
		// list.
		intent.putExtra("chatType", AppConfig.CHATTYPE_GROUP);
		intent.putExtra("userId", em.getGroupId());
		intent.putExtra("flags", flags );
		startActivity(intent);
	}
	
	/**
	 * 创建环信群并且保存返回的id
	 * @param entity
	 * @param flags 
	 */
	private void creationEMGroup(final UniversityDetailsEntity entity, String flags) {
		final Dialog dialog = Util.createLoadingDialog(context,"请稍候...", true, 0);
		dialog.show();
		EMGroup em;
		try {
			// The member array puts the creator first and then every teacher, e.g. two teachers
			// give a size of 3.
			String[] members1 = new String[emGroup.getData().size()+1];
            members1[0] = EMChatManager.getInstance().getCurrentUser();// 将创建群的人加入群
            int i=1;
            for (EMGroupTeacher.TeacherFlag t : emGroup.getData()) {
            	members1[i] = t.getFlag();
            	i++;
			}
			// Creates a public group named after the school with its logo URL. On success the id
			// is saved to the server and the chat opens; an EaseMobException is only printed, and
			// finally closes the dialog either way.
			em = EMGroupManager.getInstance().createPublicGroup(entity.getUniversityName(),
					AppUtils.InitUrlNoParm(entity.getUniversityLOGO(),context), members1, false, 200); // 群成员上限200
            saveGroupID(em.getGroupId());
            goAccess(em, flags, entity.getUniversityID());

		} catch (final EaseMobException e) {
			e.printStackTrace();
			return;
		}finally{
			dialog.dismiss();
		}
	}
	
	/**
	 * 院校收藏
	 */
	private void doYuanXiaoShouCang() {
		// Posts the favourite toggle with param and favoriteType = isShouCang.
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(
				com.android.volley.Request.Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("收藏或取消学校=" + response);
							Gson gson = new Gson();
							ExamNewsJson json = gson.fromJson(response,
									ExamNewsJson.class);
							AppUtils.showToastMessage(UniversityDetailsActivity.this,
									json.getMessage());
							if (json.isSuccess()) {
								// After success the label, icon and flag flip only when the label
								// and isShouCang agree, so add switches to the remove state and
								// remove switches back.
								if ("加入收藏"
										.equals(universityDetails_SC.getText())
										&& (isShouCang == 1)) {
									universityDetails_SC.setText("取消收藏");
									mBtnTitleRight.setImageResource(R.drawable.sch);
									isShouCang = 0;
								} else if ("取消收藏".equals(universityDetails_SC
										.getText()) && (isShouCang == 0)) {
									universityDetails_SC.setText("加入收藏");
									mBtnTitleRight
											.setImageResource(R.drawable.scb);
									isShouCang = 1;
								}
                                // Set on every successful toggle, whichever direction was taken.
                                AppConfig.isPopUpClick = true;
								} else {
								handleJsonCode(json);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastMessage.getInstance().showToast(
								UniversityDetailsActivity.this,
								getResources().getString(
										R.string.network_error_toast));
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils
						.getDefaultParams(UniversityDetailsActivity.this);
				map.put("action", DO_YuanXiaoShouCang);
				AppUtils.addParams(map, param);
				map.put("favoriteType", isShouCang + "");
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag(DO_YuanXiaoShouCang);
		MyApplication.getHttpQueues().cancelAll(DO_YuanXiaoShouCang);
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * Fixed tab list in the order intro, admission, majors; the indices must match the 0, 1 and 2
	 * branches in iniVariable. It runs once per onCreate through initView.
	 */
	private void data() {
		InformationTagEntity tagEntity1 = new InformationTagEntity();
		tagEntity1.setTitle("简介");
		InformationTagEntity tagEntity2 = new InformationTagEntity();
		tagEntity2.setTitle("录取");
		InformationTagEntity tagEntity3 = new InformationTagEntity();
		tagEntity3.setTitle("专业");
		tagEntities.add(0, tagEntity1);
		tagEntities.add(1, tagEntity2);
		tagEntities.add(2, tagEntity3);
	}
}
