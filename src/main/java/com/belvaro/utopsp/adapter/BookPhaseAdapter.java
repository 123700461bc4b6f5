/*
 * Binds each BookPhase to a reused phase row showing its name, a fee from the phase's pay cent
 * times its total, a one-based step number and a prefixed description. The description and its
 * companion view appear only for phases whose isSelected is 1. view1 is hidden on the last row of
 * a list with more than one entry. Each row keeps its view lookups in a ViewHolder stored on its
 * tag, so a recycled row skips findViewById.
 */
package com.belvaro.utopsp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaro.config.TState;
import com.belvaro.utopsp.R;
import com.belvaro.utopsp.model.BookPhase;

import java.util.List;

public class BookPhaseAdapter extends QTTBaseAdapter<BookPhase>{
	private String phaseDesc;
	public BookPhaseAdapter(Context context, List<BookPhase> list) {
		super(context, list);
		// The prefix is read once here and is put in front of every phase's description in
		// getView.
		phaseDesc = context.getResources().getString(R.string.txt_phaseDesc);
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
        BookPhase p = data.get(position);
        viewHolder.txt_phaseName.setText(p.getPhaseName());
        // TState.getFee formats the product; for example, a pay cent of 500 and a total of 3 give
        // getFee(1500).
        viewHolder.txt_zongjia.setText(TState.getFee(p.getPayCent()*p.getTotal()));
        viewHolder.txt_step.setText((position+1)+"");
        viewHolder.txt_phaseDesc.setText(phaseDesc+p.getPhaseDesc());
        if(p.getIsSelected()==1){
        	viewHolder.txt_phaseDesc.setVisibility(View.VISIBLE);
        	viewHolder.txt_phaseView.setVisibility(View.VISIBLE);
        }else{
        	viewHolder.txt_phaseDesc.setVisibility(View.GONE);
        	viewHolder.txt_phaseView.setVisibility(View.GONE);
        }
        // With three rows, only position 2 hides view1. A single row keeps it, because position 0
        // is excluded.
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
