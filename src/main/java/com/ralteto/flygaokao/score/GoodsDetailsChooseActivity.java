/*
 * Shows a product's variant picker: it reads the product, an action code and a flag from the
 * launching intent, shows the image and the price or points, and lays out one clickable tag per
 * variant in rows that wrap to the container width. The tag rows are built once from a pre-draw
 * listener, because the container's measured width is only known after layout. Tag clicks and the
 * plus/minus buttons update shared selection state (typeName, typeId, typeIdex, num). The confirm
 * button reads that state to either post an add-to-cart request through the shared Volley queue or
 * open an order confirmation screen with a one-shop order list.
 */
package com.ralteto.flygaokao.score;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.score.entity.GoodsGroupEntity;
import com.ralteto.flygaokao.view.ToastMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsDetailsChooseActivity extends BaseActivity implements OnClickListener {

	private LayoutInflater inflater;
	private LinearLayout goodsChoose_layout;
	private ImageView goodsChoose_img, goodsChoose_close;
	private TextView goodsChoose_jiage, goodsChoose_queren;
	private LinearLayout goodsChoose_tag;
	private TextView txt_kucun, txt_num, txt_jian, txt_jia;
	/**
	 * containerWidth is filled in by getrecommend; num is the chosen quantity, starting at 1,
	 * never lowered below 1 and only raised up to the parsed stock of the selected variant.
	 */
	private int containerWidth, num = 1;
	/**
	 * itemMargins is the top margin of every wrapped row after the first; lineMargins is each
	 * tag's right margin and is also subtracted from the row's remaining width.
	 */
	final int itemMargins = 20;
	final int lineMargins = 20;// 标签间距值
	/**
	 * Empty typeName or typeId means no variant is selected yet; every confirm path checks this
	 * before acting.
	 */
	private String typeName = "", typeId = "";
	/**
	 * 999 means no variant picked; otherwise it indexes both the product's item data and viewList.
	 */
	private int typeIdex = 999;
	/**
	 * onPreDraw fires before every frame, so this flag limits tag building to the first call.
	 */
	private boolean isOnPreDraw = true;
	private int type = 999;// 999:默认不进行任何操作,0:购物车，1:普通商品下单 2:积分下单 3:授权下单

	private InformationEntity informationEntity;
	/**
	 * When 1, both steppers are hidden, so num stays at 1.
	 */
	private int isCMBC = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodsdetailschoose_layout);
		Bundle bundle = this.getIntent().getExtras();
		informationEntity = (InformationEntity) bundle.getSerializable("entity");
		// The default 999 matches none of the confirm branches, so confirm then does nothing.
		type = bundle.getInt("int", 999);//是否执行直接加到购物车操作或者直接下单操作
		isCMBC = bundle.getInt("isCMBC", 0);

		// init must run first because bindData writes into the views it looks up.
		init();
		bindData();
	}

	private void init() {

		inflater = LayoutInflater
				.from(context);

		goodsChoose_layout = (LinearLayout) this
				.findViewById(R.id.goodsChoose_layout);
		goodsChoose_layout.setOnClickListener(this);
		goodsChoose_img = (ImageView) this
				.findViewById(R.id.goodsChoose_img);
		goodsChoose_tag = (LinearLayout) this
				.findViewById(R.id.goodsChoose_tag);
		goodsChoose_jiage = (TextView) this
				.findViewById(R.id.goodsChoose_jiage);
		goodsChoose_close = (ImageView) this
				.findViewById(R.id.goodsChoose_close);
		goodsChoose_close.setOnClickListener(this);

		txt_kucun = (TextView) this.findViewById(R.id.txt_kucun);
		txt_jian = (TextView) this.findViewById(R.id.txt_jian);
		txt_jian.setOnClickListener(this);
		txt_num = (TextView) this.findViewById(R.id.txt_num);
		txt_num.setText("1");
		txt_jia = (TextView) this.findViewById(R.id.txt_jia);
		txt_jia.setOnClickListener(this);
		// Points orders below always send a count of 1, so the steppers are hidden to match.
		if(type == 2){//如果是积分商品，不允许点击加减号
			txt_jian.setVisibility(View.GONE);
			txt_jia.setVisibility(View.GONE);
		}
		if(isCMBC == 1){
			txt_jia.setVisibility(View.GONE);
			txt_jian.setVisibility(View.GONE);
		}


		goodsChoose_queren = (TextView) this
				.findViewById(R.id.goodsChoose_queren);
		goodsChoose_queren.setBackgroundColor(AppUtils.getViewColor(context));
		goodsChoose_queren.setOnClickListener(this);
	}

	private void bindData() {

		if (informationEntity != null) {
			String url = informationEntity.getImage();
			if (!TextUtils.isEmpty(url)) {
				ImageLoader.getInstance().displayImage(
						AppUtils.InitUrlNoParm(url, context), goodsChoose_img,
						AppUtils.getImageLoaderOptions());
			} else {
				goodsChoose_img.setImageResource(R.drawable.jz2);
			}
			// Type "" or "0" shows a currency price and "1" shows points; any other type leaves
			// the price text unchanged.
			if ("".equals(informationEntity.getType())
					|| "0".equals(informationEntity.getType())) {// 价格
				goodsChoose_jiage.setText("￥" + informationEntity.getPrice());
			} else if ("1".equals(informationEntity.getType())) {// 积分
				goodsChoose_jiage.setText(informationEntity.getPoint()
						+ "积分");
			}

			// The listener is never removed; returning true lets each frame draw normally.
			ViewTreeObserver vto = goodsChoose_tag.getViewTreeObserver();
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {

					if (isOnPreDraw) {
						getrecommend(informationEntity.getItemData(),
								goodsChoose_tag);
						isOnPreDraw = false;
					}

					return true;
				}
			});

		}

	}

	/**
	 * Packs variant tags greedily into horizontal rows. Example with containerWidth 600,
	 * lineMargins 20 and three 250-wide tags: 600 > 250 adds the first tag (330 left), 330 > 250
	 * adds the second (60 left), and 60 fails, so the third starts a new row (330 left).
	 */
	private void getrecommend(List<InformationTagEntity> informationTags,
			final ViewGroup container) {

		container.removeAllViews();

		// Only the inner width, without padding, is available to tags.
		containerWidth = container.getMeasuredWidth()
				- container.getPaddingRight() - container.getPaddingLeft();

		// The inflated checkbox is a template whose padding and text size are used only to measure
		// titles; it is never added to the layout.
		Paint paint = new Paint();
		CheckBox checkBox = (CheckBox) inflater.inflate(
				R.layout.tagcheckbox, null);

		LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		tvLp.setMargins(0, 0, lineMargins, 0);

		int itemPadding = checkBox.getCompoundPaddingLeft()
				+ checkBox.getCompoundPaddingRight();
		paint.setTextSize(checkBox.getTextSize());

		// The first row gets no top margin; rows created later use layoutParams with itemMargins.
		LinearLayout itemLayout = new LinearLayout(context);
		itemLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		itemLayout.setOrientation(LinearLayout.HORIZONTAL);
		container.addView(itemLayout);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(0, itemMargins, 0, 0);

		int rowWidthLeft = containerWidth;
		// Any exception, for example from a null tag list, ends the loop silently and keeps the
		// rows built so far.
		try {
			for (int i = 0; i < informationTags.size(); i++) {
				String subItem = informationTags.get(i).getTitle();
				float itemWidth = paint.measureText(subItem) + itemPadding;
				// The test is strict, so a tag exactly as wide as the remaining space goes to a
				// new row.
				if (rowWidthLeft > itemWidth) {
					addItemView(inflater, itemLayout, tvLp, informationTags.get(i),i);
				} else {
					// 如果大于本行长度，新建一行LinearLayout将它写入
					resetTextViewMarginsRight(itemLayout);
					// The finished row has just lost its last tag's right margin; this fresh row
					// takes the tag that did not fit.
					itemLayout = new LinearLayout(context);
					itemLayout.setLayoutParams(layoutParams);
					itemLayout.setOrientation(LinearLayout.HORIZONTAL);
					addItemView(inflater, itemLayout, tvLp, informationTags.get(i),i);
					container.addView(itemLayout);

					// The new row starts at full width, and the subtraction below then accounts
					// for this tag.
					rowWidthLeft = containerWidth;
				}
				// Subtract the item and its right margin, rounding the float width. Example:
				// rowWidthLeft 600, itemWidth 150.3 gives (int)(450.2) = 450, then 450 - 20 = 430
				// left on the row.
				rowWidthLeft = (int) (rowWidthLeft - itemWidth + 0.5f) - lineMargins;

			}
		} catch (Exception e) {
		}

		// The last row is trimmed the same way as the rows closed inside the loop.
		resetTextViewMarginsRight(itemLayout);

	}

	/**
	 * Replaces the last child's params with WRAP_CONTENT and no margins, which removes the
	 * trailing lineMargins gap. On an empty row, getChildAt(-1) returns null and the resulting
	 * exception is caught.
	 */
	private void resetTextViewMarginsRight(final ViewGroup linearLayout) {
		LinearLayout.LayoutParams params = null;

		int count = linearLayout.getChildCount();
		TextView t = (TextView) linearLayout.getChildAt(count - 1);
		try {
			params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			t.setLayoutParams(params);
		} catch (Exception e) {
		}

	}

	private void addItemView(LayoutInflater inflater, ViewGroup row,
			ViewGroup.LayoutParams tvLp, final InformationTagEntity informationTagEntity,final int index) {
		// Each tag is appended to viewList in creation order, so its position there matches its
		// variant index.
		final TextView item = (TextView) inflater
				.inflate(R.layout.tagtextview_click, null);
		item.setText(informationTagEntity.getTitle());
		viewList.add(item);
		row.addView(item, tvLp);

		item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets every tag to the unchecked look, then highlights the clicked one.
				for (int i = 0; i < informationEntity.getItemData().size(); i++) {
					((TextView) viewList.get(i)).setTextColor(Color.BLACK);
					viewList.get(i).setBackgroundResource(
							R.drawable.tag_checkbox_uncheck);
					item.setTextColor(Color.WHITE);
					item.setBackgroundResource(AppUtils.getViewColorResources());
				}

				// Stock is shown as the raw string here; the plus button parses it later.
				txt_kucun.setText(informationTagEntity.getProductStock());
				// Picking a different variant resets the quantity to 1, because the old count may
				// exceed the new stock; re-clicking the same tag keeps it.
				if(typeIdex != index){
					num = 1;
					txt_num.setText("" + num);
				}
				
				typeName = informationTagEntity.getTitle();
				typeId = informationTagEntity.getItemID();
				typeIdex = index;
			}
		});

	}

	/**
	 * Holds one view per tag, in the order the tags were added.
	 */
	private List<View> viewList = new ArrayList<View>();
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the background or the close icon both dismiss the picker.
		case R.id.goodsChoose_layout:
			finish();
			break;
		case R.id.goodsChoose_close:
			finish();
			break;
		case R.id.txt_jian:
			if(num > 1){
				num--;
				txt_num.setText("" + num);
			}
			break;
		case R.id.txt_jia:
			int stock = 0;
			// Plus works only after a variant is chosen. Unparseable stock leaves stock at 0, so
			// num cannot grow. Example: with stock "3", num goes 1, 2, 3 and then stops.
			if(informationEntity.getItemData().size() >=1 && typeIdex != 999 && !TextUtils.isEmpty(typeId)){
				try {
					stock = Integer.parseInt(informationEntity.getItemData().get(typeIdex).getProductStock());
				} catch (Exception e) {
					LogUtils.logDebug("转换异常"+e);
				}
				if(num < stock){
					num++;
					txt_num.setText("" + num);
				}
			}
			break;
		case R.id.goodsChoose_queren:
			if(type == 0){//添加到购物车
				// doAddShoppingCar checks the selection itself and ends the loading state on every
				// path.
				dialogCount = 1;
				startLoading();
				doAddShoppingCar();
				//直接下单操作(普通商品)
			}else if( type == 1){
				if(num < 1 ){
					break;
				}
				if(TextUtils.isEmpty(typeName) || TextUtils.isEmpty(typeId) || typeIdex == 999){//未选择商品操作
					ToastMessage.getInstance().showToast(context, "请选择商品类型");
					break;
				}else{
						// Builds a single shop group holding one line item with the chosen variant
						// id and quantity.
						GoodsGroupEntity goodsGroupEntity = new GoodsGroupEntity();
						InformationEntity ie = new InformationEntity();
						goodsGroupEntity.setItemID(informationEntity.getShopID());
						goodsGroupEntity.setTitle(informationEntity.getShopName());
						ie.setImage(informationEntity.getImage());
						ie.setCount("" + num);
						ie.setItemID(typeId);
						ie.setPrice(informationEntity.getPrice());
						goodsGroupEntity.getItemData().add(ie);
						entitiesForOrder.add(goodsGroupEntity);
						Intent intent = new Intent();
						intent.setClass(GoodsDetailsChooseActivity.this, OrderConfirmationActivity.class);
						// entitiesForOrder is an ArrayList, so the cast succeeds; the keys
						// "entity" and "int" match the ones this screen reads from its own intent.
						intent.putExtra("entity", (Serializable)entitiesForOrder);
						intent.putExtra("int", 1);
						startActivity(intent);
						finish();
					
				}
				//直接下单操作（积分商城）
			}else if(type == 2){
				if(TextUtils.isEmpty(typeName) || TextUtils.isEmpty(typeId) || typeIdex == 999){//未选择商品操作
					ToastMessage.getInstance().showToast(context, "请选择商品类型");
					break;
				}else{
						// Points orders fix the count at 1 and also carry the point value and
						// product type.
						GoodsGroupEntity goodsGroupEntity = new GoodsGroupEntity();
						InformationEntity ie = new InformationEntity();
						goodsGroupEntity.setItemID(informationEntity.getShopID());
						goodsGroupEntity.setTitle(informationEntity.getShopName());
						ie.setImage(informationEntity.getImage());
						ie.setCount("" + 1);
						ie.setItemID(typeId);
						ie.setPoint(informationEntity.getPoint());
						ie.setPrice(informationEntity.getPrice());
						ie.setType(informationEntity.getType());
						goodsGroupEntity.getItemData().add(ie);
						entitiesForOrder.add(goodsGroupEntity);
						Intent intent = new Intent();
						intent.setClass(GoodsDetailsChooseActivity.this, OrderConfirmationForPActivity.class);
						intent.putExtra("entity", (Serializable)entitiesForOrder);
						intent.putExtra("int", 1);
						startActivity(intent);
						finish();
					
				}
			}else if(type == 3){
				// This branch passes no "int" extra and opens the CMBC confirmation screen.
				if(num >= 1){
					if(TextUtils.isEmpty(typeName) || TextUtils.isEmpty(typeId) || typeIdex == 999){//未选择商品操作
						ToastMessage.getInstance().showToast(context, "请选择商品类型");
						break;
					}else{
							GoodsGroupEntity goodsGroupEntity = new GoodsGroupEntity();
							InformationEntity ie = new InformationEntity();
							goodsGroupEntity.setItemID(informationEntity.getShopID());
							goodsGroupEntity.setTitle(informationEntity.getShopName());
							ie.setImage(informationEntity.getImage());
							ie.setCount("" + num);
							ie.setItemID(typeId);
							ie.setPrice(informationEntity.getPrice());
							goodsGroupEntity.getItemData().add(ie);
							entitiesForOrder.add(goodsGroupEntity);
							Intent intent = new Intent();
							intent.setClass(GoodsDetailsChooseActivity.this, OrderConfirmationCMBCActivity.class);
							intent.putExtra("entity", (Serializable)entitiesForOrder);
							startActivity(intent);
							finish();
						
					}
				}
				
			}
			
			
			break;
		}

	}

	private List<GoodsGroupEntity> entitiesForOrder = new ArrayList<GoodsGroupEntity>();
	/**
	 * Serves both as the request's action parameter and as its queue tag.
	 */
	private final String DO_AddShoppingCar = "doAddShoppingCar";
	/**
	 * 请求数据
	 */
	private void doAddShoppingCar() {

		// On a missing selection, the loading state started by the caller is ended before
		// returning.
		if(TextUtils.isEmpty(typeName) || TextUtils.isEmpty(typeId) || typeIdex == 999){//未选择商品操作
			ToastMessage.getInstance().showToast(context, "请选择商品类型");
			finishLoading(true);
			return;
		}

		final String strURL = AppUtils.getURL(context);

		StringRequest stringRequest = new StringRequest(
				Method.POST,
				strURL,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("添加商品到购物车=" + response);

							Gson gson = new Gson();
							// The server message is shown whether or not the call succeeds;
							// success closes the picker, and any other result goes to
							// handleJsonCode2. A parse failure shows the network error toast.
							DefaultJson defaultJson = gson.fromJson(response,
									DefaultJson.class);
							AppUtils.showToastMessage(context, defaultJson.getMessage());
							if (defaultJson.isSuccess()) {
								finish();
							}else{
								handleJsonCode2(defaultJson);
							}


						} catch (Exception e) {
							e.printStackTrace();
							ToastMessage.getInstance().showToast(context,
									getResources().getString(R.string.network_error_toast));
						}
						// Reached after success, failure and parse errors alike, so loading always
						// ends.
						finishLoading(true);
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						String string = getResources().getString(
								R.string.network_error_toast);
						ToastMessage.getInstance().showToast(context,
								string);
						
						finishLoading(true);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// getParams runs when Volley builds the request body, so the count is read from
				// txt_num at send time; the product's param string is merged in by
				// AppUtils.addParams.
				Map<String, String> params = AppUtils
						.getDefaultParams(context);
				params.put("action", DO_AddShoppingCar);
				params.put("count", txt_num.getText().toString());
				params.put("productAttributeID", typeId);
				String inputSelfDefine = informationEntity.getParam();
				AppUtils.addParams(params, inputSelfDefine);

				AppUtils.printUrlWithParams(params, context);
				return params;
			}

		};

		// Cancelling by tag before adding drops any earlier add-to-cart request still pending, so
		// only the latest one is sent.
		stringRequest.setTag(DO_AddShoppingCar);
		MyApplication.getHttpQueues().cancelAll(DO_AddShoppingCar);
		MyApplication.getHttpQueues().add(stringRequest);
	}

}
