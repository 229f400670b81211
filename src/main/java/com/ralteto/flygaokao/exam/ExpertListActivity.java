/*
 * Lists experts page by page in a pull-to-refresh list. The first onResume starts the inherited
 * loading state and fetches page 1. Pulling down refetches page 1 and replaces the rows, and
 * pulling up requests the next page and appends it. The no-data view's reload button refetches
 * page 1 behind a loading dialog. Every fetch goes through getZhuanJiaList, which mutates the
 * entities list shared with the adapter and then notifies the adapter.
 */
package com.ralteto.flygaokao.exam;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.exam.adapter.ExpertListAdapter;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpertListActivity extends SecondActivity{

    //***********************************Field*****************************************
    private CustomTitleBarBackControl titleBarBackControl;
    private ExpertListAdapter expertListAdapter;
    private Dialog loadDialog;
    private PullToRefreshListView mexpertadviceShow;
    /**
     * The adapter holds this same list object, so it is changed in place and never reassigned.
     */
    private List<InformationEntity> entities =new ArrayList<InformationEntity>();
    private final  String ZJList="getZhuanJiaList";//专家列表
    /**
     * Last page the server returned successfully; getZhuanJiaList advances it only on success.
     */
    private int pageIndex=1;
    /**
     * Makes onResume load only once, so coming back to this screen does not trigger a reload.
     */
    private boolean isFirst=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_expertlist);
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isFirst){
            isFirst=false;
            dialogCount = 1;
            startLoading();
            getZhuanJiaList(false);//获取专家列表
        }
    }

    private void initView() {
        // Separate from the inherited loading state: only the reload button shows it, and both
        // response paths dismiss it.
        loadDialog = Util.createLoadingDialog(this, "请稍候...", true, 0);
        String strTitle = getIntent().getStringExtra("title");
        if (strTitle == null || strTitle.length() == 0) {
            strTitle = getResources().getString(R.string.expertAdvice);
        }
        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.expertList_titleBar);
        titleBarBackControl.setTitleBackTextViewText(strTitle);
        titleBarBackControl.setOnTitleBarBackListenClick(this);
    //初始化PullToListView
        mexpertadviceShow = (PullToRefreshListView) findViewById(R.id.expertlisthow);
        // 设置下拉刷新和上拉加载
        mexpertadviceShow.setMode(PullToRefreshBase.Mode.BOTH);
        // 对下拉刷新和上拉加载事件进行监听
        mexpertadviceShow.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // GetDataTask does no background work and only defers the fetch to its
                // onPostExecute, so a pull-down becomes getZhuanJiaList(false) and a pull-up
                // becomes getZhuanJiaList(true).
                new GetDataTask(false).execute();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(true).execute();
            }
        });

        ListView actualListView = mexpertadviceShow.getRefreshableView();
        expertListAdapter=new ExpertListAdapter(ExpertListActivity.this, entities,ExpertListActivity.this);
        actualListView.setAdapter(expertListAdapter);

        no_Data.setReloadBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDialog.show();
                getZhuanJiaList(false);
            }
        });
    }

    /**
     * 获取专家列表
     *
     * @param isMore
     */
    public void getZhuanJiaList(final boolean isMore) {
        String strURL = AppUtils.getURL(context);
        // requestPage is fixed when the request is built, so getParams and the success handler use
        // the same number. Example: with pageIndex 3, a pull-up sends 4 and a pull-down sends 1.
        final int requestPage = isMore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed on every response, whether or not the dialog was shown.
                        loadDialog.dismiss();
                        try {
                            LogUtils.logDebug("获取专家列表" + response);
                            Gson gson = new Gson();
                            ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
                            if (json.isSuccess()) {
                                // A failed pull-up leaves pageIndex unchanged, so the next pull-up
                                // asks for the same page again.
                                pageIndex = requestPage;
                                // A page-1 fetch replaces the list, while loading more appends to
                                // it.
                                if (!isMore) {
                                    entities.clear();
                                }
                                entities.addAll(json.getData());
                                expertListAdapter.notifyDataSetChanged();
                            } else {
                                handleJsonCode(json);
                            }
                            AppUtils.showToastMessage(ExpertListActivity.this, json.getMessage());

                        } catch (Exception e) {
                            // Parse failures are only printed, and the finishing steps below still
                            // run.
                            e.printStackTrace();

                        }
                        // These run after every reply, including unparsable ones, so the pull
                        // indicator and the loading state always end; isHaveData receives whether
                        // any rows are held.
                        mexpertadviceShow.onRefreshComplete();
                        hideLoading();
                        isHaveData(entities.size()>0);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadDialog.dismiss();
                // entities is not touched on error, so rows loaded earlier stay in the list; the
                // inherited helpers only receive whether any exist.
                isToast(entities.size()>0);
                mexpertadviceShow.onRefreshComplete();
                hideLoading();
                isHaveData(entities.size()>0);
                }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(ExpertListActivity.this);
                map.put("action", ZJList);//专家列表
                // pageIndex changes only when a page is loaded successfully. Example: after the
                // first load it is 1; two successful pull-ups send 2 then 3; a
                // pull-down sends 1 again.
                map.put("pageIndex", requestPage+"");
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(ZJList);
        // A quick pull-up after a pull-down cancels the earlier request, so only the newest
        // fetch's listeners run.
        MyApplication.getHttpQueues().cancelAll(ZJList);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * 控制屏幕灰度和透明度
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha)
    {
        // Changes the alpha of the whole activity window, where 1f is fully opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }


    /**popupwindow*/
    class poponDismissListener implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            // Resets the window to full opacity when the popup this listener is set on closes,
            // undoing a lower backgroundAlpha value.
            backgroundAlpha(1f);
        }
    }

    /**
     * 下拉刷新和上拉加载时获取数据
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        private boolean isMore = false;
        public GetDataTask(boolean isMore) {
            this.isMore = isMore;
        }

        @Override
        protected String[] doInBackground(Void... params) {

            // The empty array is ignored, because onPostExecute only uses isMore.
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            if (!isMore) {
                getZhuanJiaList(false);   //获取专家列表
            } else {
                getZhuanJiaList(true);  //获取专家列表
            }
            super.onPostExecute(result);
        }
    }

}
