/*
 * Renders a mixed list of ScoreEntity records, choosing one of several row layouts from each
 * entity's itemType string: spacers, black or red notices, score lines, clickable links, message
 * lines, a student card with avatar, and full images. Each type caches its child views in a
 * ViewHolder kept as the row's tag, and the list view only hands back a reused row built for the
 * same type. Tapping a link row either goes through BaseGoActivity or, for two module codes, posts
 * a Volley request whose first result opens a university or major detail screen.
 */
package com.ralteto.flygaokao.my.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ralteto.flygaokao.exam.chooseUniversity.UniversityDetailsActivity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.my.Entity.ScoreEntity;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.ToastMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HighScoreAdapter extends BaseAdapter {
    /**上下文对象 */
    private Context context;
    /**数据集合*/
    private List<ScoreEntity> list;
    /***布局加载器*/
    private LayoutInflater inflater;

    /**
     * Row type codes returned by getItemViewType; each must stay below getViewTypeCount, and code
     * 7 is given to no layout.
     */
    private static final int ScoreLayoutSpace = 0;
    private static final int ScoreLayoutBlackNotice = 1;
    private static final int ScoreLayoutRedNotice = 2;
    private static final int ScoreLayoutScore = 3;
    private static final int ScoreLayoutLink = 4;
    private static final int ScoreLayoutMessage = 5;
    private static final int ScoreLayoutStudentInfo = 6;
    private static final int ScoreLayoutImage = 8;
    /**
     * TYPE_NULL is the largest code, so getViewTypeCount is derived from it: with 9 the list view
     * expects ten types, 0 through 9.
     */
    private static final int TYPE_NULL = 9;

    /**
     * 构造的时候， 传入一个Context对象，用于LayoutInflater的初始化
     */
    public HighScoreAdapter(Context context, List<ScoreEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    /**获取集合指定索引返回的数据对象*/
    public Object getItem(int i) {
        return i;

    }

    @Override
    /**返回布局类型的数量，类型值需小于该数量*/
    public int getViewTypeCount() {
        // A separate recycle pool per type means the row reaching getView as contentView was built
        // by the same branch, so the cast tag holds exactly the fields that branch filled.
        return TYPE_NULL + 1;
    }

    @Override
    /**返回指定索引位置需要显示的布局类型，
    "ScoreLayoutSpace"=0,
    "ScoreLayoutBlackNotice"=1,
    "ScoreLayoutRedNotice"=2,
    "ScoreLayoutScore"=3,
    "ScoreLayoutLink"=4,
    "ScoreLayoutMessage"=5,
    "ScoreLayoutStudentInfo"=6,
    "ScoreLayoutImage"=8,
    其他=9*/
    public int getItemViewType(int position) {
        // 集合为空时返回空类型
        if (list.size() < 1) {
            return TYPE_NULL;
        }
        // Matching is exact and case-sensitive, with the literal on the left so a null itemType is
        // handled; "ScoreLayoutLink" yields 4, while any unlisted or null value falls through to
        // TYPE_NULL.
        if ("ScoreLayoutSpace".equals(list.get(position).getItemType())) {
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
        } else {
            return TYPE_NULL;
        }
    }
    @Override
    /**空类型的条目项不可点击*/
    public boolean isEnabled(int position) {
        // Because this reuses getItemViewType, the same string matching decides both the layout
        // and whether the list view accepts taps on the row.
        return getItemViewType(position) != TYPE_NULL;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        // 创建对象，将item对象绑定对象数据
        final ScoreEntity entity = list.get(position);
        // The type found here must equal the one the list view used when choosing contentView,
        // since each branch casts the tag to a holder filled only for its own layout.
        int type = getItemViewType(position);
        switch (type) {
            case ScoreLayoutSpace:
                ViewHolder tag0;
                if (contentView == null) {
                    tag0 = new ViewHolder();
                    // Spacer rows need no child views, so the holder stays empty and is stored
                    // only so reused spacers follow the same tag path.
                    ActionActivity actionActivity = new ActionActivity(context, R.layout.empty_layout, null);
                    contentView = actionActivity.getView();
                    contentView.setTag(tag0);
                } else {
                    tag0 = (ViewHolder) contentView.getTag();
                }
                break;
            case ScoreLayoutBlackNotice:
                ViewHolder tag;
                if (contentView == null) {
                    tag = new ViewHolder();
                    // 外部的xml文件来构造View
                    ActionActivity actionActivity = new ActionActivity(context, R.layout.hightscore_item, null);
                    tag.mtv_title = (TextView) actionActivity.findViewById(R.id.hightScore_Title);
                    contentView = actionActivity.getView();
                    contentView.setTag(tag);
                } else {
                    tag = (ViewHolder) contentView.getTag();
                }
                tag.mtv_title.setText(entity.getDescription());
                break;
            case ScoreLayoutRedNotice:
                ViewHolder tag1;
                if (contentView == null) {
                    tag1 = new ViewHolder();
                    // 外部的xml文件来构造View
                    ActionActivity actionActivity = new ActionActivity(context, R.layout.hightscore_item, null);
                    tag1.mtv_title = (TextView) actionActivity.findViewById(R.id.hightScore_Title);
                    contentView = actionActivity.getView();
                    contentView.setTag(tag1);
                } else {
                    tag1 = (ViewHolder) contentView.getTag();
                }
                tag1.mtv_title.setText(entity.getDescription());
                // Red notices share the black notice layout and differ only in this colour; black
                // notice rows never reset the colour, relying on per-type recycling so a red row
                // is never reused for a black one.
                tag1.mtv_title.setTextColor(Color.RED);
                break;
            case ScoreLayoutScore:
                ViewHolder tag2;
                if (contentView == null) {
                    tag2 = new ViewHolder();
                    // 外部的xml文件来构造View
                    ActionActivity actionActivity = new ActionActivity(context, R.layout.hightscore_item_one, null);
                    tag2.mitem_left = (TextView) actionActivity.findViewById(R.id.oneitem_left);
                    tag2.mitem_right = (TextView) actionActivity.findViewById(R.id.oneitem_right);
                    tag2.mitem_iconRight = (ImageView) actionActivity.findViewById(R.id.icon_right);
                    contentView = actionActivity.getView();
                    contentView.setTag(tag2);
                } else {
                    tag2 = (ViewHolder) contentView.getTag();
                }
                tag2.mitem_left.setText(entity.getTitle());
                tag2.mitem_right.setText(entity.getDescription());
                // Score rows look up the arrow icon but never bind it, and unlike link rows attach
                // no click listener.
                tag2.mitem_right.setTextColor(Color.RED);
                break;
            case ScoreLayoutLink:
                ViewHolder tag3;
                if (contentView == null) {
                    tag3 = new ViewHolder();
                    // 外部的xml文件来构造View
                    ActionActivity actionActivity = new ActionActivity(context, R.layout.hightscore_item_one, null);
                    tag3.mbig_linearlayout = (LinearLayout) actionActivity.findViewById(R.id.big_linearlayout);
                    tag3.mitem_left = (TextView) actionActivity.findViewById(R.id.oneitem_left);
                    tag3.mitem_right = (TextView) actionActivity.findViewById(R.id.oneitem_right);
                    tag3.mitem_iconRight = (ImageView) actionActivity.findViewById(R.id.icon_right);
                    contentView = actionActivity.getView();
                    contentView.setTag(tag3);
                } else {
                    tag3 = (ViewHolder) contentView.getTag();
                }
                // Link rows also look up big_linearlayout and apply the link background; the same
                // hightscore_item_one layout otherwise serves score, link and message rows.
                tag3.mbig_linearlayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.linearlayout_link_bg));
                tag3.mitem_left.setText(entity.getTitle());
                tag3.mitem_right.setText(entity.getDescription());
                tag3.mitem_right.setTextColor(Color.RED);
                // 根据module跳转：10088挑大学，10087选专业，其他交给BaseGoActivity
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener captures the entity of this bind, and a new one is attached
                        // each time, so a reused row acts on the entity it now shows rather than
                        // its previous one.
                        if (entity.getModule().equals("10088")) {
                            // Both an empty and a null param skip the request; module "10088" with
                            // param "" does nothing on tap.
                            if (!"".equals(entity.getParam()) && entity.getParam() != null) {
                                getUniversityList(entity.getParam());
                            }
                        } else if (entity.getModule().equals("10087")) {
                            if (!"".equals(entity.getParam()) && entity.getParam() != null) {
                                getSpecialityList(entity.getParam());
                            }
                        } else {
                            // Every other module code goes to BaseGoActivity with its param and
                            // extend, plus an empty second argument.
                            BaseGoActivity.getInstance().gotoActivity(entity.getModule(), "",
                                    entity.getParam(), entity.getExtend(), context);
                        }
                    }
                });
                break;
            case ScoreLayoutMessage:
                ViewHolder tag5;
                if (contentView == null) {
                    tag5 = new ViewHolder();
                    // 外部的xml文件来构造View
                    ActionActivity actionActivity = new ActionActivity(context, R.layout.hightscore_item_one, null);
                    tag5.mitem_left = (TextView) actionActivity.findViewById(R.id.oneitem_left);
                    tag5.mitem_right = (TextView) actionActivity.findViewById(R.id.oneitem_right);
                    tag5.mitem_iconRight = (ImageView) actionActivity.findViewById(R.id.icon_right);
                    contentView = actionActivity.getView();
                    contentView.setTag(tag5);
                } else {
                    tag5 = (ViewHolder) contentView.getTag();
                }
                tag5.mitem_left.setText(entity.getTitle());
                tag5.mitem_right.setText(entity.getDescription());
                break;
            case ScoreLayoutStudentInfo:
                ViewHolder tag6;
                if (contentView == null) {
                    tag6 = new ViewHolder();
                    // 外部的xml文件来构造View
                    contentView = inflater.inflate(R.layout.layoutscore_item_two, null);
                    tag6.mScoreuser_Image = (ImageView) contentView.findViewById(R.id.Scoreuser_Image);
                    tag6.mScoreuser_Name = (TextView) contentView.findViewById(R.id.Scoreuser_Name);
                    tag6.mScoreuser_Sex = (TextView) contentView.findViewById(R.id.Scoreuser_Sex);
                    contentView.setTag(tag6);
                } else {
                    tag6 = (ViewHolder) contentView.getTag();
                }
                //图片加载
                ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(list.get(position).getImage(), context),
                        tag6.mScoreuser_Image, AppUtils.getImageLoaderOptions());
                tag6.mScoreuser_Name.setText(list.get(position).getTitle());
                tag6.mScoreuser_Sex.setText(list.get(position).getDescription());

                break;
            case ScoreLayoutImage:
                ViewHolder tag8;
                if (contentView == null) {
                    tag8 = new ViewHolder();
                    // 外部的xml文件来构造View
                    ActionActivity actionActivity = new ActionActivity(context, R.layout.hightscore_item_two, null);
                    tag8.mshowImage = (ImageView) actionActivity.findViewById(R.id.showImage);
                    contentView = actionActivity.getView();
                    contentView.setTag(tag8);
                } else {
                    tag8 = (ViewHolder) contentView.getTag();
                }
                // Unlike the student card, this load passes no display options to ImageLoader.
                ImageLoader.getInstance().displayImage(
                        AppUtils.InitUrlNoParm(entity.getImage(), context), tag8.mshowImage);
                break;
            default:
                // Unrecognised types get an empty layout with no holder; nothing is bound, so a
                // reused view is returned unchanged.
                if (contentView == null) {
                    contentView = new ActionActivity(context, R.layout.empty_layout, null).getView();
                }
                break;
        }
        return contentView;
    }
    /**
     * 内部类，用于保存View对象
     */
    class ViewHolder {
        TextView mtv_title;
        LinearLayout mbig_linearlayout;// Item背景
        TextView mitem_left;// Item左侧
        TextView mitem_right;// Item内容
        ImageView mitem_iconRight;// Item箭头
        ImageView mshowImage;//展示图片
        ImageView mScoreuser_Image;//头像
        TextView mScoreuser_Name;//名字
        TextView mScoreuser_Sex;//性别
    }
    /**
     * Shared by both request callbacks below: each successful reply replaces its contents, and
     * only its first element is passed to the detail screen, so whichever reply arrives last
     * decides what it holds.
     */
    private List<InformationEntity> entities =new ArrayList<InformationEntity>();
    /**获取大学列表数据*/
    private final String GET_UniversityList="getUniversityList";
    /**获取大学列表数据*/
    private void getUniversityList(final String param){
        // Posts to the app's common URL; the action name and the tapped entity's param travel as
        // form fields built in getParams.
        String strURL= AppUtils.getURL(context);
        // The request is tagged with its action name and any pending request with that tag is
        // cancelled before adding, so rapid repeated taps leave only the latest lookup in flight.
        StringRequest request=new StringRequest(Request.Method.POST,strURL,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("挑大学列表="+response);
                    Gson gson=new Gson();
                    ExamNewsJson examNewsJson=gson.fromJson(response,ExamNewsJson.class);
                    AppUtils.showToastMessage(context, examNewsJson.getMessage());
                    // The server message is toasted before success is checked, so it appears for
                    // both outcomes; on success the first entry opens UniversityDetailsActivity,
                    // and an empty data list opens nothing.
                    if (examNewsJson.isSuccess()) {
                        entities.clear();
                        entities.addAll(examNewsJson.getData());
                        if (entities.size() > 0) {
                            Intent intent = new Intent();
                            intent.putExtra("entity", (Serializable) entities.get(0));
                            intent.setClass(context, UniversityDetailsActivity.class);
                            context.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    // A reply that fails to parse is caught here and only printed, so the tap
                    // shows no toast and opens nothing.
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any transport failure, for example a timeout, shows the generic network error
                // string instead.
                ToastMessage.getInstance().showToast(context,context.getResources().getString(R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Starts from the app's default parameters, then adds param; the action key tells
                // the server which list to return.
                Map<String, String> params = AppUtils.getDefaultParams(context);
                // 封装查询需要的参数
                AppUtils.addParams(params,param);
                params.put("action", GET_UniversityList);
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };
        //设置请求标记
        request.setTag(GET_UniversityList);
        //取消之前的同名请求
        MyApplication.getHttpQueues().cancelAll(GET_UniversityList);
        //getHttpQueues()获取请求队列
        MyApplication.getHttpQueues().add(request);

    }
    /**获取选专业列表数据*/
    private final String GET_SpecialityList="getSpecialityList";
    /**获取选专业列表数据*/
    private   void getSpecialityList(final String param){
        // Follows the same steps as getUniversityList with the getSpecialityList action and its
        // own tag, and its result opens ChooseProfessionalDetailedActivity instead.
        String strURL= AppUtils.getURL(context);
        StringRequest request=new StringRequest(Request.Method.POST,strURL,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("选专业列表="+response);
                    Gson gson=new Gson();
                    ExamNewsJson examNewsJson=gson.fromJson(response,ExamNewsJson.class);
                    AppUtils.showToastMessage(context, examNewsJson.getMessage());
                    // Writes into the same entities list as the university request, so a reply
                    // from either clears what the other stored.
                    if (examNewsJson.isSuccess()) {
                        entities.clear();
                        entities.addAll(examNewsJson.getData());
                        if (entities.size() > 0) {
                            Intent intent = new Intent();
                            intent.putExtra("entity", (Serializable) entities.get(0));
                            intent.setClass(context, ChooseProfessionalDetailedActivity.class);
                            context.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures here also show only the generic error toast; no detail screen
                // opens.
                ToastMessage.getInstance().showToast(context,context.getResources().getString(R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(context);
                // 封装查询需要的参数
                params.put("action", GET_SpecialityList);
                AppUtils.addParams(params,param);
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };
        //设置请求标记
        request.setTag(GET_SpecialityList);
        //取消之前的同名请求
        MyApplication.getHttpQueues().cancelAll(GET_SpecialityList);
        //getHttpQueues()获取请求队列
        MyApplication.getHttpQueues().add(request);

    }
}
