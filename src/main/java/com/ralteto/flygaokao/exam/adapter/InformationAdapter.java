/*
 * Builds the rows of a pull-to-refresh information feed. Each InformationEntity's item type string
 * is mapped to one of fifteen view types, and getView inflates and fills the matching layout,
 * keeping a ListViewGroupItem holder in the row's tag so recycled rows skip the findViewById
 * calls. Most rows load an image through ImageLoader with a placeholder fallback and send taps to
 * the hosting BaseActivity's gotoActivity, passing the entity's module, title, param and extend.
 * Grid rows hand the entity's itemData to a nested grid adapter created on every bind. Expert rows
 * also open appointment and chat screens; when the chat peer is not cached locally, selectUser
 * posts a Volley request to fetch it before goConsult opens the chat.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
import com.ralteto.flygaokao.easeui.bean.ConversationUser;
import com.ralteto.flygaokao.exam.AlreadyAppointment;
import com.ralteto.flygaokao.exam.ExperAdviceDetailedActivity;
import com.ralteto.flygaokao.exam.entity.IndexgridEntity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;
import com.ralteto.flygaokao.json.ConversationJson;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.CircleImageView;
import com.ralteto.flygaokao.view.MyGridView;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.ralteto.flygaokao.view.StrokeTextView;
import com.ralteto.flygaokao.view.TagTextView;
import com.ralteto.flygaokao.view.ToastMessage;
import com.ralteto.flygaokao.view.XCRoundRectImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 资讯 - 适配类
 */
public class InformationAdapter extends BaseAdapter {

    /**
     * Used to inflate layouts, read resources and start activities; it is the same object as
     * activity below, so it must be a BaseActivity.
     */
    private Context context;
    /**
     * The context cast once in the constructor, so that click listeners can call gotoActivity
     * without casting again on every tap.
     */
    private BaseActivity activity;
    /**
     * Replaced in the constructor by the caller's list reference, so the adapter reads the
     * caller's live list; after the caller changes it, notifyDataSetChanged must be called before
     * the ListView sees the new rows.
     */
    private List<InformationEntity> informationEntities = new ArrayList<InformationEntity>();
    private List<IndexgridEntity> IndexgridEntity = new ArrayList<IndexgridEntity>();

    /**
     * View type ids returned by getItemViewType. ListView uses them as indexes into its recycler,
     * so every value must stay in the range 0 to getViewTypeCount() - 1, here 0 to 14.
     */
    private static final int TYPE_NULL = 0;
    private static final int TYPE_ONE_ITEM = 1;
    private static final int TYPE_TWO_ITEM = 2;
    private static final int TYPE_THREE_ITEM = 3;
    private static final int TYPE_FOUR_ITEM = 4;
    private static final int TYPE_FIVE_ITEM = 5;
    private static final int TYPE_SIX_ITEM = 6;
    private static final int TYPE_SEVEN_ITEM = 7;
    private static final int TYPE_EIGHT_ITEM = 8;
    private static final int TYPE_NINE_ITEM = 9;
    private static final int TYPE_TEN_ITEM = 10;
    private static final int TYPE_ELEVEN_ITEM = 11;
    private static final int TYPE_TEWLVE_ITEM = 12;
    /**
     * Expert row, chosen for item type "12"; it has appointment and chat buttons.
     */
    private static final int TYPE_ZHUANJIA_ITEM = 13;
    /**
     * Function-area "more" row, chosen for item type "14"; it shows a header image, a title and a
     * grid of entries.
     */
    private static final int TYPE_MANY = 14;

    /**
     * Each of these holds only the grid adapter built by the most recent bind of its row type,
     * because getView replaces it on every bind.
     */
    private InformationGrid1Adapter grid1Adapter;
    private InformationGrid2Adapter grid2Adapter;
    private InformationGrid3Adapter grid3Adapter;
    /**
     * Passed through to InformationGrid2Adapter for type-eight rows.
     */
    private PullToRefreshListView pullToRefreshListView;

    /**
     * The IndexgvAdapter built by the most recent TYPE_MANY bind; it is replaced on each bind of
     * such a row.
     */
    private IndexgvAdapter indexgvAdapter;

    /**
     * InformationAdapter
     *
     * @param context
     * @param informationEntities
     */
    public InformationAdapter(Context context, List<InformationEntity> informationEntities, PullToRefreshListView pullToRefreshListView) {
        this.context = context;
        // Throws ClassCastException when the context is not a BaseActivity, so this adapter can
        // only be built from inside such an activity.
        activity = (BaseActivity) context;
        this.informationEntities = informationEntities;
        this.pullToRefreshListView = pullToRefreshListView;
    }

    @Override
    public int getCount() {
        // One row per entity; the count reads the shared list each time, so it follows the
        // caller's changes.
        return informationEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return informationEntities.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids are not stable when the list is reordered.
        return i;
    }

    /**
     * 展示几类Item
     *
     * @return
     */
    @Override
    public int getViewTypeCount() {
        // Must be at least the largest view type id plus one: the ids run from 0 to 14, so 15.
        // Adding a new type id means raising this too, or ListView's recycler will index out of
        // range.
        return 15;
    }

    /**
     * 项是否可点击
     *
     */
    @Override
    public boolean isEnabled(int position) {

        // Rows that map to TYPE_NULL render an empty layout and are disabled for ListView clicks;
        // for example, item type "5" has no mapping, so its row is blank and cannot be clicked.
        return getItemViewType(position) != TYPE_NULL;
    }

