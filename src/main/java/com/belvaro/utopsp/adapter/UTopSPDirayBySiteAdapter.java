/*
 * Binds SiteDiary entries to recycled rows, each showing a cover picture, village name, building
 * number, diary count and an edit button. Each bind sizes the picture to 5/8 of the list width and
 * sets a placeholder drawable. It then loads the item's path through ImageLoaderHelper when that
 * path is non-empty. The edit button goes through ImgItemClickToEdit to diaryEdit, which starts
 * WriteDiarySiteEditActivity for a result from the hosting MyDirayManage.
 */
package com.belvaro.utopsp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaro.utopsp.MyDirayManage;
import com.belvaro.utopsp.R;
import com.belvaro.utopsp.WriteDiarySiteEditActivity;
import com.belvaro.utopsp.imgview.ImagePagerByChangeActivity;
import com.belvaro.utopsp.model.SiteDiary;
import com.belvaro.utopsp.util.ImageLoaderHelper;

import java.util.List;

public class UTopSPDirayBySiteAdapter extends QTTBaseAdapter<SiteDiary> {

	public UTopSPDirayBySiteAdapter(Context context, List<SiteDiary> data) {
		super(context, data);
	}

	/**
	 * Child views are looked up once on inflation and cached in the row's tag; later binds reuse
	 * them.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.layout_item_diray_site, parent, false);
			viewHolder.txt_villageName = (TextView) convertView
					.findViewById(R.id.txt_villageName);
			viewHolder.txt_buildingNumber = (TextView) convertView
					.findViewById(R.id.txt_buildingNumber);
			viewHolder.txt_diaryCount = (TextView) convertView
					.findViewById(R.id.txt_diaryCount);
			viewHolder.gv_pics_1 = (ImageView) convertView
					.findViewById(R.id.gv_pics_1);
			viewHolder.btn_edit = (Button) convertView.findViewById(R.id.btn_edit);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final SiteDiary item = getItem(position);
		final String picPath = item.getPicPath();
		// A 1080 px list gives a 675 px tall cover, and the margins are reset to zero.
		int ItemHeight = parent.getWidth() * 5 / 8;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ItemHeight);
		params.setMargins(0, 0, 0, 0);
		viewHolder.gv_pics_1.setLayoutParams(params);
		viewHolder.gv_pics_1.setTag(picPath);
		// The placeholder is set before loading so a recycled row does not show the previous
		// item's picture. It stays when the path is empty or null, because the loader is then not
		// called.
		viewHolder.gv_pics_1.setImageResource(R.drawable.bg_morentu_tuku_12x);
		if (viewHolder.gv_pics_1.getTag() != null
				&& viewHolder.gv_pics_1.getTag().equals(picPath)
				&& !TextUtils.isEmpty(picPath)) {
			ImageLoaderHelper.getInstance().displayImage(picPath,
					viewHolder.gv_pics_1);
		}
		viewHolder.txt_villageName.setText(item.getVillageName());
		viewHolder.txt_buildingNumber.setText(item.getBuildingNumber());
		// The count is followed by a fixed text suffix, so a count of 3 shows as "3" plus that
		// suffix.
		viewHolder.txt_diaryCount.setText(new StringBuilder().append(
				item.getDiaryCount()).append("篇日记")
				.toString());
		// The listener is replaced on each bind so a recycled row's button edits its current item.
		viewHolder.btn_edit.setOnClickListener(new ImgItemClickToEdit(item));
		return convertView;
	}

	class ViewHolder {
		TextView txt_villageName;
		TextView txt_buildingNumber;
		TextView txt_diaryCount;
		Button   btn_edit;//编辑
		ImageView gv_pics_1;
	}
	
	/**
	 * Opens the pager at the given position over the given array. A null or empty array opens
	 * nothing.
	 */
	class ImgItemClick implements View.OnClickListener {

		String[] picPaths;
		int position;

		public ImgItemClick(String[] picPaths, int position) {
			this.picPaths = picPaths;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (picPaths != null && picPaths.length > 0) {
				Intent intent = new Intent(context,
						ImagePagerByChangeActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("imageUrls", picPaths);
				context.startActivity(intent);
			}
		}
	}
	
	class ImgItemClickToEdit implements View.OnClickListener {
		SiteDiary item;
		public ImgItemClickToEdit(SiteDiary item) {
			this.item = item;
		}
		@Override
		public void onClick(View v) {
			diaryEdit(item);
		}
	}
	
	/**
	 * The cast requires this adapter's context to be a MyDirayManage, or a ClassCastException is
	 * thrown. The result comes back there with request code RLT_EDIT_DIARYSITE.
	 */
	private void diaryEdit(SiteDiary item) {
		Intent intent = new Intent(context, WriteDiarySiteEditActivity.class);
		intent.putExtra("siteDiaryId", item.getSiteDiaryId());
		intent.putExtra("villageName", item.getVillageName());
		intent.putExtra("buildingNumber", item.getBuildingNumber());
		((MyDirayManage) context).startActivityForResult(intent, MyDirayManage.RLT_EDIT_DIARYSITE);
	}
	
}
