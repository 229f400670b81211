/*
 * Backs the school list of experts with InformationEntity rows, using the same row layout and view
 * holder pattern as the plain expert list, but with the booking and consult buttons shown and
 * wired. Each bind also sets the booking button's text and style from isYuYue and the follow label
 * from isFavourite. A row tap opens ExperAdviceDetailedActivity. The booking button goes to
 * AlreadyAppointment or to the detail screen once logged in. The consult button follows the same
 * login check, cache lookup, getAccountList request and ChatActivity path as the other adapter.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.DemoHelper;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.communication.ChatActivity;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.exam.AlreadyAppointment;
import com.ralteto.flygaokao.exam.ExperAdviceDetailedActivity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ConversationJson;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.CircleImageView;
import com.ralteto.flygaokao.view.TagTextView;
import com.ralteto.flygaokao.view.ToastMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 院校的适配器
 */
public class ExpertadviceSchoolAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced by the constructor argument, so the adapter reads the caller's list directly.
     */
    private List<InformationEntity> entities = new ArrayList<InformationEntity>();
    private LayoutInflater inflater;
    /**
     * Used only for the default parameters of the getAccountList request.
     */
    BaseActivity activity;
    /**
     * Code handed to BaseGoActivity.gotoActivity when a button needs login.
     */
    public static final String GO_LOGIN="001";

    /**
     * entites must be non-null, since getCount and getView use it without a check.
     */
    public ExpertadviceSchoolAdapter(Context context, List<InformationEntity> entites, BaseActivity activity) {
        this.context = context;
        this.entities = entites;
        this.activity= activity;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Position is used as the id, so ids shift when the list changes.
        return i;
    }


    //返回视图
    @Override
    public View getView(int position, View contentview, ViewGroup viewGroup) {
        ListViewGroupItem listViewGroupItem;
        final InformationEntity entity = entities.get(position);


        // A new row is inflated and its children are looked up once into the holder stored in the
        // tag. A recycled row reuses that holder, so every field set below must be set in all
        // branches.
        if (contentview == null) {
            listViewGroupItem = new ListViewGroupItem();
            ActionActivity actionAcitivty = new ActionActivity(context, R.layout.expertadviceschool_item, null);
            listViewGroupItem.expertAdvice_img = (CircleImageView) actionAcitivty.findViewById(R.id.expert_pic);
            listViewGroupItem.expertAdvice_name = (TextView) actionAcitivty.findViewById(R.id.expert_name);
            listViewGroupItem.expertAdvice_address = (TextView) actionAcitivty.findViewById(R.id.expert_address);
            listViewGroupItem.mexpert_address_bg = (ImageView) actionAcitivty.findViewById(R.id.expert_address_bg);
            listViewGroupItem.expertAdvice_ratingbar = (RatingBar) actionAcitivty.findViewById(R.id.expert_ratingbar);
            listViewGroupItem.expertAdvice_linear = (LinearLayout) actionAcitivty.findViewById(R.id.expertAdvice_item_lin);
            listViewGroupItem.expertAdvice_online_consultation = (TextView) actionAcitivty.findViewById(R.id.expert_online_consultation);
            listViewGroupItem.mpingjia_count = (TextView) actionAcitivty.findViewById(R.id.pingjia_count);
            listViewGroupItem.mis_select_tv = (TextView) actionAcitivty.findViewById(R.id.is_select_tv);
            listViewGroupItem.mis_select = (ImageView) actionAcitivty.findViewById(R.id.is_select);//是否选择图片
            listViewGroupItem.mis_YuYue = (TextView) actionAcitivty.findViewById(R.id.is_YuYue);//是否预约
            listViewGroupItem.mexpertadvice_view = actionAcitivty.findViewById(R.id.expertadvice_view);
            contentview = actionAcitivty.getView();
            contentview.setTag(listViewGroupItem);
        } else {
            listViewGroupItem = (ListViewGroupItem) contentview.getTag();
        }

        // The bottom line shows only on the last row: of 3 entities, position 2 shows it and
        // positions 0 and 1 hide it.
        if (position >= entities.size() - 1) {
            listViewGroupItem.mexpertadvice_view.setVisibility(View.VISIBLE);
        } else {
            listViewGroupItem.mexpertadvice_view.setVisibility(View.GONE);
        }

        // An empty URL sets the jz2 drawable explicitly, so a recycled row never keeps another
        // expert's picture.
        String url = AppUtils.InitUrlNoParm(entity.getImage(), context);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, listViewGroupItem.expertAdvice_img, AppUtils.getImageLoaderOptions());
        } else {
            listViewGroupItem.expertAdvice_img.setImageResource(R.drawable.jz2);
        }
        listViewGroupItem.expertAdvice_name.setText(entity.getTitle());

        //标签设置
        TagTextView tageTextView = new TagTextView(context, listViewGroupItem.expertAdvice_linear, entity.getItemData());


        //重新设置评分
        try {
            // "3" gives three stars. A null or unparsable code is logged and the rating set to 0,
            // which also clears a recycled row's old rating.
            listViewGroupItem.expertAdvice_ratingbar.setRating(Float.parseFloat(entity.getCode()));
        } catch (Exception e) {
            LogUtils.logDebug(entity.getCode() + "不能强转为float");
            listViewGroupItem.expertAdvice_ratingbar.setRating(0);
        }
        //设置已预约个数
        listViewGroupItem.mpingjia_count.setText("已预约："+entity.getZIXUNCOUNT());
        listViewGroupItem.expertAdvice_address.setText(entity.getArea());
        // Only an exact empty area hides its background; null leaves it shown.
        if ("".equals(entity.getArea())) {
            listViewGroupItem.mexpert_address_bg.setVisibility(View.GONE);
        } else {
            listViewGroupItem.mexpert_address_bg.setVisibility(View.VISIBLE);
        }

        // "1" means booked and shows white "已预约" text on tag_tvsold. Any other value, null
        // included, shows "线下预约" on tag_tv. Text, colour and background are all set in both
        // branches because rows are recycled.
        if ("1".equals(entity.getIsYuYue())) {
            listViewGroupItem.mis_YuYue.setText("  已预约  ");
            listViewGroupItem.mis_YuYue.setTextColor(context.getResources().getColor(R.color.white));
            listViewGroupItem.mis_YuYue.setBackgroundResource(R.drawable.tag_tvsold);
        } else {
            listViewGroupItem.mis_YuYue.setText("线下预约");
            listViewGroupItem.mis_YuYue.setTextColor(context.getResources().getColor(R.color.color_title_bg));
            listViewGroupItem.mis_YuYue.setBackgroundResource(R.drawable.tag_tv);
        }

        //如果是1的话就已关注
        if ("1".equals(entity.getIsFavourite())) {
            listViewGroupItem.mis_select_tv.setText("已关注");
            listViewGroupItem.mis_select_tv.setTextColor(context.getResources().getColor(R.color.my_text_red));
        } else {
            listViewGroupItem.mis_select_tv.setText("未关注");
            listViewGroupItem.mis_select_tv.setTextColor(context.getResources().getColor(R.color.my_text_color));
        }

        // A row tap opens the detail screen unless param is exactly ""; a null param still opens
        // it. The whole entity is sent as an extra, which compiles only because InformationEntity
        // is Serializable or Parcelable.
        contentview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!"".equals(entity.getParam())) {
                    Intent intent = new Intent(context, ExperAdviceDetailedActivity.class);
                    intent.putExtra("entity", entity);
                    context.startActivity(intent);
                }
            }
        });


        //立即预约
        listViewGroupItem.mis_YuYue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                UserCtr user = new UserCtr(context);
                // Booking needs both the app login and the chat login. getFlag must be non-null
                // for the self check, which shows a toast and goes nowhere.
                if (user.isLogin() && EMChat.getInstance().isLoggedIn()) {
                    if (entity.getFlag().equals(EMChatManager.getInstance().getCurrentUser())) {
                        ToastMessage.getInstance().showToast(context, context.getResources().getString(R.string.Yy_chat_with_yourself));
                    } else if ("1".equals(entity.getIsYuYue())) {
                        Intent intent = new Intent();
                        intent.putExtra("param", entity.getParam());
                        intent.setClass(context, AlreadyAppointment.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, ExperAdviceDetailedActivity.class);
                        intent.putExtra("entity", entity);
                        context.startActivity(intent);
                    }
                } else {
                    // When only the app login holds, a re-login toast is shown first; in every
                    // failing case the login screen is opened.
                    if (user.isLogin()) {
                        ToastMessage.getInstance().showToast(context, "登陆异常重新登陆");
                    }
                    BaseGoActivity.getInstance().gotoActivity(GO_LOGIN, "", "", "", context);
                }
            }
        });


        //在线咨询
        listViewGroupItem.expertAdvice_online_consultation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                UserCtr user = new UserCtr(context);
                // Same gate as booking, but a self match returns early with the consult-specific
                // message.
                if (user.isLogin() && EMChat.getInstance().isLoggedIn()) {
                    if (entity.getFlag().equals(EMChatManager.getInstance().getCurrentUser())) {
                        ToastMessage.getInstance().showToast(context, context.getResources().getString(R.string.Zx_chat_with_yourself));
                        return;
                    }
                    DemoHelper demo = DemoHelper.getInstance();
                    // A cached conversation user opens the chat directly. Otherwise selectUser
                    // fetches the account list first and opens the chat from its callback.
                    if (demo.getConversationUser(entity.getFlag()) != null) {
                        goConsult(entity.getFlag(), entity.getExpertIntroduction(),entity.getItemID(),entity.getTitle());
                    } else {
                        selectUser(entity.getFlag(), entity.getExpertIntroduction(),entity.getItemID(),entity.getTitle());
                    }
                } else {
                    if (user.isLogin()) {
                        ToastMessage.getInstance().showToast(context, "登陆异常重新登陆");
                    }
                    BaseGoActivity.getInstance().gotoActivity(GO_LOGIN, "", "", "", context);
                }
            }
        });

        return contentview;
    }

    //自定义Item
    private final class ListViewGroupItem {
        CircleImageView expertAdvice_img;
        TextView expertAdvice_name;
        TextView expertAdvice_address;

        RatingBar expertAdvice_ratingbar;
        LinearLayout expertAdvice_linear;
        TextView expertAdvice_online_consultation;
        TextView mpingjia_count;//评价个数
        private ImageView mis_select;//关注图片
        private TextView mis_select_tv;//关注文字
        TextView mis_YuYue;//是否预约
        ImageView mexpert_address_bg;
        View mexpertadvice_view;//下面横线
    }

    //去咨询界面
    private void goConsult(String flags, String expertIntroduction, String expertId, String expertname) {
        // userId is the expert's flag. The default message falls back to expert_defaultmessage
        // only when the introduction is exactly ""; a null introduction is passed unchanged.
        Intent to = new Intent(context, ChatActivity.class);
        to.putExtra("userId", flags);
        if ("".equals(expertIntroduction)) {
            to.putExtra(AppConfig.DEFAULT_MESSAGE, context.getResources().getString(R.string.expert_defaultmessage));
        } else {
            to.putExtra(AppConfig.DEFAULT_MESSAGE, expertIntroduction);
        }
        context.startActivity(to);
    }


    //请求数据去咨询
    private boolean selectUser(final String flags, final String expertIntroduction, final String expertId, final String expertname) {
        // Posts the default parameters with action=getAccountList and flags; the result only
        // arrives later through the listeners.
        String url = AppUtils.getURL(context);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                LogUtils.logError(arg0);
                DemoHelper demo = DemoHelper.getInstance();
                //获取环信数据
                try {
                    //将数据拿到
                    Gson gson = new Gson();
                    ConversationJson conversationJson = gson.fromJson(arg0, ConversationJson.class);
                    // A successful reply adds every returned user to the DemoHelper cache, so the
                    // next consult tap for this expert takes the direct path.
                    if (conversationJson.isSuccess()) {
                        for (int i = 0; i < conversationJson.getData().size(); i++) {
                            demo.addConversationUser(conversationJson.getData().get(i));
                        }
                    } else {
                        demo.handleJsonCode(conversationJson);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                goConsult(flags, expertIntroduction,expertId,expertname);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // A failed request only shows a toast; no chat is opened.
                ToastMessage.getInstance().showToast(context, "连接失败，请检查网络...");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = AppUtils.getDefaultParams(activity);
                params.put("action", "getAccountList");
                params.put("flags", flags);
                return params;
            }
        };
        request.setTag("getAccountList");
        // Pending getAccountList requests are cancelled before this one is queued, so repeated
        // taps leave only the latest lookup running.
        MyApplication.getHttpQueues().cancelAll("getAccountList");
        MyApplication.getHttpQueues().add(request);
        return false;
    }
}
