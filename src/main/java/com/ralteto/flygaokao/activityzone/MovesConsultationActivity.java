/*
 * Shows a screen of information entries under a header that holds an ad carousel and a notice
 * text, all filled from one POST request. onCreate builds the views once through initView, and
 * every onResume shows the loading state and calls getGzzxhHome. On success the response replaces
 * the entries shared with the list adapter and feeds bindHeadData for the header. Both the success
 * and error paths hide the loading state, end the list refresh and show the empty layout when no
 * entries are held. Page start and end are reported to the stats service in onResume and onPause.
 */
package com.ralteto.flygaokao.activityzone;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.ralteto.flygaokao.activityzone.adapter.MovesConsultationAdapter;
import com.ralteto.flygaokao.bean.ExamAdBean;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.my.view.AutoViewLinearlayout;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.SharePopuwindow;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MovesConsultationActivity extends SecondActivity{

    private Context context;

    private CustomTitleBarBackControl customTitleBarBackControl;

    private PullToRefreshListView mPullRefreshListView;

    private MovesConsultationAdapter adapter;
    /**
     * The adapter keeps this same list instance, so it is only cleared and refilled in place;
     * assigning a new list would leave the adapter showing stale rows.
     */
    private List<InformationEntity> entities = new ArrayList<InformationEntity>();
    /**
     * Refilled in place by bindHeadData and handed to the carousel, which therefore sees the same
     * instance on every update.
     */
    private List<ExamAdBean> listDataAD=new ArrayList<>();

    /**
     * Created on the first successful response and reused afterwards through initialize.
     */
    private AutoViewLinearlayout autoViewLinearlayout;
    private LinearLayout moves_viewPagerLayout;
    private TextView moves_shuoming,moves_shuoming_xiangxi;

    private FrameLayout null_layout;
    private ImageButton imageButton;
    /**
     * Serves as both the request's action parameter and its queue tag, which lets a new request
     * cancel an older pending one.
     */
    private final String GET_GzzxhHome = "getGzzxhHome";

    /**
     * Filled in initView; its width in pixels sizes the carousel, and the adapter receives the
     * whole object.
     */
    private DisplayMetrics metric;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.movesconsultation_layout);
        super.onCreate(savedInstanceState);
        // Kept for the network callbacks, the request parameters and the toasts.
        context = this;
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        //统计部分
        StatService.onPageStart(this, "高招咨询会说明和聊天");
        super.startLoading();
        this.dialogCount = 1;
        // Runs on every resume, so returning to this screen always reloads both the list and the
        // header.
        getGzzxhHome();
    }
    @Override
    protected void onPause() {
        super.onPause();
        //统计
        StatService.onPageEnd(this, "高招咨询会说明和聊天");
    }


    private void initView(){
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        //获得标题
        String strTitle = getIntent().getStringExtra("title");
        //如果标题为空则使用默认值
        if (null == strTitle || strTitle.length() == 0) {
            strTitle = getResources().getString(R.string.movesConsultationActivity);
        }
        //设置标题
        customTitleBarBackControl = (CustomTitleBarBackControl)findViewById(R.id.movesConsultation_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(strTitle);
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);

        // Inflated without a parent because the title bar adds it to its right group below.
        imageButton=(ImageButton)getLayoutInflater().inflate(R.layout.right_img_btn,null);
        imageButton.setImageResource(R.drawable.newsshare1);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each click, using the share text, link and logo from
                // string resources.
                SharePopuwindow popuwindow=new SharePopuwindow(MovesConsultationActivity.this,0, getResources().getString(R.string.share_name), getResources().getString(R.string.share_content),getResources().getString(R.string.share_url),getResources().getString(R.string.share_LogoUrl));
                popuwindow.setAnimationStyle(R.style.sharepopu_anim);
                popuwindow.showPopupWindow(imageButton);
            }
        });
        customTitleBarBackControl.addRightGroupView(imageButton);

        null_layout=(FrameLayout)findViewById(R.id.null_layout);

        ActionActivity actionActivity = new ActionActivity(this, R.layout.movesconsultation_head,null);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.movesConsultation_list);
        //设置下拉刷新模式
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // Because the mode is disabled, the user cannot pull the list, and these handlers only
        // start GetDataTask.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                new GetDataTask().execute();
            }
        });
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        // The header is added before setAdapter, which older Android versions require.
        actualListView.addHeaderView(actionActivity.getView());
        adapter=new MovesConsultationAdapter(this,entities,metric);
        actualListView.setAdapter(adapter);

        moves_viewPagerLayout=(LinearLayout)findViewById(R.id.moves_viewPagerLayout);
        moves_shuoming=(TextView)findViewById(R.id.moves_shuoming);
        moves_shuoming_xiangxi=(TextView)findViewById(R.id.moves_shuoming_xiangxi);
    }


    /**
     * Sends one POST with the default parameters plus the action, then updates the list, header
     * and empty view from the response.
     */
    private void getGzzxhHome(){
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    LogUtils.logDebug("高招咨询会=" + s);
                    Gson gson = new Gson();
                    ExamNewsJson backJson = gson.fromJson(s, ExamNewsJson.class);
                    // The server message is shown as a toast whether or not the call succeeded.
                    AppUtils.showToastMessage(context, backJson.getMessage());
                    if (backJson.isSuccess()) {
                        //成功返回的数据
                        entities.clear();
                        entities.addAll(backJson.getData());
                        bindHeadData(backJson);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A response that is not a success goes to the superclass handler and
                        // leaves the current entries and header untouched.
                        handleJsonCode(backJson);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This also runs after a caught exception; with 0 entries the empty layout becomes
                // visible, and with 1 or more it is hidden.
                if (entities.size() < 1) {
                    null_layout.setVisibility(View.VISIBLE);
                } else {
                    null_layout.setVisibility(View.GONE);
                }
                hideLoading();
                mPullRefreshListView.onRefreshComplete();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure keeps any entries already loaded, so the empty layout only
                // appears when nothing was loaded before.
                String tipString = getResources().getString(R.string.network_error_toast);
                ToastMessage.getInstance().showToast(context, tipString);

                mPullRefreshListView.onRefreshComplete();
                hideLoading();
                if (entities.size() < 1) {
                    null_layout.setVisibility(View.VISIBLE);
                } else {
                    null_layout.setVisibility(View.GONE);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The shared default parameters are extended with this screen's action, and the
                // final set is logged before sending.
                Map<String, String> map = AppUtils.getDefaultParams(context);
                map.put("action", GET_GzzxhHome);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(GET_GzzxhHome);
        // Cancelling by tag before adding means only the newest request can deliver a response,
        // while the request added next is not itself cancelled.
        MyApplication.getHttpQueues().cancelAll(GET_GzzxhHome);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * Copies the response's ads into listDataAD, shows them in the carousel and sets the detail
     * notice text.
     */
    private void bindHeadData(ExamNewsJson json){
        listDataAD.clear();
        listDataAD.addAll(json.getAdData());
        if(autoViewLinearlayout==null){
            //广告数据
            autoViewLinearlayout = new AutoViewLinearlayout(context, metric.widthPixels, this, listDataAD);
        }else{
            autoViewLinearlayout.initialize(listDataAD);
        }
        // The same carousel view may already be a child here, and adding a view that still has a
        // parent throws, so the container is emptied first.
        moves_viewPagerLayout.removeAllViews();
        moves_viewPagerLayout.addView(autoViewLinearlayout);
        moves_shuoming_xiangxi.setText(json.getNotice());
    }

    /**
     * The background step returns an empty array and onPostExecute only calls the superclass, so
     * this task changes no data or refresh state.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
        }
    }

}
