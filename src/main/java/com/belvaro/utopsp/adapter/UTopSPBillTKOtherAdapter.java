/*
 * Shows one staged refund per row with stage name, stage amount, refund amount and refund date.
 * Rows are recycled through a ViewHolder kept in the view's tag, so the four text views are looked
 * up by id only when a row is first inflated.
 */
package com.belvaro.utopsp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaro.utopsp.R;
import com.belvaro.utopsp.model.BillTKOther;

import java.util.List;

/**
 * 退款后期的列表
 *
 */
public class UTopSPBillTKOtherAdapter extends QTTBaseAdapter<BillTKOther>{
	private int choiceType=0;
	
	public UTopSPBillTKOtherAdapter(Context context, List<BillTKOther> list,int choiceType) {
		super(context, list);
		this.choiceType = choiceType;
	}

	/**
	 * Inflates layout_item_tk_other only for a new row, otherwise it reuses the tagged holder.
	 * Every field is rewritten on each bind so no value from the previous position remains.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_item_tk_other, parent,false);
			viewHolder.txt_stageName = (TextView) convertView.findViewById(R.id.txt_stageName);
			viewHolder.txt_stageMoney = (TextView) convertView.findViewById(R.id.txt_stageMoney);
			viewHolder.txt_tkje = (TextView) convertView.findViewById(R.id.txt_tkje);
			viewHolder.txt_tkrq = (TextView) convertView.findViewById(R.id.txt_tkrq);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder =(ViewHolder) convertView.getTag();
		}

		BillTKOther model = getItem(position);
		//账单阶段 阶段金额 退款金额 退款时间
		viewHolder.txt_stageName.setText(model.getStageName());
		// Amounts get no number formatting here and print in the default string form of what the
		// getters return.
		viewHolder.txt_stageMoney.setText("￥"+model.getStageMoney());
		viewHolder.txt_tkje.setText("￥"+String.valueOf(model.getRefundMoney()));
		viewHolder.txt_tkrq.setText(model.getRefundDate());
		
		return convertView;
	}
	
	class ViewHolder{
		TextView txt_stageName;//账单阶段
		TextView txt_stageMoney;//阶段金额
		TextView txt_tkje;//退款金额
		TextView txt_tkrq;//退款时间
	}
	
}
