/*
 * Lists study-abroad entries, each with an image, a title and a row of tags, and opens
 * StudyAbroadDetailedActivity when an entry is tapped. The activity receives the value built from
 * the entry's param, plus the title and type passed to this adapter's constructor. Row views are
 * reused through a holder kept in the tag. The divider view under each row is hidden on the last
 * row.
 */
package com.ralteto.flygaokao.score.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.score.studyAbroad.StudyAbroadDetailedActivity;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.TagTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 *类的描述：留学item的适配器，点击进入留学详细界面
 */
public class StudyAbroadAdapter extends BaseAdapter {
	private Context context;
	private List<InformationEntity> entities = new ArrayList<InformationEntity>();
	/**
	 * 1000 is only the field's starting value; the constructor always replaces it with the
	 * caller's type.
	 */
	private int type = 1000;
	private String strTitle;
    public StudyAbroadAdapter(Context context, List<InformationEntity> entites, String str, int type) {
        this.context = context;
        this.entities = entites;
        this.strTitle = str;
        this.type = type;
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
		return i;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup viewGroup) {
		final InformationEntity entity = entities.get(position);
		ListViewGroupItem listViewGroupItem = null;
		// A row is built from ActionActivity with the item layout only when no recycled view is
		// passed in; otherwise the holder is taken back from the tag.
		if (contentView == null) {
			listViewGroupItem = new ListViewGroupItem();
			ActionActivity actionActivity = new ActionActivity(context,
					R.layout.studyabroad_item, null);
			listViewGroupItem.studyabroad_item_layout = (LinearLayout) actionActivity.findViewById(R.id.studyabroad_item_layout);
			listViewGroupItem.studyabroad_item_IMG = (ImageView) actionActivity
					.findViewById(R.id.studyabroad_item_IMG);
			listViewGroupItem.studyabroad_item_Name = (TextView) actionActivity
					.findViewById(R.id.studyabroad_item_Name);
			listViewGroupItem.studyabroad_item_tag = (LinearLayout) actionActivity
					.findViewById(R.id.studyabroad_item_tag);
			listViewGroupItem.studyabroad_item_view = actionActivity
					.findViewById(R.id.studyabroad_item_view);
            contentView = actionActivity.getView();
			contentView.setTag(listViewGroupItem);
		} else {
			listViewGroupItem = (ListViewGroupItem) contentView.getTag();
		}
        // The image address is built through AppUtils before the empty check, so the jz2
        // placeholder is used only when the built string itself is empty.
        final String url = AppUtils.InitUrlNoParm(entity.getImage(), context);
		if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, listViewGroupItem.studyabroad_item_IMG, AppUtils.getImageLoaderOptions());
		} else {
			listViewGroupItem.studyabroad_item_IMG
					.setImageResource(R.drawable.jz2);
		}
		listViewGroupItem.studyabroad_item_Name.setText(entity.getTitle());
		// The instance is not kept; the tag row is produced only by constructing it with the row's
		// tag layout and the entry's item data.
		@SuppressWarnings("unused")
		TagTextView tagTextView = new TagTextView(context,
				listViewGroupItem.studyabroad_item_tag, entity.getItemData());
		listViewGroupItem.studyabroad_item_layout
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener captures this row's entry, so the detail screen receives
						// the param value of the tapped entry together with the adapter's title
						// and type.
						Intent intent = new Intent(context,
								StudyAbroadDetailedActivity.class);
						intent.putExtra("string",AppUtils.getParmaValue(entity.getParam()));
						intent.putExtra("title", strTitle);
						intent.putExtra("type", type);
						context.startActivity(intent);
					}
				});
		// Made visible first because a recycled row may have been the last row earlier, when its
		// divider was hidden.
		listViewGroupItem.studyabroad_item_view.setVisibility(View.VISIBLE);
		if (entities.size() == position + 1) {
			listViewGroupItem.studyabroad_item_view.setVisibility(View.GONE);
		}
		return contentView;
	}

	/**
	 * 自定义ListView的item
	 */
	private final class ListViewGroupItem {
		public LinearLayout studyabroad_item_tag,studyabroad_item_layout;
		public ImageView studyabroad_item_IMG;
		public TextView studyabroad_item_Name;
		public View studyabroad_item_view;
	}

}