    @Override
    public int getItemViewType(int position) {
        // The server's type strings do not map to view ids in numeric order: "2" gives
        // TYPE_SIX_ITEM, "6" and "997" both give TYPE_TWO_ITEM, and "11" gives TYPE_FIVE_ITEM.
        // Each comparison puts the literal first, so a null itemType falls through to TYPE_NULL
        // instead of throwing. Example: "11" matches neither "1" nor "2" through "10", so the row
        // gets view type 5, the two-image layout.
        return (informationEntities.size() < 1) ? TYPE_NULL
                : "1".equals(informationEntities.get(position).getItemType()) ? TYPE_ONE_ITEM
                : "2".equals(informationEntities.get(position).getItemType()) ? TYPE_SIX_ITEM
                : "3".equals(informationEntities.get(position).getItemType()) ? TYPE_THREE_ITEM
                : "4".equals(informationEntities.get(position).getItemType()) ? TYPE_FOUR_ITEM
                : "6".equals(informationEntities.get(position).getItemType()) ? TYPE_TWO_ITEM
                : "7".equals(informationEntities.get(position).getItemType()) ? TYPE_SEVEN_ITEM
                : "8".equals(informationEntities.get(position).getItemType()) ? TYPE_EIGHT_ITEM
                : "9".equals(informationEntities.get(position).getItemType()) ? TYPE_NINE_ITEM
                : "10".equals(informationEntities.get(position).getItemType()) ? TYPE_TEN_ITEM
                : "11".equals(informationEntities.get(position).getItemType()) ? TYPE_FIVE_ITEM
                : "12".equals(informationEntities.get(position).getItemType())? TYPE_ZHUANJIA_ITEM //专家
                :"14".equals(informationEntities.get(position).getItemType())?TYPE_MANY//更多
                : "999".equals(informationEntities.get(position).getItemType()) ? TYPE_ELEVEN_ITEM
                : "998".equals(informationEntities.get(position).getItemType()) ? TYPE_TEWLVE_ITEM //998 是讲堂
                : "997".equals(informationEntities.get(position).getItemType()) ? TYPE_TWO_ITEM
                : TYPE_NULL;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Declared final so that the click listeners below can capture it. New listeners are
        // attached on every bind, so a recycled row's taps always act on the entity it currently
        // shows.
        final InformationEntity entity = informationEntities.get(position);
        String str;
        // ListView only hands back a convertView that was built for the same view type, so the
        // getTag casts in each branch below get the holder that branch created.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_NULL:
                // The empty row ignores convertView and is inflated fresh on every call.
                ActionActivity nullLayout = new ActionActivity(context, R.layout.empty_layout, null);
                convertView = nullLayout.getView();
                break;
            case TYPE_ONE_ITEM:
                final ListViewGroupItem listViewGroupItem1;
                // The first bind of a row inflates the layout and caches its child views in a new
                // holder stored as the view's tag; later binds of a recycled row take the holder
                // back from the tag.
                if (convertView == null) {
                    listViewGroupItem1 = new ListViewGroupItem();
                    ActionActivity oneLayout = new ActionActivity(context, R.layout.information_item_group, null);
                    listViewGroupItem1.group_name = (ImageView) oneLayout.findViewById(R.id.group_name);
                    listViewGroupItem1.group_more = (TextView) oneLayout.findViewById(R.id.group_more);
                    listViewGroupItem1.group_more_arrow = (ImageView) oneLayout.findViewById(R.id.group_more_arrow);
                    listViewGroupItem1.group_title = (TextView) oneLayout.findViewById(R.id.group_title);
                    convertView = oneLayout.getView();
                    convertView.setTag(listViewGroupItem1);
                } else {
                    listViewGroupItem1 = (ListViewGroupItem) convertView.getTag();
                }

                // InitUrlNoParm turns the entity's image field into a loadable address; when that
                // is empty, the placeholder drawable is set explicitly so that a recycled row does
                // not keep the previous entity's picture.
                str = AppUtils.InitUrlNoParm(entity.getImage(), context);
                if (!TextUtils.isEmpty(str)) {
                    ImageLoader.getInstance().displayImage(str, listViewGroupItem1.group_name, AppUtils.getImageLoaderOptions());
                } else {
                    listViewGroupItem1.group_name.setImageResource(R.drawable.jz2);
                }
                listViewGroupItem1.group_title.setText(entity.getTitle());
                listViewGroupItem1.group_more.setText(entity.getDescription());
                // Visibility is set in both branches because a recycled row may still carry the
                // state left by an earlier entity.
                if(TextUtils.isEmpty(entity.getDescription())){// 无描述时隐藏箭头
                    listViewGroupItem1.group_more_arrow.setVisibility(View.GONE);
                }else{
                    listViewGroupItem1.group_more_arrow.setVisibility(View.VISIBLE);
                }
                // The whole group header is clickable and routes through the entity's module,
                // title, param and extend.
                convertView.setOnClickListener(new NoRepeatClickListener() {
                    @Override
                    public void noRepeatClick(View v) {
                        activity.gotoActivity(entity.getModule(), entity.getTitle(), entity.getParam(), entity.getExtend());
                    }
                });
                break;


            case TYPE_TWO_ITEM:
                final ListViewGroupItem listViewGroupItem2;
                if (convertView == null) {
                    listViewGroupItem2 = new ListViewGroupItem();
                    // Layout for a list item with an image, title, description, tag strip and
                    // bottom line; types "6" and "997" share it.
                    ActionActivity twoLayout = new ActionActivity(context, R.layout.information_item1, null);
                    listViewGroupItem2.study_linearlayout = (LinearLayout) twoLayout.findViewById(R.id.study_linearlayout);
                    listViewGroupItem2.information_img = (ImageView) twoLayout.findViewById(R.id.information_img);
                    listViewGroupItem2.information_title = (TextView) twoLayout.findViewById(R.id.information_title);
                    listViewGroupItem2.information_count = (TextView) twoLayout.findViewById(R.id.information_count);
                    listViewGroupItem2.information_tag = (LinearLayout) twoLayout.findViewById(R.id.information_tag);
                    listViewGroupItem2.information_line = (LinearLayout) twoLayout.findViewById(R.id.information_line);
                    convertView = twoLayout.getView();
                    convertView.setTag(listViewGroupItem2);
                } else {
                    listViewGroupItem2 = (ListViewGroupItem) convertView.getTag();
                }
                str = AppUtils.InitUrlNoParm(entity.getImage(), context);
                if (!TextUtils.isEmpty(str)) {
                    ImageLoader.getInstance().displayImage(str, listViewGroupItem2.information_img, AppUtils.getImageLoaderOptions());
                } else {
                    listViewGroupItem2.information_img.setImageResource(R.drawable.jz2);
                }

                // getItem(position) returns the same object as entity, so these two lines read the
                // same fields that entity would give.
                listViewGroupItem2.information_title.setText(((InformationEntity) getItem(position)).getTitle());
                listViewGroupItem2.information_count.setText(((InformationEntity) getItem(position)).getDescription());
                // The tag container is emptied first because TagTextView adds its tag views into
                // it; without this, a recycled row would keep the previous entity's tags and add
                // the new ones after them. The TagTextView object is built only for that side
                // effect and is not kept.
                listViewGroupItem2.information_tag.removeAllViews();
                new TagTextView(context, listViewGroupItem2.information_tag, entity.getItemData());
                // Only the inner study_linearlayout takes taps here, not the whole convertView.
                listViewGroupItem2.study_linearlayout.setOnClickListener(new NoRepeatClickListener() {
                    @Override
                    public void noRepeatClick(View v) {
                        activity.gotoActivity(entity.getModule(), entity.getTitle(), entity.getParam(), entity.getExtend());
                    }
                });

                // The bottom line shows after the last row and before a group header (type "1")
                // and is hidden between two consecutive items. The size check comes first, so
                // position + 1 is only read when it exists. Example: item types [1, 6, 6, 1] give
                // position 1 a hidden line (the next type is "6") and position 2 a visible line
                // (the next type is "1").
                if (informationEntities.size() == position + 1) {
                    listViewGroupItem2.information_line.setVisibility(View.VISIBLE);
                } else {
                    if ("1".equals(informationEntities.get(position + 1).getItemType())) {
                        listViewGroupItem2.information_line.setVisibility(View.VISIBLE);
                    } else {
                        listViewGroupItem2.information_line.setVisibility(View.GONE);
                    }
                }
                break;
            case TYPE_THREE_ITEM:
                final ListViewGroupItem listViewGroupItem3;
                if (convertView == null) {
                    listViewGroupItem3 = new ListViewGroupItem();
                    // Layout with one image, a title, a detail title and a divider; chosen for
                    // item type "3".
                    ActionActivity threeLayout = new ActionActivity(context, R.layout.information_item4, null);
                    listViewGroupItem3.information4_layout = (LinearLayout) threeLayout.findViewById(R.id.information4_layout);
                    listViewGroupItem3.information4_img1 = (ImageView) threeLayout.findViewById(R.id.information4_img1);
                    listViewGroupItem3.information4_txt1 = (TextView) threeLayout.findViewById(R.id.information4_txt1);
                    listViewGroupItem3.information4_txt2 = (TextView) threeLayout.findViewById(R.id.information4_txt2);
                    listViewGroupItem3.information4_view = (LinearLayout) threeLayout.findViewById(R.id.information4_view);
                    convertView = threeLayout.getView();
                    convertView.setTag(listViewGroupItem3);
                } else {
                    listViewGroupItem3 = (ListViewGroupItem) convertView.getTag();
                }

                str = AppUtils.InitUrlNoParm(entity.getImage(), context);
                if (!TextUtils.isEmpty(str)) {
                    ImageLoader.getInstance().displayImage(str, listViewGroupItem3.information4_img1, AppUtils.getImageLoaderOptions());
                } else {
                    listViewGroupItem3.information4_img1.setImageResource(R.drawable.jz2);
                }
                listViewGroupItem3.information4_txt1.setText(entity.getTitle());
                listViewGroupItem3.information4_txt2.setText(entity.getDetailTitle());
                listViewGroupItem3.information4_layout.setOnClickListener(new NoRepeatClickListener() {
                    @Override
                    public void noRepeatClick(View v) {
                        activity.gotoActivity(entity.getModule(), entity.getTitle(), entity.getParam(), entity.getExtend());
                    }
                });

                // The rule is the reverse of type two: the divider is hidden after the last row
                // and before a group header, and shown between two consecutive items of the same
                // section.
                if (informationEntities.size() == position + 1) {
                    listViewGroupItem3.information4_view.setVisibility(View.GONE);
                } else {
                    if ("1".equals(informationEntities.get(position + 1).getItemType())) {
                        listViewGroupItem3.information4_view.setVisibility(View.GONE);
                    } else {
                        listViewGroupItem3.information4_view.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case TYPE_FOUR_ITEM:
                ListViewGroupItem listViewGroupItem4;
                if (convertView == null) {
                    listViewGroupItem4 = new ListViewGroupItem();
                    ActionActivity fourLayout = new ActionActivity(context, R.layout.information_item3, null);
                    listViewGroupItem4.information3_img1 = (ImageView) fourLayout.findViewById(R.id.information3_img1);
                    listViewGroupItem4.information3_img1_title = (StrokeTextView) fourLayout.findViewById(R.id.information3_img1_title);
                    listViewGroupItem4.information3_view = (LinearLayout) fourLayout.findViewById(R.id.information3_view);
                    convertView = fourLayout.getView();
                    convertView.setTag(listViewGroupItem4);
                } else {
                    listViewGroupItem4 = (ListViewGroupItem) convertView.getTag();
                }
                // The banner height follows the screen width on every bind: on a 1080-pixel-wide
                // screen it is (int) (1080 * 0.26) = (int) 280.8 = 280 pixels.
                listViewGroupItem4.information3_img1.getLayoutParams().height =  (int) (context.getResources().getDisplayMetrics().widthPixels * 0.26);

                str = AppUtils.InitUrlNoParm(entity.getImage(), context);
                if (!TextUtils.isEmpty(str)) {
                    ImageLoader.getInstance().displayImage(str, listViewGroupItem4.information3_img1, AppUtils.getImageLoaderOptions());
                } else {
                    listViewGroupItem4.information3_img1.setImageResource(R.drawable.jz2);
                }
                listViewGroupItem4.information3_img1_title.setText(entity.getDescription());

                // Only the image takes taps in this row; the rest of the row is not clickable.
                listViewGroupItem4.information3_img1.setOnClickListener(new NoRepeatClickListener() {
                    @Override
                    public void noRepeatClick(View v) {
                        activity.gotoActivity(entity.getModule(), entity.getTitle(), entity.getParam(), entity.getExtend());
                    }
                });
                break;
            case TYPE_FIVE_ITEM:
                ListViewGroupItem listViewGroupItem5;
                if (convertView == null) {

                    listViewGroupItem5 = new ListViewGroupItem();
                    // Layout with two captioned images side by side; chosen for item type "11".
                    // Each image opens its own itemData entry rather than the parent entity.
                    ActionActivity fiveLayout = new ActionActivity(context, R.layout.information_item2, null);
                    listViewGroupItem5.information2_img1 = (ImageView) fiveLayout.findViewById(R.id.information2_img1);
                    listViewGroupItem5.information2_img2 = (ImageView) fiveLayout.findViewById(R.id.information2_img2);
                    listViewGroupItem5.information2_img1_title = (StrokeTextView) fiveLayout.findViewById(R.id.information2_img1_title);
                    listViewGroupItem5.information2_img2_title = (StrokeTextView) fiveLayout.findViewById(R.id.information2_img2_title);
                    listViewGroupItem5.information2_view = (LinearLayout) fiveLayout.findViewById(R.id.information2_view);

                    listViewGroupItem5.information2_img1_layout1 = (FrameLayout) fiveLayout.findViewById(R.id.information2_img1_layout1);
                    listViewGroupItem5.information2_img1_layout2 = (FrameLayout) fiveLayout.findViewById(R.id.information2_img1_layout2);

                    convertView = fiveLayout.getView();
                    convertView.setTag(listViewGroupItem5);
                } else {
                    listViewGroupItem5 = (ListViewGroupItem) convertView.getTag();
                }
                // Both images get the same width-based height as the single banner row, 26 percent
                // of the screen width.
                listViewGroupItem5.information2_img1.getLayoutParams().height =  (int) (context.getResources().getDisplayMetrics().widthPixels * 0.26);
                listViewGroupItem5.information2_img2.getLayoutParams().height =  (int) (context.getResources().getDisplayMetrics().widthPixels * 0.26);

                // With no itemData both slots are hidden. Only the first two entries are ever used
                // and any further entries are ignored.
                if (entity.getItemData().size() > 0) {
                    // Set back to VISIBLE on every bind because a recycled row may have been left
                    // INVISIBLE by an entity with fewer items.
                    listViewGroupItem5.information2_img1_layout1.setVisibility(View.VISIBLE);
                    str = AppUtils.InitUrlNoParm(entity.getItemData().get(0).getImage(), context);
                    if (!TextUtils.isEmpty(str)) {
                        ImageLoader.getInstance().displayImage(str, listViewGroupItem5.information2_img1, AppUtils.getImageLoaderOptions());
                    } else {
                        listViewGroupItem5.information2_img1.setImageResource(R.drawable.jz2);
                    }
                    listViewGroupItem5.information2_img1_title.setText(entity.getItemData().get(0).getTitle());

                    // The listener reads itemData through entity when the tap happens, so it
                    // routes with the first entry's own module, title, param and extend.
                    listViewGroupItem5.information2_img1.setOnClickListener(new NoRepeatClickListener() {
                        @Override
                        public void noRepeatClick(View v) {
                            activity.gotoActivity(entity.getItemData().get(0).getModule(), entity.getItemData().get(0).getTitle(), entity.getItemData().get(0).getParam(), entity.getItemData().get(0).getExtend());
                        }
                    });

                    if (entity.getItemData().size() > 1) {
                        listViewGroupItem5.information2_img1_layout2.setVisibility(View.VISIBLE);
                        str = AppUtils.InitUrlNoParm(entity.getItemData().get(1).getImage(), context);
                        if (!TextUtils.isEmpty(str)) {
                            ImageLoader.getInstance().displayImage(str, listViewGroupItem5.information2_img2, AppUtils.getImageLoaderOptions());
                        } else {
                            listViewGroupItem5.information2_img2.setImageResource(R.drawable.jz2);
                        }

                        listViewGroupItem5.information2_img2_title.setText(entity.getItemData().get(1).getTitle());
                        listViewGroupItem5.information2_img2.setOnClickListener(new NoRepeatClickListener() {
                            @Override
                            public void noRepeatClick(View v) {
                                activity.gotoActivity(entity.getItemData().get(1).getModule(), entity.getItemData().get(1).getTitle(), entity.getItemData().get(1).getParam(), entity.getItemData().get(1).getExtend());
                            }
                        });
                    }else{
                        // INVISIBLE rather than GONE keeps the empty slot's space, so a lone first
                        // image keeps its place in the row instead of taking the freed space.
                        listViewGroupItem5.information2_img1_layout2.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // With no items both slots are hidden but still keep their space in the
                    // layout.
                    listViewGroupItem5.information2_img1_layout1.setVisibility(View.INVISIBLE);
                    listViewGroupItem5.information2_img1_layout2.setVisibility(View.INVISIBLE);
                }
                break;
            case TYPE_SIX_ITEM:
                final ListViewGroupItem listViewGroupItem6;
                if (convertView == null) {
                    listViewGroupItem6 = new ListViewGroupItem();
                    // Layout for a list item with a rounded image, description, tags, date, view
                    // count and reply count; chosen for item type "2".
                    ActionActivity sixLayout = new ActionActivity(context, R.layout.information_item5, null);
                    listViewGroupItem6.study_linearlayout5 = (LinearLayout) sixLayout.findViewById(R.id.study_linearlayout5);
                    listViewGroupItem6.information_img5 = (XCRoundRectImageView) sixLayout.findViewById(R.id.information_img5);
                    listViewGroupItem6.information_title5 = (TextView) sixLayout.findViewById(R.id.information_title5);
                    listViewGroupItem6.information_count5 = (TextView) sixLayout.findViewById(R.id.information_count5);
                    listViewGroupItem6.information_tag5 = (LinearLayout) sixLayout.findViewById(R.id.information_tag5);
                    listViewGroupItem6.information_date5 = (TextView) sixLayout.findViewById(R.id.information_date5);
                    listViewGroupItem6.information_vist5 = (TextView) sixLayout.findViewById(R.id.information_vist5);
                    listViewGroupItem6.information_replay5 = (TextView) sixLayout.findViewById(R.id.information_replay5);
                    listViewGroupItem6.information_view5 = (LinearLayout) sixLayout.findViewById(R.id.information_view5);
                    convertView = sixLayout.getView();
                    convertView.setTag(listViewGroupItem6);
                } else {
                    listViewGroupItem6 = (ListViewGroupItem) convertView.getTag();
                }
                str = AppUtils.InitUrlNoParm(entity.getImage(), context);
                if (!TextUtils.isEmpty(str)) {
                    ImageLoader.getInstance().displayImage(str, listViewGroupItem6.information_img5, AppUtils.getImageLoaderOptions());
                } else {
                    listViewGroupItem6.information_img5.setImageResource(R.drawable.jz2);
                }
                listViewGroupItem6.information_title5.setText(((InformationEntity) getItem(position)).getTitle());
                listViewGroupItem6.information_count5.setText(((InformationEntity) getItem(position)).getDescription());
                // Cleared before TagTextView adds the new tags, for the same recycling reason as
                // in the type-two branch.
                listViewGroupItem6.information_tag5.removeAllViews();
                new TagTextView(context, listViewGroupItem6.information_tag5, entity.getItemData());
                listViewGroupItem6.study_linearlayout5.setOnClickListener(new NoRepeatClickListener() {
                    @Override
                    public void noRepeatClick(View v) {
                        activity.gotoActivity(entity.getModule(), entity.getTitle(), entity.getParam(), entity.getExtend());
                    }
                });
                // Date, view count and reply count are shown exactly as the entity holds them; no
                // formatting happens here.
                listViewGroupItem6.information_date5.setText(entity.getDate());
                listViewGroupItem6.information_vist5.setText(entity.getViewCount());
                listViewGroupItem6.information_replay5.setText(entity.getReplyCount());


                // Same divider rule as type two: shown after the last row or before a group
                // header, hidden otherwise.
                if (informationEntities.size() == position + 1) {
                    listViewGroupItem6.information_view5.setVisibility(View.VISIBLE);
                } else {
                    if ("1".equals(informationEntities.get(position + 1).getItemType())) {
                        listViewGroupItem6.information_view5.setVisibility(View.VISIBLE);
                    } else {
                        listViewGroupItem6.information_view5.setVisibility(View.GONE);
                    }
                }
                break;
            case TYPE_SEVEN_ITEM:

                // 可左右滚动的单行网格
                final ListViewGroupItem listViewGroupItem7;
                // The holder is final because the arrow listeners below capture it and use its
                // scroll view.
                if (convertView == null) {
                    listViewGroupItem7 = new ListViewGroupItem();
                    ActionActivity seven1Layout = new ActionActivity(context, R.layout.information_item6, null);
                    listViewGroupItem7.information_gridview6 = (MyGridView) seven1Layout.findViewById(R.id.information_gridview6);
                    listViewGroupItem7.information_toLeft = (ImageView) seven1Layout.findViewById(R.id.information_toLeft);
                    listViewGroupItem7.information_toRight = (ImageView) seven1Layout.findViewById(R.id.information_toRight);
                    listViewGroupItem7.information_scrollView6 = (HorizontalScrollView) seven1Layout.findViewById(R.id.information_scrollView6);
                    convertView = seven1Layout.getView();
                    convertView.setTag(listViewGroupItem7);
                } else {
                    listViewGroupItem7 = (ListViewGroupItem) convertView.getTag();
                }
                ViewGroup.LayoutParams params = listViewGroupItem7.information_gridview6.getLayoutParams();
                // The grid is widened to 120 dp per item and given one column per item, so all
                // items sit in one row inside the HorizontalScrollView. Example: if dip2px returns
                // 240 pixels for 120 dp, five items make a grid 1200 pixels wide with five
                // columns.
                params.width = AppUtils.dip2px(context, 120) * entity.getItemData().size();
                listViewGroupItem7.information_gridview6.setLayoutParams(params);
                listViewGroupItem7.information_gridview6.setNumColumns(entity.getItemData().size());

                // A new grid adapter is built on every bind of this row and replaces the one held
                // in the grid1Adapter field.
                grid1Adapter = new InformationGrid1Adapter(context, entity.getItemData(), listViewGroupItem7.information_gridview6);
                listViewGroupItem7.information_gridview6.setAdapter(grid1Adapter);
                listViewGroupItem7.information_toLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // arrowScroll moves the horizontal strip one step toward the left edge;
                        // the right arrow below does the same toward the right.
                        listViewGroupItem7.information_scrollView6.arrowScroll(View.FOCUS_LEFT);
                    }
                });
                listViewGroupItem7.information_toRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listViewGroupItem7.information_scrollView6.arrowScroll(View.FOCUS_RIGHT);
                    }
                });
                // Called right after setAdapter, when the grid already reads the fresh adapter.
                grid1Adapter.notifyDataSetChanged();
                break;
            case TYPE_EIGHT_ITEM:
                ListViewGroupItem listViewGroupItem8;
                if (convertView == null) {
                    listViewGroupItem8 = new ListViewGroupItem();
                    // Types eight and ten inflate the same grid layout and share the holder's
                    // information_gridview7 field, but fill it with different adapters.
                    ActionActivity eightLayout = new ActionActivity(context, R.layout.information_gridview7, null);
                    listViewGroupItem8.information_gridview7 = (MyGridView) eightLayout.findViewById(R.id.information_gridview7);
                    convertView = eightLayout.getView();
                    convertView.setTag(listViewGroupItem8);
                } else {
                    listViewGroupItem8 = (ListViewGroupItem) convertView.getTag();
                }
                // Unlike the other grid adapters, this one is also given the pull-to-refresh list.
                grid2Adapter = new InformationGrid2Adapter(context, entity.getItemData(),pullToRefreshListView);
                listViewGroupItem8.information_gridview7.setAdapter(grid2Adapter);
                grid2Adapter.notifyDataSetChanged();

                break;
            case TYPE_NINE_ITEM:
                ListViewGroupItem listViewGroupItem9;
                if (convertView == null) {
                    listViewGroupItem9 = new ListViewGroupItem();
                    ActionActivity nineLayout = new ActionActivity(context, R.layout.information_item8, null);
                    listViewGroupItem9.information_linearLayout8 = (LinearLayout) nineLayout.findViewById(R.id.information_linearLayout8);
                    listViewGroupItem9.information_item8_universityName = (TextView) nineLayout.findViewById(R.id.information_item8_universityName);
                    listViewGroupItem9.information_item8_IMG = (ImageView) nineLayout.findViewById(R.id.information_item8_IMG);
                    listViewGroupItem9.information_item8_universityIntroduce = (TextView) nineLayout.findViewById(R.id.information_item8_universityIntroduce);
                    listViewGroupItem9.information_item8_university_tag = (LinearLayout) nineLayout.findViewById(R.id.information_item8_university_tag);
                    // Kept as a plain View because the code only toggles its visibility.
                    listViewGroupItem9.information_item8_view = nineLayout.findViewById(R.id.information_item8_view);
                    convertView = nineLayout.getView();
                    convertView.setTag(listViewGroupItem9);
                } else {
                    listViewGroupItem9 = (ListViewGroupItem) convertView.getTag();
                }
                str = AppUtils.InitUrlNoParm(entity.getImage(), context);
                if (!TextUtils.isEmpty(str)) {
                    ImageLoader.getInstance().displayImage(str, listViewGroupItem9.information_item8_IMG, AppUtils.getImageLoaderOptions());
                } else {
                    listViewGroupItem9.information_item8_IMG.setImageResource(R.drawable.jz2);
                }

                listViewGroupItem9.information_item8_universityName.setText(entity.getTitle());
                listViewGroupItem9.information_item8_universityIntroduce.setText(entity.getDescription());
                // Tags from itemData are added to the university tag container through
                // TagTextView's constructor.
                new TagTextView(context, listViewGroupItem9.information_item8_university_tag, entity.getItemData());
                // The whole row is clickable and routes through the entity's own fields.
                convertView.setOnClickListener(new NoRepeatClickListener() {
                    @Override
                    public void noRepeatClick(View v) {
                        activity.gotoActivity(entity.getModule(), entity.getTitle(), entity.getParam(), entity.getExtend());
                    }
                });
                // Same rule as type three: the divider is hidden after the last row and before a
                // group header, and shown otherwise.
                if (informationEntities.size() == position + 1) {
                    listViewGroupItem9.information_item8_view.setVisibility(View.GONE);
                } else {
                    if ("1".equals(informationEntities.get(position + 1).getItemType())) {
                        listViewGroupItem9.information_item8_view.setVisibility(View.GONE);
                    } else {
                        listViewGroupItem9.information_item8_view.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case TYPE_TEN_ITEM:
                ListViewGroupItem listViewGroupItem10;
                if (convertView == null) {
                    listViewGroupItem10 = new ListViewGroupItem();
                    ActionActivity tenLayout = new ActionActivity(context, R.layout.information_gridview7, null);
                    listViewGroupItem10.information_gridview7 = (MyGridView) tenLayout.findViewById(R.id.information_gridview7);
                    convertView = tenLayout.getView();
                    convertView.setTag(listViewGroupItem10);
                } else {
                    listViewGroupItem10 = (ListViewGroupItem) convertView.getTag();
                }

                // This grid adapter gets only the context and the items.
                grid3Adapter = new InformationGrid3Adapter(context, entity.getItemData());
                listViewGroupItem10.information_gridview7.setAdapter(grid3Adapter);
                grid3Adapter.notifyDataSetChanged();
                break;
            case TYPE_ELEVEN_ITEM:
                ListViewGroupItem listViewGroupItem11;
                if (convertView == null) {
                    listViewGroupItem11 = new ListViewGroupItem();
                    // Lecture section header, chosen for item type "999"; it shows only a title
                    // and has no click listener.
                    ActionActivity elevenLayout = new ActionActivity(context, R.layout.lecture_item_group1, null);
                    listViewGroupItem11.lecture_relativLayout = (RelativeLayout) elevenLayout.findViewById(R.id.lecture_layout);
                    listViewGroupItem11.lecture_left = (ImageView) elevenLayout.findViewById(R.id.group_left);
                    listViewGroupItem11.lecture_name = (TextView) elevenLayout.findViewById(R.id.group_name1);
                    listViewGroupItem11.group_more1 = (TextView) elevenLayout.findViewById(R.id.group_more1);
                    convertView = elevenLayout.getView();
                    convertView.setTag(listViewGroupItem11);
                } else {
                    listViewGroupItem11 = (ListViewGroupItem) convertView.getTag();
                }
                // The accent color from AppUtils.getViewColor is read on every bind and applied to
                // both the left bar's background and the "more" text, so the header follows
                // whatever that call returns at the time.
                int color = AppUtils.getViewColor(context);
                listViewGroupItem11.lecture_left.setBackgroundColor(color);
                listViewGroupItem11.group_more1.setTextColor(color);
                listViewGroupItem11.lecture_name.setText(entity.getTitle());
                break;
            case TYPE_TEWLVE_ITEM:
                ListViewGroupItem listViewGroupItem12;
                if (convertView == null) {
                    listViewGroupItem12 = new ListViewGroupItem();
                    // Lecture list row, chosen for item type "998"; only its title is filled in
                    // here.
                    ActionActivity twelveLayout = new ActionActivity(context, R.layout.lecture_room_list_item1, null);
                    listViewGroupItem12.lecture_img_group = (FrameLayout) twelveLayout.findViewById(R.id.lecture_img_group);
                    listViewGroupItem12.lecture_img1 = (ImageView) twelveLayout.findViewById(R.id.lecture_img1);
                    listViewGroupItem12.lecyure_title = (TextView) twelveLayout.findViewById(R.id.lecture_title);
                    listViewGroupItem12.lectureRoom_ratingbar = (RatingBar) twelveLayout.findViewById(R.id.lectureRoom_ratingbar);
                    listViewGroupItem12.play_count = (TextView) twelveLayout.findViewById(R.id.play_count);
                    listViewGroupItem12.comment_count = (TextView) twelveLayout.findViewById(R.id.comment_count);
                    listViewGroupItem12.collect_count = (TextView) twelveLayout.findViewById(R.id.collect_count);

                    convertView = twelveLayout.getView();
                    convertView.setTag(listViewGroupItem12);
                } else {
                    listViewGroupItem12 = (ListViewGroupItem) convertView.getTag();
                }
                // Only the detail title is bound in this row.
                listViewGroupItem12.lecyure_title.setText(entity.getDetailTitle());
                // A tap shows the row position as a toast, then opens a fixed module code with a
                // fixed title and empty param and extend, whatever fields the entity holds.
                convertView.setOnClickListener(new NoRepeatClickListener() {
                    @Override
                    public void noRepeatClick(View v) {
                        ToastMessage.getInstance().showToast(context, position + "");

                        activity.gotoActivity("615", "百大讲堂", "", "");

                    }
                });
                break;
            case TYPE_ZHUANJIA_ITEM:
                final ListViewGroupItem listViewGroupItem13;
                if (convertView == null) {
                    listViewGroupItem13 = new ListViewGroupItem();
                    ActionActivity thirteenLayout = new ActionActivity(context, R.layout.expertadviceschool_item, null);
                    listViewGroupItem13.expertAdvice_img = (CircleImageView) thirteenLayout.findViewById(R.id.expert_pic);
                    listViewGroupItem13.expertAdvice_name = (TextView) thirteenLayout.findViewById(R.id.expert_name);
                    listViewGroupItem13.expertAdvice_address = (TextView) thirteenLayout.findViewById(R.id.expert_address);
                    listViewGroupItem13.mexpert_address_bg = (ImageView) thirteenLayout.findViewById(R.id.expert_address_bg);
                    listViewGroupItem13.expertAdvice_ratingbar = (RatingBar) thirteenLayout.findViewById(R.id.expert_ratingbar);
                    listViewGroupItem13.expertAdvice_linear = (LinearLayout) thirteenLayout.findViewById(R.id.expertAdvice_item_lin);
                    listViewGroupItem13.expertAdvice_online_consultation = (TextView) thirteenLayout.findViewById(R.id.expert_online_consultation);
                    listViewGroupItem13.mpingjia_count = (TextView) thirteenLayout.findViewById(R.id.pingjia_count);
                    listViewGroupItem13.mis_select_tv = (TextView) thirteenLayout.findViewById(R.id.is_select_tv);
                    listViewGroupItem13.mis_select = (ImageView) thirteenLayout.findViewById(R.id.is_select);
                    listViewGroupItem13.mis_YuYue = (TextView) thirteenLayout.findViewById(R.id.is_YuYue);
                    listViewGroupItem13.mexpertadvice_view = thirteenLayout.findViewById(R.id.expertadvice_view);
                    convertView = thirteenLayout.getView();
                    convertView.setTag(listViewGroupItem13);
                } else {
                    listViewGroupItem13 = (ListViewGroupItem) convertView.getTag();
                }

                // The bottom spacer is shown only on the final row of the list: with 5 rows,
                // position 4 satisfies 4 >= 4 and shows it, while position 3 hides it.
                if(position >= informationEntities.size() - 1){
                    listViewGroupItem13.mexpertadvice_view.setVisibility(View.VISIBLE);
                }else{
                    listViewGroupItem13.mexpertadvice_view.setVisibility(View.GONE);
                }
                str = AppUtils.InitUrlNoParm(entity.getImage(), context);
                if (!TextUtils.isEmpty(str)) {
                    ImageLoader.getInstance().displayImage(str, listViewGroupItem13.expertAdvice_img, AppUtils.getImageLoaderOptions());
                } else {
                    listViewGroupItem13.expertAdvice_img.setImageResource(R.drawable.jz2);
                }
                listViewGroupItem13.expertAdvice_name.setText(entity.getTitle());
                // Tags from itemData are placed in the expert's linear container through
                // TagTextView's constructor.
                new TagTextView(context, listViewGroupItem13.expertAdvice_linear, entity.getItemData());
                try {
                    // The rating comes from the code string: "4.5" gives four and a half stars. A
                    // non-numeric string makes parseFloat throw NumberFormatException and a null
                    // makes it throw NullPointerException; both are caught and reset the rating to
                    // 0, so a recycled row never keeps an older rating.
                    listViewGroupItem13.expertAdvice_ratingbar.setRating(Float.parseFloat(entity.getCode()));
                } catch (Exception e) {
                    LogUtils.logDebug(entity.getCode() + "不能强转为float");
                    listViewGroupItem13.expertAdvice_ratingbar.setRating(0);

                }
                // Shows a fixed prefix followed by the appointment count exactly as the entity
                // gives it.
                listViewGroupItem13.mpingjia_count.setText("已预约:" + entity.getZIXUNCOUNT());
                listViewGroupItem13.expertAdvice_address.setText(entity.getArea());
                // The address background hides only when the area is exactly the empty string; a
                // null area fails equals and leaves it visible.
                if ("".equals(entity.getArea())) {
                    listViewGroupItem13.mexpert_address_bg.setVisibility(View.GONE);
                } else {
                    listViewGroupItem13.mexpert_address_bg.setVisibility(View.VISIBLE);
                }

                //是否预约的效果
                if ("1".equals(entity.getIsYuYue()))
                {
                    // Each branch sets text, text color and background together, so a recycled row
                    // never mixes the booked and unbooked styles.
                    listViewGroupItem13.mis_YuYue.setText("  已预约  ");
                    listViewGroupItem13.mis_YuYue.setTextColor(context.getResources().getColor(R.color.white));
                    listViewGroupItem13.mis_YuYue.setBackgroundResource(R.drawable.tag_tvsold);
                } else {
                    listViewGroupItem13.mis_YuYue.setText("线下预约");
                    listViewGroupItem13.mis_YuYue.setTextColor(context.getResources().getColor(R.color.color_title_bg));
                    listViewGroupItem13.mis_YuYue.setBackgroundResource(R.drawable.tag_tv);
                }

                //是否为关注效果
                if ("1".equals(entity.getIsFavourite()))
                {
                    // Text and color are both set in each branch for the same recycling reason.
                    listViewGroupItem13.mis_select_tv.setText("已关注");
                    listViewGroupItem13.mis_select_tv.setTextColor(context.getResources().getColor(R.color.my_text_red));
                } else {
                    listViewGroupItem13.mis_select_tv.setText("未关注");
                    listViewGroupItem13.mis_select_tv.setTextColor(context.getResources().getColor(R.color.my_text_color));
                }


                // A tap anywhere else on the row always opens the expert detail screen, with the
                // whole entity placed in the intent under the key "entity".
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ExperAdviceDetailedActivity.class);
                        intent.putExtra("entity", entity);
                        context.startActivity(intent);
                    }
                });

                // The appointment button first checks login, then the self check, then chooses
                // between the booked-appointment screen and the detail screen.
                listViewGroupItem13.mis_YuYue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A fresh UserCtr is built on each tap and stored in the shared userCtr
                        // field.
                        userCtr = new UserCtr(context);
                        if(userCtr.isLogin()){
                            // 判断后台环信是不是异常消失了
                            if(!EMChat.getInstance().isLoggedIn()){
                                // Starts a chat login with the stored user's flag when the chat
                                // SDK reports no login; the current chat user is read right after
                                // this call.
                                DemoHelper.getInstance().easeLogin(userCtr.getBean().getFlag());
                            }

                            // 判断是否是自己
                            String currentUser = EMChatManager.getInstance().getCurrentUser();
                            // An expert whose flag equals the current chat user is the signed-in
                            // user, so a toast is shown and nothing opens.
                            if (entity.getFlag().equals(currentUser)) {
                                ToastMessage.getInstance().showToast(context ,context.getResources().getString(R.string.Yy_chat_with_yourself));
                                return;
                            }

                            // An already booked expert ("1") opens the booked-appointment screen
                            // with the entity's param; any other value opens the detail screen
                            // where a booking can be made.
                            if ("1".equals(entity.getIsYuYue())) // 已预约
                            {
                                Intent intent = new Intent();
                                intent.putExtra("param", entity.getParam());
                                intent.setClass(context, AlreadyAppointment.class);
                                context.startActivity(intent);
                            } else // 点击预约
                            {

                                Intent intent = new Intent(context, ExperAdviceDetailedActivity.class);
                                intent.putExtra("entity", entity);
                                context.startActivity(intent);
                            }
                        }else{
                            // 未登录点击就跳转登录
                            BaseGoActivity.getInstance().gotoActivity("001", "", "", "", context);
                        }

                    }
                });

                listViewGroupItem13.expertAdvice_online_consultation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same login and self checks as the appointment button, with a different
                        // self-chat message.
                        userCtr = new UserCtr(context);
                        if(userCtr.isLogin()){
                            // 判断后台环信是不是异常消失了
                            if(!EMChat.getInstance().isLoggedIn()){
                                DemoHelper.getInstance().easeLogin(userCtr.getBean().getFlag());
                            }

                            // 判断是否是自己
                            String currentUser = EMChatManager.getInstance().getCurrentUser();
                            if (entity.getFlag().equals(currentUser)) {
                                ToastMessage.getInstance().showToast(context , context.getResources().getString(R.string.Zx_chat_with_yourself));
                                return;
                            }
                            /**
                             * conversationUser 为null 的拿出来请求网路请求得到conversationUser,然后在做处理
                             */
                            ConversationUser conversationUser = DemoHelper.getInstance().getConversationUser(entity.getFlag());
                            // When the peer's ConversationUser is cached, the chat opens at once;
                            // otherwise selectUser fetches and caches it first and then calls
                            // goConsult from its response callback.
                            if (conversationUser == null) {
                                /// 处理 选择用户
                                selectUser(entity.getFlag() , entity.getExpertIntroduction() , entity.getItemID() , entity.getEXPERTNAME());
                            } else {
                                goConsult(entity.getFlag() , entity.getExpertIntroduction() , entity.getItemID() , entity.getEXPERTNAME());
                            }
                        }else{
                            // Not logged in: same redirect to the login route as the appointment
                            // button.
                            BaseGoActivity.getInstance().gotoActivity("001", "", "", "", context);
                        }
                    }
                });


                break;

            case TYPE_MANY:
                ListViewGroupItem listViewgroup;
                if (convertView == null) {
                    listViewgroup = new ListViewGroupItem();
                    // Layout with a header image, a title and an inner grid of entries; chosen for
                    // item type "14".
                    ActionActivity manyLayout = new ActionActivity(context, R.layout.functionareamore_item, null);
                    listViewgroup.mfunction_tv = (TextView) manyLayout.findViewById(R.id.function_tv);
                    listViewgroup.mfunction_img = (ImageView) manyLayout.findViewById(R.id.function_img);
                    listViewgroup.mfunction_gridview = (MyGridView) manyLayout.findViewById(R.id.function_gridview);
                    convertView = manyLayout.getView();
                    convertView.setTag(listViewgroup);


                } else {
                    listViewgroup = (ListViewGroupItem) convertView.getTag();
                }

                // The header image follows the same load-or-placeholder rule as the other rows.
                String strImg_title = AppUtils.InitUrlNoParm(entity.getImage(), context);
                if (!TextUtils.isEmpty(strImg_title)) {
                    ImageLoader.getInstance().displayImage(strImg_title, listViewgroup.mfunction_img, AppUtils.getImageLoaderOptions());
                } else {
                    listViewgroup.mfunction_img.setImageResource(R.drawable.jz2);
                }
                listViewgroup.mfunction_tv.setText(entity.getDetailTitle());

                // The itemData entries are copied into a new list; the clear() on the freshly
                // created list has nothing to remove.
                List<InformationTagEntity> tagEntities = new ArrayList<InformationTagEntity>();
                tagEntities.clear();
                tagEntities.addAll(entity.getItemData());
                // 新建集合
                List<IndexgridEntity> entities = new ArrayList<IndexgridEntity>();
                entities.clear();
                // Each InformationTagEntity is converted field by field into an IndexgridEntity,
                // the item type that IndexgvAdapter takes. Any field added to the grid entries
                // later has to be copied here too.
                for (int i = 0; i < tagEntities.size(); i++) {
                    IndexgridEntity indexgridEntity = new IndexgridEntity();
                    indexgridEntity.setItemID(tagEntities.get(i).getItemID());
                    indexgridEntity.setParentID(tagEntities.get(i).getParentID());
                    indexgridEntity.setItemType(tagEntities.get(i).getItemType());
                    indexgridEntity.setTitle(tagEntities.get(i).getTitle());
                    indexgridEntity.setDescription(tagEntities.get(i).getDescription());
                    indexgridEntity.setImage(tagEntities.get(i).getImage());
                    indexgridEntity.setModule(tagEntities.get(i).getModule());
                    indexgridEntity.setParam(tagEntities.get(i).getParam());
                    indexgridEntity.setExtend(tagEntities.get(i).getExtend());
                    indexgridEntity.setImageMD5(tagEntities.get(i).getImageMD5());
                    indexgridEntity.setExtend(tagEntities.get(i).getExtend());
                    indexgridEntity.setDetailTitle(tagEntities.get(i).getDetailTitle());
                    entities.add(indexgridEntity);
                }
                // A new grid adapter is built on every bind and replaces the one held in the
                // indexgvAdapter field.
                indexgvAdapter = new IndexgvAdapter(context, entities);

                listViewgroup.mfunction_gridview.setAdapter(indexgvAdapter);
                indexgvAdapter.notifyDataSetChanged();

                break;
        }
        // For every non-empty type this is the reused or newly inflated row; for TYPE_NULL it is
        // always a new empty layout.
        return convertView;
    }

    /**
     * One holder class carries the views for every row type; each branch of getView fills only the
     * fields for its own layout and leaves the rest null. Because the type is shared, the getTag
     * casts in every branch succeed on any recycled row.
     */
    private final class ListViewGroupItem {
        LinearLayout study_linearlayout;//左组信息

        LinearLayout study_linearlayout5;//右组信息

        ImageView information_img;//左信息图片
        TextView information_title;//左信息标题
        TextView information_count;//左信息描述
        LinearLayout information_tag;//左信息标签

        XCRoundRectImageView information_img5;//右信息图片
        TextView information_title5;//右信息标题
        TextView information_count5;//右信息描述
        LinearLayout information_tag5;//右信息标签


        ImageView information3_img1;//图片1
        StrokeTextView information3_img1_title;//图片
        LinearLayout information3_view;

        ImageView information4_img1;//图片1
        TextView information4_txt1;
        TextView information4_txt2;
        LinearLayout information4_layout;
        LinearLayout information4_view;

        ImageView information2_img1;//图片1
        ImageView information2_img2;//图片2
        StrokeTextView information2_img1_title;//图片1
        StrokeTextView information2_img2_title;//图片2
        LinearLayout information2_view;
        FrameLayout information2_img1_layout1;
        FrameLayout information2_img1_layout2;

        TextView information_date5;//发布时间
        TextView information_vist5;//浏览次数
        TextView information_replay5;//回复次数

        /**
         * Toggled by the type-six branch according to the next row's item type.
         */
        LinearLayout information_view5;// 占位线

        //这是底部的线
        LinearLayout information_line;

        TextView group_title;
        TextView group_more;
        ImageView group_name;
        ImageView group_more_arrow;

        FrameLayout lecture_img_group;
        TextView play_count;
        TextView comment_count;
        TextView collect_count;

        LinearLayout information_linear6;

        //水平为第一行的gridview
        MyGridView information_gridview6;
        //水平为第二行的gridview
        MyGridView information_gridview7;
        /**
         * Holds the widened one-row grid of type seven and is scrolled by the two arrow images.
         */
        HorizontalScrollView information_scrollView6;

        //左右侧滑
        ImageView information_toLeft;
        ImageView information_toRight;


        LinearLayout information_item8_university_tag;
        TextView information_item8_universityName;
        ImageView information_item8_IMG;
        TextView information_item8_universityIntroduce;
        LinearLayout information_linearLayout8;
        /**
         * Divider of the type-nine row, toggled according to the next row's item type.
         */
        View information_item8_view;

        TextView information_item9_universityName;
        ImageView information_item9_university_IMG;
        TextView information_item9_universityIntroduce;
        LinearLayout information_item9_university_tag;


        /**
         *  讲堂布局
         */
        ImageView lecture_img1;
        TextView lecyure_title;
        TextView lecture_name;
        ImageView lecture_left;
        TextView group_more1;
        RelativeLayout lecture_relativLayout;
        LinearLayout lecture_layout;

        RatingBar lectureRoom_ratingbar;


        /**
         *   专家
         */
        CircleImageView expertAdvice_img;
        TextView expertAdvice_name;
        TextView expertAdvice_address;

        ImageView mexpert_address_bg;
        RatingBar expertAdvice_ratingbar;
        TextView expertAdvice_online_consultation;
        TextView mpingjia_count;
        LinearLayout expertAdvice_linear;
        private ImageView mis_select;
        private TextView mis_select_tv;
        TextView mis_YuYue;
        /**
         * Spacer of the expert row, shown only on the final row.
         */
        View mexpertadvice_view;


        /**
         *    更多
         */
        TextView mfunction_tv;
        ImageView mfunction_img;
        MyGridView mfunction_gridview;




    }

    /**
     * Opens ChatActivity for the given peer id. The default message is the expert introduction, or
     * a string resource when that is null or empty, so the chat screen always receives some
     * default text. expertId and expertname are not put into the intent.
     */
    private void goConsult(String UserId , String expertIntroduction , String expertId , String expertname) {
        Intent to = new Intent(context, ChatActivity.class);
        to.putExtra("userId", UserId);
        if(TextUtils.isEmpty(expertIntroduction)){
            to.putExtra(AppConfig.DEFAULT_MESSAGE, context.getResources().getString(R.string.expert_defaultmessage));
        }else{

            to.putExtra(AppConfig.DEFAULT_MESSAGE, expertIntroduction);
        }
        context.startActivity(to);
    }

    /**
     * Set on each appointment or chat button tap before its login check.
     */
    UserCtr userCtr;
