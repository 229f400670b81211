/*
 * Fills grid cells from a list of InformationTagEntity items, each cell showing an image, the
 * entity's title and its money text. getView builds a cell from the information_grid3_item layout
 * only when no recycled view is given, keeps its child views in a ListViewGroupItem tag, and
 * rebinds all three fields and the click handler on every call. A click passes the entity's
 * module, title, param and extend to gotoActivity on the hosting BaseActivity. getItem returns
 * null and getItemId 0 for every position, so the data reaches the cells only through getView.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class InformationGrid3Adapter extends BaseAdapter {

	private BaseActivity activity;
	private List<InformationTagEntity> informationTagEntities = new ArrayList<InformationTagEntity>();
	private Context context;
	
	public InformationGrid3Adapter(Context context, List<InformationTagEntity> list) {
		this.context = context;
		// The context must be a BaseActivity; any other context makes this cast throw
		// ClassCastException when the adapter is built.
		activity = (BaseActivity) context;
		// Keeps the caller's list itself, so later changes to it show up once the adapter is told
		// the data changed.
		this.informationTagEntities = list;
	}

	@Override
	public int getCount() {
		return informationTagEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final InformationTagEntity entity = informationTagEntities.get(position);
		ListViewGroupItem listViewGroupItem;
		if (convertView == null) {
			listViewGroupItem = new ListViewGroupItem();
			ActionActivity actionActivity = new ActionActivity(context,
	                R.layout.information_grid3_item, null);

	        listViewGroupItem.information_grid3_item_IMG = (ImageView)actionActivity.findViewById(R.id.information_grid3_item_IMG);
	        listViewGroupItem.information_grid3_item_jiage = (TextView)actionActivity.findViewById(R.id.information_grid3_item_jiage);
	        listViewGroupItem.information_grid3_item_name = (TextView)actionActivity.findViewById(R.id.information_grid3_item_name);
	        
	        convertView = actionActivity.getView();
	        convertView.setTag(listViewGroupItem);
		}else {
			listViewGroupItem = (ListViewGroupItem) convertView.getTag();
		}
		
		// A null or empty URL falls back to the jz2 drawable, which also replaces any picture left
		// on a recycled cell.
		String strImg = AppUtils.InitUrlNoParm(entity.getImage(), context);
		if (!TextUtils.isEmpty(strImg)) {
			ImageLoader.getInstance().displayImage(strImg, listViewGroupItem.information_grid3_item_IMG,
					AppUtils.getImageLoaderOptions());
		} else {
			listViewGroupItem.information_grid3_item_IMG.setImageResource(R.drawable.jz2);
		}

		listViewGroupItem.information_grid3_item_name.setText(entity.getTitle());
		listViewGroupItem.information_grid3_item_jiage.setText(entity.getMoney());

		// A new listener is set on each bind so a recycled cell opens the entity it now shows
		// rather than the one it held before.
		convertView.setOnClickListener(new NoRepeatClickListener(){

			@Override
			public void noRepeatClick(View v) {
				activity.gotoActivity(entity.getModule(),entity.getTitle(),entity.getParam(),entity.getExtend());
			}
		});
		return convertView;
	}

    private final class ListViewGroupItem {
		ImageView information_grid3_item_IMG;
		TextView information_grid3_item_jiage;
		TextView information_grid3_item_name;
    }

}
