/*
 * Lets the user fill in a delivery address, or edit one, and sends it to the server as a Volley
 * POST. If the launching intent carries an AddressEntity under "entity", onResume copies it into
 * the form once and the Done button uses the edit action; otherwise it adds a new address. The
 * province/city/county picker needs the provinces list, which InitAreaTask fills from the bundled
 * address.txt asset on the first tap. The picked indices come back through onActivityResult and
 * are written into the shared entity. After a successful save the activity sets a result code and
 * finishes: 2 for an add, or 1 with the updated entity for an edit.
 */
package com.ralteto.flygaokao.score;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.chooseAddress.City;
import com.ralteto.flygaokao.chooseAddress.County;
import com.ralteto.flygaokao.chooseAddress.Province;
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.my.ChooseAddress;
import com.ralteto.flygaokao.score.entity.AddressEntity;
import com.ralteto.flygaokao.view.CustomButton;
import com.ralteto.flygaokao.view.ToastMessage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;

public class RedactAddressActivity extends SecondActivity {

	private EditText username, phone, postcode, address;
	private TextView province_city;
	private Dialog progressDialog;
	/**
	 * Used both as the server's action parameter and as the Volley tag, so a new add request
	 * cancels an earlier one still waiting in the queue; DO_EditAddress plays the same role for
	 * edits.
	 */
	private final String DO_AddAddress = "doAddAddress";// 添加收货地址
	private final String DO_EditAddress = "doEditAddress";// 编辑收货地址
	private AddressEntity entity;
	private ArrayList<Province> provinces = new ArrayList<Province>();
	/**
	 * Passed to startActivityForResult; onActivityResult reacts to result code 3 from the picker
	 * and does not check this value.
	 */
	private final int CHOOSE_ADDRESS = 0;
	/**
	 * isFirst makes onResume read the intent only once, so coming back from the picker does not
	 * overwrite what was typed; isSeting records that an existing address was loaded and makes
	 * Done call doEditAddress instead of doAddAddress.
	 */
	private boolean isFirst = true, isSeting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_redact_address);
		super.onCreate(savedInstanceState);
		// Shown by the Done handler just before a request, and dismissed by that request's
		// callbacks.
		progressDialog = Util.createLoadingDialog(this, "请稍等...", true, 0);
		initView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFirst) {
			// getExtras() must return a bundle even when adding a new address, or this call
			// throws; the "entity" key may be absent, which gives null and leaves the form empty.
			entity = (AddressEntity) getIntent().getExtras().getSerializable(
					"entity");
			if (entity != null) {
				setUpView();
				// Set only when an address was passed in, so a new address whose area is picked
				// later still goes through the add action.
				isSeting = true;
			}
			isFirst = false;
		}
	}

	@SuppressLint("NewApi")
	private void initView() {
		String title = getIntent().getExtras().getString("title", "");
		FrameLayout TitleBackLayout = (FrameLayout) findViewById(R.id.TitleBackLayout);
		TitleBackLayout.setBackgroundColor(AppUtils.getViewColor(this));

		CustomButton leftback = (CustomButton) findViewById(R.id.title_back_BTN_left);
		leftback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		CustomButton rightmenu = (CustomButton) findViewById(R.id.title_back_BTN_right);
		rightmenu.setOnClickListener(bt_complete);
		rightmenu.setText("完成");
		TextView titleText = (TextView) findViewById(R.id.titleText);
		if (title == null) {
			title = "";
		}
		titleText.setText(title);

		username = (EditText) findViewById(R.id.name);
		phone = (EditText) findViewById(R.id.phone);
		postcode = (EditText) findViewById(R.id.postcode);
		province_city = (TextView) findViewById(R.id.province);
		province_city.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Area data loads lazily on the first tap. After that provinces is non-empty and
				// later taps open the picker directly; InitAreaTask opens the picker itself once
				// it has loaded.
				if (provinces.size() > 0) {
					goAddress();
				} else {
					new InitAreaTask(RedactAddressActivity.this)
							.execute(new Integer[] { 0 });
				}
			}
		});
		address = (EditText) findViewById(R.id.address);
	}

	/**
	 * The area label joins the three names with single spaces, the same format onActivityResult
	 * writes after a pick.
	 */
	private void setUpView() {
		username.setText(entity.getName());
		phone.setText(entity.getMobile());
		province_city.setText(entity.getProvinceName() + " "
				+ entity.getCityName() + " " + entity.getDistrictsName());
		address.setText(entity.getAddress());
		postcode.setText(entity.getZip());
	}

	/**
	 * Checks the fields in a fixed order and toasts only the first one that is empty. The area
	 * check passes only if entity already has province, city and district IDs, set either by the
	 * passed-in address or by a pick. The typed values are copied into entity and the dialog is
	 * shown only after every check passes.
	 */
	View.OnClickListener bt_complete = new View.OnClickListener() {
        public void onClick(View v) {
			if (entity == null) {
				entity = new AddressEntity();
			}
			String name = username.getText().toString();
			String mobile = phone.getText().toString();
			String zip = postcode.getText().toString();
			String location = address.getText().toString();

			if (name.equals("")) {
				ToastMessage.getInstance().showToast(RedactAddressActivity.this,
						"姓名不能为空");
			} else if (mobile.equals("")) {
				ToastMessage.getInstance().showToast(RedactAddressActivity.this,
						"电话不能为空");
			} else if (zip.equals("")) {
				ToastMessage.getInstance().showToast(RedactAddressActivity.this,
						"邮编不能为空");
			} else if (entity == null || entity.getProvinceID().equals("")
					|| entity.getCityID().equals("")
					|| entity.getDistrictsID().equals("")) {
				ToastMessage.getInstance().showToast(RedactAddressActivity.this,
						"请选择市区");
			} else if (location.equals("")) {
				ToastMessage.getInstance().showToast(RedactAddressActivity.this,
						"请填写详细地址");
			} else {
				entity.setName(name);
				entity.setMobile(mobile);
				entity.setZip(zip);
				entity.setAddress(location);
				progressDialog.show();
				if (isSeting) {
					doEditAddress();
				} else {
					doAddAddress();
				}
			}
		}
	};

	/**
	 * Hands the whole provinces list to the picker under the key "entity". The picker answers with
	 * list positions into this same list, so provinces must stay unchanged between the launch and
	 * the result.
	 */
	private void goAddress() {
		Intent intent = new Intent(RedactAddressActivity.this,
				ChooseAddress.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("entity", provinces);
		intent.putExtras(bundle);
		startActivityForResult(intent, CHOOSE_ADDRESS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 3 carries the chosen positions; each lookup falls back to 0 when its key is
		// missing, so missing extras select the first province, city and county.
		switch (resultCode) {
		case 3:
			if (data != null) {
				if (entity == null) {
					entity = new AddressEntity();
				}
				// The lookups are by position in the lists, not by area ID; the IDs and names are
				// then read from the found objects.
				Province province = provinces.get(data.getExtras().getInt(
						"provinceId", 0));
				City city = province.getCities().get(
						data.getExtras().getInt("cityId", 0));
				County county = city.getCounties().get(
						data.getExtras().getInt("countyId", 0));
				entity.setProvinceID(province.getAreaId());
				entity.setProvinceName(province.getAreaName());
				entity.setCityName(city.getAreaName());
				entity.setCityID(city.getAreaId());
				entity.setDistrictsID(county.getAreaId());
				entity.setDistrictsName(county.getAreaName());
				province_city.setText(province.getAreaName() + " "
						+ city.getAreaName() + " " + county.getAreaName());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Posts a new address. The text fields are read again when Volley builds the body, while the
	 * area IDs come from entity.
	 */
	private void doAddAddress() {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							progressDialog.dismiss();
							LogUtils.logDebug("添加收货地址=" + response);
							Gson gson = new Gson();
							DefaultJson result = gson.fromJson(response,
									DefaultJson.class);
							// On success the caller gets result 2 and the activity closes;
							// otherwise the base class's handleJsonCode2 deals with the code. The
							// server message is toasted in both cases.
							if (result.isSuccess()) {
								RedactAddressActivity.this.setResult(2);
								finish();
							} else {
								handleJsonCode2(result);
							}
							AppUtils.showToastMessage(getApplicationContext(),
									result.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
							progressDialog.dismiss();
							ToastMessage.getInstance().showToast(
									RedactAddressActivity.this, getResources().getString(R.string.network_error_toast));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						ToastMessage.getInstance().showToast(
								RedactAddressActivity.this, getResources().getString(R.string.network_error_toast));
					}
				}) {
			// Volley calls this when it builds the POST body: the app's default parameters plus
			// the action and the form fields.
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils
						.getDefaultParams(RedactAddressActivity.this);
				map.put("action", DO_AddAddress);
				map.put("name", username.getText().toString());
				map.put("mobile", phone.getText().toString());
				map.put("zip", postcode.getText().toString());
				map.put("provinceID", entity.getProvinceID());
				map.put("cityID", entity.getCityID());
				map.put("districtsID", entity.getDistrictsID());
				map.put("address", address.getText().toString());
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag(DO_AddAddress);
		// Cancelling by tag before adding leaves only the newest add request queued when Done is
		// tapped more than once.
		MyApplication.getHttpQueues().cancelAll(DO_AddAddress);
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * Works like doAddAddress but also sends the existing addressID, and on success returns the
	 * edited entity with result 1.
	 */
	private void doEditAddress() {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							progressDialog.dismiss();
							LogUtils.logDebug("编辑收货地址=" + response);
							Gson gson = new Gson();
							DefaultJson result = gson.fromJson(response,
									DefaultJson.class);
							if (result.isSuccess()) {
								Intent intentData = new Intent();
								// By now entity holds the new name, mobile, zip and address from
								// the Done handler, and the area from any pick, so the caller
								// receives the edited values.
								intentData.putExtra("entity", entity);
								RedactAddressActivity.this.setResult(1,
										intentData);
								finish();
							} else {
								handleJsonCode(result);
							}
							AppUtils.showToastMessage(getApplicationContext(),
									result.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
							ToastMessage.getInstance().showToast(
									RedactAddressActivity.this, getResources().getString(R.string.network_error_toast));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						ToastMessage.getInstance().showToast(
								RedactAddressActivity.this,
								getResources()
										.getString(R.string.network_error_toast));
					}
				}) {
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils
						.getDefaultParams(RedactAddressActivity.this);
				map.put("action", DO_EditAddress);
				map.put("addressID", entity.getItemID());
				map.put("name", username.getText().toString());
				map.put("mobile", phone.getText().toString());
				map.put("zip", postcode.getText().toString());
				map.put("provinceID", entity.getProvinceID());
				map.put("cityID", entity.getCityID());
				map.put("districtsID", entity.getDistrictsID());
				map.put("address", address.getText().toString());
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag(DO_EditAddress);
		MyApplication.getHttpQueues().cancelAll(DO_EditAddress);
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * Parses the address.txt JSON array into Province objects on a background thread, behind a
	 * loading dialog the user cannot cancel, then opens the picker on the main thread.
	 */
	private class InitAreaTask extends AsyncTask<Integer, Integer, Boolean> {
		Context mContext;
		private Dialog loadingDialog;

		public InitAreaTask(Context context) {
			mContext = context;
		}

		@Override
		protected void onPreExecute() {
			View v = View.inflate(mContext, R.layout.loading_dialog, null);
			LinearLayout layout = (LinearLayout) v
					.findViewById(R.id.dialog_view);
			ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
			TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
			// 加载动画
			Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
					mContext, R.anim.loading_animation);
			// 使用ImageView显示动画
			spaceshipImage.startAnimation(hyperspaceJumpAnimation);
			tipTextView.setVisibility(View.VISIBLE);
			tipTextView.setText("请稍等..."); // 设置加载信息

			loadingDialog = new Dialog(mContext, R.style.loading_dialog);
			loadingDialog.setCancelable(false);
			loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			loadingDialog.show();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			loadingDialog.dismiss();
			// The decision rests on whether any province was loaded, not on the returned Boolean:
			// a partly parsed file still opens the picker, and only an empty list shows the
			// failure toast.
			if (provinces.size() > 0) {
				goAddress();
			} else {
				ToastMessage.getInstance().showToast(getApplicationContext(),
						"数据初始化失败");
			}
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			InputStream in = null;
			try {
				in = mContext.getResources().getAssets().open("address.txt");
				// The whole asset is read in a single read into a buffer sized by available().
				byte[] arrayOfByte = new byte[in.available()];
				in.read(arrayOfByte);
				String json = EncodingUtils.getString(arrayOfByte, "UTF-8");
				// 获取所有省的数据
				// 取出全部省的JSONArray
				JSONArray jsonArr = new JSONArray(json);
				// 创建Gson 实例
				Gson gson = new Gson();
				for (int i = 0; i < jsonArr.length(); i++) {
					// Each array element is parsed on its own; an element that fails is skipped
					// and the rest still load.
					try {
						Province p = gson.fromJson(jsonArr.getString(i),
								Province.class);
						provinces.add(p);
					} catch (Exception e) {
					}
				}

			} catch (Exception e1) {
				return false;
			} finally {
				// The stream is closed on both the success and the failure path; an error while
				// closing is ignored.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
			return true;
		}
	}
}
