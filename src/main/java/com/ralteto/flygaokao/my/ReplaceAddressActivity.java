/*
 * Lets the user pick a province, city and county from three chained Spinners and posts the choice
 * to the server. Each level is fetched with the getArea action: onCreate asks for the provinces,
 * and each selection in onItemSelected clears the lower levels and asks for the children of the
 * chosen area. The response handler puts a fresh adapter on the matching Spinner, and the Spinner
 * then reports its first item as selected, which pulls in the next level. The title-bar save
 * button checks the three selections and sends them with editAccountInfo, closing the screen on
 * success.
 */
package com.ralteto.flygaokao.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.bean.UserBean;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.json.ProvinceJson;
import com.ralteto.flygaokao.my.Entity.ProvinceEntity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 编辑所在地区
 */
public class ReplaceAddressActivity extends SecondActivity implements android.widget.AdapterView.OnItemSelectedListener {
    /**
     * These lists start empty and are replaced as a whole by the list parsed from each getArea
     * reply, so the adapter built over the old list is replaced at the same time.
     */
    private List<ProvinceEntity> provinceEntities = new ArrayList<>(); //省份
    private List<ProvinceEntity> cityData = new ArrayList<>(); //市
    private List<ProvinceEntity> countryData = new ArrayList<>(); //区县

    /**
     * The adapters are rebuilt in the getArea response handler. The fields always point at the
     * adapter currently shown, which is the one notified after each reply.
     */
    private ArrayAdapter provinceAdapter;
    private ArrayAdapter cityAdapter;
    private ArrayAdapter countryAdapter;

    private Spinner selfInfoProvince; //省份
    private Spinner selfInfoCity; //市
    private Spinner selfInfoCountry; //区县

    private Button button;

    private CustomTitleBarBackControl customTitleBarBackControl;
    private UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate already runs with
        // the content view in place.
        setContentView(R.layout.replace_address);
        super.onCreate(savedInstanceState);

        // Reads the UserBean passed as the "entity" extra. It is null when the starting Intent
        // carries no such extra.
        userBean = (UserBean) getIntent().getSerializableExtra("entity");

        InitTitle();
        InitView();

