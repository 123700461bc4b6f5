/*
 * Renders rows of goods refund records, with no click handling. Each row shows the customer
 * avatar, decoded from base64 and rounded, and the goods image, loaded through ImageLoaderHelper
 * or replaced by a placeholder. It also shows the nickname, refund state name, goods name, a
 * specification and color text, the order and refund amounts formatted by TextViewUtil.DoMaximum,
 * and the update date.
 */
package com.belvaro.utopsp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.utopsp.R;
import com.belvaro.utopsp.model.RefundList;
import com.belvaro.utopsp.util.DoFile;
import com.belvaro.utopsp.util.ImageLoaderHelper;
import com.belvaro.utopsp.util.TextViewUtil;

import java.util.List;

public class UTopSPTuiKuanAdapterShop extends QTTBaseAdapter<RefundList> {
	private int choiceType;

	public UTopSPTuiKuanAdapterShop(Context context, List<RefundList> data,
			int choiceType) {
		super(context, data);
		this.choiceType = choiceType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_item_ss_info_shop,
					parent, false);
			viewHolder.ivPeople = (ImageView) convertView
					.findViewById(R.id.ivPeople);//头像
			viewHolder.imageView_shopLogo = (ImageView) convertView
					.findViewById(R.id.imageView_shopLogo);//商品头像
			viewHolder.txt_userName = (TextView) convertView
					.findViewById(R.id.txt_userName);//昵称
			viewHolder.txt_state = (TextView) convertView
					.findViewById(R.id.txt_state);//状态
			viewHolder.txt_userName = (TextView) convertView
					.findViewById(R.id.txt_userName);
			viewHolder.txt_shopName = (TextView) convertView
					.findViewById(R.id.txt_shopName);//商品名称
			viewHolder.txt_color = (TextView) convertView
					.findViewById(R.id.txt_color);//颜色
			viewHolder.txt_jyje = (TextView) convertView
					.findViewById(R.id.txt_jyje);//交易金额
			viewHolder.txt_jyje_show = (TextView) convertView
					.findViewById(R.id.txt_jyje_show);//交易金额数值
			viewHolder.txt_tkje = (TextView) convertView
					.findViewById(R.id.txt_tkje);//退款金额
			viewHolder.txt_tkje_show = (TextView) convertView
					.findViewById(R.id.txt_tkje_show);//退款最终金额
			viewHolder.txt_date=(TextView) convertView
					.findViewById(R.id.txt_date);//更新时间
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		RefundList item = getItem(position);
		String logoString=item.getUserInfoLogo();
		String goodsLogo=item.getGoodsLogo();
		// The default avatar is set before decoding so that a recycled row does not keep another
		// customer's image when this item's logo is empty or undecodable.
		viewHolder.ivPeople.setImageResource(R.drawable.ico_touxiang3x);
		if(!TextUtils.isEmpty(logoString)){
			// Any decoding exception is swallowed so that a bad logo string leaves the default
			// avatar and the rest of the row still binds.
			try {
				Bitmap bm = DoFile.base64ToBitmap(logoString);
				if (bm != null) {
					viewHolder.ivPeople
							.setImageBitmap(DoFile.toRoundBitmap(bm));
				}
			} catch (Exception e) {
			}
		}
		// Both branches set an image, so a reused ImageView never shows the previous row's goods
		// picture when this item has none.
		if(!TextUtils.isEmpty(goodsLogo)){
			ImageLoaderHelper.getInstance().displayImage(goodsLogo, viewHolder.imageView_shopLogo);
		}else{
			viewHolder.imageView_shopLogo.setImageResource(R.drawable.bg_morentu_tuku_12x);
		}
		viewHolder.txt_userName.setText(item.getNickName());
		viewHolder.txt_state.setText(item.getRefundStateName());
		viewHolder.txt_shopName.setText(item.getGoodsName());
		// The text is always two lines: a specification line, then a color line, each taking the
		// label-with-value string or the "no value" string. For example, specification "XL" and an
		// empty color produce the spec label plus "XL", a newline, then the no-color string.
		StringBuffer buffer= new StringBuffer();
		if(!TextUtils.isEmpty(item.getGoodsSpecification())){
			buffer.append(getStringsValue(R.string.txt_evaluation_spec)+item.getGoodsSpecification()+"\n");
		}else{
			buffer.append(getStringsValue(R.string.txt_evaluation_no_spec)+"\n");
		}
		if(!TextUtils.isEmpty(item.getGoodsColor())){
			buffer.append(getStringsValue(R.string.txt_evaluation_color)+item.getGoodsColor());
		}else{
			buffer.append(getStringsValue(R.string.txt_evaluation_no_color));
		}
		if(!TextUtils.isEmpty(buffer.toString())){
		viewHolder.txt_color.setText(buffer.toString());
		}
		// Both amounts get the same fixed currency prefix and go through DoMaximum before display.
		viewHolder.txt_jyje_show.setText("\uffe5"+TextViewUtil.DoMaximum(item.getOrderMoney()));
		viewHolder.txt_tkje_show.setText("\uffe5"+TextViewUtil.DoMaximum(item.getRefundMoney()));
		// The raw update date string is appended to the label unchanged.
		viewHolder.txt_date.setText(getStringsValue(R.string.txt_update_date)+item.getUpdateDate());
		return convertView;
	}

	
	class ViewHolder {
		 ImageView ivPeople;//头像
		 ImageView imageView_shopLogo;//商品头像
		 TextView txt_userName;//昵称
		 TextView txt_state;//状态
		 TextView txt_shopName;//商品名称
		 TextView txt_color;//颜色
		 TextView txt_jyje;//交易金额
		 TextView txt_jyje_show;//交易金额数值
		 TextView txt_tkje;//退款金额
		 TextView txt_tkje_show;//退款最终金额
		 TextView txt_date;//更新时间
	}
}
