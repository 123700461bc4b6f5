/*
 * Shows one liquidation bill per row with its number, order amount, deal amount, fee, commission,
 * liquidation amount and end date. Each amount goes through TextViewUtil.DoMaximum and gets the ￥
 * sign in front. Rows are recycled through a ViewHolder stored in the view's tag, so views are
 * looked up by id only once, when the row is inflated.
 */
package com.belvaro.utopsp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaro.utopsp.R;
import com.belvaro.utopsp.model.BillQS;
import com.belvaro.utopsp.util.TextViewUtil;

import java.util.List;

/**
 * 清算账单列表
 *
 */
public class UTopSPBillQSAdapter extends QTTBaseAdapter<BillQS>{
	private int choiceType=0;
	
	public UTopSPBillQSAdapter(Context context, List<BillQS> list,int choiceType) {
		super(context, list);
		this.choiceType = choiceType;
	}

	/**
	 * Inflates layout_item_qs only when no row is offered for reuse; otherwise it reuses the
	 * holder from the tag. Every field is rewritten, so nothing from the previous position remains
	 * visible.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_item_qs, parent,false);
			viewHolder.txt_qsbh = (TextView) convertView.findViewById(R.id.txt_qsbh);
			viewHolder.txt_ddje = (TextView) convertView.findViewById(R.id.txt_ddje);
			viewHolder.txt_jyje = (TextView) convertView.findViewById(R.id.txt_jyje);
			viewHolder.txt_sxf = (TextView) convertView.findViewById(R.id.txt_sxf);
			viewHolder.txt_yj = (TextView) convertView.findViewById(R.id.txt_yj);
			viewHolder.txt_qsje = (TextView) convertView.findViewById(R.id.txt_qsje);
			viewHolder.txt_qsrq = (TextView) convertView.findViewById(R.id.txt_qsrq);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder =(ViewHolder) convertView.getTag();
		}

		BillQS model=getItem(position);
		
		viewHolder.txt_qsbh.setText(model.getBillSnu());
		// Amounts are formatted by TextViewUtil.DoMaximum before the currency sign is added; the
		// bill number and end date are shown as the model returns them.
		viewHolder.txt_ddje.setText("￥"+TextViewUtil.DoMaximum(model.getOrderMoney()));
		viewHolder.txt_jyje.setText("￥"+TextViewUtil.DoMaximum(model.getOrderDealMoney()));
		viewHolder.txt_sxf.setText("￥"+TextViewUtil.DoMaximum(model.getFee()));
		viewHolder.txt_yj.setText("￥"+TextViewUtil.DoMaximum(model.getLiquidationCommission()));
		viewHolder.txt_qsje.setText("￥"+TextViewUtil.DoMaximum(model.getLiquidationMoney()));
		viewHolder.txt_qsrq.setText(model.getEndDate());
		
		return convertView;
	}
	
	class ViewHolder{
		//清算编号 订单金额 交易金额  手续费 佣金 清算金额 清算日期
		TextView txt_qsbh;
		TextView txt_ddje;
		TextView txt_jyje;
		TextView txt_sxf;
		TextView txt_yj;
		TextView txt_qsje;
		TextView txt_qsrq;
	}
	
}
