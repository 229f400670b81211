/*
 * Supplies list rows for InformationServiceEntity items, each showing a title, a hot marker, a
 * date and a divider line. getView inflates informationservice_item_layout through ActionActivity
 * only when no recycled view is given and keeps its child views in a ListViewGroupItem tag, then
 * rewrites every field on each call. Tapping a row's inner layout shows a toast made of the fixed
 * text "你点了" followed by the entity title. getItem returns the entity at the position and
 * getItemId the position itself.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.InformationServiceEntity;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;

public class InformationServiceAdapter extends BaseAdapter {

	private List<InformationServiceEntity> entities = new ArrayList<InformationServiceEntity>();
	private Context context;
	
	public InformationServiceAdapter(Context context, List<InformationServiceEntity> list) {
		this.context = context;
		// The list is kept by reference, not copied, so edits made by the caller are seen on the
		// next refresh.
		this.entities = list;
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
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		final InformationServiceEntity entity = entities.get(position);
		ListViewGroupItem listViewGroupItem;
		if (convertView == null) {
			listViewGroupItem = new ListViewGroupItem();
			ActionActivity actionActivity = new ActionActivity(context,
	                R.layout.informationservice_item_layout, null);

			listViewGroupItem.informationService_item_layout = (LinearLayout) actionActivity
					.findViewById(R.id.informationService_item_layout);
			listViewGroupItem.informationService_item_title = (TextView) actionActivity
					.findViewById(R.id.informationService_item_title);
			listViewGroupItem.informationService_item_hot = (TextView) actionActivity
				    .findViewById(R.id.informationService_item_hot);
			listViewGroupItem.informationService_item_date = (TextView) actionActivity
				    .findViewById(R.id.informationService_item_date);
			listViewGroupItem.informationService_item_view = actionActivity
				    .findViewById(R.id.informationService_item_view);
	        
	        convertView = actionActivity.getView();
	        convertView.setTag(listViewGroupItem);
		}else {
			listViewGroupItem = (ListViewGroupItem) convertView.getTag();
		}
		listViewGroupItem.informationService_item_title.setText(entity.getTitle());
		// Only the exact string "0" hides the marker; null or any other value shows it. INVISIBLE
		// rather than GONE keeps the marker's space in the row.
		if ("0".equals(entity.getIshot())) {
			listViewGroupItem.informationService_item_hot.setVisibility(View.INVISIBLE);
		}else {
			listViewGroupItem.informationService_item_hot.setVisibility(View.VISIBLE);
		}
		listViewGroupItem.informationService_item_date.setText(entity.getDate());
		// the divider is hidden only below the last item
		if (entities.size() == position+1) {
			listViewGroupItem.informationService_item_view.setVisibility(View.GONE);
		}else {
			// Both branches set visibility because a recycled row may have been the last row
			// before and still have its divider hidden; with 5 items only position 4 hides it.
			listViewGroupItem.informationService_item_view.setVisibility(View.VISIBLE);
		}
		
		// The listener is replaced on each bind so the toast names the entity now in this row.
		listViewGroupItem.informationService_item_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastMessage.getInstance().showToast(context,
						"你点了"+entity.getTitle());
			}
		});
		return convertView;
	}

	
    private final class ListViewGroupItem {
    	
    	LinearLayout informationService_item_layout;
    	TextView informationService_item_title;
    	TextView informationService_item_hot;
    	TextView informationService_item_date;
    	View informationService_item_view;
    }
}
