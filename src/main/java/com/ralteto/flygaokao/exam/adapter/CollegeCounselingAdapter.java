/*
 * Binds a list of InformationEntity items to rows that show an image, a title and a trailing view,
 * and opens UniversityConsultingActivity for the tapped item. getView builds each row once through
 * ActionActivity from the collegecounseling_item layout and caches its child views in a
 * ListViewGroupItem stored as the row's tag. Every bind, new or recycled, then reloads the image,
 * the title, the trailing view's visibility and the click handler from the entity at that
 * position.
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
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.informationService.CollegeCounseling.UniversityConsultingActivity;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CollegeCounselingAdapter extends BaseAdapter {

	private Context context;
	private List<InformationEntity> entities = new ArrayList<InformationEntity>();
	private PullToRefreshListView pullToRefreshListView;

	private LayoutInflater inflater;

	/**
	 * 高校资讯数据适配器
	 * 
	 * @param context
	 * @param entites
	 */
	public CollegeCounselingAdapter(Context context,List<InformationEntity> entites,PullToRefreshListView pullToRefreshListView) {
		this.context = context;
		// The caller's list reference replaces the empty default, so the count and rows follow
		// that list whenever the view redraws.
		this.entities = entites;
		this.pullToRefreshListView=pullToRefreshListView;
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
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ListViewGroupItem listViewGroupItem;
		final InformationEntity entity=entities.get(position);
	    if (convertView == null) { //没有这个view,就创建一个,并设置那几个View的值            
	    	listViewGroupItem = new ListViewGroupItem(); 
			// Runs only when no row can be recycled: ActionActivity is built from the row layout,
			// and its findViewById and getView supply the child views and the row root.
			ActionActivity actionActivity=new ActionActivity( context, R.layout.collegecounseling_item, null);
			listViewGroupItem.collegeCounseling_item_layout=(LinearLayout) actionActivity.findViewById(R.id.collegeCounseling_item_layout);
			listViewGroupItem.collegeCounseling_item_IMG=(ImageView)actionActivity.findViewById(R.id.collegeCounseling_item_IMG);
			listViewGroupItem. collegeCounseling_item_content=(TextView)actionActivity.findViewById(R.id.collegeCounseling_item_content);
			listViewGroupItem. collegeCounseling_item_view= actionActivity.findViewById(R.id.collegeCounseling_item_view);

	    	convertView = actionActivity.getView();
	    	// The holder travels with the recycled view, so later binds skip the lookups.
	    	convertView.setTag(listViewGroupItem);         
	    } else {         
	    	listViewGroupItem = (ListViewGroupItem)convertView.getTag();         
	    } 
		String imgPathurl = entity.getImage();
		// The image path goes through AppUtils.InitUrlNoParm first. An empty result falls back to
		// the jz2 drawable, which also replaces any image a recycled row still shows.
		imgPathurl = AppUtils.InitUrlNoParm(imgPathurl, context);
		if(!TextUtils.isEmpty(imgPathurl)){
			ImageLoader.getInstance().displayImage(imgPathurl, listViewGroupItem.collegeCounseling_item_IMG, AppUtils.getImageLoaderOptions());
		}else{
			listViewGroupItem.collegeCounseling_item_IMG.setImageResource(R.drawable.jz2);
		}
		
		listViewGroupItem.collegeCounseling_item_content.setText(entity.getTitle());
		// Reset to visible before the last-row check because a recycled row may have been hidden
		// at its earlier position; with 5 entities only position 4 hides it, since 5 == 4 + 1.
		listViewGroupItem.collegeCounseling_item_view.setVisibility(View.VISIBLE);
		if (entities.size() == position + 1) {
			listViewGroupItem.collegeCounseling_item_view.setVisibility(View.GONE);
		}
		
		// A new listener replaces the old one on every bind, so a recycled row opens its current
		// entity.
		listViewGroupItem. collegeCounseling_item_layout.setOnClickListener(new NoRepeatClickListener(){
			public void noRepeatClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, UniversityConsultingActivity.class);
				// The whole entity goes as the "entity" extra, which Intent accepts only for
				// Serializable or Parcelable values.
				intent.putExtra("entity", entity);
				context.startActivity(intent);
			}
		});
		return convertView;
		}
		
	


	/**
	 * Per-row cache of the child views that are looked up once when the row is created.
	 */
	private final class ListViewGroupItem{
		LinearLayout collegeCounseling_item_layout;
		ImageView collegeCounseling_item_IMG;
		TextView collegeCounseling_item_content;
		View collegeCounseling_item_view;

	} 
}
