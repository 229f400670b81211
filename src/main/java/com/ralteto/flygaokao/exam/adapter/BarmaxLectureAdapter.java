/*
 * Lists lecture videos grouped under headers, choosing one of two row layouts from each entry's
 * itemType. An entry with itemType "1" becomes a header row showing its short title in the colour
 * from AppUtils, with a "more" link that opens module "616" for the category plus that title.
 * Every other entry becomes a video card with a cover image, rating and counts, and tapping it
 * opens module "615" for its ad ID. Both layouts cache their views in a shared ListViewGroupItem
 * holder kept in the row tag.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.exam.entity.VideoEntity;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.ralteto.flygaokao.view.ToastMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BarmaxLectureAdapter extends BaseAdapter {

    private List<VideoEntity> videoEntities = new ArrayList<VideoEntity>();
    private BaseActivity activity;
    private Context context;
    private String category = "";

    private static final int TYPE_NULL = 0;
    private static final int TYPE_ONE_ITEM = 1;

    private PullToRefreshListView pullToRefreshListView;

    /**
     * The context must be a BaseActivity, because it is cast here and later used for gotoActivity
     * from video cards. Any other Context fails here with a ClassCastException.
     */
    public BarmaxLectureAdapter(Context context, List<VideoEntity> videoEntities, PullToRefreshListView pullToRefreshListView) {
        this.context = context;
        activity = (BaseActivity) context;
        this.videoEntities = videoEntities;
        this.pullToRefreshListView = pullToRefreshListView;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public int getCount() {
        return videoEntities.size();
    }

    @Override
    public Object getItem(int i) {
        return videoEntities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The two types match the two values getItemViewType returns, 0 and 1, which lets the list
     * recycle header rows and video rows separately.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Video rows (type 0) report as disabled, so the list does not treat them as clickable items;
     * their taps are handled by the listener set on the row itself in getView. Header rows stay
     * enabled.
     */
    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != TYPE_NULL;
    }

    /**
     * Only "1" gives a header. "0", null or any other value gives a video row; for example, "2"
     * maps to TYPE_NULL.
     */
    @Override
    public int getItemViewType(int position) {
        return "0".equals(videoEntities.get(position).getItemType()) ? TYPE_NULL
                : "1".equals(videoEntities.get(position).getItemType()) ? TYPE_ONE_ITEM : TYPE_NULL;
    }

    @Override
    public View getView(int position, View contentview, ViewGroup viewGroup) {

        final VideoEntity entity = videoEntities.get(position);
        ListViewGroupItem listViewGroupItem;
        int type = getItemViewType(position);

        // A recycled contentview always comes from rows of the same type, so its tag holds the
        // holder filled for that layout.
        switch (type) {
            case TYPE_ONE_ITEM:
                if (null == contentview) {
                    listViewGroupItem = new ListViewGroupItem();
                    ActionActivity actionActivity = new ActionActivity(context, R.layout.lecture_item_group1, null);
                    listViewGroupItem.lecture_relativLayout = (RelativeLayout) actionActivity.findViewById(R.id.lecture_layout);
                    listViewGroupItem.lecture_left = (ImageView) actionActivity.findViewById(R.id.group_left);
                    listViewGroupItem.lecture_name = (TextView) actionActivity.findViewById(R.id.group_name1);
                    listViewGroupItem.group_more1 = (TextView) actionActivity.findViewById(R.id.group_more1);
                    contentview = actionActivity.getView();
                    contentview.setTag(listViewGroupItem);
                } else {
                    listViewGroupItem = (ListViewGroupItem) contentview.getTag();
                }
                // The colour from AppUtils.getViewColor is reapplied on each bind to both the side
                // bar and the "more" link.
                int color = AppUtils.getViewColor(context);
                listViewGroupItem.lecture_left.setBackgroundColor(color);
                listViewGroupItem.group_more1.setTextColor(color);
                // A new listener replaces the old one on each bind, so a recycled header opens the
                // entry it now shows. The category is read when the link is tapped, so with the
                // default category "" and the short title "Math", the param is "-Math".
                listViewGroupItem.group_more1.setOnClickListener(new NoRepeatClickListener() {
                    @Override
                    public void noRepeatClick(View v) {
                        BaseGoActivity.getInstance().gotoActivity("616", "百大讲堂", category+"-"+entity.getShortTitle(), "", context);
                    }
                });
                listViewGroupItem.lecture_name.setText(entity.getShortTitle());
                break;
            case TYPE_NULL:
                if (null == contentview) {
                    ActionActivity actionActivity = new ActionActivity(context, R.layout.lecture_room_list_item1, null);
                    listViewGroupItem = new ListViewGroupItem();
                    listViewGroupItem.lecture_img_group =(FrameLayout)actionActivity.findViewById(R.id.lecture_img_group);
                    listViewGroupItem.lecture_img1 = (ImageView) actionActivity.findViewById(R.id.lecture_img1);
                    listViewGroupItem.lecyure_title = (TextView) actionActivity.findViewById(R.id.lecture_title);
                    listViewGroupItem.short_title = (TextView) actionActivity.findViewById(R.id.shortTitle);
                    listViewGroupItem.lectureRoom_ratingbar = (RatingBar) actionActivity.findViewById(R.id.lectureRoom_ratingbar);
                    listViewGroupItem.play_count = (TextView) actionActivity.findViewById(R.id.play_count);
                    listViewGroupItem.comment_count = (TextView) actionActivity.findViewById(R.id.comment_count);
                    listViewGroupItem.collect_count = (TextView) actionActivity.findViewById(R.id.collect_count);
                    contentview = actionActivity.getView();
                    contentview.setTag(listViewGroupItem);
                } else {
                    listViewGroupItem = (ListViewGroupItem) contentview.getTag();
                }

                listViewGroupItem.lecyure_title.setText(entity.getVideoTitle());
                listViewGroupItem.short_title.setText(entity.getShortTitle());

                String imgUrl = AppUtils.InitUrlNoParm(entity.getAdImage(), context);

                ImageLoader.getInstance().displayImage(imgUrl, listViewGroupItem.lecture_img1, AppUtils.getImageLoaderOptions());
                // The level string is parsed as a whole number: null becomes 0 and "3" gives three
                // stars, while a non-numeric value throws NumberFormatException.
                listViewGroupItem.lectureRoom_ratingbar.setRating(Integer.parseInt(entity.getVideoLevel() != null ? entity.getVideoLevel() : "0"));
                listViewGroupItem.play_count.setText(entity.getVisitCount());
                listViewGroupItem.collect_count.setText(entity.getFavouriteCount());
                // The comment count is hidden on every card, so only the play and favourite counts
                // are visible.
                listViewGroupItem.comment_count.setVisibility(View.GONE);

                contentview.setOnClickListener(new NoRepeatClickListener() {
                    @Override
                    public void noRepeatClick(View v) {
                        // A null or empty ad ID shows a toast saying no resource is available
                        // instead of opening module "615".
                        if(null != entity.getAdID() && !entity.getAdID().equals("")){
                            activity.gotoActivity("615", "百大讲堂", entity.getAdID(), "");
                        }else{
                            ToastMessage.getInstance().showToast(context, "暂时没有资源");
                        }

                    }
                });
                break;

        }
        return contentview;
    }

    /**
     * One holder type serves both layouts. A header fills only lecture_relativLayout,
     * lecture_left, lecture_name and group_more1, and a video card fills only the image, title,
     * short title, rating and count fields. The remaining fields are never assigned in this class.
     */
    private final class ListViewGroupItem {
        FrameLayout lecture_img_group;
        ImageView lecture_img1;
        LinearLayout lecture_layout;
        RelativeLayout lecture_relativLayout;
        LinearLayout information_item9_university_tag;
        ImageView information_item9_university_IMG;
        TextView information_item9_universityName;
        TextView information_item9_universityIntroduce;
        TextView lecture_name;
        ImageView group_name;
        TextView group_more1;
        ImageView lecture_left;
        TextView group_more;
        TextView lecyure_title;
        TextView short_title;
        RatingBar lectureRoom_ratingbar;
        TextView play_count;
        TextView comment_count;
        TextView collect_count;
    }
}
