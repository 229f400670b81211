/*
 * Collects a name, exam province and city, course category and predicted scores, and posts them to
 * the server as a sign-up. Calling show() does not display the window at once: it first asks the
 * server whether the user is already signed, and the form appears only when the reply's isSign is
 * "0"; otherwise the listener is told confirm(true) straight away. The confirm button checks the
 * required fields, then doGzzxhSign posts the entity and reports the outcome to the listener
 * before dismissing. The area picker draws on provinces loaded lazily from an asset by
 * InitAreaTask, and the course picker on labels built in initData. The shared entity holds the
 * current picks, written by the pickers and confirm handler and read when the request parameters
 * are built.
 */
package com.ralteto.flygaokao.activityzone.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.Utils;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.chooseAddress.City;
import com.ralteto.flygaokao.chooseAddress.CityPickerDialog;
import com.ralteto.flygaokao.chooseAddress.County;
import com.ralteto.flygaokao.chooseAddress.Province;
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.json.ReceptionJson;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.CustomDialog;
import com.ralteto.flygaokao.view.ToastMessage;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ReceptionAttestationDialog extends Dialog implements View.OnClickListener {

    /**
     * Empty until InitAreaTask fills it from the asset on the first area tap; the address picker
     * reads this same list.
     */
    private List<Province> provinces = new ArrayList<>();
    /**
     * Holds one Province per label in datas, with the label's index as its id, so the course list
     * can reuse the province picker.
     */
    private List<Province> courses = new ArrayList<>();

    private String[] datas = new String[]{"文史类", "理工类", "艺术类(文)", "艺术类(理)", "体育类(文)", "体育类(理)"};
    private Context context;

    private ImageView cancel;
    private Button confirm;
    private TextView area;
    private TextView course;
    private EditText name;
    private EditText basisScore;
    private EditText specialScore;

    private CityPickerDialog pickerDialog;
    private CityPickerDialog courseDialog;
    /**
     * Current form values; province and city are preset in initData, so a submit without using the
     * area picker still sends their ids.
     */
    private ReceptionEntity entity;
    private CustomDialog backDialog;
    /**
     * Set only by the sign-notice response handler, so that the next show() call displays the
     * window instead of sending another request.
     */
    private boolean isShow = false;

    private OnDialogConfirmListener dialogConfirmListener;

    public interface OnDialogConfirmListener {
        void confirm(boolean status);
    }

    public ReceptionAttestationDialog(Context context) {
        super(context);
        this.context = context;
        initialization();
    }

    public ReceptionAttestationDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initialization();
    }

    @Override
    public void show() {
        // Second pass, reached from the response handler below: actually display the window and
        // reset the flag so a later show() queries the server again.
        if (isShow) {
            super.show();
            isShow = false;
        } else {
            final Dialog laodDialog = Util.createLoadingDialog(context, "请稍候...", true, 0);
            laodDialog.show();
            String Url = AppUtils.getURL(context);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    laodDialog.dismiss();
                    LogUtils.logDebug(response);
                    Gson gson = new Gson();
                    ReceptionJson json = gson.fromJson(response, ReceptionJson.class);
                    // Any other isSign value counts as already signed: the form is skipped and the
                    // listener is told true.
                    if (json.isSuccess()) {
                        if (json.getIsSign().equals("0")) {
                            isShow = true;
                            show();
                        } else {
                            if (dialogConfirmListener != null) {
                                dialogConfirmListener.confirm(true);
                            }
                        }
                    } else {
                        ((BaseActivity) context).handleJsonCode2(json);
                    }
                    // The server message is toasted after every parsed reply, whether or not the
                    // form was shown.
                    AppUtils.showToastMessage(context, json.getMessage());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    laodDialog.dismiss();
                    ToastMessage.getInstance().showToast(context, context.getResources().getString(R.string.network_error_toast));
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = AppUtils.getDefaultParams(context);
                    map.put("action", AppConfig.getGzzxhSignNotice);
                    AppUtils.printUrlWithParams(map, context);
                    return map;
                }
            };
            // The tag is the same one doGzzxhSign uses, so cancelAll drops any pending request
            // under that tag, including an in-flight sign submission, before this one is queued.
            stringRequest.setTag(AppConfig.doGzzxhSign);
            MyApplication.getHttpQueues().cancelAll(AppConfig.doGzzxhSign);
            MyApplication.getHttpQueues().add(stringRequest);
        }
    }

    /**
     * initData must run first because the last line reads entity's preset province and city; the
     * window is sized after setContentView so the layout attributes apply to this content.
     */
    private void initialization() {
        initData();
        ActionActivity actionActivity = new ActionActivity(context, R.layout.dialog_reception_attestation, null);
        View view = actionActivity.getView();
        setContentView(view);
        initWindow();
        cancel = (ImageView) actionActivity.findViewById(R.id.reception_cancel);
        confirm = (Button) actionActivity.findViewById(R.id.reception_confirm);
        area = (TextView) actionActivity.findViewById(R.id.reception_area);
        course = (TextView) actionActivity.findViewById(R.id.reception_course);
        name = (EditText) actionActivity.findViewById(R.id.reception_name);
        basisScore = (EditText) actionActivity.findViewById(R.id.reception_benkefen);
        specialScore = (EditText) actionActivity.findViewById(R.id.reception_zhuankefen);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        area.setOnClickListener(this);
        course.setOnClickListener(this);
        // Uses one space between province and city; the picker's callback later joins them with
        // two.
        area.setText(entity.provine.getAreaName() + " " + entity.city.getAreaName());
    }

    private void initWindow() {
        Window dialogWindow = getWindow();
        // A fully transparent colour, so only the layout's own background is visible.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialogWindow.setWindowAnimations(R.style.DialogAnimation);//设置dialog进入动画样式
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕解析度
        // On a screen 1080 px wide this gives (int)(1080 * 0.85) = 918 px, centred.
        lp.width = (int) (d.widthPixels * 0.85);// 宽度为屏幕解析度0.85
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    private void initData() {
        courses.clear();
        // For example i = 1 yields a Province with id "1" and the second label; the picker later
        // returns it as selectProvince.
        for (int i = 0; i < datas.length; i++) {
            Province province = new Province();
            province.setAreaId(String.valueOf(i));
            province.setAreaName(datas[i]);
            courses.add(province);
        }

        entity = new ReceptionEntity();
        entity.provine = new Province();
        entity.provine.setAreaId("E1FBD76602F944B18B3089DD1CF306A1");
        entity.provine.setAreaName("江西");
        entity.city = new City();
        entity.city.setAreaId("65431D61E83A4D60A6EE4E501D07C5A6");
        entity.city.setAreaName("南昌市");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reception_cancel:
                goBack();
                break;
            case R.id.reception_area:
                // Once loaded, provinces is kept, so later taps open the picker directly; the
                // first tap loads the asset and the task opens the picker when it finishes.
                if (provinces.size() > 0) {
                    showAddressDialog();
                } else {
                    new InitAreaTask(context).execute();
                }
                break;
            case R.id.reception_course:
                showCourseDialog();
                break;
            case R.id.reception_confirm:
                String sName = name.getText().toString();
                String score = basisScore.getText().toString();
                // Only the name and basis score are required; the special score may be empty, and
                // the course is taken from whatever the TextView shows at this moment.
                if (sName.equals("")) {
                    ToastMessage.getInstance().showToast(context, "请填写姓名");
                } else if (score.equals("")) {
                    ToastMessage.getInstance().showToast(context, "请填写本科预测分");
                } else {
                    entity.name = sName;
                    entity.course = course.getText().toString();
                    entity.basisScore = score;
                    entity.specialScore = specialScore.getText().toString();
                    doGzzxhSign(entity);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same confirmation as the cancel icon and is consumed, so
        // it never closes this dialog directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        // Built once and reused; its OK button dismisses this dialog, while its cancel button
        // leaves the form open.
        if (backDialog == null) {
            backDialog = new CustomDialog(context, "", context.getResources().getString(R.string.no_edit_message), "", "");
            backDialog.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
                @Override
                public void onCustomDialogOKClick() {
                    dismiss();
                }

                @Override
                public void onCustomDialogCancelClick() {
                }
            });
        }
        backDialog.show();
    }

    public void setDialogConfirmListener(OnDialogConfirmListener dialogConfirmListener) {
        this.dialogConfirmListener = dialogConfirmListener;
    }

    public class ReceptionEntity {
        Province provine;
        City city;
        String name = "";
        String course = "";
        String basisScore = "";
        String specialScore = "";
    }

    private void showAddressDialog() {
        if (pickerDialog == null) {
            // Built once around the provinces list; the level argument 3 and hideCounty after each
            // show leave only province and city visible.
            pickerDialog = new CityPickerDialog((Activity) context, provinces, 3,
                    null, null, null, new CityPickerDialog.onCityPickedListener() {
                @Override
                public void onPicked(Province selectProvince, City selectCity, County selectCounty) {
                    entity.provine = selectProvince;
                    entity.city = selectCity;
                    StringBuilder addressBuilder = new StringBuilder();
                    // A null selection contributes nothing, so a province with no city yields just
                    // the province name, with no separator.
                    addressBuilder.append(selectProvince != null ? selectProvince.getAreaName() : "")
                            .append(selectCity != null ? "  " + selectCity.getAreaName() : "");
                    if (selectCounty != null) {
                        selectCounty.getAreaName();
                    }
                    area.setText(addressBuilder);
                }
            });
        }

        pickerDialog.show();
        pickerDialog.hideCounty();
    }

    private void showCourseDialog() {
        if (courseDialog == null) {
            // Level 0 over the courses list; SetType is applied once at creation, and a pick only
            // changes the TextView, which confirm reads later.
            courseDialog = new CityPickerDialog((Activity) context, courses, 0,
                    null, null, null, new CityPickerDialog.onCityPickedListener() {
                @Override
                public void onPicked(Province selectProvince, City selectCity, County selectCounty) {
                    course.setText(selectProvince.getAreaName());
                }
            });
            courseDialog.SetType();
        }

        courseDialog.show();

    }

    private void doGzzxhSign(final ReceptionEntity entity) {
        final Dialog laodDialog = Util.createLoadingDialog(context, "请稍候...", true, 0);
        laodDialog.show();
        String Url = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                laodDialog.dismiss();
                LogUtils.logError(response);
                Gson gson = new Gson();
                DefaultJson json = gson.fromJson(response, DefaultJson.class);
                // A server-side failure goes through handleJsonCode2 and then reports false; a
                // network error below reports nothing and leaves the form open for another try.
                if (json.isSuccess()) {
                    if (dialogConfirmListener != null) {
                        dialogConfirmListener.confirm(true);
                    }
                } else {
                    ((BaseActivity) context).handleJsonCode2(json);
                    if (dialogConfirmListener != null) {
                        dialogConfirmListener.confirm(false);
                    }
                }
                AppUtils.showToastMessage(context, json.getMessage());
                // The form closes after any parsed reply, success or not.
                dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                laodDialog.dismiss();
                ToastMessage.getInstance().showToast(context, context.getResources().getString(R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it sends the request, so the values are read from
                // the entity passed in at that time.
                Map<String, String> map = AppUtils.getDefaultParams(context);
                map.put("action", AppConfig.doGzzxhSign);
                map.put("name", entity.name);//名字
                map.put("provinceID", entity.provine.getAreaId());//高考省份
                map.put("cityID", entity.city.getAreaId());//地区
                map.put("keLei", entity.course);//科类
                map.put("bkf", entity.basisScore);//本科预测分
                map.put("zkf", entity.specialScore);//专科预测分
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(AppConfig.doGzzxhSign);
        MyApplication.getHttpQueues().cancelAll(AppConfig.doGzzxhSign);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * Loads provinces off the main thread with a loading dialog shown for the duration, then opens
     * the address picker when any were loaded.
     */
    private class InitAreaTask extends AsyncTask<Integer, Integer, Boolean> {
        Dialog progressDialog = null;
        Context mContext = null;

        public InitAreaTask(Context context) {
            mContext = context;
            progressDialog = Util.createLoadingDialog(mContext, "请稍等...", true, 0);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            progressDialog.dismiss();
            // Decides on the list's size rather than the result flag, so a partial load still
            // opens the picker, and a list that is still empty shows a short notice instead.
            if (provinces.size() > 0) {
                showAddressDialog();
            } else {
                ToastMessage.getInstance().showToast(context, "请稍后");
            }
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            boolean result = false;
            try {
                // The asset must hold a JSON array; each element is parsed into a Province on its
                // own, so a bad element is skipped, while a read error or a non-array text makes
                // the whole load return false.
                InputStream in = context.getResources().getAssets().open("address.txt");
                String address = Utils.readInputStream(in);
                JSONArray jsonList = new JSONArray(address);
                result = true;
                Gson gson = new Gson();
                for (int i = 0; i < jsonList.length(); i++) {
                    try {
                        provinces.add(gson.fromJson(jsonList.getString(i), Province.class));
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
                result = false;
            }
            return result;
        }
    }
}
