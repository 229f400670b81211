/*
 * Binds a list of InformationEntity items to two row layouts chosen by each item's numeric type
 * string: type 0 rows show a post with like and comment buttons, and type 1 rows show a post with
 * area and two score lines. Rows are built through ActionActivity the first time and reused
 * through a ViewHolder kept in the view tag. Tapping like posts a praise request through the
 * shared Volley queue, and on success updates both the row and the entity, so a later rebind shows
 * the liked state. Long-pressing the content opens a one-entry popup that copies the text, tapping
 * the image opens FileManagerActivity, and tapping comment calls the listener given to
 * setOnComment.
 */
package com.ralteto.flygaokao.activityzone.adapter;

import com.ralteto.flygaokao.AppConfig;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.CircleImageView;
import com.ralteto.flygaokao.view.FileManagerActivity;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.ralteto.flygaokao.view.PopUpwindowLayout;
import com.ralteto.flygaokao.view.TiShiDialog;
import com.ralteto.flygaokao.view.ToastMessage;
import com.ralteto.flygaokao.view.entity.FileEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 意向咨询adapter
 *
 */
public class IntentConsultionAdapter extends BaseAdapter {

    /**
     * View type values returned by getItemViewType; getViewTypeCount reports 2 to match these two.
     */
    private static final int Intentconsult_Live = 0;//直播(左)
    private static final int Intentconsult_Chat = 1;//聊天(右)
    /**
     * Returned for an empty list or a parsed type other than 0 or 1; getView binds nothing for it
     * and returns convertView, or an empty view when none is given.
     */
    private static final int TYPE_NULL =-1 ;
    /**
     * The constructor replaces this with the caller's list reference, so praise results are
     * written into the caller's own entities.
     */
    List<InformationEntity> list = new ArrayList<InformationEntity>();
    /**
     * Used both as the "action" request parameter and as the Volley tag of praise requests.
     */
    public String doGzzxhPraise = "doGzzxhPraise";
    /**
     * Keyed by item ID and holding the latest praise request for that item, so a newer tap on the
     * same item can cancel the older request.
     */
    private final Map<String, Request<?>> praisePending = new HashMap<String, Request<?>>();
    /**
     * Used as the "action" parameter and as the tag that cancelAll uses to drop earlier comment
     * requests.
     */
    private final String doGzzxhComment_adapter = "doGzzxhComment";
    Context context;
    LayoutInflater inflater;
    /**
     * Handed unchanged to AppUtils.addParams each time a comment request builds its parameters.
     */
    private String param = "";
    TiShiDialog dialog = null;
    private boolean isOnPreDraw = true;
    private boolean isOnPreDraw1 = true;

