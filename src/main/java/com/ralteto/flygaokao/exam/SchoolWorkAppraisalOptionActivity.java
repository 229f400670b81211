/*
 * Collects three inputs on a triangle view (a school picked from a province list loaded from the
 * bundled address.txt asset, a subject class picked from radio buttons, and a typed ranking) and
 * posts them to the server to open the volunteer analysis report. Each picker writes its result
 * into the shared data map and onto the triangle, and doZhiYuanFenXi reads that map back and
 * refuses to send until all three are filled. A right-side drawer shows past appraisals; opening
 * it or pulling down reloads page 1, and pulling up appends the next page through
 * getMyXYCPHistoryList. Both server calls go through the application-wide Volley queue, each under
 * its own tag.
 */
package com.ralteto.flygaokao.exam;

import com.ralteto.flygaokao.AppConfig;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.chooseAddress.Province;
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.exam.IntelligentAnalysis.VolunteerAnalysisReportActivity;
import com.ralteto.flygaokao.exam.adapter.RightHistoryAdapter;
import com.ralteto.flygaokao.exam.entity.VolunteerAnalyzeOptionEntity;
import com.ralteto.flygaokao.exam.evaluation.EvaluationDialog;
import com.ralteto.flygaokao.json.VolunteerAnalysisReportJson;
import com.ralteto.flygaokao.json.VolunteerAnalyzeOptionJson;
import com.ralteto.flygaokao.view.CustomButton;
import com.ralteto.flygaokao.view.ToastMessage;
import com.ralteto.flygaokao.view.TriangleRoundView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;

/**
 * 学业测评选择界面
 *
 */
public class SchoolWorkAppraisalOptionActivity extends SecondActivity implements View.OnClickListener {



    /**
     * Serves both as the server action name for the history request and as that request's Volley
     * tag.
     */
    private final String GET_MyXYCPHistoryList = "getMyXYCPHistoryList";

    /**
     * Values for dialogType; they decide which half of the shared bottom dialog is shown and which
     * key the confirm button writes.
     */
    private final int INTENTION = 1;
    private final int CHARACTER = 2;
    /**
     * Serves both as the server action name for the analysis request and as that request's Volley
     * tag.
     */
    private final String DO_ZhiYuanFenXi = "doZhiYuanFenXi";
    private Button submit;
    private Context context;
    private TextView history_title;
    private FrameLayout TitleBackLayout;
    private DrawerLayout drawer;
    /**
     * Set true and false by the drawer listener and read by onKeyDown to decide how Back is
     * handled.
     */
    private boolean isDrawerOpen = false;
    private DisplayMetrics metric;
    private int width;
    private int height;
    private LinearLayout layout;
    /**
     * Empty until InitAreaTask has parsed the asset, and showAddressDialog is only called once it
     * holds at least one entry.
     */
    private ArrayList<Province> provinces = new ArrayList<Province>();
    /**
     * Holds the user's picks under the keys "top" (school name), "schoolId", "left" (subject class
     * text) and "right" (ranking text); doZhiYuanFenXi validates and sends them.
     */
    Map<String, String> data = new HashMap<String, String>();
    private Dialog loadDialog;
    /**
     * 弹出选科或者名次的dialog窗口
     */
    private Dialog dialog;
    /**
     * Written by the triangle's left and right click listeners just before initDialog, and read
     * again when confirm is pressed.
     */
    private int dialogType;

    private PullToRefreshListView refreshListView;

    /**
     * This same list instance is given to the adapter, so it must be cleared and appended in place
     * rather than replaced, or notifyDataSetChanged would not show the new rows.
     */
    private List<VolunteerAnalyzeOptionEntity> historyData = new ArrayList<VolunteerAnalyzeOptionEntity>();
    private RightHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置侧滑菜单布局文件
        setContentView(R.layout.drawer_right);
        super.onCreate(savedInstanceState);
        context = this;
        metric = new DisplayMetrics();
        // The screen size is read once here; width sizes both the drawer and the square triangle
        // view.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;
        height = metric.heightPixels;
        // 设置主页布局
        View root = View.inflate(this,
                R.layout.volunteer_analyze_option_activity, null);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        FrameLayout content_frame = (FrameLayout) findViewById(R.id.content_frame);
        content_frame.addView(root);
        content_frame.setBackgroundColor(AppUtils.getViewColor(this));

