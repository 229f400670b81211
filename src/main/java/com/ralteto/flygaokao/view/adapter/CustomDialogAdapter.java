/*
 * Feeds one of four lists of entities into a dialog's list, drawing every row with the same
 * single-text item layout. The constructor that is called stores its list and a mode number in
 * `type`. getCount and getView then switch on that number to pick the list and the getter for the
 * row text: province name, type name, nature name or class title. getItem and getItemId return
 * fixed values, so callers must look up a clicked row in their own list by position.
 */
package com.ralteto.flygaokao.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.my.Entity.ClassEntity;
import com.ralteto.flygaokao.view.entity.natureEntity;
import com.ralteto.flygaokao.view.entity.provincesEntity;
import com.ralteto.flygaokao.view.entity.typeEntity;

import java.util.ArrayList;
import java.util.List;

public class CustomDialogAdapter extends BaseAdapter {

	private Context context;
	private List<provincesEntity> provincesEntities = new ArrayList<provincesEntity>();
	private List<typeEntity> typeEntities = new ArrayList<typeEntity>();
	private List<natureEntity> natureEntities = new ArrayList<natureEntity>();
	/**
	 * Mode switch read by getCount and getView: 0 provinces, 1 types, 2 natures, 3 classes. Any
	 * other value gives zero rows.
	 */
	private int type = 0;

	private List<ClassEntity> classEntities = new ArrayList<ClassEntity>();

	private LayoutInflater mInflater;

	public CustomDialogAdapter(Context context,
			List<provincesEntity> ebtities) {
		this.context = context;
		// The caller's list is kept by reference, so later changes to it show up on the next
		// getCount and getView.
		provincesEntities = ebtities;
		mInflater = LayoutInflater.from(context);
		type = 0;
	}

	/**
	 * `listType` must be 1 for this list to be read. With any other value, getCount and getView use a
	 * different, empty list.
	 */
	public CustomDialogAdapter(Context context,
			List<typeEntity> ebtities, int listType) {
		this.context = context;
		typeEntities = ebtities;
		mInflater = LayoutInflater.from(context);
		type = listType;
	}

	/**
	 * `test2` only makes this overload distinct. Only `listType` == 2 makes the adapter read
	 * natureEntities.
	 */
	public CustomDialogAdapter(Context context,
			List<natureEntity> ebtities, int listType, int test2) {
		this.context = context;
		natureEntities = ebtities;
		mInflater = LayoutInflater.from(context);
		type = listType;
	}

	/**
	 * `b` only makes this overload distinct. Only `listType` == 3 makes the adapter read
	 * classEntities.
	 */
	public CustomDialogAdapter(Context context,
			List<ClassEntity> entities, int listType, String b) {
		this.context = context;
		classEntities = entities;
		mInflater = LayoutInflater.from(context);
		type = listType;
	}

	@Override
	public int getCount() {
		// Example: type 2 with five nature entries returns 5. Type 7 returns 0, so the list never
		// asks getView for a row.
		return type == 0 ? provincesEntities.size()
				: (type == 1 ? typeEntities.size()
						: (type == 2 ? natureEntities.size()
								: (type == 3 ? classEntities.size() : 0)));
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so a list's item lookup yields nothing useful here.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the id passed to item click listeners cannot tell rows apart.
		return 0;
	}

	/**
	 * Caches the two child views of one inflated row so findViewById runs only once per row, not
	 * on each reuse.
	 */
	class ViewHolder {
		LinearLayout provincesName_layout;
		TextView provincesNameTXT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (type == 0) {
			ViewHolder holder = null;
			// A null convertView means no row is being recycled, so a new one is inflated and its
			// holder is stored as the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = this.mInflater.inflate(
						R.layout.customprovincesdialog_item, null);
				holder.provincesName_layout = (LinearLayout) convertView
						.findViewById(R.id.provincesName_layout);
				holder.provincesNameTXT = (TextView) convertView
						.findViewById(R.id.provincesNameTXT);
				convertView.setTag(holder);
			} else {
				// A recycled row still carries the holder set as its tag. All four branches use
				// the same layout and holder, so a row can be reused across modes.
				holder = (ViewHolder) convertView.getTag();
			}
			// The position is below getCount, which was taken from this same list, so get stays in
			// range.
			provincesEntity provincesEntity = provincesEntities.get(position);
			holder.provincesNameTXT.setText(provincesEntity.getProvincesName());
		} else if (type == 1) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = this.mInflater.inflate(
						R.layout.customprovincesdialog_item, null);
				holder.provincesName_layout = (LinearLayout) convertView
						.findViewById(R.id.provincesName_layout);
				holder.provincesNameTXT = (TextView) convertView
						.findViewById(R.id.provincesNameTXT);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			typeEntity typeEntity = typeEntities.get(position);
			holder.provincesNameTXT.setText(typeEntity.getTypeName());
		} else if (type == 2) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = this.mInflater.inflate(
						R.layout.customprovincesdialog_item, null);
				holder.provincesName_layout = (LinearLayout) convertView
						.findViewById(R.id.provincesName_layout);
				holder.provincesNameTXT = (TextView) convertView
						.findViewById(R.id.provincesNameTXT);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			natureEntity natureEntity = natureEntities.get(position);
			holder.provincesNameTXT.setText(natureEntity.getNatureName());
		} else if (type == 3) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = this.mInflater.inflate(
						R.layout.customprovincesdialog_item, null);
				holder.provincesName_layout = (LinearLayout) convertView
						.findViewById(R.id.provincesName_layout);
				holder.provincesNameTXT = (TextView) convertView
						.findViewById(R.id.provincesNameTXT);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ClassEntity classEntity = classEntities.get(position);
			holder.provincesNameTXT.setText(classEntity.getTitle());
		}
		// For a mode outside 0–3 the input view comes back unchanged, but getCount is 0 then, so
		// this path is not reached.
		return convertView;
	}
}
