/*
 * Binds shop evaluations to rows showing the buyer's avatar and name, a star rating, the comment
 * and its date. Rows are reused through a ViewHolder in the view tag. Each bind sets every field,
 * so a recycled row shows only the current item's values.
 */
package com.belvaro.utopsp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvaro.utopsp.R;
import com.belvaro.utopsp.model.UtopEvaluationShop;
import com.belvaro.utopsp.util.DoFile;

import java.util.List;

public class UTopSPEvaluationShopAdapter extends QTTBaseAdapter<UtopEvaluationShop>
{
	public UTopSPEvaluationShopAdapter(Context context, List<UtopEvaluationShop> mList)
	{
		super(context, mList);
	}
	
	class ViewHolder
	{
		ImageView ivPeople;  
		TextView txt_userName;
		RatingBar ratingBarShop;
		TextView txt_content;
		TextView txt_date;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if(convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_item_evlauation_shop, parent, false);
			
			viewHolder.ivPeople = (ImageView)convertView.findViewById(R.id.ivPeople);
			viewHolder.txt_userName = (TextView)convertView.findViewById(R.id.txt_userName);
			viewHolder.txt_content = (TextView)convertView.findViewById(R.id.txt_content);
			viewHolder.ratingBarShop = (RatingBar)convertView.findViewById(R.id.ratingBarShop);
			viewHolder.txt_date = (TextView)convertView.findViewById(R.id.txt_date);
			
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		UtopEvaluationShop item = this.getItem(position);
		
		String logoString=item.getUserInfoLogo();
		// The logo is a base64 image. An empty value skips decoding. Decode errors are ignored,
		// and a null bitmap leaves the default avatar.
		viewHolder.ivPeople.setImageResource(R.drawable.ico_touxiang3x);
		if(!TextUtils.isEmpty(logoString)){
			try {
				Bitmap bm=  DoFile.base64ToBitmap(logoString);
				if(bm!=null){
					Bitmap diffiniteBm= DoFile.toRoundBitmap(bm);
					viewHolder.ivPeople.setImageBitmap(diffiniteBm); 
				}
			} catch (Exception e) {
			}
		}
		// The name, date and content are shown as delivered, with no fallback for empty values and
		// no date formatting.
		viewHolder.txt_userName.setText(item.getBuyerName());
		viewHolder.txt_date.setText( item.getCommentDate());
		// commentLevel is passed straight to the RatingBar as its rating; the bar's own star count
		// and step decide how it is drawn.
		viewHolder.ratingBarShop.setRating(item.getCommentLevel());
		viewHolder.txt_content.setText(item.getCommentContent());
		return convertView;
	}
	
	
}
