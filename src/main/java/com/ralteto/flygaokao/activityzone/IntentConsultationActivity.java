/*
 * Shows one consultation session: a header with the session details, a live/chat tab pair and a
 * pull-to-refresh comment list, plus a dialog for posting questions. onCreate reads the session
 * key param from the intent and builds the views. It then fires Volley POST requests for the
 * session detail, which fills the header and sets the refresh interval, and for the comment ads,
 * which feed the dialog image. The comment list for the current tab is fetched from the first
 * onResume, by pulls, by tab switches and by a Handler-driven Runnable that repeats every timeSpan
 * milliseconds while the activity is resumed. Comment state lives in Commententities, which the
 * adapter reads directly, and in gzzxhCommentID, the paging cursor.
 */
package com.ralteto.flygaokao.activityzone;

import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.activityzone.adapter.IntentConsultionAdapter;
import com.ralteto.flygaokao.bean.ExamAdBean;
import com.ralteto.flygaokao.chooseAddress.Province;
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.json.GetHomeADJson;
import com.ralteto.flygaokao.view.CommentDialog;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.SharePopuwindow;
import com.ralteto.flygaokao.view.ToastMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 意向咨询Activity
 *
 */
public class IntentConsultationActivity extends SecondActivity implements View.OnClickListener {

    /**
     * 意向咨询页---标题栏
     */
    private CustomTitleBarBackControl titleBarBackControl;

    /**
     * Loading dialog created on each real tab switch; getComment's success and error callbacks
     * dismiss whichever one this field holds last.
     */
    Dialog progressDialog;

    /**
     * 自定义下拉刷新列表
     */
    private PullToRefreshListView mPullRefreshListView;

    /**
     * Inner ListView of the pull-to-refresh wrapper; the headers, adapter and scroll listener
     * attach here, and the header views added in initView come before the comment rows in its
     * positions.
     */
    ListView actualListView;


    ImageView IntentConsultNotedata_image;
    /**
     * 分享弹出窗口
     */
    SharePopuwindow popuwindow;
    /**
     * Filled in getMetric before initView, which reads widthPixels to size the header background
     * image.
     */
    DisplayMetrics metric;
    /**
     * Second list header, holding the duplicate live/chat tabs and the abstract text.
     */
    View head_two;
    private FrameLayout mintent_big;
    /**
     * 提问
     */
    private ImageView mintent_comment;
    /**
     * 刷新
     */
    private ImageView mintent_refush;

    /**
     * 直播
     */
    private LinearLayout mlive_layout;
    private TextView mlive_tv;
    private View live_vlie;
    /**
     * 聊天
     */
    private LinearLayout mchat_layout;
    private TextView mchat_tv;
    private View chat_vlie;
    /**
     * Shown only while the chat tab is selected and hidden on the live tab, as set in onClick.
     */
    private LinearLayout menu_intent;
    /**
     * Floating bar that the scroll listener shows once the first visible list position reaches 2
     * and hides otherwise.
     */
    LinearLayout mxuanfu;

    /**
     * 意向咨询----头Two
     */
    private LinearLayout mlive_layoutTwo;
    private TextView mlive_tvTwo;
    private View live_vlieTwo;
    private TextView mabstract_tv;
    private LinearLayout mchat_layoutTwo;
    private TextView mchat_tvTwo;
    private View chat_vlieTwo;
    private ImageButton imageButton;
    /**
     * 评论列表的Adapter
     */
    IntentConsultionAdapter adapter;

    private List<InformationTagEntity> tagEntities = new ArrayList<InformationTagEntity>();

    LocalActivityManager manager = null;



