/*
 * Binds expert entries to list rows showing a photo, name, rank text, a set of subject tags and a
 * star rating. Tapping a row opens ExpertAdviceDetailedActivity with that entry. Rows are recycled
 * through a tag holder, so the image, divider and rating are reset on each bind. The list passed
 * in is held by reference.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.informationService.expertAdvice.ExpertAdviceDetailedActivity;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.ralteto.flygaokao.view.TagTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ExpertAdviceAdapter extends BaseAdapter {
	private Context context;
	private List<InformationEntity> entities=new ArrayList<InformationEntity>();
	
	public ExpertAdviceAdapter(Context context,
			List<InformationEntity> entites) {
		this.context=context;
		this.entities=entites;
		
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
		final InformationEntity entity=entities.get(position);
		ListViewGroupItem listViewGroupItem;
		// Builds the row only when none is recycled, keeping its child views in the holder so
		// later binds skip the lookups.
		if(convertView ==null){
			listViewGroupItem =new ListViewGroupItem();
			ActionActivity action=new ActionActivity(context,R.layout.expertadvice_item,null);
			listViewGroupItem.expertAdvice_item_linear=(LinearLayout)action.findViewById(R.id.expertAdvice_item_linear);
			listViewGroupItem.expertAdvice_item_IMG=(ImageView)action.findViewById(R.id.expertAdvice_item_IMG);
			listViewGroupItem.expertAdvice_item_name=(TextView)action.findViewById(R.id.expertAdvice_item_name);
			listViewGroupItem.expertAdvice_lvl=(TextView)action.findViewById(R.id.expertAdvice_lvl);
			listViewGroupItem.expertAdvice_item_zc=(TextView)action.findViewById(R.id.expertAdvice_item_zc);
			listViewGroupItem.expertAdvice_item_km=(LinearLayout)action.findViewById(R.id.expertAdvice_item_km);
			listViewGroupItem.expertAdvice_ratingbar=(RatingBar)action.findViewById(R.id.expertAdvice_ratingbar);
			listViewGroupItem.expertAdvice_item_view=action.findViewById(R.id.expertAdvice_item_view);
			convertView=action.getView();
			convertView.setTag(listViewGroupItem);
		}else{
			listViewGroupItem =(ListViewGroupItem) convertView.getTag();
		}
		//设置图片
		String strImg=AppUtils.InitUrlNoParm(entity.getImage(), context);
		// An empty or null URL shows the placeholder drawable; the else branch also replaces a
		// recycled row's old image.
		if(!TextUtils.isEmpty(strImg)){
			ImageLoader.getInstance().displayImage(strImg, listViewGroupItem.expertAdvice_item_IMG,AppUtils.getImageLoaderOptions());
		}else{
			listViewGroupItem.expertAdvice_item_IMG.setImageResource(R.drawable.jz2);
		}
		//设置名字
		listViewGroupItem.expertAdvice_item_name.setText(entity.getTitle());
		//设置专长
		listViewGroupItem.expertAdvice_item_zc.setText(entity.getExpertRank());
		//设置科目
		new TagTextView(context,listViewGroupItem.expertAdvice_item_km,entity.getItemData());
		//设置星级
		try {
			// The star value arrives as a string and is parsed as a float, so "4.5" gives 4.5
			// stars. Text that is not a number, or null, throws and lands in the catch.
			listViewGroupItem.expertAdvice_ratingbar.setRating(Float.parseFloat(entity.getStar()));
		} catch (Exception e) {
			// Any parse failure is logged with the entry's code, and the rating falls back to 0 so
			// a recycled row does not keep the previous entry's stars.
			LogUtils.logDebug(entity.getCode()+"不能强转为float");
			listViewGroupItem.expertAdvice_ratingbar.setRating(0);
		}
		listViewGroupItem.expertAdvice_item_view.setVisibility(View.VISIBLE);
		// Hides the divider only under the last row: with 3 entries, position 2 gives 3 == 2 + 1.
		// It is made visible first because a recycled row may have had it hidden.
		if (entities.size() == position + 1) {
			listViewGroupItem.expertAdvice_item_view.setVisibility(View.GONE);
		}
		
		listViewGroupItem.expertAdvice_item_linear.setOnClickListener(new NoRepeatClickListener() {
			@Override
			public void noRepeatClick(View v) {
				Intent intent = new Intent(context,ExpertAdviceDetailedActivity.class);
				// Passes the entity captured in this bind under the key entity rather than looking
				// it up by position again; putExtra accepts it only as a Serializable or
				// Parcelable.
				intent.putExtra("entity", entity);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * Cached child views of one row, attached to the row as its tag.
	 */
	private final class ListViewGroupItem {
		LinearLayout expertAdvice_item_linear;
		ImageView expertAdvice_item_IMG;
		TextView expertAdvice_item_name;
		TextView expertAdvice_lvl;
		TextView expertAdvice_item_zc;
		LinearLayout expertAdvice_item_km;
		RatingBar expertAdvice_ratingbar;
		View expertAdvice_item_view;
	}

}
