/*
 * Binds professional-major entries to list rows, each with a main panel and a hidden action panel
 * that swap with push-up animations. Tapping the more icon hides the main panel and shows the
 * action panel, and the cancel button reverses the swap. Tapping the main panel opens
 * ChooseProfessionalDetailedActivity with the entry passed as a Serializable. Because rows are
 * recycled, every bind first clears animations and restores the main panel.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.ChooseProfessional.ChooseProfessionalDetailedActivity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.TagTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专业列表适配器
 *
 */
public class ChooseProfessionalAdapter extends BaseAdapter {
	
	/**
	 * This is the caller's own list, read directly, so the caller's edits appear after
	 * notifyDataSetChanged.
	 */
	private List<InformationEntity> entities=new ArrayList<InformationEntity>();
	private Context context;
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Reloaded on every swap click and shared by all rows, so only the most recently loaded pair
	 * is kept.
	 */
	private Animation animationIn,animationOut;
	
	public ChooseProfessionalAdapter(Context context,List<InformationEntity> entites,PullToRefreshListView pullToRefreshListView){
		this.context=context;
		this.entities=entites;
		this.pullToRefreshListView=pullToRefreshListView;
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
	public long getItemId(int position) {
		return  position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final InformationEntity entity = entities.get(position);
		
		final ListViewGroupItem listViewItem;
		if (convertView==null) {
			listViewItem=new ListViewGroupItem();
			// Widgets are looked up through an ActionActivity built with the row layout, and its
			// getView result becomes the row view that carries the holder.
			ActionActivity actionActivity = new ActionActivity(context, R.layout.chooseprofessional_layout_item, null);
			listViewItem.professional_item_layout=(LinearLayout) actionActivity.findViewById(R.id.professional_item_layout);
			listViewItem.professionalName=(TextView) actionActivity.findViewById(R.id.professionalName);
			listViewItem.professionalIntroduce=(TextView) actionActivity.findViewById(R.id.professionalIntroduce);
			listViewItem.professional_item_more=(ImageView) actionActivity.findViewById(R.id.professional_item_more);
			listViewItem.professional_item_tag=(LinearLayout)actionActivity.findViewById(R.id.professional_item_tag);
			listViewItem.professional_more_layout=(LinearLayout)actionActivity.findViewById(R.id.professional_more_layout);
			listViewItem.professional_collection=(Button)actionActivity.findViewById(R.id.professional_collection);
			listViewItem.professional_contrast=(Button)actionActivity.findViewById(R.id.professional_contrast);
			listViewItem.more_layout_cancel=(Button)actionActivity.findViewById(R.id.more_layout_cancel);
			listViewItem.professional_item_view=actionActivity.findViewById(R.id.professional_item_view);
			convertView =actionActivity.getView();
			convertView.setTag(listViewItem);
		}else {
			listViewItem=(ListViewGroupItem) convertView.getTag();
		}
		// A recycled row may still be animating or showing the action panel from an earlier entry,
		// so animations are cleared and the main panel is restored before binding.
		listViewItem.professional_item_layout.clearAnimation();
		listViewItem.professional_more_layout.clearAnimation();
		listViewItem.professional_item_layout.setVisibility(View.VISIBLE);
		listViewItem.professional_more_layout.setVisibility(View.GONE);
		// The name line is the code, four spaces, then the title.
		listViewItem.professionalName.setText(entity.getCode()+"    "+entity.getTitle());
		listViewItem.professionalIntroduce.setText(entity.getDescription());
		new TagTextView(context,listViewItem.professional_item_tag,entity.getItemData());
			
		// The listeners capture this holder, so each click swaps the panels of the row view the
		// listener was set on.
		final ListViewGroupItem item =listViewItem;
		listViewItem.professional_item_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The main panel is hidden and given the push-up-out animation, while the action
				// panel is shown with push-up-in.
				animationIn = AnimationUtils.loadAnimation(context,R.anim.push_up_in);
				animationOut = AnimationUtils.loadAnimation(context,R.anim.push_up_out);
				item.professional_item_layout.setVisibility(View.GONE);
				item.professional_item_layout.startAnimation(animationOut);
				item.professional_more_layout.setVisibility(View.VISIBLE);
				item.professional_more_layout.startAnimation(animationIn);
			}
		});
		listViewItem.professional_collection.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		
			}
		});
		listViewItem.professional_contrast.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		listViewItem.more_layout_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 	// Reverse of the more-icon swap: the action panel goes out and the main panel
				 	// comes back in.
				 	animationIn = AnimationUtils.loadAnimation(context,R.anim.push_up_in);
					animationOut = AnimationUtils.loadAnimation(context,R.anim.push_up_out);
					item.professional_more_layout.setVisibility(View.GONE);
					item.professional_more_layout.startAnimation(animationOut);
					item.professional_item_layout.setVisibility(View.VISIBLE);
					item.professional_item_layout.startAnimation(animationIn);
			}
		});
		
		// The divider shows under every row but the last; with 5 entries, position 4 meets 5 == 4
		// + 1 and hides it. It is made visible first because a recycled view may have been the
		// last row.
		listViewItem.professional_item_view.setVisibility(View.VISIBLE);
		if (entities.size()==position+1) {
			listViewItem.professional_item_view.setVisibility(View.GONE);
		}
		
		//	点击item 跳转到对应的专业详情
		listViewItem.professional_item_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The entry travels inside a Bundle as a Serializable extra under the key
				// "entity".
				Intent intent = new Intent(context,ChooseProfessionalDetailedActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("entity", entity);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Holder for a row's two panels, texts, buttons and bottom divider, stored in the row's tag.
	 */
	private final class ListViewGroupItem {
		LinearLayout professional_item_layout;
		TextView professionalName,professionalIntroduce;
		ImageView professional_item_more;
		LinearLayout professional_item_tag;
		LinearLayout professional_more_layout;
		Button  professional_collection,professional_contrast,more_layout_cancel;//收藏，对比
		View professional_item_view; //底部的分割
	}

}
