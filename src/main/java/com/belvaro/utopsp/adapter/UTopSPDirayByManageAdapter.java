/*
 * Binds a list of Dirays entries to recycled rows and wires each row's controls to actions. Each
 * row shows the title, emoji-rendered content, elapsed time, a picture layout chosen by picture
 * count, and two counters. Tapping the content or the comment area opens MyDirayInfo, and tapping
 * a picture opens ImagePagerByChangeActivity at that index. The zan area posts a request through
 * diaryPoint, while the delete icon shows a confirmation dialog whose callback runs diaryDelete.
 * Both requests send a JSON string under the "body" parameter; on the result codes they accept
 * they change the shared data list or its items and call notifyDataSetChanged so getView redraws
 * the rows.
 */
package com.belvaro.utopsp.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.belvaro.utopsp.MyDirayInfo;
import com.belvaro.utopsp.BELVARODialog;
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

public class UTopSPDirayByManageAdapter extends QTTBaseAdapter<Dirays> {

	public UTopSPDirayByManageAdapter(Context context, List<Dirays> data) {
		super(context, data);
	}

	/**
	 * Reuses convertView when one is given, looking up child views only once and caching them in a
	 * ViewHolder tag. Every bind then resets text, visibility and listeners, because a recycled
	 * row still carries the previous item's state.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.layout_item_diray_user_manage, parent, false);
			viewHolder.txt_title = (TextView) convertView
					.findViewById(R.id.txt_title);
			viewHolder.txt_content = (TextView) convertView
					.findViewById(R.id.txt_content);
			viewHolder.txt_date = (TextView) convertView
					.findViewById(R.id.txt_date);
			viewHolder.txt_zan = (TextView) convertView
					.findViewById(R.id.txt_zan);
			viewHolder.txt_pinglun = (TextView) convertView
					.findViewById(R.id.txt_pinglun);
			viewHolder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
			viewHolder.gv_pics_1 = (ImageView) convertView
					.findViewById(R.id.gv_pics_1);
			viewHolder.gv_pics_2 = (NoScrollGridView) convertView
					.findViewById(R.id.gv_pics_2);
			viewHolder.gv_pics_3 = (NoScrollGridView) convertView
					.findViewById(R.id.gv_pics_3);
			viewHolder.relativeLayout_pinglun = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout_pinglun);
			viewHolder.relativeLayout_zan = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout_zan);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The listeners below capture this item, so each bind must replace them; otherwise a
		// recycled row would act on an older entry.
		final Dirays item = getItem(position);
		viewHolder.txt_title.setText(item.getDiaryTitle());
		Spannable span = SmileUtils.getSmiledText(context,
				item.getDiaryContext());
		viewHolder.txt_content.setText(span, TextView.BufferType.SPANNABLE);
		TextViewUtil.TextViewLines(viewHolder.txt_content);
		// false opens MyDirayInfo without the comment flag; the comment area below passes true for
		// the same item.
		viewHolder.txt_content.setOnClickListener(new ImgItemClickToComment(item, false));
		// The release date is parsed as a numeric long string, so non-numeric text throws
		// NumberFormatException. An empty or null value clears the field so a recycled row shows
		// no stale date.
		if (!TextUtils.isEmpty(item.getReleaseDate())) {
			viewHolder.txt_date.setText(DoDateShow.getTimeElapse(Long
					.valueOf(Long.parseLong(item.getReleaseDate()))));
		} else {
			viewHolder.txt_date.setText("");
		}

		List<String> picPaths = item.getPicPaths();
		// Exactly one picture goes in the single ImageView, two or four go in gv_pics_2, and every
		// other count from three up goes in gv_pics_3. Each branch hides the other two views.
		if (picPaths != null && picPaths.size() > 0) {
			if (picPaths.size() == 1) {
				// The single image is 5/8 of the list width tall (a 1080 px parent gives 675 px),
				// with 50 dip side margins and a 10 dip top margin.
				int ItemHeight = parent.getWidth() * 5 / 8;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, ItemHeight);
				params.setMargins(DipAndPx.dip2px(context, 50),
						DipAndPx.dip2px(context, 10),
						DipAndPx.dip2px(context, 50), 0);
				ImageLoaderHelper.getInstance().displayImage(picPaths.get(0),
						viewHolder.gv_pics_1);
				viewHolder.gv_pics_1.setOnClickListener(new ImgItemClick(
						picPaths, 0));
				viewHolder.gv_pics_1.setLayoutParams(params);
				viewHolder.gv_pics_1.setVisibility(View.VISIBLE);
				viewHolder.gv_pics_2.setVisibility(View.GONE);
				viewHolder.gv_pics_3.setVisibility(View.GONE);
			} else if (picPaths.size() == 2 || picPaths.size() == 4) {
				viewHolder.gv_pics_1.setVisibility(View.GONE);
				viewHolder.gv_pics_2.setVisibility(View.VISIBLE);
				viewHolder.gv_pics_3.setVisibility(View.GONE);
				// Cells share the list width minus 100 dip. With a 1080 px parent and 100 dip =
				// 300 px, two or four pictures give 780 / 2 = 390 px per cell.
				int ItemWidht = CalcWidth(
						parent.getWidth()
								- DipAndPx.dip2px(context, 100),
						picPaths.size());
				// A new AdapterDirayPics is built on every bind, so a reused grid always shows
				// this item's paths rather than the previous row's.
				AdapterDirayPics adapterDirayPics = new AdapterDirayPics(
						context, picPaths, ItemWidht);
				viewHolder.gv_pics_2.setAdapter(adapterDirayPics);
				viewHolder.gv_pics_2
						.setOnItemClickListener(new listClick_pics(picPaths));
			} else {
				viewHolder.gv_pics_1.setVisibility(View.GONE);
				viewHolder.gv_pics_2.setVisibility(View.GONE);
				viewHolder.gv_pics_3.setVisibility(View.VISIBLE);
				// The same width is split three ways here: 780 / 3 = 260 px per cell.
				int ItemWidht = CalcWidth(
						parent.getWidth()
								- DipAndPx.dip2px(context, 100),
						picPaths.size());
				AdapterDirayPics adapterDirayPics = new AdapterDirayPics(
						context, picPaths, ItemWidht);
				viewHolder.gv_pics_3.setAdapter(adapterDirayPics);
				viewHolder.gv_pics_3
						.setOnItemClickListener(new listClick_pics(picPaths));
			}
		} else {
			// With a null or empty path list, all three picture views are hidden so no leftover
			// pictures from a recycled row appear.
			viewHolder.gv_pics_1.setVisibility(View.GONE);
			viewHolder.gv_pics_2.setVisibility(View.GONE);
			viewHolder.gv_pics_3.setVisibility(View.GONE);
		}
		viewHolder.txt_zan.setText(TextViewUtil.changeNumToWan(item
				.getPointNumber()));
		viewHolder.txt_pinglun.setText(TextViewUtil.changeNumToWan(item
				.getCommentNumber()));
		viewHolder.relativeLayout_pinglun.setOnClickListener(new ImgItemClickToComment(item, true));
		viewHolder.relativeLayout_zan.setOnClickListener(new ImgItemClickToZan(item));
		viewHolder.img_delete.setOnClickListener(new ImgItemClickToDelete(item));
		return convertView;
	}
	
	/**
	 * Reads the current user's roleId from the "userInfo" preferences, defaulting to 0 when it is
	 * empty, and posts it with the diary id and the author's user and role ids. Integer.parseInt
	 * throws NumberFormatException if the stored value is not an integer.
	 */
	private void diaryPoint(final Dirays item) {
		int roleId = 0;
		if (!TextUtils
				.isEmpty(SharedPreferencesConfig
						.getSharedPreferencesValue(
								context, "userInfo",
								"roleId"))) {
			roleId = Integer
					.parseInt(SharedPreferencesConfig.getSharedPreferencesValue(
							context,
							"userInfo",
							"roleId"));
		}
		RequestParams requestParams = new RequestParams();
		Map<String, Object> bodyPramas = new HashMap<String, Object>();
		bodyPramas.put("diaryId", 	item.getDiaryId());
		bodyPramas.put("roleId", 	roleId);
		bodyPramas.put("toUserId", 	item.getUserId());
		bodyPramas.put("toRoleId", 	item.getRoleId());
		// The server receives one form field, "body", holding the map serialized to JSON by Gson.
		requestParams.addBodyParameter("body", new Gson().toJson(bodyPramas));
		HttpInterfaceImpl.getInstance().diaryPoint(context, requestParams,
				new QTTRequestCallBack(context) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							int resCode = jsonObject.getInt("resCode");
							// Only resCode 103001 counts as success: the local point number grows
							// by one and the list redraws without reloading. 103002 and any other
							// code show different failure toasts and leave the count unchanged.
							if (resCode == 103001) {
								item.setPointNumber(item.getPointNumber() + 1);
								notifyDataSetChanged();
								Toast.makeText(context, getStringsValue(R.string.tips_zan_success), Toast.LENGTH_SHORT).show();
							} else if (resCode == 103002) {
								Toast.makeText(context, getStringsValue(R.string.tips_zan_failed2), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, getStringsValue(R.string.tips_zan_failed), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
						}
					}

					// On a transport failure the dialog is dismissed and a generic request error
					// is shown; the item is not modified.
					@Override
					public void onFailure(HttpException error,
							String msg) {
						Util.dismissDialog();
						Toast.makeText(context, getStringsValue(R.string.request_error_failed), Toast.LENGTH_SHORT).show();
					}

				});
	}
	
	/**
	 * Sends the diary id with the author's role id taken from the item, unlike diaryPoint, which
	 * sends the role stored in preferences.
	 */
	private void diaryDelete(final Dirays item) {
		RequestParams requestParams = new RequestParams();
		Map<String, Object> bodyPramas = new HashMap<String, Object>();
		bodyPramas.put("diaryId", 	item.getDiaryId());
		bodyPramas.put("roleId", 	item.getRoleId());
		requestParams.addBodyParameter("body", new Gson().toJson(bodyPramas));
		HttpInterfaceImpl.getInstance().deleteDiary(context, requestParams,
				new QTTRequestCallBack(context) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							int resCode = jsonObject.getInt("resCode");
							// Only resCode 102781 removes the item: List.remove(Object) drops the
							// first element equal to it, and the list then redraws. Any other code
							// leaves the list as it was.
							if (resCode == 102781) {
								data.remove(item);
								notifyDataSetChanged();
								Toast.makeText(context, getStringsValue(R.string.tips_delete_success), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, getStringsValue(R.string.tips_delete_failed), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						Util.dismissDialog();
						Toast.makeText(context, getStringsValue(R.string.request_error_failed), Toast.LENGTH_SHORT).show();
					}

				});
	}

	/**
	 * Handles grid clicks. The clicked grid position becomes the pager's start index, and every
	 * path of this diary is sent as a String array. A null or empty list opens nothing.
	 */
	class listClick_pics implements AdapterView.OnItemClickListener {

		List<String> picPaths;
		public listClick_pics(List<String> picPaths) {
			this.picPaths = picPaths;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			if (picPaths != null && picPaths.size() > 0) {
				String[] imageUrls = picPaths
						.toArray(new String[picPaths.size()]);
				Intent intent = new Intent(context,
						ImagePagerByChangeActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("imageUrls", imageUrls);
				context.startActivity(intent);
			}
		}

	}

	/**
	 * Click handler for the single-image view. getView passes position 0, so the pager opens on
	 * the first and only picture.
	 */
	class ImgItemClick implements View.OnClickListener {

		List<String> picPaths;
		int position;

		public ImgItemClick(List<String> picPaths, int position) {
			this.picPaths = picPaths;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (picPaths != null && picPaths.size() > 0) {
				String[] imageUrls = picPaths
						.toArray(new String[picPaths.size()]);
				Intent intent = new Intent(context,
						ImagePagerByChangeActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("imageUrls", imageUrls);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Opens MyDirayInfo for the captured diary, passing its id, the author's user and role ids,
	 * and the toComment flag chosen by whichever view was tapped.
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
			Intent intent = new Intent(context,
					MyDirayInfo.class);
			intent.putExtra("diaryId", item.getDiaryId());
			intent.putExtra("toUserId", item.getUserId());
			intent.putExtra("toRoleId", item.getRoleId());
			intent.putExtra("toComment", toComment);
			context.startActivity(intent);
		}
	}

	/**
	 * Delegates to diaryPoint. Each tap sends a new request, and the server's resCode decides
	 * whether the local count changes.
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
	 * Deletion takes two steps: the tap only shows a BELVARODialog carrying the item, and the
	 * dialog hands that object back to dialog_diaryDelete, which calls diaryDelete.
	 */
	class ImgItemClickToDelete implements View.OnClickListener {
		Dirays item;
		public ImgItemClickToDelete(Dirays item) {
			this.item = item;
		}
		@Override
		public void onClick(View v) {
			BELVARODialog dialog = new BELVARODialog(context);
			dialog.ShowDialogByObject(R.layout.layout_dialog1, "", "确定要删除日记吗?", dialog_diaryDelete, item);
		}

	}

	/**
	 * One listener is shared by all rows. It casts the object passed to the dialog back to Dirays,
	 * so ShowDialogByObject must always be given a Dirays.
	 */
	private BELVARODialog.OnClickListenerByObject dialog_diaryDelete = new BELVARODialog.OnClickListenerByObject() {

		@Override
		public void execute(Object object) {
			diaryDelete((Dirays) object);
		}
	};

	/**
	 * Child views of one row, found once at inflation and stored as the row's tag.
	 */
	class ViewHolder {
		TextView txt_title;
		TextView txt_content;
		TextView txt_date;
		TextView txt_zan;
		TextView txt_pinglun;
		ImageView img_delete;
		ImageView gv_pics_1;
		RelativeLayout relativeLayout_pinglun;
		RelativeLayout relativeLayout_zan;
		NoScrollGridView gv_pics_2;
		NoScrollGridView gv_pics_3;
	}

	// Cell width: one picture uses 3/4, two or four use 2 columns, otherwise 3 columns
	private int CalcWidth(int width, int size) {
		// Integer division floors: a width of 781 with size 3 gives 260, leaving 1 px unused.
		int width1 = 0;
		if (size == 1) {
			width1 = width * 3 / 4;
		} else if (size == 2 || size == 4) {
			width1 = width / 2;
		} else {
			width1 = width / 3;
		}
		return width1;
	}

}
