/*
 * Shows a confirmation screen for goods groups passed in the intent, lets the user pick a delivery
 * address and a payment way, and creates the order on the server. onCreate reads the goods list
 * and a mode int, then initView builds the views and an expandable-list adapter over that same
 * list. Each onResume reloads account info, reloads the address list on first show or when
 * AppConfig.isPopUpClick is set, and recomputes the total from prices, counts and coupon
 * discounts. The confirm button sends a multi-product or single-product order request through
 * Volley, and the reply routes to the screen for the chosen payment way; the wallet way instead
 * checks the saved balance and opens YuEPayActivity.
 */
package com.ralteto.flygaokao.score;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Request.Method;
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
import com.ralteto.flygaokao.alipay.PayDemoActivity;
import com.ralteto.flygaokao.bean.UserBean;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.json.ChooseAddressJson;
import com.ralteto.flygaokao.json.LoginJson;
import com.ralteto.flygaokao.json.PayJson;
import com.ralteto.flygaokao.score.adapter.OrderExpandableAdapter;
import com.ralteto.flygaokao.score.entity.AddressEntity;
import com.ralteto.flygaokao.score.entity.GoodsGroupEntity;
import com.ralteto.flygaokao.view.MyExpandableListView;
import com.ralteto.flygaokao.view.TitleBarSimplify;
import com.ralteto.flygaokao.view.ToastMessage;
import com.ralteto.flygaokao.webview.CmbcPayActivity;
import com.ralteto.flygaokao.wxapi.WeiXinPay;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品订单页面
 */
public class OrderConfirmationActivity extends SecondActivity implements View.OnClickListener{

	private TitleBarSimplify titleBar;
	private LinearLayout order_dingdanhao_layout;
	private LinearLayout order_shouhuo_layout;
	private LinearLayout order_shouhuo_no;
	private LinearLayout order_cmbc;
	private TextView order_dingdanhao;
	private TextView order_shouhuoren;
	private TextView order_dianhua;
	private TextView order_dizhi;
	private TextView order_zongshu;
	private TextView order_queren;
	private RadioButton order_alipay_check;
	private RadioButton order_weixin_check;
	private RadioButton order_qianbao_check;
	private RadioButton order_cmbc_check;
	private LinearLayout order_alipay;
	private LinearLayout order_weixin;
	private LinearLayout order_qianbao;
	private MyExpandableListView order_list;
	private TextView order_qianbao_txt;
	
	/**
	 * Goods groups shown and ordered; onCreate replaces this empty list with the one from the
	 * intent, and the adapter, prices and order JSON all read the replaced list.
	 */
	private List<GoodsGroupEntity> entities=new ArrayList<GoodsGroupEntity>();
	/**
	 * Addresses from the last successful getAddressList reply; only the first entry is ever shown
	 * or sent with an order.
	 */
	private List<AddressEntity> addressEntities=new ArrayList<AddressEntity>();
	
	private OrderExpandableAdapter adapter;
	
	private FrameLayout mainLayout;
	private Dialog laodDialog;
	private Context context;
	
	/**
	 * These action names are also used as Volley request tags, so a new request of one action
	 * cancels any still-queued request with the same name.
	 */
	private final String DO_CreateProductOrder = "doCreateProductOrder";
	private final String DO_CreateSingleProductOrder = "doCreateSingleProductOrder";// 创建
	private final String GET_AddressList = "getAddressList";
	
	/**
	 * Total to pay, rebuilt on every non-finishing onResume; the wallet branch compares it with
	 * the balance and passes it formatted to YuEPayActivity.
	 */
	private double payCount=0;
	DecimalFormat df ;
	
	UserCtr userCtr;
	UserBean userBean;
	
