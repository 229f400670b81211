/*
 * Shows one product's details and lets the user order it or read its comments. When the page first
 * resumes, or resumes after AppConfig.isPopUpClick was set, it posts a getProductDetail request
 * carrying the Intent's "string" parameter. The Gson-parsed reply refills the product and comment
 * lists, which bindData shows on screen, and builds the image carousel. The buy buttons and the
 * more-comments link read the first product in the list, so they do nothing until a reply has
 * arrived. Links tapped inside the HTML description are sent to the dialer, the SMS app or an
 * external viewer, or load in the same web view.
 */
package com.ralteto.flygaokao.score;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.bean.ExamAdBean;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.my.view.AutoViewLinearlayout;
import com.ralteto.flygaokao.score.entity.CommentEntity;
import com.ralteto.flygaokao.view.ToastMessage;
import com.ralteto.flygaokao.view.TransparentTitleBarBackControl;
import com.ralteto.flygaokao.webview.CustomAlertDialog;
import com.ralteto.flygaokao.webview.CustomWebView;
import com.ralteto.flygaokao.webview.SystemDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as both the click listener for its own views and the title bar's back listener.
 */
public class GoodsDetailsCMBCActivity extends SecondActivity implements View.OnClickListener,
		TransparentTitleBarBackControl.OnTitleBarBackListenClick {
	private Context context;
	
	// 自定义标题控件
	private TransparentTitleBarBackControl customTitleBarBackControl;

	private LinearLayout linearLayout;
	/**
	 * Filled in init; its widthPixels sets the carousel width.
	 */
	private DisplayMetrics metric;// 屏幕尺寸
	private AutoViewLinearlayout autoViewLinearlayout;

	private TextView goods_name;
	private TextView goods_jifen1;
	private TextView goods_jiage;
	
	private TextView goods_jiage_old;

	private ImageView goods_xihuan;
	private TextView goods_xihuan_num;
	private TextView goods_xihuan2;	
	
	private LinearLayout pinglun_have;
	private LinearLayout pinglun_no;
	private ImageView goods_yonghuIMG;// 用户图像
	private TextView goods_yonghuName;
	private TextView goods_yonghuLX;
	private TextView goods_yonghuPL;
	
	private LinearLayout go_buy_layout0;
	private LinearLayout go_buy_layout1;
	
	private LinearLayout goods_payM;
	private LinearLayout goods_payP;
	private TextView goods_PL_more;

	private TextView go_buyForP;
	private TextView go_buy;// 购买
	private TextView go_buy_more;

	private CustomWebView goodsDetails_webView;

	private List<ExamAdBean> adBeans = new ArrayList<ExamAdBean>();

	private List<ExamAdBean> listDataAD = new ArrayList<ExamAdBean>();// 轮播图

	// 请求参数，由启动本页面的 Intent 传入
	private String param = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.goodsdetails_layout);
		super.onCreate(savedInstanceState);
		context = this;
		// The launching Intent must carry extras with a "string" entry, because getExtras()
		// returns null when there are none.
		param = getIntent().getExtras().getString("string");
		init();		
	}

	// 是否首次加载
	private boolean isFirst = true;

	@Override
	protected void onResume() {
		super.onResume();

		StatService.onPageStart(this, "商品介绍");

		if (isFirst) {
			dialogCount = 1;
			startLoading();
			getProductDetail();
			isFirst = false;
		} else {
			// 是否点击弹框
			if (AppConfig.isPopUpClick) {
				AppConfig.isPopUpClick = false;
				dialogCount = 1;
				startLoading();
				getProductDetail();
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "商品介绍");
	}

	private void init() {
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		customTitleBarBackControl = (TransparentTitleBarBackControl) findViewById(R.id.goodsDetails_titleBar);
		customTitleBarBackControl.setTitleBackTextViewText("");
		customTitleBarBackControl.setOnTitleBarBackListenClick(this);

		linearLayout = (LinearLayout) findViewById(R.id.goodsDetails_viewPagerLayout);

		goods_name = (TextView) findViewById(R.id.goods_name);

		goods_payM = (LinearLayout) findViewById(R.id.goods_payM);
		goods_payP = (LinearLayout) findViewById(R.id.goods_payP);
		goods_jifen1 = (TextView) findViewById(R.id.goods_jifen1);
		goods_jiage = (TextView) findViewById(R.id.goods_jiage);
		goods_jiage_old=(TextView)findViewById(R.id.goods_jiage_old);

		goods_xihuan = (ImageView) findViewById(R.id.goods_xihuan);
		goods_xihuan.setOnClickListener(this);
		// The favourite icon and count stay hidden, and bindData never shows them.
		goods_xihuan.setVisibility(View.GONE);
		goods_xihuan_num = (TextView) findViewById(R.id.goods_xihuan_num);
		goods_xihuan_num.setVisibility(View.GONE);
		goods_xihuan2 = (TextView) findViewById(R.id.goods_xihuan2);
		
		pinglun_have = (LinearLayout) findViewById(R.id.pinglun_have);
		pinglun_no = (LinearLayout) findViewById(R.id.pinglun_no);

		goods_yonghuIMG = (ImageView) findViewById(R.id.goods_yonghuIMG);
		goods_yonghuName = (TextView) findViewById(R.id.goods_yonghuName);
		goods_yonghuPL = (TextView) findViewById(R.id.goods_yonghuPL);
		goods_yonghuLX = (TextView) findViewById(R.id.goods_yonghuLX);
		
		goods_PL_more = (TextView) findViewById(R.id.goods_PL_more);
		goods_PL_more.setOnClickListener(this);
		
		go_buy_layout0 = (LinearLayout) findViewById(R.id.go_buy_layout0);
		go_buy_layout1= (LinearLayout) findViewById(R.id.go_buy_layout1);
		
		go_buyForP = (TextView) findViewById(R.id.go_buyForP);
		go_buyForP.setOnClickListener(this);
		go_buyForP.setBackgroundColor(AppUtils.getViewColor(context));

		go_buy = (TextView) findViewById(R.id.go_buy);
		go_buy.setBackgroundColor(AppUtils.getViewColor(context));
		go_buy.setOnClickListener(this);

		go_buy_more = (TextView) findViewById(R.id.go_buy_more);
		go_buy_more.setOnClickListener(this);
		go_buy_more.setVisibility(View.GONE);

		goodsDetails_webView = (CustomWebView) findViewById(R.id.goodsDetails_webView);
		
		// Every URL returns true, so this client decides how each link is handled and the WebView
		// never loads one on its own.
		goodsDetails_webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				//点击拨打电话
				if(url.startsWith("tel:")){
					
					// Strips all but digits and '+', e.g. "tel:010-8888 6666" gives "01088886666".
					String regEx="[^0-9+]";   
					Pattern p = Pattern.compile(regEx);   
			
					Matcher m = p.matcher(url);
					String phone=m.replaceAll("").trim();
					phoneCallTask(phone);					
				}
				else if(url.startsWith("sms:")||url.startsWith("smsto:")){
					// Opens the messaging app with the link's recipient and a preset prompt as the
					// message body.
					Uri uri = Uri.parse(url);           
					Intent intent = new Intent(Intent.ACTION_SENDTO, uri);           
					intent.putExtra("sms_body", "请输入您要发送的信息");           
					startActivity(intent); 
				}else if(url.endsWith(".apk")){
					// An .apk link is handed to whichever app handles ACTION_VIEW for it, not
					// loaded in the page.
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}else{
					// Any other link replaces the description in this same web view.
					view.loadUrl(url);
				}
				return true;
			}
			
		    @Override
		    public void onPageFinished(WebView view, String url) {
		    	super.onPageFinished(view, url);		    	
		    }
		});
		
		
	}
	
	/**
	 * Only asks the user to confirm; the call is placed only when the positive button reaches
	 * DialogInterfaceListener.onClickYes.
	 */
	private void phoneCallTask(String phone) {
		Bundle bundle = new Bundle();
		bundle.putString("title", "您确定要拨打吗?");
		bundle.putString("message", phone);
		bundle.putString("positivebuttontext", "确定");
		bundle.putString("negativebutton", "取消");
		SystemDialog.getInstance().showSystemDialog(context, bundle, new DialogInterfaceListener(phone) , false, true);	
	}
	
	
	/**
	 * Holds the number taken from the tel: link until the dialog is answered; cancelling does
	 * nothing.
	 */
	private class DialogInterfaceListener implements CustomAlertDialog.MyDialogInterface {

		String phone;
		
		public DialogInterfaceListener(String phone) {
			this.phone=phone;
		}
		@Override
		public void onClickYes() {
			callPhone(phone);
		}
		
		@Override
		public void onClickCancel() {
		}
		
	}


	
	/**
	 * ACTION_CALL dials straight away without opening the dialer, which on Android needs the
	 * CALL_PHONE permission.
	 */
	public void callPhone(String phone) {    
		 
        // 用intent启动拨打电话    
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));    
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);    
                
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_buyForP:
		case R.id.go_buy:
			
			// Both buy buttons do nothing before a successful reply has filled entities; they pass
			// the first product on.
			if(entities.size()>=1){
				Intent intent = new Intent();
				intent.setClass(this, GoodsDetailsChooseActivity.class);
				intent.putExtra("entity", entities.get(0));
				// 积分兑换 orders points (2), 立即购买 the CMBC order (3).
				intent.putExtra("int", v.getId() == R.id.go_buyForP ? 2 : 3);
				intent.putExtra("isCMBC", 1);
				startActivity(intent);
			}
			
			break;
					
		case R.id.goods_PL_more:
			// 更多的评论
			if(entities.size()>=1){
				new UserCtr(context);				
						// Builds a relative web path from the first product's ID, e.g. ID 57 gives
						// "/web/productComment/default.cshtml?productID=57".
						gotoActivity("100","更多评论","/web/productComment/default.cshtml?productID="+entities.get(0).getItemID(),"");
			}
			
			break;
		}
	}

	/**
	 * The same string is sent as the "action" parameter and used as the Volley tag for cancelling.
	 */
	private final String GET_ProductDetail = "getProductDetail";

	/**
	 * Posts to the app URL. The parameters are built only when Volley calls getParams: the app
	 * defaults first, then the action, then whatever AppUtils.addParams takes from param.
	 */
	private void getProductDetail() {
		
		
		String strURL = AppUtils.getURL(context);

		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				strURL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					LogUtils.logDebug("获取商品详细=" + response);
					
					Gson gson = new Gson();
					ExamNewsJson json = gson.fromJson(response,
							ExamNewsJson.class);
					// The server's message is shown as a toast whether or not the request
					// succeeded.
					AppUtils.showToastMessage(context, json.getMessage());

					if (json.isSuccess()) {
						// Clearing and then adding replaces the earlier reply's data instead of
						// adding to it.
						entities.clear();
						entities.addAll(json.getData());
						
						commentEntityentities.clear();
						commentEntityentities.addAll(json.getCommentData());						
						// bindData runs before the carousel is rebuilt, so the text fields fill in
						// even if the carousel step throws later.
						bindData();
						
						
						listDataAD.clear();
						listDataAD.addAll(json.getAdData());
						
						// With no ad images, the product's own image becomes the only slide; with
						// no product either, the carousel is empty.
						if (listDataAD.size()<1){
							if (entities.size()>0){
								ExamAdBean adBean= new ExamAdBean();
								adBean.setAdImage(entities.get(0).getImage());
								listDataAD.add(adBean);
							}
						}
						
						// The carousel view is made once and then given the new list on each
						// reload; removeAllViews keeps it from being added to the container twice.
						if (autoViewLinearlayout == null) {
							autoViewLinearlayout = new AutoViewLinearlayout(
									context, metric.widthPixels,
									GoodsDetailsCMBCActivity.this, listDataAD);
						} else {
							autoViewLinearlayout.initialize(listDataAD);
						}
						// 轮播图尺寸比例
						autoViewLinearlayout.setViewSize(1.03f);

						linearLayout.removeAllViews();
						linearLayout.addView(autoViewLinearlayout);

						

					} else {
						handleJsonCode(json);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				finishLoading(true);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network failure the lists keep their earlier contents and only a toast is
				// shown.
				String strError = getResources().getString(
						R.string.network_error_toast);
				ToastMessage.getInstance().showToast(context, strError);
				finishLoading(true);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(context);
				
				map.put("action", GET_ProductDetail);				
				AppUtils.addParams(map, param);
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag(GET_ProductDetail);
		// Cancelling by tag before adding means a reload drops any detail request still pending,
		// so only the newest reply is handled.
		MyApplication.getHttpQueues().cancelAll(GET_ProductDetail);
		MyApplication.getHttpQueues().add(stringRequest);

	}
	
	/**
	 * Only the first product and the first comment are ever shown; further items are kept but not
	 * used.
	 */
	private List<InformationEntity> entities = new ArrayList<InformationEntity>();
	private List<CommentEntity> commentEntityentities = new ArrayList<CommentEntity>();

	// 绑定数据
	private void bindData() {
		if (entities.size() >= 1) {
			InformationEntity entity = entities.get(0);
			goods_name.setText(entity.getTitle());
			// Type "0" or empty shows the money-price panel and buy bar 0, and "1" shows the
			// points panel and bar 1. Any other type leaves both as they were.
			if("0".equals(entity.getType())||"".equals(entity.getType())){
				goods_payM.setVisibility(View.VISIBLE);
				goods_payP.setVisibility(View.GONE);
				
				go_buy_layout0.setVisibility(View.VISIBLE);
				go_buy_layout1.setVisibility(View.GONE);
			}else if("1".equals(entity.getType())){
				goods_payM.setVisibility(View.GONE);
				goods_payP.setVisibility(View.VISIBLE);
				
				go_buy_layout0.setVisibility(View.GONE);
				go_buy_layout1.setVisibility(View.VISIBLE);
			}
			
			goods_jiage.setText("￥"+entity.getPrice());
			// The old display price is drawn struck through, next to the current price.
			goods_jiage_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			goods_jiage_old.setText("￥"+entity.getDisplayPrice());
			goods_jifen1.setText(entity.getPoint() + "积分");
			goods_xihuan_num.setText(entities.get(0).getFavouriteCount());
			
			// An empty comment list shows the no-comments panel, and the comment count is then not
			// updated.
			if (commentEntityentities.size()<1){
				pinglun_have.setVisibility(View.GONE);
				pinglun_no.setVisibility(View.VISIBLE);
			}else{
				pinglun_have.setVisibility(View.VISIBLE);
				pinglun_no.setVisibility(View.GONE);
				
				//用户图片初始化
				String url = commentEntityentities.get(0).getPortrait();
				// An empty portrait URL falls back to the bundled jz3 image; a non-empty one is
				// resolved by AppUtils.InitUrlNoParm before loading.
				if (!TextUtils.isEmpty(url)) {

					ImageLoader.getInstance().displayImage(
							AppUtils.InitUrlNoParm(url, context), goods_yonghuIMG,
							AppUtils.getImageLoaderOptions());
				} else {
					goods_yonghuIMG.setImageResource(R.drawable.jz3);
				}
				goods_yonghuName.setText(commentEntityentities.get(0).getNickName());
				goods_yonghuPL.setText(commentEntityentities.get(0).getTitle());
				goods_yonghuLX.setText(commentEntityentities.get(0).getDate());
				
				goods_xihuan2.setText("评论:"+commentEntityentities.get(0).getCommentCount());
			}
			
			// 加载商品描述 HTML
			goodsDetails_webView.loadDataWithBaseURL("", entity
					.getDescription(), "text/html", "UTF-8","");
			
		}

	}
	
}
