/*
 * Binds after-sales service records to list rows and lets the service provider accept or reject a
 * pending request, or dial the customer. getView fills a recycled row from a UTopSPShouHou item.
 * It resets the avatar to the layout's own drawable before drawing a decoded logo, and it shows
 * the accept/reject panel only for state TState.STATE_ID_23. Each clickable view gets a new
 * ItemClick that holds the row position; its onClick looks the item up again and either starts a
 * dial intent or calls requestCustomerServiceSP. That method shows a progress dialog, sends the
 * request and, on success, passes the new state to the hosting MySSByOrder, so the adapter must be
 * built with that activity as its context.
 */
package com.belvaro.utopsp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.config.TState;
import com.belvaro.utopsp.MySSByOrder;
import com.belvaro.utopsp.R;
import com.belvaro.utopsp.model.UTopSPShouHou;
import com.belvaro.utopsp.util.DoFile;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UTopSPShouHouAdapter extends QTTBaseAdapter<UTopSPShouHou> {

	public UTopSPShouHouAdapter(Context context, List<UTopSPShouHou> list) {
		super(context, list);
	}

	/**
	 * Holder views are found once per inflated row and cached in the view's tag, so every later
	 * bind of a recycled row reuses them without another lookup.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_item_ss_info, parent, false);
			viewHolder.ivPeople = (ImageView) convertView.findViewById(R.id.ivPeople);
			// Keeps the drawable the layout ships with, so a recycled row can be put back to it
			// before a new logo is applied.
			viewHolder.ivPeopleDefault = viewHolder.ivPeople.getDrawable();
			viewHolder.imageView_bt_call = (ImageView) convertView.findViewById(R.id.imageView_bt_call);
			viewHolder.txt_userName = (TextView) convertView.findViewById(R.id.txt_userName);
			viewHolder.txt_ddbh = (TextView) convertView.findViewById(R.id.txt_ddbh);
			viewHolder.txt_state = (TextView) convertView.findViewById(R.id.txt_state);
			viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
			viewHolder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
			viewHolder.relativeLayout_state1 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_state1);

			viewHolder.btn_ok = (Button) convertView.findViewById(R.id.btn_ok);
			viewHolder.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Listeners are replaced on every bind because a recycled row may have been bound to a
		// different position before.
		viewHolder.imageView_bt_call.setOnClickListener(new ItemClick(position));
		viewHolder.btn_ok.setOnClickListener(new ItemClick(position));
		viewHolder.btn_cancel.setOnClickListener(new ItemClick(position));

		UTopSPShouHou item = getItem(position);
		// Resetting first means a row whose logo is empty, fails to decode or decodes to null does
		// not keep the previous row's avatar.
		viewHolder.ivPeople.setImageDrawable(viewHolder.ivPeopleDefault);

		if (item.getOrderInfoUserInfo() != null) {
			String logoString = item.getOrderInfoUserInfo().getUserInfoLogo();
			if (!TextUtils.isEmpty(logoString)) {
				// Decoding errors are swallowed, which leaves the default avatar in place.
				try {
					Bitmap bm = DoFile.base64ToBitmap(logoString);
					if (bm != null) {
						viewHolder.ivPeople.setImageBitmap(DoFile.toRoundBitmap(bm));
					}
				} catch (Exception e) {

				}
			}
			// The call icon is visible only when user info exists and has a non-empty mobile
			// number. The dial branch in ItemClick reads the mobile number with no null check and
			// depends on this rule.
			if (TextUtils.isEmpty(item.getOrderInfoUserInfo().getUserInfoMobile())) {
				viewHolder.imageView_bt_call.setVisibility(View.GONE);
			} else {
				viewHolder.imageView_bt_call.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.imageView_bt_call.setVisibility(View.GONE);
		}

		viewHolder.txt_ddbh.setText(item.getOrderCode());
		if (item.getOrderInfoUserInfo() != null) {
			viewHolder.txt_userName.setText(item.getOrderInfoUserInfo().getUserInfoName());
		} else {
			viewHolder.txt_userName.setText("");
		}
		viewHolder.txt_state.setText(item.getStateName());
		viewHolder.txt_date.setText(item.getCreateTime());
		viewHolder.txt_content.setText(item.getAfterServiceReason());
		// Only this one state shows the accept/reject panel. Every other state hides it, which
		// also clears the panel on a recycled row.
		if (item.getAfterServiceState() == TState.STATE_ID_23) {
			viewHolder.relativeLayout_state1.setVisibility(View.VISIBLE);
		} else {
			viewHolder.relativeLayout_state1.setVisibility(View.GONE);
		}

		return convertView;
	}

	// is(0接受,1不接受)
	private void requestCustomerServiceSP(String orderCode, final int operationType, final String serviceId) {
		// The dialog opened here is closed on every path: in finally after a response, or at the
		// start of onFailure.
		Util.showProgressDialog(context, getStringsValue(R.string.tips_title),
				getStringsValue(R.string.tips_request_request));
		HttpInterfaceImpl.getInstance().requestCustomerServiceSP(context, orderCode, serviceId, operationType,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jObject = new JSONObject(responseInfo.result);
							int resCode = jObject.getInt("resCode");
							// Only resCode 1 counts as success. The response must then carry
							// stateId and stateName, or getInt/getString throws and no state
							// change reaches the activity.
							if (resCode == 1) {
								int stateId = jObject.getInt("stateId");
								String stateName = jObject.getString("stateName");
								((MySSByOrder) context).changeordersState(stateId, stateName, serviceId);
							} else {
								Util.toastMessage((MySSByOrder) context,
										getStringsValue(R.string.request_error_failed));
							}
						} catch (JSONException e) {
							// A parse error is only logged and no message is shown, but finally
							// still dismisses the dialog.
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
						Util.toastMessage((MySSByOrder) context, getStringsValue(R.string.request_error_failed));

					}
				});
	}

	/**
	 * Holds the position captured at bind time, and the item at that index is read when the click
	 * happens.
	 */
	class ItemClick implements View.OnClickListener {
		int position;

		public ItemClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			UTopSPShouHou uTopSPShouHou = getItem(position);
			String orderCode = uTopSPShouHou.getOrderCode();
			String serviceId = uTopSPShouHou.getAfterServiceId();
			// All three views share one listener class, and the clicked view's id picks the
			// action.
			switch (v.getId()) {
			case R.id.btn_ok:// 接受
				// The service id tells the server which after-sales request the decision applies
				// to.
				requestCustomerServiceSP(orderCode, 0, serviceId);
				break;
			case R.id.btn_cancel:
				requestCustomerServiceSP(orderCode, 1, serviceId);
				break;
			case R.id.imageView_bt_call:
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				// ACTION_DIAL only opens the dialer with the number filled in; the user still has
				// to place the call.
				intent.setData(Uri.parse("tel:" + uTopSPShouHou.getOrderInfoUserInfo().getUserInfoMobile()));
				context.startActivity(intent);
				break;
			}
		}
	}

	class ViewHolder {
		ImageView imageView_bt_call;
		ImageView ivPeople;
		Drawable ivPeopleDefault;
		TextView txt_userName;
		TextView txt_ddbh;
		TextView txt_state;
		TextView txt_date;
		TextView txt_content;
		Button btn_ok, btn_cancel;
		RelativeLayout relativeLayout_state1;

	}
}
