/*
 * Binds each Dnamic phase to the same phase-row layout, showing its name, its fee formatted by
 * TState.getFee, a one-based step number and its description. The description and its companion
 * view appear only when isSelected is 1. view1 is hidden on the last row of a list with more than
 * one entry. Lookups are cached in a ViewHolder on the row tag, so recycled rows skip
 * findViewById.
 */
package com.belvaro.utopsp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaro.config.TState;
import com.belvaro.utopsp.R;
import com.belvaro.utopsp.model.Dnamic;

import java.util.List;

public class DnamicPhaseAdapter extends QTTBaseAdapter<Dnamic>{

	public DnamicPhaseAdapter(Context context, List<Dnamic> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_houseiteminfo_item, parent, false);
            viewHolder.txt_phaseName = (TextView) convertView.findViewById(R.id.txt_phaseName);
            viewHolder.txt_zongjia = (TextView) convertView.findViewById(R.id.txt_zongjia);
            viewHolder.txt_step = (TextView) convertView.findViewById(R.id.txt_step);
            viewHolder.txt_phaseDesc = (TextView) convertView.findViewById(R.id.txt_phaseDesc);
            viewHolder.txt_phaseView = (TextView) convertView.findViewById(R.id.txt_phaseView);
            viewHolder.view1 = convertView.findViewById(R.id.view1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
       Dnamic dnamic =data.get(position);
       viewHolder.txt_phaseName.setText(dnamic.getPhraseName());
       // The phase fee is formatted as given, with nothing multiplied.
       viewHolder.txt_zongjia.setText(TState.getFee(dnamic.getPhraseFee()));
       viewHolder.txt_step.setText((position+1)+"");
       // The description is shown as stored, with no prefix string added.
       viewHolder.txt_phaseDesc.setText(dnamic.getPhraseDesc());
       if(dnamic.getIsSelected()==1){
       	viewHolder.txt_phaseDesc.setVisibility(View.VISIBLE);
       	viewHolder.txt_phaseView.setVisibility(View.VISIBLE);
       }else{
       	viewHolder.txt_phaseDesc.setVisibility(View.GONE);
       	viewHolder.txt_phaseView.setVisibility(View.GONE);
       }
       // With two rows, position 1 hides view1. With a single row, position 0 keeps it.
       if(position==data.size()-1&&position!=0){
       	viewHolder.view1.setVisibility(View.GONE);
       }else{
       	viewHolder.view1.setVisibility(View.VISIBLE);
       }
       return convertView;
	}

	class ViewHolder {
		TextView txt_phaseName;
		TextView txt_zongjia;
		TextView txt_step;
		TextView txt_phaseDesc;
		TextView txt_phaseView;
		View view1;
		
	}
}
