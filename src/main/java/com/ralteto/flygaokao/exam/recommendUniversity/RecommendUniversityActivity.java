/*
 * Shows a paged list of universities filtered by region, type, nature and public-status choices
 * kept in shared AppConfig lists, fetched by POST requests on the app-wide Volley queue. onResume
 * makes the first load together with a query-condition request, whose data is later handed to
 * PopUpActivity. On later resumes it reloads only when AppConfig.isPopUpClick is set. Pull
 * gestures pass through GetDataTask, which calls getUniversityList in replace or append mode.
 * Radio buttons open a drop-down PopupWindow whose list depends on checkedId, an address picker is
 * filled lazily from a bundled asset, and finish empties the shared selection and index lists.
 */
package com.ralteto.flygaokao.exam.recommendUniversity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.chooseAddress.City;
import com.ralteto.flygaokao.chooseAddress.CityPickerDialog;
import com.ralteto.flygaokao.chooseAddress.County;
import com.ralteto.flygaokao.chooseAddress.Province;
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.exam.adapter.ChooseUniversityAdapter;
import com.ralteto.flygaokao.exam.adapter.Popuwindow_Adapter;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.my.Entity.ProvinceEntity;
import com.ralteto.flygaokao.view.CustomSearch;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.PopUpActivity;
import com.ralteto.flygaokao.view.ToastMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;

/**
 * Relies on inherited members not declared here: context, dialogCount, startLoading,
 * finishLoading, handleJsonCode and click.
 */
