/*
 * Binds evaluations to rows showing the author's avatar and name, taken from the nested userinfo,
 * along with the creation date and the worker comment. Rows are reused through a ViewHolder in the
 * view tag, so every field is reset or set on each bind.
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
import com.belvaro.utopsp.model.UtopEvaluation;
import com.belvaro.utopsp.util.DoFile;

import java.util.List;

public class UTopSPEvaluationAdapter extends QTTBaseAdapter<UtopEvaluation>
{
	public UTopSPEvaluationAdapter(Context context, List<UtopEvaluation> mList)
	{
		super(context, mList);
	}
	
	class ViewHolder
	{
		ImageView ivPeople;  
		TextView txt_userName;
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
			convertView = inflater.inflate(R.layout.layout_item_evlauation, parent, false);
			
			viewHolder.ivPeople = (ImageView)convertView.findViewById(R.id.ivPeople);
			viewHolder.txt_userName = (TextView)convertView.findViewById(R.id.txt_userName);
			viewHolder.txt_content = (TextView)convertView.findViewById(R.id.txt_content);
			viewHolder.txt_date = (TextView)convertView.findViewById(R.id.txt_date);
			
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		UtopEvaluation item = this.getItem(position);
		// The avatar and name are reset first, so a recycled row never keeps the previous item's
		// values when userinfo or its logo is missing.
		viewHolder.ivPeople.setImageResource(R.drawable.ico_touxiang3x);
		viewHolder.txt_userName.setText("");
		
		// With no userinfo, the default avatar and an empty name are shown.
		if(item.getUserinfo()!=null){
			String logoString=item.getUserinfo().getUserInfoLogo();
			if(!TextUtils.isEmpty(logoString)){
				// The logo is a base64 image. Decode errors are ignored, and a null bitmap leaves
				// the default avatar.
				try {
					Bitmap bm=  DoFile.base64ToBitmap(logoString);
					if(bm!=null){
						Bitmap diffiniteBm= DoFile.toRoundBitmap(bm);
						viewHolder.ivPeople.setImageBitmap(diffiniteBm); 
					}
				} catch (Exception e) {
				}
			}
		}
		// The name is read from the same nested userinfo as the logo and is left empty when
		// userinfo is null.
		if(item.getUserinfo()!=null)
			viewHolder.txt_userName.setText(item.getUserinfo().getUserInfoName());
		 // The creation date is shown as the raw string, without the elapsed-time formatting the
		 // diary adapters use.
		 viewHolder.txt_date.setText( item.getCreateDate());
		 viewHolder.txt_content.setText(item.getWorkerComment());
		
		return convertView;
	}
	
	
}