        FrameLayout right_drawer = (FrameLayout) findViewById(R.id.right_drawer);

        ViewGroup.LayoutParams params =right_drawer.getLayoutParams();
        // The history drawer takes three quarters of the screen width; on a 1080-pixel screen that
        // is 810 pixels.
        params.width =  width*3/4;
        right_drawer.setLayoutParams(params);
        right_drawer.addView(View.inflate(this, R.layout.layout_right_history, null));

        TitleBackLayout = (FrameLayout) findViewById(R.id.TitleBackLayout);

        layout = (LinearLayout) findViewById(R.id.layout_group);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);

        initView();
        setUpView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "学业测评");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "学业测评");
    }

    private void initView() {
        findViewById(R.id.course_group).setVisibility(View.GONE);
        layout.removeAllViews();
        // The triangle view is square, width by width, so it fills the full screen width.
        triang = new TriangleRoundView(SchoolWorkAppraisalOptionActivity.this, width);
        triang.setLayoutParams(new LinearLayout.LayoutParams(
                width, width));
        triang.setCondition(1);
        triang.setTopTypeText("学校");
        triang.setTopBgColorBegin(Color.parseColor("#B7C5C8"));
        triang.setTopCenterText("点击选择学校");

        triang.setLeftTypeText("科类");
        triang.setLeftBgColorBegin(Color.parseColor("#4ABEE5"));
        triang.setLeftCenterText("点击选择科类");

        triang.setRightTypeText("排名");
        triang.setRightBgColorBegin(Color.parseColor("#94C045"));
        triang.setRightCenterText("点击填写排名");

        triang.setTopRoundOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 省份数据未加载时先加载，再显示学校选择
                if (provinces.size()>0){
                    showAddressDialog();
                }else {
                    InitAreaTask task = new InitAreaTask(getApplicationContext());
                    task.execute(new Integer[]{0});
                }
            }
        });
        triang.setLeftRoundOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With INTENTION, initDialog shows the subject-class choice.
                dialogType = INTENTION;
                initDialog();
            }
        });

        triang.setRightRoundOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With CHARACTER, initDialog shows the ranking input.
                dialogType = CHARACTER;
                initDialog();
            }
        });
        // Runs after layout.removeAllViews, so the layout group holds only this triangle view.
        layout.addView(triang);

        history_title = (TextView)findViewById(R.id.history_title);
        refreshListView = (PullToRefreshListView)findViewById(R.id.PullToRefresh_list);

    }

    private TriangleRoundView triang;
    private void setUpView() {
        int color = AppUtils.getViewColor(this);
        TitleBackLayout.setBackgroundColor(color);
        CustomButton leftback = (CustomButton) findViewById(R.id.title_back_BTN_left);
        leftback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        CustomButton rightmenu = (CustomButton) findViewById(R.id.title_back_BTN_right);
        drawer.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {

            }

            @Override
            public void onDrawerOpened(View view) {
                switch (view.getId()){
                    case R.id.right_drawer:
                        // Every opening of the right drawer loads page 1 and replaces the list, so
                        // the history stays current without a manual refresh.
                        getMyXYCPHistoryList(false);
                        break;
                    default:

                        break;
                }
                isDrawerOpen = true;
            }

            @Override
            public void onDrawerClosed(View view) {
                isDrawerOpen = false;
            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });
        rightmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer on the END side, which is where the right_drawer frame sits.
                drawer.openDrawer(Gravity.END);

            }
        });

        TextView tv_titlename = (TextView) findViewById(R.id.titleText);
        tv_titlename.setText("学业测评");
        submit.setText("开始测评");
        submit.setBackgroundResource(AppUtils.getViewColorResources());
        history_title.setText("历史");

        // Set a listener to be invoked when the list should be refreshed.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Mode BOTH enables both gestures: pull down reloads from page 1 and pull up asks for the
        // next page, each routed through GetDataTask.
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
        // 实际使用的ListView
        ListView actualListView = refreshListView.getRefreshableView();

        // The adapter reads historyData directly, so getMyXYCPHistoryList changes that list and
        // then only has to notify the adapter.
        adapter = new RightHistoryAdapter(this,this, historyData, 0);
        actualListView.setAdapter(adapter);

        // One loading dialog is shared by every history load, and each response or error path
        // dismisses it.
        loadDialog = Util.createLoadingDialog(this, "请稍候...", true, 0);
    }

    /**
     * This holds the last page loaded. It is set only when a response succeeds, so a retried or
     * failed request does not move it.
     */
    private int pageIndex =1;
    /**
     * 获取学业测评历史数据
     * @param isMore
     */
    private void getMyXYCPHistoryList(final boolean isMore){
        // The dialog is shown before the request is queued; the success listener, the error
        // listener and the parse-failure path each dismiss it.
        loadDialog.show();
        // With pageIndex at 3, a pull-up asks for page 4 and a pull-down or drawer opening asks
        // for page 1; pageIndex becomes 4 or 1 only after that response succeeds.
        final int requestPage = isMore ? pageIndex + 1 : 1;
        final String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.logDebug("获取学业测评历史：" + response);
                VolunteerAnalyzeOptionJson json;
                try {
                    Gson gson = new Gson();
                    json = gson.fromJson(response, VolunteerAnalyzeOptionJson.class);
                    // The server message is shown as a toast whether the call succeeded or not.
                    AppUtils.showToastMessage(SchoolWorkAppraisalOptionActivity.this, json.getMessage());
                    if(json.isSuccess()){
                        // A fresh load replaces the rows, while a "more" load appends the new page
                        // after the rows already shown.
                        if(!isMore){
                            historyData.clear();
                        }
                        historyData.addAll(json.getData());
                        pageIndex = requestPage;
                        adapter.notifyDataSetChanged();
                    }else {
                        // An unsuccessful reply leaves historyData and pageIndex as they were and
                        // hands the reply to the superclass handler.
                        handleJsonCode2(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after a parse exception too, so a malformed reply still clears the
                // dialog and stops the refresh spinner.
                loadDialog.dismiss();
                refreshListView.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String strError = getResources().getString(R.string.network_error_toast);
                ToastMessage.getInstance().showToast(SchoolWorkAppraisalOptionActivity.this, strError);
                loadDialog.dismiss();
                refreshListView.onRefreshComplete();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(SchoolWorkAppraisalOptionActivity.this);
                map.put("action", GET_MyXYCPHistoryList);
                // A fresh load asks for page 1. A "more" load asks for one page past the last
                // page loaded.
                map.put("pageIndex",requestPage+"");
                AppUtils.printUrlWithParams(map,context);
                return map;
            }
        };
        // This request uses its own tag, so cancelAll here drops only an earlier history request
        // and leaves any pending analysis request running.
        stringRequest.setTag(GET_MyXYCPHistoryList);
        // 取消上次发出的请求
        MyApplication.getHttpQueues().cancelAll(GET_MyXYCPHistoryList);
        // Volley's default policy adds the current timeout times the multiplier on each retry, so
        // a multiplier of 1.0 doubles the timeout for every retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT, AppConfig.REQUEST_RETRIES, 1.0f));
        MyApplication.getHttpQueues().add(stringRequest);
    }
    @Override
    public void onClick(View v) {
        // The submit handling runs only when the superclass click() returns true.
        if (super.click()){
            switch (v.getId()){
                case R.id.submit:
                    //提交事件
                    doZhiYuanFenXi();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // While the drawer is open, Back locks the drawer closed instead of reaching the
        // superclass key handling; the listener then resets isDrawerOpen.
        if (keyCode == KeyEvent.KEYCODE_BACK && isDrawerOpen) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            ret = false;
        } else{
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Reads the province list from assets off the main thread behind a non-cancelable loading
     * dialog, then opens the school picker if any province was parsed.
     */
    private class InitAreaTask extends AsyncTask<Integer, Integer, Boolean> {
        private Dialog loadingDialog;
        Context mContext;

        public InitAreaTask(Context context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            View v = View.inflate(mContext, R.layout.loading_dialog, null);
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
            ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
            TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
            // 加载动画
            Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                    context, R.anim.loading_animation);
            // 使用ImageView显示动画
            spaceshipImage.startAnimation(hyperspaceJumpAnimation);
            tipTextView.setVisibility(View.VISIBLE);
            tipTextView.setText("请稍等...");
            loadingDialog = new Dialog(context, R.style.loading_dialog);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));
            loadingDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The Boolean result is not used; the size of provinces alone decides between opening
            // the picker and showing a failure toast.
            loadingDialog.dismiss();
            if (provinces.size()>0){
                showAddressDialog();
            }else {
                ToastMessage.getInstance().showToast(getApplicationContext(),"数据初始化失败");
            }
        }

        @Override
        protected Boolean doInBackground(Integer... arg0) {
            InputStream in = null;
            try {
                in = mContext.getResources().getAssets().open("address.txt");
                // The whole asset is read in one buffer sized from available().
                int length = in.available();
                byte[] buffer = new byte[length];
                in.read(buffer);
                String address = EncodingUtils.getString(buffer, "UTF-8");
                JSONArray jsonList = new JSONArray(address);
                Gson gson = new Gson();
                for (int i = 0; i < jsonList.length(); i++) {
                    try {
                        // Each array element is parsed on its own, so an element that fails to
                        // parse is skipped and the rest are still added.
                        provinces.add(gson.fromJson(jsonList.getString(i), Province.class));
                    } catch (Exception e) {

                    }
                }
                // True means the array was parsed, even if some elements were skipped; any earlier
                // exception falls through to false.
                return true;
            } catch (Exception e) {

            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {

                    }
                }
            }
            return false;
        }
    }

    /**
     * Opens the school picker with a province preselected and stores the picked school when the
     * user confirms.
     */
    private void showAddressDialog(){
        String pro = "江西";
        int id = 0;
        for (int i = 0; i < provinces.size(); i++) {
            // The loop keeps the last province whose name contains the search text; if none
            // matches, index 0 is preselected.
            if (provinces.get(i).getAreaName().contains(pro)) {
                id = i;
            }
        }

        // The picker returns a code and an address: the code is stored as schoolId for the
        // request, and the address is stored as "top" and shown on the triangle.
        EvaluationDialog dialog = new EvaluationDialog(this, provinces, provinces.get(id), null, null, new EvaluationDialog.onCityPickedListener() {

            @Override
            public void onPicked(String code, String address) {
                data.put("top",address);
                data.put("schoolId",code);
                triang.setTopText(address);
            }
        });
        dialog.show();
    }

    private void initDialog() {

        // A new Dialog is built on every call and stored in the field, so the cancel and confirm
        // handlers dismiss the one just shown.
        dialog = new Dialog(this);

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        dialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        final View rootView = getLayoutInflater().inflate(R.layout.dialog_city_school, null);
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth,LinearLayout.LayoutParams.FILL_PARENT);
        dialog.setContentView(rootView, params);

        dialog.show();


        TextView cancel = (TextView) rootView.findViewById(R.id.btn_cancel);
        TextView confirm = (TextView) rootView.findViewById(R.id.btn_confirm);
        TextView hint_title =(TextView) rootView.findViewById(R.id.hint_title);
        final RadioGroup group = (RadioGroup) rootView.findViewById(R.id.subject_class);
        final EditText ranking =(EditText)rootView.findViewById(R.id.ranking_text);
        // One layout serves both modes: the school group is always hidden, and dialogType decides
        // whether the radio group or the ranking input is shown.
        switch (dialogType){
            case INTENTION:
                rootView.findViewById(R.id.school_group).setVisibility(View.GONE);
                rootView.findViewById(R.id.ranking_g).setVisibility(View.GONE);
                group.setVisibility(View.VISIBLE);
                hint_title.setText("请选择您的科类");
                break;
            case CHARACTER:
                rootView.findViewById(R.id.school_group).setVisibility(View.GONE);
                rootView.findViewById(R.id.subject_class).setVisibility(View.GONE);
                rootView.findViewById(R.id.ranking_g).setVisibility(View.VISIBLE);
                hint_title.setText("请填写最近一次在学校的排名");
                break;
            default:
                break;

        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogType ==INTENTION){
                    // When no radio button is checked the lookup returns null, so "left" is stored
                    // as an empty string and doZhiYuanFenXi later asks for a subject class.
                    RadioButton rb = (RadioButton)rootView.findViewById(group.getCheckedRadioButtonId());
                    data.put("left",rb!=null?rb.getText().toString():"");
                    triang.setLeftText(rb!=null?rb.getText().toString():"");
                }else if (dialogType == CHARACTER){
                    // The ranking text is stored as typed; the only later check is that it is not
                    // empty.
                    data.put("right",ranking.getText().toString());
                    triang.setRightText(ranking.getText().toString());
                }

                dialog.dismiss();
            }
        });

    }

    /**
     * 执行智能分析，得到志愿报告信息
     */
    private void doZhiYuanFenXi() {

        // The checks run in order school, subject class, ranking, so only the first missing input
        // is reported; a request is sent only when all three are non-empty.
        if (data.get("top")==null || data.get("top").equals("")){
            //选择学校
            ToastMessage.getInstance().showToast(this,"请选择学校");
        }else if (data.get("left")==null||data.get("left").equals("")){
            //选择科类
            ToastMessage.getInstance().showToast(this,"请选择科类");
        }else if (data.get("right") == null||data.get("right").equals("")){
            //选择排名
            ToastMessage.getInstance().showToast(this,"请填选排名");
        }else {
            showCustomProgrssDialog("正在分析，请稍后...");
            final String strURL = AppUtils.getURL(context);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogUtils.logDebug("智能分析志愿" + response);
                    VolunteerAnalysisReportJson json;
                    try {
                        Gson gson = new Gson();
                        json = gson.fromJson(response, VolunteerAnalysisReportJson.class);
                        AppUtils.showToastMessage(SchoolWorkAppraisalOptionActivity.this, json.getMessage());
                        if(json.isSuccess()){
                            //start志愿报告信息界面
                            Intent intent = new Intent(SchoolWorkAppraisalOptionActivity.this,VolunteerAnalysisReportActivity.class);
                            intent.putExtra("entity1", json.getBase());
                            intent.putExtra("entity2", json.getBatch());
                            intent.putExtra("entity3", json.getKaoShengQuXiang());
                            intent.putExtra("entity4",json.getLuQuQingKuang());
                            startActivity(intent);
                        }else {
                            handleJsonCode2(json);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    hideCustomProgressDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String strError = getResources().getString(R.string.network_error_toast);
                    ToastMessage.getInstance().showToast(SchoolWorkAppraisalOptionActivity.this, strError);
                    hideCustomProgressDialog();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = AppUtils.getDefaultParams(SchoolWorkAppraisalOptionActivity.this);
                    map.put("action", DO_ZhiYuanFenXi);
                    map.put("schoolID",data.get("schoolId"));
                    // The subject class text maps to keLei 1 or 2; any other text leaves keLei out
                    // of the request.
                    if (data.get("left").equals("文科")) {
                        map.put("keLei", "1");
                    }else if (data.get("left").equals("理科")){
                        map.put("keLei", "2");
                    }
                    map.put("type", "1");
                    // The ranking text entered in the dialog is sent unchanged as the text
                    // parameter.
                    map.put("text",data.get("right").toString());
                    AppUtils.printUrlWithParams(map,context);
                    return map;
                }
            };
            // A repeated submit cancels any analysis request still pending, so at most one report
            // screen is started from the latest submit.
            stringRequest.setTag(DO_ZhiYuanFenXi);
            // 取消上次发出的请求
            MyApplication.getHttpQueues().cancelAll(DO_ZhiYuanFenXi);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT, AppConfig.REQUEST_RETRIES, 1.0f));
            MyApplication.getHttpQueues().add(stringRequest);

        }

    }

    /**
     * Does no background work; it exists only so the history load starts from onPostExecute, on
     * the main thread after the refresh callback has returned.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        private boolean isMore = false;

        public GetDataTask(boolean isMore){
            this.isMore = isMore;
        }
        @Override
        protected String[] doInBackground(Void... params) {

            // Returns an empty array that onPostExecute never reads.
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Passes on the pull direction: true asks for the next page and false reloads page 1.
            getMyXYCPHistoryList(isMore);
            super.onPostExecute(result);
        }
    }
}
