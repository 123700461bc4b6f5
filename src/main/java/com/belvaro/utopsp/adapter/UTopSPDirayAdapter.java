/*
 * Binds a list of diary entries to reusable list rows and wires each row's taps to other screens
 * or to a like request. getView fills a ViewHolder cached in the row's tag, chooses an avatar
 * source and role badge from the role id, and shows pictures in one of three containers chosen by
 * picture count. Click listeners capture the row's Dirays item or picture list at bind time. The
 * like request posts to the server and, on its success code, changes the shared item and calls
 * notifyDataSetChanged so getView redraws the count and icon.
 */
package com.belvaro.utopsp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.belvaro.config.AppRoles;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.DecorationDiary;
import com.belvaro.utopsp.DecorationDirayByUser;
import com.belvaro.utopsp.MyDirayInfo;
import com.belvaro.utopsp.R;
import com.belvaro.utopsp.imgview.ImagePagerByChangeActivity;
import com.belvaro.utopsp.imgview.NoScrollGridView;
import com.belvaro.utopsp.model.Dirays;
import com.belvaro.utopsp.util.DipAndPx;
import com.belvaro.utopsp.util.DoDateShow;
import com.belvaro.utopsp.util.DoFile;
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

/**
 * Row items, context and inflater come from QTTBaseAdapter, since this class declares none of
 * them.
 */
public class UTopSPDirayAdapter extends QTTBaseAdapter<Dirays> {


	public UTopSPDirayAdapter(Context context, List<Dirays> list_items) {
		super(context, list_items);
	}

