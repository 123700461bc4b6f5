/*
 * Full-screen popup that shows a single image. The constructor inflates the layout and sets the
 * window properties, show(pathUrl) passes the URL to ImageLoaderHelper to fill the ImageView, and
 * tapping the image dismisses the popup.
 */
package com.belvaro.utopsp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.belvaro.utopsp.R;
import com.belvaro.utopsp.util.ImageLoaderHelper;

public class PicShowSign extends PopupWindow{

	private Context context;
	private ImageView imgView;
	
	
	public PicShowSign(Context cxt){
		this.context = cxt;
		init();
	}
	
	@SuppressLint("InflateParams")
	private void init(){
		View contentView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.pic_sign_layer, null);
		imgView = (ImageView) contentView.findViewById(R.id.imgView);
		imgView.setOnClickListener(onClickListener);
		setContentView(contentView);
		setAnimationStyle(R.style.ModePopupAnimation);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
	}
	
	/**
	 * Initialized before the constructor body runs, so init attaches a listener that already
	 * exists.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	
	/**
	 * Only loads the image; opening the window itself is left to the caller through PopupWindow's
	 * show methods.
	 */
	public void show(String pathUrl){
		ImageLoaderHelper.getInstance().displayImage(pathUrl, imgView);
	}
}