public class RecommendUniversityActivity extends SecondActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private RadioGroup radioGroup;
    private ChooseUniversityAdapter chooseUniversityAdapter;
    private PullToRefreshListView refreshListView;
    private CustomTitleBarBackControl customTitleBarBackControl;
    private CustomSearch university_customSearch;
    private TextView screening_school;


    PopupWindow popupWindow;
    /**
     * Id of the radio button last handled; 0 matches no button, so the first check always opens a
     * popup, and clearCheck later sets it to -1 so the same tab can reopen.
     */
    private int checkedId = 0;
    /**
     * Backs the list adapter and is changed in place before notifyDataSetChanged, so this field
     * must keep the same list object.
     */
    private List<InformationEntity> entities = new ArrayList<InformationEntity>();
    /**
     * Holds the query-condition data and is passed whole to PopUpActivity as a Serializable extra.
     */
    private List<InformationEntity> moreEntities = new ArrayList<InformationEntity>();

    /**
     * Both action names are also used as request tags, so cancelAll with the same string drops an
     * older pending request of that kind.
     */
    private final String GET_UniversityList = "getUniversityList";
    private final String GET_UniversityQueryCondition = "getUniversityQueryCondition";

    /**
     * Last page that loaded successfully; pull-up asks for the page after it.
     */
    private int pageIndex = 1;

    /**
     * Set to false after the first onResume, so later resumes do not reload unless the filter flag
     * asks for it.
     */
    private boolean isFirst = true;
    private ProvinceEntity checkProvince;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the content view already exists when the
        // base onCreate runs.
        setContentView(R.layout.recommend_university_layout);
        super.onCreate(savedInstanceState);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            // Two requests start here, and each calls finishLoading once on success or error,
            // giving two completions to match this count.
            dialogCount = 2;
            startLoading();
            getUniversityList(false, AppUtils.listToString(AppConfig.checkedRegionList), AppUtils.listToString(AppConfig.checkedTypeList), AppUtils.listToString(AppConfig.checkedNatureList), AppUtils.listToString(AppConfig.checkedPubliceList));

            getUniversityQueryCondition();
            isFirst = false;
        } else {
            // The flag is cleared before the reload so that a later plain resume does not fetch
            // again.
            if (AppConfig.isPopUpClick == true) {
                AppConfig.isPopUpClick = false;
                dialogCount = 1;
                startLoading();
                getUniversityList(false, AppUtils.listToString(AppConfig.checkedRegionList), AppUtils.listToString(AppConfig.checkedTypeList), AppUtils.listToString(AppConfig.checkedNatureList), AppUtils.listToString(AppConfig.checkedPubliceList));
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initView() {
        // Uses the caller's title extra, falling back to the default string when it is missing or
        // empty.
        String strTitle = getIntent().getStringExtra("title");
        if (strTitle == null || strTitle.length() == 0) {
            strTitle = getResources().getString(R.string.chooseUniversity);
        }
        customTitleBarBackControl = ((CustomTitleBarBackControl) this.findViewById(R.id.university_titleBar));
        customTitleBarBackControl.setTitleBackTextViewText(strTitle);
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);

        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(this);

        refreshListView = (PullToRefreshListView) findViewById(R.id.PullToRefresh_list);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which appends the next page.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(true).execute();
            }
        });
        ListView actualListView = refreshListView.getRefreshableView();

        // The adapter is given the entities list itself, which getUniversityList fills later.
        chooseUniversityAdapter = new ChooseUniversityAdapter(this, entities, refreshListView, 0);
        actualListView.setAdapter(chooseUniversityAdapter);
    }

    //访问网络获取数据
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        /**
         * True for pull-up, so the fetch appends a page; false for pull-down, so it replaces the
         * list.
         */
        private boolean isMore = false;

        public GetDataTask(boolean isMore) {
            this.isMore = isMore;
        }

        @Override
        protected String[] doInBackground(Void... params) {
            // No background work is done; the task only moves the fetch to onPostExecute on the
            // main thread after the pull.
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            if (!isMore) {

                getUniversityList(false, AppUtils.listToString(AppConfig.checkedRegionList), AppUtils.listToString(AppConfig.checkedTypeList), AppUtils.listToString(AppConfig.checkedNatureList), AppUtils.listToString(AppConfig.checkedPubliceList));
            } else {

                getUniversityList(true, AppUtils.listToString(AppConfig.checkedRegionList), AppUtils.listToString(AppConfig.checkedTypeList), AppUtils.listToString(AppConfig.checkedNatureList), AppUtils.listToString(AppConfig.checkedPubliceList));
            }
            super.onPostExecute(result);
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only a change of checked id opens a popup; a repeated callback with the same id is
        // ignored.
        if (this.checkedId != checkedId) {
            // addListView reads this.checkedId, so it is assigned before the popup is built.
            this.checkedId = checkedId;
            // Every case opens the same popup; its content differs because addListView switches on
            // checkedId.
            switch (checkedId) {
                case R.id.radio_region:
                    initPopWindow();
                    break;
                case R.id.radio_specialty:
                    initPopWindow();
                    break;
                case R.id.radio_category:
                    initPopWindow();
                    break;
                case R.id.radio_screen:
                    initPopWindow();
                    break;
            }
            this.checkedId = checkedId;
        }
    }

    /**
     * Fetches one page of the list; the four filter strings come from AppConfig lists joined by
     * AppUtils.listToString, and isMore selects append instead of replace.
     */
    private void getUniversityList(final boolean isMore, final String areaID, final String universityType, final String universityProperty, final String isPublic) {
        String strURL = AppUtils.getURL(context);
        // Fixed once per call so getParams and onResponse agree on the page even if pageIndex
        // changes before the reply arrives.
        final int requestPage = isMore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("挑大学列表=" + response);
                    Gson gson = new Gson();
                    ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
                    // The server message is shown whether or not the call succeeded.
                    AppUtils.showToastMessage(RecommendUniversityActivity.this, (json.getMessage()));
                    if (json.isSuccess()) {
                        // A replace load clears old rows first; an append keeps them and adds the
                        // new page after them.
                        if (!isMore) {
                            entities.clear();
                        }
                        entities.addAll(json.getData());
                        // Advanced only on success, so a failed pull-up asks again for the same
                        // page next time.
                        pageIndex = requestPage;

                        chooseUniversityAdapter.notifyDataSetChanged();
                    } else {
                        // Failure codes go to the inherited handler, and the current rows stay as
                        // they were.
                        handleJsonCode(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after success, failure or a parse exception, so the pull indicator always
                // stops and the loading count drops.
                refreshListView.onRefreshComplete();
                finishLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error leaves entities and pageIndex unchanged, apart from the toast.
                ToastMessage.getInstance().showToast(RecommendUniversityActivity.this, getResources().getString(R.string.network_error_toast));
                refreshListView.onRefreshComplete();
                finishLoading();
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(RecommendUniversityActivity.this);
                map.put("action", GET_UniversityList);

                // pageIndex is moved only when a list response succeeds, so the page sent here is
                // derived from it. For example, the first load sends 1, a pull-up sends 2, and a
                // pull-down sends 1 again.
                map.put("pageIndex", requestPage + "");

                // The server keys differ from the parameter names: the type string is sent as
                // universityLevel and the nature string as universityType.
                map.put("provinceID", areaID);
                map.put("universityLevel", universityType);
                map.put("universityType", universityProperty);
                map.put("isPublic", isPublic);

                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(GET_UniversityList);
        // Cancelling by tag before adding keeps only the newest list request, so a quick second
        // pull drops the earlier one.
        MyApplication.getHttpQueues().cancelAll(GET_UniversityList);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * Loads the filter options once in the first onResume and stores them in moreEntities for the
     * filter screen.
     */
    private void getUniversityQueryCondition() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("筛选内容=" + response);
                    Gson gson = new Gson();
                    ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
                    AppUtils.showToastMessage(RecommendUniversityActivity.this, (json.getMessage()));
                    if (json.isSuccess()) {
                        // The options are replaced, not appended, so a repeated call leaves no
                        // duplicates.
                        moreEntities.clear();
                        moreEntities.addAll(json.getData());
                        int all = moreEntities.size();

                    } else {
                        handleJsonCode(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                refreshListView.onRefreshComplete();
                finishLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path only releases the loading count, with no toast and no change to
                // moreEntities.
                finishLoading();
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(RecommendUniversityActivity.this);
                map.put("action", GET_UniversityQueryCondition);

                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(GET_UniversityQueryCondition);
        MyApplication.getHttpQueues().cancelAll(GET_UniversityQueryCondition);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    //*************************popUpwindow**********************

    private void initPopWindow() {
        // 加载popupwindow的布局文件
        final View contentView = LayoutInflater.from(this).inflate(
                R.layout.popu_window, null);

        // addListView fills list_group before the PopupWindow is built, so the window measures its
        // final content.
        LinearLayout list_group = (LinearLayout) contentView.findViewById(R.id.list_group);
        addListView(list_group);
        // 创建PopupWindow实例,宽度MATCH_PARENT,高度WRAP_CONTENT
        popupWindow = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 点击其他地方消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Animation);
        // Shown directly under the radio group, full width and as tall as its content.
        popupWindow.showAsDropDown(radioGroup);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // clearCheck makes RadioGroup report -1 to onCheckedChanged, which resets
                // checkedId so the same tab opens the popup again.
                radioGroup.clearCheck();
            }
        });

    }

    //设置popUpwindow显示内容
    private void addListView(LinearLayout group) {
        // Builds five rows named 测试 that are shown for every tab except region.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < 5; i++) {
            map.put("name", "测试");
            list.add(map);
        }
        // data is the list given to both adapters; the region case refills it before setting the
        // adapter.
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        data.addAll(list);
        // Removes any children list_group has in the layout so the popup holds only the ListView
        // added below.
        group.removeAllViews();

        List<ProvinceEntity> provinces = new ArrayList<>();
        ListView listView = (ListView) View.inflate(this, R.layout.popu_listview, null);

        Popuwindow_Adapter adapter = new Popuwindow_Adapter(this, data);

        group.addView(listView);
        switch (checkedId) {
            case R.id.radio_region:
                ToastMessage.getInstance().showToast(getApplicationContext(), "地区");
                // The region rows come from AppConfig.provinceEntities, one map per province
                // holding its AreaID and name.
                provinces = AppConfig.provinceEntities;
                list.clear();
                for (int i = 0; i < provinces.size(); i++) {
                    // 每个省份使用独立的条目
                    map = new HashMap<String, String>();
                    map.put("AreaID", provinces.get(i).getAreaID());
                    map.put("name", provinces.get(i).getAreaName());
                    list.add(map);
                }
                data.clear();
                data.addAll(list);
                listView.setAdapter(adapter);
                // A final copy for the listener; row positions follow the same order as provinces,
                // so position picks the matching entity.
                final List<ProvinceEntity> finalProvinces = provinces;
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Keeps the clicked province and shows its name; the popup stays open
                        // after the click.
                        checkProvince = finalProvinces.get(position);
                        ToastMessage.getInstance().showToast(getApplicationContext(), checkProvince.getAreaName());
                    }
                });
                break;
            case R.id.radio_specialty:
                listView.setAdapter(adapter);
                break;
            case R.id.radio_category:
                Popuwindow_Adapter adapter3 = new Popuwindow_Adapter(this, data);
                listView.setAdapter(adapter3);
                break;
            case R.id.radio_screen:
                listView.setAdapter(adapter);
                break;
        }

    }

    //***********************************************************

    //**********************AddressPick*********************************************

    private ArrayList<Province> provinces = new ArrayList<Province>();

    /**
     * Preselects the province named in pro, using the last match and index 0 if none matches.
     * provinces.get(id) needs a non-empty list, which both callers check first.
     */
    private void showAddressDialog() {
        String pro = "江西省";
        int id = 0;
        for (int i = 0; i < provinces.size(); i++) {
            if (provinces.get(i).getAreaName().equals(pro)) {
                id = i;
            }
        }
        // The picker starts from the chosen province with no city or county preselected.
        CityPickerDialog cityPickerDialog = new CityPickerDialog(this, provinces, 0, provinces.get(id), null, null, new CityPickerDialog.onCityPickedListener() {
            @Override
            public void onPicked(Province selectProvince, City selectCity, County selectCounty) {

                // Joins only the parts that were picked, so picking just a province gives its name
                // alone.
                String address = "";
                if (selectProvince != null) {
                    address += selectProvince.getAreaName();
                }
                if (selectCity != null) {
                    address += selectCity.getAreaName();
                }
                if (selectCounty != null) {
                    address += selectCounty.getAreaName();
                }

                ToastMessage.getInstance().showToast(RecommendUniversityActivity.this, address);
            }
        });
        cityPickerDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Clicks are handled only when the inherited click() gate returns true.
        if (super.click()) {
            switch (v.getId()) {

                case R.id.Liner_region:
                    initPopWindow();
                    break;

                case R.id.Liner_consultation:
                    // The asset is parsed only on first use; after that the filled provinces list
                    // is reused.
                    if (provinces.size() > 0) {
                        showAddressDialog();
                    } else {
                        new InitAreaTask(this).execute(0);
                    }
                    break;

                case R.id.Linear_Star:
                    initPopWindow();
                    break;

                case R.id.chooseUniversity_shaixuan:
                    // Sends the filter options to PopUpActivity; on return, onResume reloads only
                    // if AppConfig.isPopUpClick is true.
                    Intent intent = new Intent(this, PopUpActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("entity", (Serializable) moreEntities);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Parses the bundled address asset into provinces off the main thread, then opens the picker.
     */
    private class InitAreaTask extends AsyncTask<Integer, Integer, Boolean> {
        Context mContext;
        Dialog progressDialog;

        public InitAreaTask(Context context) {
            mContext = context;
            // The dialog is built in the constructor, on the thread that creates the task.
            progressDialog = Util.createLoadingDialog(mContext, "请稍等...", true, 0);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            progressDialog.dismiss();
            // Checks the list size, not result, so the picker opens if at least one province
            // parsed, even when a later step failed.
            if (provinces.size() > 0) {
                showAddressDialog();
            } else {
                ToastMessage.getInstance().showToast(RecommendUniversityActivity.this, "数据初始化失败");
            }
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            // Reads the whole asset into one buffer sized by available() and decodes it as UTF-8
            // before parsing the JSON array.
            String address = "address.txt";
            InputStream in = null;
            try {
                in = mContext.getResources().getAssets().open(address);
                int length = in.available();
                byte[] buffer = new byte[length];
                in.read(buffer);
                String result = EncodingUtils.getString(buffer, "UTF-8");

                JSONArray jsonList = new JSONArray(result);
                Gson gson = new Gson();
                // Each element is parsed in its own try, so a bad entry is skipped while the
                // others are still added.
                for (int i = 0; i < jsonList.length(); i++) {
                    try {
                        Province provinceEntity = gson.fromJson(jsonList.getString(i), Province.class);
                        provinces.add(provinceEntity);
                    } catch (Exception e) {
                    }
                }
                return true;
            } catch (Exception e) {
                // Failure leaves provinces with whatever it held, and onPostExecute decides from
                // the list size.
                return false;
            } finally {
                // The stream is closed whether parsing succeeded or not, and an error on close is
                // ignored.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * The filter lists are shared statics in AppConfig, so they are emptied here to stop a later
     * visit from starting with old selections.
     */
    @Override
    public void finish() {
        AppConfig.checkedRegionList.clear();
        AppConfig.checkedTypeList.clear();
        AppConfig.checkedLevelList.clear();
        AppConfig.checkedPubliceList.clear();
        AppConfig.checkedProfessionalTypeList.clear();
        AppConfig.checkedNatureList.clear();

        AppConfig.regionIndexList.clear();
        AppConfig.publiceIndexList.clear();
        AppConfig.typeIndexList.clear();
        AppConfig.levelIndexList.clear();
        AppConfig.professionalTypeIndexList.clear();
        AppConfig.natureIndexList.clear();
        super.finish();
    }
}