	/**
	 * Values are rewritten, hidden or cleared on every bind because a recycled convertView still
	 * shows whatever item it held before.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A null convertView means no row can be reused, so one is inflated and its child views
		// cached in a ViewHolder tag, letting later binds skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_item_diray, parent, false);
			viewHolder.imgUser = (ImageView) convertView.findViewById(R.id.imgUser);
			viewHolder.img_role = (ImageView) convertView.findViewById(R.id.img_role);
			viewHolder.txt_userName = (TextView) convertView.findViewById(R.id.txt_userName);
			viewHolder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			viewHolder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
			viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
			viewHolder.txt_zan = (TextView) convertView.findViewById(R.id.txt_zan);
			viewHolder.txt_pinglun = (TextView) convertView.findViewById(R.id.txt_pinglun);
			viewHolder.gv_pics_1 = (ImageView) convertView.findViewById(R.id.gv_pics_1);
			viewHolder.gv_pics_2 = (NoScrollGridView) convertView.findViewById(R.id.gv_pics_2);
			viewHolder.gv_pics_3 = (NoScrollGridView) convertView.findViewById(R.id.gv_pics_3);
			viewHolder.relativeLayout_pinglun = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_pinglun);
			viewHolder.relativeLayout_zan = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_zan);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final Dirays item = getItem(position);

		String picPath = item.getLogo();
		if (!TextUtils.isEmpty(picPath)) {
			// A role id of R_USER_TYPE means the logo is base64 image data, drawn round here. Any
			// other role treats it as an image URL. Decode errors are swallowed and leave the
			// default avatar.
			if (AppRoles.R_USER_TYPE.equals(String.valueOf(item.getRoleId()))) {
				// Set before decoding so a recycled row never keeps the previous user's avatar
				// when the decode returns null.
				viewHolder.imgUser.setImageResource(R.drawable.ico_touxiang3x);
				try {
					Bitmap bm = DoFile.base64ToBitmap(picPath);
					if(bm!=null) {
						viewHolder.imgUser.setImageBitmap(DoFile.toRoundBitmap(bm));
					}
				} catch (Exception e){}
			} else {
				ImageLoaderHelper.getInstance().displayCircleImage(picPath, viewHolder.imgUser);
			}
		} else {
			viewHolder.imgUser.setImageResource(R.drawable.ico_touxiang3x);
		}

		// Only a positive role id makes the avatar open that user's diary list; otherwise the
		// listener is removed and clickable cleared, so a recycled row keeps no earlier handler.
		if (item.getRoleId() > 0) {
			viewHolder.imgUser.setOnClickListener(new ImgItemClickToDirays(item));
		} else {
			viewHolder.imgUser.setOnClickListener(null);
			viewHolder.imgUser.setClickable(false);
		}

		int roleId = item.getRoleId();
		// The int role id is compared as a string with the AppRoles constants; an unmatched id
		// sets resource 0, which clears the badge.
		if (String.valueOf(roleId).equals(AppRoles.R_DESIGNER_TYPE)) {
			viewHolder.img_role.setImageResource(R.drawable.ic_shejishi2x);
		} else if (String.valueOf(roleId).equals(AppRoles.R_USER_TYPE)) {
			viewHolder.img_role.setImageResource(R.drawable.ic_yezhu2x);
		} else if (String.valueOf(roleId).equals(AppRoles.R_SUPERVISOR_TYPE)) {
			viewHolder.img_role.setImageResource(R.drawable.ic_jianli2x_diray);
		} else if (String.valueOf(roleId).equals(AppRoles.R_FOREMAN_TYPE)) {
			viewHolder.img_role.setImageResource(R.drawable.ic_gongzhang2x_diray);
		} else {
			viewHolder.img_role.setImageResource(0);
		}

		String nickName = item.getNickName();
		// An empty nickname falls back to a fixed prefix plus the user id, e.g. id 42 gives the
		// prefix followed by "42". This is display only: the avatar listener still passes the raw
		// nickname.
		if (TextUtils.isEmpty(nickName)) {
			nickName = "用户" + item.getUserId();
		}
		viewHolder.txt_userName.setText(nickName);

		// 标题
		viewHolder.txt_title.setText(item.getDiaryTitle());

		// 文本内容
		Spannable span = SmileUtils.getSmiledText(context, item.getDiaryContext());
		// SmileUtils turns markers in the content into image spans, and BufferType.SPANNABLE keeps
		// those spans in the view.
		viewHolder.txt_content.setText(span, TextView.BufferType.SPANNABLE);
		TextViewUtil.TextViewLines(viewHolder.txt_content);
		// Tapping the text opens the detail screen with toComment false, unlike the comment area
		// below.
		viewHolder.txt_content
				.setOnClickListener(new ImgItemClickToComment(item, false));

		if (!TextUtils.isEmpty(item.getReleaseDate())) {
			// The release date must be a numeric string, because parseLong throws on anything
			// else. If it is empty, the date text is cleared.
			viewHolder.txt_date.setText(DoDateShow.getTimeElapse(Long
					.parseLong(item.getReleaseDate())));
		} else {
			viewHolder.txt_date.setText("");
		}

		List<String> picPaths = item.getPicPaths();

		// One picture uses the single ImageView, two or four use gv_pics_2, and three, five or
		// more use gv_pics_3; a null or empty list hides all three.
		if (picPaths != null && picPaths.size() > 0) {
			if (picPaths.size() == 1) {
				viewHolder.gv_pics_1.setVisibility(View.VISIBLE);
				viewHolder.gv_pics_2.setVisibility(View.GONE);
				viewHolder.gv_pics_3.setVisibility(View.GONE);

				// Height is five eighths of the list width, e.g. 1080 px gives 675 px, with 50dp
				// side margins and a 10dp top margin.
				int ItemHeight = (parent.getWidth() * 5) / 8;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, ItemHeight);
				params.setMargins(DipAndPx.dip2px(context, 50), DipAndPx.dip2px(context, 10), DipAndPx.dip2px(context, 50), 0);
				viewHolder.gv_pics_1.setLayoutParams(params);

				ImageLoaderHelper.getInstance().displayImage(picPaths.get(0),
						viewHolder.gv_pics_1);
				viewHolder.gv_pics_1.setOnClickListener(new ImgItemClick(
						picPaths, 0));
			} else if (picPaths.size() == 2 || picPaths.size() == 4) {
				viewHolder.gv_pics_1.setVisibility(View.GONE);
				viewHolder.gv_pics_2.setVisibility(View.VISIBLE);
				viewHolder.gv_pics_3.setVisibility(View.GONE);

				// Width left after taking 100dp off the list width is split per item; with a 1080
				// px list and dip2px returning 300, 780 px is halved to 390 px.
				int ItemWidht = CalcWidth(parent.getWidth()-DipAndPx.dip2px(context, 100),picPaths.size());

				// A new adapter is built on each bind, so a recycled grid shows only this item's
				// pictures.
				AdapterDirayPics adapterDirayPics = new AdapterDirayPics(
						context, picPaths, ItemWidht);
				viewHolder.gv_pics_2.setAdapter(adapterDirayPics);
				viewHolder.gv_pics_2
						.setOnItemClickListener(new listClick_pics(picPaths));
			} else {
				viewHolder.gv_pics_1.setVisibility(View.GONE);
				viewHolder.gv_pics_2.setVisibility(View.GONE);
				viewHolder.gv_pics_3.setVisibility(View.VISIBLE);

				int ItemWidht = CalcWidth(parent.getWidth()-DipAndPx.dip2px(context, 100),picPaths.size());

				AdapterDirayPics adapterDirayPics = new AdapterDirayPics(
						context, picPaths, ItemWidht);
				viewHolder.gv_pics_3.setAdapter(adapterDirayPics);
				viewHolder.gv_pics_3
						.setOnItemClickListener(new listClick_pics(picPaths));
			}
		} else{
			viewHolder.gv_pics_1.setVisibility(View.GONE);
			viewHolder.gv_pics_2.setVisibility(View.GONE);
			viewHolder.gv_pics_3.setVisibility(View.GONE);
		}

		// The icon follows isPoint: 0 gives the unliked icon, any other value the liked one.
		// setBounds is needed because setCompoundDrawables draws nothing for a drawable without
		// bounds.
		viewHolder.txt_zan.setText(TextViewUtil.changeNumToWan(item.getPointNumber()));
		if (item.getIsPoint() == 0) {
			Drawable dw = context.getResources().getDrawable(
					R.drawable.ic_zan2x);
			dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
			viewHolder.txt_zan.setCompoundDrawables(dw, null, null, null);
		} else {
			Drawable dw = context.getResources().getDrawable(
					R.drawable.ic_zan_p_sp2x);
			dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
			viewHolder.txt_zan.setCompoundDrawables(dw, null, null, null);
		}
		
		viewHolder.txt_pinglun.setText(TextViewUtil.changeNumToWan(item.getCommentNumber()));
		// The comment area opens the same detail screen as the text, but with toComment true.
		viewHolder.relativeLayout_pinglun.setOnClickListener(new ImgItemClickToComment(item, true));
		
		viewHolder.relativeLayout_zan.setOnClickListener(new ImgItemClickToZan(item));

		return convertView;
	}

	/**
	 * One holder per inflated row, stored in that row's tag and reused on every later bind of the
	 * row.
	 */
	class ViewHolder {
		ImageView imgUser;
		ImageView img_role;
		TextView txt_userName;
		TextView txt_title;
		TextView txt_content;
		TextView txt_date;
		TextView txt_zan;
		TextView txt_pinglun;
		ImageView gv_pics_1;
		NoScrollGridView gv_pics_2;
		NoScrollGridView gv_pics_3;

