/*
 * Lists the construction phases of one foreman site, one row per phase. Each row shows the phase
 * name from SitePhaseData, the description and, when the phase has pictures, its first picture
 * with a "1/N" count. When pictures exist the row also gets a highlighted name color, the "_s"
 * phase icon and a visible content area. Without pictures it gets the list color, the "_n" icon
 * and a hidden content area. Tapping edit opens SitePics for the phase, and tapping the picture
 * opens ImagePagerByChangeActivity over all of the phase's picture URLs.
 */
package com.belvaro.utopsp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaro.config.SitePhaseData;
import com.belvaro.utopsp.R;
import com.belvaro.utopsp.SitePics;
import com.belvaro.utopsp.imgview.ImagePagerByChangeActivity;
import com.belvaro.utopsp.model.ForemanSitesPhase;
import com.belvaro.utopsp.util.ImageLoaderHelper;

import java.util.List;

public class V12DesignerDescPicAdapter extends QTTBaseAdapter<ForemanSitesPhase> {
	/**
	 * The site id is not used for display; it is only forwarded to SitePics when the user taps
	 * edit.
	 */
	private int foremanSitesId;
	/**
	 * Also passed through to SitePics unchanged as the "isFirst" extra.
	 */
	private int isFirst=0;
	
	public V12DesignerDescPicAdapter(Context context, List<ForemanSitesPhase> data,
			int foremanSitesId,int isFirst ) {
		super(context, data);
		this.foremanSitesId=foremanSitesId;
		this.isFirst=isFirst;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.v12_item_designerdesc_pic,
					parent, false);
			viewHolder.relativeLayout_title=(RelativeLayout) convertView
					.findViewById(R.id.relativeLayout_title);
			viewHolder.linearLayout_content=(LinearLayout) convertView
					.findViewById(R.id.linearLayout_content);
			viewHolder.imgPhaseIcon = (ImageView) convertView
					.findViewById(R.id.imgPhaseIcon);
			viewHolder.viewLine = (View) convertView.findViewById(R.id.view1);
			viewHolder.imgView = (ImageView) convertView
					.findViewById(R.id.imgView);
			viewHolder.txt_phaseName = (TextView) convertView
					.findViewById(R.id.txt_phaseName);
			viewHolder.allcount = (TextView) convertView
					.findViewById(R.id.txt_tuku_all);
			viewHolder.txt_desc = (TextView) convertView
					.findViewById(R.id.txt_desc);
			viewHolder.txt_edit = (TextView) convertView
					.findViewById(R.id.txt_edit);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ForemanSitesPhase item = getItem(position);
		viewHolder.txt_edit.setOnClickListener(new ItemClickEdit(position));
		viewHolder.imgView.setOnClickListener(new ItemClickShowImage(position));
		// Phase ids 1 to 6 map to indexes 0 to 5 of phaseName. Any other id matches no case, which
		// leaves the name text as the view last held it.
		switch (item.getPhaseId()) {
		case 1:
			viewHolder.txt_phaseName.setText(SitePhaseData.phaseName[0]);
			break;
		case 2:
			viewHolder.txt_phaseName.setText(SitePhaseData.phaseName[1]);
			break;
		case 3:
			viewHolder.txt_phaseName.setText(SitePhaseData.phaseName[2]);
			break;
		case 4:
			viewHolder.txt_phaseName.setText(SitePhaseData.phaseName[3]);
			break;
		case 5:
			viewHolder.txt_phaseName.setText(SitePhaseData.phaseName[4]);
			break;
		case 6:
			viewHolder.txt_phaseName.setText(SitePhaseData.phaseName[5]);
			break;
		}
		viewHolder.txt_desc.setText(item.getPhasePicDescription());
		// A null or empty picture list both take the else branch, so the content area is hidden
		// and the unselected icon is used.
		if (item.getPicPathList() != null && item.getPicPathList().size() > 0) {
			// The count always starts at 1 because only the first picture is shown in the row; for
			// example, three pictures give "1/3".
			viewHolder.allcount.setText("1/" + item.getPicPathList().size());
			ImageLoaderHelper.getInstance().displayImage(item.getPicPathList().get(0),viewHolder.imgView);
			viewHolder.txt_phaseName.setTextColor(context.getResources().getColor(
					R.color.app_main_color));
			switch (item.getPhaseId()) {
			case 1:
				viewHolder.imgPhaseIcon
						.setImageResource(R.drawable.ic_kagong_s2x);
				break;
			case 2:
				viewHolder.imgPhaseIcon
						.setImageResource(R.drawable.ic_shuidan_s2x);
				break;
			case 3:
				viewHolder.imgPhaseIcon
						.setImageResource(R.drawable.ic_nimu_s2x);
				break;
			case 4:
				viewHolder.imgPhaseIcon
						.setImageResource(R.drawable.ic_youqi_s2x);
				break;
			case 5:
				viewHolder.imgPhaseIcon
						.setImageResource(R.drawable.ic_chengpin_s2x);
				break;
			case 6:
				viewHolder.imgPhaseIcon
						.setImageResource(R.drawable.ic_shijing_s2x);
				break;
			}
			viewHolder.linearLayout_content.setVisibility(View.VISIBLE);
			
		}else{
			viewHolder.txt_phaseName.setTextColor(context.getResources().getColor(
					R.color.list_item_color));
			switch (item.getPhaseId()) {
			case 1:
				viewHolder.imgPhaseIcon
						.setImageResource(R.drawable.ic_kagong_n2x);
				break;
			case 2:
				viewHolder.imgPhaseIcon
						.setImageResource(R.drawable.ic_shuidan_n2x);
				break;
			case 3:
				viewHolder.imgPhaseIcon
						.setImageResource(R.drawable.ic_nimu_n2x);
				break;
			case 4:
				viewHolder.imgPhaseIcon
						.setImageResource(R.drawable.ic_youqi_n2x);
				break;
			case 5:
				viewHolder.imgPhaseIcon
						.setImageResource(R.drawable.ic_chengpin_n2x);
				break;
			case 6:
				viewHolder.imgPhaseIcon
						.setImageResource(R.drawable.ic_shijing_n2x);
				break;
			}
			viewHolder.linearLayout_content.setVisibility(View.GONE);
		}
		// The divider is hidden only under the last row, and it is set in both branches because a
		// recycled view may come from a different position.
		if (position == getCount() - 1) {
			viewHolder.viewLine.setVisibility(View.GONE);
		} else {
			viewHolder.viewLine.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		RelativeLayout relativeLayout_title;
		LinearLayout linearLayout_content;
		ImageView imgPhaseIcon;
		View viewLine;
		ImageView imgView;
		TextView txt_phaseName;
		TextView allcount;
		TextView txt_desc;
		TextView txt_edit;
	}

