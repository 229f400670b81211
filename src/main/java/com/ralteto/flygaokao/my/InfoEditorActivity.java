/*
 * Shows the signed-in user's profile and lets each field be edited in place. Loading goes through
 * getJsonDataForUser, a Volley POST; its reply is saved with UserCtr and drawn by setInfo. Saving
 * goes through editJsonDataForUser, an xUtils POST that reloads the profile when the server
 * reports success. onClick builds the editor for the tapped row: a dialog for name, sex, birthday
 * or QQ, each sending action editAccountInfo with one body field, or another activity for the two
 * photos and the address. onResume also reloads when shared AppConfig flags are raised, and clears
 * them afterwards.
 */
package com.ralteto.flygaokao.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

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
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.json.LoginJson;
import com.ralteto.flygaokao.view.CircleImageView;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.MyAlertDialog;
import com.ralteto.flygaokao.view.ToastMessage;
import com.ralteto.flygaokao.view.wheelview.JudgeDate;
import com.ralteto.flygaokao.view.wheelview.ScreenInfo;
import com.ralteto.flygaokao.view.wheelview.WheelMain;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

/**
 * 修改资料-界面
 */
public class InfoEditorActivity extends SecondActivity implements View.OnClickListener {
    private CustomTitleBarBackControl customTitleBarBackControl;//标题
    private FrameLayout userIcon_layout;//头像
    private FrameLayout backGroupIcon_layout;//背景
    private FrameLayout userName_layout;//姓名
    private FrameLayout userSex_layout;//性别
    private FrameLayout userBorn_layout;//生日
    private FrameLayout userAddress_layout;//地址
    private FrameLayout userQQ_layout;//QQ
    private CircleImageView userIcon;//头像
    private ImageView backGroupIcon;//背景
    private TextView userName;//姓名
    private TextView userSex;//性别
    private TextView userBorn;//生日
    private TextView userAddress;//地址
    private TextView userQQ;//QQ