		RelativeLayout relativeLayout_pinglun;
		RelativeLayout relativeLayout_zan;
	}

	/**
	 * 点击事件
	 */
	class ImgItemClick implements View.OnClickListener {

		/**
		 * position is the index in picPaths the viewer opens first; the single-picture layout
		 * always passes 0.
		 */
		List<String> picPaths;
		int position;

		public ImgItemClick(List<String> picPaths, int position) {
			this.picPaths = picPaths;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (picPaths != null && picPaths.size() > 0) {
				/**
				 * 图片浏览
				 */
				String[] imageUrls = picPaths.toArray(new String[picPaths
						.size()]);
				Intent intent = new Intent(context,
						ImagePagerByChangeActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("imageUrls", imageUrls);
				((DecorationDiary) context).startActivity(intent);
			}
		}

	}

	/**
	 * Opens MyDirayInfo for the diary with the author's user and role ids, and passes toComment so
	 * that screen can tell a comment-area tap (true) from a content tap (false).
	 */
	class ImgItemClickToComment implements View.OnClickListener {

		Dirays item;
		boolean toComment;

		public ImgItemClickToComment(Dirays item, boolean toComment) {
			this.item = item;
			this.toComment = toComment;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, MyDirayInfo.class);
			intent.putExtra("diaryId", item.getDiaryId());
			intent.putExtra("toUserId", item.getUserId());
			intent.putExtra("toRoleId", item.getRoleId());
			intent.putExtra("toComment", toComment);
			context.startActivity(intent);
		}

	}

	/**
	 * Opens the author's diary list, passing user id, role id and the raw nickname, which may be
	 * empty since the fallback name exists only in the row's text.
	 */
	class ImgItemClickToDirays implements View.OnClickListener {