	class ItemClickEdit implements View.OnClickListener {
		private int index;

		public ItemClickEdit(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			int phaseId = getItem(index).getPhaseId();
			Intent intent = new Intent(context,
					SitePics.class);
			intent.putExtra("foremanSitesId", foremanSitesId);
			intent.putExtra("phaseId", phaseId);
			// The whole phase object goes into the intent, which the putExtra overloads accept
			// only for Serializable or Parcelable types.
			intent.putExtra("foremanSitesPhase", getItem(index));
			intent.putExtra("isFirst", isFirst);
			context.startActivity(intent);
		}
	}

	class ItemClickShowImage implements View.OnClickListener {
		private int index;

		public ItemClickShowImage(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// This repeats the bind-time check, so tapping the image of a phase with no pictures
			// does nothing.
			if (getItem(index).getPicPathList() != null
					&& getItem(index).getPicPathList().size() > 0) {
				Intent intent = new Intent(context,
						ImagePagerByChangeActivity.class);
				// The pager opens at index 0, which matches the first picture shown in the row.
				intent.putExtra("position", 0);
				intent.putExtra("foremanSitesPhaseDesc",getItem(index).getPhasePicDescription());
				// The URL list is copied into a String array sized to the list, so that the pager
				// receives every picture of this phase in list order.
				intent.putExtra(
						"imageUrls",
						getItem(index).getPicPathList()
								.toArray(new String[getItem(index).getPicPathList().size()]));
				context.startActivity(intent);
			}
		}
	}
}
