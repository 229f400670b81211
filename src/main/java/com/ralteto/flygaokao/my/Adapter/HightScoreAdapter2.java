/*
 * Turns a list of ScoreEntity rows into a ListView with mixed row layouts for a score page,
 * choosing one of sixteen view types from each entity's item-type string. getView inflates a row
 * for its type or reuses a recycled one, keeps the row's child views in a ViewHolder stored as the
 * view tag, and then fills in the entity's title, description, image or child items. Link rows,
 * bar-chart bars and the expert button open other screens when tapped. Two link modules first
 * fetch a list from the server with Volley, store it in the shared entities field and open the
 * detail screen for its first item. The advertisement rows share one carousel view held in a
 * field, and so do the big-image rows; each carousel is moved into whichever row is being bound.
 */
package com.ralteto.flygaokao.my.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.ChooseProfessional.ChooseProfessionalDetailedActivity;
import com.ralteto.flygaokao.exam.LookSmallScoreActivity;
import com.ralteto.flygaokao.exam.chooseUniversity.UniversityDetailsActivity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.informationService.expertAdvice.ExpertAdviceSchhoActivity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.my.Entity.ScoreEntity;
import com.ralteto.flygaokao.my.view.AutoViewLinearLayout_HightScore;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.ToastMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HightScoreAdapter2 extends BaseAdapter {
    /**
     * View type codes. Each must stay distinct and below getViewTypeCount's 16, because ListView
     * keeps a separate recycle pool for each number and hands a row back only to a position of the
     * same type. getItemViewType maps an item-type string with the same spelling to each code.
     */
    private static final int ScoreLayoutSpace = 0;
    private static final int ScoreLayoutBlackNotice = 1;
    private static final int ScoreLayoutRedNotice = 2;
    private static final int ScoreLayoutScore = 3;
    private static final int ScoreLayoutLink = 4;
    private static final int ScoreLayoutMessage = 5;
    private static final int ScoreLayoutStudentInfo = 6;
    private static final int ScoreLayoutImage = 7;
    /**
     * Fallback code for an empty list or an unknown item type. getView draws it with the same
     * blank layout as a spacer row, and isEnabled makes it unclickable.
     */
    private static final int TYPE_NULL = 8;
    private static final int ScoreMultyLink = 9;
    private static final int ScoreLayoutRedText = 10;
    private static final int ScoreLayoutScoreText = 11;
    private static final int ScoreLayoutAd = 12;
    private static final int ScoreLayoutZhuanJiaButton = 13;
    private static final int ScoreLayoutLine2 = 14;

    /**
     * The highest code, so getViewTypeCount must be at least 15 + 1 = 16.
     */
    private static final int ScoreLayoutBigImage = 15;

    private LayoutInflater inflater;
    private Context context;
    private Activity activity;
    private List<ScoreEntity> list;
    /**
     * Screen width in pixels. It sets the banner image height and is passed to both carousel
     * views.
     */
    int widthPixels;
    /**
     * One carousel shared by every advertisement row. It is created on the first bind and later
     * only re-initialized with the current row's items.
     */
    private AutoViewLinearLayout_HightScore autoViewLinearlayout;
    private AutoViewLinearLayout_HightScore biglinearLayout;

    /**
     * The list is kept as passed, not copied. Anyone who changes it must call notifyDataSetChanged
     * so the ListView redraws with the new size and types.
     */
    public HightScoreAdapter2(Context context, List<ScoreEntity> list, Activity activity, int widthPixels) {
        this.context = context;
        this.list = list;
        this.activity = activity;
        this.widthPixels = widthPixels;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover codes 0 to 15. A smaller value would let ListView index its recycle pools
        // past their end.
        return 16;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list this returns TYPE_NULL before list.get could throw. Otherwise the
        // entity's item type is compared by exact, case-sensitive match, so "ScoreLayoutLink"
        // gives 4, while "scorelayoutlink" or null falls through to TYPE_NULL.
        if (list.size() < 1) {
            return TYPE_NULL;
        } else if ("ScoreLayoutSpace".equals(list.get(position).getItemType())) {
            return ScoreLayoutSpace;
        } else if ("ScoreLayoutBlackNotice".equals(list.get(position).getItemType())) {
            return ScoreLayoutBlackNotice;
        } else if ("ScoreLayoutRedNotice".equals(list.get(position).getItemType())) {
            return ScoreLayoutRedNotice;
        } else if ("ScoreLayoutScore".equals(list.get(position).getItemType())) {
            return ScoreLayoutScore;
        } else if ("ScoreLayoutLink".equals(list.get(position).getItemType())) {
            return ScoreLayoutLink;
        } else if ("ScoreLayoutMessage".equals(list.get(position).getItemType())) {
            return ScoreLayoutMessage;
        } else if ("ScoreLayoutStudentInfo".equals(list.get(position).getItemType())) {
            return ScoreLayoutStudentInfo;
        } else if ("ScoreLayoutImage".equals(list.get(position).getItemType())) {
            return ScoreLayoutImage;
        } else if ("ScoreMultyLink".equals(list.get(position).getItemType())) {
            return ScoreMultyLink;
        } else if ("ScoreLayoutRedText".equals(list.get(position).getItemType())) {
            return ScoreLayoutRedText;
        } else if ("ScoreLayoutScoreText".equals(list.get(position).getItemType())) {
            return ScoreLayoutScoreText;
        } else if ("ScoreLayoutAd".equals(list.get(position).getItemType())) {
            return ScoreLayoutAd;
        } else if ("ScoreLayoutZhuanJiaButton".equals(list.get(position).getItemType())) {
            return ScoreLayoutZhuanJiaButton;
        } else if ("ScoreLayoutLine2".equals(list.get(position).getItemType())) {
            return ScoreLayoutLine2;
        } else if ("ScoreLayoutBigImage".equals(list.get(position).getItemType())) {
            return ScoreLayoutBigImage;
        }
        return TYPE_NULL;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only TYPE_NULL rows are disabled, so they take no clicks or selection. Spacer rows stay
        // enabled even though they share the blank layout.
        if (getItemViewType(position) == ScoreLayoutSpace) {
            return true;
        } else if (getItemViewType(position) == TYPE_NULL) {
            return false;
        }
        return true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // Fetched once so the click listeners below can capture the entity for this exact
        // position.
        final ScoreEntity entity = list.get(position);
        int type = getItemViewType(position);
        switch (type) {
            // 空白行
            case TYPE_NULL:
            // Blank and spacer rows only need the empty layout. Their holder keeps no child views,
            // and nothing is bound.
            case ScoreLayoutSpace:
                if (view == null) {
                    holder = new ViewHolder();
                    ActionActivity actionActivity = new ActionActivity(context, R.layout.empty_layout, null);
                    view = actionActivity.getView();
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                break;
            // 黑色Notice
            case ScoreLayoutBlackNotice:
                if (view == null) {
                    holder = new ViewHolder();
                    ActionActivity actionActivity = new ActionActivity(context, R.layout.hightscore_item, null);
                    holder.mtv_title = (TextView) actionActivity.findViewById(R.id.hightScore_Title);
                    view = actionActivity.getView();
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                // The black notice shows the entity's title. The red notice below uses the same
                // layout but shows the description, in red.
                holder.mtv_title.setText(entity.getTitle());
                break;
            // 红色Notice
            case ScoreLayoutRedNotice:
                if (view == null) {
                    holder = new ViewHolder();
                    ActionActivity actionActivity = new ActionActivity(context, R.layout.hightscore_item, null);
                    holder.mtv_title = (TextView) actionActivity.findViewById(R.id.hightScore_Title);
                    view = actionActivity.getView();
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                holder.mtv_title.setText(entity.getDescription());
                holder.mtv_title.setTextColor(Color.RED);
                break;
            // 成绩行，两端显示
            case ScoreLayoutScore:
                if (view == null) {
                    holder = new ViewHolder();
                    ActionActivity actionActivity = new ActionActivity(context, R.layout.hightscore_item_one, null);
                    holder.mitem_left = (TextView) actionActivity.findViewById(R.id.oneitem_left);
                    holder.mitem_right = (TextView) actionActivity.findViewById(R.id.oneitem_right);
                    view = actionActivity.getView();
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                holder.mitem_left.setText(entity.getTitle());
                holder.mitem_right.setText(entity.getDescription());
                // Title goes on the left and description on the right, with the right-hand value
                // always drawn in red.
                holder.mitem_right.setTextColor(Color.RED);
                break;
            // 详情链接类型信息，左侧显示标题，右侧显示描述
            case ScoreLayoutLink:
                if (view == null) {
                    holder = new ViewHolder();
                    ActionActivity actionActivity = new ActionActivity(context, R.layout.hightscore_link, null);
                    holder.mlink_Linearlayout = (LinearLayout) actionActivity.findViewById(R.id.link_Linearlayout);
                    holder.mlink_name = (TextView) actionActivity.findViewById(R.id.link_name);
                    holder.mlink_value = (TextView) actionActivity.findViewById(R.id.link_value);
                    view = actionActivity.getView();
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                holder.mlink_name.setText(entity.getTitle());
                holder.mlink_value.setText(entity.getDescription());
                // A new listener is set on every bind so that it captures this position's entity.
                // A recycled row therefore never acts on the entity it showed before.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The module string chooses the route. Two codes call getUniversityList or
                        // getSpecialityList with the entity's param. Any other module goes to
                        // BaseGoActivity.gotoActivity with the param, extend value and this
                        // adapter's context.
                        if (entity.getModule().equals("10088")) {
                            // "".equals(null) is false, so testing for empty before null cannot
                            // throw. Both an empty and a null param skip the request without any
                            // message.
                            if (!"".equals(entity.getParam()) && entity.getParam() != null) {
                                getUniversityList(entity.getParam());
                            }
                        } else if (entity.getModule().equals("10087")) {
                            if (!"".equals(entity.getParam()) && entity.getParam() != null) {
                                getSpecialityList(entity.getParam());
                            }
                        } else {
                            // 其他统一按已知逻辑处理
                            BaseGoActivity.getInstance().gotoActivity(entity.getModule(), "", entity.getParam(), entity.getExtend(), HightScoreAdapter2.this.context);       //基础方法界面跳转
                        }
                    }
                });
                break;
            // 两端显示，都为灰色文字
            case ScoreLayoutMessage:
                if (view == null) {
                    holder = new ViewHolder();
                    ActionActivity actionActivity = new ActionActivity(context, R.layout.hightscore_twotv, null);
                    holder.mtwotv_name = (TextView) actionActivity.findViewById(R.id.twotv_name);
                    holder.mtwotv_value = (TextView) actionActivity.findViewById(R.id.twotv_value);
                    view = actionActivity.getView();
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                holder.mtwotv_name.setText(entity.getTitle());
                holder.mtwotv_value.setText(entity.getDescription());
                break;
            // 左显示头像，右边显示为姓名和性别
            case ScoreLayoutStudentInfo:
                if (view == null) {
                    holder = new ViewHolder();
                    // This row type is inflated straight from the inflater rather than through
                    // ActionActivity. Because the parent is null, the root layout params from the
                    // XML are not applied.
                    view = inflater.inflate(R.layout.layoutscore_item_two, null);
                    holder.mScoreuser_Image = (ImageView) view.findViewById(R.id.Scoreuser_Image);
                    holder.mScoreuser_Name = (TextView) view.findViewById(R.id.Scoreuser_Name);
                    holder.mScoreuser_Sex = (TextView) view.findViewById(R.id.Scoreuser_Sex);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                // The URL is built by AppUtils.InitUrlNoParm from the entity's image path.
                // Universal Image Loader then loads it asynchronously into the avatar using the
                // app's shared display options.
                ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(list.get(position).getImage(), context), holder.mScoreuser_Image, AppUtils.getImageLoaderOptions());
                holder.mScoreuser_Name.setText(list.get(position).getTitle());  //设置标题
                holder.mScoreuser_Sex.setText(list.get(position).getDescription());//  设置描述
                break;
            //图片显示类型，一张长方形的图片
            case ScoreLayoutImage:
                if (view == null) {
                    holder = new ViewHolder();
                    ActionActivity actionActivity = new ActionActivity(context, R.layout.hightscore_item_two, null);
                    holder.mshowImage = (ImageView) actionActivity.findViewById(R.id.showImage);
                    view = actionActivity.getView();
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The height is written into the image's own LinearLayout.LayoutParams, so the
                // image must sit inside a LinearLayout or this cast throws ClassCastException.
                param = (LinearLayout.LayoutParams) holder.mshowImage.getLayoutParams();
                // The banner height follows the screen width at a ratio of 3.7. For example, 1080
                // pixels gives 291.89, which is truncated to 291.
                int height = (int) (widthPixels / 3.7);
                param.height = height;
                ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(entity.getImage(), context), holder.mshowImage);
                break;
            // 多项链接类型信息
            case ScoreMultyLink:
                if (view == null) {
                    holder = new ViewHolder();
                    view = inflater.inflate(R.layout.layoutscore_item_showscore, null);
                    holder.mscore_Linearlayout = (LinearLayout) view.findViewById(R.id.score_horizontaListview);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                // A recycled row still holds the bars from its last bind. Without this clear, each
                // rebind would add another full set.
                holder.mscore_Linearlayout.removeAllViews();
                // Builds one bar per child item, each inflated fresh, so a row with no child items
                // shows an empty chart. finalI1 is needed because the click listener can only
                // capture an effectively final copy of i.
                for (int i = 0; i < list.get(position).getItemData().size(); i++) {
                    final int finalI1 = i;
                    View convertView = LayoutInflater.from(context).inflate(R.layout.hightscore_item_new_three, null);
                    TextView mvalue = (TextView) convertView.findViewById(R.id.score_value);
                    TextView mname = (TextView) convertView.findViewById(R.id.score_name);
                    View score_view = convertView.findViewById(R.id.score_view);
                    mvalue.setText(list.get(position).getItemData().get(i).getDescription());
                    mname.setText(list.get(position).getItemData().get(i).getTitle());
                    // 按序号设置柱形的颜色
                    if (i == 0) {
                        score_view.setBackgroundColor(Color.parseColor("#E96384"));
                    }
                    if (i == 1) {
                        score_view.setBackgroundColor(Color.parseColor("#227C97"));
                    }
                    if (i == 2) {
                        score_view.setBackgroundColor(Color.parseColor("#4ABEE5"));
                    }
                    if (i == 3) {
                        score_view.setBackgroundColor(Color.parseColor("#B2A928"));
                    }
                    if (i == 4) {
                        score_view.setBackgroundColor(Color.parseColor("#F2EC58"));
                    }
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) score_view.getLayoutParams();
                    // 柱形高度按分数计算
                    try {
                        // Bar height in pixels is the parsed score plus 100, so "620" gives 720
                        // and "0.5" gives 100. Zero or negative values give a bar of height 0.
                        double value = Double.parseDouble((list.get(position).getItemData().get(i).getDescription().toString()));
                        if (value > 0) {
                            linearParams.height = (int) value + 100;
                        } else {
                            linearParams.height = 0;
                        }
                    } catch (Exception e1) {
                        LogUtils.logDebug("转换异常");
                    }
                    score_view.setLayoutParams(linearParams);
                    // Bottom gravity lines the bars up along the bottom of the horizontal
                    // container. The margins are raw pixels: 30 on each side, 15 above and 5
                    // below.
                    LinearLayout.LayoutParams viewparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    viewparam.gravity = Gravity.BOTTOM;
                    viewparam.setMargins(30, 15, 30, 5);
                    convertView.setLayoutParams(viewparam);
                    holder.mscore_Linearlayout.addView(convertView);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap opens LookSmallScoreActivity with the item's param, except
                            // when the description is exactly "0". Only that exact text skips it,
                            // so "0.0" still opens even though its bar has height 0.
                            if (!"0".equals(list.get(position).getItemData().get(finalI1).getDescription())) {
                                Intent intent = new Intent();
                                intent.putExtra("param", list.get(position).getItemData().get(finalI1).getParam());
                                intent.setClass(context, LookSmallScoreActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    });
                }
                break;
            case ScoreLayoutRedText:
                if (view == null) {
                    holder = new ViewHolder();
                    ActionActivity actionActivity = new ActionActivity(context, R.layout.hightscore_item_new, null);
                    holder.mhightscore_redtv = (TextView) actionActivity.findViewById(R.id.hightscore_redtv);
                    view = actionActivity.getView();
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                // Red-text rows and the score-text rows below each show only the entity's title,
                // in their own layouts.
                holder.mhightscore_redtv.setText(entity.getTitle());
                break;
            case ScoreLayoutScoreText:
                if (view == null) {
                    holder = new ViewHolder();
                    ActionActivity actionActivity = new ActionActivity(context, R.layout.hightscore_item_new_two, null);
                    holder.mmhightscore_blacktv = (TextView) actionActivity.findViewById(R.id.hight_score_tv);
                    view = actionActivity.getView();
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                holder.mmhightscore_blacktv.setText(entity.getTitle());
                break;
            case ScoreLayoutAd:  //广告
                if (view == null) {
                    holder = new ViewHolder();
                    ActionActivity actionActivity = new ActionActivity(context, R.layout.hightscore_advertisement_item, null);
                    holder.mhightscore_viewPagerLayout = (LinearLayout) actionActivity.findViewById(R.id.hightscore_viewPagerLayout);
                    view = actionActivity.getView();
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                // The first advertisement row builds the carousel from its child items. Every
                // later bind reloads the same instance with the current entity's items, so all
                // advertisement rows share one set of slides.
                if (autoViewLinearlayout == null) {
                    autoViewLinearlayout = new AutoViewLinearLayout_HightScore(context, widthPixels, activity, entity.getItemData(), 1);
                } else {
                    autoViewLinearlayout.initialize(entity.getItemData());
                }
                // Cleared first because a recycled container still holds the carousel from its
                // last bind, and this container should end up holding exactly one child. The
                // carousel is taken out of another row's container first.
                if (autoViewLinearlayout.getParent() != null) {
                    ((ViewGroup) autoViewLinearlayout.getParent()).removeView(autoViewLinearlayout);
                }
                // The outer container is emptied before the carousel is added, so it ends up
                // holding the carousel alone.
                holder.mhightscore_viewPagerLayout.removeAllViews();//清空外层容器
                holder.mhightscore_viewPagerLayout.addView(autoViewLinearlayout);//把广告容器加入外层容器
                break;
            case ScoreLayoutZhuanJiaButton:   //跳转专家建议
                if (view == null) {
                    holder = new ViewHolder();
                    ActionActivity actionActivity = new ActionActivity(context, R.layout.hightscore_item_btn, null);
                    holder.mScoreLayoutZhuanJiaButton = (Button) actionActivity.findViewById(R.id.hightScore_btn);
                    view = actionActivity.getView();
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                // Set again on every bind. The target ignores the entity, so every expert-button
                // row opens ExpertAdviceSchhoActivity the same way.
                holder.mScoreLayoutZhuanJiaButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, ExpertAdviceSchhoActivity.class);
                        context.startActivity(intent);
                    }
                });
                break;
            case ScoreLayoutLine2:
                if (view == null) {
                    holder = new ViewHolder();
                    ActionActivity actionActivity = new ActionActivity(context, R.layout.smallscore_item_new, null);
                    holder.mSmall_Name = (TextView) actionActivity.findViewById(R.id.Small_Name);
                    holder.mSmall_Value = (TextView) actionActivity.findViewById(R.id.Small_Value);
                    view = actionActivity.getView();
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                // Name and value come from the title and description, like the message rows but in
                // a different layout.
                holder.mSmall_Name.setText(entity.getTitle());
                holder.mSmall_Value.setText(entity.getDescription());
                break;
            case ScoreLayoutBigImage:
                if (view == null) {
                    holder = new ViewHolder();
                    ActionActivity actionActivity = new ActionActivity(context, R.layout.scorelayout_bigimage, null);
                    holder.scoreLayout_big_viewPagerLayout = (LinearLayout) actionActivity.findViewById(R.id.scoreLayout_big_viewPagerLayout);
                    view = actionActivity.getView();
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                // Works like the advertisement carousel, with its own shared instance and a
                // different last constructor argument. One big-image carousel serves all big-image
                // rows.
                if (biglinearLayout == null) {
                    biglinearLayout = new AutoViewLinearLayout_HightScore(context, widthPixels, activity, entity.getItemData(), 2);
                } else {
                    biglinearLayout.initialize(entity.getItemData());
                }
                // The carousel is taken out of the row it was last shown in before being added
                // here, since a view can have only one parent.
                if (biglinearLayout.getParent() != null) {
                    ((ViewGroup) biglinearLayout.getParent()).removeView(biglinearLayout);
                }
                holder.scoreLayout_big_viewPagerLayout.removeAllViews();//清空外层容器
                holder.scoreLayout_big_viewPagerLayout.addView(biglinearLayout);//把大图容器加入外层容器
                break;
        }

        return view;
    }

    /**
     * One holder class serves every row type. Only the fields that the row's own case assigns are
     * set, and all others stay null for that row.
     */
    class ViewHolder {
        ImageView mScoreuser_Image;
        TextView mScoreuser_Name, mScoreuser_Sex, mtv_title, mitem_left, mitem_right, mmhightscore_blacktv, mhightscore_redtv;
        private TextView mlink_name, mlink_value, mtwotv_name, mtwotv_value, mSmall_Name, mSmall_Value;
        private LinearLayout mlink_Linearlayout, mhightscore_viewPagerLayout;
        private Button mScoreLayoutZhuanJiaButton;
        LinearLayout mscore_Linearlayout;

        RelativeLayout mbig_linearlayout;
        ImageView mitem_iconRight, mshowImage;

        private LinearLayout scoreLayout_big_viewPagerLayout;
    }

    private final String GET_UniversityList = "getUniversityList";

    /**
     * Posts a request to the app URL with the default parameters, the entity's param and action
     * getUniversityList. On success it opens UniversityDetailsActivity for the first returned
     * item, passing that item's param under the extra key "string".
     */
    private void getUniversityList(final String param) {        //获取院校信息
        final String url = AppUtils.getURL(context);     //初始化ＵＲＬ
        StringRequest httpJsonRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {      //添加一个请求
            @Override
            public void onResponse(String jsonString) {
                try {
                    LogUtils.logDebug("挑大学列表=" + jsonString);
                    Gson gson = new Gson();
                    // A malformed body throws here. The catch only prints the stack trace, so
                    // nothing opens.
                    ExamNewsJson examNewsJson = gson.fromJson(jsonString, ExamNewsJson.class);
                    // The server's message is shown as a toast before success is checked, so it
                    // appears for failures as well as successes.
                    AppUtils.showToastMessage(context, examNewsJson.getMessage());       //弹出提示信息
                    if (examNewsJson.isSuccess()) {     //判断是否成功
                        // The entities field is shared with getSpecialityList, and each successful
                        // reply replaces its whole contents. An empty data list opens nothing.
                        entities.clear();
                        entities.addAll(examNewsJson.getData());
                        if (entities.size() > 0) {            //打开第一项的详情
                            Intent intent = new Intent();
                            intent.putExtra("string", entities.get(0).getParam());
                            intent.setClass(context, UniversityDetailsActivity.class);
                            context.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, whether network or server, only shows the generic
                // network-error toast.
                ToastMessage
                        .getInstance()
                        .showToast(
                                context,
                                context.getResources().getString(
                                        R.string.network_error_toast));
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Here action is put after AppUtils.addParams. If addParams writes an action key
                // into this map, this value replaces it.
                Map<String, String> params = AppUtils.getDefaultParams(context); // 获取默认的公用参数
                AppUtils.addParams(params, param);
                params.put("action", "getUniversityList");
                // 测试用log
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };
        String tag_req = "getUniversityList";
        httpJsonRequest.setTag(tag_req);
        // Cancelling pending requests with the same tag before adding means repeated taps leave
        // only the newest request, so only one detail screen opens.
        MyApplication.getHttpQueues().cancelAll(tag_req);
        MyApplication.getHttpQueues().add(httpJsonRequest);
    }

    /**
     * Holds the most recent successful result of either request. It is read only inside the
     * response listeners, which Volley calls on the main thread.
     */
    private List<InformationEntity> entities = new ArrayList<>();
    private final String GET_SpecialityList = "getSpecialityList";   //获取选专业信息列表

    /**
     * Follows the same flow as getUniversityList, with action getSpecialityList. It opens
     * ChooseProfessionalDetailedActivity and passes the whole first entity instead of its param.
     */
    private void getSpecialityList(final String param) {
        final String url = AppUtils.getURL(context);     //初始化ＵＲＬ
        StringRequest httpJsonRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {      //添加一个请求
            @Override
            public void onResponse(String jsonString) {
                try {
                    LogUtils.logDebug("选专业列表=" + jsonString);
                    Gson gson = new Gson();
                    ExamNewsJson examNewsJson = gson.fromJson(jsonString, ExamNewsJson.class);
                    AppUtils.showToastMessage(context, examNewsJson.getMessage());       //弹出提示信息
                    if (examNewsJson.isSuccess()) {     //判断是否成功
                        entities.clear();
                        entities.addAll(examNewsJson.getData());
                        if (entities.size() > 0) {            //打开第一项的详情
                            Intent intent = new Intent();
                            // The entity goes into the intent as a Serializable. If
                            // InformationEntity does not implement Serializable, the cast throws,
                            // the catch swallows it, and no screen opens.
                            intent.putExtra("entity", (Serializable) entities.get(0));
                            intent.setClass(context, ChooseProfessionalDetailedActivity.class);
                            context.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage
                        .getInstance()
                        .showToast(
                                context,
                                context.getResources().getString(
                                        R.string.network_error_toast));
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(context); // 获取默认的公用参数
                // Unlike getUniversityList, action is put before AppUtils.addParams here. If
                // addParams writes an action key into this map, that key wins.
                params.put("action", "getSpecialityList");
                AppUtils.addParams(params, param);
                // 测试用log
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };
        String tag_req = "getSpecialityList";
        httpJsonRequest.setTag(tag_req);
        // Uses its own tag, so cancelling it does not touch a pending university request, and the
        // two can finish in either order.
        MyApplication.getHttpQueues().cancelAll(tag_req);
        MyApplication.getHttpQueues().add(httpJsonRequest);
    }
}