    /**
     * The context is used for inflating, toasts, system services and starting activities; Click
     * casts it to Activity, so an Activity must be passed.
     */
    public IntentConsultionAdapter(Context context, List<InformationEntity> list,String param) {
        this.context = context;
        this.list = list;
        
        this.param = param;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // One row per entity, including entities whose type maps to TYPE_NULL.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the entity; callers that need the data must index the list
        // themselves.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


    @Override
    public int getItemViewType(int position) {
        // Parses the type string on each call: "0" gives Intentconsult_Live, "1" gives
        // Intentconsult_Chat, and "2" gives TYPE_NULL. A null or non-numeric type makes
        // Integer.parseInt throw NumberFormatException.
        return list.size()<1? TYPE_NULL :
                Integer.parseInt(list.get(position).getType())==0 ? Intentconsult_Live :Integer.parseInt(list.get(position).getType())==1 ?Intentconsult_Chat
                        : TYPE_NULL;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only type 0 and type 1 rows take list clicks.
        return getItemViewType(position) == TYPE_NULL ? false :true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Null until setOnComment is called; while it is null the comment button does nothing.
     */
    onreleaseCommet onreleaseCommet = null;



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Declared final so the click listeners created below capture the entity of this position.
        final InformationEntity entity = list.get(position);
        int type = getItemViewType(position);

        switch (type){
            case Intentconsult_Live:
                    // A recycled convertView already holds a ViewHolder filled for this same
                    // layout, because the list only reuses rows of the same view type.
                    if (convertView==null){
                        holder = new ViewHolder();
                        // The layout is inflated through ActionActivity; the child views are
                        // looked up on it and its getView becomes the row.
                        ActionActivity actionActivity = new ActionActivity(context, R.layout.layout_liveintentconsult, null);
                        holder.mUniverName = (TextView)actionActivity.findViewById(R.id.UniverName);
                        holder.mUniverTime = (TextView)actionActivity.findViewById(R.id.UniverTime);
                        holder.mUniverTitle = (TextView)actionActivity.findViewById(R.id.UniverTitle);
                        holder.mUniverContent = (TextView)actionActivity.findViewById(R.id.UniverContent);
                        holder.mUniverImage = (ImageView)actionActivity.findViewById(R.id.UniverImage);
                        holder.mUniverLike_count = (TextView)actionActivity.findViewById(R.id.UniverLike_count);
                        holder.imageView = (CircleImageView)actionActivity.findViewById(R.id.intent_logo);
                        holder.mintent_name = (TextView)actionActivity.findViewById(R.id.intent_name);
                        holder.mlike_btn = (ImageView)actionActivity.findViewById(R.id.like_btn);
                        holder.mcomment_btn = (ImageView)actionActivity.findViewById(R.id.comment_btn);
                        holder.mchat_bigLayout =(LinearLayout)actionActivity.findViewById(R.id.chat_bigLayout);
                        convertView = actionActivity.getView();
                        convertView.setTag(holder);
                    }else {
                        holder = (ViewHolder) convertView.getTag();

                    }
                        // Set on every bind, because a recycled row may still show the icon of the
                        // item it last displayed.
                        if("1".equals(entity.getIsPraise())){
                            holder.mlike_btn.setImageResource(R.drawable.like_consult_red);
                        }else {
                            holder.mlike_btn.setImageResource(R.drawable.like_consult);
                        }

                    // Listeners are set again on every bind, so the captured holder and entity
                    // belong to the current item rather than to the row's previous one.
                    holder.mUniverContent.setOnLongClickListener(new View.OnLongClickListener() { // 文本框长点击监听
                        @Override
                        public boolean onLongClick(View v) {
                            showPopUp(holder.mUniverContent,holder.mUniverContent.getText().toString());
                            return true;
                        }
                    });
                    holder.mlike_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the count as it stands at tap time, for example "12" gives 12,
                            // and a success then shows 13. A non-numeric count throws here, the
                            // catch swallows it, and no request is sent.
                            try{
                                doPraise(holder.mlike_btn,holder.mUniverLike_count,Integer.parseInt(entity.getPraiseCount()),entity);
                            }catch (Exception e){

                            }
                        }
                    });

