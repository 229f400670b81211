/*
 * Shows the posts of one community, passed in as a serialized entity, in a pull-to-refresh list
 * and fills the community's image, name and description views from that entity. Both pull
 * directions go through GetDataTask, which calls getTopicList. A pull-down reloads page 1 and
 * replaces the list, and a pull-up asks for the next page and appends it. Every response, failed
 * ones included, ends the refresh animation and hides the progress dialog. The right title-bar
 * button opens the posting screen for this community.
 */
package com.ralteto.flygaokao.exam.informationService.community;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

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
import com.ralteto.flygaokao.exam.adapter.CommunityAdapter;
import com.ralteto.flygaokao.exam.entity.CommunityInfoEntity;
import com.ralteto.flygaokao.goToCollege.CommunityPostActivity;
import com.ralteto.flygaokao.json.CommunityInfoJson;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;
import com.ralteto.flygaokao.view.XCRoundRectImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 社区详情
 *
 */
public class CommunitySecondActivity extends SecondActivity implements View.OnClickListener {
    private CustomTitleBarBackControl customTitleBarBackControl;
    private PullToRefreshListView mPullToRefreshListView;
    private CommunityAdapter adapter;
    /**
     * The adapter is built on this same list, and getTopicList only clears it or appends to it and
     * then notifies, so the reference must never be replaced.
     */
    private List<CommunityInfoEntity> entities = new ArrayList<CommunityInfoEntity>();
    /**
     * Community taken from the "entity" extra; it may be null. Then the title falls back to the
     * generic community string, no extra request parameters are sent and the post button does
     * nothing.
     */
    private CommunityInfoEntity entity = null;
    /**
     * Page numbers start at 1. A successful reload sets this to 1 and each successful "load more" adds one.
     */
    private int pageIndex = 1;

