/*
 * Shows one product's detail page and handles its favourite and purchase actions. onCreate reads
 * the request parameters from the "string" extra, init binds the views and installs a WebView
 * client that catches tel, sms and apk links, and onResume sends getProductDetail on the first
 * resume or whenever AppConfig.isPopUpClick is set. A successful reply fills entities and
 * commentEntityentities, and bindData and the ad slider read only the first element of each. The
 * buy buttons do nothing until a load has succeeded, and until then the favourite request sends
 * empty ids.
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
import android.widget.ImageButton;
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
import com.ralteto.flygaokao.view.NoRepeatClickListener;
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
 * 商品详细信息页
 *
 */
public class GoodsDetailsActivity extends SecondActivity implements View.OnClickListener,TransparentTitleBarBackControl.OnTitleBarBackListenClick{
	private Context context;
	private TransparentTitleBarBackControl customTitleBarBackControl;

	private AutoViewLinearlayout autoViewLinearlayout;
	private LinearLayout linearLayout;

	private DisplayMetrics metric;

	private List<ExamAdBean> adBeans = new ArrayList<ExamAdBean>();
	/**
	 * This list is rebuilt on every successful detail reply and handed to the slider, so it is
	 * never empty while a product is loaded.
	 */
	private List<ExamAdBean> listDataAD = new ArrayList<ExamAdBean>();//广告信息列表 首页广告

	private ImageButton mBtnTitleRight;
	private TextView goods_name;//商品名称
	private LinearLayout goods_payM;//价格图标
	private LinearLayout goods_payP;//礼金图标
	private TextView goods_jiage;//商品价格
	private TextView goods_jiage_old;//商品原来的价格
	private TextView goods_jifen1;//商品积分
	private ImageView goods_xihuan;//喜欢
	private TextView goods_xihuan_num;//喜欢数目
	private TextView goods_xihuan2;//评论数
	private LinearLayout pinglun_have;//有评论
	private LinearLayout pinglun_no;//没有评论
	private ImageView goods_yonghuIMG;//图像
	private TextView goods_yonghuName;//用户名称
	private TextView goods_yonghuPL;//评论内容
	private TextView goods_yonghuLX;//评论时间
	private TextView goods_PL_more;//更多评论
	private LinearLayout go_buy_layout0;//布局1
	private LinearLayout go_buy_layout1;//布局2

	private TextView go_buy_more;//更多分类
	private CustomWebView goodsDetails_webView;

	private TextView go_buyForP;//礼金购买

	private TextView go_buy;//普通购买

	/**
	 * isFirst makes the first onResume load the detail. Later resumes reload only when the shared
	 * popup flag is set.
	 */
	private boolean isFirst = true;
	private final String GET_ProductDetail = "getProductDetail";
	/**
	 * Holds the raw parameter string from the launching Intent. getProductDetail merges it into
	 * the POST fields through AppUtils.addParams.
	 */
	private String param = "";//传递参数

