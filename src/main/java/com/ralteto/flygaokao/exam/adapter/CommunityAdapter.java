/*
 * Binds a list of community entries to list rows in one of two layouts, picked by the type given
 * at construction. Type 1 shows image, title and description and opens CommunitySecondActivity
 * with the whole entity. Type 2 also shows reply and read counts and opens CardInfoActivity with
 * only the item ID. Both branches reuse recycled rows through a tag holder, load the image through
 * the shared ImageLoader with a placeholder fallback, and hide the bottom divider on the last row.
 * The list passed in is held by reference, so the caller's later changes show once the adapter is
 * notified.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.CommunityInfoEntity;
import com.ralteto.flygaokao.exam.informationService.community.CommunitySecondActivity;
import com.ralteto.flygaokao.goToCollege.CardInfoActivity;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.ralteto.flygaokao.view.XCRoundRectImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommunityAdapter extends BaseAdapter {
	private Context context;
	private List<CommunityInfoEntity> entities = new ArrayList<CommunityInfoEntity>();
	/**
	 * Selects the row layout and click target in getView, checked for 1 or 2; there is no setter,
	 * so it stays fixed for the adapter's lifetime.
	 */
	private int type;

	public CommunityAdapter(Context context,
			List<CommunityInfoEntity> entites, int type) {
		this.context = context;
		this.entities = entites;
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
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ListViewGroupItem listViewGroupItem = null;
		
		// Type 1 rows fill the community_item1_* holder fields, while type 2 fills the
		// community_item_* set, so within one adapter a holder carries only one group.
		if (type == 1) {
			final CommunityInfoEntity entity = entities.get(position);
			// A null convertView means there is no recycled row, so the layout is built once and
			// its child views are cached in a holder set as the tag; later binds then skip the
			// findViewById lookups.
			if (convertView == null) {
				listViewGroupItem = new ListViewGroupItem();
				ActionActivity action = new ActionActivity(context,R.layout.community_item1, null);
				listViewGroupItem.community_item1_linear = (LinearLayout) action.findViewById(R.id.community_item1_linear);
				listViewGroupItem.community_item1_IMG = (XCRoundRectImageView) action.findViewById(R.id.community_item1_IMG);
				listViewGroupItem.community_item1_title = (TextView) action.findViewById(R.id.community_item1_title);
				listViewGroupItem.community_item1_count = (TextView) action.findViewById(R.id.community_item1_count);
				listViewGroupItem.community_item1_view = action.findViewById(R.id.community_item1_view);
				convertView = action.getView();
				convertView.setTag(listViewGroupItem);
			} else {
				listViewGroupItem = (ListViewGroupItem) convertView.getTag();
			}
			// An empty or null URL from AppUtils gets the placeholder drawable. The else branch is
			// needed because a recycled row would otherwise keep the previous entry's image.
			String strImg = AppUtils.InitUrlNoParm(entity.getImage(), context);
			if (!TextUtils.isEmpty(strImg)) {
				ImageLoader.getInstance().displayImage(strImg,listViewGroupItem.community_item1_IMG,AppUtils.getImageLoaderOptions());
			} else {
				listViewGroupItem.community_item1_IMG.setImageResource(R.drawable.jz2);
			}
			listViewGroupItem.community_item1_title.setText(entity.getTitle());
			listViewGroupItem.community_item1_count.setText(entity.getDescription());
			// The divider is made visible first because a recycled row may come from the last
			// position, where it was hidden. With 5 entries, position 4 gives 5 == 4 + 1, so only
			// that row hides it.
			listViewGroupItem.community_item1_view.setVisibility(View.VISIBLE);
			if (entities.size() == position + 1) {
				listViewGroupItem.community_item1_view.setVisibility(View.GONE);
			}
			
			// A new listener is set on every bind so the click refers to this row's position;
			// NoRepeatClickListener routes the click into noRepeatClick.
			listViewGroupItem.community_item1_linear.setOnClickListener(new NoRepeatClickListener() {
				@Override
				public void noRepeatClick(View v) {
					Intent intent = new Intent(context, CommunitySecondActivity.class);
					// Reads the entity from the list at click time and puts it under the key
					// entity, so CommunitySecondActivity receives whatever sits at this position
					// when tapped.
					intent.putExtra("entity", entities.get(position));
					context.startActivity(intent);
				}
			});


			
		}else if(type== 2){
			final CommunityInfoEntity entity = entities.get(position);
			if (convertView == null) {
				listViewGroupItem = new ListViewGroupItem();
				ActionActivity action = new ActionActivity(context,R.layout.community_item, null);
				listViewGroupItem.community_item_linear = (LinearLayout) action.findViewById(R.id.community_item_linear);
				listViewGroupItem.community_item_IMG = (XCRoundRectImageView) action.findViewById(R.id.community_item_IMG);
				listViewGroupItem.community_item_title = (TextView) action.findViewById(R.id.community_item_title);
				listViewGroupItem.community_item_count = (TextView) action.findViewById(R.id.community_item_count);
				listViewGroupItem.community_item_replys = (TextView) action.findViewById(R.id.community_item_replys);
				listViewGroupItem.community_item_readCount = (TextView) action.findViewById(R.id.community_item_readCount);
				listViewGroupItem.community_item_view = action.findViewById(R.id.community_item_view);
				convertView = action.getView();
				convertView.setTag(listViewGroupItem);
			} else {
				listViewGroupItem = (ListViewGroupItem) convertView.getTag();
			}
			String strImg = AppUtils.InitUrlNoParm(entity.getImage(), context);
			if (!TextUtils.isEmpty(strImg)) {
				ImageLoader.getInstance().displayImage(strImg, listViewGroupItem.community_item_IMG,AppUtils.getImageLoaderOptions());
			} else {
				listViewGroupItem.community_item_IMG.setImageResource(R.drawable.jz2);
			}
			listViewGroupItem.community_item_title.setText(entity.getTitle());
			listViewGroupItem.community_item_count.setText(entity.getDescription());
			// Reply and read values are turned into strings by concatenating them with an empty
			// string before display.
			listViewGroupItem.community_item_replys.setText(entity.getReply()+"");
			listViewGroupItem.community_item_readCount.setText(entity.getRead()+"");
			listViewGroupItem.community_item_view.setVisibility(View.VISIBLE);
			if (entities.size() == position + 1) {
				listViewGroupItem.community_item_view.setVisibility(View.GONE);
			}
			
			listViewGroupItem.community_item_linear.setOnClickListener(new NoRepeatClickListener() {
				@Override
				public void noRepeatClick(View v) {
					// Type 2 passes only the item ID under the key string, taken from the entity
					// captured when this row was bound.
					Intent intent = new Intent(context, CardInfoActivity.class);
					intent.putExtra("string", entity.getItemID());
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * Caches the child views of one row for either layout; getView assigns only the group that
	 * matches the adapter's type.
	 */
	private final class ListViewGroupItem {
		LinearLayout community_item1_linear;
		XCRoundRectImageView community_item1_IMG;
		TextView community_item1_title;
		TextView community_item1_count;
		TextView community_item1_replys;
		TextView community_item1_readCount;
		View community_item1_view;
		
		
		
		LinearLayout community_item_linear;
		XCRoundRectImageView community_item_IMG;
		TextView community_item_title;
		TextView community_item_count;
		TextView community_item_replys;
		TextView community_item_readCount;
		View community_item_view;
	}

}