    /**
     * Serves both as the action sent to the server and as the Volley tag used to cancel an earlier
     * list request still in the queue.
     */
    private final String GET_TopicList = "getTopicList";
    private XCRoundRectImageView communityInfoIV;
    private TextView communityName, communityInfoText;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.communitysecond_layout);
        super.onCreate(savedInstanceState);
        // getExtras() is used directly, so the starting intent must carry extras; a missing
        // "entity" key just yields null.
        entity = (CommunityInfoEntity) getIntent().getExtras().getSerializable("entity");

        initView();
        dialogCount = 1;
        // Only the first load shows this blocking dialog; later pulls rely on the list's own
        // refresh indicator.
        showCustomProgrssDialog("正在加载...");
        getTopicList(false);
    }

    private void initView() {
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.communitySecond_titleBar);
        if (entity == null) {
            customTitleBarBackControl.setTitleBackTextViewText(getResources().getString(R.string.community));
        } else {
            customTitleBarBackControl.setTitleBackTextViewText(entity.getTitle());
        }
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);
        ImageButton imageButton = (ImageButton) getLayoutInflater().inflate(R.layout.right_img_btn, null);
        imageButton.setImageResource(R.drawable.gengduo);
        imageButton.setOnClickListener(btnOnClick);
        customTitleBarBackControl.addRightGroupView(imageButton);
        ActionActivity actionActivity = new ActionActivity(CommunitySecondActivity.this, R.layout.community_item_head, null);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.communitySecond_list);
        // BOTH lets the user pull down to reload and pull up for the next page; the two callbacks
        // differ only in the isMore flag.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(true).execute();
            }
        });
        ListView actualListView = mPullToRefreshListView.getRefreshableView();
        actualListView.addHeaderView(actionActivity.getView());
        adapter = new CommunityAdapter(this, entities, 2);
        actualListView.setAdapter(adapter);

        communityInfoIV = (XCRoundRectImageView) this.findViewById(R.id.communityInfoIV);
        // The image loads only when there is an entity with a non-empty image path, which is
        // turned into a full URL first.
        if (entity != null && !TextUtils.isEmpty(entity.getImage())) {
            ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(entity.getImage(), context), communityInfoIV,
                    AppUtils.getImageLoaderOptions());
        }
        communityName = (TextView) this.findViewById(R.id.communityName);
        if (entity != null) {
            communityName.setText(entity.getTitle());
        }
        communityInfoText = (TextView) this.findViewById(R.id.communityInfoText);
        if (entity != null) {
            communityInfoText.setText(entity.getDescription());
        }
    }

    /**
     * doInBackground does no work, so the task only goes to a worker thread and back. The request
     * is then started from onPostExecute on the UI thread, after the pull callback has returned.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        private boolean isMore = false;

        public GetDataTask(boolean isMore) {
            this.isMore = isMore;
        }

        @Override
        protected String[] doInBackground(Void... params) {
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            if (!isMore) {
                getTopicList(false);
            } else {
                getTopicList(true);
            }

            super.onPostExecute(result);
        }
    }

    /**
     * 获取社区帖子列表
     *
     * @param isMore 是否加载下一页
     */
    private void getTopicList(final boolean isMore) {
        String strURL = AppUtils.getURL(context);
        // Both getParams and the response listener capture this value, so on success pageIndex
        // becomes the page that was really fetched, not whatever pageIndex holds when the reply
        // arrives.
        final int requestPage = isMore ? pageIndex + 1 : 1;
        StringRequest postRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                CommunityInfoJson info;
                try {
                    LogUtils.logDebug("获取帖子列表" + arg0);
                    Gson gson = new Gson();
                    info = gson.fromJson(arg0, CommunityInfoJson.class);
                    // On success a reload replaces the list and a next page is appended. On
                    // failure neither the list nor pageIndex changes, so the next pull-up asks for
                    // the same page again.
                    if (info.isSuccess()) {
                        pageIndex = requestPage;
                        if (!isMore) {
                            entities.clear();
                        }
                        entities.addAll(info.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        handleJsonCode(info);
                    }
                    // 取得提示 Toast
                    AppUtils.showToastMessage(CommunitySecondActivity.this, info.getMessage());
                } catch (Exception e) {
                    // A parse failure is only logged; the two lines below still run, so the
                    // refresh indicator and the dialog are closed either way.
                    e.printStackTrace();
                }

                mPullToRefreshListView.onRefreshComplete();
                hideCustomProgressDialog();
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(final VolleyError sError) {
                // Toast
                ToastMessage.getInstance().showToast(CommunitySecondActivity.this,
                        getResources().getString(R.string.network_error_toast));
                mPullToRefreshListView.onRefreshComplete();
                hideCustomProgressDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(CommunitySecondActivity.this);
                params.put("action", GET_TopicList);
                // The page number is chosen when getTopicList is called and pageIndex only moves
                // after a successful response. For example, after pages 1 and 2, a pull-up sends 3
                // and a pull-down sends 1 again.
                params.put("pageIndex", "" + requestPage);
                if (entity != null) {
                    AppUtils.addParams(params, entity.getParam());
                }
                // 打印 URL
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };
        // Cancelling by tag before adding means a new pull drops a list request still in flight.
        // Volley delivers nothing for a cancelled request, so only the newest response touches the
        // list.
        postRequest.setTag(GET_TopicList);
        // 取消之前的请求
        MyApplication.getHttpQueues().cancelAll(GET_TopicList);
        MyApplication.getHttpQueues().add(postRequest);
    }

    @Override
    public void onClick(View v) {

    }

    private View.OnClickListener btnOnClick = new View.OnClickListener() {

        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View v) {
            // With no entity there is no parameter string to pass, so the click is ignored.
            // Otherwise the value taken from the entity's param goes to CommunityPostActivity as
            // the "string" extra.
            if (entity != null) {
                Intent intent = new Intent();
                intent.putExtra("string",
                        AppUtils.getParmaValue(entity.getParam()));
                intent.setClass(CommunitySecondActivity.this,
                        CommunityPostActivity.class);
                startActivity(intent);
            }
        }
    };
}
