/*
 * Shows the user's shopping cart as shops with their goods in an expandable list, and lets the
 * user check items, change amounts, delete items or turn the checked ones into an order. Every
 * change goes to the server through a Volley POST whose action names the operation. Each
 * successful delete, and every amount-change response, is followed by getShoppingCarList, which
 * replaces the whole local list. The adapter holds the selection in checkList and receives
 * mHandler for amount changes. onResume clears that selection each time, and reloads the cart on
 * first show or when AppConfig.isPopUpClick was set on leaving for order confirmation.
 */
package com.ralteto.flygaokao.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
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
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.json.GoodsGroupJson;
import com.ralteto.flygaokao.score.adapter.ShoppingExpandableAdapter;
import com.ralteto.flygaokao.score.entity.GoodsGroupEntity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class ShoppingCartActivity extends SecondActivity implements
		OnClickListener {
	// 获取购物车列表
	private final String GET_ShoppingCarList = "getShoppingCarList";
	// 删除购物车商品
	private final String DO_DeleteShoppingCar = "doDeleteShoppingCar";
	// 更改商品数量
	private final String DO_ChangeShoppingCarAmount = "doChangeShoppingCarAmount";

	private Context context;
	private Button button; // 编辑按钮
	private CustomTitleBarBackControl customTitleBarBackControl;
	private ExpandableListView shoppingCart_list1;

	private CheckBox shopping_check_all; // 全选按钮
	private TextView shopping2_zongjiaqian_txt; // 总价格控件
	private LinearLayout shopping_querendingdan; // 确认订单布局
	private LinearLayout shopping_del_layout; // 编辑删除布局
	private TextView shopping_txt1, shopping_txt2; // 确认订单和删除按钮

	private ShoppingExpandableAdapter adapter; // 数据适配器
	/**
	 * Shops with their goods as last returned by the server; the adapter shows this same list, so
	 * it is cleared and refilled in place.
	 */
	private List<GoodsGroupEntity> entities = new ArrayList<GoodsGroupEntity>(); // 列表数据
																					// 实体类
	private List<GoodsGroupEntity> entitiesForOrder = new ArrayList<GoodsGroupEntity>(); // 已选择要购买商品的数据实体类

	/**
	 * 第一次进入此界面
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.shoppingcart_layout);
		super.onCreate(savedInstanceState);
		context = this;
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "购物车");
		// The first resume always loads the cart; later resumes reload only when the flag was set
		// on leaving for order confirmation, and the flag is reset so the next return does not
		// reload again.
		if (isFirst) {
			dialogCount = 1;
			startLoading();
			getShoppingCarList();
			isFirst = false;
		} else {
			if (AppConfig.isPopUpClick) {
				startLoading();
				getShoppingCarList();
				AppConfig.isPopUpClick = false;
			}
		}
		// Checked items are dropped on every resume, so the check-all box and the order list start
		// unchecked.
		if (adapter != null) {
			adapter.checkList.clear();
			adapter.notifyDataSetChanged();
		}
		entitiesForOrder.clear();
		shopping_check_all.setChecked(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "购物车");

	}

	private void initView() {
		customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.shoppingCart_titleBar);
		customTitleBarBackControl.setTitleBackTextViewText("购物车");
		customTitleBarBackControl.setOnTitleBarBackListenClick(this);
		customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);
		button = (Button) (getLayoutInflater().inflate(R.layout.right_btn,
				null));
		button.setText("编辑");
		button.setOnClickListener(new OnClickListener() {// 编辑
					@Override
					public void onClick(View v) {
						// The button text is the mode state: "编辑" means normal mode, and "完成"
						// means edit mode, with the delete bar shown instead of the confirm-order
						// bar.
						if ("编辑".equals(button.getText())) {
							button.setText("完成");
							adapter.setBianji(true);
							adapter.notifyDataSetChanged();
							shopping_querendingdan.setVisibility(View.GONE);
							shopping_del_layout.setVisibility(View.VISIBLE);
						} else {
							button.setText("编辑");
							adapter.setBianji(false);
							adapter.notifyDataSetChanged();
							shopping_querendingdan.setVisibility(View.VISIBLE);
							shopping_del_layout.setVisibility(View.GONE);
						}
					}
				});
		customTitleBarBackControl.addRightGroupView(button);

		shoppingCart_list1 = (ExpandableListView) findViewById(R.id.shoppingCart_list1);
		shoppingCart_list1.setGroupIndicator(null);

		shopping_check_all = (CheckBox) findViewById(R.id.shopping_check_all);
		shopping_check_all.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click has already toggled the box, so checked calls setCheckAll(0) to select
				// everything and unchecked calls setCheckAll(1) to clear everything.
				if (shopping_check_all.isChecked()) {// 全选
					adapter.setCheckAll(0);
					adapter.notifyDataSetChanged();
				} else {// 全都不选
					adapter.setCheckAll(1);
					adapter.notifyDataSetChanged();
				}
			}
		});
		shopping_querendingdan = (LinearLayout) findViewById(R.id.shopping_querendingdan);
		shopping_del_layout = (LinearLayout) findViewById(R.id.shopping_del_layout);
		shopping_txt1 = (TextView) findViewById(R.id.shopping_txt1);
		shopping_txt1.setBackgroundColor(AppUtils.getViewColor(context));
		shopping_txt1.setOnClickListener(this);
		shopping_txt2 = (TextView) findViewById(R.id.shopping_txt2);
		shopping_txt2.setBackgroundColor(AppUtils.getViewColor(context));
		shopping_txt2.setOnClickListener(this);

		shopping2_zongjiaqian_txt = (TextView) findViewById(R.id.shopping2_zongjiaqian_txt);
		// The adapter receives the check-all box, the total price view and mHandler, so it can
		// update them itself and request amount changes from the activity.
		adapter = new ShoppingExpandableAdapter(context, entities,
				shoppingCart_list1, shopping_check_all,
				shopping2_zongjiaqian_txt, mHandler);
		shoppingCart_list1.setAdapter(adapter);

		// The retry button on the no-data view hides that view, shows loading and requests the
		// cart again.
		no_Data.setReloadBtnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				no_Data.setVisibility(View.GONE);
				startLoading();
				getShoppingCarList();
			}
		});
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Messages with what 168 carry an InformationEntity under "entity"; its count and item
			// ID are sent to the server as the new amount.
			case 168: // 更改商品数量
				Bundle b = msg.getData();
				InformationEntity informationEntity = (InformationEntity) b
						.getSerializable("entity");
				dialogCount = 1;
				startLoading();
				doChangeShoppingCarAmount(informationEntity.getCount(),
						informationEntity.getItemID());
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View v) {
		if (click()) {
			switch (v.getId()) {
			case R.id.shopping_txt1: // 确认订单 产生订单
				entitiesForOrder.clear();
				// 999 is a start marker that differs from any group index below 999, so the first
				// checked item always opens a new order group, which idex then points to.
				int num = 999;
				int idex = -1;
				for (int i = 0; i < adapter.checkList.size(); i++) {
					String str = adapter.checkList.get(i);
					// Only entries containing adapter.split count as goods; each is read as a
					// group index and a child index separated by '|', so "2|0" is the first item
					// of the third shop in entities.
					if (str.contains(adapter.split)) {
						String[] strArray = str.split("\\|");
						InformationEntity informationEntity = entities.get(
								Integer.parseInt(strArray[0])).getItemData()
								.get(Integer.parseInt(strArray[1]));
						// Groups are built from runs of equal group index: ["0|1", "0|2", "2|0"]
						// gives two order groups, shop 0 with two items and shop 2 with one. Items
						// of one shop are merged only when their entries are adjacent in
						// checkList.
						if (num != Integer.parseInt(strArray[0])) {
							num = Integer.parseInt(strArray[0]);
							idex++;
							GoodsGroupEntity entity = new GoodsGroupEntity();
							entitiesForOrder.add(entity);
							entitiesForOrder.get(idex).getItemData()
									.add(informationEntity);
							// The new group takes its title and ID from the shop of its first
							// item.
							entitiesForOrder.get(idex).setTitle(
									informationEntity.getShopName());
							entitiesForOrder.get(idex).setItemID(
									informationEntity.getShopID());
						} else {
							entitiesForOrder.get(idex).getItemData()
									.add(informationEntity);
						}
					}
				}
				if (entitiesForOrder.size() < 1) {
					ToastMessage.getInstance().showToast(context, "请勾选要购买的商品");
					return;
				}
				Intent intent = new Intent();
				intent.setClass(this, OrderConfirmationActivity.class);
				intent.putExtra("entity", (Serializable) entitiesForOrder);
				intent.putExtra("int", 0);
				startActivity(intent);
				// Makes onResume reload the cart when this screen is shown again.
				AppConfig.isPopUpClick = true;
				adapter.checkList.clear();
				break;
			case R.id.shopping_txt2: // 删除
				dialogCount = 1;
				startLoading();
				doDeleteShoppingCar();
				break;
			}
		}
	}

	/**
	 * 获取购物车列表
	 */
	private void getShoppingCarList() {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				strURL, new Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("获取购物车列表=" + response);
							Gson gson = new Gson();
							GoodsGroupJson json = gson.fromJson(response,
									GoodsGroupJson.class);
							// The server message is shown whether or not the call succeeded.
							AppUtils.showToastMessage(context,
									json.getMessage());
							if (json.isSuccess()) {
								// Success replaces the whole list, so after a delete or an amount
								// change the screen matches the server.
								entities.clear();
								entities.addAll(json.getData());
								adapter.notifyDataSetChanged();
							} else {
								handleJsonCode(json);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Also runs after a parse failure; isHaveData then decides from the
						// current list whether the no-data view is needed.
						finishLoading(true);
						isHaveData(entities.size() > 0);
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On network failure the current rows are kept, and isToast is told
						// whether any rows are still shown.
						isToast(entities.size() > 0);
						finishLoading(true);
						isHaveData(entities.size() > 0);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(context);
				map.put("action", GET_ShoppingCarList);
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag(GET_ShoppingCarList);
		// Cancelling by tag keeps only the latest cart load pending.
		MyApplication.getHttpQueues().cancelAll(GET_ShoppingCarList);
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * 删除购物车商品
	 */
	private void doDeleteShoppingCar() {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				strURL, new Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("删除购物车商品=" + response);
							Gson gson = new Gson();
							DefaultJson json = gson.fromJson(response,
									DefaultJson.class);
							AppUtils.showToastMessage(context,
									json.getMessage());
							if (json.isSuccess()) {
								// Checks are cleared before the reload because they are stored as
								// group and child positions, which the reloaded list may no longer
								// have.
								adapter.checkList.clear();
								getShoppingCarList();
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
						String strError = getResources().getString(
								R.string.network_error_toast);
						ToastMessage.getInstance().showToast(context, strError);
						finishLoading(true);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(context);
				map.put("action", DO_DeleteShoppingCar);
				// The IDs to delete come from the adapter's current selection.
				map.put("productAttributeID", adapter.getGoodsID());
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag(DO_DeleteShoppingCar);
		MyApplication.getHttpQueues().cancelAll(DO_DeleteShoppingCar);
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * 更改商品数量
	 */
	private void doChangeShoppingCarAmount(final String countNum,
			final String GoodsID) {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				strURL, new Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("更改商品数量=" + response);
							Gson gson = new Gson();
							DefaultJson json = gson.fromJson(response,
									DefaultJson.class);
							AppUtils.showToastMessage(context,
									json.getMessage());
							if (!json.isSuccess()) {
								handleJsonCode(json);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs whether or not the change succeeded, so the list shows the server's
						// amounts; the loading started for this change is closed by the reload's
						// own callback.
						adapter.checkList.clear();
						getShoppingCarList();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						String strError = getResources().getString(
								R.string.network_error_toast);
						// On network failure nothing is reloaded; only the message is shown and
						// loading ends.
						ToastMessage.getInstance().showToast(context, strError);
						finishLoading(true);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(context);
				map.put("action", DO_ChangeShoppingCarAmount);
				map.put("productAttributeID", GoodsID);
				map.put("count", countNum);
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag(DO_ChangeShoppingCarAmount);
		MyApplication.getHttpQueues().cancelAll(DO_ChangeShoppingCarAmount);
		MyApplication.getHttpQueues().add(stringRequest);
	}

}
