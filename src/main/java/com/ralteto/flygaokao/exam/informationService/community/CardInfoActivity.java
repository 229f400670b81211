/*
 * Shows one community post and its paged reply list. The CommunityInfoEntity passed in the
 * launching Intent supplies the title and the request parameters. onCreate fires two Volley POSTs
 * to the same endpoint: one for the post body, which BindData writes into the list header, and one
 * for replies, which fill the entities list behind CardAdapter. A pull-down reloads page 1 and a
 * pull-up appends the next page, both through getTopicReply, which owns pageIndex. A title-bar
 * button opens CommentActivity with the same entity when AppUtils.isLoginAndIntent returns true.
 */
package com.ralteto.flygaokao.exam.informationService.community;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.ralteto.flygaokao.exam.adapter.CardAdapter;
import com.ralteto.flygaokao.exam.adapter.CardGridViewAdapter;
import com.ralteto.flygaokao.exam.entity.CardInfoCommentsEntity;
import com.ralteto.flygaokao.exam.entity.CommunityInfoEntity;
import com.ralteto.flygaokao.json.CardInfoJson;
import com.ralteto.flygaokao.view.CircleImageView;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.MyGridView;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.ralteto.flygaokao.view.ToastMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
帖子详情
 */
public class CardInfoActivity extends SecondActivity implements View.OnClickListener {

