/*
 * Binds diary comments to rows showing the avatar, name, content, a like marker, the diary's first
 * picture and the elapsed time. getView reuses rows through a ViewHolder in the view tag. It
 * chooses the avatar source by role and the content form by commentType. Because a recycled row
 * keeps its last state, every field is set or cleared on each bind.
 */
package com.belvaro.utopsp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.config.AppRoles;
import com.belvaro.utopsp.DecorationDirayByUser;
import com.belvaro.utopsp.R;
import com.belvaro.utopsp.model.DirayComment2;
import com.belvaro.utopsp.model.Dirays;
import com.belvaro.utopsp.util.DoDateShow;
import com.belvaro.utopsp.util.DoFile;
import com.belvaro.utopsp.util.ImageLoaderHelper;
import com.belvaro.utopsp.util.SmileUtils;
import com.belvaro.utopsp.util.TextViewUtil;

import java.util.List;

public class UTopSPDirayCommentAdapter extends QTTBaseAdapter<DirayComment2>
{
	public UTopSPDirayCommentAdapter(Context context, List<DirayComment2> mList)
	{
		super(context, mList);
	}
	
	class ViewHolder
	{
		ImageView imgUser;
		TextView txt_userName;
		TextView txt_content;
		TextView txt_date;
		ImageView img_zan;
		ImageView img_firstPicPath;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if(convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_item_diray_comment2, parent, false);
			
			viewHolder.imgUser = (ImageView)convertView.findViewById(R.id.imgUser);
			viewHolder.img_zan = (ImageView)convertView.findViewById(R.id.img_zan);
			viewHolder.txt_userName = (TextView)convertView.findViewById(R.id.txt_userName);
			viewHolder.txt_content = (TextView)convertView.findViewById(R.id.txt_content);
			viewHolder.txt_date = (TextView)convertView.findViewById(R.id.txt_date);
			viewHolder.img_firstPicPath = (ImageView)convertView.findViewById(R.id.img_firstPicPath);
			
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		DirayComment2 item = this.getItem(position);
		int commentType = item.getCommentType();
		String picPath=item.getLogo();
		if(!TextUtils.isEmpty(picPath)){
				// role R_USER_TYPE sends its logo as a base64 image
				if( AppRoles.R_USER_TYPE.equals(String.valueOf(item.getRoleId()))){
					// The default avatar is set before decoding, so a failed or null decode does
					// not leave the previous row's image.
					viewHolder.imgUser.setImageResource(R.drawable.ico_touxiang3x);
					// A failed decode is ignored, and the default avatar stays.
					try {
						Bitmap bm=  DoFile.base64ToBitmap(picPath);
						if(bm!=null){
							Bitmap diffiniteBm= DoFile.toRoundBitmap(bm);
							viewHolder.imgUser.setImageBitmap(diffiniteBm); 
						}
					} catch (Exception e) {
						
					}
				}else{
					ImageLoaderHelper.getInstance().displayCircleImage(picPath, viewHolder.imgUser);
				}
		}else{
			viewHolder.imgUser.setImageResource(R.drawable.ico_touxiang3x);
		}

		String nickName = item.getNickName();
		// An empty nickname falls back to a fixed prefix followed by the user id.
		if(TextUtils.isEmpty(nickName))
			nickName = "用户" + item.getUserId();
		viewHolder.txt_userName.setText(nickName);
		
		// commentType 2 shows the like marker in place of text. Type 3 replaces the avatar chosen
		// above with the app logo, so it must run after the avatar step, and it shows plain text
		// without emoji. Any other type shows emoji-rendered text.
		if(commentType == 2)
		{
			viewHolder.img_zan.setVisibility(View.VISIBLE);
			viewHolder.txt_content.setVisibility(View.GONE);
		}
		else if(commentType == 3)
		{
			viewHolder.imgUser.setImageResource(R.drawable.applogo_c);
			viewHolder.txt_content.setText(item.getCommentContext());// 设置内容
			TextViewUtil.TextViewLines(viewHolder.txt_content);
			viewHolder.img_zan.setVisibility(View.GONE);
			viewHolder.txt_content.setVisibility(View.VISIBLE);
		}
		else
		{
			Spannable span = SmileUtils.getSmiledText(context, item.getCommentContext());

			viewHolder.txt_content.setText(span, TextView.BufferType.SPANNABLE);
			TextViewUtil.TextViewLines(viewHolder.txt_content);
			viewHolder.img_zan.setVisibility(View.GONE);
			viewHolder.txt_content.setVisibility(View.VISIBLE);
		}

		// The first picture is loaded only when a path is present. Otherwise the view is
		// cleared.
		if(!TextUtils.isEmpty(item.getFirstPicPath()))
		{
			ImageLoaderHelper.getInstance().displayImage(item.getFirstPicPath(), viewHolder.img_firstPicPath);
		}
		else
		{
			viewHolder.img_firstPicPath.setImageDrawable(null);
		}

		// The comment date must be numeric text for Long.parseLong; an empty value clears the
		// field.
		if(!TextUtils.isEmpty(item.getCommentDate()))
			viewHolder.txt_date.setText(DoDateShow.getTimeElapse(Long.parseLong(item.getCommentDate())));
		else
			viewHolder.txt_date.setText("");
		
		return convertView;
	}
	
	/**
	 * Opens DecorationDirayByUser for the item's author, passing userId, roleId and nickName as
	 * extras.
	 */
	class ImgItemClickToDirays implements View.OnClickListener
	{
		Dirays item;
		
		public ImgItemClickToDirays(Dirays item)
		{
			this.item = item;
		}

		@Override
		public void onClick(View arg0)
		{
			Intent intent = new Intent(context, DecorationDirayByUser.class);
			intent.putExtra("userId", item.getUserId());
			intent.putExtra("roleId", item.getRoleId());
			intent.putExtra("nickName", item.getNickName());
			context.startActivity(intent);
		}
		
	}
}
