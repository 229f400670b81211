/*
 * Shows a bottom-anchored dialog where the user picks a province, city and county, then a middle
 * school in that county, and reports the chosen school's id and name to a listener. The
 * constructor fills the province names, wires the spinners, applies the default area and starts
 * the first school lookup. Each spinner change posts a short-delayed message to mHandler, which
 * rebuilds the dependent lists and fetches schools again through fechDataArea. mCities and
 * mCounties mirror what the city and county spinners show, and entities and sData hold the latest
 * schools index for index.
 */
package com.ralteto.flygaokao.exam.evaluation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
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
import com.ralteto.flygaokao.chooseAddress.City;
import com.ralteto.flygaokao.chooseAddress.County;
import com.ralteto.flygaokao.chooseAddress.Province;
import com.ralteto.flygaokao.my.Entity.ScoreEntity;
import com.ralteto.flygaokao.my.json.BindCityJson;
import com.ralteto.flygaokao.view.SpinnerView;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EvaluationDialog extends Dialog implements OnClickListener {


    /** 市-默认优先加载的item行数 */
    private static final int DEFAULT_ITEMS = 5;
    /** 市-刷新数据 */
    private static final int UPDATE_CITY_WHEEL = 11;
    /** 区-刷新数据 */
    private static final int UPDATE_COUNTY_WHEEL = 12;
    /**
     * Message code for a county change; the three codes let each listener drop only its own
     * pending message before posting a new one.
     */
    private static final int UPDATE_SCHOOL_WHEEL = 13;


    /*市-变量*/
    SpinnerView sProvince,sCity,sCounty;
    SpinnerView sSchool;
    private Activity mContext;

    /**
     * Schools from the last successful response, kept in the same order as sData so a school
     * spinner position indexes both lists.
     */
    List<ScoreEntity> entities = new ArrayList<ScoreEntity>();
    /**
     * @Description: 学校选择回调接口
     */
    public interface onCityPickedListener {
        /**
         * @Title: onPicked
         * @Description: 回调函数抽象
         * @param schoolID 选择的学校ID
         * @param schoolName 选择的学校名称
         */
        void onPicked(String schoolID,
                String schoolName);
    }

    /**
     * Provinces in the caller's order; pData is built from this list in the same order, so a
     * province spinner position is an index here.
     */
    private ArrayList<Province> mProvinces = new ArrayList<Province>();
    /**
     * Cities of the selected province, in the same order as cityData, so a city spinner position
     * indexes this list.
     */
    private ArrayList<City> mCities = new ArrayList<City>();
    /**
     * Counties of the selected city, in the same order as countyData; the county spinner position
     * indexes this list when a school lookup is posted.
     */
    private ArrayList<County> mCounties = new ArrayList<County>();
    private List<String> pData = new ArrayList<String>();
    private List<String> cityData = new ArrayList<String>();
    private List<String> countyData = new ArrayList<String>();
    private List<String> sData = new ArrayList<String>();

    /**
     * @Description:数据初始化
     * @param context
     * @param pList 省ArrayList(包含省，市，区联动数据)
     * @param defProvince 默认的省
     * @param defCity 默认的市
     * @param defCounty 默认的区
     * @param listener 地址回调接口实例
     */
    public EvaluationDialog(Activity context, List<Province> pList,
            Province defProvince, City defCity, County defCounty,
            onCityPickedListener listener) {
        super(context);
        mContext = context;
        // 去掉标题(必须放在setlayout前）
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Bottom gravity, a fully transparent background and the slide animation style together
        // make the dialog appear as a bottom sheet.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#00000000")));
        getWindow().setWindowAnimations(R.style.AnimBottom);

        LayoutInflater mLayoutInflater = getLayoutInflater();

        // Inflated with no parent, so the layout size comes from the params passed to
        // setContentView below.
        View rootView = mLayoutInflater.inflate(R.layout.dialog_city_school,null);

        // 获得屏幕宽度，动态设置dialog宽度(全屏)
        @SuppressWarnings("deprecation")
        int screenWidth = mContext.getWindowManager().getDefaultDisplay()
                .getWidth();
        // Width is the screen width in pixels, so the dialog spans the full width whatever the
        // window default is.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth,
                ViewGroup.LayoutParams.MATCH_PARENT);
        super.setContentView(rootView, params);

        // 数据初始化
        this.mProvinces.addAll(pList);
        // The province names must exist and initViews must run before setDefaultArea, because that
        // method hands these lists to the spinners that initViews looks up.
        for (int i = 0; i < mProvinces.size(); i++) {
            pData.add(mProvinces.get(i).getAreaName());
        }
        // UI控件初始化
        initViews();
        // 设置默认显示的地区
        setDefaultArea(defProvince, defCity, defCounty);
        // 标题
        TextView tv = (TextView) rootView.findViewById(R.id.hint_title);
        tv.setText("请选择您所在的地区和学校");
        // 确认按钮
        View btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回调学校数据
                if (listener != null && entities.size()>0) {
                    // The school spinner's item id is used as an index into entities. This holds
                    // because entities and sData are filled in the same loop and cleared together.
                    // With no schools loaded nothing is reported, but the dialog still closes.
                    listener.onPicked(entities.get(sSchool.getSpinnerItemId()).getItemID(),
                            sSchool.getSpinnerText());
                }
                // 销毁Dialog
                dismiss();
            }
        });
        // 取消按钮
        View btnCancel = findViewById(R.id.btn_cancel);
        // 点击取消关闭Dialog
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 销毁Dialog
                dismiss();
            }
        });
    }


    /**
     * 设置默认显示的地址数据
     * @param defProvince
     * @param defCity
     * @param defCounty
     */
    private void setDefaultArea(Province defProvince, City defCity,
            County defCounty) {
        // Each position starts at 0 and stays 0 when no item's area id equals the default's id.
        // When defProvince is null, pList needs at least one province, because the first one is
        // taken.
        int currentP = 0;
        int currentC = 0;
        int currentCounty = 0;
        /** 省-设置默认显示的数据 **/
        if (defProvince != null) {
            // 设置默认显示的省
            for (int i = 0; i < mProvinces.size(); i++) {
                // Provinces are matched by area id, not by object identity, so a default built
                // elsewhere still selects its row.
                if (mProvinces.get(i).getAreaId()
                        .equals(defProvince.getAreaId())) {
                    currentP = i;
                    break;
                }
            }
        } else {
            // 没有设置默认显示的省，则显示第一条省的数据
            defProvince = mProvinces.get(0);
            currentP = 0;
        }

         /**市-设置默认显示的数据**/
        // 清空数据
        mCities.clear();
        // 设置当前省下的所有市的数据
        mCities.addAll(defProvince.getCities());
        // 添加市的数据集合
        for (int i = 0; i < mCities.size(); i++) {
            cityData.add(mCities.get(i).getAreaName());
        }
        // 没有市数据，添加一条空数据（等同与一条空记录）
        if (mCities.size() == 0) {
            // The placeholder City is added to mCities only, not to cityData, so the city spinner
            // stays empty while mCities still has an entry at position 0.
            mCities.add(new City());
            currentC = 0;
        } else if (defCity != null) {
            // 如果指定了具体的市
            for (int i = 0; i < mCities.size(); i++) {
                if (mCities.get(i).getAreaId().equals(defCity.getAreaId())) {
                    currentC = i;
                    break;
                }
            }
        } else {
            // 没有指定具体的市，默认显示第一条数据
            defCity = mCities.get(0);
            currentC = 0;
        }

         /** 区/县 -设置默认显示的数据**/
        // 重置数据
        mCounties.clear();
        // 设置区县的数据
        if (defCity != null) {
            // Counties come from defCity, which is either the caller's city or the first city of
            // the province picked above.
            mCounties.addAll(defCity.getCounties());
        }
        for (int i = 0; i < mCounties.size(); i++) {
            countyData.add(mCounties.get(i).getAreaName());
        }
        // 区县的数据为空，默认添加一个空数据
        if (mCounties.size() == 0) {
            mCounties.add(new County());
            currentCounty = 0;
        } else if (defCounty != null) {
            // 区县指定了显示的区县数据
            for (int i = 0; i < mCounties.size(); i++) {
                if (mCounties.get(i).getAreaId().equals(defCounty.getAreaId())) {
                    currentCounty = i;
                    break;
                }
            }
        } else {
            // 未指定区县数据，默认显示第一条
            defCounty = mCounties.get(0);
            currentCounty = 0;
        }
        // Starts the school lookup for the default county before the spinners are filled. Its
        // response arrives later on the main thread.
        String strcounty=mCounties.get(currentCounty).getAreaId();
        fechDataArea(strcounty);
        // 设置显示的数据
        sProvince.setData(pData,currentP);
        sCity.setData(cityData,currentC);
        sCounty.setData(countyData,currentCounty);
    }


    /**
     * UI控件初始化
     */
    private void initViews() {
        sProvince = (SpinnerView) findViewById(R.id.s_province);
        sCity = (SpinnerView) findViewById(R.id.s_city);
        sCounty = (SpinnerView) findViewById(R.id.s_county);
        sSchool = (SpinnerView) findViewById(R.id.s_schoool);

        // 省Spinner
        sProvince.setOnChangeListener(new SpinnerView.SpinnerOnChangeListener() {
            @Override
            public void onChange(int position, String str) {
                // Removing the pending message first debounces scrolling. If changes to positions
                // 2, 3 and 4 come within 50 ms, only the message with arg1 = 4 is handled.
                mHandler.removeMessages(UPDATE_CITY_WHEEL);
                Message msg = Message.obtain();
                msg.what = UPDATE_CITY_WHEEL;
                msg.arg1 = position;
                mHandler.sendMessageDelayed(msg, 50);
            }
        });
        // 市Spinner
         sCity.setOnChangeListener(new SpinnerView.SpinnerOnChangeListener() {
           @Override
           public void onChange(int position, String str) {
               mHandler.removeMessages(UPDATE_COUNTY_WHEEL);
               Message msg = Message.obtain();
               msg.what = UPDATE_COUNTY_WHEEL;
               msg.arg1 = position;
               mHandler.sendMessageDelayed(msg, 50);
            }
        });

        // 区/县Spinner
        sCounty.setOnChangeListener(new SpinnerView.SpinnerOnChangeListener() {

            @Override
            public void onChange(int position, String str) {
                mHandler.removeMessages(UPDATE_SCHOOL_WHEEL);
                Message msg = Message.obtain();
                msg.what = UPDATE_SCHOOL_WHEEL;
                msg.arg1 = position;
                mHandler.sendMessageDelayed(msg, 50);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * @Description: 选择变化回调函数handler
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Messages delivered after the dialog is dismissed are ignored, so no lists change and
            // no request starts once it is closed.
            if (!isShowing()) {
                return;
            }
            switch (msg.what) {
            // A province change resets everything below it: the cities of that province, then the
            // counties of its first city, then the schools of that city's first county.
            case UPDATE_CITY_WHEEL:
                 // 更新市区数据
                mCities.clear();
                // arg1 is the province spinner position, which equals the index in mProvinces
                // because pData was built in the same order.
                mCities.addAll(mProvinces.get(msg.arg1).getCities());
                cityData.clear();
                for (int i = 0; i < mCities.size(); i++) {
                    cityData.add(mCities.get(i).getAreaName());
                }
                sCity.setData(cityData);
                mCounties.clear();
                // The size checks avoid calling get(0) on an empty city list when a province has
                // no cities.
                if(mCities.size()>0  &&  mCities.get(0).getCounties().size()>0){
                        mCounties.addAll(mCities.get(0).getCounties());
                }
                countyData.clear();
                for (int i = 0; i < mCounties.size(); i++) {
                    countyData.add(mCounties.get(i).getAreaName());
                }
                sCounty.setData(countyData);
                // With no counties there is no area id to query, so the school spinner is emptied.
                if(mCounties.size()>0) {
                     fechDataArea(mCounties.get(0).getAreaId());
                } else {
                    clearSchools();
                }
                break;
            case UPDATE_COUNTY_WHEEL:
                 // 更新区县数据
                mCounties.clear();
                // arg1 is the city spinner position, and cityData was filled from mCities in the
                // same order, so the index selects the matching city.
                mCounties.addAll(mCities.get(msg.arg1).getCounties());
                countyData.clear();
                for (int i = 0; i < mCounties.size(); i++) {
                    countyData.add(mCounties.get(i).getAreaName());
                }
                sCounty.setData(countyData);
                if(mCounties.size()>0) {
                    fechDataArea(mCounties.get(0).getAreaId());
                } else {
                    clearSchools();
                }
                break;
                case UPDATE_SCHOOL_WHEEL:
                    // The county position indexes mCounties, which matches countyData in order.
                    fechDataArea(mCounties.get(msg.arg1).getAreaId());
                    break;

            default:
                break;
            }
        };

    };


    /**
     * Empties the school spinner and drops any school lookup still pending, for an area that has
     * no county to query.
     */
    private void clearSchools() {
        // Uses the same tag as fechDataArea, so cancelling stops a lookup still in flight from
        // refilling the school spinner after it has been emptied.
        MyApplication.getHttpQueues().cancelAll("COMMON_URL" + "choseschoolarea");
        entities.clear();
        sData.clear();
        sSchool.setData(sData);
    }

    /**
     * Sends a POST to the URL from AppUtils.getURL with the default params plus the action and
     * areaID. A successful reply replaces the school lists, a reply that fails to parse is logged
     * and leaves them as they were, and a network error shows a toast.
     */
    private void fechDataArea(final String value){

        String strURL= AppUtils.getURL(getContext());
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                        LogUtils.logDebug(response);
                        Gson gson = new Gson();
                        BindCityJson cityJson=gson.fromJson(response,BindCityJson.class);
                        // When the reply is not marked as successful, entities and sData keep the
                        // previous area's schools.
                        if(cityJson.isSuccess()){
                            // entities and sData are rebuilt together so that a spinner position
                            // maps to the same school in both lists.
                            entities.clear();
                            sData.clear();
                            for(int i=0;i<cityJson.getData().size();i++){//根据Area获取学校列表
                                ScoreEntity scorEntity=cityJson.getData().get(i);
                                entities.add(scorEntity);
                                sData.add(scorEntity.getTitle());
                            }
                            sSchool.setData(sData);
                        }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
               ToastMessage.getInstance().showToast(mContext,mContext.getResources().getString(R.string.network_error_toast));
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the form body, so value is read at send
                // time from the captured final parameter.
                Map<String,String> map= AppUtils.getDefaultParams(mContext);
                map.put("action","getMiddleSchoolList");
                map.put("areaID",value);
                AppUtils.printUrlWithParams(map,getContext());
                return map;
            }
        };
        stringRequest.setTag("COMMON_URL"+"choseschoolarea");
        // Cancelling earlier lookups before adding this one keeps a slower, older reply from
        // overwriting a newer choice. If county A is picked and then county B, only B's schools
        // appear.
        MyApplication.getHttpQueues().cancelAll("COMMON_URL" + "choseschoolarea");
        MyApplication.getHttpQueues().add(stringRequest);
    }

}