		Dirays item;

		public ImgItemClickToDirays(Dirays item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, DecorationDirayByUser.class);
			intent.putExtra("userId", item.getUserId());
			intent.putExtra("roleId", item.getRoleId());
			intent.putExtra("nickName", item.getNickName());
			context.startActivity(intent);
		}

	}
	
	/**
	 * Captures the row's item so diaryPoint can update its count and flag in place when the server
	 * accepts the like.
	 */
	class ImgItemClickToZan implements View.OnClickListener {

		Dirays item;

		public ImgItemClickToZan(Dirays item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			diaryPoint(item);
		}

	}

	/**
	 * 
	 * 点赞功能
	 */
	private void diaryPoint(final Dirays item) {
		// The current user's role comes from the "userInfo" preferences; a missing or empty value
		// leaves 0, and a stored value must be numeric or parseInt throws.
		int roleId = 0;
		if(!TextUtils.isEmpty(SharedPreferencesConfig.getSharedPreferencesValue(context, "userInfo", "roleId"))) {
			roleId = Integer.parseInt(SharedPreferencesConfig.getSharedPreferencesValue(context, "userInfo", "roleId"));
		}
		RequestParams requestParams = new RequestParams();
		Map<String, Object> bodyPramas = new HashMap<String, Object>();
		bodyPramas.put("diaryId", item.getDiaryId());
		bodyPramas.put("roleId", roleId);
		bodyPramas.put("toUserId", item.getUserId());
		bodyPramas.put("toRoleId", item.getRoleId());

		// The four values go to the server as one form field named body, holding their JSON.
		requestParams.addBodyParameter("body", new Gson().toJson(bodyPramas));
		HttpInterfaceImpl.getInstance().diaryPoint(context, requestParams,
				new QTTRequestCallBack(context) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							JSONObject jObject = new JSONObject(
									responseInfo.result);
							int resCode = jObject.getInt("resCode");
							// Only 103001 changes local state: the count goes up by one (e.g. 9 to
							// 10), isPoint becomes 1, and notifyDataSetChanged redraws rows from
							// the changed item without refetching. 103002 and any other code only
							// show a toast.
							if (resCode == 103001) {
								item.setPointNumber(item.getPointNumber() + 1);
								item.setIsPoint(1);
								notifyDataSetChanged();
								Toast.makeText(context,
										getStringsValue(R.string.tips_zan_success),
										Toast.LENGTH_SHORT).show();
							} else if (resCode == 103002) {
								// 已经点过赞了
								Toast.makeText(context,
										getStringsValue(R.string.tips_zan_failed2),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context,
										getStringsValue(R.string.tips_zan_failed),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A response that is not valid JSON or lacks resCode is only logged;
							// the finally block dismisses the dialog whether parsing succeeds or
							// throws.
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a request failure the item stays unchanged; the dialog is dismissed
						// and a generic error toast shown.
						Util.dismissDialog();
						Toast.makeText(
								context,
								getStringsValue(R.string.request_error_failed),
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 布局适配时图片大小计算
	 * @param allWidth 总的宽度
	 * @param picNum 图片的数量
	 */
	private int CalcWidth(int allWidth,int picNum){
		// Integer division truncates; for allWidth 780, one picture gives 780*3/4 = 585, two or
		// four give 390, and any other count gives 260.
		int res=0;
		if(picNum==1){
			res = allWidth * 3/4 ;
		} else if(picNum==2 ||picNum==4){
			res = allWidth / 2;
		} else {
			res = allWidth / 3;
		}
		return res;
	}

	/**
	 * 点击事件
	 */
	class listClick_pics implements AdapterView.OnItemClickListener {
		/**
		 * The tapped grid position is passed as the viewer's start index into the same list the
		 * grid adapter was built from.
		 */
		List<String> picPaths;

		public listClick_pics(List<String> picPaths) {
			this.picPaths = picPaths;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			if (picPaths != null && picPaths.size() > 0) {
				/**
				 * 图片浏览
				 */
				String[] imageUrls = picPaths.toArray(new String[picPaths
						.size()]);
				Intent intent = new Intent(context,
						ImagePagerByChangeActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("imageUrls", imageUrls);
				context.startActivity(intent);
			}
		}
	}

}
