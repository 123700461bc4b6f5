/*
 * Binds after-sales/return records (AfterSaleList) to display-only rows for the platform view.
 * getView fills a recycled row with the user's decoded base64 avatar, the goods image loaded by
 * URL, nickname, status, goods name, a spec/colour line, the trade amount and the update date.
 * Empty logo or image values fall back to default drawables. The refund amount views are hidden on
 * every bind, and no listeners are attached.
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
import com.belvaro.utopsp.model.AfterSaleList;
import com.belvaro.utopsp.util.DoFile;
import com.belvaro.utopsp.util.ImageLoaderHelper;
import com.belvaro.utopsp.util.TextViewUtil;

import java.util.List;

/**
 * 售后/退货平台信息
 */

public class UTopSPShouHouAdapterShop extends QTTBaseAdapter<AfterSaleList> {
	private int choiceType;

	public UTopSPShouHouAdapterShop(Context context, List<AfterSaleList> list, int choiceType) {
		super(context, list);
		this.choiceType = choiceType;
	}

	/**
	 * Holder views are cached in the tag of each inflated row and reused when the row is recycled.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_item_ss_info_shop, parent, false);
			viewHolder.ivPeople = (ImageView) convertView.findViewById(R.id.ivPeople);
			viewHolder.imageView_shopLogo = (ImageView) convertView.findViewById(R.id.imageView_shopLogo);
			viewHolder.txt_userName = (TextView) convertView.findViewById(R.id.txt_userName);
			viewHolder.txt_state = (TextView) convertView.findViewById(R.id.txt_state);
			viewHolder.txt_userName = (TextView) convertView.findViewById(R.id.txt_userName);

			viewHolder.txt_shopName = (TextView) convertView.findViewById(R.id.txt_shopName);

			viewHolder.txt_color = (TextView) convertView.findViewById(R.id.txt_color);

			viewHolder.txt_jyje = (TextView) convertView.findViewById(R.id.txt_jyje);
			viewHolder.txt_jyje_show = (TextView) convertView.findViewById(R.id.txt_jyje_show);

			viewHolder.txt_tkje = (TextView) convertView.findViewById(R.id.txt_tkje);
			viewHolder.txt_tkje_show = (TextView) convertView.findViewById(R.id.txt_tkje_show);

			viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		AfterSaleList item = getItem(position);

		String logoString = item.getUserInfoLogo();
		String shopLogo = item.getGoodsUrl();
		// The default avatar is set first, so an empty, undecodable or null-decoding logo does not
		// leave the previous row's picture.
		viewHolder.ivPeople.setImageResource(R.drawable.ico_touxiang3x);
		if (!TextUtils.isEmpty(logoString)) {
			try {
				Bitmap bm = DoFile.base64ToBitmap(logoString);
				if (bm != null) {
					viewHolder.ivPeople.setImageBitmap(DoFile.toRoundBitmap(bm));
				}
			} catch (Exception e) {

			}
		}

		// The goods image is loaded asynchronously by URL through ImageLoaderHelper. An empty URL
		// gets the placeholder, so a recycled row does not keep an old image.
		if (!TextUtils.isEmpty(shopLogo)) {
			ImageLoaderHelper.getInstance().displayImage(shopLogo, viewHolder.imageView_shopLogo);
		} else {
			viewHolder.imageView_shopLogo.setImageResource(R.drawable.bg_morentu_tuku_12x);
		}

		viewHolder.txt_userName.setText(item.getNickName());
		viewHolder.txt_state.setText(item.getAftersaleStatusName());
		viewHolder.txt_shopName.setText(item.getGoodsName());

		// Builds two lines: a spec line ending in a newline, then a colour line, with labelled
		// fallbacks when a value is empty. For example, spec "L" with no colour gives the spec
		// label plus "L" on the first line and the no-colour label on the second.
		StringBuffer buffer = new StringBuffer();
		if (!TextUtils.isEmpty(item.getGoodsSpecification())) {
			buffer.append(getStringsValue(R.string.txt_evaluation_spec) + item.getGoodsSpecification() + "\n");
		} else {
			buffer.append(getStringsValue(R.string.txt_evaluation_no_spec) + "\n");
		}
		if (!TextUtils.isEmpty(item.getGoodsColor())) {
			buffer.append(getStringsValue(R.string.txt_evaluation_color) + item.getGoodsColor());
		} else {
			buffer.append(getStringsValue(R.string.txt_evaluation_no_color));
		}
		if (!TextUtils.isEmpty(buffer.toString())) {
			viewHolder.txt_color.setText(buffer.toString());
		}
		// The trade amount is shown with a yuan sign, and its number text comes from
		// TextViewUtil.DoMaximum.
		viewHolder.txt_jyje_show.setText("￥" + TextViewUtil.DoMaximum(item.getGoodsAmount()));

		viewHolder.txt_date.setText(getStringsValue(R.string.txt_update_date) + item.getUpdateDate());

		// The refund amount is never shown by this adapter; both refund views are hidden on every
		// bind.
		viewHolder.txt_tkje.setVisibility(View.GONE);
		viewHolder.txt_tkje_show.setVisibility(View.GONE);

		return convertView;
	}

	class ViewHolder {
		ImageView imageView_shopLogo;// 商品图片
		ImageView ivPeople;// 用户头像
		TextView txt_userName;// 昵称
		TextView txt_state;// 售后状态
		TextView txt_shopName;// 商品名称
		TextView txt_color;// 规格 颜色
		TextView txt_jyje, txt_jyje_show, txt_tkje, txt_tkje_show;// 交易金额，退款金额
		TextView txt_date;// 时间

	}
}