	private List<InformationEntity> entities = new ArrayList<InformationEntity>();
	private List<CommentEntity> commentEntityentities = new ArrayList<CommentEntity>();
	/**
	 * The activity must be started with an extras bundle, since getExtras() is dereferenced
	 * directly; a launch without extras throws here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.goodsdetails_layout);
		super.onCreate(savedInstanceState);
		context = this;
		param = this.getIntent().getExtras().getString("string");
		init();
	}

	/**
	 * The reload branch clears AppConfig.isPopUpClick before requesting, so a single set of the
	 * flag causes exactly one reload.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "商品介绍");
		if (isFirst) {
			dialogCount = 1;
			startLoading();
			getProductDetail();
			isFirst = false;
		}else if (AppConfig.isPopUpClick) {
			AppConfig.isPopUpClick = false;
			dialogCount = 1;
			startLoading();
			getProductDetail();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "商品介绍");
	}

	/**
	 * Sets up the views only. No data is bound here; that waits for getProductDetail's reply to
	 * call bindData.
	 */
	private void init() {
		//屏幕高宽度
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		customTitleBarBackControl = (TransparentTitleBarBackControl) findViewById(R.id.goodsDetails_titleBar);
		customTitleBarBackControl.setTitleBackTextViewText("");
		customTitleBarBackControl.setOnTitleBarBackListenClick(this);
		//添加购物车
		mBtnTitleRight = (ImageButton) getLayoutInflater().inflate(R.layout.right_img_btn, null);
		mBtnTitleRight.setImageResource(R.drawable.gouwuche);
		// NoRepeatClickListener wraps the cart button so that repeated taps go through its
		// noRepeatClick method.
		mBtnTitleRight.setOnClickListener(new NoRepeatClickListener() {
			@Override
			public void noRepeatClick(View v) {
				Intent mIntent = new Intent();
				//购物车
				mIntent.setClass(context, ShoppingCartActivity.class);
				GoodsDetailsActivity.this.startActivity(mIntent);
			}
		});
		customTitleBarBackControl.addRightGroupView(mBtnTitleRight);
		linearLayout = (LinearLayout) findViewById(R.id.goodsDetails_viewPagerLayout);
		//商品名称
		goods_name = (TextView)findViewById(R.id.goods_name);
		//商品价格图标
		goods_payM = (LinearLayout)findViewById(R.id.goods_payM);
		//商品礼金图标
		goods_payP = (LinearLayout)findViewById(R.id.goods_payP);
		//商品积分
		goods_jifen1 = (TextView)findViewById(R.id.goods_jifen1);
		//商品价格
		goods_jiage = (TextView)findViewById(R.id.goods_jiage);
		//原价格
		goods_jiage_old = (TextView)findViewById(R.id.goods_jiage_old);
		//喜欢
		goods_xihuan = (ImageView)findViewById(R.id.goods_xihuan);
		goods_xihuan.setOnClickListener(this);
		//喜欢数目
		goods_xihuan_num = (TextView)findViewById(R.id.goods_xihuan_num);
		//评论数
		goods_xihuan2 = (TextView)findViewById(R.id.goods_xihuan2);
		//有评论
		pinglun_have = (LinearLayout)findViewById(R.id.pinglun_have);
		//没有评论
		pinglun_no = (LinearLayout)findViewById(R.id.pinglun_no);
		//评论图像
		goods_yonghuIMG = (ImageView)findViewById(R.id.goods_yonghuIMG);
		//评论用户
		goods_yonghuName = (TextView)findViewById(R.id.goods_yonghuName);
		//评论内容
		goods_yonghuPL = (TextView)findViewById(R.id.goods_yonghuPL);
		//评论联系 时间
		goods_yonghuLX = (TextView)findViewById(R.id.goods_yonghuLX);
		//更多评论
		goods_PL_more = (TextView)findViewById(R.id.goods_PL_more);
		goods_PL_more.setOnClickListener(this);
		go_buy_layout0 = (LinearLayout)findViewById(R.id.go_buy_layout0);
		go_buy_layout1 = (LinearLayout)findViewById(R.id.go_buy_layout1);
		//礼金购buy
		go_buyForP = (TextView)findViewById(R.id.go_buyForP);
		go_buyForP.setOnClickListener(this);
		go_buyForP.setBackgroundColor(AppUtils.getViewColor(context));
		//普通购物buy
		go_buy = (TextView)findViewById(R.id.go_buy);
		go_buy.setBackgroundColor(AppUtils.getViewColor(context));
		go_buy.setOnClickListener(this);
		//跟多购物
		go_buy_more = (TextView)findViewById(R.id.go_buy_more);
		go_buy_more.setOnClickListener(this);
		goodsDetails_webView = (CustomWebView) findViewById(R.id.goodsDetails_webView);
		// The client decides how each link tapped in the description HTML is handled instead of
		// letting the WebView follow it by default.
		goodsDetails_webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 判断拨号
				if (url.startsWith("tel:")) {
					String regEx = "[^0-9+]";
					Pattern p = Pattern.compile(regEx);
					Matcher m = p.matcher(url);
					// Every character but digits and '+' is stripped. For example,
					// "tel:400-123-4567" becomes "4001234567".
					phoneCallTask(m.replaceAll("").trim());
				} else if (url.startsWith("sms:") || url.startsWith("smsto:")) {
					// For sms and smsto links, the whole URL becomes the SENDTO target and the
					// message composer opens with a preset body text.
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
					intent.putExtra("sms_body", "请输入您要发送的信息");
					startActivity(intent);
				} else if (url.endsWith(".apk")) {
					Uri uri = Uri.parse(url);
					Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(viewIntent);
				} else {
					// Any other link is loaded in this same WebView, so the user never leaves the
					// activity.
					view.loadUrl(url);
				}
				// Returning true for every URL tells the WebView that the link has been handled,
				// so it does not load the URL again itself.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// 加载完成
			}
		});
	}
	/**
	 * Asks for confirmation before dialing. The cleaned number is both the dialog message and the
	 * number stored in the listener that callPhone gets on yes.
	 */
	private void phoneCallTask(final String phone){
		Bundle bundle = new Bundle();
		bundle.putString("title", "您确定要拨打吗?");
		bundle.putString("message", phone);
		bundle.putString("positivebuttontext", "确定");
		bundle.putString("negativebutton", "取消");
		SystemDialog.getInstance().showSystemDialog(context, bundle, new DialogInterfaceListener(phone), false, true);
	}
	
	
	/**
	 * Keeps the number so that onClickYes can dial it. Cancel only closes the dialog.
	 */
	private class DialogInterfaceListener implements CustomAlertDialog.MyDialogInterface{
	    String phone;
        public DialogInterfaceListener(String phone) {
            this.phone = phone;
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
	 * ACTION_CALL dials at once without the dialer screen, which Android allows only if the app
	 * holds the CALL_PHONE permission.
	 */
	public void callPhone(final String phone) {
		final Intent intent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + phone));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	// 1 = 未收藏（点击后收藏），0 = 已收藏（点击后取消）
	private int isShouCang = 1;
	/**
	 * Both the favourite request's action value and its Volley tag, so cancelAll below drops any
	 * earlier favourite request still in the queue.
	 */
	private final String DO_AccountFavorite = "doAccountFavorite";
	private void DO_AccountFavorite(){
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				strURL, new com.android.volley.Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					LogUtils.logDebug("收藏或取消="+response);
					Gson gson = new Gson();
					ExamNewsJson json = gson.fromJson(response,ExamNewsJson.class);
					AppUtils.showToastMessage(context, json.getMessage());
					if(json.isSuccess()){
						// The reply confirms the toggle just requested. With isShouCang 1 the icon
						// turns to favourited and a count of "5" becomes "6"; with 0 it goes back
						// and "5" becomes "4". The icon and state change before parseInt runs, so
						// a count that is not an integer leaves the new state but skips the count
						// text and the flag.
						if(isShouCang == 1){
							goods_xihuan.setImageResource(R.drawable.sch);
							isShouCang = 0;
							favouriteCount = Integer.parseInt(favouriteCount)+1+"";
							goods_xihuan_num.setText(favouriteCount);
						}else if(isShouCang == 0){
							goods_xihuan.setImageResource(R.drawable.spgz42);
							isShouCang = 1;
							favouriteCount = Integer.parseInt(favouriteCount)-1+"";
							goods_xihuan_num.setText(favouriteCount);
						}
						// Setting the shared flag makes the next onResume that checks it fetch the
						// detail again, so the server's count replaces the local one.
						AppConfig.isPopUpClick = true;
					}else {
						handleJsonCode(json);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastMessage.getInstance().showToast(context, getResources().getString(R.string.network_error_toast));
			}
		}) {
			@Override
			protected Map<String,String> getParams(){
				Map<String, String> map = AppUtils.getDefaultParams(context);
				map.put("action",DO_AccountFavorite);
				// If no product has loaded yet, the request still goes out, with an empty objectID
				// and title.
				if(entities.size()<1){
					map.put("objectID","");
					map.put("type","JingXuan");
					map.put("title","");
				}else {
					map.put("objectID",entities.get(0).getItemID());
					map.put("type","JingXuan");
					map.put("title",entities.get(0).getTitle());
				}
				// The current state is sent as is: 1 asks the server to add the favourite and 0
				// asks it to remove it.
				map.put("favoriteType",isShouCang+"");
				AppUtils.printUrlWithParams(map,context);
				return map;
			}
		};
		stringRequest.setTag(DO_AccountFavorite);
		MyApplication.getHttpQueues().cancelAll(DO_AccountFavorite);
		MyApplication.getHttpQueues().add(stringRequest);
	}
	@Override
	public void onClick(View v) {
		// Every action below except the favourite toggle needs at least one loaded entity and
		// quietly does nothing otherwise.
		switch (v.getId()) {
			case R.id.goods_xihuan:
				DO_AccountFavorite();
				break;
			case R.id.goods_PL_more:
				if(entities.size()>=1){
					new UserCtr(context);
					// Opens the comment list through gotoActivity with code "100", a title, and a
					// relative path built from the first entity's item id.
					gotoActivity("100","更多评论","/web/productComment/default.cshtml?productID="+entities.get(0).getItemID(),"");
				}
				//更多评论 productID
				break;
			case R.id.go_buy_more:
				//更多分类
				if(entities.size()>=1){
					Intent intent = new Intent();
					intent.setClass(this,GoodsDetailsChooseActivity.class);
					intent.putExtra("entity",entities.get(0));
					intent.putExtra("int",0);//0 更多分类
					startActivity(intent);
				}
				break;
			case R.id.go_buy:
				//普通购买
				if(entities.size()>=1){
					Intent intent = new Intent();
					intent.setClass(this,GoodsDetailsChooseActivity.class);
					intent.putExtra("entity",entities.get(0));
					intent.putExtra("int",1);//1 普通购物
					startActivity(intent);
				}
				break;
			case R.id.go_buyForP:
				//礼金购买
				if(entities.size()>=1){
					Intent intent = new Intent();
					intent.setClass(this,GoodsDetailsChooseActivity.class);
					intent.putExtra("entity",entities.get(0));
					intent.putExtra("int",2);//2 礼金购物
					startActivity(intent);
				}
				break;
		}
	}


	/**
	 * Posts the detail request through the shared Volley queue. The reply replaces the cached
	 * lists, rebinds the views and rebuilds the image slider.
	 */
	private void getProductDetail(){
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				strURL, new com.android.volley.Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					LogUtils.logDebug("获取商品详细="+response);
					Gson gson = new Gson();
					ExamNewsJson json = gson.fromJson(response,ExamNewsJson.class);
					AppUtils.showToastMessage(context, json.getMessage());
					if(json.isSuccess()){
						// The lists are cleared before refilling, so a reload replaces the old
						// product and comments instead of adding to them.
						entities.clear();
						entities.addAll(json.getData());
						commentEntityentities.clear();
						commentEntityentities.addAll(json.getCommentData());
						bindData();
						//AD广告
						listDataAD.clear();
						listDataAD.addAll(json.getAdData());
						// When the server sends no ads but a product exists, the product image
						// becomes the only slide, so the slider still shows something.
						if (listDataAD.size() < 1 && entities.size()>0) {
							ExamAdBean adBean = new ExamAdBean();
							adBean.setAdImage(entities.get(0).getImage());
							listDataAD.add(adBean);
						}
						// The slider is built once with the screen width and reused afterwards,
						// taking only the new list on reloads.
						if (autoViewLinearlayout == null) {
							autoViewLinearlayout = new AutoViewLinearlayout(context, metric.widthPixels,
									GoodsDetailsActivity.this, listDataAD);
						} else {
							autoViewLinearlayout.initialize(listDataAD);
						}
						autoViewLinearlayout.setViewSize(1.03f);
						// The container is emptied first, so the slider is never added twice on
						// reloads.
						linearLayout.removeAllViews();
						linearLayout.addView(autoViewLinearlayout);
					}else {
						handleJsonCode(json);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The loading indicator is finished on success, on a failed reply and on a parse
				// error, because the catch ends before this call.
				finishLoading(true);
			}
		}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				String strError = getResources().getString(R.string.network_error_toast);
				ToastMessage.getInstance().showToast(context, strError);
				finishLoading(true);
			}
		}) {
			@Override
			protected Map<String,String> getParams(){
				Map<String, String> map = AppUtils.getDefaultParams(context);
				map.put("action",GET_ProductDetail);
				//填入参数
				AppUtils.addParams(map, param);
				// The action and the extra parameters are set before printing, so the log shows
				// the exact fields that are posted.
				AppUtils.printUrlWithParams(map,context);
				return map;
			}
		};
		// The tag together with cancelAll keeps at most one queued detail request, so a quick
		// second resume drops the earlier one.
		stringRequest.setTag(GET_ProductDetail);
		MyApplication.getHttpQueues().cancelAll(GET_ProductDetail);
		MyApplication.getHttpQueues().add(stringRequest);
	}
	/**
	 * Kept as the server's string and changed only by the favourite toggle, which parses it, adds
	 * or subtracts one and writes it back.
	 */
	private String favouriteCount = "";//喜欢的商品数量
	/**
	 * Reads only the first entity and the first comment. If entities is empty, nothing is changed.
	 */
	private void bindData(){
		if(entities.size()>=1){
			InformationEntity informationEntity = entities.get(0);
			goods_name.setText(informationEntity.getTitle());
			// Type "0" or "" shows the money price and the normal buy bar, and "1" shows the
			// gift-money price and bar. Any other value leaves the visibility as it was.
			if(!"0".equals(informationEntity.getType()) && !"".equals(informationEntity.getType())){
				if("1".equals(informationEntity.getType())){
					goods_payM.setVisibility(View.GONE);
					goods_payP.setVisibility(View.VISIBLE);
					go_buy_layout0.setVisibility(View.GONE);
					go_buy_layout1.setVisibility(View.VISIBLE);
				}
			}else {
				goods_payM.setVisibility(View.VISIBLE);
				goods_payP.setVisibility(View.GONE);
				go_buy_layout0.setVisibility(View.VISIBLE);
				go_buy_layout1.setVisibility(View.GONE);
			}
			// Both prices and the points are shown as received, with only a currency sign or a
			// suffix added; no number formatting happens here.
			goods_jiage.setText("￥"+informationEntity.getPrice());
			//， goods_jiage_old 一道横线
			goods_jiage_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			goods_jiage_old.setText("￥"+informationEntity.getDisplayPrice());
			goods_jifen1.setText(informationEntity.getPoint()+"积分");
			// Sets the local state from the server: "1" means favourited (isShouCang 0), and
			// anything else means not favourited (1).
			if("1".equals(informationEntity.getIsFavourite())){
				goods_xihuan.setImageResource(R.drawable.sch);
				isShouCang = 0;
			}else{
				goods_xihuan.setImageResource(R.drawable.spgz42);
				isShouCang = 1;
			}
			goods_xihuan_num.setText(entities.get(0).getFavouriteCount());
			favouriteCount = entities.get(0).getFavouriteCount();
			// Only the first comment is previewed; the total shown comes from that comment's
			// commentCount field.
			if(commentEntityentities.size()<1){
				pinglun_have.setVisibility(View.GONE);
				pinglun_no.setVisibility(View.VISIBLE);
			}else {
				pinglun_have.setVisibility(View.VISIBLE);
				pinglun_no.setVisibility(View.GONE);
				// A blank portrait URL shows the jz3 placeholder. Otherwise the URL goes through
				// AppUtils.InitUrlNoParm before ImageLoader loads it.
				String url = commentEntityentities.get(0).getPortrait();
				if (!TextUtils.isEmpty(url))
					ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(url, context),
							goods_yonghuIMG, AppUtils.getImageLoaderOptions());
				else
					goods_yonghuIMG.setImageResource(R.drawable.jz3);
				goods_yonghuName.setText(commentEntityentities.get(0).getNickName());
				goods_yonghuPL.setText(commentEntityentities.get(0).getTitle());
				goods_yonghuLX.setText(commentEntityentities.get(0).getDate());
				goods_xihuan2.setText("评论:"+commentEntityentities.get(0).getCommentCount());
			}
			// The description is shown as an HTML string with an empty base URL, and links inside
			// it go through the WebViewClient set in init.
			goodsDetails_webView.loadDataWithBaseURL("",informationEntity.getDescription(), "text/html", "UTF-8" , "");
		}
	}
}