                    holder.mcomment_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Item-independent callback: the listener is not told which row was
                            // tapped.
                            if(onreleaseCommet!=null)
                                onreleaseCommet.comment();

                        }
                    });

                    holder.mUniverName.setText(entity.getNickName());
                    holder.mUniverTime.setText(entity.getDate());
                    holder.mUniverTitle.setText(entity.getTitle());
                    holder.mUniverContent.setText(entity.getContent());
                    // An empty or null image path hides the image with GONE, so it takes no space;
                    // otherwise the URL built by AppUtils is loaded with AppUtils' options.
                    if(!TextUtils.isEmpty(entity.getImage())){
                        holder.mUniverImage.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(entity.getImage(), context), holder.mUniverImage, AppUtils.getImageLoaderOptions());
                    }else{
                        holder.mUniverImage.setVisibility(View.GONE);
                    }
                    holder.mUniverLike_count.setText(entity.getPraiseCount());
                    holder.mintent_name.setText(entity.getName());
            // The logo uses this class's options with the R.drawable.yh placeholder, while the
            // content image above uses AppUtils.getImageLoaderOptions.
            ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(entity.getLogo(), context), holder.imageView, getImageLoaderOptions());
                    holder.mUniverImage.setOnClickListener(new NoRepeatClickListener() {
                        @Override
                        public void noRepeatClick(View v) {
                           // Opens the full-screen viewer only when the image path is not the
                           // empty string.
                           if(!"".equals(entity.getImage()))
                             Click(entity.getImage());
                        }
                    });
                    break;
                // Chat rows bind text, scores and images but set no like or comment listeners.
                case Intentconsult_Chat:
                    if (convertView==null){
                        holder = new ViewHolder();
                        ActionActivity actionActivity_two = new ActionActivity(context, R.layout.laout_chatintentconsult, null);
                        holder.mUniverName_two = (TextView)actionActivity_two.findViewById(R.id.UniverName_right);
                        holder.mUniverTime_two = (TextView)actionActivity_two.findViewById(R.id.UniverTime_right);
                        holder.mUniverTitle_two = (TextView)actionActivity_two.findViewById(R.id.UniverTitle_right);
                        holder.mUniverContent_two = (TextView)actionActivity_two.findViewById(R.id.UniverContent_right);
                        holder.mUniverImage_two = (ImageView)actionActivity_two.findViewById(R.id.UniverImage_right);
                        holder.imageView_two = (CircleImageView)actionActivity_two.findViewById(R.id.intent_logo_right);
                        holder.mintent_name_two = (TextView)actionActivity_two.findViewById(R.id.intent_name_right);
                        holder.marea_tv =(TextView)actionActivity_two.findViewById(R.id.area_tv);
                        holder.mben_score = (TextView)actionActivity_two.findViewById(R.id.ben_score);
                        holder.mzhuan_score = (TextView)actionActivity_two.findViewById(R.id.zhuan_score);
                        holder.mright_bigLayout = (LinearLayout)actionActivity_two.findViewById(R.id.right_bigLayout);
                        convertView = actionActivity_two.getView();
                        convertView.setTag(holder);
                    }else {
                        holder = (ViewHolder) convertView.getTag();
                    }

                    holder.mUniverContent_two.setOnLongClickListener(new View.OnLongClickListener() { // 文本框长点击监听
                        @Override
                        public boolean onLongClick(View v) {
                            showPopUp(holder.mUniverContent_two,holder.mUniverContent_two.getText().toString());
                            return true;
                        }
                    });

                    holder.mUniverName_two.setText(entity.getNickName());
                    holder.mUniverTime_two.setText(entity.getDate());
                    holder.mUniverTitle_two.setText(entity.getTitle());
                    holder.mUniverContent_two.setText(entity.getContent());
                    // The area and both scores are prefixed with fixed labels and the entity
                    // values are appended, so a null value appears as the text "null".
                    holder.marea_tv.setText("来自:"+entity.getArea());
                    holder.mben_score.setText("本科分:"+entity.getBkf());
                    holder.mzhuan_score.setText("专科分:"+entity.getZkf());
                    if(!TextUtils.isEmpty(entity.getImage())){
                        holder.mUniverImage_two.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(entity.getImage(), context), holder.mUniverImage_two,AppUtils.getImageLoaderOptions());
                    }else{
                        holder.mUniverImage_two.setVisibility(View.GONE);
                    }
                    holder.mintent_name_two.setText(entity.getName());
                    ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(entity.getLogo(), context), holder.imageView_two, getImageLoaderOptions());
                    break;
            // For TYPE_NULL no data is bound, and an existing convertView is returned as it is.
            default:
                if (convertView == null) {
                    convertView = new View(context);
                }
                break;
        }
        return convertView;
    }
    /**
     * One holder class serves both layouts; only the fields of the layout that created the row are
     * filled, and the others stay null.
     */
    class ViewHolder {
        TextView mUniverName,mUniverName_two;
        TextView mUniverTime;
        TextView mUniverTime_two;
        TextView mUniverTitle,mUniverTitle_two;
        TextView mUniverContent,mUniverContent_two;
        private ImageView mUniverImage,mUniverImage_two;
        private CircleImageView imageView,imageView_two;
        private TextView mUniverLike_count;
        private TextView mintent_name,mintent_name_two;
        private LinearLayout mchat_bigLayout,mright_bigLayout;
        private ImageView mlike_btn;
        private ImageView mcomment_btn;
        private ImageView mcomment_btn_two;
        private TextView marea_tv,mben_score,mzhuan_score;
    }

    /**
     * 加载图片
     * @return
     */
    public static DisplayImageOptions getImageLoaderOptions() {
        // Uses R.drawable.yh as the loading, empty-URI and failure image.
        return getImageLoaderOptions(R.drawable.yh);
    }

    /**
     * One drawable covers loading, an empty URI and failure. Images are cached in memory and on
     * disk, and RGB_565 uses 2 bytes per pixel instead of 4, so a 1000 by 1000 bitmap takes about
     * 2 MB rather than 4 MB.
     */
    public static DisplayImageOptions getImageLoaderOptions(int drawableID) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(drawableID)            // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(drawableID)           // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(drawableID)                //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                          // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)                   // 设置图片可以进行旋转、缩放、翻转操作
                .bitmapConfig(Bitmap.Config.RGB_565)        // 采用RGB_565采样，减少ARGB使用的内存资源
                .build();
    }
    /**
     * 点赞接口
     * @param
     */
    private void doPraise(final ImageView image, final TextView tv, final int count,final InformationEntity entity) {
        // Posts to AppUtils.getURL with the default parameters plus the item ID and the praise
        // action. Only a successful response changes the UI: count becomes count + 1 in both the
        // TextView and the entity, and the entity is marked as praised.
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    LogUtils.logDebug("点赞"+response);
                    Gson gson = new Gson();
                    // A response that Gson cannot parse throws into the catch below, so neither a
                    // toast nor any change to the row follows.
                    DefaultJson json = gson.fromJson(response, DefaultJson.class);
                    // The server message is shown whether or not the praise succeeded.
                    AppUtils.showToastMessage(context,json.getMessage());
                    if (json.isSuccess()) {
                        image.setImageResource(R.drawable.like_consult_red);
                        // Writes the new count into the view and the entity together, so the next
                        // getView for this item shows the same number.
                        tv.setText((count + 1) + "");
                        entity.setPraiseCount((count + 1) + "");
                        entity.setIsPraise("1");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Network or timeout failures only show a toast; the icon and count stay
                // unchanged.
                ToastMessage.getInstance().showToast(
                        context,
                        context.getResources().getString(R.string.network_error_toast));

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so entity.getItemID() is
                // read at send time.
                Map<String, String> params = AppUtils.getDefaultParams(context);
                params.put("gzzxhCommentID", entity.getItemID());
                params.put("action", doGzzxhPraise);

                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };
        // Every praise request shares this tag, so cancelAll with it would stop praise requests
        // for all items, not just one.
        stringRequest.setTag(doGzzxhPraise);
        // 设置超时时间，重试次数
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT, AppConfig.REQUEST_RETRIES, 1.0f));
        // A cancelled request delivers neither response nor error, so quick repeated taps on the
        // same item leave only its last praise request active.
        Request<?> previous = praisePending.put(entity.getItemID(), stringRequest);
        if (previous != null) previous.cancel();// 请求之前取消上一个请求
        // Queued after the previous request for the same item has been cancelled, so the map
        // always points at the request that is active.
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * 评论接口
     */
    private void doCousultComment(final String content){
        // Posts the comment text with the comment action plus the parameters from param; the
        // server message is then toasted, whatever the result.
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,strURL,new Response.Listener<String>(){
            @Override
            public void onResponse(String s) {

                try {
                    LogUtils.logDebug("评论="+s);
                    Gson gson = new Gson();
                    // As with praise, a parse failure is caught and printed, and no toast is
                    // shown.
                    DefaultJson json = gson.fromJson(s, DefaultJson.class);
                    if(json.isSuccess()){

                    }
                    AppUtils.showToastMessage(context,json.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastMessage.getInstance().showToast(
                        context,
                        context.getResources().getString(R.string.network_error_toast));
            }
        }){
            @Override
            protected Map<String, String> getParams() {

                Map<String,String> params = AppUtils.getDefaultParams(context);

                // The action and content go in first; AppUtils.addParams then adds the entries
                // taken from param to the same map.
                params.put("action",doGzzxhComment_adapter);
                params.put("content",content);

                AppUtils.addParams(params,param);

                AppUtils.printUrlWithParams(params, context);

                return params;
            }
        };
        stringRequest.setTag(doGzzxhComment_adapter);

        // Cancels every queued comment request carrying this tag before adding the new one, so
        // only the latest comment stays pending.
        MyApplication.getHttpQueues().cancelAll(doGzzxhComment_adapter);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * 点击图片，放大图片
     * @param path
     */
    private void Click(String path) {

        // Wraps the single image in a one-entry list and opens FileManagerActivity at position 0
        // with a NotDeleted flag of 1. The context cast throws ClassCastException if the adapter
        // was not built with an Activity.
        ArrayList<FileEntity> datas = new ArrayList<FileEntity>();
        // The relative path is turned into a full URL before it is handed to the viewer.
        path = AppUtils.InitUrlNoParm(path,context);//图片URL
        FileEntity file = new FileEntity();
        file.setPath(path);
        file.setType(1);
        datas.add(file);
        Intent intent = new Intent(context, FileManagerActivity.class);
        intent.putExtra("entity", datas);
        intent.putExtra("position", 0);
        intent.putExtra("NotDeleted", 1);
        ((Activity) context).startActivity(intent);
    }

    /**
     * 弹起窗口
     */
    private void showPopUp(View view,final String text) {
        // Builds a popup with one entry, "复制", and places it above the pressed view; choosing it
        // copies the given text to the clipboard.
        final ArrayList<String> strings = new ArrayList<String>();
        String genernal = "复制";
        strings.add(genernal);
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_popupwindow, null);
        PopUpwindowLayout popUpwindowLayout = (PopUpwindowLayout) layout.findViewById(R.id.llayout_popupwindow);

        popUpwindowLayout.initViews(context, strings, false);
        final PopupWindow popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // measure(0, 0) measures the layout unconstrained, so its wrap-content size is known
        // before it is shown and can be used for placement.
        layout.measure(0, 0);
        final int popupWidth = layout.getMeasuredWidth();
        final int popupHeight = layout.getMeasuredHeight();
        final int[] location = new int[2];

        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 响应返回键必须的语句。
        // Outside touches and focus let the popup close when the user taps elsewhere.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        view.getLocationOnScreen(location);
        // x = view left + width / 4 - popup width and y = view top - popup height. For a view at
        // (100, 500) that is 400 wide, with a 120 by 60 popup, the popup goes to (80, 440): just
        // above the view, with its right edge a quarter of the way into it.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth()/4 - popupWidth, location[1] - popupHeight);
        popUpwindowLayout.setClickListener(new PopUpwindowLayout.OnClickCallback() {
            @Override
            public void onItemClick(LinearLayout viewgroup, int index,int count) {
                // Branches on the third callback argument; only value 0 is handled, and it copies
                // and closes the popup.
                switch (count) {
                    case 0:
                        // Uses the android.text.ClipboardManager API, whose setText stores plain
                        // text.
                        ClipboardManager clip=(ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setText(text);
                        ToastMessage.getInstance().showToast(context,"已复制");
                        popupWindow.dismiss();
                        break;
                }
            }
        });

    }

    /**
     * Replaces any earlier listener; passing null disables the comment button.
     */
    public void setOnComment(IntentConsultionAdapter.onreleaseCommet onreleaseCommet){
        this.onreleaseCommet = onreleaseCommet;
    }
    /**
     * Callback fired by the comment button on type 0 rows.
     */
    public interface onreleaseCommet{
        public void comment();
    }
}