    private LayoutInflater inflater;
    /**
     * Each action name below is both the "action" request parameter and the Volley tag of its
     * request, so cancelAll with the same string drops an older pending request of that kind
     * before a new one is queued.
     */
    private final String getGzzxhDetail = "getGzzxhDetail";
    private final String getNewGzzxhComment = "getNewGzzxhComment";
    private final String getHistoryGzzxhComment = "getHistoryGzzxhComment";
    private final String doGzzxhComment = "doGzzxhComment";
    /**
     * Session detail list from the getGzzxhDetail request; only its first element is read, by the
     * timeSpan setup and bindHeadData.
     */
    private List<InformationEntity> entities = new ArrayList<InformationEntity>();
    /**
     * Comment rows; the same list instance is handed to the adapter in initView and is only ever
     * cleared and refilled in place, so notifyDataSetChanged is enough to redraw.
     */
    private List<InformationEntity> Commententities = new ArrayList<InformationEntity>();
    ImageView mIntentConsult_Image;
    /**
     * Session key from the intent extra "string"; AppUtils.addParams merges it into every session
     * request, and the adapter receives it too.
     */
    String param = "";
    /**
     * 0  直播/1 聊天
     */
    int type = 0;
    /**
     * Paging cursor: the item ID of the last row in Commententities, sent by getCommentHistory to
     * fetch older comments, and empty when the list is empty.
     */
    String gzzxhCommentID = "";
    /**
     * Accumulates vertical finger travel in dispatchTouchEvent; the first onResume and each timer
     * run reset it to 0.
     */
    float y = 0;


    private ImageView universityDetails_back;
    private ImageView universityDetails_IMG;
    private TextView universityDetails_universityName;
    private TextView universityDetails_type;
    private TextView mintentconsult_time;

    /**
     * Comment advertisements from fechCommentAd; only the first entry's image is passed to
     * CommentDialog.
     */
    private List<ExamAdBean> TClistDataAD = new ArrayList<ExamAdBean>();
    CommentDialog dialog = null;
    private boolean scrollFlag = false;
    /**
     * True until the first onResume, which loads the comments directly instead of posting the
     * timer, because onCreate has already posted it.
     */
    boolean isfirst = true;
    /**
     * Delay in milliseconds between timed list reloads; the detail response overwrites it with its
     * timeSpan seconds times 1000.
     */
    long timeSpan = 10000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so anything the superclass's onCreate does with
        // the view hierarchy already finds this layout.
        setContentView(R.layout.activity_intentconsultacion);
        super.onCreate(savedInstanceState);
        // Must run before initView, which reads metric.widthPixels.
        getMetric(savedInstanceState);
        // param and title are read before initView because the adapter is built with param and the
        // title bar text comes from title.
        param = getIntent().getStringExtra("string");
        title = getIntent().getStringExtra("title");
        initView();

        // finishLoading is called from each of the detail, comment list, history and post
        // callbacks.
        startLoading();

        // The first timed reload comes after a fixed 20000 ms, and later runs reschedule
        // themselves with timeSpan; the comment list itself is first fetched by onResume.
        handler.postDelayed(runnable, 20000);
        getGzzxhMessage();

