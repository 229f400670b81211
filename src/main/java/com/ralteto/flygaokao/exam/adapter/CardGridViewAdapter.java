/*
 * Shows a post's pictures in a grid and opens them in a full-screen file viewer on tap. getView
 * sizes each cell according to how many pictures there are. onImageClick turns the whole picture
 * list into FileEntity objects and passes them to FileManagerActivity together with the tapped
 * index.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;
import com.ralteto.flygaokao.view.FileManagerActivity;
import com.ralteto.flygaokao.view.entity.FileEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CardGridViewAdapter extends BaseAdapter {
	
	protected LayoutInflater				mInflater;
	/**
	 * This is the caller's list; its size is read on every bind to choose between the
	 * single-picture and multi-picture layouts.
	 */
	private List<InformationTagEntity> images=new ArrayList<InformationTagEntity>();
	/**
	 * Kept so that cell height can be worked out from the grid's current width.
	 */
	private GridView gridView;
	private Context context;

	public CardGridViewAdapter(Context context , List<InformationTagEntity> images,GridView mGridView){
		this.images=images;
		this.gridView =mGridView;
		this.context=context;
		this.mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return images.size();
	}
	@Override
	public Object getItem(int position) {
		return images.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView =mInflater.inflate(R.layout.comment_gridview_layout, null);
			viewHolder.commentIV = (ImageView) convertView.findViewById(R.id.commentIV);
			viewHolder.commentLinearLayout=(FrameLayout) convertView.findViewById(R.id.commentLinearLayout);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//如果是多张图片的话把每一张图片剧中铺满
		if (images.size()>1) {
			// With several pictures, each cell frame is a third of the grid width tall; a 900 px
			// wide grid gives 300 px cells, filled by centre-cropping.
			viewHolder.commentLinearLayout.getLayoutParams().height=gridView.getWidth()/3;
	 		viewHolder.commentIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}else if (images.size()==1) {
			//单张图片的话直接包裹内容
			viewHolder.commentIV.getLayoutParams().height=ViewGroup.LayoutParams.WRAP_CONTENT;   //可以调整图片尺寸 
			viewHolder.commentIV.getLayoutParams().width=ViewGroup.LayoutParams.WRAP_CONTENT;  //可以调整图片尺寸 
			viewHolder.commentIV.setScaleType(ImageView.ScaleType.FIT_START);
		}
		// The click listener is set again on every bind, so a recycled cell opens the picture at
		// its current position.
		final String url = AppUtils.InitUrlNoParm(images.get(position).getImage(),context);
		viewHolder.commentIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The whole list and the tapped position go to the viewer, with 1 passed as the
				// no-delete flag.
				onImageClick(position, images,1);
			}
		});
		// An empty URL shows the placeholder drawable instead of starting a load.
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, viewHolder.commentIV,AppUtils.getImageLoaderOptions());
		}else{
			viewHolder.commentIV.setImageResource(R.drawable.jz2);
		}
			return convertView;
	}
	
	/**
	 *  点击图片
	 * @param position
	 * @param imglist
	 * @param noDeleted
	 */	
	private void onImageClick(int position,List<InformationTagEntity> imglist,int noDeleted){
		
		// An empty list opens nothing; otherwise every image becomes a type-1 FileEntity holding
		// its full URL, and the context is cast to Activity to start the viewer, so it must be
		// one.
		if (imglist.size()==0) {
			return;
		}else {
			ArrayList<FileEntity> fileEntities = new ArrayList<FileEntity>();
			for ( InformationTagEntity entity: imglist) {
				String path  = AppUtils.InitUrlNoParm(entity.getImage(), context);
				FileEntity file  = new FileEntity();
				file.setPath(path);
				file.setType(1);
				fileEntities.add(file);
			}
			Intent intent = new Intent(context,FileManagerActivity.class);
			intent.putExtra("entity", fileEntities);
			intent.putExtra("position", position);
			intent.putExtra("NotDeleted", noDeleted);
			((Activity)context).startActivity(intent);
		}
		
	}
	
	 /**
	  * Holder for a cell's image and its surrounding frame, stored in the cell's tag.
	  */
	 public final class ViewHolder {
		  private ImageView commentIV;
		  private FrameLayout commentLinearLayout;
	 }
}