        // Asks for level 1 with an empty areaID. The reply fills the province Spinner, and that
        // starts the chain of loads for city and county.
        getJsonDataForArea("", 1);
    }


    private void InitTitle() {
        customTitleBarBackControl = (CustomTitleBarBackControl) this.findViewById(R.id.editorAddress_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(getResources().getString(R.string.EditorAddress));
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);
        // The right_btn layout is inflated with no parent and added to the title bar's right
        // group. Taps go to btnOnClick, which validates and then saves.
        button = (Button) getLayoutInflater().inflate(R.layout.right_btn, null);
        button.setText("保存");
        button.setOnClickListener(btnOnClick);
        customTitleBarBackControl.addRightGroupView(button);
    }

    private void InitView() {
        selfInfoProvince = (Spinner) findViewById(R.id.selfInfoProvince);
        selfInfoProvince.setOnItemSelectedListener(this);
        // Each Spinner is first bound to its empty list, so it has a valid adapter before the
        // first reply arrives.
        provinceAdapter = new ArrayAdapter<ProvinceEntity>(this, R.layout.textview_spinner, provinceEntities);
        provinceAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        selfInfoProvince.setAdapter(provinceAdapter);

        selfInfoCity = (Spinner) findViewById(R.id.selfInfoCity);
        selfInfoCity.setOnItemSelectedListener(this);
        cityAdapter = new ArrayAdapter<ProvinceEntity>(this, R.layout.textview_spinner, cityData);
        cityAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        selfInfoCity.setAdapter(cityAdapter);

        selfInfoCountry = (Spinner) findViewById(R.id.selfInfoCountry);
        selfInfoCountry.setOnItemSelectedListener(this);
        countryAdapter = new ArrayAdapter<ProvinceEntity>(this, R.layout.textview_spinner, countryData);
        countryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        selfInfoCountry.setAdapter(countryAdapter);

    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The Spinner's view id tells which level changed. A county selection falls to default
            // and loads nothing more.
            switch (parent.getId()) {
                case R.id.selfInfoProvince:
                    // A new province empties both lower lists and disables both lower Spinners.
                    // They become clickable again only when their reply brings items. For example,
                    // choosing the province at position 2 sends
                    // provinceEntities.get(2).getAreaID() with level 2.
                    cityData.clear();
                    countryData.clear();
                    selfInfoCity.setClickable(false);
                    selfInfoCountry.setClickable(false);
                    getJsonDataForArea(provinceEntities.get(position).getAreaID(), 2);
                    break;
                case R.id.selfInfoCity:
                    // A new city keeps the province but resets the county level, then loads the
                    // counties under the chosen city.
                    countryData.clear();
                    selfInfoCountry.setClickable(false);
                    getJsonDataForArea(cityData.get(position).getAreaID(), 3);

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * 后台返回的数据
     */
    private void getJsonDataForArea(final String areaID, final int areaType) {
        String strURL = AppUtils.getURL(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    LogUtils.logDebug("home--response=" + s);
                    Gson gson = new Gson();
                    ProvinceJson provinceJson = gson.fromJson(s, ProvinceJson.class);
                    // On success areaType picks what gets replaced: 1 replaces the provinces, 2
                    // the cities and 3 the counties, each with its own list, adapter and Spinner.
                    if (provinceJson.isSuccess()) {
                        if (areaType == 1) {
                            provinceEntities = (provinceJson.getData());
                            provinceAdapter = new ArrayAdapter<ProvinceEntity>(ReplaceAddressActivity.this, R.layout.textview_spinner, provinceEntities);
                            provinceAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            selfInfoProvince.setAdapter(provinceAdapter);
                        } else if (areaType == 2) {
                            cityData = (provinceJson.getData());
                            cityAdapter = new ArrayAdapter<ProvinceEntity>(ReplaceAddressActivity.this, R.layout.textview_spinner, cityData);
                            cityAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            selfInfoCity.setAdapter(cityAdapter);
                            // The Spinner is enabled only when its level has items, so a province
                            // with no cities leaves the city Spinner disabled.
                            if (cityData.size() > 0) {
                                selfInfoCity.setClickable(true);
                            }
                        } else if (areaType == 3) {
                            countryData = (provinceJson.getData());
                            countryAdapter = new ArrayAdapter<ProvinceEntity>(ReplaceAddressActivity.this, R.layout.textview_spinner, countryData);
                            countryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            selfInfoCountry.setAdapter(countryAdapter);
                            if (countryData.size() > 0) {
                                selfInfoCountry.setClickable(true);
                            }
                        }

                        // All three adapters are notified after every outcome, including server
                        // failure and network error. This redraws the Spinners after
                        // onItemSelected has cleared the lists.
                        provinceAdapter.notifyDataSetChanged();
                        cityAdapter.notifyDataSetChanged();
                        countryAdapter.notifyDataSetChanged();
                    } else {
                        // On failure the server's message is shown and the lists keep whatever
                        // state onItemSelected left them in.
                        provinceJson.showToastMessage(ReplaceAddressActivity.this);
                        provinceAdapter.notifyDataSetChanged();
                        cityAdapter.notifyDataSetChanged();
                        countryAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastMessage.getInstance().showToast(ReplaceAddressActivity.this, "网络连接失败");
                provinceAdapter.notifyDataSetChanged();
                cityAdapter.notifyDataSetChanged();
                countryAdapter.notifyDataSetChanged();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sends the app's default parameters plus action getArea and the parent areaID.
                // The areaID is captured when the request is built.
                Map<String, String> params = AppUtils.getDefaultParams(ReplaceAddressActivity.this);
                params.put("action", "getArea");
                params.put("areaID", areaID);

                AppUtils.printUrlWithParams(params, context);

                return params;
            }
        };
        // 标记网络请求的tag，并取消之前同tag的请求
        stringRequest.setTag("getArea");
        // Any pending request tagged getArea is cancelled before the new one is queued, so only
        // the newest area load can deliver. For example, switching province while cities are still
        // loading drops the older city request.
        MyApplication.getHttpQueues().cancelAll("getArea");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * 保存地址的数据
     */
    private void saveReplaceData() {
        // The action travels in the query string, and the chosen areas go in the POST body.
        RequestParams params = AppUtils.getDefaultRequestParams(ReplaceAddressActivity.this);
        params.addQueryStringParameter("action", "editAccountInfo"); //action
        // A level is sent only when its list has items. The Spinner position indexes that list, so
        // a city Spinner at position 3 sends the id and name of cityData.get(3).
        if (provinceEntities.size() > 0) {
            params.addBodyParameter("provinceID", provinceEntities.get(selfInfoProvince.getSelectedItemPosition()).getAreaID());
            params.addBodyParameter("provinceName", provinceEntities.get(selfInfoProvince.getSelectedItemPosition()).getAreaName());
        }
        if (cityData.size() > 0) {
            params.addBodyParameter("cityID", cityData.get(selfInfoCity.getSelectedItemPosition()).getAreaID());
            params.addBodyParameter("cityName", cityData.get(selfInfoCity.getSelectedItemPosition()).getAreaName());
        }
        if (countryData.size() > 0) {
            params.addBodyParameter("districtsID", countryData.get(selfInfoCountry.getSelectedItemPosition()).getAreaID());
            params.addBodyParameter("districtsName", countryData.get(selfInfoCountry.getSelectedItemPosition()).getAreaName());
        }

        // Uses the xUtils HttpUtils client with AppConfig.HTTP_POST_TIMEOUT, separate from the
        // Volley queue used for the area lookups.
        HttpUtils http = new HttpUtils(AppConfig.HTTP_POST_TIMEOUT);
        http.send(HttpRequest.HttpMethod.POST,
                AppUtils.getURL(context),
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.logDebug(responseInfo.result);
                        Gson gson = new Gson();
                        DefaultJson mDefaultJson = gson.fromJson(responseInfo.result, DefaultJson.class);
                        // Success shows the server message, sets the shared flag AppConfig.ISAEAR
                        // to 1 and closes the screen. Failure only shows the message and leaves
                        // the screen open.
                        if (mDefaultJson.isSuccess()) {
                            mDefaultJson.showToastMessage(ReplaceAddressActivity.this);
                            AppConfig.ISAEAR = 1;
                            saveFinish();
                        } else {
                            mDefaultJson.showToastMessage(ReplaceAddressActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastMessage.getInstance().showToast(ReplaceAddressActivity.this, "网络连接失败");
                    }

                });
    }

    /**
     * 给集合下加上“请选择”
     *
     * @param mAreaList
     */
    private void addSelect(List<ProvinceEntity> mAreaList) {
        // The placeholder goes in at index 0, so every real area moves down one position in the
        // list.
        ProvinceEntity mAreaEntity = new ProvinceEntity();
        mAreaEntity.setAreaName("请选择");
        mAreaList.add(0, mAreaEntity);
    }


    private View.OnClickListener btnOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Nothing happens until provinces have loaded. Each lower level is checked only when
            // its list has items, so a province with no cities can be saved on its own. The first
            // selection with an empty areaID stops the save and shows a toast.
            if (provinceEntities.size() > 0) {
                if (TextUtils.isEmpty(provinceEntities.get(selfInfoProvince.getSelectedItemPosition()).getAreaID())) {
                    ToastMessage.getInstance().showToast(ReplaceAddressActivity.this, "请选择省份");
                } else if (cityData.size() > 0 && TextUtils.isEmpty(cityData.get(selfInfoCity.getSelectedItemPosition()).getAreaID())) {
                    ToastMessage.getInstance().showToast(ReplaceAddressActivity.this, "请选择城市");
                } else if (countryData.size() > 0 && TextUtils.isEmpty(countryData.get(selfInfoCountry.getSelectedItemPosition()).getAreaID())) {
                    ToastMessage.getInstance().showToast(ReplaceAddressActivity.this, "请选择地区");
                } else {
                    saveReplaceData();
                }
            }
        }
    };

    /**
     * Closes the activity after a successful save.
     */
    private void saveFinish() {
        this.finish();
    }
}