	/**
	 * Selected payment way: 1 goes to PayDemoActivity, 2 to WeiXinPay, 3 to YuEPayActivity, 5 to
	 * CmbcPayActivity; it is also sent as the payWay parameter.
	 */
	private int checkId=1;
	/**
	 * Lets the first onResume load addresses unconditionally; later resumes reload them only when
	 * AppConfig.isPopUpClick is true.
	 */
	private boolean isFirst=true;
	/**
	 * Order mode from the "int" extra: 0 sends doCreateProductOrder, 1 sends
	 * doCreateSingleProductOrder, and the default 999 or any other value makes the confirm button
	 * do nothing.
	 */
	private int type=999;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_title);
		super.onCreate(savedInstanceState);
		userCtr = new UserCtr(this);
		// getExtras is read without a null check, so this screen must be started with both the
		// "entity" list and the "int" extra.
		Bundle bundle=getIntent().getExtras();
		entities=(List<GoodsGroupEntity>) bundle.getSerializable("entity");
		type=bundle.getInt("int", 999);
		context=this;
		df = new DecimalFormat("######0.00");
		// Must run after entities is assigned, because the adapter is built over that list
		// reference and would otherwise show the discarded empty list.
		initView();
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "商品订单");
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "商品订单");
		// Payment screens opened from here may leave one of these static flags set; on return the
		// flag is reset and this screen closes instead of reloading.
		if (AppConfig.qianbaoPaySuccess) {
			AppConfig.qianbaoPaySuccess=false;
			finish();
		}else if (AppConfig.isWeiXinPay) {
			AppConfig.isWeiXinPay=false;
			finish();
		}else {
			if (isFirst) {
				dialogCount=1;
				startLoading();
				getAddressList();
				isFirst=false;
			}else {
				if (AppConfig.isPopUpClick) {
					dialogCount=1;
					startLoading();
					getAddressList();
					AppConfig.isPopUpClick=false;
				}
			}
			// Account info is refetched on every resume, so the wallet check in onClick sees the
			// balance saved by userCtr after the latest reply.
			getJsonDataFromServer();
			//计算价格
			payCount=0;
			for (int i = 0; i < entities.size(); i++) {
				double shopCount=0;
				for (int z = 0; z < entities.get(i).getItemData().size(); z++) {
					// price, count and jianMoney are strings that must parse as numbers, or
					// parseDouble throws here.
					double shopPriceIos=Double.parseDouble(entities.get(i).getItemData().get(z).getPrice());
					shopCount=shopCount+Double.parseDouble(entities.get(i).getItemData().get(z).getCount())*shopPriceIos;
				}
				shopCount=shopCount-Double.parseDouble(entities.get(i).getJianMoney());//店铺商品总价-优惠金额
				if (shopCount<0) {
					shopCount=0;
				}
				payCount=payCount+shopCount;
			}
			// The pattern ######0.00 keeps at least one integer digit and exactly two decimals, so
			// 23 shows as "23.00" and 0.5 as "0.50"; DecimalFormat rounds HALF_EVEN by default.
			order_zongshu.setText("合计：￥"+df.format(payCount));
			order_qianbao_txt.setText("余额大于"+df.format(payCount)+"元才能使用");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 888 is handled, whatever the request code; the picked coupon's ID and
		// amount go onto every group whose itemID equals the returned shopId.
		if (resultCode==888) {
			String shopId=data.getStringExtra("shopId");
			String juanId=data.getStringExtra("juanId");
			String money=data.getStringExtra("money");
			for (int i = 0; i < entities.size(); i++) {
				if (entities.get(i).getItemID().equals(shopId)) {
					entities.get(i).setCouponID(juanId);
					entities.get(i).setJianMoney(money);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * The order layout is inflated and added into the title bar from activity_title, so all its
	 * child views are looked up in the inflated view, not the activity.
	 */
	private void initView() {
		LinearLayout view=(LinearLayout) View.inflate(this, R.layout.orderconfirmation_layout, null);
		
		titleBar=(TitleBarSimplify) findViewById(R.id.titleBer);
		titleBar.setTitleBackTextViewText("订单确认");
		titleBar.setOnTitleBarBackListenClick(this);
		titleBar.setTitleBackTextViewLeftVisible(true);
		titleBar.addView(view);
		
		order_dingdanhao_layout=(LinearLayout) view.findViewById(R.id.order_dingdanhao_layout);
		
		order_shouhuo_layout=(LinearLayout) view.findViewById(R.id.order_shouhuo_layout);
		order_shouhuo_layout.setOnClickListener(this);
		order_shouhuo_no=(LinearLayout) view.findViewById(R.id.order_shouhuo_no);
		order_shouhuo_no.setOnClickListener(this);
		
		order_cmbc=(LinearLayout) view.findViewById(R.id.order_cmbc);
		order_cmbc.setOnClickListener(this);
		
		order_dingdanhao=(TextView) view.findViewById(R.id.order_dingdanhao);
		order_shouhuoren=(TextView) view.findViewById(R.id.order_shouhuoren);
		order_dianhua=(TextView) view.findViewById(R.id.order_dianhua);
		order_dizhi=(TextView) view.findViewById(R.id.order_dizhi);
		order_zongshu=(TextView) view.findViewById(R.id.order_zongshu);
		order_queren=(TextView) view.findViewById(R.id.order_queren);
		order_qianbao_txt=(TextView) view.findViewById(R.id.order_qianbao_txt);
		// The confirm button takes its background from AppUtils.getViewColor.
		order_queren.setBackgroundColor(AppUtils.getViewColor(context));
		order_queren.setOnClickListener(this);
		
		order_alipay_check=(RadioButton) view.findViewById(R.id.order_alipay_check);
		order_alipay_check.setOnClickListener(this);
		order_weixin_check=(RadioButton) view.findViewById(R.id.order_weixin_check);
		order_weixin_check.setOnClickListener(this);
		order_qianbao_check=(RadioButton) view.findViewById(R.id.order_qianbao_check);
		order_qianbao_check.setOnClickListener(this);
		order_cmbc_check=(RadioButton) view.findViewById(R.id.order_cmbc_check);
		order_cmbc_check.setOnClickListener(this);
		
		order_alipay=(LinearLayout) view.findViewById(R.id.order_alipay);
		order_alipay.setOnClickListener(this);
		order_weixin=(LinearLayout) view.findViewById(R.id.order_weixin);
		order_weixin.setOnClickListener(this);
		order_qianbao=(LinearLayout) view.findViewById(R.id.order_qianbao);
		order_qianbao.setOnClickListener(this);
		
		order_list=(MyExpandableListView) view.findViewById(R.id.order_list);
		
		adapter = new OrderExpandableAdapter(context,entities,order_list);
		// Tapping a shop's coupon entry opens SellerCouponContentActivity with that shop ID and
		// price; its result comes back through onActivityResult under result code 888.
		adapter.setOnClick(new OrderExpandableAdapter.OnClickIntent() {
			
			@Override
			public void getJuan(String shopID, double price) {
				Intent intent=new Intent();
				intent.setClass(context, SellerCouponContentActivity.class);
				intent.putExtra("string", shopID);
				intent.putExtra("double", price);
				startActivityForResult(intent, 999);
			}
		});
		order_list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 绑定地址
	 */
	private void bindAddress() {
		// With an empty list the three text views keep whatever they showed before.
		if (addressEntities.size()>=1) {
			AddressEntity entity=addressEntities.get(0);
			order_shouhuoren.setText("收货人："+entity.getName());
			order_dianhua.setText(entity.getMobile());
			order_dizhi.setText(entity.getAddress());
		}
	}
	
	/**
	 * Loads the saved delivery addresses and toggles between the address row and the no-address
	 * row; it also ends the loading started before the call.
	 */
	public void getAddressList(){
		String url= AppUtils.getURL(context);
		StringRequest request = new StringRequest(Method.POST,url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					LogUtils.logDebug("获取收货地址列表="+response);
					Gson gson=new Gson();
					ChooseAddressJson json=gson.fromJson(response, ChooseAddressJson.class);
					// On a failed reply the old list is kept, so addresses loaded earlier still
					// show below.
					if (json.isSuccess()) {
						addressEntities.clear();
						addressEntities.addAll(json.getData());
					}else {
						handleJsonCode2(json);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (addressEntities.size()>0) {
					bindAddress();
					order_shouhuo_layout.setVisibility(View.VISIBLE);
					order_shouhuo_no.setVisibility(View.GONE);
				}else {
					order_shouhuo_layout.setVisibility(View.GONE);
					order_shouhuo_no.setVisibility(View.VISIBLE);
				}
				hideLoading();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastMessage
						.getInstance()
						.showToast(OrderConfirmationActivity.this,
								getResources().getString(R.string.network_error_toast));
				// On a network error the last loaded addresses, if any, stay on screen.
				if (addressEntities.size()>0) {
					bindAddress();
					order_shouhuo_layout.setVisibility(View.VISIBLE);
					order_shouhuo_no.setVisibility(View.GONE);
				}else {
					order_shouhuo_layout.setVisibility(View.GONE);
					order_shouhuo_no.setVisibility(View.VISIBLE);
				}
				hideLoading();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils
						.getDefaultParams(OrderConfirmationActivity.this);
				map.put("action", GET_AddressList);
				AppUtils.printUrlWithParams(map, OrderConfirmationActivity.this);
				return map;
			}
		};
		// cancelAll runs before add, so it drops only an earlier pending address request and never
		// the one just built.
		request.setTag(GET_AddressList);
		MyApplication.getHttpQueues().cancelAll(GET_AddressList);
		MyApplication.getHttpQueues().add(request);
	}

	/**
	 * 创建单个商品支付订单
	 */
	private void doCreateSingleProductOrder(final String json,final int payWay) {
		String url= AppUtils.getURL(context);
		StringRequest request = new StringRequest(Method.POST,url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					LogUtils.logDebug("创建单个商品订单="+response);
					Gson gson=new Gson();
					PayJson payJson=gson.fromJson(response, PayJson.class);
					// The server message is toasted before the success check, so it shows on both
					// outcomes.
					AppUtils.showToastMessage(context, payJson.getMessage());
					if (payJson.isSuccess()) {
						if (payJson.getData().size()>0) {
							// The trade number of the first data record is kept in
							// AppConfig.OrderID for later payment screens; a success reply with
							// empty data does nothing beyond the toast.
							AppConfig.OrderID=payJson.getData().get(0).getOutTradeNo();
							if (payWay==1) {//支付宝支付
								Intent intent=new Intent();
								intent.putExtra("commodityName", payJson.getData().get(0).getTitle());
								intent.putExtra("commodityBewrite", payJson.getData().get(0).getTitle());
								intent.putExtra("commodityMoney", payJson.getData().get(0).getMoney());
								intent.putExtra("outTradeNo", payJson.getData().get(0).getOutTradeNo());
								intent.setClass(context, PayDemoActivity.class);
								startActivity(intent);
								finish();
							}else if (payWay==2) {//微信支付
								// The WeChat branch stays on this screen; on return, onResume
								// closes it if AppConfig.isWeiXinPay is set.
								if (AppUtils.isWXAppInstalledAndSupported()) {
									WeiXinPay.getInstance().payForWX(context, payJson.getPrepayid(), payJson.getNoncestr(), payJson.getTimestamp(), payJson.getSign());
								} else {
									ToastMessage
											.getInstance()
											.showToast(OrderConfirmationActivity.this,
													getResources().getString(R.string.isisClientValid));
								}
							}else if (payWay == 5){//招行支付
								Intent intent = new Intent(OrderConfirmationActivity.this,
										CmbcPayActivity.class);
								intent.putExtra("titleName", "招行支付");
								intent.putExtra("url", payJson.getCmbcRequestUrl());
								startActivity(intent);
								finish();
							}
						}
					}else {
						handleJsonCode(payJson);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after both success and failure, including a swallowed parse error, so the
				// loading started in onClick always ends.
				finishLoading(true);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				String strError = getResources().getString(R.string.network_error_toast);
				ToastMessage.getInstance().showToast(context, strError);
				finishLoading(true);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// Volley calls getParams when it builds the body, so addressEntities and checkId
				// are read then, not when this method was called.
				Map<String, String> map = AppUtils
						.getDefaultParams(OrderConfirmationActivity.this);
				map.put("action", DO_CreateSingleProductOrder);
				map.put("json", json);
				// The first address adds its own parameters; without any address an empty
				// addressID is sent.
				if (addressEntities.size()>0) {
					AppUtils.addParams(map, addressEntities.get(0).getParem());
				}else {
					map.put("addressID", "");
				}
				map.put("payWay", checkId+"");
				AppUtils.printUrlWithParams(map, OrderConfirmationActivity.this);
				return map;
			}
		};
		request.setTag(DO_CreateSingleProductOrder);
		MyApplication.getHttpQueues().cancelAll(DO_CreateSingleProductOrder);
		MyApplication.getHttpQueues().add(request);
	}
	
	/**
	 * 创建多个商品支付订单
	 */
	private void doCreateProductOrder(final String json,final int payWay) {
		String url= AppUtils.getURL(context);
		StringRequest request = new StringRequest(Method.POST,url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					LogUtils.logDebug("创建购物车商品订单="+response);
					Gson gson=new Gson();
					PayJson payJson=gson.fromJson(response, PayJson.class);
					AppUtils.showToastMessage(context, payJson.getMessage());
					if (payJson.isSuccess()) {
						if (payJson.getData().size()>0) {
							AppConfig.OrderID=payJson.getData().get(0).getOutTradeNo();
							if (payWay==1) {//支付宝支付
								Intent intent=new Intent();
								intent.putExtra("commodityName", payJson.getData().get(0).getTitle());
								intent.putExtra("commodityBewrite", payJson.getData().get(0).getTitle());
								intent.putExtra("commodityMoney", payJson.getData().get(0).getMoney());
								intent.putExtra("outTradeNo", payJson.getData().get(0).getOutTradeNo());
								intent.setClass(context, PayDemoActivity.class);
								startActivity(intent);
								finish();
							}else if (payWay==2) {//微信支付
								WeiXinPay.getInstance().payForWX(context, payJson.getPrepayid(), payJson.getNoncestr(), payJson.getTimestamp(), payJson.getSign());
							}else if (payWay == 5){//招行支付
								Intent intent = new Intent(OrderConfirmationActivity.this,
										CmbcPayActivity.class);
								intent.putExtra("titleName", "招行支付");
								intent.putExtra("url", payJson.getCmbcRequestUrl());
								startActivity(intent);
								finish();
							}
							// Set for every payment way once data arrives, so the next onResume
							// reloads the address list.
							AppConfig.isPopUpClick=true;
						}
					}else {
						handleJsonCode(payJson);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				finishLoading(true);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				String strError = getResources().getString(R.string.network_error_toast);
				ToastMessage.getInstance().showToast(context, strError);
				finishLoading(true);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils
						.getDefaultParams(OrderConfirmationActivity.this);
				map.put("action", DO_CreateProductOrder);
				map.put("json", json);
				if (addressEntities.size()>0) {
					AppUtils.addParams(map, addressEntities.get(0).getParem());
				}else {
					map.put("addressID", "");
				}
				map.put("payWay", checkId+"");
				AppUtils.printUrlWithParams(map, OrderConfirmationActivity.this);
				return map;
			}
		};
		request.setTag(DO_CreateProductOrder);
		MyApplication.getHttpQueues().cancelAll(DO_CreateProductOrder);
		MyApplication.getHttpQueues().add(request);
	}
	
	/**
	 * 获取账户信息
	 */
	private void getJsonDataFromServer() {
		String url= AppUtils.getURL(context);
		StringRequest request = new StringRequest(Method.POST,url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("home--response=" + response);
							Gson gson = new Gson();
							LoginJson json = gson.fromJson(response, LoginJson.class);
							// The reply's own message is shown before the success check, so it
							// appears on failure too.
							json.showToastMessage(context);
							if (json.isSuccess()) {
								userBean=json.getData().get(0);
								// The wallet branch in onClick reads the balance from
								// userCtr.getBean(), which depends on this save, not from the
								// userBean field.
								userCtr.save(response);
							}else {
								handleJsonCode(json);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastMessage
								.getInstance()
								.showToast(
										OrderConfirmationActivity.this,
										getResources()
												.getString(
														R.string.network_error_toast));
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils
						.getDefaultParams(OrderConfirmationActivity.this);
				map.put("action", "getAccountInfo");
				AppUtils.printUrlWithParams(map, OrderConfirmationActivity.this);
				return map;
			}
		};
		request.setTag("getAccountInfo");
		MyApplication.getHttpQueues().cancelAll("getAccountInfo");
		MyApplication.getHttpQueues().add(request);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both address rows open DeliveryAddressActivity; a change made there only shows after the
		// next address reload in onResume.
		case R.id.order_shouhuo_layout:
			Intent intent1=new Intent();
			intent1.setClass(this, DeliveryAddressActivity.class);
			startActivity(intent1);
			break;
		case R.id.order_shouhuo_no:
			Intent intent12=new Intent();
			intent12.setClass(this, DeliveryAddressActivity.class);
			startActivity(intent12);
			break;
		case R.id.order_alipay:
			order_alipay_check.setChecked(true);
			order_weixin_check.setChecked(false);
			order_qianbao_check.setChecked(false);
			order_cmbc_check.setChecked(false);
			checkId=1;
			break;
		case R.id.order_alipay_check:
			order_alipay_check.setChecked(true);
			order_weixin_check.setChecked(false);
			order_qianbao_check.setChecked(false);
			order_cmbc_check.setChecked(false);
			checkId=1;
			break;
		case R.id.order_weixin:
			order_alipay_check.setChecked(false);
			order_weixin_check.setChecked(true);
			order_qianbao_check.setChecked(false);
			order_cmbc_check.setChecked(false);
			checkId=2;
			break;
		case R.id.order_weixin_check:
			order_alipay_check.setChecked(false);
			order_weixin_check.setChecked(true);
			order_qianbao_check.setChecked(false);
			order_cmbc_check.setChecked(false);
			checkId=2;
			break;
		case R.id.order_cmbc:
			order_cmbc_check.setChecked(true);
			order_alipay_check.setChecked(false);
			order_weixin_check.setChecked(false);
			order_qianbao_check.setChecked(false);
			checkId=5;
			break;
		case R.id.order_cmbc_check:
			order_qianbao_check.setChecked(false);
			order_alipay_check.setChecked(false);
			order_weixin_check.setChecked(false);
			order_cmbc_check.setChecked(true);
			checkId=5;
			break;
		case R.id.order_qianbao:
			order_alipay_check.setChecked(false);
			order_weixin_check.setChecked(false);
			order_qianbao_check.setChecked(true);
			order_cmbc_check.setChecked(false);
			checkId=3;
			break;
		case R.id.order_qianbao_check:
			order_alipay_check.setChecked(false);
			order_weixin_check.setChecked(false);
			order_qianbao_check.setChecked(true);
			order_cmbc_check.setChecked(false);
			checkId=3;
			break;
		case R.id.order_queren:
			// For ways 1 and 2 an empty goods list does nothing; way 5 sends the request without
			// that check.
			if (type==0) {
				if (checkId==1) {//支付宝
					if (entities.size()>0) {
						dialogCount=1;
						startLoading();
						String goods=new Gson().toJson(entities);
						doCreateProductOrder(goods, 1);
					}
				}else if (checkId==2) {//微信
					if (entities.size()>0) {
						dialogCount=1;
						startLoading();
						String goods=new Gson().toJson(entities);
						doCreateProductOrder(goods, 2);
					}
				}else if (checkId==3) {//钱包
					// The saved balance string must parse as a number; the comparison is strict,
					// so a balance of 23.00 against payCount 23 passes and opens YuEPayActivity.
					if (Double.parseDouble(userCtr.getBean().getAccountBalance())<payCount) {
						ToastMessage.getInstance().showToast(context, "钱包余额不足");
					}else {
						Intent intent =new Intent();
						intent.setClass(context, YuEPayActivity.class);
						intent.putExtra("type", type);
						// The total goes over formatted, e.g. "23.00", together with the balance,
						// the first address ID or an empty one, and the goods list as JSON.
						intent.putExtra("dingdan", ""+df.format(payCount));
						intent.putExtra("qianbao", userCtr.getBean().getAccountBalance());
						intent.putExtra("addressID", addressEntities.size()>0 ? addressEntities.get(0).getItemID() : "");
						intent.putExtra("json", new Gson().toJson(entities));
						startActivity(intent);
					}
				}else if (checkId==5) {//招行
					dialogCount=1;
					startLoading();
					String goods=new Gson().toJson(entities);
					doCreateProductOrder(goods, 5);
				}
			}else if (type==1) {
				if (checkId==1) {//支付宝
					if (entities.size()>0) {
						dialogCount=1;
						startLoading();
						String goods=new Gson().toJson(entities);
						doCreateSingleProductOrder(goods,1);
					}
				}else if (checkId==2) {//微信
					if (entities.size()>0) {
						dialogCount=1;
						startLoading();
						String goods=new Gson().toJson(entities);
						doCreateSingleProductOrder(goods, 2);
					}
				}else if (checkId==3) {//钱包
					if (Double.parseDouble(userCtr.getBean().getAccountBalance())<payCount) {
						ToastMessage.getInstance().showToast(context, "钱包余额不足");
					}else {
						Intent intent =new Intent();
						intent.setClass(context, YuEPayActivity.class);
						intent.putExtra("type", type);
						intent.putExtra("dingdan", ""+df.format(payCount));
						intent.putExtra("qianbao", userCtr.getBean().getAccountBalance());
						intent.putExtra("addressID", addressEntities.size()>0 ? addressEntities.get(0).getItemID() : "");
						intent.putExtra("json", new Gson().toJson(entities));
						startActivity(intent);
					}
				}else if (checkId==5) {
					dialogCount=1;
					startLoading();
					String goods=new Gson().toJson(entities);
					doCreateSingleProductOrder(goods, 5);
				}
			}
			break;
		default:
			break;
		}
		
	}

}
