/*
 * Binds one user's diary entries to list rows, showing the title, emoji-rendered text, elapsed
 * time, a picture area, and like and comment counts, and handles taps on each row. getView reuses
 * rows through a ViewHolder kept in the view tag. It then picks one of three picture views by
 * picture count: a single ImageView for one picture, gv_pics_2 for two or four, and gv_pics_3
 * otherwise, with CalcWidth sizing the grid cells. Taps on pictures open
 * ImagePagerByChangeActivity, and taps on the text or comment area open MyDirayInfo for a result.
 * The like area calls diaryPoint, which posts to the server and, on success, updates the item and
 * redraws the list.
 */
package com.belvaro.utopsp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.DecorationDirayByUser;
import com.belvaro.utopsp.MyDirayInfo;
import com.belvaro.utopsp.R;
import com.belvaro.utopsp.imgview.ImagePagerByChangeActivity;
import com.belvaro.utopsp.imgview.NoScrollGridView;
import com.belvaro.utopsp.model.Dirays;
import com.belvaro.utopsp.util.DipAndPx;
import com.belvaro.utopsp.util.DoDateShow;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.ImageLoaderHelper;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.SmileUtils;
import com.belvaro.utopsp.util.TextViewUtil;
import com.belvaro.utopsp.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UTopSPDirayByUserAdapter extends QTTBaseAdapter<Dirays>
{
	public UTopSPDirayByUserAdapter(Context context, List<Dirays> mList)
	{
		super(context, mList);
	}
	
	/**
	 * Caches a row's child views so a recycled row skips findViewById; one instance is stored in
	 * the tag of each inflated row.
	 */
	class ViewHolder
	{
		TextView txt_title;
		TextView txt_content;
		ImageView gv_pics_1;
		NoScrollGridView gv_pics_2;
		NoScrollGridView gv_pics_3;
		TextView txt_zan;
		TextView txt_pinglun;
		TextView txt_date;
		RelativeLayout relativeLayout_zan;
		RelativeLayout relativeLayout_pinglun;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		// A null convertView means no row is available for reuse, so a new one is inflated and its
		// holder attached; otherwise the holder is read back from the tag.
		if(convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_item_diray_user, parent, false);
			
			viewHolder.txt_title = (TextView)convertView.findViewById(R.id.txt_title);
			viewHolder.txt_content = (TextView)convertView.findViewById(R.id.txt_content);
			viewHolder.txt_date = (TextView)convertView.findViewById(R.id.txt_date);
			viewHolder.txt_zan = (TextView)convertView.findViewById(R.id.txt_zan);
			viewHolder.txt_pinglun = (TextView)convertView.findViewById(R.id.txt_pinglun);
			viewHolder.gv_pics_1 = (ImageView)convertView.findViewById(R.id.gv_pics_1);
			viewHolder.gv_pics_2 = (NoScrollGridView)convertView.findViewById(R.id.gv_pics_2);
			viewHolder.gv_pics_3 = (NoScrollGridView)convertView.findViewById(R.id.gv_pics_3);
			viewHolder.relativeLayout_pinglun = (RelativeLayout)convertView.findViewById(R.id.relativeLayout_pinglun);
			viewHolder.relativeLayout_zan = (RelativeLayout)convertView.findViewById(R.id.relativeLayout_zan);
			
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		Dirays item = this.getItem(position);

		viewHolder.txt_title.setText(item.getDiaryTitle());
        Spannable span = SmileUtils.getSmiledText(context, item.getDiaryContext());
        // 设置内容
        viewHolder.txt_content.setText(span, TextView.BufferType.SPANNABLE);
		TextViewUtil.TextViewLines(viewHolder.txt_content);
		// Tapping the text opens the detail screen with toComment false, while the comment area
		// further down passes true.
		viewHolder.txt_content.setOnClickListener(new ImgItemClickToComment(item, false));
		// The release date must be numeric text for Long.parseLong; an empty value clears the
		// field so a recycled row shows no stale date.
		if(!TextUtils.isEmpty(item.getReleaseDate()))
			viewHolder.txt_date.setText(DoDateShow.getTimeElapse(Long.parseLong(item.getReleaseDate())));
		else
			viewHolder.txt_date.setText("");
		
		List<String> picPaths = item.getPicPaths();
		// Each branch sets the visibility of all three picture views, because a recycled row may
		// still show the views chosen for its previous item.
		if (picPaths != null && picPaths.size() > 0) {
			if(picPaths.size()==1){
			
				viewHolder.gv_pics_1.setVisibility(View.VISIBLE);
				viewHolder.gv_pics_2.setVisibility(View.GONE);
				viewHolder.gv_pics_3.setVisibility(View.GONE);
				
				// The single picture spans the row and is 5/8 as tall as the list is wide, so a
				// 1080px list gives a 675px height; the 45dp side margins and 10dp top margin are
				// added on top.
				int ItemHeight=parent.getWidth()*5/8;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
						ItemHeight);
				params.setMargins(DipAndPx.dip2px(context, 45),
						DipAndPx.dip2px(context, 10),
						DipAndPx.dip2px(context, 45),
						0
						);
				viewHolder.gv_pics_1.setLayoutParams(params);

				ImageLoaderHelper.getInstance().displayImage(picPaths.get(0), viewHolder.gv_pics_1);
				viewHolder.gv_pics_1
						.setOnClickListener(new ImgItemClick(picPaths, 0));
			}else if(picPaths.size()==2||picPaths.size()==4){

				viewHolder.gv_pics_1.setVisibility(View.GONE);
				viewHolder.gv_pics_2.setVisibility(View.VISIBLE);
				viewHolder.gv_pics_3.setVisibility(View.GONE);
				
				// Grid cells share the list width minus 100dp. With a 1080px list where 100dp is
				// 300px, 780px is passed to CalcWidth, giving 390px cells for two or four
				// pictures.
				int ItemWidht= CalcWidth(parent.getWidth()-DipAndPx.dip2px(context, 100), picPaths.size());
				AdapterDirayPics adapterDirayPics = new AdapterDirayPics(context, picPaths, ItemWidht);
				viewHolder.gv_pics_2.setAdapter(adapterDirayPics);
				// A new adapter and listener are built on every bind, so the grid always shows the
				// current item's paths.
				viewHolder.gv_pics_2.setOnItemClickListener(new listClick_pics(picPaths));
			
			}else{
				// Three pictures, or five or more, fall here and each cell gets a third of the
				// width, 260px in the example above.
				viewHolder.gv_pics_1.setVisibility(View.GONE);
				viewHolder.gv_pics_2.setVisibility(View.GONE);
				viewHolder.gv_pics_3.setVisibility(View.VISIBLE);

				int ItemWidht= CalcWidth(parent.getWidth()-DipAndPx.dip2px(context, 100), picPaths.size());
				AdapterDirayPics adapterDirayPics = new AdapterDirayPics(context, picPaths, ItemWidht);
				viewHolder.gv_pics_3.setAdapter(adapterDirayPics);
				viewHolder.gv_pics_3.setOnItemClickListener(new listClick_pics(picPaths));
				
			}
			
		
		} else {
			viewHolder.gv_pics_1.setVisibility(View.GONE);
			viewHolder.gv_pics_2.setVisibility(View.GONE);
			viewHolder.gv_pics_3.setVisibility(View.GONE);
		}

		// The like icon follows isPoint: 0 shows the plain icon and any other value the pressed
		// one. setBounds is needed because setCompoundDrawables draws a drawable only with bounds
		// already set.
		viewHolder.txt_zan.setText(TextViewUtil.changeNumToWan(item.getPointNumber()));
		if(item.getIsPoint() == 0)
		{
			Drawable dw = context.getResources().getDrawable(R.drawable.ic_zan2x);
			dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
			viewHolder.txt_zan.setCompoundDrawables(dw, null, null, null);
		}
		else
		{
			Drawable dw = context.getResources().getDrawable(R.drawable.ic_zan_p_sp2x);
			dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
			viewHolder.txt_zan.setCompoundDrawables(dw, null, null, null);
		}
		viewHolder.txt_pinglun.setText(TextViewUtil.changeNumToWan(item.getCommentNumber()));
		viewHolder.relativeLayout_pinglun.setOnClickListener(new ImgItemClickToComment(item, true));
		viewHolder.relativeLayout_zan.setOnClickListener(new ImgItemClickToZan(item));
		
		return convertView;
	}

	/**
	 * Sends a like for the item. The caller's roleId comes from the stored userInfo preferences
	 * and defaults to 0 when missing. The request carries one body parameter holding the JSON of
	 * diaryId, roleId, toUserId and toRoleId.
	 */
	private void diaryPoint(final Dirays item)
	{
		int roleId = 0;
		if(!TextUtils.isEmpty(SharedPreferencesConfig.getSharedPreferencesValue(context, "userInfo", "roleId")))
			roleId = Integer.parseInt(SharedPreferencesConfig.getSharedPreferencesValue(context, "userInfo", "roleId"));
		RequestParams requestParams = new RequestParams();
		Map<String, Object> bodyPramas = new HashMap<String, Object>();

		bodyPramas.put("diaryId", item.getDiaryId());
		bodyPramas.put("roleId", roleId);
		bodyPramas.put("toUserId", item.getUserId());
		bodyPramas.put("toRoleId", item.getRoleId());
		requestParams.addBodyParameter("body", (new Gson().toJson(bodyPramas)));
		HttpInterfaceImpl.getInstance().diaryPoint(context, requestParams, new QTTRequestCallBack(context){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				super.onSuccess(responseInfo);
				try
				{
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					int resCode = jsonObject.getInt("resCode");
					// Only resCode 103001 changes local state: the count rises by one and isPoint
					// becomes 1, and notifyDataSetChanged re-runs getView so the new count and
					// pressed icon appear. Code 103002 and every other code only show their own
					// toast.
					if(resCode == 103001)
					{
						item.setPointNumber(item.getPointNumber() + 1);
						item.setIsPoint(1);
						UTopSPDirayByUserAdapter.this.notifyDataSetChanged();
						Toast.makeText(UTopSPDirayByUserAdapter.this.context, UTopSPDirayByUserAdapter.this.getStringsValue(R.string.tips_zan_success), Toast.LENGTH_SHORT).show();
					}
					else if(resCode == 103002)
						Toast.makeText(UTopSPDirayByUserAdapter.this.context, UTopSPDirayByUserAdapter.this.getStringsValue(R.string.tips_zan_failed2), Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(UTopSPDirayByUserAdapter.this.context, UTopSPDirayByUserAdapter.this.getStringsValue(R.string.tips_zan_failed), Toast.LENGTH_SHORT).show();
				}
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
				finally 
				{
					// The finally block dismisses the dialog whether parsing succeeds or throws;
					// onFailure does the same before its toast.
					Util.dismissDialog();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				Util.dismissDialog();
				Toast.makeText(UTopSPDirayByUserAdapter.this.context, UTopSPDirayByUserAdapter.this.getStringsValue(R.string.request_error_failed), Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	class ImgItemClickToZan implements View.OnClickListener
	{
		Dirays item;
		
		public ImgItemClickToZan(Dirays item)
		{
			this.item = item;
		}

		@Override
		public void onClick(View arg0)
		{
			diaryPoint(item);
		}

	}
	
	/**
	 * Opens MyDirayInfo for the diary, passing its author ids and the toComment flag. The context
	 * is cast to DecorationDirayByUser so the result returns to that activity under
	 * DECORATIONDIRAYBYUSER_EDIT. The adapter must therefore be built with that activity as its
	 * context, or the cast throws.
	 */
	class ImgItemClickToComment implements View.OnClickListener
	{
		Dirays item;
		boolean toComment = false;
		
		public ImgItemClickToComment(Dirays item, boolean toComment)
		{
			this.item = item;
			this.toComment = toComment;
		}

		@Override
		public void onClick(View arg0)
		{
			Intent intent = new Intent(context, MyDirayInfo.class);
			intent.putExtra("diaryId", item.getDiaryId());
			intent.putExtra("toUserId", item.getUserId());
			intent.putExtra("toRoleId", item.getRoleId());
			intent.putExtra("toComment", this.toComment);
			((DecorationDirayByUser)context).startActivityForResult(intent, DecorationDirayByUser.DECORATIONDIRAYBYUSER_EDIT);
		}
		
	}
	
	/**
	 * Opens the image pager for the single-picture view at the given index, which getView always
	 * sets to 0. Empty or null paths do nothing.
	 */
	class ImgItemClick implements View.OnClickListener
	{
		List<String> picPaths;
		int position;
		public ImgItemClick(List<String> picPaths, int position){
			this.picPaths = picPaths;
			this.position = position;
		}
		@Override
		public void onClick(View arg0) {
			if (picPaths == null || picPaths.size() <= 0) {
				return;
			}
			String[] imageUrls = picPaths.toArray(new String[picPaths.size()]);
			Intent intent = new Intent(context,
					ImagePagerByChangeActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("imageUrls", imageUrls);
			context.startActivity(intent);
		}
		
	}
	
	/**
	 * Works like ImgItemClick, but the pager starts at the position of the tapped grid cell.
	 */
	class listClick_pics implements AdapterView.OnItemClickListener{
		List<String> picPaths;
		public listClick_pics(List<String> picPaths){
			this.picPaths = picPaths;
		}
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			if (picPaths == null || picPaths.size() <= 0) {
				return;
			}
			String[] imageUrls = picPaths.toArray(new String[picPaths.size()]);
			Intent intent = new Intent(context,
					ImagePagerByChangeActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("imageUrls", imageUrls);
			context.startActivity(intent);
			
		}
		
	}
     /**
      * Divides maxWidth with integer division by picture count. One picture gets three quarters,
      * two or four get half, and any other count gets a third; for example, maxWidth 780 gives
      * 585, 390 or 260.
      */
     private int CalcWidth(int maxWidth, int picSize ){
    	 
    	 int itemWidth = 0;
    	 if(picSize == 1){
    		 itemWidth = (3*maxWidth)/4; 
    	 }else if(picSize == 2 ||picSize == 4){
    		 itemWidth = maxWidth/2;
    	 }else{
    		 itemWidth = maxWidth/3;
    	 }
    	 return itemWidth;
    	 
     }
}
