/*
 * Feeds a list with topic rows built from InformationEntity objects, using one of two row layouts.
 * Items whose item type is "0" get a fixed placeholder layout with no data bound. Every other item
 * gets a topic card showing the author's avatar and name, the title, the content, follow and reply
 * counts, up to three badges, and an optional preview image. Tapping the avatar opens
 * MemberDetailActivity with the author's account ID. Tapping the card opens CardInfoActivity with
 * the item ID. A ViewHolder stored in each card's tag lets recycled rows skip the findViewById
 * lookups.
 */
package com.ralteto.flygaokao.goToCollege.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.goToCollege.CardInfoActivity;
import com.ralteto.flygaokao.goToCollege.MemberDetailActivity;
import com.ralteto.flygaokao.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AllTopicsAdapter extends BaseAdapter {
	/**
	 * Stored as passed in, so changes the caller makes to this list show up after the list view is
	 * redrawn.
	 */
	List<InformationEntity> entities;
	LayoutInflater inflater;
	Context context;

	public AllTopicsAdapter(Context context, List<InformationEntity> entities) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.entities = entities;
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public InformationEntity getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0, so the id cannot be used to tell rows apart.
		return 0;
	}
	@Override
	public int getItemViewType(int position) {
		InformationEntity entity = getItem(position);
		// getItemType() must not return null, because equals is called on it. Any value other than
		// "0", such as "1" or an empty string, maps to view type 1.
		if (entity.getItemType().equals("0")) {
			return 0;
		}
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns (0 and 1). The ListView
		// keeps a separate recycle pool per type, so a convertView handed back for a type was
		// inflated from that type's layout.
		return 2;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final InformationEntity entity = entities.get(position);
		// Stays null for type 0 rows; that branch never reads it.
		ViewHolder holder = null;
		switch (getItemViewType(position)) {
		case 0:
			if (convertView == null) {
				// Placeholder rows bind no data and set no listeners; a recycled one is returned
				// unchanged.
				convertView = inflater.inflate(R.layout.item_topic_none_data, null);
			}
			break;
		case 1:
			if (convertView==null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.layout_alltopics_item, null);
				holder.head_icon=(CircleImageView) convertView.findViewById(R.id.apptop_name_headIcon);
				holder.mapptop_name = (TextView) convertView.findViewById(R.id.apptop_name);
				holder.mapptop_title = (TextView) convertView.findViewById(R.id.apptop_title);
				holder.mapptop_content = (TextView) convertView.findViewById(R.id.apptop_content);
				holder.mapptop_follow = (TextView) convertView.findViewById(R.id.apptop_follow);
				holder.mapptop_reply = (TextView) convertView.findViewById(R.id.apptop_reply);
				holder.mapptop_image = (ImageView) convertView.findViewById(R.id.apptop_image);
				holder.mapptop_imgecount = (TextView) convertView.findViewById(R.id.apptop_imgecount);
				holder.mappto_layoutimg = (LinearLayout) convertView.findViewById(R.id.appto_layoutimg);
				holder.mmUer_Levelall = (ImageView) convertView.findViewById(R.id.mUer_Levelall);//会员头标
				holder.mauthentication = (ImageView) convertView.findViewById(R.id.authentication);//达人头标
				holder.mcooperation = (ImageView) convertView.findViewById(R.id.cooperation);//合作头标
				convertView.setTag(holder);
			}
			else{
				holder = (ViewHolder) convertView.getTag();
			}

			// A null or empty portrait shows the yh drawable. Setting it explicitly also replaces
			// whatever avatar a recycled card still shows.
			if (!TextUtils.isEmpty(entity.getPortrait())) {
				ImageLoader.getInstance().displayImage(
						AppUtils.InitUrlNoParm(entity.getPortrait(), context),
						holder.head_icon, AppUtils.getImageLoaderOptions());
			} else {
				holder.head_icon.setImageResource(R.drawable.yh);
			}
			holder.mapptop_name.setText(entity.getNickName());
			holder.mapptop_title.setText(entity.getTitle());
			holder.mapptop_content.setText(entity.getContent());
			// The counts arrive as strings; null or empty is shown as "0" rather than leaving the
			// previous row's value.
			if (!TextUtils.isEmpty(entity.getFavoriteCount())) {
				holder.mapptop_follow.setText(entity.getFavoriteCount());
			}else {
				holder.mapptop_follow.setText("0");
			}
			if (!TextUtils.isEmpty(entity.getReplyCount())) {
				holder.mapptop_reply.setText(entity.getReplyCount());
			}else {
				holder.mapptop_reply.setText("0");
			}

			// Each badge branch sets visibility in both cases so that recycled cards drop the
			// previous row's badges. The member badge uses GONE, which collapses its space, and
			// also recolours the name. The other two badges use INVISIBLE, which keeps their
			// space.
			if("1".equals(entity.getIsMember())){//判断会员头
				holder.mmUer_Levelall.setVisibility(View.VISIBLE);
				holder.mmUer_Levelall.setImageResource(R.drawable.vip);
				holder.mapptop_name.setTextColor(context.getResources().getColor(R.color.vip_tv));
			}else {
				holder.mmUer_Levelall.setVisibility(View.GONE);
				holder.mapptop_name.setTextColor(context.getResources().getColor(R.color.menu));
			}


			if("1".equals(entity.getIsAuthentication())){//判断是否是达人
				holder.mauthentication.setVisibility(View.VISIBLE);
				holder.mauthentication.setImageResource(R.drawable.authentication);
			}else{
				holder.mauthentication.setVisibility(View.INVISIBLE);
			}

			if("1".equals(entity.getAuthenticationRole())){//判断是否是合作
				holder.mcooperation.setVisibility(View.VISIBLE);
				holder.mcooperation.setImageResource(R.drawable.cooperation);
			}else{
				holder.mcooperation.setVisibility(View.INVISIBLE);
			}
			// With an image, the image block is shown and the content is capped at 2 lines. For
			// example, an image count of "3" gives the caption "共3张图片". Without an image, the
			// block is hidden and the content gets 3 lines.
			if (!TextUtils.isEmpty(entity.getImage())) {
				holder.mappto_layoutimg.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						AppUtils.InitUrlNoParm(entity.getImage(), context),
						holder.mapptop_image, AppUtils.getImageLoaderOptions());
				holder.mapptop_imgecount.setText("共" + entity.getImageCount() + "张图片");
				// Alpha runs from 0 to 255, so 150 makes the caption's background partly
				// transparent over the image.
				holder.mapptop_imgecount.getBackground().setAlpha(150);
				holder.mapptop_content.setMaxLines(2);
			}else {
				holder.mappto_layoutimg.setVisibility(View.GONE);
				holder.mapptop_content.setMaxLines(3);
				holder.mapptop_image.setImageResource(R.drawable.yh);
			}
			// Listeners are set again on every bind so that they capture this position's entity
			// rather than the one a recycled view was first built for.
			holder.head_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context, MemberDetailActivity.class);
					intent.putExtra("accountID", entity.getAccountID());
					context.startActivity(intent);

				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {//点击换页面

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, CardInfoActivity.class);

					// The item ID travels under the extra key "string", which CardInfoActivity
					// must read with the same key.
					intent.putExtra("string", entity.getItemID());
					context.startActivity(intent);
				}
			});

		break;
		}
		return convertView;
	}
	/**
	 * Holds the card's child views so findViewById runs only once, when a card is first inflated.
	 */
	class ViewHolder{
		CircleImageView head_icon;
		TextView mapptop_name;
		TextView mapptop_title;
		TextView mapptop_content;
		TextView mapptop_follow;
		TextView mapptop_reply;
		ImageView mapptop_image;
		TextView mapptop_imgecount;
		ImageView mmUer_Levelall;
		ImageView mauthentication;
		ImageView mcooperation;
		LinearLayout mappto_layoutimg;
	}

}
