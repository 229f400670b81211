/*
 * Lets the user drill down from province to city to county in one list, using the Province
 * collection passed in the intent extra "entity". The adapter's tier decides which level getCount,
 * getItem and getView read. Tapping a province or city stores its position, raises tier, refreshes
 * and scrolls to the top. Tapping a county returns the three positions with result code 3 and
 * finishes.
 */
package com.ralteto.flygaokao.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.chooseAddress.City;
import com.ralteto.flygaokao.chooseAddress.County;
import com.ralteto.flygaokao.chooseAddress.Province;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

import java.util.ArrayList;
import java.util.Collection;

public class ChooseAddress extends SecondActivity {
	private CustomTitleBarBackControl titleBar;
	private MyAdapter adapter;
	private ArrayList<Province> provinces = new ArrayList<>();
	private ListView listview;


	@Override protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_choseschool);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		titleBar = (CustomTitleBarBackControl) findViewById(R.id.chooseSchool_titleBar);
		titleBar.setOnTitleBarBackListenClick(this);
		titleBar.setTitleBackTextViewText("请选择省份");
		listview = (ListView) findViewById(R.id.showChooseSchool);
		((ImageView) findViewById(R.id.ChooseNodata_image)).setVisibility(View.GONE);
		provinces.clear();
		// The launching intent must carry a Collection of Province under "entity". getExtras()
		// returns null when the intent has no extras, and the cast is unchecked.
		provinces.addAll((Collection<Province>) getIntent().getExtras().getSerializable("entity"));
		adapter = new MyAdapter(this);
		listview.setAdapter(adapter);
	}

	class MyAdapter extends BaseAdapter {
		Context mContext;
		/**
		 * tier: 0 shows provinces, 1 shows cities, 2 shows counties. The indexes are positions in
		 * those lists. For example, provinceIndex 2 means provinces.get(2).
		 */
		int tier = 0, provinceIndex, cityIndex, countyIndex;

		public MyAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			// The count follows tier. For example, tier 1 with provinceIndex 2 counts the cities
			// of provinces.get(2). Any tier other than 0, 1 or 2 gives 0.
			return (tier == 0) ? provinces.size() : ((tier == 1) ? provinces.get(provinceIndex).getCities().size() : ((tier == 2) ? provinces.get(provinceIndex).getCities().get(cityIndex).getCounties().size() : 0));
		}

		@Override
		public Object getItem(int position) {
			// Reads the same level as getCount, and gives null for any other tier.
			return (tier == 0) ? provinces.get(position) : ((tier == 1) ? provinces.get(provinceIndex).getCities().get(position) : ((tier == 2) ? provinces.get(provinceIndex).getCities().get(cityIndex).getCounties().get(position) : null));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			TextView name;
			// A recycled row reuses the TextView stored as its tag, so only new rows inflate a
			// layout.
			if (convertView == null) {
				ActionActivity actionActivity = new ActionActivity(mContext, R.layout.popuwindow_item, null);
				name = (TextView) actionActivity.findViewById(R.id.popu_name);
				convertView = actionActivity.getView();
				convertView.setTag(name);
			} else
				name = (TextView) convertView.getTag();
			// The listener is chosen from tier when the row is bound. notifyDataSetChanged rebinds
			// the rows, so after a tier change each row's listener matches the level shown. With
			// any other tier the listener stays null, which clears a previous one.
			View.OnClickListener btn_onClick = null;
			switch (tier) {
				case 0://省级
					final Province p = (Province) getItem(position);
					name.setText(p.getAreaName());
					btn_onClick = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							provinceIndex = position;
							MyAdapter.this.tier++;
							adapter.notifyDataSetChanged();
							// Scrolls back to the first row, because the next level replaces the
							// whole list.
							listview.setSelectionFromTop(0, 0);
							titleBar.setTitleBackTextViewText("请选择市区");
						}
					};
					break;
				case 1://市级
					final City city = (City) getItem(position);
					name.setText(city.getAreaName());
					btn_onClick = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							cityIndex = position;
							MyAdapter.this.tier++;
							adapter.notifyDataSetChanged();
							listview.setSelectionFromTop(0, 0);
							titleBar.setTitleBackTextViewText("请选择区县");
						}
					};
					break;
				case 2://区县
					final County county = (County) getItem(position);
					name.setText(county.getAreaName());
					btn_onClick = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							countyIndex = position;
							Intent intent = new Intent();
							// These extras are list positions, not area ids. For example, the
							// third province, its first city and its second county give provinceId
							// 2, cityId 0 and countyId 1.
							intent.putExtra("provinceId", provinceIndex);
							intent.putExtra("cityId", cityIndex);
							intent.putExtra("countyId", countyIndex);
							setResult(3, intent);
							finish();
						}
					};
					break;
			}
			convertView.setOnClickListener(btn_onClick);
			return convertView;
		}
		
		class MyHolder {
		}
	}
}
