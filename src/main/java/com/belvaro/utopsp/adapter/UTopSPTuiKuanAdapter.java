/*
 * Renders rows of customer refund requests and lets the provider call the customer or approve or
 * reject the refund. getView fills each row from a UTopSPTuiKuan item, and shows the
 * relativeLayout_state1 panel only when the refund state equals TState.STATE_ID_27. ItemClick
 * routes taps on the call icon, approve button and reject button by view id. The two buttons go to
 * requestCustomeRefundSP, which posts through HttpInterfaceImpl behind a progress dialog. On a
 * resCode of 10591 it hands the returned state to the first fragment of the hosting
 * MyCustomerService, so the adapter's context must be that activity.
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
import com.belvaro.utopsp.model.UTopSPTuiKuan;
import com.belvaro.utopsp.util.DoFile;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UTopSPTuiKuanAdapter extends QTTBaseAdapter<UTopSPTuiKuan> {
	private int choiceType;

	public UTopSPTuiKuanAdapter(Context context, List<UTopSPTuiKuan> data,
			int choiceType) {
		super(context, data);
		this.choiceType = choiceType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_item_tk_info,
					parent, false);
			viewHolder.ivPeople = (ImageView) convertView
					.findViewById(R.id.ivPeople);
			viewHolder.imageView_bt_call = (ImageView) convertView
					.findViewById(R.id.imageView_bt_call);
			viewHolder.txt_userName = (TextView) convertView
					.findViewById(R.id.txt_userName);
			viewHolder.txt_ddbh = (TextView) convertView
					.findViewById(R.id.txt_ddbh);
			viewHolder.txt_sgjd = (TextView) convertView
					.findViewById(R.id.txt_sgjd);
			viewHolder.txt_state = (TextView) convertView
					.findViewById(R.id.txt_state);
			viewHolder.txt_tkje = (TextView) convertView
					.findViewById(R.id.txt_tkje);
			viewHolder.txt_tkState = (TextView) convertView
					.findViewById(R.id.txt_tkState);
			viewHolder.txt_tkxx = (TextView) convertView
					.findViewById(R.id.txt_tkxx);
			viewHolder.btn_tytk = (Button) convertView
					.findViewById(R.id.btn_tytk);
			viewHolder.btn_jjtk = (Button) convertView
					.findViewById(R.id.btn_jjtk);
			viewHolder.relativeLayout_state1 = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout_state1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Listeners are rebuilt on every bind because convertView is recycled, and each new
		// listener carries the position of the row now shown, so a reused view never acts on the
		// item it held before.
		viewHolder.imageView_bt_call.setOnClickListener(new ItemClick(position));
		viewHolder.btn_tytk.setOnClickListener(new ItemClick(position));
		viewHolder.btn_jjtk.setOnClickListener(new ItemClick(position));
		UTopSPTuiKuan item = getItem(position);
		String userLogo = item.getUserImageURL();
		// The default avatar is set first so that a recycled row never keeps the previous
		// customer's picture when this item has no logo or its logo fails to decode.
		viewHolder.ivPeople.setImageResource(R.drawable.ico_touxiang3x);
		if (!TextUtils.isEmpty(userLogo)) {
			// A broken base64 avatar is ignored so the rest of the row still renders; on failure
			// the default avatar stays.
			try {
				Bitmap bm = DoFile.base64ToBitmap(userLogo);
				if (bm != null) {
					viewHolder.ivPeople
							.setImageBitmap(DoFile.toRoundBitmap(bm));
				}
			} catch (Exception e) {
			}
		}
		// With no mobile number the call icon is removed, so the dial intent built in ItemClick is
		// only reachable when a number exists.
		if (!TextUtils.isEmpty(item.getUserMobile())) {
			viewHolder.imageView_bt_call.setVisibility(View.VISIBLE);
		} else {
			viewHolder.imageView_bt_call.setVisibility(View.GONE);
		}
		viewHolder.txt_userName.setText(item.getUserName());
		viewHolder.txt_ddbh.setText(item.getOrderCode());
		viewHolder.txt_sgjd.setText(item.getPhaseName());
		viewHolder.txt_state.setText(item.getOrderStateView());
		viewHolder.txt_tkje.setText(TState.getFee(item.getRefundFee()));
		viewHolder.txt_tkState.setText(item.getRefundStateView());
		// Both branches set visibility because a recycled row may still show the panel from an
		// item in a different refund state.
		if (item.getRefundState() == TState.STATE_ID_27) {
			viewHolder.relativeLayout_state1.setVisibility(View.VISIBLE);
		} else {
			viewHolder.relativeLayout_state1.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 处理退款申请，operationType：0 同意退款，1 拒绝退款
	 */
	private void requestCustomeRefundSP(final String orderCode,final int refundId,final int operationType) {
		// The progress dialog opened here is closed on every callback path: in the finally block
		// of onSuccess, which also covers a JSONException, and at the start of onFailure.
		Util.showProgressDialog(context, getStringsValue(R.string.tips_title),
				getStringsValue(R.string.tips_request_request));
		HttpInterfaceImpl.getInstance().requestCustomeRefundSP(context, orderCode,String.valueOf(refundId),
				operationType,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jObject = new JSONObject(
									responseInfo.result);
							int flag = jObject.getInt("resCode");
							// Only this resCode counts as success; any other code, even in
							// well-formed JSON, shows the generic failure toast.
							if (flag == 10591) {
								// The new order state id and name come from the response, not from
								// the item, and are passed on with the refund id so that the
								// fragment can update the matching entry.
								int orderStateId = jObject.getInt("stateId");
								String orderState = jObject.getString("stateName");
								((MyCustomerService) context).fragments.get(0).changeCustomerServiceState(orderStateId, orderState,String.valueOf(refundId));
							} else {// 请求失败
								Util.toastMessage((MyCustomerService) context, getStringsValue(R.string.request_error_failed));
							}
						} catch (JSONException e) {
							// A malformed response is only logged, so the user sees no toast, but
							// the dialog is still dismissed by the finally block.
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
						Util.toastMessage((MyCustomerService) context, getStringsValue(R.string.request_error_failed));
					}
				});
	}

	/**
	 * Holds the row's child views, stored as the view tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	class ViewHolder {
		ImageView ivPeople;
		ImageView imageView_bt_call;
		TextView txt_userName;
		TextView txt_ddbh;
		TextView txt_sgjd;
		TextView txt_state;
		TextView txt_tkje;
		TextView txt_tkState;
		TextView txt_tkxx;
		Button btn_tytk;
		Button btn_jjtk;
		RelativeLayout relativeLayout_state1;
	}

	/**
	 * A single listener class serves three views, and onClick chooses the action by the id of the
	 * tapped view.
	 */
	class ItemClick implements View.OnClickListener {
		int position;

		public ItemClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The item is read again at click time by position, so the order code and refund id
			// match whatever the adapter holds at that index when the tap happens.
			UTopSPTuiKuan uTopSPTuiKuan = getItem(position);
			String orderCode = uTopSPTuiKuan.getOrderCode();
			int refundId=uTopSPTuiKuan.getRefundId();
			switch (v.getId()) {
			case R.id.imageView_bt_call:
				Intent intent=new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				// ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does
				// not place the call.
				intent.setData(Uri.parse("tel:"+uTopSPTuiKuan.getUserMobile()));
				context.startActivity(intent);
				break;
			case R.id.btn_tytk:
				requestCustomeRefundSP(orderCode,refundId, 0);
				break;
			case R.id.btn_jjtk:
				requestCustomeRefundSP(orderCode,refundId, 1);
				break;
			}
		}

	}
}
