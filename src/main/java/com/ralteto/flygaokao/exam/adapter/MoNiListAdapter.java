/*
 * Binds a list of DaXueEntity items into rows of the item_layout2_list_item layout. Each row shows
 * the label "志愿" followed by its one-based position, the entity's daxue code and name, and up to
 * six slots filled from getZhuanye(), each with a code, name and description. getView inflates the
 * row through ActionActivity only when no recycled view is given and caches its 28 child views in
 * a ListViewGroupItem tag. On every bind it writes the slot texts first, then makes all six slot
 * layouts visible and hides those past the list size. getItem returns null and getItemId 0 for
 * every position.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.DaXueEntity;
import com.ralteto.flygaokao.view.ActionActivity;

import java.util.ArrayList;
import java.util.List;

public class MoNiListAdapter extends BaseAdapter {

    /**
     * Written on each getView call to position + 1 and read only within that call, for the row
     * label.
     */
    private int index;
	private List<DaXueEntity> entities = new ArrayList<DaXueEntity>();
	private Context context;
	
	public MoNiListAdapter(Context context, List<DaXueEntity> applyList) {
		this.context = context;
		// Keeps the caller's list itself; rows are built from it on demand.
		this.entities = applyList;
	}

	@Override
	public int getCount() {
		return entities.size();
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
	public View getView(int position, View convertView,
			ViewGroup parent) {

		// getZhuanye() is read many times below and must return a non-null list, since its size is
		// taken without a null check.
		DaXueEntity bean = entities.get(position);
		ListViewGroupItem listViewGroupItem;
		// Only when no row is given to recycle is a new row built; the 28 lookups below then run
		// once per row instead of on every scroll.
		if (convertView == null) {
			
			listViewGroupItem = new ListViewGroupItem();
			
			ActionActivity actionActivity = new ActionActivity(context,
	                R.layout.item_layout2_list_item, null);
			
			listViewGroupItem.view_1 = actionActivity.findViewById(R.id.view_1);
			
			listViewGroupItem.item_zhuanye1_layout = (LinearLayout) actionActivity
					.findViewById(R.id.item_zhuanye1_layout);
			listViewGroupItem.item_zhuanye2_layout = (LinearLayout) actionActivity
			     	.findViewById(R.id.item_zhuanye2_layout);
			listViewGroupItem.item_zhuanye3_layout = (LinearLayout) actionActivity
			    	.findViewById(R.id.item_zhuanye3_layout);
			listViewGroupItem.item_zhuanye4_layout = (LinearLayout) actionActivity
			    	.findViewById(R.id.item_zhuanye4_layout);
			listViewGroupItem.item_zhuanye5_layout = (LinearLayout) actionActivity
			    	.findViewById(R.id.item_zhuanye5_layout);
			listViewGroupItem.item_zhuanye6_layout = (LinearLayout) actionActivity
			    	.findViewById(R.id.item_zhuanye6_layout);
			
			listViewGroupItem.item_zhiyuanTXT = (TextView) actionActivity
			        .findViewById(R.id.item_zhiyuanTXT);
			listViewGroupItem.item_zhiyuanCode = (TextView) actionActivity
				    .findViewById(R.id.item_zhiyuanCode);
            listViewGroupItem.item_zhiyuanName = (TextView) actionActivity
            		.findViewById(R.id.item_zhiyuanName);
            listViewGroupItem.item_zhuanye1Code = (TextView) actionActivity
            		.findViewById(R.id.item_zhuanye1Code);
            listViewGroupItem.item_zhuanye1Name = (TextView) actionActivity
            		.findViewById(R.id.item_zhuanye1Name);
            listViewGroupItem.item_zhuanye2Code = (TextView) actionActivity
            		.findViewById(R.id.item_zhuanye2Code);
            listViewGroupItem.item_zhuanye2Name = (TextView) actionActivity
            		.findViewById(R.id.item_zhuanye2Name);
            listViewGroupItem.item_zhuanye3Code = (TextView) actionActivity
            		.findViewById(R.id.item_zhuanye3Code);
            listViewGroupItem.item_zhuanye3Name = (TextView) actionActivity
            		.findViewById(R.id.item_zhuanye3Name);
            listViewGroupItem.item_zhuanye4Code = (TextView) actionActivity
            		.findViewById(R.id.item_zhuanye4Code);
            listViewGroupItem.item_zhuanye4Name = (TextView) actionActivity
            		.findViewById(R.id.item_zhuanye4Name);
            listViewGroupItem.item_zhuanye5Code = (TextView) actionActivity
            		.findViewById(R.id.item_zhuanye5Code);
            listViewGroupItem.item_zhuanye5Name = (TextView) actionActivity
            		.findViewById(R.id.item_zhuanye5Name);
            listViewGroupItem.item_zhuanye6Code = (TextView) actionActivity
            		.findViewById(R.id.item_zhuanye6Code);
            listViewGroupItem.item_zhuanye6Name = (TextView) actionActivity
            		.findViewById(R.id.item_zhuanye6Name);
            
            listViewGroupItem.item_zhuanye1Description = (TextView) actionActivity
            	    .findViewById(R.id.item_zhuanye1Description);
            listViewGroupItem.item_zhuanye2Description = (TextView) actionActivity
            		.findViewById(R.id.item_zhuanye2Description);
            listViewGroupItem.item_zhuanye3Description = (TextView) actionActivity
            	    .findViewById(R.id.item_zhuanye3Description);
            listViewGroupItem.item_zhuanye4Description = (TextView) actionActivity
            		.findViewById(R.id.item_zhuanye4Description);
            listViewGroupItem.item_zhuanye5Description = (TextView) actionActivity
            	    .findViewById(R.id.item_zhuanye5Description);
            listViewGroupItem.item_zhuanye6Description = (TextView) actionActivity
            		.findViewById(R.id.item_zhuanye6Description);
            
            
			// The holder is attached as the tag so the else branch can fetch the same views from a
			// recycled row without looking them up again.
			convertView = actionActivity.getView();
			convertView.setTag(listViewGroupItem);
		} else {
			listViewGroupItem = (ListViewGroupItem) convertView.getTag();
		}
			
		// The colour is fetched from AppUtils.getViewColor on every bind, so recycled rows pick up
		// the current value too.
		listViewGroupItem.view_1.setBackgroundColor(AppUtils.getViewColor(context));
		// Positions start at 0, so the label is one-based: position 0 reads "志愿1" and position 4
		// reads "志愿5".
		index=position+1;
		listViewGroupItem.item_zhiyuanTXT.setText("志愿"+index);//index绑定了position每个item的标示
		listViewGroupItem.item_zhiyuanCode.setText(bean.getDaxueCode());
		// Code and name are rewritten on every bind so a recycled row never keeps the previous
		// entity's values.
		listViewGroupItem.item_zhiyuanName.setText(bean.getDaxue());
		
		// An empty list skips the loop; the visibility checks below then hide every slot.
		if (bean.getZhuanye().size()>0) {
			
			// Entry i goes into slot i + 1. Entries past the sixth match no branch and are not
			// shown; slots past the list size are not written and keep whatever text a recycled
			// row had, which is why they are hidden below.
			for (int i = 0; i < bean.getZhuanye().size(); i++) {
				if (i==0) {
					listViewGroupItem.item_zhuanye1Code.setText(bean.getZhuanye().get(i).getCode());
					listViewGroupItem.item_zhuanye1Name.setText(bean.getZhuanye().get(i).getName());
					listViewGroupItem.item_zhuanye1Description.setText(bean.getZhuanye().get(i).getDescription());
				}
				if (i==1) {
					listViewGroupItem.item_zhuanye2Code.setText(bean.getZhuanye().get(i).getCode());
					listViewGroupItem.item_zhuanye2Name.setText(bean.getZhuanye().get(i).getName());
					listViewGroupItem.item_zhuanye2Description.setText(bean.getZhuanye().get(i).getDescription());
				}
				if (i==2) {
					listViewGroupItem.item_zhuanye3Code.setText(bean.getZhuanye().get(i).getCode());
					listViewGroupItem.item_zhuanye3Name.setText(bean.getZhuanye().get(i).getName());
					listViewGroupItem.item_zhuanye3Description.setText(bean.getZhuanye().get(i).getDescription());
				}
				if (i==3) {
					listViewGroupItem.item_zhuanye4Code.setText(bean.getZhuanye().get(i).getCode());
					listViewGroupItem.item_zhuanye4Name.setText(bean.getZhuanye().get(i).getName());
					listViewGroupItem.item_zhuanye4Description.setText(bean.getZhuanye().get(i).getDescription());
				}
				if (i==4) {
					listViewGroupItem.item_zhuanye5Code.setText(bean.getZhuanye().get(i).getCode());
					listViewGroupItem.item_zhuanye5Name.setText(bean.getZhuanye().get(i).getName());
					listViewGroupItem.item_zhuanye5Description.setText(bean.getZhuanye().get(i).getDescription());
				}
				if (i==5) {
					listViewGroupItem.item_zhuanye6Code.setText(bean.getZhuanye().get(i).getCode());
					listViewGroupItem.item_zhuanye6Name.setText(bean.getZhuanye().get(i).getName());
					listViewGroupItem.item_zhuanye6Description.setText(bean.getZhuanye().get(i).getDescription());
				}
				
			}
		}
		 
		// All six slots are made visible first because a recycled row may carry slots hidden for a
		// shorter list; this reset must come before the checks below, or a row could keep too few
		// slots.
		listViewGroupItem.item_zhuanye1_layout.setVisibility(View.VISIBLE);
		listViewGroupItem.item_zhuanye2_layout.setVisibility(View.VISIBLE);
		listViewGroupItem.item_zhuanye3_layout.setVisibility(View.VISIBLE);
		listViewGroupItem.item_zhuanye4_layout.setVisibility(View.VISIBLE);
		listViewGroupItem.item_zhuanye5_layout.setVisibility(View.VISIBLE);
		listViewGroupItem.item_zhuanye6_layout.setVisibility(View.VISIBLE);
		
		// Each check hides the slots from size + 1 upward, so the checks overlap. With 3 entries,
		// the checks for fewer than 6, 5 and 4 hide slots 6, 5 and 4, the rest do not apply, and
		// slots 1 to 3 stay visible. With 6 or more entries no check applies and all six show.
		if (bean.getZhuanye().size()<6) {
			listViewGroupItem.item_zhuanye6_layout.setVisibility(View.GONE);
		}
		if (bean.getZhuanye().size()<5) {
			listViewGroupItem.item_zhuanye5_layout.setVisibility(View.GONE);
			listViewGroupItem.item_zhuanye6_layout.setVisibility(View.GONE);
		}
		
		if (bean.getZhuanye().size()<4) {
			listViewGroupItem.item_zhuanye4_layout.setVisibility(View.GONE);
			listViewGroupItem.item_zhuanye5_layout.setVisibility(View.GONE);
			listViewGroupItem.item_zhuanye6_layout.setVisibility(View.GONE);
		}
		
		if (bean.getZhuanye().size()<3) {
			listViewGroupItem.item_zhuanye3_layout.setVisibility(View.GONE);
			listViewGroupItem.item_zhuanye4_layout.setVisibility(View.GONE);
			listViewGroupItem.item_zhuanye5_layout.setVisibility(View.GONE);
			listViewGroupItem.item_zhuanye6_layout.setVisibility(View.GONE);
		}
		
		if (bean.getZhuanye().size()<2) {
			listViewGroupItem.item_zhuanye2_layout.setVisibility(View.GONE);
			listViewGroupItem.item_zhuanye3_layout.setVisibility(View.GONE);
			listViewGroupItem.item_zhuanye4_layout.setVisibility(View.GONE);
			listViewGroupItem.item_zhuanye5_layout.setVisibility(View.GONE);
			listViewGroupItem.item_zhuanye6_layout.setVisibility(View.GONE);
		}
		
		// With no entries every slot is hidden, leaving only the label, code and name.
		if (bean.getZhuanye().size()<1) {
			listViewGroupItem.item_zhuanye1_layout.setVisibility(View.GONE);
			listViewGroupItem.item_zhuanye2_layout.setVisibility(View.GONE);
			listViewGroupItem.item_zhuanye3_layout.setVisibility(View.GONE);
			listViewGroupItem.item_zhuanye4_layout.setVisibility(View.GONE);
			listViewGroupItem.item_zhuanye5_layout.setVisibility(View.GONE);
			listViewGroupItem.item_zhuanye6_layout.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	    /**
	     * Holds the views of one row, found once when the row is built: view_1, the six slot
	     * layouts, the three row-level text views and a code, name and description view for each
	     * slot.
	     */
	    private final class ListViewGroupItem {
	    	
	    	View view_1;
	    	LinearLayout item_zhuanye1_layout;
	    	LinearLayout item_zhuanye2_layout;
	    	LinearLayout item_zhuanye3_layout;
	    	LinearLayout item_zhuanye4_layout;
	    	LinearLayout item_zhuanye5_layout;
	    	LinearLayout item_zhuanye6_layout;
	    	TextView   item_zhiyuanTXT;
	    	TextView   item_zhiyuanCode;
	    	TextView   item_zhiyuanName;
	    	TextView   item_zhuanye1Code;
	    	TextView   item_zhuanye1Name;
	    	TextView   item_zhuanye1Description;
	    	TextView   item_zhuanye2Code;
	    	TextView   item_zhuanye2Name;
	    	TextView   item_zhuanye2Description;
	    	TextView   item_zhuanye3Code;
	    	TextView   item_zhuanye3Name;
	    	TextView   item_zhuanye3Description;
	    	TextView   item_zhuanye4Code;
	    	TextView   item_zhuanye4Name;
	    	TextView   item_zhuanye4Description;
	    	TextView   item_zhuanye5Code;
	    	TextView   item_zhuanye5Name;
	    	TextView   item_zhuanye5Description;
	    	TextView   item_zhuanye6Code;
	    	TextView   item_zhuanye6Name;
	    	TextView   item_zhuanye6Description;
	    }
}