/**
 * 向服务器请求会话用户信息，完成后进入咨询
 *
 */


    private boolean selectUser(final String flags , final String expertIntroduction , final String expertId , final String expertname){
        // Posts to the server address from AppUtils.getURL; the request body is built by getParams
        // below.
        String strUrl= AppUtils.getURL(context);
        StringRequest stringRequest=new StringRequest(Request.Method.POST,strUrl,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // On a parsed success, each returned user is cached through addConversationUser,
                // so the next chat tap for the same flag can skip this request; any other result
                // goes to handleJsonCode.
                LogUtils.logError(response);
                DemoHelper demor = DemoHelper.getInstance();
                // A parse failure, or a null data list, throws inside the try; the exception is
                // printed and execution continues to goConsult.
                try {
                    Gson gson1 = new Gson();
                    ConversationJson conversationJson = gson1.fromJson(response , ConversationJson.class);
                    if(conversationJson.isSuccess()){
                        for (int i = 0 ; i < conversationJson.getData().size() ;i++){
                            demor.addConversationUser(conversationJson.getData().get(i));
                        }
                    }else{
                        demor.handleJsonCode(conversationJson);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }



                // Placed after the try block, so the chat opens after any server response, even
                // one that failed to parse or reported an error.
                goConsult(flags , expertIntroduction  , expertId , expertname);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error only a toast appears and the chat is not opened.
                ToastMessage.getInstance().showToast(context, "连接失败，请检查网络...");
            }
        }) {
            //Volley支持覆写Request类来自定义所有可能的参数，我们覆写getParams()方法来设置POST参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the request body; the shared default parameters
                // come first, and then the action and the peer flags are added to them.
                Map<String,String> map= AppUtils.getDefaultParams(activity);//获得其他参数
                map.put("action", "getAccountList");
                map.put("flags", flags);  //多个以逗号分隔
                return map;
            }
        };
        // The tag is set before cancelAll runs, and cancelAll happens before add, so any earlier
        // pending request with the same tag is cancelled and delivers no callbacks. A rapid second
        // tap therefore leaves only the newest request to open the chat.
        stringRequest.setTag("getAccountList");
        MyApplication.getHttpQueues().cancelAll("getAccountList");
        MyApplication.getHttpQueues().add(stringRequest);//把请求对象加到RequestQueue里面去
        // The result is false; no caller here reads it, and the chat opens later from the response
        // callback.
        return false;

    }


}
