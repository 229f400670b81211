/*
 * Backs a grid of locally picked image paths followed by one extra trailing cell. When there are
 * no paths, that single cell shows an add-picture button that opens ImageGridActivity for a
 * result. Once paths exist, the trailing cell is hidden. Each image cell shows a thumbnail from
 * the file, opens a large-image viewer on tap, and has a delete control. The tap and delete
 * handlers act on the static list MyActivity.photo, not on the list field.
 */
package com.ralteto.flygaokao.goToCollege.adapter;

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
import com.ralteto.flygaokao.my.ImageGridActivity;
import com.ralteto.flygaokao.my.MyActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CardInforPostAdapter extends BaseAdapter{

	private  AbsListView absListView;
	private Context context;
	protected LayoutInflater mInflater;
	private Activity activity;
	private List<String> list = new ArrayList<String>();

    /**
     * The grid is kept so that cell height can be derived from its width. The activity is kept so
     * the picker result returns to it.
     */
    public <T extends AbsListView> CardInforPostAdapter(Context context, List<String> list, T mGridView,Activity activity) {
	   this.activity=activity;
	    this.list = list;
       this.absListView = mGridView;

		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// One more than the number of paths, for the trailing cell. For example, 3 paths give 4
		// cells: positions 0–2 are images and 3 is the hidden trailing cell.
		return list.size()+1;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}



	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.comment_gridview_layout, null);
			viewHolder.commentIV = (ImageView) convertView.findViewById(R.id.commentIV);
			viewHolder.commentLinearLayout = (FrameLayout) convertView.findViewById(R.id.commentLinearLayout);
			viewHolder.delpicture=(LinearLayout) convertView.findViewById(R.id.delpicture);
			// Set only when a cell is first inflated. Height is a fifth of the grid width, so a
			// 500px-wide grid gives 100px-tall cells.
			viewHolder.commentLinearLayout.getLayoutParams().height=(absListView.getWidth()/5);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// True only when the list is empty, so getCount() is 1 and the only cell is the add
		// button.
		if (position == 0 && position == getCount() - 1) {
			convertView.setVisibility(View.VISIBLE);
			viewHolder.delpicture.setVisibility(View.GONE);
			viewHolder.commentIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The picker opens only while MyActivity.photo is empty. The extras ask for a
					// single photo, and the result reaches the host activity's onActivityResult
					// with request code 1.
					if (MyActivity.photo.size()<1) {
						Intent intent = new Intent();
						intent.putExtra("PhotoS","PhotoS");
						intent.putExtra("PhotoSNO", 1);
						intent.setClass(context, ImageGridActivity.class);
						activity.startActivityForResult(intent, 1);
					}
				}
			});
			viewHolder.commentIV.setImageResource(R.drawable.postimg);
		} else if(position == getCount() - 1  && position != 0){
			convertView.setVisibility(View.GONE);
			viewHolder.delpicture.setVisibility(View.GONE);
			viewHolder.commentIV.setImageResource(R.drawable.postimg);
		}else {
			final String path = list.get(position);
			viewHolder.commentIV.setTag(path);
			convertView.setVisibility(View.VISIBLE);
			viewHolder.delpicture.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage("file://"+path,viewHolder.commentIV, AppUtils.getImageLoaderOptions());
			viewHolder.commentIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUtils.onLooKBigIMG(position,MyActivity.photo,1,context);
				}
			});
			viewHolder.delpicture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes by this cell's position from MyActivity.photo, then redraws.
					// getCount() then reflects the list field's size.
					MyActivity.photo.remove(position);
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}

	public final class ViewHolder {
		private ImageView commentIV;
		private FrameLayout commentLinearLayout;
	    private LinearLayout delpicture;
	}

}
