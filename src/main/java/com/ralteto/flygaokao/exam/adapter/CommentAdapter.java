/*
 * Shows picked image paths as grid cells, followed by one extra cell for adding more. The last
 * position becomes the add cell: it hides the delete control and starts ImageGridActivity for a
 * result unless MyActivity.photo already holds BitmapBucket.max entries. Each other cell loads its
 * local file, opens FileManagerActivity with the whole MyActivity.photo list when tapped, and
 * removes its own entry from MyActivity.photo when its delete control is tapped. Cells are drawn
 * from the adapter's list, while taps read and change the static MyActivity.photo.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.imageselector.BitmapBucket;
import com.ralteto.flygaokao.my.ImageGridActivity;
import com.ralteto.flygaokao.my.MyActivity;
import com.ralteto.flygaokao.view.FileManagerActivity;
import com.ralteto.flygaokao.view.ToastMessage;
import com.ralteto.flygaokao.view.entity.FileEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private List<String> list = new ArrayList<String>();
	protected LayoutInflater mInflater;
	private Context context;
	private AbsListView absListView;
	private Activity activity;

	public <T extends AbsListView> CommentAdapter(Context context,
			List<String> list, T mGridView, Activity activity) {
		this.activity = activity;
		this.list = list;
		this.absListView = mGridView;
		this.context = context;
		mInflater = LayoutInflater.from(this.context);

	}

	@Override
	public int getCount() {
		// One more than the path count, for the add cell: 3 paths give 4 cells, with positions 0–2
		// as images and 3 as the add cell.
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.comment_gridview_layout,
					null);
			viewHolder.commentIV = (ImageView) convertView
					.findViewById(R.id.commentIV);
			viewHolder.commentLinearLayout = (FrameLayout) convertView
					.findViewById(R.id.commentLinearLayout);
			viewHolder.delpicture = (LinearLayout) convertView
					.findViewById(R.id.delpicture);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The height is a fifth of the grid's width, set on the existing params in place; a 500 px
		// grid gives 100 px cells. Before the grid is laid out, getWidth() returns 0.
		viewHolder.commentLinearLayout.getLayoutParams().height = absListView
				.getWidth() / 5;

		// The add cell is always the last position, so it never reads list.
		if (position == getCount() - 1) {
			viewHolder.delpicture.setVisibility(View.GONE);
			viewHolder.commentIV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (MyActivity.photo.size() >= BitmapBucket.max) {
						ToastMessage.getInstance().showToast(context,
								"最多发布九张图片，亲");
					} else {
						Intent intent = new Intent();
						intent.putExtra("PhotoS", "PhotoS");
						intent.putExtra("PhotoSNO", 9);// 显示数量
						intent.setClass(context, ImageGridActivity.class);
						// Started through the activity with request code 1, so the result returns
						// to that activity's onActivityResult.
						activity.startActivityForResult(intent, 1);
					}
				}
			});
			viewHolder.commentIV
					.setImageResource(R.drawable.qzone_album_btn_add);
		} else {
			String imgPath = list.get(position);
			viewHolder.commentIV.setTag(imgPath);
			viewHolder.delpicture.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage("file://" + imgPath,
					viewHolder.commentIV, AppUtils.getImageLoaderOptions());
			viewHolder.commentIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					onImageClick(position, MyActivity.photo, 1);
				}
			});
			viewHolder.delpicture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes by this cell's position, then redraws, so the later entries shift
					// down one position.
					MyActivity.photo.remove(position);
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}

	/**
	 * Wraps each path as a FileEntity of type 1 and sends the list, the tapped position and
	 * noDeleted as "NotDeleted" to FileManagerActivity; an empty list opens nothing. The context
	 * is cast to Activity, so the adapter must be built with an Activity context.
	 */
	private void onImageClick(int position, List<String> imglist,
			int noDeleted) {
		if (imglist.size() == 0) {
			return;
		}
		String imgPath = "";
		ArrayList<FileEntity> fileEntities = new ArrayList<FileEntity>();
		for (Iterator<String> it = imglist.iterator(); it.hasNext();) {
			FileEntity fileEntity = null;
			imgPath = it.next();
			fileEntity = new FileEntity();
			fileEntity.setPath(imgPath);
			fileEntity.setType(1);
			fileEntities.add(fileEntity);
		}

		Intent intent = new Intent(context, FileManagerActivity.class);
		intent.putExtra("entity", fileEntities);
		intent.putExtra("position", position);
		intent.putExtra("NotDeleted", noDeleted);

		((Activity) this.context).startActivity(intent);
	}

	/**
	 * Per-cell cache of the image, its frame whose height is set on each bind, and the delete
	 * control.
	 */
	public final class ViewHolder {
		private ImageView commentIV;
		private FrameLayout commentLinearLayout;
		private LinearLayout delpicture;
	}

}
