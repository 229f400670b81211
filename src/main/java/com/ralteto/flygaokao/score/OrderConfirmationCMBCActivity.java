/*
 * Shows the order confirmation screen for the goods groups passed in the launching intent, lets
 * the user pick a delivery address and per-shop coupons, and submits the order for payment through
 * a CMBC web page. onCreate reads the groups and initView builds the list with CMBC as the only
 * visible payment option. Each onResume refreshes account info, may reload the address list, and
 * recomputes the total from the shared entities list. A coupon picked in
 * SellerCouponContentActivity comes back through onActivityResult, which Android runs before
 * onResume, so the new discount is included in the recomputed total. Confirming posts the
 * serialized entities with the first address and checkId, then opens CmbcPayActivity on success.
 */
package com.ralteto.flygaokao.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 确认订单
 */
public class OrderConfirmationCMBCActivity extends SecondActivity implements
		View.OnClickListener {

	private TitleBarSimplify titleBar;

	private LinearLayout order_dingdanhao_layout;
	private LinearLayout order_shouhuo_layout, order_shouhuo_no;
	private TextView order_dingdanhao, order_shouhuoren, order_dianhua;
	private TextView order_dizhi, order_zongshu;
	private TextView order_queren;
	private Context context;

	DecimalFormat df;

	private LinearLayout order_qianbao, order_alipay, order_weixin, order_cmbc;
	private TextView order_qianbao_txt;
	private RadioButton order_qianbao_check, order_alipay_check,
			order_weixin_check, order_cmbc_check;
	private MyExpandableListView order_list;
	private OrderExpandableAdapter adapter;

	/**
	 * Replaced in onCreate by the intent extra, and that same list object is handed to the
	 * adapter, so coupon edits here show in the list and go into the order JSON.
	 */
	private List<GoodsGroupEntity> entities = new ArrayList<GoodsGroupEntity>();
	/**
	 * Only the first entry is displayed or sent with an order; the list keeps its old contents
	 * when a reload fails.
	 */
	private List<AddressEntity> addressEntities = new ArrayList<AddressEntity>();

	private FrameLayout mainLayout;
	// 创建单个订单
	private final String DO_CreateCMBCProductOrder = "doCreateCMBCProductOrder";
	/**
	 * Used both as the server action and as the request tag, so a repeated load cancels any
	 * earlier request still queued.
	 */
	private final String GET_AddressList = "getAddressList";

	private double payCount = 0;
	/**
	 * Sent as payWay; the shown handlers only ever set it to 5, matching the preselected CMBC
	 * button.
	 */
	private int checkId = 5;
	UserBean userBean;
	UserCtr userCtr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This layout provides the titleBer view that initView finds through findViewById.
		setContentView(R.layout.activity_title);
		super.onCreate(savedInstanceState);
		userCtr = new UserCtr(this);
		// The launching intent must carry a serializable list under "entity"; getExtras() returns
		// null when the intent has no extras.
		entities = (List<GoodsGroupEntity>) getIntent().getExtras()
				.getSerializable("entity");
		context = this;
		// Always two decimals, e.g. 12.5 becomes "12.50" and 0 becomes "0.00".
		df = new DecimalFormat("######0.00");
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "商品订单");
	}

	/**
	 * The address list loads on the first resume, and afterwards only when AppConfig.isPopUpClick
	 * was set elsewhere; the flag is cleared once used.
	 */
	private boolean isFirst = true;

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "商品订单");
		if (isFirst) {
			dialogCount = 1;
			startLoading();
			getAddressList();
			isFirst = false;
		} else {
			if (AppConfig.isPopUpClick) {
				dialogCount = 1;
				startLoading();
				getAddressList();
				AppConfig.isPopUpClick = false;
			}
		}
		// Account info is requested on every resume, without the loading dialog.
		getJsonDataFromServer();
		// Reset before summing because onResume runs many times.
		payCount = 0;
		// Prices, counts and discounts are strings parsed here, so a null or non-numeric value
		// throws. Example: items ("10" × "2") and ("5.5" × "1") give 25.5, minus jianMoney "3"
		// gives 22.5.
		for (int i = 0; i < entities.size(); i++) {
			double shopCount = 0;
			for (int z = 0; z < entities.get(i).getItemData().size(); z++) {
				double parseDouble = Double.parseDouble(entities.get(i)
						.getItemData().get(z).getPrice());
				shopCount += Double.parseDouble(entities.get(i).getItemData()
						.get(z).getCount())
						* parseDouble;
			}
			// 减去优惠金额
			shopCount -= Double.parseDouble(entities.get(i).getJianMoney());
			// Clamping keeps a discount larger than its group's subtotal, e.g. 30 against 22.5,
			// from lowering other groups' totals.
			if (shopCount < 0) {
				shopCount = 0;
			}
			payCount += shopCount;
		}
		// 订单信息
		order_zongshu.setText("合计：￥" + df.format(payCount));
		// 钱包
		order_qianbao_txt.setText("余额大于" + df.format(payCount) + "元才能使用");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 888 is tested; the extras are applied to each group whose item ID equals
		// shopId, and the total is refreshed by the following onResume.
		if (resultCode == 888) {
			String shopId = data.getStringExtra("shopId");
			String juanId = data.getStringExtra("juanId");
			String money = data.getStringExtra("money");
			for (int i = 0; i < entities.size(); i++) {
				if (entities.get(i).getItemID().equals(shopId)) {
					entities.get(i).setCouponID(juanId);
					entities.get(i).setJianMoney(money);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	private void initView() {
		LinearLayout view = (LinearLayout) View.inflate(this,
				R.layout.orderconfirmation_layout, null);

		titleBar = (TitleBarSimplify) findViewById(R.id.titleBer);
		titleBar.setTitleBackTextViewText("订单确认");
		titleBar.setOnTitleBarBackListenClick(this);
		titleBar.setTitleBackTextViewLeftVisible(true);
		// The inflated content is placed inside the title bar container rather than set as the
		// content view.
		titleBar.addView(view);

		order_dingdanhao_layout = (LinearLayout) view
				.findViewById(R.id.order_dingdanhao_layout);
		order_shouhuo_layout = (LinearLayout) view
				.findViewById(R.id.order_shouhuo_layout);
		order_shouhuo_layout.setOnClickListener(this);
		order_shouhuo_no = (LinearLayout) view
				.findViewById(R.id.order_shouhuo_no);
		order_shouhuo_no.setOnClickListener(this);

		// 支付方式
		order_cmbc = (LinearLayout) view.findViewById(R.id.order_cmbc);
		order_cmbc.setOnClickListener(this);

		order_dingdanhao = (TextView) view.findViewById(R.id.order_dingdanhao);
		order_shouhuoren = (TextView) view.findViewById(R.id.order_shouhuoren);
		order_dianhua = (TextView) view.findViewById(R.id.order_dianhua);
		order_dizhi = (TextView) view.findViewById(R.id.order_dizhi);
		order_zongshu = (TextView) view.findViewById(R.id.order_zongshu);
		order_queren = (TextView) view.findViewById(R.id.order_queren);
		order_qianbao_txt = (TextView) view.findViewById(R.id.order_qianbao_txt);

		order_queren.setBackgroundColor(AppUtils.getViewColor(context));
		order_queren.setOnClickListener(this);

		// 支付方式
		order_alipay_check = (RadioButton) view
				.findViewById(R.id.order_alipay_check);
		order_alipay_check.setOnClickListener(this);
		order_weixin_check = (RadioButton) view
				.findViewById(R.id.order_weixin_check);
		order_weixin_check.setOnClickListener(this);
		order_qianbao_check = (RadioButton) view
				.findViewById(R.id.order_qianbao_check);
		order_qianbao_check.setOnClickListener(this);
		order_cmbc_check = (RadioButton) view
				.findViewById(R.id.order_cmbc_check);
		order_cmbc_check.setOnClickListener(this);
		// Preselected so the UI matches the default checkId of 5.
		order_cmbc_check.setChecked(true);

		// The Alipay, WeChat and wallet rows are hidden, leaving CMBC as the only visible payment
		// method.
		order_alipay = (LinearLayout) view.findViewById(R.id.order_alipay);
		order_alipay.setVisibility(View.GONE);
		order_weixin = (LinearLayout) view.findViewById(R.id.order_weixin);
		order_weixin.setVisibility(View.GONE);
		order_qianbao = (LinearLayout) view.findViewById(R.id.order_qianbao);
		order_qianbao.setVisibility(View.GONE);

		order_list = (MyExpandableListView) view.findViewById(R.id.order_list);

		// The adapter calls back with a shop ID and amount; the picker receives them under the
		// keys "string" and "double" with request code 999.
		adapter = new OrderExpandableAdapter(context, entities, order_list);
		adapter.setOnClick(new OrderExpandableAdapter.OnClickIntent() {

			@Override
			public void getJuan(String shopId, double money) {
				Intent intent = new Intent();
				intent.setClass(context, SellerCouponContentActivity.class);
				intent.putExtra("string", shopId);
				intent.putExtra("double", money);
				startActivityForResult(intent, 999);
			}
		});
		order_list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing when no address is loaded.
	 */
	private void bindAddress() {
		if (addressEntities.size() >= 1) {
			AddressEntity entity = addressEntities.get(0);
			order_shouhuoren.setText("收货人：" + entity.getName());
			order_dianhua.setText(entity.getMobile());
			order_dizhi.setText(entity.getAddress());
		}
	}

	/**
	 * Posts the getAddressList action and fills addressEntities. On success the list is replaced,
	 * and on a server failure it is left unchanged and handleJsonCode2 runs.
	 */
	public void getAddressList() {
		String strURL = AppUtils.getURL(context);
		StringRequest addressList = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("获取收货地址列表=" + response);
							Gson gson = new Gson();
							ChooseAddressJson json = gson.fromJson(response,
									ChooseAddressJson.class);
							if (json.isSuccess()) {
								addressEntities.clear();
								addressEntities.addAll(json.getData());
							} else {
								handleJsonCode2(json);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs even after a parse exception, choosing the address layout or the
						// "add address" layout from whatever the list holds.
						if (addressEntities.size() > 0) {
							bindAddress();
							order_shouhuo_layout.setVisibility(View.VISIBLE);
							order_shouhuo_no.setVisibility(View.GONE);
						} else {
							order_shouhuo_layout.setVisibility(View.GONE);
							order_shouhuo_no.setVisibility(View.VISIBLE);
						}
						// Closes the dialog that onResume opened with startLoading.
						hideLoading();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastMessage.getInstance().showToast(context,
								getResources().getString(R.string.network_error_toast));
						if (addressEntities.size() > 0) {
							bindAddress();
							order_shouhuo_layout.setVisibility(View.VISIBLE);
							order_shouhuo_no.setVisibility(View.GONE);
						} else {
							order_shouhuo_layout.setVisibility(View.GONE);
							order_shouhuo_no.setVisibility(View.VISIBLE);
						}
						hideLoading();
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = AppUtils
						.getDefaultParams(context);
				params.put("action", GET_AddressList);
				AppUtils.printUrlWithParams(params, context);
				return params;
			}
		};
		addressList.setTag(GET_AddressList);
		MyApplication.getHttpQueues().cancelAll(GET_AddressList);
		MyApplication.getHttpQueues().add(addressList);
	}

	// 创建单个商品订单
	private void doCreateCMBCProductOrder(final String json) {
		// Posts the order with the serialized entities. On success the first returned out trade
		// number is stored, CmbcPayActivity opens with the returned URL, and this screen finishes.
		String strURL = AppUtils.getURL(context);
		StringRequest orderRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("创建单个商品订单=" + response);
							Gson gson = new Gson();
							PayJson json = gson.fromJson(response,
									PayJson.class);
							// The server message is shown for both success and failure.
							AppUtils.showToastMessage(context, json.getMessage());
							if (json.isSuccess()) {
								// With an empty data list nothing opens, and the user stays on
								// this screen once loading ends.
								if (json.getData().size() > 0) {
									// Stored in the static AppConfig.OrderID field.
									AppConfig.OrderID = json.getData().get(0)
											.getOutTradeNo();
									Intent to = new Intent(
											OrderConfirmationCMBCActivity.this,
											CmbcPayActivity.class);
									to.putExtra("titleName", "招行支付");
									to.putExtra("url", json.getCmbcRequestUrl());
									startActivity(to);
									// Removes this screen from the back stack, so returning from
									// payment does not show it again.
									finish();
								}
							} else{
								handleJsonCode(json);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs after parsing in every case, including after finish() and after a
						// parse exception.
						finishLoading(true);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						String strError = getResources().getString(
								R.string.network_error_toast);
						ToastMessage.getInstance().showToast(context, strError);
						finishLoading(true);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = AppUtils
						.getDefaultParams(context);
				params.put("action", DO_CreateCMBCProductOrder);
				params.put("json", json);
				// The first address contributes its own parameters; without one, an empty
				// addressID is sent.
				if (addressEntities.size() > 0) {
					AppUtils.addParams(params, addressEntities.get(0)
							.getParem());
				} else {
					params.put("addressID", "");
				}
				// Converted to text, e.g. 5 becomes "5".
				params.put("payWay", checkId + "");
				AppUtils.printUrlWithParams(params, context);
				return params;
			}

		};
		orderRequest.setTag(DO_CreateCMBCProductOrder);
		MyApplication.getHttpQueues().cancelAll(DO_CreateCMBCProductOrder);
		MyApplication.getHttpQueues().add(orderRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_shouhuo_layout: // 收货地址
			Intent intent = new Intent();
			intent.setClass(this, DeliveryAddressActivity.class);
			startActivity(intent);
			break;
		case R.id.order_shouhuo_no: // 添加收货地址
			Intent intent2 = new Intent();
			intent2.setClass(this, DeliveryAddressActivity.class);
			startActivity(intent2);
			break;
		// Tapping either the CMBC row or its radio button gives the same result: CMBC checked, the
		// other buttons cleared, and checkId set to 5.
		case R.id.order_cmbc:
			order_cmbc_check.setChecked(true);
			order_alipay_check.setChecked(false);
			order_weixin_check.setChecked(false);
			order_qianbao_check.setChecked(false);
			checkId = 5;
			break;
		case R.id.order_cmbc_check: // 招行
			order_qianbao_check.setChecked(false);
			order_alipay_check.setChecked(false);
			order_weixin_check.setChecked(false);
			order_cmbc_check.setChecked(true);
			checkId = 5;
			break;
		// dialogCount is set before startLoading, as in onResume, and the dialog is closed by
		// finishLoading in both request callbacks.
		case R.id.order_queren: // 订单确认
			dialogCount = 1;
			startLoading();
			// The serialized groups include any couponID and jianMoney set through
			// onActivityResult.
			doCreateCMBCProductOrder(new Gson().toJson(entities));
			break;
		}
	}

	/**
	 * Fetches account info. On success it keeps the first user in userBean and saves the raw
	 * response string through userCtr; on a server failure it calls handleJsonCode.
	 */
	private void getJsonDataFromServer() {
		String strURL = AppUtils.getURL(context);
		StringRequest request = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("home--response=" + response);
							Gson gson = new Gson();
							LoginJson json = gson.fromJson(response,
									LoginJson.class);
							json.showToastMessage(context);
							if (json.isSuccess()) {
								userBean = json.getData().get(0);
								userCtr.save(response);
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
						ToastMessage.getInstance().showToast(context,
								getResources().getString(R.string.network_error_toast));
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = AppUtils
						.getDefaultParams(context);
				params.put("action", "getAccountInfo");
				AppUtils.printUrlWithParams(params, context);
				return params;
			}
		};
		request.setTag("getAccountInfo");
		MyApplication.getHttpQueues().cancelAll("getAccountInfo");
		MyApplication.getHttpQueues().add(request);

	}
}
