/*
 * Binds UTopSPSite records to list rows that show a site picture, a village name and a formatted
 * room number, reusing row views through a cached holder.
 */
package com.belvaro.utopsp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.utopsp.R;
import com.belvaro.utopsp.model.UTopSPSite;
import com.belvaro.utopsp.util.ImageLoaderHelper;

import java.util.List;

public class UTopSPSiteAdapter extends QTTBaseAdapter<UTopSPSite> {
	public UTopSPSiteAdapter(Context context, List<UTopSPSite> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_item_site, parent, false);
			viewHolder.img_sitePic = (ImageView) convertView.findViewById(R.id.img_sitePic);
			viewHolder.txt_villageName = (TextView) convertView.findViewById(R.id.txt_villageName);
			viewHolder.txt_roomNumber = (TextView) convertView.findViewById(R.id.txt_roomNumber);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		UTopSPSite siteInfo = getItem(position);

		String picPath = siteInfo.getPicPath();
		// A non-empty path is loaded through ImageLoaderHelper; otherwise the placeholder is set,
		// so a recycled row does not keep the previous site's picture.
		if (!TextUtils.isEmpty(picPath)) {
			ImageLoaderHelper.getInstance().displayImage(picPath, viewHolder.img_sitePic);
		} else {
			viewHolder.img_sitePic.setImageResource(R.drawable.bg_morentu_tuku_12x);
		}
		viewHolder.txt_villageName.setText(siteInfo.getVillageName());
		// The room number is inserted into a format string resource. That resource needs a
		// specifier that accepts the value getRoomNumber returns, or String.format throws.
		viewHolder.txt_roomNumber.setText(String.format(getStringsValue(R.string.title_site_roomNumber),
				siteInfo.getRoomNumber()));

		return convertView;
	}

	class ViewHolder {
		ImageView img_sitePic;
		TextView txt_villageName;
		TextView txt_roomNumber;
	}
}
