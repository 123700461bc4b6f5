/*
 * Supplies a grid with one square, center-cropped ImageView per picture path. It reuses views the
 * grid hands back and asks the shared ImageLoaderHelper to load the path at each position.
 */
package com.belvaro.utopsp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.belvaro.utopsp.util.ImageLoaderHelper;

import java.util.List;

/**
 * 日记图片九宫格：每张图片一个itemWidth x itemWidth的正方形ImageView。
 * Clicks are handled by the grid's OnItemClickListener; position indexes picPaths.
 */
public class AdapterDirayPics extends QTTBaseAdapter<String> {

	private int itemWidth;// 单张图片的宽高(px)

	public AdapterDirayPics(Context context, List<String> picPaths, int itemWidth) {
		super(context, picPaths);
		this.itemWidth = itemWidth;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(context);
			// Size and scale type are set only when a view is first built; recycled views already
			// carry them.
			imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			imageView = (ImageView) convertView;
		}
		// Runs for new and recycled views alike, so a reused ImageView is repointed at this
		// position's path.
		ImageLoaderHelper.getInstance().displayImage(getItem(position), imageView);
		return imageView;
	}
}