    /**
     * Parses the birthday picker's starting date. SimpleDateFormat is not thread-safe, and here it
     * is only used from onClick on the UI thread.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");//日期格式

    /**
     * Rebuilt on each birthday tap. The save button reads this field, not a local, so it refers to
     * the last picker opened.
     */
    private WheelMain wheelMain;//日期
    private String cityTxt;//地址
    private TextView personalIntroduction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.infoeditor_layout);
        super.onCreate(savedInstanceState);
        initView();
        // The rows stay as laid out until the response arrives and setInfo fills them.
        getJsonDataForUser();//获取详细信息
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AppConfig.ISHEADPHOTO, ISBACKGROUNDPHOTO and ISAEAR are static flags shared with other
        // screens. A value of 1 asks this screen to reload the profile once, and resetting to 0
        // keeps later resumes from reloading again. Both photo flags are cleared together even if
        // only one was raised.
        if (AppConfig.ISHEADPHOTO == 1 || AppConfig.ISBACKGROUNDPHOTO == 1) {
            getJsonDataForUser();//获取详细信息
            AppConfig.ISHEADPHOTO = 0;
            AppConfig.ISBACKGROUNDPHOTO = 0;
        }

        // If a photo flag and ISAEAR are both 1, two loads start back to back. The shared tag in
        // getJsonDataForUser cancels the first one.
        if (AppConfig.ISAEAR == 1) {
            getJsonDataForUser();//获取详细信息
            AppConfig.ISAEAR = 0;
        }

    }

    /**
     * 初始化布局设置监听
     */
    private void initView() {
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.infoEditor_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(InfoEditorActivity.this.getResources().getString(R.string.InfoEditor));
        customTitleBarBackControl.setOnTitleBarBackListenClick(InfoEditorActivity.this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);
        userIcon = (CircleImageView) this.findViewById(R.id.userIcon);
        backGroupIcon = (ImageView) this.findViewById(R.id.backGroupIcon);
        userName = (TextView) this.findViewById(R.id.userName);
        userSex = (TextView) this.findViewById(R.id.userSex);
        userBorn = (TextView) this.findViewById(R.id.userBorn);
        userAddress = (TextView) this.findViewById(R.id.userAddress);
        userQQ = (TextView) this.findViewById(R.id.userQQ);
        userIcon_layout = (FrameLayout) this.findViewById(R.id.userIcon_layout);
        backGroupIcon_layout = (FrameLayout) this.findViewById(R.id.backGroupIcon_layout);
        userName_layout = (FrameLayout) this.findViewById(R.id.userName_layout);
        userSex_layout = (FrameLayout) this.findViewById(R.id.userSex_layout);
        userBorn_layout = (FrameLayout) this.findViewById(R.id.userBorn_layout);
        userAddress_layout = (FrameLayout) this.findViewById(R.id.userAddress_layout);
        userQQ_layout = (FrameLayout) this.findViewById(R.id.userQQ_layout);
        // Listeners are attached only after every row layout has been found, because each of those
        // fields must be non-null here.
        setViewOnClickListener();
    }

    /**
     * 设置监听
     */
    private void setViewOnClickListener() {
        userIcon_layout.setOnClickListener(this);
        backGroupIcon_layout.setOnClickListener(this);
        userName_layout.setOnClickListener(this);
        userSex_layout.setOnClickListener(this);
        userBorn_layout.setOnClickListener(this);
        userAddress_layout.setOnClickListener(this);
        userQQ_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fresh row with an EditText is built on every tap, even for rows that never show it.
        // Only the name and QQ dialogs place it.
        LinearLayout lLayout = new LinearLayout(this);
        lLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lLayoutlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80);
        lLayout.setLayoutParams(lLayoutlayoutParams);
        lLayout.setBackgroundColor(Color.WHITE);

        final EditText etv = new EditText(this);
        LinearLayout.LayoutParams layoutParams_txt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams_txt.setMargins(60, 40, 60, 40);
        etv.setLayoutParams(layoutParams_txt);
        etv.setTextColor(Color.BLACK);
        etv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        etv.setBackgroundResource(R.drawable.bg_edittext2);
        // The 11-character cap applies to both the name and QQ dialogs, so input past 11
        // characters is dropped. For example, a 12-digit entry keeps only its first 11 digits.
        etv.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(11)
        });
        etv.setTextSize(15);
        lLayout.addView(etv);
        Intent intent;

        switch (v.getId()) {
            case R.id.userIcon_layout://头像
                // Opening the picker is skipped when AppUtils.isFashClick() returns true. Both
                // photo rows open ImageGridActivity with request code 1, and they differ only in
                // the type extra, head or background.
                if (!AppUtils.isFashClick()) {
                    intent = new Intent();
                    intent.putExtra("Photo", "headPhoto");
                    intent.putExtra("type", "head");
                    intent.setClass(getApplicationContext(), ImageGridActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.backGroupIcon_layout://背景
                if (!AppUtils.isFashClick()) {
                    intent = new Intent();
                    intent.putExtra("Photo", "headPhoto");
                    intent.putExtra("type", "background");
                    intent.setClass(getApplicationContext(), ImageGridActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;

            case R.id.userName_layout://姓名
                // The dialog opens with the current name, trimmed. etv is final, so the save
                // listener reads whatever is in the box when Save is tapped.
                etv.setText(userName.getText().toString().trim());
                MyAlertDialog dialogName = new MyAlertDialog(this).builder()
                        .setTitle("姓名修改")
                        .setView(lLayout)
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                dialogName.setPositiveButton("保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.logDebug("修改的姓名为:" + etv.getText().toString());
                        // Default request params come first, then the action as a query parameter
                        // and the edited value as a body parameter. editJsonDataForUser sends them
                        // and reloads the profile on success.
                        RequestParams params = AppUtils.getDefaultRequestParams(InfoEditorActivity.this);
                        params.addQueryStringParameter("action", "editAccountInfo");
                        params.addBodyParameter("nick", etv.getText().toString().trim());
                        editJsonDataForUser(params);
                    }
                });
                dialogName.show();
                break;

            case R.id.userSex_layout://性别
                final LayoutInflater inflaterSex = LayoutInflater.from(this);
                View choose = inflaterSex.inflate(R.layout.dialog_radiobtn, null);
                final RadioButton boy = (RadioButton) choose.findViewById(R.id.sex_boy);
                final RadioButton gril = (RadioButton) choose.findViewById(R.id.sex_gril);
                // The current text picks the checked button. If it is neither 男 nor 女, for example
                // empty before the profile loads, neither button is checked.
                if ("男".equals(userSex.getText().toString())) {//设置默认选项
                    boy.setChecked(true);
                } else if ("女".equals(userSex.getText().toString())) {
                    gril.setChecked(true);
                }

                MyAlertDialog dialogSex = new MyAlertDialog(this).builder()
                        .setTitle("性别修改")
                        .setView(choose)
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                dialogSex.setPositiveButton("保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no button checked, Save sends nothing.
                        if (boy.isChecked()) {
                            LogUtils.logDebug("修改的姓名为:男");
                            RequestParams params = AppUtils.getDefaultRequestParams(InfoEditorActivity.this);
                            params.addQueryStringParameter("action", "editAccountInfo");
                            params.addBodyParameter("sex", "男");
                            editJsonDataForUser(params);
                        } else if (gril.isChecked()) {
                            LogUtils.logDebug("修改的姓名为:女");
                            RequestParams params = AppUtils.getDefaultRequestParams(InfoEditorActivity.this);
                            params.addQueryStringParameter("action", "editAccountInfo");
                            params.addBodyParameter("sex", "女");
                            editJsonDataForUser(params);
                        }
                    }
                });
                dialogSex.show();
                break;

            case R.id.userBorn_layout://生日
                final LayoutInflater inflater = LayoutInflater.from(this);
                final View timepickerview = inflater.inflate(R.layout.timepicker, null);
                ScreenInfo screenInfo = new ScreenInfo(this);
                wheelMain = new WheelMain(timepickerview);
                wheelMain.screenheight = screenInfo.getHeight();
                Calendar calendar = Calendar.getInstance();
                // The picker starts on today. Calendar months are 0-based, so one is added for the
                // text: the third month gives 3, with no leading zero.
                String time = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH)+1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                // date already holds the current time. If the check fails or parsing throws, the
                // picker still starts on today.
                Calendar date = Calendar.getInstance();
                if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
                    try {
                        date.setTime(dateFormat.parse(time));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                int year = date.get(Calendar.YEAR);
                // The 0-based month is passed unchanged to initDateTimePicker.
                int month = date.get(Calendar.MONTH);
                int day = date.get(Calendar.DATE);
                wheelMain.initDateTimePicker(year, month, day);
                MyAlertDialog dialog = new MyAlertDialog(this).builder()
                        .setTitle("日期选择")
                        .setView(timepickerview)
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });

                dialog.setPositiveButton("保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.logDebug("修改的生日为" + wheelMain.getTime());
                        RequestParams params = AppUtils.getDefaultRequestParams(InfoEditorActivity.this);
                        params.addQueryStringParameter("action", "editAccountInfo");
                        // The value sent is whatever string WheelMain.getTime() builds from the
                        // wheels when Save is tapped.
                        params.addBodyParameter("birthday", wheelMain.getTime());
                        editJsonDataForUser(params);
                    }
                });
                dialog.show();
                break;

            case R.id.userAddress_layout://地址
                // The address is edited in ReplaceAddressActivity. This screen reloads only if
                // ISAEAR is 1 when it resumes.
                intent = new Intent(this, ReplaceAddressActivity.class);
                startActivity(intent);
                break;

            case R.id.userQQ_layout://QQ
                etv.setText(userQQ.getText().toString().trim());
                // The number input type changes the keyboard and the allowed characters. The
                // 11-character filter set above still applies.
                etv.setInputType(InputType.TYPE_CLASS_NUMBER);
                MyAlertDialog dialogQq = new MyAlertDialog(this).builder()
                        .setTitle("QQ修改")
                        .setView(lLayout)
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                dialogQq.setPositiveButton("保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.logDebug("修改的QQ为:" + etv.getText().toString());
                        RequestParams params = AppUtils.getDefaultRequestParams(InfoEditorActivity.this);
                        params.addQueryStringParameter("action", "editAccountInfo");
                        params.addBodyParameter("qq", etv.getText().toString().trim());
                        editJsonDataForUser(params);
                    }
                });
                dialogQq.show();
                break;

        }
    }

    /**
     * 获取个人详细信息
     */
    private void getJsonDataForUser() {
        // Volley delivers both callbacks on the main thread, so setInfo and the toasts can touch
        // views directly.
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("home--response=" + response);
                            Gson gson = new Gson();
                            // showToastMessage runs before the success check, so any server
                            // message is shown even on failure. On success only the first entry of
                            // data is used. An empty list throws, and the catch just prints it,
                            // leaving the rows unchanged.
                            LoginJson json = gson.fromJson(response, LoginJson.class);
                            json.showToastMessage(InfoEditorActivity.this);
                            if (json.isSuccess()) {
                                UserBean bean = json.getData().get(0);
                                UserCtr ctr = new UserCtr(InfoEditorActivity.this);
                                // UserCtr stores the raw response string, not the parsed bean.
                                ctr.save(response);
                                setInfo(bean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(InfoEditorActivity.this, getResources().getString(R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when the request is sent, adding action getAccountInfo to
                // the default params.
                Map<String, String> map = AppUtils.getDefaultParams(InfoEditorActivity.this);
                map.put("action", "getAccountInfo");
                AppUtils.printUrlWithParams(map, context);
                return map;
            }

        };
        // Cancelling by tag before adding keeps one profile load alive at a time. A cancelled
        // Volley request delivers neither callback, so only the newest response reaches setInfo.
        stringRequest.setTag("getAccountInfo");
        MyApplication.getHttpQueues().cancelAll("getAccountInfo");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * 修改个人资料
     */
    private void editJsonDataForUser(RequestParams params) {
        // A new HttpUtils with the shared POST timeout is made for each save. Calls are not
        // deduplicated, so two quick saves send two requests.
        HttpUtils http = new HttpUtils(AppConfig.HTTP_POST_TIMEOUT);
        http.send(HttpRequest.HttpMethod.POST,
                AppUtils.getURL(context), params,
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
                        try {
                            LoginJson json = gson.fromJson(responseInfo.result, LoginJson.class);
                            // On success the server message is shown and the profile is fetched
                            // again, so the rows show what the server stored rather than what was
                            // typed.
                            if (json.isSuccess()) {
                                json.showToastMessage(InfoEditorActivity.this);
                                getJsonDataForUser();
                            } else {
                                json.showToastMessage(InfoEditorActivity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Transport failures show the generic network error toast, and the rows
                        // keep their old values.
                        ToastMessage.getInstance().showToast(InfoEditorActivity.this, getResources().getString(R.string.network_error_toast));
                    }
                });
    }

    /**
     * 显示个人信息
     */
    private void setInfo(UserBean bean) {
        // AppUtils.InitUrlNoParm builds the image URLs from the bean's paths. The address keeps
        // both spaces when parts are null, so a province with no city or district shows the
        // province followed by two spaces.
        ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(bean.getPortrait(), context), userIcon, AppUtils.getImageLoaderOptions());
        ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(bean.getBgImage(), context), backGroupIcon, AppUtils.getImageLoaderOptions());
        userName.setText(bean.getNick());
        userSex.setText(bean.getSex());
        userBorn.setText(bean.getBirthday());
        // The three parts are joined with spaces. A null part is shown as empty text.
        userAddress.setText((bean.getProvinceName() == null ? "" : bean.getProvinceName()) + " "
                + (bean.getCityName() == null ? "" : bean.getCityName()) + " "
                + (bean.getDistrictsName() == null ? "" : bean.getDistrictsName()));
        userQQ.setText(bean.getQq());
    }

}
