/*
 * Lets the signed-in account link itself to a student record, or remove that link, depending on
 * the boolean "isBind" intent extra. On entry it asks the server for the grade list. The bind form
 * collects a name, the last four ID digits, a school returned by ChooseSchool, a grade from a
 * picker dialog, a class name and a relation. Binding takes two steps: getBindStudentList finds
 * matching records, and doBindStudent then links the first match. After a successful bind or
 * unbind, getAccountInfo reloads the account into UserCtr and the screen closes. Every request
 * posts AppUtils.getDefaultParams plus an "action" value to AppUtils.getURL.
 */
package com.ralteto.flygaokao.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.ralteto.flygaokao.bean.UserBean;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.json.LoginJson;
import com.ralteto.flygaokao.my.Entity.ChooseStudentEntity;
import com.ralteto.flygaokao.my.Entity.ClassEntity;
import com.ralteto.flygaokao.my.json.ChooseStudentJson;
import com.ralteto.flygaokao.my.json.ClassJson;
import com.ralteto.flygaokao.view.CustomDialog;
import com.ralteto.flygaokao.view.CustomProvincesTypeNatureDialog;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BindingStudentActivity extends SecondActivity {

    private EditText mstudentName;
    private EditText mstudentPeopleNum;
    /**
     * Grade picker. Each tap on the grade row builds a new one from whatever the entities list
     * holds at that moment.
     */
    CustomProvincesTypeNatureDialog dialog;
    /**
     * Grade list from the getGrade response. It stays an empty list until that response succeeds,
     * so a picker opened earlier gets no entries.
     */
    private List<ClassEntity> entities = new ArrayList<ClassEntity>();
    private LinearLayout mchoseSchoolBtn;
    private LinearLayout mchoseClassBtn;
    private Button mbinding;
    private TextView mBindShowSchool;
    private TextView mShowClass;

    /**
     * Sent as the "grade" parameter of doBindStudent. Nothing in this class assigns it, so it
     * holds the empty string or whatever another class last stored in this shared static.
     */
    public static String grade = "";
    /**
     * Matches returned by getBindStudentList. fechBindStudent always binds element 0 of this list.
     */
    private List<ChooseStudentEntity> stuentity = new ArrayList<ChooseStudentEntity>();
    private Button mRelievebinding;
    private LinearLayout mBindingLayout;
    private LinearLayout mRelievebindingLayout;
    private TextView mStudentName;
    private TextView mbandCount;
    private EditText minput_Class;
    private CheckBox mMyself;
    private CheckBox mMyFather;
    private CheckBox mMyMother;
    private CheckBox mMykinsMan;
    private CheckBox mMyTeacher;
    private CheckBox mOther;
    UserBean userBean;

    private TextView mDistrict;
    private TextView mSchoolName;
    private TextView mClassGrade;
    private TextView mExamineeMark;
    private TextView mIdFour;

    /**
     * Relation flags. The handlers in Click keep exactly one of them true, and isInputValid turns
     * the true one into GUANXI. The CheckBox checked state is never read; these flags carry the
     * choice.
     */
    private boolean MY = true;
    private boolean FATHER = false;
    private boolean MOTHER = false;
    private boolean QINGQI = false;
    private boolean TEACHER = false;
    private boolean OTHER = false;
    /**
     * Server id of the school picked in ChooseSchool. It is null until onActivityResult receives
     * one, and it is sent as "schoolID" in both the lookup and the bind request.
     */
    private String SchoolId = null;
    /**
     * Relation text sent as "relation". It is null until isInputValid succeeds and is then set
     * again on each successful check.
     */
    private String GUANXI = null;
    private UserCtr userCtr;
    /**
     * Request code for the ChooseSchool launch, matched in onActivityResult.
     */
    private static final int REQUEST = 123;
    /**
     * A ChooseSchool result with this code closes this screen as well.
     */
    public static int BndRESULT = 1;
    /**
     * Match-selection dialog. It is kept in a field so the handler can dismiss it when the dialog
     * posts FINISHDIALOG.
     */
    ChooseStudentDialog chooseStudentDialog;
    private CustomTitleBarBackControl titleBarBackControl;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs.
        setContentView(R.layout.activity_bidingstudent);
        super.onCreate(savedInstanceState);

        userCtr = new UserCtr(this);
        // This snapshot of the stored user fills the unbind details in initView;
        // getJsonDataFromServer replaces it after a successful bind or unbind.
        userBean = userCtr.getBean();
        // The grade request runs asynchronously, so the views are set up at once and the response
        // only updates entities.
        fechClass();
        initView();
    }



    /**
     * Loads the grade list (action "getGrade") into entities. A failure keeps the old list and is
     * passed to handleJsonCode. A body Gson cannot parse, or an empty body that leaves json null,
     * ends in the catch with no toast.
     */
    private void fechClass() {
        String strURL = AppUtils.getURL(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            ClassJson json = gson.fromJson(response, ClassJson.class);
                            // Only a successful reply replaces entities. A failed reply leaves
                            // whatever list was there, which at startup is the empty one.
                            if(json.isSuccess()){
                                entities = json.getData();
                            }else{
                                handleJsonCode(json);
                            }
                            // The server message is shown after both success and failure.
                            AppUtils.showToastMessage(BindingStudentActivity.this, json.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                LogUtils.logError("" + error);
                ToastMessage.getInstance().showToast(BindingStudentActivity.this, getResources().getString(R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(BindingStudentActivity.this);
                map.put("action", "getGrade");
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };

        // Four request methods in this class use this tag, and each cancels the tag before adding
        // its request. Starting a lookup, bind or unbind therefore drops any pending one of the
        // others, including a grade load still in flight.
        stringRequest.setTag("COMMON_URLchoseclass");
        MyApplication.getHttpQueues().cancelAll("COMMON_URLchoseclass");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    //进入界面 布局里点击 关联考生（判断是否关联）
    private void initView() {
        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.BindingStudent_titleBar);
        titleBarBackControl.setOnTitleBarBackListenClick(this);

        mBindingLayout = (LinearLayout) findViewById(R.id.BindingLayout);
        mRelievebindingLayout = (LinearLayout) findViewById(R.id.RelievebindingLayout);

        // A missing extra counts as true, so without "isBind" the unbind layout is shown.
        if (getIntent().getBooleanExtra("isBind", true)) {
            //解绑
            mRelievebindingLayout.setVisibility(View.VISIBLE);
            mBindingLayout.setVisibility(View.GONE);
            titleBarBackControl.setTitleBackTextViewText("已关联");
        } else {
            //绑定
            titleBarBackControl.setTitleBackTextViewText("关联考生");
            mRelievebindingLayout.setVisibility(View.GONE);
            mBindingLayout.setVisibility(View.VISIBLE);
        }

        mbandCount = (TextView) findViewById(R.id.bandCount);
        // Reads the counts from a fresh getBean call rather than the userBean snapshot.
        mbandCount.setText("每个ID每年可以解绑" + userCtr.getBean().getTotalBindCount() + "次，剩余解绑" + userCtr.getBean().getLastBindCount() + "次");

        mStudentName = (TextView) findViewById(R.id.StudentName);
        mStudentName.setText(userCtr.getBean().getStudentName());
        minput_Class = (EditText) findViewById(R.id.input_Class);
        mstudentName = (EditText) findViewById(R.id.studentName);

        mstudentPeopleNum = (EditText) findViewById(R.id.studentPeopleNum);

        mchoseSchoolBtn = (LinearLayout) findViewById(R.id.choseSchoolBtn);
        mchoseSchoolBtn.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                Intent intent = new Intent();
                intent.setClass(BindingStudentActivity.this, ChooseSchool.class);
                startActivityForResult(intent, REQUEST);
            }
        });
        mchoseClassBtn = (LinearLayout) findViewById(R.id.choseClassBtn);
        mchoseClassBtn.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {

                // The picker gets this activity twice, plus type 4 and the current grade list.
                // setClass is how the chosen grade comes back.
                dialog = new CustomProvincesTypeNatureDialog(BindingStudentActivity.this, BindingStudentActivity.this, 4, entities);
                dialog.show();
            }
        });

        mbinding = (Button) findViewById(R.id.binding);
        mbinding.setBackgroundResource(AppUtils.getViewColorResources());
        mbinding.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                // A request is sent only when every check passes. isInputValid also sets GUANXI,
                // which the lookup dialog needs.
                if (isInputValid()) {
                    fechBindStudentList();
                }
            }
        });
        mRelievebinding = (Button) findViewById(R.id.Relievebinding);
        mRelievebinding.setBackgroundResource(AppUtils.getViewColorResources());
        mRelievebinding.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                // The unbind request is sent only from the OK button of this confirmation. Cancel
                // does nothing beyond what the dialog itself does.
                CustomDialog customDialog = new CustomDialog(BindingStudentActivity.this, "温馨提示", "确定解除绑定吗", "取消", "确定");
                customDialog.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
                    @Override
                    public void onCustomDialogOKClick() {
                        fechRelieveBind();
                    }

                    @Override
                    public void onCustomDialogCancelClick() {

                    }
                });
                customDialog.show();

            }
        });
        Click();

        mBindShowSchool = (TextView) findViewById(R.id.BindShowSchool);
        mShowClass = (TextView) findViewById(R.id.ShowClass);

        mDistrict = (TextView) findViewById(R.id.district);
        mSchoolName = (TextView) findViewById(R.id.school_name);
        mClassGrade = (TextView) findViewById(R.id.class_as_grade);
        mIdFour = (TextView) findViewById(R.id.id_four);
        mExamineeMark = (TextView) findViewById(R.id.examinee_mark);

        //解除关联
        mDistrict.setText(userBean.getProvinceName()+userBean.getCityName()+userBean.getDistrictsName());
        mSchoolName.setText(userBean.getSchoolName() );
        mClassGrade.setText(userBean.getClassName() );
        mExamineeMark.setText(userBean.getKsh());
        mIdFour.setText(userBean.getSfz4());

    }

    /**
     * Asks the server to remove the current binding; on success the stored user is refreshed and
     * the screen closes.
     */
    private void fechRelieveBind() {
        String strURL = AppUtils.getURL(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug(response);
                            Gson gson = new Gson();
                            // The unbind reply is read only for its success flag and message.
                            DefaultJson json = gson.fromJson(response, DefaultJson.class);
                            if(json.isSuccess()){
                                // The account reload is sent before finish. Its own tag keeps it
                                // alive after the screen closes, so the saved user still gets
                                // updated.
                                getJsonDataFromServer();
                                finish();
                            }else{
                                handleJsonCode(json);
                            }
                            AppUtils.showToastMessage(BindingStudentActivity.this, json.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                LogUtils.logError("" + error);
                ToastMessage.getInstance().showToast(BindingStudentActivity.this, getResources().getString(R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(BindingStudentActivity.this);
                map.put("action", "doUnBindStudent");
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };

        // Shares the tag with the grade load, so confirming an unbind cancels a grade request that
        // has not yet returned.
        stringRequest.setTag("COMMON_URLchoseclass");
        MyApplication.getHttpQueues().cancelAll("COMMON_URLchoseclass");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * Created on the main thread with the activity, so messages from ChooseStudentDialog are
     * handled there. Any message other than FINISHDIALOG only goes to the default handling.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // chooseStudentDialog is set in fechBindStudentList before the dialog, which receives
            // this handler, is shown.
            if (msg.what == ChooseStudentDialog.FINISHDIALOG) {
                chooseStudentDialog.dismiss();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Looks up student records by name, last four ID digits and school (action
     * "getBindStudentList"). A non-empty result opens ChooseStudentDialog; an empty one shows an
     * information dialog with no bind option.
     */
    private void fechBindStudentList() {
        String strURL = AppUtils.getURL(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug(response);
                            Gson gson = new Gson();
                            ChooseStudentJson json = gson.fromJson(response, ChooseStudentJson.class);
                            if(json.isSuccess()){
                                stuentity = json.getData();
                                // One or more matches. For example, two matches both go into the
                                // selection dialog, but fechBindStudent would still bind only the
                                // first.
                                if (stuentity.size() >= 1) {
                                    // The dialog gets everything a bind needs except the grade:
                                    // the match list, the relation, the school id, the typed class
                                    // name and the handler used to close it.
                                    chooseStudentDialog = new ChooseStudentDialog(BindingStudentActivity.this, json.getMessage(), BindingStudentActivity.this, stuentity, GUANXI, SchoolId, handler, minput_Class.getText().toString());
                                    chooseStudentDialog.show();
                                } else {
                                    // No match. With false, OK and cancel both just dismiss the
                                    // dialog.
                                    shoaDialog(json.getMessage(), false);

                                }
                            }else{
                                // Unlike fechClass, a failed lookup shows its message here and a
                                // successful one does not.
                                handleJsonCode(json);
                                AppUtils.showToastMessage(BindingStudentActivity.this, json.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(BindingStudentActivity.this, getString(R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(BindingStudentActivity.this);
                map.put("action", "getBindStudentList");
                map.put("studentName", mstudentName.getText().toString());
                map.put("sfz4", mstudentPeopleNum.getText().toString());
                // SchoolId is non-null here only if a school came back from ChooseSchool.
                // isInputValid checks the displayed school name, not this id.
                map.put("schoolID", SchoolId);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };

        stringRequest.setTag("COMMON_URLchoseclass");
        MyApplication.getHttpQueues().cancelAll("COMMON_URLchoseclass");
        MyApplication.getHttpQueues().add(stringRequest);

    }


    /**
     * With offerBind set, OK sends the bind request; otherwise OK and cancel both just close the
     * dialog.
     */
    private void shoaDialog(String msg, boolean offerBind) {

        // Final so the anonymous listener below can dismiss it.
        final CustomDialog dialog;
        if (offerBind) {
            dialog = new CustomDialog(BindingStudentActivity.this, "温馨提示", msg, "取消", "绑定");

        } else {
            dialog = new CustomDialog(BindingStudentActivity.this, "温馨提示", msg, "取消", "确定");
        }
        // Shown before the listener is attached. Clicks are delivered on the main thread after
        // this method returns, so none are missed.
        dialog.show();
        dialog.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void onCustomDialogOKClick() {

                // With offerBind true, OK sends the bind and does not dismiss the dialog here.
                if (offerBind) {
                    fechBindStudent();
                } else {
                    dialog.dismiss();
                }
            }

            @Override
            public void onCustomDialogCancelClick() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Links the account to the first looked-up record (action "doBindStudent"). On success the
     * account is reloaded and the screen closes; on failure only the server message is shown.
     * stuentity must already hold at least one entry, because getParams reads element 0.
     */
    private void fechBindStudent() {
        String strURL = AppUtils.getURL(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug(response);
                            Gson gson = new Gson();
                            ChooseStudentJson json = gson.fromJson(response, ChooseStudentJson.class);
                            if(json.isSuccess()){
                                // Both outcomes toast the message. This reply is not passed to
                                // handleJsonCode, unlike the other requests in this class.
                                ToastMessage.getInstance().showToast(BindingStudentActivity.this, json.getMessage());
                                //重新获取个人信息，更新本地数据库的用户信息
                                getJsonDataFromServer();
                                // Closes right after queuing the reload; the reload's response is
                                // handled after the screen is gone.
                                finish();
                            }else{
                                ToastMessage.getInstance().showToast(BindingStudentActivity.this, json.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                ToastMessage.getInstance().showToast(BindingStudentActivity.this, getResources().getString(R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(BindingStudentActivity.this);
                map.put("action", "doBindStudent");
                // getParams runs when Volley builds the request body, so it reads stuentity and
                // the form at that time, not when fechBindStudent was called.
                map.put("studentID", stuentity.get(0).getItemID());
                map.put("schoolID", SchoolId);
                // The static grade, not the text shown in the grade row.
                map.put("grade", grade);
                map.put("className", minput_Class.getText().toString());
                // GUANXI as set by the last successful isInputValid.
                map.put("relation", GUANXI);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };

        stringRequest.setTag("COMMON_URLchoseclass");
        MyApplication.getHttpQueues().cancelAll("COMMON_URLchoseclass");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * Reloads the account (action "getAccountInfo"). On success it keeps the first user from the
     * reply and stores the raw response text through userCtr.save, so later screens read the
     * updated binding.
     */
    private void getJsonDataFromServer() {
        String strURL = AppUtils.getURL(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("home--response=" + response);
                            Gson gson = new Gson();
                            LoginJson json = gson.fromJson(response, LoginJson.class);
                            // The reply's message is shown whether or not the call succeeded.
                            json.showToastMessage(BindingStudentActivity.this);
                            if (json.isSuccess()) {
                                // Only the first element of the data list is used.
                                userBean = json.getData().get(0);
                                // The whole response string is saved, not just the extracted bean.
                                userCtr.save(response);

                            }else{
                                handleJsonCode(json);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                ToastMessage.getInstance().showToast(BindingStudentActivity.this, getResources().getString(R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(BindingStudentActivity.this);
                map.put("action", "getAccountInfo");
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };

        // A separate tag, so the shared-tag cancels in the request methods never drop this reload.
        stringRequest.setTag("getAccountInfo");
        MyApplication.getHttpQueues().cancelAll("getAccountInfo");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * True means every field is filled in and GUANXI has been set; false means the first missing
     * field was reported in a toast.
     */
    private boolean isInputValid() {
        // The checks run in on-screen order and stop at the first failure, so only one toast
        // appears per tap.
        if (mstudentName.getText().toString().equals("")) {
            ToastMessage.getInstance().showToast(BindingStudentActivity.this, "请输入姓名");
        } else if (mstudentPeopleNum.getText().toString().equals("")) {
            ToastMessage.getInstance().showToast(BindingStudentActivity.this, "请输入身份证后四位");
        } else if (mstudentPeopleNum.getText().length() < 4) {
            ToastMessage.getInstance().showToast(BindingStudentActivity.this, "请输入身份证后四位");
        } else if (mBindShowSchool.getText().toString().equals("")) {
            ToastMessage.getInstance().showToast(BindingStudentActivity.this, "请选择学校");
        } else if (mShowClass.getText().toString().equals("")) {
            ToastMessage.getInstance().showToast(BindingStudentActivity.this, "请选择年级");
        } else if (minput_Class.getText().toString().equals("")) {
            ToastMessage.getInstance().showToast(BindingStudentActivity.this, "请输入班级");
        } else if (!MY && !FATHER && !MOTHER && !QINGQI && !OTHER && !TEACHER) {
            ToastMessage.getInstance().showToast(BindingStudentActivity.this, "请选择与学生的关系");
        } else {

            // Click keeps exactly one flag true, so exactly one of these assignments takes effect.
            // If several were true, the last matching check, TEACHER, would win.
            if (MY) {
                GUANXI = "本人";
            }

            if (FATHER) {
                GUANXI = "父亲";
            }
            if (MOTHER) {
                GUANXI = "母亲";
            }
            if (QINGQI) {
                GUANXI = "亲戚";
            }
            if (OTHER) {
                GUANXI = "其他";
            }
            if (TEACHER) {
                GUANXI = "老师";
            }
            // Both the lookup and the bind depend on GUANXI being set before this returns true.
            return true;
        }
        return false;
    }

    /**
     * The grade picker calls this; isInputValid treats empty text here as no grade chosen.
     */
    public void setClass(String Class) {
        // Only the displayed text changes; the static grade sent by the bind is not touched here.
        mShowClass.setText(Class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the ChooseSchool launch are handled.
        if (requestCode == REQUEST) {
            // Both the name and the id come from the result extras. The name is what isInputValid
            // checks, and the id is what the requests send.
            if (resultCode == ChooseSchool.RESULT) {
                mBindShowSchool.setText(data.getStringExtra("schoolName"));
                SchoolId = data.getStringExtra("SchoolId");
            }
            // Checked separately from the school result. A result with BndRESULT finishes this
            // screen too.
            if (resultCode == BndRESULT) {
                finish();
            }

        }
    }

    //关系选择器
    private void Click() {
        // Each of the six handlers repeats the same pattern: it highlights its own box in red text
        // with the checked background, resets the other five to grey text and the normal
        // background, then sets its own flag and clears the other five.
        mMyself = (CheckBox) findViewById(R.id.mySelf);
        // The listener uses boxes that are looked up further down. This works because clicks only
        // arrive after Click has returned and all six fields are set.
        mMyself.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                mMyself.setTextColor(Color.parseColor("#e53d4e"));
                mMyFather.setTextColor(Color.parseColor("#737373"));
                mMyMother.setTextColor(Color.parseColor("#737373"));
                mMykinsMan.setTextColor(Color.parseColor("#737373"));
                mMyTeacher.setTextColor(Color.parseColor("#737373"));
                mOther.setTextColor(Color.parseColor("#737373"));

                mMyself.setBackgroundDrawable(getResources().getDrawable(R.drawable.radiocheck));
                mMyFather.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_edit_edittext_normal1));
                mMyMother.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_edit_edittext_normal1));
                mMykinsMan.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_edit_edittext_normal1));
                mMyTeacher.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_edit_edittext_normal1));
                mOther.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_edit_edittext_normal1));

                // Keeps the relation flags exclusive, which is what isInputValid depends on.
                MY = true;
                FATHER = false;
                MOTHER = false;
                QINGQI = false;
                TEACHER = false;
                OTHER = false;
            }
        });

        // The father box, following the same pattern as the one above.
        mMyFather = (CheckBox) findViewById(R.id.myFather);
        mMyFather.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                mMyFather.setTextColor(Color.parseColor("#e53d4e"));
                mMyself.setTextColor(Color.parseColor("#737373"));
                mMyMother.setTextColor(Color.parseColor("#737373"));
                mMykinsMan.setTextColor(Color.parseColor("#737373"));
                mMyTeacher.setTextColor(Color.parseColor("#737373"));
                mOther.setTextColor(Color.parseColor("#737373"));

                mMyFather.setBackgroundDrawable(getResources().getDrawable(R.drawable.radiocheck));
                mMyself.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_edit_edittext_normal1));
                mMyMother.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_edit_edittext_normal1));
                mMykinsMan.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_edit_edittext_normal1));
                mMyTeacher.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_edit_edittext_normal1));
                mOther.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_edit_edittext_normal1));

                // Only FATHER stays true.
                FATHER = true;
                MOTHER = false;
                QINGQI = false;
                TEACHER = false;
                MY = false;
                OTHER = false;
            }
        });

        // The mother box, same pattern.
        mMyMother = (CheckBox) findViewById(R.id.myMother);
        mMyMother.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                mMyMother.setTextColor(Color.parseColor("#e53d4e"));
                mMyself.setTextColor(Color.parseColor("#737373"));
                mMyFather.setTextColor(Color.parseColor("#737373"));
                mMykinsMan.setTextColor(Color.parseColor("#737373"));
                mMyTeacher.setTextColor(Color.parseColor("#737373"));
                mOther.setTextColor(Color.parseColor("#737373"));

                mMyMother.setBackgroundDrawable(getResources().getDrawable(R.drawable.radiocheck));
                mMyFather.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_edit_edittext_normal1));
                mMyself.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_edit_edittext_normal1));
                mMykinsMan.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_edit_edittext_normal1));
                mMyTeacher.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_edit_edittext_normal1));
                mOther.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_edit_edittext_normal1));

                // Only MOTHER stays true.
                MOTHER = true;
                QINGQI = false;
                TEACHER = false;
                MY = false;
                FATHER = false;
                OTHER = false;
            }
        });

        // The relative box, same pattern. Its flag is QINGQI.
        mMykinsMan = (CheckBox) findViewById(R.id.kinsMan);
        mMykinsMan.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                mMykinsMan.setTextColor(Color.parseColor("#e53d4e"));
                mMyself.setTextColor(Color.parseColor("#737373"));
                mMyFather.setTextColor(Color.parseColor("#737373"));
                mMyMother.setTextColor(Color.parseColor("#737373"));
                mMyTeacher.setTextColor(Color.parseColor("#737373"));
                mOther.setTextColor(Color.parseColor("#737373"));

                mMykinsMan.setBackgroundDrawable(getResources().getDrawable(R.drawable.radiocheck));
                mMyMother.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_edit_edittext_normal1));
                mMyFather.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_edit_edittext_normal1));
                mMyself.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_edit_edittext_normal1));
                mMyTeacher.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_edit_edittext_normal1));
                mOther.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_edit_edittext_normal1));
                // Only QINGQI stays true.
                QINGQI = true;
                TEACHER = false;
                MY = false;
                FATHER = false;
                MOTHER = false;
                OTHER = false;
            }
        });

        // The teacher box, same pattern.
        mMyTeacher = (CheckBox) findViewById(R.id.myTeacher);
        mMyTeacher.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                mMyTeacher.setTextColor(Color.parseColor("#e53d4e"));
                mMyself.setTextColor(Color.parseColor("#737373"));
                mMyFather.setTextColor(Color.parseColor("#737373"));
                mMyMother.setTextColor(Color.parseColor("#737373"));
                mMykinsMan.setTextColor(Color.parseColor("#737373"));
                mOther.setTextColor(Color.parseColor("#737373"));

                mMyTeacher.setBackgroundDrawable(getResources().getDrawable(R.drawable.radiocheck));
                mMykinsMan.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_edit_edittext_normal1));
                mMyMother.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_edit_edittext_normal1));
                mMyFather.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_edit_edittext_normal1));
                mMyself.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_edit_edittext_normal1));
                mOther.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_edit_edittext_normal1));
                // Only TEACHER stays true.
                TEACHER = true;
                MY = false;
                FATHER = false;
                MOTHER = false;
                QINGQI = false;
                OTHER = false;
            }
        });

        // The last of the six boxes, same pattern.
        mOther = (CheckBox) findViewById(R.id.other);
        mOther.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                mOther.setTextColor(Color.parseColor("#e53d4e"));
                mMyself.setTextColor(Color.parseColor("#737373"));
                mMyFather.setTextColor(Color.parseColor("#737373"));
                mMyMother.setTextColor(Color.parseColor("#737373"));
                mMykinsMan.setTextColor(Color.parseColor("#737373"));
                mMyTeacher.setTextColor(Color.parseColor("#737373"));

                mOther.setBackgroundDrawable(getResources().getDrawable(R.drawable.radiocheck));
                mMyTeacher.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_edit_edittext_normal1));
                mMykinsMan.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_edit_edittext_normal1));
                mMyMother.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_edit_edittext_normal1));
                mMyFather.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_edit_edittext_normal1));
                mMyself.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_edit_edittext_normal1));
                // Only OTHER stays true, so isInputValid sends its relation text.
                OTHER = true;
                MY = false;
                FATHER = false;
                MOTHER = false;
                QINGQI = false;
                TEACHER = false;
            }
        });
    }
}
