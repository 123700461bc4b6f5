/*
 * Shows one refund record per row with refund number, goods price, refund amount and refund date.
 * Both amounts go through TextViewUtil.DoMaximum and get the ￥ sign in front. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.belvaro.utopsp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaro.utopsp.R;
import com.belvaro.utopsp.model.BillTK;
import com.belvaro.utopsp.util.TextViewUtil;

import java.util.List;

/**
 * 已退款列表
 *
 */
public class UTopSPBillTKAdapter extends QTTBaseAdapter<BillTK>{
	private int choiceType=0;
	
	public UTopSPBillTKAdapter(Context context, List<BillTK> list,int choiceType) {
		super(context, list);
		this.choiceType = choiceType;
	}

	/**
	 * Inflates layout_item_tk only when no row is offered for reuse. All four fields are rewritten
	 * on every bind, so a recycled row shows only the current record.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_item_tk, parent,false);
			viewHolder.txt_tkbh = (TextView) convertView.findViewById(R.id.txt_tkbh);
			viewHolder.txt_spje = (TextView) convertView.findViewById(R.id.txt_spje);
			viewHolder.txt_tkje = (TextView) convertView.findViewById(R.id.txt_tkje);
			viewHolder.txt_tkrq = (TextView) convertView.findViewById(R.id.txt_tkrq);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder =(ViewHolder) convertView.getTag();
		}

		BillTK model = getItem(position);
		viewHolder.txt_tkbh.setText(model.getRefundSnu());
		viewHolder.txt_spje.setText("￥"+TextViewUtil.DoMaximum(model.getGoodsPrice()));
		viewHolder.txt_tkje.setText("￥"+TextViewUtil.DoMaximum(model.getRefundMoney()));
		viewHolder.txt_tkrq.setText(model.getRefundDate());
		
		return convertView;
	}
	
	class ViewHolder{
		//退款编号 商品金额 退款金额  退款日期
		TextView txt_tkbh;
		TextView txt_spje;
		TextView txt_tkje;
		TextView txt_tkrq;
	}
	
}
