/*
 * Lists bank cards, each row showing the bank name and a prefix resource string followed by the
 * last four characters of the card number. The adapter holds its own list and inflater, and rows
 * cache their two TextViews in a Holder on the tag. Item ids are simply list positions.
 */
package com.belvaro.utopsp.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvaro.utopsp.R;
import com.belvaro.utopsp.model.BankCard;

import java.util.List;

/**
 * 银行卡
 */
public class ImageAdapterBankCard extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<BankCard> data;
	private String bankCardNum;

	public ImageAdapterBankCard(Context context, List<BankCard> data) {
		super();
		this.context = context;
		this.data = data;
		// The context must be an Activity, because it is cast to get its LayoutInflater; any other
		// Context throws ClassCastException.
		inflater = ((Activity) context).getLayoutInflater();
		bankCardNum = context.getResources().getString(R.string.txt_wh);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.list_item_bankcard, null);
            holder = new Holder();
            holder.txt_bankName = (TextView) convertView.findViewById(R.id.txt_bankName);
            holder.txt_bankCardNum = (TextView) convertView.findViewById(R.id.txt_bankCardNum);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        BankCard bankCard = (BankCard) getItem(position);
        holder.txt_bankName.setText(bankCard.getCardBankName());
        if (!TextUtils.isEmpty(bankCard.getBankCardNumber())) {
        	// subSequence(length - 4, length) keeps the last four characters, so
        	// "6222001234567890" shows the prefix followed by "7890".
        	holder.txt_bankCardNum.setText(bankCardNum+bankCard.getBankCardNumber().subSequence(bankCard.getBankCardNumber().length()-4, bankCard.getBankCardNumber().length()));
        }
       return convertView;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private class Holder{
		private TextView txt_bankName;
		private TextView txt_bankCardNum;
	}

}
