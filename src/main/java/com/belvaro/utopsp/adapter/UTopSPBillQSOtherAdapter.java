/*
 * Shows one staged liquidation per row: stage name, stage amount, trading amount, fee, quality
 * deposit, commission, liquidation amount and end date. Rows are recycled through a ViewHolder
 * kept in the view's tag, so the eight text views are looked up by id only when a row is first
 * inflated.
 */
package com.belvaro.utopsp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaro.utopsp.R;
import com.belvaro.utopsp.model.BillQSOther;

import java.util.List;

/**
 * 账单后期的列表
 *
 */
public class UTopSPBillQSOtherAdapter extends QTTBaseAdapter<BillQSOther>{
	private int choiceType;
	
	public UTopSPBillQSOtherAdapter(Context context, List<BillQSOther> list,int choiceType) {
		super(context, list);
		this.choiceType = choiceType;
	}

	/**
	 * Inflates layout_item_qs_other only for a new row, otherwise it reuses the tagged holder.
	 * Every field is then rewritten, because a recycled row still shows the previous position's
	 * values.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_item_qs_other, parent,false);
			viewHolder.txt_stageName = (TextView) convertView.findViewById(R.id.txt_stageName);		//账单阶段
			viewHolder.txt_stageMoney = (TextView) convertView.findViewById(R.id.txt_stageMoney);	//阶段金额
			viewHolder.txt_jyje = (TextView) convertView.findViewById(R.id.txt_jyje);				//交易金额
			viewHolder.txt_sxf = (TextView) convertView.findViewById(R.id.txt_sxf);					//手续费用
			viewHolder.txt_zbj = (TextView) convertView.findViewById(R.id.txt_zbj);					//质保金
			viewHolder.txt_yj = (TextView) convertView.findViewById(R.id.txt_yj);					//人员佣金
			viewHolder.txt_qsje = (TextView) convertView.findViewById(R.id.txt_qsje);				//清算金额
			viewHolder.txt_qsrq = (TextView) convertView.findViewById(R.id.txt_qsrq);				//清算时间
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder =(ViewHolder) convertView.getTag();
		}

		BillQSOther model = getItem(position);
		//账单阶段 阶段金额 交易金额 手续费用 质保金	人员佣金 清算金额 清算时间
		viewHolder.txt_stageName.setText(model.getStageName());
		// These amounts get no number formatting. Each one appears after ￥ in the default string
		// form of whatever its getter returns, whether it goes through String.valueOf or plain
		// concatenation.
		viewHolder.txt_stageMoney.setText("￥"+String.valueOf(model.getStageMoney()));
		viewHolder.txt_jyje.setText("￥"+String.valueOf(model.getTradingMoney()));
		viewHolder.txt_sxf.setText("￥"+String.valueOf(model.getCounterFee()));
		viewHolder.txt_zbj.setText("￥"+model.getQualityAssurance());
		viewHolder.txt_yj.setText("￥"+model.getLiquidationCommission());
		viewHolder.txt_qsje.setText("￥"+String.valueOf(model.getLiquidationMoney()));
		viewHolder.txt_qsrq.setText(model.getEndDate());
		
		return convertView;
	}
	
	class ViewHolder{
		TextView txt_stageName;//账单阶段
		TextView txt_stageMoney;//阶段金额
		TextView txt_jyje;//交易金额
		TextView txt_sxf;//手续费用
		TextView txt_zbj;//质保金
		TextView txt_yj;//人员佣金
		TextView txt_qsje;//清算金额
		TextView txt_qsrq;//清算时间
	}
	
}
