/*
 * Fills one row per admission record, copying 14 entity fields into 14 text views of
 * overyearmajor_item. getView inflates a new row on every call and ignores the recycled view, so
 * each of the 14 lookups runs for every row shown. getItem returns the entity and getItemId
 * returns the position.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.OverYearMajorDetailsEntitys;

import java.util.List;

public class OverYearMajorDetailsAdapter extends BaseAdapter{
	
	private Context  context;
	private LayoutInflater inflater;
	private List<OverYearMajorDetailsEntitys> entities;
	
	public OverYearMajorDetailsAdapter(Context c, List<OverYearMajorDetailsEntitys>entitys){
		context = c;
		this.entities  = entitys;
		inflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the stored entity itself, and getItemId uses the position as the id.
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentview, ViewGroup viewGroup) {
		final OverYearMajorDetailsEntitys entity  = entities.get(position);
		// The contentview argument is overwritten here, so recycled rows are never reused.
		contentview = inflater.inflate(R.layout.overyearmajor_item,
				null);
		TextView majorone = (TextView) contentview.findViewById(R.id.majorone);
		TextView majortwo = (TextView) contentview.findViewById(R.id.majortwo);
		TextView majorthree = (TextView) contentview.findViewById(R.id.majorthree);
		TextView marjorfour = (TextView) contentview.findViewById(R.id.marjorfour);
		TextView majorfive = (TextView) contentview.findViewById(R.id.majorfive);
		TextView majorsix = (TextView) contentview.findViewById(R.id.majorsix);
		TextView majorseven = (TextView) contentview.findViewById(R.id.majorseven);
		TextView majoreight = (TextView) contentview.findViewById(R.id.majoreight);
		TextView majornine = (TextView) contentview.findViewById(R.id.majornine);
		TextView majorten = (TextView) contentview.findViewById(R.id.majorten);
		TextView majoreleven = (TextView) contentview.findViewById(R.id.majoreleven);
		TextView majorkelei = (TextView) contentview.findViewById(R.id.majorkelei);
		TextView majorpici = (TextView) contentview.findViewById(R.id.majorpici);
		TextView majordaihao = (TextView)contentview.findViewById(R.id.majordaihao);
		// Views and getters pair line by line: majorone takes ND; majorkelei, majorpici and
		// majordaihao take KLMC, PCMC and ZYDH. Then majortwo through majoreleven take KZFSX
		// through LQRS in order. Renaming a layout id, including the spelling marjorfour, means
		// changing the matching lookup above.
		majorone.setText(entity.getND());
		majorkelei.setText(entity.getKLMC());
		majorpici.setText(entity.getPCMC());
		majordaihao.setText(entity.getZYDH());
		majortwo.setText(entity.getKZFSX());
		majorthree.setText(entity.getLQZGF());
		marjorfour.setText(entity.getLQZDF());
		majorfive.setText(entity.getLQPJF());
		majorsix.setText(entity.getLQZGMC());
		majorseven.setText(entity.getLQZDMC());
		majoreight.setText(entity.getLQPJMC());
		majornine.setText(entity.getGCKZXPJF());
		majorten.setText(entity.getGCKZXZDF());
		majoreleven.setText(entity.getLQRS());
		return contentview;
	}

	class ViewHolder{
		TextView majorone;
		TextView majortwo;
		TextView majorthree;
		TextView marjorfour;
		TextView majorfive;
		TextView majorsix;
		TextView majorseven;
		TextView majoreight;
		TextView majornine;
		TextView majorten;
		TextView majoreleven;
	}

}
