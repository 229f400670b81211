/*
 * Binds InformationEntity items to rows that show a rounded image, a title, the getCommon text in
 * the date field, a tag strip and a trailing view, and routes a tap by the entity's module code.
 * Each row is built once through ActionActivity from the collegeinformation_item layout, and its
 * child views are cached in a ListViewGroupItem kept as the row's tag. Every bind refills all
 * fields and the click handler from the entity at that position. Module "100" opens NewsWebView
 * directly, and any other module goes through BaseGoActivity's gotoActivity.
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

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.TagTextView;
import com.ralteto.flygaokao.view.XCRoundRectImageView;
import com.ralteto.flygaokao.webview.NewsWebView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 高校资讯数据适配器
 */

public class CollegeInformationAdapter extends BaseAdapter {

	private Context context;
	private List<InformationEntity> entities = new ArrayList<InformationEntity>();
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * 高校资讯数据适配器
	 * 
	 * @param context
	 * @param entites
	 */
	public CollegeInformationAdapter(Context context,List<InformationEntity> entites,PullToRefreshListView pullToRefreshListView) {
		this.context = context;
		// The caller's list reference is kept, so the count and rows track that list on each
		// redraw.
		this.entities = entites;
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
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ListViewGroupItem listViewGroupItem;
		final InformationEntity entity=entities.get(position);
	    if (convertView == null) { //没有这个view,就创建一个,并设置那几个View的值            
	    	listViewGroupItem = new ListViewGroupItem(); 
			// Runs only for a fresh row: ActionActivity inflates the item layout, and its
			// findViewById and getView give the child views and the root.
			ActionActivity actionActivity=new ActionActivity( context, R.layout.collegeinformation_item, null);
			listViewGroupItem.collegeInformation_item_layout=(LinearLayout) actionActivity.findViewById(R.id.collegeInformation_item_layout);
			listViewGroupItem. collegeInformation_item_IMG=(XCRoundRectImageView)actionActivity.findViewById(R.id.collegeInformation_item_IMG);
			listViewGroupItem. collegeInformation_item_content=(TextView)actionActivity.findViewById(R.id.collegeInformation_item_content);
			listViewGroupItem. collegeInformation_item_tag=(LinearLayout)actionActivity.findViewById(R.id.collegeInformation_item_tag);
			listViewGroupItem. collegeInformation_item_date=(TextView)actionActivity.findViewById(R.id.collegeInformation_item_date);
			listViewGroupItem. collegeInformation_item_view= actionActivity.findViewById(R.id.collegeInformation_item_view);

	    	convertView = actionActivity.getView();
	    	// Storing the holder on the view lets recycled rows skip the lookups.
	    	convertView.setTag(listViewGroupItem);         
	    } else {         
	    	listViewGroupItem = (ListViewGroupItem)convertView.getTag();         
	    } 
		String imgPathurl = entity.getImage();
		// The image path is passed through AppUtils.InitUrlNoParm. An empty result shows the jz2
		// drawable instead, which also clears an image left on a recycled row.
		imgPathurl = AppUtils.InitUrlNoParm(imgPathurl, context);
		if(!TextUtils.isEmpty(imgPathurl)){
			ImageLoader.getInstance().displayImage(imgPathurl, listViewGroupItem.collegeInformation_item_IMG, AppUtils.getImageLoaderOptions());
		}else{
			listViewGroupItem.collegeInformation_item_IMG.setImageResource(R.drawable.jz2);
		}
		
		listViewGroupItem.collegeInformation_item_content.setText(entity.getTitle());
		listViewGroupItem.collegeInformation_item_date.setText(entity.getCommon());
		// A TagTextView is constructed on every bind with the tag container and the entity's item
		// data; the local reference is not used afterwards.
		TagTextView tagTextView=new TagTextView( context, listViewGroupItem.collegeInformation_item_tag,entity.getItemData());
		// Set visible first because a recycled row may have been hidden at an earlier last
		// position; with 3 entities only position 2 hides it.
		listViewGroupItem.collegeInformation_item_view.setVisibility(View.VISIBLE);
		if (entities.size() == position + 1) {
			listViewGroupItem.collegeInformation_item_view.setVisibility(View.GONE);
		}
		
		// Replaced on every bind, so the handler always acts on the entity currently shown in the
		// row.
		listViewGroupItem. collegeInformation_item_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For module "100" the title, the item id as "content" and the param as "url" go
				// to NewsWebView. Any other code passes the module, an empty string, the param,
				// the extend value and the context to gotoActivity.
				if(entity.getModule().equals("100")){
					Intent intent = new Intent();
					intent.setClass(context, NewsWebView.class);
					intent.putExtra("titleName", entity.getTitle());
					intent.putExtra("content",entity.getItemID());
					intent.putExtra("url", entity.getParam());
					context.startActivity(intent);
				}else{
				    BaseGoActivity.getInstance().gotoActivity(entity.getModule(),"",entity.getParam(),entity.getExtend(),context);
				}
				
			}
		});
		return convertView;
		}
		
	


	/**
	 * Per-row cache of the child views, filled once when the row is created.
	 */
	private final class ListViewGroupItem{
		LinearLayout collegeInformation_item_layout;
		XCRoundRectImageView collegeInformation_item_IMG;
		TextView collegeInformation_item_content;
		TextView collegeInformation_item_date;
		LinearLayout collegeInformation_item_tag;
		View collegeInformation_item_view;

	} 
}