    private CustomTitleBarBackControl customTitleBarBackControl;
    private TextView postTitle, postHeaderName, postContent, postType, postLookNum, postHeaderPraise,
            postHeaderComment;
    private CircleImageView headerIV;
    private MyGridView postGridView;
    private PullToRefreshListView community_list;
    private CardAdapter cardAdapter;
    private CardGridViewAdapter cardGridViewAdapter;
    /**
     * Backing list passed to CardAdapter; getTopicReply clears it for page 1 or appends later
     * pages, then calls notifyDataSetChanged.
     */
    private List<CardInfoCommentsEntity> entities = new ArrayList<CardInfoCommentsEntity>();
    private CommunityInfoEntity communityInfoEntity = null;
    /**
     * Page last requested for replies, starting at 1; it changes only inside getTopicReply's
     * getParams, so it moves when a request body is built, not when a pull gesture starts.
     */
    private int pageIndex = 1;
    private List<String> functionStr = new ArrayList<String>();
    /**
     * These action names double as Volley request tags, so cancelAll can drop an older in-flight
     * request of the same kind before a new one is queued.
     */
    private final String GET_TopicDetail = "getTopicDetail"; // 帖子详情
    private final String GET_TopicReply = "getTopicReply"; // 帖子回复列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.post_layout);
        super.onCreate(savedInstanceState);
        // The launching Intent must carry a CommunityInfoEntity under "entity"; without extras
        // getExtras() returns null and this line throws, and InitView and both requests
        // dereference the entity.
        communityInfoEntity = (CommunityInfoEntity) getIntent().getExtras().get("entity");
        InitView();
        // Two requests start below, and each calls hideCustomProgressDialog once on success or
        // error, so the count equals the number of pending loads.
        dialogCount = 2;
        showCustomProgrssDialog("正在加载...");
        getTopicDetail();
        // false loads page 1 and replaces any replies already shown.
        getTopicReply(false);
    }

    private void InitView() {
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.cardInfo_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(getResources().getString(R.string.cardInfo));
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);
        // The comment button is inflated without a parent and then appended to the title bar's
        // right-hand group.
        Button button = (Button) getLayoutInflater().inflate(R.layout.right_btn, null);
        button.setText("评论");
        button.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                if (AppUtils.isLoginAndIntent(CardInfoActivity.this)) {
                    Intent intent = new Intent(CardInfoActivity.this, CommentActivity.class);
                    intent.putExtra("entity", communityInfoEntity);
                    startActivity(intent);
                }
            }
        });
        customTitleBarBackControl.addRightGroupView(button);

        View view = getLayoutInflater().inflate(R.layout.post_layout_header,null);
        community_list = (PullToRefreshListView) findViewById(R.id.communityQuanWen_list);
        // BOTH enables pull-down (reload from page 1) and pull-up (next page), which the listener
        // below maps to GetDataTask(false) and GetDataTask(true).
        community_list.setMode(PullToRefreshBase.Mode.BOTH);
        community_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // GetDataTask does no background work; it only moves the getTopicReply call into
                // onPostExecute, which runs on the UI thread after this gesture callback has
                // returned.
                new GetDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(true).execute();
            }
        });
        ListView actualListView = community_list.getRefreshableView();
        // The post body layout becomes the list's first row so that it scrolls with the replies;
        // BindData fills its views once the detail response arrives.
        actualListView.addHeaderView(view);
        postTitle = (TextView) findViewById(R.id.posttitle);
        // The title comes from the passed entity straight away, before the detail request returns.
        postTitle.setText(communityInfoEntity.getTitle());
        postHeaderName = (TextView) findViewById(R.id.postHeaderName);
        headerIV = (CircleImageView) findViewById(R.id.headerIV);
        postContent = (TextView) findViewById(R.id.postContent);
        postType = (TextView) findViewById(R.id.postHeaderType);
        postLookNum = (TextView) findViewById(R.id.postLookNum);
        postHeaderPraise = (TextView) findViewById(R.id.postHeaderPraise);
        postHeaderComment = (TextView) findViewById(R.id.postHeaderComment);
        postGridView = (MyGridView) findViewById(R.id.postGridView);
        cardAdapter = new CardAdapter(this, entities);
        community_list.setAdapter(cardAdapter);
    }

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
            // isMore is forwarded unchanged: true requests the next page, false resets to page 1.
            if(!isMore){
                getTopicReply(false);
            }else {
                getTopicReply(true);
            }
            super.onPostExecute(result);
        }
    }

    private void BindData(CardInfoJson result) {
        if (result != null) {
            // An empty content string leaves postContent as it was.
            if (!"".equals(result.getContent())) {
                postContent.setText(result.getContent());
            }
            // If the URL from AppUtils.InitUrlNoParm is empty, the bundled jz2 drawable is shown
            // and no image load starts.
            String urlIMG = AppUtils.InitUrlNoParm(result.getImage());
            if(!TextUtils.isEmpty(urlIMG)){
                ImageLoader.getInstance().displayImage(urlIMG, headerIV, AppUtils.getImageLoaderOptions());
            }else {
                headerIV.setImageResource(R.drawable.jz2);
            }
            // Counts are concatenated with "" because TextView.setText(int) would treat the number
            // as a string resource id.
            postHeaderPraise.setText(result.getPraiseCount() + "");
            // Taps on the praise count reach onClick below, which acts only while
            // communityInfoEntity is non-null.
            postHeaderPraise.setOnClickListener(this);
            postHeaderComment.setText(result.getReplyCount() + "");
            postType.setText("圈子 : " + result.getCircleName());
            postHeaderName.setText(result.getNickName());
            // The grid adapter is rebuilt from result.getImageData() on each successful detail
            // response.
            cardGridViewAdapter = new CardGridViewAdapter(this, result.getImageData(),postGridView);
            postGridView.setAdapter(cardGridViewAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        if (communityInfoEntity != null) {
            switch (v.getId()) {
                case R.id.postHeaderPraise:
                    if (!AppUtils.isLoginAndIntent(this)) {

                    }
                    break;
            }
        }
    }

    // 帖子详情
    private void getTopicDetail() {
        String strURL = "https://api.service.example/action/common.ashx";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The server message is toasted before success is checked; any parse or binding
                // exception is caught, so hideCustomProgressDialog below still runs.
                try {
                    LogUtils.logDebug("帖子详细" + response);
                    Gson gson = new Gson();
                    CardInfoJson result = gson.fromJson(response, CardInfoJson.class);
                    AppUtils.showToastMessage(CardInfoActivity.this, result.getMessage());
                    if (result.isSuccess()) {
                        BindData(result);
                    } else {
                        handleJsonCode(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideCustomProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(CardInfoActivity.this, getResources().getString(R.string.network_error_toast));
                hideCustomProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(CardInfoActivity.this);
                map.put("action", GET_TopicDetail);
                // The post's identifying parameters come from the entity and are merged into the
                // default ones.
                AppUtils.addParams(map, communityInfoEntity.getParam());
                AppUtils.printUrlWithParams(map);
                return map;
            }
        };
        stringRequest.setTag(GET_TopicDetail);
        // Any earlier request with this tag is dropped before the new one is queued.
        MyApplication.getHttpQueues().cancelAll(GET_TopicDetail);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    // 帖子回复列表
    private void getTopicReply(final boolean isMore) {
        String strURL = "https://api.service.example/action/common.ashx";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("帖子回复列表" + response);
                    Gson gson = new Gson();
                    CardInfoJson result = gson.fromJson(response, CardInfoJson.class);
                    AppUtils.showToastMessage(CardInfoActivity.this, result.getMessage());
                    if (result.isSuccess()) {
                        // A page-1 response replaces the list and a next-page response appends to
                        // it, so loading page 2 after page 1 shows both pages in order.
                        if (!isMore) {
                            entities.clear();
                        }
                        entities.addAll(result.getData());
                        cardAdapter.notifyDataSetChanged();
                    } else {
                        handleJsonCode(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideCustomProgressDialog();
                // The pull spinner is stopped on success, on a parse failure and on a network
                // error alike.
                community_list.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(CardInfoActivity.this, getResources().getString(R.string.network_error_toast));
                hideCustomProgressDialog();
                community_list.onRefreshComplete();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(CardInfoActivity.this);
                map.put("action", GET_TopicReply);
                // Example: the first load sends pageIndex=1; each pull-up builds its body with the
                // next number (2, then 3); a pull-down resets it to 1.
                if (isMore) {
                    pageIndex++;
                } else {
                    pageIndex = 1;
                }
                map.put("pageIndex", pageIndex + "");
                AppUtils.addParams(map, communityInfoEntity.getParam());
                AppUtils.printUrlWithParams(map);
                return map;
            }
        };
        stringRequest.setTag(GET_TopicReply);
        // Cancels an earlier reply request that is still pending, so rapid pulls leave only the
        // latest page request to complete.
        MyApplication.getHttpQueues().cancelAll(GET_TopicReply);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending detail request so that its listener does not run against a destroyed
        // activity.
        MyApplication.getHttpQueues().cancelAll(GET_TopicDetail);
    }
}
