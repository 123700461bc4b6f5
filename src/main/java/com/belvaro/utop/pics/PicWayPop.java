/*
 * Shows a full-screen popup for choosing how to get a picture and reports the choice to the
 * CallBack given at construction. The constructor stores the context and callback before building
 * the view, so both are set before any click can arrive. A tap on the blank area or any of the
 * three buttons dismisses the popup, and only the camera and photo buttons also call back.
 */
package com.belvaro.utop.pics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belvaro.utopsp.R;

public class PicWayPop extends PopupWindow implements View.OnClickListener {

	private Context context;
	private CallBack callBack;
	private View mView;

	public PicWayPop(Context context, CallBack callBack) {
		super();
		this.context = context;
		this.callBack = callBack;
		init();
	}

	@SuppressLint("InflateParams")
	private void init() {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the popup's size comes from the MATCH_PARENT width and
		// height set below.
		mView = mInflater.inflate(R.layout.pics_popway, null);
		mView.findViewById(R.id.blankArea).setOnClickListener(this);
		mView.findViewById(R.id.btnCamera).setOnClickListener(this);
		mView.findViewById(R.id.btnPhoto).setOnClickListener(this);
		mView.findViewById(R.id.btnCancel).setOnClickListener(this);
		setAnimationStyle(R.style.ModePopupAnimation);
		setContentView(mView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
	}

	@Override
	public void onClick(View v) {
		// The callback runs before dismiss; taps on the blank area or cancel reach default and
		// only close the popup.
		switch (v.getId()) {
		case R.id.btnCamera:
			callBack.takePic();
			break;
		case R.id.btnPhoto:
			callBack.findPic();
			break;
		default:
			break;
		}
		this.dismiss();
	}

	public interface CallBack {
		void takePic();

		void findPic();
	}

}