        // Loaded early so the ad image is ready when the comment dialog opens; until this answers,
        // the dialog gets an empty image string.
        fechCommentAd();
    }

    private ArrayList<Province> provinces = new ArrayList<Province>();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // startY is fixed at the down position, and every later move event measures from it
            // rather than from the previous move.
            startY = ev.getY(); // 按下时的坐标
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Each move adds its absolute distance from startY, for example down at 100 and moves
            // at 110 and 120 add 10 and then 20, so y grows by 30.
            y += Math.abs(ev.getY() - startY);
        }
        // Always forwards the event, so this tracking never consumes input.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "高招咨询会");
        // On the first resume the list is fetched right away; onCreate's 20000 ms post is still
        // pending, so no second post is made here.
        if (isfirst == true) {
            isfirst = false;
            getComment(type + "");
            y = 0;
        } else {
            // Later resumes restart the timer that onPause removed, waiting one timeSpan before
            // the first reload.
            handler.postDelayed(runnable, timeSpan);
        }


    }

    @Override
    protected void onPause() {
        super.onPause();

        StatService.onPageEnd(IntentConsultationActivity.this, "高招咨询会");


        // Stops the self-rescheduling reload chain while the screen is not in front; onResume
        // posts it again.
        handler.removeCallbacks(runnable);
    }

    /**
     * 获取屏幕信息
     * @param savedInstanceState
     */
    private void getMetric(Bundle savedInstanceState) {
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        wm = (WindowManager) getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        // Local activity manager in single mode, given the saved state through dispatchCreate.
        manager = new LocalActivityManager(IntentConsultationActivity.this, true);
        manager.dispatchCreate(savedInstanceState);
    }

    /**
     * 数据定时刷新
     */
    Handler handler = new Handler();
    String title = "";

    private float startX, startY;

    private int lastVisibleItemPosition;

    private int mListViewFirstItem = 0;
    private int mScreenY = 0;
    private boolean mIsScrollToUp = false;

    WindowManager wm;


    /**
     * 初始化View
     */
    private void initView() {
        // Share popup built from the share strings in resources; the title bar button below opens
        // it.
        popuwindow = new SharePopuwindow(IntentConsultationActivity.this, 0,
                getResources().getString(R.string.share_name), getResources()
                .getString(R.string.share_content), getResources()
                .getString(R.string.share_url), getResources().getString(
                R.string.share_LogoUrl));

        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.intentconsult_titleBar);// 标题栏TitleBar
        // Uses the intent title when it is present and non-empty, else the congsultchat string.
        if (title != null && !"".equals(title)) {
            titleBarBackControl.setTitleBackTextViewText(title);
        } else {
            titleBarBackControl.setTitleBackTextViewText(getString(R.string.congsultchat));
        }
        titleBarBackControl.setOnTitleBarBackListenClick(this);

        mintent_big = (FrameLayout) findViewById(R.id.intent_big);// frameLayout
        imageButton = (ImageButton) getLayoutInflater().inflate(
                R.layout.right_img_btn, null);
        imageButton.setImageResource(R.drawable.newsshare1);
        mIntentConsult_Image = (ImageView) findViewById(R.id.IntentConsult_Image);

        menu_intent = (LinearLayout) findViewById(R.id.menu_intent);
        IntentConsultNotedata_image = (ImageView) findViewById(R.id.IntentConsultNotedata_image);
        imageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popuwindow
                        .setAnimationStyle(R.style.sharepopu_anim);
                popuwindow
                        .showPopupWindow(imageButton);
                // IntentConsult_Image is made visible while the popup is showing and hidden again
                // by the dismiss listener below.
                mIntentConsult_Image.setVisibility(View.VISIBLE);
            }
        });
        titleBarBackControl.addRightGroupView(imageButton);

        popuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                mIntentConsult_Image.setVisibility(View.GONE);

            }
        });


        /**
         * 自定义下拉刷新初始化
         */
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.intentConsultShow);
        // BOTH enables pull-down, which reloads the newest comments, and pull-up, which appends
        // older ones; both are routed through GetDataTask.
        mPullRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);

        mxuanfu = (LinearLayout) findViewById(R.id.xuanfu);
        mintent_comment = (ImageView) findViewById(R.id.intent_comment);
        mintent_comment.setOnClickListener(this);
        mintent_refush = (ImageView) findViewById(R.id.intent_refush);
        mintent_refush.setOnClickListener(this);
        mlive_layout = (LinearLayout) findViewById(R.id.Live_layout);
        mlive_layout.setOnClickListener(this);
        mlive_tv = (TextView) findViewById(R.id.Live_tv);
        live_vlie = findViewById(R.id.Live_view);

        mchat_layout = (LinearLayout) findViewById(R.id.Chat_Layout);
        mchat_layout.setOnClickListener(this);
        mchat_tv = (TextView) findViewById(R.id.Chat_Layout_tv);
        chat_vlie = findViewById(R.id.Chat_Layout_view);


        // 自定义下拉刷新监听
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {// 下拉
                        new GetDataTask(false).execute();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {// 上拉
                        new GetDataTask(true).execute();
                    }
                });
        actualListView = mPullRefreshListView.getRefreshableView();

        // The session detail header is added first and the tab/abstract block second, so both sit
        // ahead of the comment rows.
        View header = View.inflate(this, R.layout.itentconsult_head_one, null);
        actualListView.addHeaderView(header);
        head_two = View.inflate(this, R.layout.intentconsult_head_two, null);
        mlive_layoutTwo = (LinearLayout) head_two.findViewById(R.id.Live_layoutTwo);
        mlive_layoutTwo.setOnClickListener(this);
        mlive_tvTwo =(TextView) head_two.findViewById(R.id.Live_tvTwo);
        live_vlieTwo =head_two.findViewById(R.id.Live_viewTwo);
        mabstract_tv=(TextView)head_two.findViewById(R.id.abstract_tv);
        mchat_layoutTwo =(LinearLayout) head_two.findViewById(R.id.Chat_layoutTwo);
        mchat_layoutTwo.setOnClickListener(this);
        mchat_tvTwo =(TextView) head_two.findViewById(R.id.Chat_tvTwo);
        chat_vlieTwo =head_two.findViewById(R.id.Chat_viewTwo);
        actualListView.addHeaderView(head_two);

        universityDetails_back = (ImageView) header.findViewById(R.id.IntentConsultDetails_back);
        // The background image height is half the screen width, for example 540 px on a 1080 px
        // wide screen.
        universityDetails_back.getLayoutParams().height = ( int ) (metric.widthPixels * 0.5);
        universityDetails_IMG = (ImageView) header.findViewById(R.id.IntentConsultDetails_IMG);
        mintentconsult_time = (TextView)header.findViewById(R.id.intentconsult_time);
        universityDetails_universityName = (TextView) header.findViewById(R.id.IntentConsultDetails_universityName);
        universityDetails_type = (TextView) header.findViewById(R.id.IntentConsultDetails_type);

        // The adapter keeps the Commententities list itself, which is why the network callbacks
        // mutate that list rather than replace it.
        adapter = new IntentConsultionAdapter(this, Commententities, param);
        actualListView.setAdapter(adapter);
        actualListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // The floating bar shows while the first visible position is 2 or more and hides
                // while position 0 or 1 is at the top.
                if (firstVisibleItem >= 2) {
                    mxuanfu.setVisibility(View.VISIBLE);
                } else {
                    mxuanfu.setVisibility(View.GONE);
                }

                getScrollY();
            }
        });
        // The adapter triggers this callback to open the same question dialog that the
        // intent_comment button opens in onClick.
        adapter.setOnComment(new IntentConsultionAdapter.onreleaseCommet() {
            @Override
            public void comment() {
                // Only the first ad's image is used; with no ads loaded yet, the dialog gets an
                // empty string.
                if (TClistDataAD.size() > 0) {
                    dialog = new CommentDialog(IntentConsultationActivity.this, "提问",
                            TClistDataAD.get(0).getAdImage());
                } else {
                    dialog = new CommentDialog(IntentConsultationActivity.this, "提问", "");
                }
                assert dialog != null;
                dialog.setOnDialogClickListener(new CommentDialog.OnDialogClickListener() {
                    @Override
                    public void onCustomDialogOKClick(String input) {
                        // Empty input only shows a toast and leaves the dialog open;
                        // whitespace-only input is not treated as empty.
                        if ("".equals(input.toString())) {
                            ToastMessage.getInstance().showToast(IntentConsultationActivity.this, "说点什么吧！");
                        } else {
                            // The post is sent here. The reload follows once the post has been
                            // answered.
                            doCousultComment(input.toString());
                            dialog.dismiss();
                            // Jumps back to the top, where the reloaded newest comments are
                            // listed.
                            actualListView.setSelection(0);
                        }
                    }

                    @Override
                    public void onCustomDialogCancelClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });


    }

    /**
     * 获取距离顶部的高度
     *
     * @return
     */
    public int getScrollY() {
        //scrollY是ListView滚动的距离
        int scrollY = 0;
        // Works out the offset from the first visible child; when no child is laid out yet, the
        // result is 0.
        View c = actualListView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = actualListView.getFirstVisiblePosition();
        int top = c.getTop();

        // Treats every row above as having the first visible child's height, for example position
        // 3, height 200 and top -50 give 50 + 600 = 650.
        scrollY = -top + c.getHeight() * firstVisiblePosition;
        return scrollY;
    }


    /**
     * Gives the pull gestures an async hop: doInBackground does no work and returns an empty
     * array, and onPostExecute, on the main thread, starts the matching Volley request.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        /**
         * false for pull-down and true for pull-up, as set by the refresh listener in initView.
         */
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
            // Pull-down reloads the newest comments for the current tab, and pull-up asks for
            // older ones after gzzxhCommentID; both requests' callbacks call onRefreshComplete.
            if (isMore == false) {
                getComment(type + "");
            } else {
                getCommentHistory(type + "");
            }


            super.onPostExecute(result);
        }
    }


    /**
     * 第二页面的头
     */
    private void bindHeadData(List<InformationEntity> entities) {
        // Reads only the first entity, so the list must be non-empty; in getGzzxhMessage an empty
        // data list already throws at the timeSpan step, before this call is reached.
        ImageLoader.getInstance().displayImage(
                AppUtils.InitUrlNoParm(entities.get(0).getBackGroundImage(),
                        context), universityDetails_back,
                AppUtils.getImageLoaderOptions());
        ImageLoader.getInstance().displayImage(
                AppUtils.InitUrlNoParm(entities.get(0)
                        .getLogo(), context), universityDetails_IMG,
                AppUtils.getImageLoaderOptions());
        universityDetails_universityName.setText(entities.get(0).getUniversityName());
        universityDetails_type.setText(entities.get(0).getStatusText());
        mintentconsult_time.setText(entities.get(0).getDate());

        // The abstract label is drawn red through an HTML font tag, and the notice text is then
        // appended unstyled after the space.
        mabstract_tv.setText(Html.fromHtml("<font color=\"#e53d4e\">" + "[摘要]</font>" + " "));
        mabstract_tv.append(entities.get(0).getNotice());
    }


    @Override
    public void onClick(View v) {
        // Both tab strips, the one in the activity layout and the copy in head_two, reach the same
        // branches, and each branch recolors both copies, so they always show the same selected
        // tab.
        switch (v.getId()) {
            case R.id.Live_layout:
                // Only a real tab change resets the colors, shows the loading dialog and reloads;
                // tapping the already selected tab just re-applies menu_intent visibility.
                if (type != 0) {
                    setColor();
                    mlive_tv.setTextColor(getResources().getColor(
                            R.color.my_text_red));
                    live_vlie.setBackgroundColor(getResources().getColor(
                            R.color.my_text_red));
                    mlive_tvTwo.setTextColor(getResources().getColor(
                            R.color.my_text_red));
                    live_vlieTwo.setBackgroundColor(getResources().getColor(
                            R.color.my_text_red));
                    type = 0;
                    // getComment's success or error callback dismisses this dialog.
                    progressDialog = Util.createLoadingDialog(this, "请稍等...", true, 0);
                    progressDialog.show();
                    getComment(type + "");
                }
                // Set on every tap, even when the tab did not change.
                menu_intent.setVisibility(View.GONE);
                break;
            case R.id.Chat_Layout:
                if (type != 1) {
                    setColor();
                    mchat_tv.setTextColor(getResources().getColor(
                            R.color.my_text_red));
                    chat_vlie.setBackgroundColor(getResources().getColor(
                            R.color.my_text_red));
                    mchat_tvTwo.setTextColor(getResources().getColor(
                            R.color.my_text_red));
                    chat_vlieTwo.setBackgroundColor(getResources().getColor(
                            R.color.my_text_red));
                    type = 1;
                    progressDialog = Util.createLoadingDialog(this, "请稍等...", true, 0);
                    progressDialog.show();
                    getComment(type + "");
                }
                menu_intent.setVisibility(View.VISIBLE);
                break;
            case R.id.intent_comment:
                // Same dialog setup as the adapter's comment callback in initView.
                if ( TClistDataAD.size()>0) {
                    dialog = new CommentDialog(IntentConsultationActivity.this, "提问", TClistDataAD.get(0).getAdImage());
                } else {
                    dialog = new CommentDialog(IntentConsultationActivity.this, "提问", "");
                }
                assert dialog != null;
                dialog.setOnDialogClickListener(new CommentDialog.OnDialogClickListener() {
                    @Override
                    public void onCustomDialogOKClick(String input) {
                        if ("".equals(input.toString())) {
                            ToastMessage.getInstance().showToast(IntentConsultationActivity.this, "说点什么吧！");
                        } else {
                            doCousultComment(input.toString());
                            dialog.dismiss();
                            actualListView.setSelection(0);
                        }
                    }

                    @Override
                    public void onCustomDialogCancelClick() {
                        dialog.dismiss();

                    }
                });
                dialog.show();

                break;
            case R.id.intent_refush:
                // A manual refresh reloads the current tab and jumps to the top without a loading
                // dialog.
                getComment(type + "");
                actualListView.setSelection(0);
                break;
            case R.id.Live_layoutTwo:
                if (type != 0) {
                    setColor();
                    mlive_tv.setTextColor(getResources().getColor(
                            R.color.my_text_red));
                    live_vlie.setBackgroundColor(getResources().getColor(
                            R.color.my_text_red));
                    mlive_tvTwo.setTextColor(getResources().getColor(
                            R.color.my_text_red));
                    live_vlieTwo.setBackgroundColor(getResources().getColor(
                            R.color.my_text_red));
                    type = 0;
                    progressDialog = Util.createLoadingDialog(this, "请稍等...", true, 0);
                    progressDialog.show();
                    getComment(type + "");
                }
                menu_intent.setVisibility(View.GONE);
                break;
            case R.id.Chat_layoutTwo:
                if (type != 1) {
                    setColor();
                    mchat_tv.setTextColor(getResources().getColor(
                            R.color.my_text_red));
                    chat_vlie.setBackgroundColor(getResources().getColor(
                            R.color.my_text_red));
                    mchat_tvTwo.setTextColor(getResources().getColor(
                            R.color.my_text_red));
                    chat_vlieTwo.setBackgroundColor(getResources().getColor(
                            R.color.my_text_red));
                    type = 1;
                    progressDialog = Util.createLoadingDialog(this, "请稍等...", true, 0);
                    progressDialog.show();
                    getComment("" + type);


                }
                menu_intent.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * 重置直播/聊天选项的颜色
     */
    private void setColor() {
        // Resets all eight tab views to black text and white underlines; callers then paint both
        // copies of the chosen tab red.
        mlive_tv.setTextColor(getResources().getColor(R.color.black));
        live_vlie.setBackgroundColor(getResources().getColor(R.color.white));
        mchat_tv.setTextColor(getResources().getColor(R.color.black));
        chat_vlie.setBackgroundColor(getResources().getColor(R.color.white));

        mlive_tvTwo.setTextColor(getResources().getColor(R.color.black));
        live_vlieTwo.setBackgroundColor(getResources().getColor(R.color.white));
        mchat_tvTwo.setTextColor(getResources().getColor(R.color.black));
        chat_vlieTwo.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /***
     * 意向咨询提交评论
     */
    private void doCousultComment(final String content) {

        // Posts the question text with action doGzzxhComment, plus the session params derived from
        // param.
        String strURL = AppUtils.getURL(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("评论=" + response);
                            Gson gson = new Gson();
                            DefaultJson json = gson.fromJson(response,
                                    DefaultJson.class);
                            // A failed result is handed to handleJsonCode, but the server message
                            // is shown and the list is reloaded either way.
                            if (!json.isSuccess()) {
                                handleJsonCode(json);
                            }
                            AppUtils.showToastMessage(
                                    IntentConsultationActivity.this,
                                    json.getMessage());
                        } catch (Exception e) {
                            // A parse failure is caught here, and finishLoading and the reload
                            // below still run.
                            e.printStackTrace();
                        }
                        finishLoading();
                        // Reloads the list for whichever tab is selected when the answer arrives.
                        getComment(type + "");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error, only a toast is shown and nothing is reloaded.
                ToastMessage.getInstance().showToast(
                        IntentConsultationActivity.this,
                        getResources().getString(
                                R.string.network_error_toast));
                finishLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils
                        .getDefaultParams(IntentConsultationActivity.this);
                map.put("action", doGzzxhComment);
                map.put("content", content);
                AppUtils.addParams(map, param);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };

        stringRequest.setTag(doGzzxhComment);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A post still pending under the same tag is cancelled before this one is queued, so its
        // response is no longer delivered.
        MyApplication.getHttpQueues().cancelAll(doGzzxhComment);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /***
     * 高招会消息=====资讯
     */
    private void getGzzxhMessage() {
        String strURL = AppUtils.getURL(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("网络咨询会详情=" + response);
                            Gson gson = new Gson();
                            ExamNewsJson json = gson.fromJson(response,
                                    ExamNewsJson.class);
                            // The server message is toasted whether or not the request succeeded.
                            AppUtils.showToastMessage(IntentConsultationActivity.this, json.getMessage());
                            if (json.isSuccess()) {
                                entities.clear();
                                entities.addAll(json.getData());
                                // The interval arrives in seconds as a string, for example "30"
                                // becomes 30000 ms, and an empty string falls back to 10000 ms; a
                                // non-numeric value throws into the catch below, which also skips
                                // bindHeadData.
                                if (!"".equals(entities.get(0).getTimeSpan())) {
                                    timeSpan = Long.parseLong(entities.get(0).getTimeSpan()) * 1000;
                                } else {
                                    timeSpan = 10000;
                                }


                                bindHeadData(entities);
                            } else {
                                handleJsonCode(json);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after both success and caught failure, since it is outside the try.
                        finishLoading();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(
                        IntentConsultationActivity.this,
                        getResources().getString(
                                R.string.network_error_toast));
                finishLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils
                        .getDefaultParams(IntentConsultationActivity.this);
                map.put("action", getGzzxhDetail);
                AppUtils.addParams(map, param);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(getGzzxhDetail);
        // No retry policy is set on this request, so Volley's default applies.
        MyApplication.getHttpQueues().cancelAll(getGzzxhDetail);
        MyApplication.getHttpQueues().add(stringRequest);

    }

    /***
     * 高招会消息=====请求评论中的列表
     */
    private void getComment(final String type) {

        String strURL = AppUtils.getURL(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("网络评论详情" + response);
                            Gson gson = new Gson();
                            ExamNewsJson json = gson.fromJson(response,
                                    ExamNewsJson.class);
                            AppUtils.showToastMessage(IntentConsultationActivity.this, json.getMessage());
                            if (json.isSuccess()) {
                                // A full replace: the list is cleared and refilled in place, so
                                // the adapter, holding the same instance, sees the new rows.
                                Commententities.clear();
                                Commententities.addAll(json.getData());
                                if (Commententities.size() > 0) {
                                    // The last row's item ID becomes the cursor for the next
                                    // pull-up.
                                    gzzxhCommentID = Commententities.get(Commententities.size() - 1).getItemID();
                                } else {
                                    gzzxhCommentID = "";
                                }


                                adapter.notifyDataSetChanged();


                            } else {
                                handleJsonCode(json);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finishLoading();
                        // Ends the pull animation when a pull-down through GetDataTask started
                        // this reload.
                        mPullRefreshListView.onRefreshComplete();
                        // Dismisses the tab-switch dialog if one was ever created; it may already
                        // have been dismissed by an earlier reload.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(
                        IntentConsultationActivity.this,
                        getResources().getString(
                                R.string.network_error_toast));
                finishLoading();
                mPullRefreshListView.onRefreshComplete();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils
                        .getDefaultParams(IntentConsultationActivity.this);
                // type is the tab as a string, "0" for live and "1" for chat.
                map.put("type", type);
                map.put("action", getNewGzzxhComment);
                AppUtils.addParams(map, param);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(getNewGzzxhComment);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // A newer reload cancels a pending one, so when the timer, a tab switch and a pull
        // overlap, only the last queued one delivers its response.
        MyApplication.getHttpQueues().cancelAll(getNewGzzxhComment);
        MyApplication.getHttpQueues().add(stringRequest);

    }

    /***
     * 高招会消息=====上拉加载更多评论
     */
    private void getCommentHistory(final String type) {

        String strURL = AppUtils.getURL(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("上拉网络评论详情" + response);
                            Gson gson = new Gson();
                            ExamNewsJson json = gson.fromJson(response,
                                    ExamNewsJson.class);
                            AppUtils.showToastMessage(IntentConsultationActivity.this, json.getMessage());
                            if (json.isSuccess()) {
                                // An append, not a replace: older comments go after the rows
                                // already shown.
                                Commententities.addAll(json.getData());
                                // The cursor moves to the new last row; if the list is still
                                // empty, the cursor is cleared and no redraw is requested.
                                if (Commententities.size() > 0) {
                                    gzzxhCommentID = Commententities.get(Commententities.size() - 1).getItemID();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    gzzxhCommentID = "";
                                }


                            } else {
                                handleJsonCode(json);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finishLoading();
                        mPullRefreshListView.onRefreshComplete();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(
                        IntentConsultationActivity.this,
                        getResources().getString(
                                R.string.network_error_toast));
                finishLoading();
                mPullRefreshListView.onRefreshComplete();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils
                        .getDefaultParams(IntentConsultationActivity.this);
                map.put("type", type);
                map.put("action", getHistoryGzzxhComment);
                // Volley reads this map when it builds the request body, so the cursor sent is the
                // value at send time.
                map.put("gzzxhCommentID", gzzxhCommentID);
                AppUtils.addParams(map, param);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(getHistoryGzzxhComment);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        MyApplication.getHttpQueues().cancelAll(getHistoryGzzxhComment);
        MyApplication.getHttpQueues().add(stringRequest);

    }


    /***
     * 高招会消息===评论广告
     */
    private void fechCommentAd() {

        String strURL = AppUtils.getURL(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("评论广告" + response);
                            Gson gson = new Gson();
                            GetHomeADJson json = gson.fromJson(
                                    response, GetHomeADJson.class);
                            // Only a successful reply replaces the ad list; on failure the
                            // previous ads stay.
                            if (json.isSuccess()) {
                                TClistDataAD.clear();
                                TClistDataAD.addAll(json.getData());
                            }
                            AppUtils.showToastMessage(IntentConsultationActivity.this, json.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(IntentConsultationActivity.this,getResources().getString(R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils
                        .getDefaultParams(IntentConsultationActivity.this);
                map.put("action", "getAD");
                // Ads are selected by the placement constant AppConfig.gaozhao_Pinglun, which also
                // serves as this request's tag.
                map.put("physicsName", AppConfig.gaozhao_Pinglun);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(AppConfig.gaozhao_Pinglun);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        MyApplication.getHttpQueues().cancelAll(AppConfig.gaozhao_Pinglun);
        MyApplication.getHttpQueues().add(stringRequest);


    }


    /**
     * 实现定时器的功能 不断的刷新列表的数据
     *
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // The reload below runs only when the first visible position is 3 or less, so a user
            // reading further down keeps the rows on screen.
            int index = actualListView.getFirstVisiblePosition();

            LogUtils.logDebug(index + "index");
            if (index <= 3) {
                getComment(type + "");

            }
            y = 0;
            {
                // Reschedules itself on every run, including skipped ones, so the chain continues
                // until onPause removes it; a timeSpan change from the detail reply takes effect
                // at the next post.
                handler.postDelayed(this, timeSpan);//延迟timeSpan后再次执行本任务
            }
        }

    };


}
