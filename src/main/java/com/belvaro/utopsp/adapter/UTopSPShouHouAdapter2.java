/*
 * Binds after-sales service records to rows and drives the same accept/reject/dial flow as the
 * other after-sales adapter, for a host that is a MyCustomerService activity. getView fills the
 * row, draws a decoded base64 avatar over a default drawable resource, and shows the accept/reject
 * panel only for state TState.STATE_ID_23. ItemClick turns a click on the dial icon or a button
 * into a dial intent or a call to requestCustomerServiceSP. A successful response is forwarded to
 * the second fragment held by the host. Parse errors and network errors both end with a failure
 * toast and a closed progress dialog.
 */
package com.belvaro.utopsp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.belvaro.utopsp.MyCustomerService;
import com.belvaro.utopsp.R;
import com.belvaro.utopsp.model.UTopSPShouHou;
import com.belvaro.utopsp.util.DoFile;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UTopSPShouHouAdapter2 extends QTTBaseAdapter<UTopSPShouHou> {
	private int choiceType;

	public UTopSPShouHouAdapter2(Context context, List<UTopSPShouHou> list, int choiceType) {
		super(context, list);
		this.choiceType = choiceType;
	}

	/**
	 * Views are found once per inflated row and kept in the tag. Every bind afterwards rewrites
	 * each field, so nothing from the previous item remains visible.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_item_ss_info, parent, false);
			viewHolder.ivPeople = (ImageView) convertView.findViewById(R.id.ivPeople);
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
		// New listeners on each bind tie the clicks to the current position, since a recycled row
		// may have served another one.
		viewHolder.imageView_bt_call.setOnClickListener(new ItemClick(position));
		viewHolder.btn_ok.setOnClickListener(new ItemClick(position));
		viewHolder.btn_cancel.setOnClickListener(new ItemClick(position));

		UTopSPShouHou item = getItem(position);

		// A missing user info shows the default avatar and no name, and hides the call icon below.
		viewHolder.ivPeople.setImageResource(R.drawable.ico_touxiang3x);
		// The logo is base64 decoded and then rounded. A decoding exception or a null bitmap
		// leaves the resource avatar set just above.
		if (item.getOrderInfoUserInfo() != null) {
			String logoString = item.getOrderInfoUserInfo().getUserInfoLogo();
			if (!TextUtils.isEmpty(logoString)) {
				try {
					Bitmap bm = DoFile.base64ToBitmap(logoString);
					if (bm != null) {
						viewHolder.ivPeople.setImageBitmap(DoFile.toRoundBitmap(bm));
					}
				} catch (Exception e) {

				}
			}
		}
		viewHolder.txt_ddbh.setText(item.getOrderCode());
		if (item.getOrderInfoUserInfo() != null) {

			viewHolder.txt_userName.setText(item.getOrderInfoUserInfo().getUserInfoName());

			// The icon shows only when a mobile number exists. The dial branch in ItemClick reads
			// the number with no null check and relies on this.
			if (TextUtils.isEmpty(item.getOrderInfoUserInfo().getUserInfoMobile())) {
				viewHolder.imageView_bt_call.setVisibility(View.GONE);
			} else {
				viewHolder.imageView_bt_call.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.txt_userName.setText("");
			viewHolder.imageView_bt_call.setVisibility(View.GONE);
		}
		viewHolder.txt_state.setText(item.getStateName());
		viewHolder.txt_date.setText(item.getCreateTime());
		viewHolder.txt_content.setText(item.getAfterServiceReason());
		// The accept/reject panel is tied to this single state and hidden for all others, which
		// also resets recycled rows.
		if (item.getAfterServiceState() == TState.STATE_ID_23) {
			viewHolder.relativeLayout_state1.setVisibility(View.VISIBLE);
		} else {
			viewHolder.relativeLayout_state1.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ItemClick implements View.OnClickListener {
		int position;

		public ItemClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The item is looked up at click time by the captured index, not kept from bind time.
			UTopSPShouHou uTopSPShouHou = getItem(position);
			String orderCode = uTopSPShouHou.getOrderCode();
			String serviceId = uTopSPShouHou.getAfterServiceId();
			switch (v.getId()) {
			case R.id.btn_ok:// 接受
				// Operation type 0 accepts and 1 rejects; orderCode and serviceId identify the
				// request on the server.
				requestCustomerServiceSP(orderCode, 0, serviceId);
				break;
			case R.id.btn_cancel:
				requestCustomerServiceSP(orderCode, 1, serviceId);
				break;
			case R.id.imageView_bt_call:
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				// ACTION_DIAL opens the dialer with the number prefilled and does not place the
				// call itself.
				intent.setData(Uri.parse("tel:" + uTopSPShouHou.getOrderInfoUserInfo().getUserInfoMobile()));
				context.startActivity(intent);
				break;
			}
		}
	}

	// is(0接受,1不接受)
	private void requestCustomerServiceSP(String orderCode, final int operationType, final String serviceId) {
		// The dialog is dismissed in finally after any response and at the start of onFailure, so
		// it closes on every outcome.
		Util.showProgressDialog(context, getStringsValue(R.string.tips_title),
				getStringsValue(R.string.tips_request_request));
		HttpInterfaceImpl.getInstance().requestCustomerServiceSP(context, orderCode, serviceId, operationType,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {

							JSONObject jObject = new JSONObject(responseInfo.result);
							int resCode = jObject.getInt("resCode");
							// Only resCode 1 counts as success. Any other code gives the generic
							// failure toast.
							if (resCode == 1) {
								// The update goes to the fragment at index 1 of the host's
								// fragments list, so the host must hold at least two fragments,
								// and the second must provide changeCustomerServiceState.
								int stateId = jObject.getInt("stateId");
								String stateName = jObject.getString("stateName");
								((MyCustomerService) context).fragments.get(1).changeCustomerServiceState(stateId,
										stateName, serviceId);
							} else {

								Util.toastMessage((MyCustomerService) context,
										getStringsValue(R.string.request_error_failed));
							}
						} catch (JSONException e) {

							// A parse failure is logged and reported to the user; the dialog is
							// still closed in finally.
							e.printStackTrace();
							Util.toastMessage((MyCustomerService) context,
									getStringsValue(R.string.request_error_failed));
						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Network or HTTP failures close the dialog first, then show the same
						// failure toast as a rejected response.
						Util.dismissDialog();
						Util.toastMessage((MyCustomerService) context,
								getStringsValue(R.string.request_error_failed));

					}
				});
	}

	class ViewHolder {
		ImageView imageView_bt_call;
		ImageView ivPeople;
		TextView txt_userName;
		TextView txt_ddbh;
		TextView txt_state;
		TextView txt_date;
		TextView txt_content;
		Button btn_ok, btn_cancel;
		RelativeLayout relativeLayout_state1;

	}
}
