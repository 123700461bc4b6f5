/*
 * Renders one list row per order and runs the seller-side actions on that order. Each row picks
 * one of three layouts from the order state: a state found in TState.ORDER_STATE_DQR_ID, a state
 * found in TState.ORDER_STATE_SGZ_ID, or any other state. Every row shows the customer's avatar,
 * name, order code and total fee. Row widgets get listeners that hold the row position and fetch
 * the order again when clicked; these dial the customer, open another screen, or send an HTTP
 * request. A successful request passes the new stateId and stateName to the MyOrders fragment at
 * index choiceType + 1, so the context must be a MyOrders instance.
 */
package com.belvaro.utopsp.adapter;

import android.annotation.SuppressLint;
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
import com.belvaro.utopsp.MyContractInfoActivity;
import com.belvaro.utopsp.MyOrders;
import com.belvaro.utopsp.MySSByOrder;
import com.belvaro.utopsp.R;
import com.belvaro.utopsp.UILApplication;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.model.UTopSPOrder;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.util.DoFile;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//我的订单
@SuppressLint("UseSparseArrays")
public class UTopSPOrderAdapter extends QTTBaseAdapter<UTopSPOrder> {

	/**
	 * Used only as an offset into the host's fragment list: the order whose state changed is
	 * reported to fragments.get(choiceType + 1), so choiceType 0 targets fragment 1 and choiceType
	 * 2 targets fragment 3.
	 */
	private int choiceType;// 订单类别

	/**
	 * choiceType is stored without checks; a value whose index plus one is outside the host's
	 * fragment list fails only when a request succeeds.
	 */
	public UTopSPOrderAdapter(Context context, List<UTopSPOrder> data,
			int choiceType) {
		super(context, data);
		this.choiceType = choiceType;
	}

	/**
	 * Every call inflates a new row and ignores the convertView passed in; the holder is stored as
	 * the tag but this method never reads it back. The order state alone decides which holder and
	 * which layout the row gets.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final UTopSPOrder data = getItem(position);
		int orderState = data.getOrderState();
		// Membership is tested by converting the int state to its decimal text and calling indexOf
		// on the group constant, so state 4 is looked up as "4".
		if (TState.ORDER_STATE_DQR_ID.indexOf(orderState + "") > -1) {
			ViewHolder viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_order_1, parent,
					false);
			viewHolder.ivPeople = (ImageView) convertView
					.findViewById(R.id.ivPeople);
			viewHolder.imageView_bt_call = (ImageView) convertView
					.findViewById(R.id.imageView_bt_call);
			viewHolder.imageView_bt_call.setOnClickListener(new ItemClick(
					position));
			viewHolder.txt_userName = (TextView) convertView
					.findViewById(R.id.txt_userName);
			viewHolder.txt_ddbh = (TextView) convertView
					.findViewById(R.id.txt_ddbh);
			viewHolder.txt_ddje = (TextView) convertView
					.findViewById(R.id.txt_ddje);
			viewHolder.txt_ddzt = (TextView) convertView
					.findViewById(R.id.txt_ddzt);
			viewHolder.phaseName = (TextView) convertView
					.findViewById(R.id.phaseName);
			viewHolder.phaseState = (TextView) convertView
					.findViewById(R.id.phaseState);
			viewHolder.relativeLayout_state1 = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout_state1);
			viewHolder.relativeLayout_state2 = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout_state2);

			convertView.setTag(viewHolder);
			// All data binding sits inside this null check; without user info the row keeps the
			// layout's defaults for the texts, avatar and call button.
			if (data.getOrderInfoUserInfo() != null) {
				String logoString = data.getOrderInfoUserInfo()
						.getUserInfoLogo();
				if (!TextUtils.isEmpty(logoString)) {
					// A logo that fails to decode, whether it throws or returns null, leaves the
					// layout's default image; the exception is discarded so one bad logo cannot
					// stop the row from rendering.
					try {
						Bitmap bm = DoFile.base64ToBitmap(logoString);
						if (bm != null) {
							viewHolder.ivPeople.setImageBitmap(DoFile
									.toRoundBitmap(bm));
						}
					} catch (Exception e) {
					}
				}
				viewHolder.txt_userName.setText(data.getOrderInfoUserInfo()
						.getUserInfoName());
				viewHolder.txt_ddbh.setText(data.getOrderCode());
				// The raw total goes through TState.getFee, which produces the text for the amount
				// field.
				viewHolder.txt_ddje.setText(TState.getFee(data
						.getOrderTotalFee()));
				// The call button is hidden when the mobile number is empty, which matches the
				// check ItemClick makes before dialing.
				if (TextUtils.isEmpty(data.getOrderInfoUserInfo()
						.getUserInfoMobile()))
					viewHolder.imageView_bt_call.setVisibility(View.GONE);
				else
					viewHolder.imageView_bt_call.setVisibility(View.VISIBLE);
				// STATE_ID_1 shows only the state name. Every other state in this group shows the
				// phase name together with the state.
				if(orderState==TState.STATE_ID_1){
					// state1 and state2 are alternative areas, and exactly one is made visible, so
					// a reused layout never shows both the plain state text and the
					// phase-plus-state pair.
					viewHolder.txt_ddzt.setText(data.getStateName());
					viewHolder.relativeLayout_state1.setVisibility(View.VISIBLE);
					viewHolder.relativeLayout_state2.setVisibility(View.GONE);
				}else {
					viewHolder.phaseName.setText(data.getPhaseName());
					viewHolder.phaseState.setText(data.getStateName());
					viewHolder.relativeLayout_state1.setVisibility(View.GONE);
					viewHolder.relativeLayout_state2.setVisibility(View.VISIBLE);
				}
			}

		} else if(TState.ORDER_STATE_SGZ_ID.indexOf(orderState+"") > -1){
			ViewHolder2 viewHolder2 = new ViewHolder2();
			convertView = inflater.inflate(R.layout.list_item_order_2, parent,
					false);
			viewHolder2.ivPeople = (ImageView) convertView
					.findViewById(R.id.ivPeople);
			viewHolder2.imageView_bt_call = (ImageView) convertView
					.findViewById(R.id.imageView_bt_call);
			viewHolder2.imageView_bt_call.setOnClickListener(new ItemClick(
					position));
			viewHolder2.txt_userName = (TextView) convertView
					.findViewById(R.id.txt_userName);
			viewHolder2.txt_ddbh = (TextView) convertView
					.findViewById(R.id.txt_ddbh);
			viewHolder2.txt_ddje = (TextView) convertView
					.findViewById(R.id.txt_ddje);
			viewHolder2.phaseName = (TextView) convertView
					.findViewById(R.id.phaseName);
			viewHolder2.phaseState = (TextView) convertView
					.findViewById(R.id.phaseState);
			viewHolder2.btn_kssg = (Button) convertView
					.findViewById(R.id.btn_kssg);
			// Each clickable widget gets its own ItemClick2 with the same position, and onClick
			// dispatches on the clicked view's id, so one listener class serves all five widgets.
			viewHolder2.btn_kssg.setOnClickListener(new ItemClick2(position));
			viewHolder2.btn_sqfk = (Button) convertView
					.findViewById(R.id.btn_sqfk);
			viewHolder2.btn_sqfk.setOnClickListener(new ItemClick2(position));
			viewHolder2.btn_tytk = (Button) convertView
					.findViewById(R.id.btn_tytk);
			viewHolder2.btn_tytk.setOnClickListener(new ItemClick2(position));
			viewHolder2.btn_jjtk = (Button) convertView
					.findViewById(R.id.btn_jjtk);
			viewHolder2.btn_jjtk.setOnClickListener(new ItemClick2(position));
			viewHolder2.txt_refundFee = (TextView) convertView
					.findViewById(R.id.txt_refundFee);
			viewHolder2.txt_ht = (TextView) convertView
					.findViewById(R.id.txt_ht);
			// The contract text is clickable in every state of this group, even when all action
			// areas are hidden.
			viewHolder2.txt_ht.setOnClickListener(new ItemClick2(position));
			viewHolder2.relativeLayout_kssg = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout_kssg);
			viewHolder2.relativeLayout_sqfk = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout_sqfk);
			viewHolder2.relativeLayout_tk = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout_tk);
			viewHolder2.relativeLayout_tkinfo = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout_tkinfo);
			convertView.setTag(viewHolder2);
			if (data.getOrderInfoUserInfo() != null) {
				String logoString = data.getOrderInfoUserInfo()
						.getUserInfoLogo();
				if (!TextUtils.isEmpty(logoString)) {
					try {
						Bitmap bm = DoFile.base64ToBitmap(logoString);
						if (bm != null) {
							viewHolder2.ivPeople.setImageBitmap(DoFile
									.toRoundBitmap(bm));
						}
					} catch (Exception e) {
					}
				}
				viewHolder2.txt_userName.setText(data.getOrderInfoUserInfo()
						.getUserInfoName());
				viewHolder2.txt_ddbh.setText(data.getOrderCode());
				viewHolder2.txt_ddje.setText(TState.getFee(data
						.getOrderTotalFee()));
				viewHolder2.phaseName.setText(data.getPhaseName());
				viewHolder2.phaseState.setText(data.getStateName());
				// The refund amount is always written, but it is only visible when
				// relativeLayout_tkinfo is shown, which happens only for STATE_ID_12.
				viewHolder2.txt_refundFee.setText(TState.getFee(data
						.getRefundFee()));
				if (TextUtils.isEmpty(data.getOrderInfoUserInfo()
						.getUserInfoMobile()))
					viewHolder2.imageView_bt_call.setVisibility(View.GONE);
				else
					viewHolder2.imageView_bt_call.setVisibility(View.VISIBLE);
				
				// 根据状态设定显示按钮
				if (TState.STATE_ID_4 == data.getOrderState()) {
					// 开始施工
					viewHolder2.relativeLayout_kssg.setVisibility(View.VISIBLE);
					// Each branch sets all four areas explicitly, so for any state at most one
					// action group (construction, payment request, or refund with its info) is
					// visible.
					viewHolder2.relativeLayout_sqfk.setVisibility(View.GONE);
					viewHolder2.relativeLayout_tk.setVisibility(View.GONE);
					viewHolder2.relativeLayout_tkinfo.setVisibility(View.GONE);
				} else if (TState.STATE_ID_6 == data.getOrderState()
						|| TState.STATE_ID_9 == data.getOrderState()) {
					// 申请放款
					viewHolder2.relativeLayout_kssg.setVisibility(View.GONE);
					viewHolder2.relativeLayout_sqfk.setVisibility(View.VISIBLE);
					viewHolder2.relativeLayout_tk.setVisibility(View.GONE);
					viewHolder2.relativeLayout_tkinfo.setVisibility(View.GONE);
				} else if (TState.STATE_ID_12 == data.getOrderState()) {
					// 处理退款
					viewHolder2.relativeLayout_kssg.setVisibility(View.GONE);
					viewHolder2.relativeLayout_sqfk.setVisibility(View.GONE);
					viewHolder2.relativeLayout_tk.setVisibility(View.VISIBLE);
					viewHolder2.relativeLayout_tkinfo.setVisibility(View.VISIBLE);
				} else {
					// Any other state in this group shows no action areas, only the phase, state
					// and contract link.
					viewHolder2.relativeLayout_kssg.setVisibility(View.GONE);
					viewHolder2.relativeLayout_sqfk.setVisibility(View.GONE);
					viewHolder2.relativeLayout_tk.setVisibility(View.GONE);
					viewHolder2.relativeLayout_tkinfo.setVisibility(View.GONE);
				}
			}

		} else {
			// The fallback layout for every state not found in either group constant.
			ViewHolder3 viewHolder3 = new ViewHolder3();
			convertView = inflater.inflate(R.layout.list_item_order_3, parent,
					false);
			viewHolder3.ivPeople = (ImageView) convertView
					.findViewById(R.id.ivPeople);
			viewHolder3.imageView_bt_call = (ImageView) convertView
					.findViewById(R.id.imageView_bt_call);
			viewHolder3.imageView_bt_call.setOnClickListener(new ItemClick(
					position));
			viewHolder3.txt_userName = (TextView) convertView
					.findViewById(R.id.txt_userName);
			viewHolder3.txt_ddbh = (TextView) convertView
					.findViewById(R.id.txt_ddbh);
			viewHolder3.txt_ddje = (TextView) convertView
					.findViewById(R.id.txt_ddje);
			viewHolder3.txt_ddzt = (TextView) convertView
					.findViewById(R.id.txt_ddzt);
			viewHolder3.relativeLayout_lsss = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout_lsss);
			// The only widget in this layout bound to ItemClick3; its visibility is decided per
			// state below.
			viewHolder3.relativeLayout_lsss.setOnClickListener(new ItemClick3(
					position));

			convertView.setTag(viewHolder3);
			if (data.getOrderInfoUserInfo() != null) {
				String logoString = data.getOrderInfoUserInfo()
						.getUserInfoLogo();
				if (!TextUtils.isEmpty(logoString)) {
					try {
						Bitmap bm = DoFile.base64ToBitmap(logoString);
						if (bm != null) {
							viewHolder3.ivPeople.setImageBitmap(DoFile
									.toRoundBitmap(bm));
						}
					} catch (Exception e) {
					}
				}
				viewHolder3.txt_userName.setText(data.getOrderInfoUserInfo()
						.getUserInfoName());
				viewHolder3.txt_ddbh.setText(data.getOrderCode());
				viewHolder3.txt_ddje.setText(TState.getFee(data
						.getOrderTotalFee()));
				viewHolder3.txt_ddzt.setText(data.getStateName());
				if (TextUtils.isEmpty(data.getOrderInfoUserInfo()
						.getUserInfoMobile()))
					viewHolder3.imageView_bt_call.setVisibility(View.GONE);
				else
					viewHolder3.imageView_bt_call.setVisibility(View.VISIBLE);
				// The link area is shown only for STATE_ID_17; every other fallback state hides
				// it, so its listener cannot be reached.
				if(TState.STATE_ID_17==data.getOrderState()){
					viewHolder3.relativeLayout_lsss.setVisibility(View.VISIBLE);
				}else {
					viewHolder3.relativeLayout_lsss.setVisibility(View.GONE);
				}
			}

		}
		return convertView;
	}

	// 待确认订单
	class ViewHolder {
		TextView txt_ddbh;
		TextView txt_ddje;
		TextView txt_ddzt;
		TextView txt_userName;
		TextView phaseName;
		TextView phaseState;
		ImageView ivPeople;
		ImageView imageView_bt_call;
		/**
		 * Holder for the first layout; state1 and state2 are shown one at a time, depending on
		 * whether the state is STATE_ID_1.
		 */
		RelativeLayout relativeLayout_state1,relativeLayout_state2;
	}

	// 施工中订单
	class ViewHolder2 {
		TextView txt_ddbh;
		TextView txt_ddje;
		TextView txt_userName;
		TextView phaseName;
		TextView phaseState;
		ImageView ivPeople;
		ImageView imageView_bt_call;
		/**
		 * These four buttons sit inside the four relativeLayout areas below, so an area's
		 * visibility decides whether its buttons can be tapped.
		 */
		Button btn_kssg;
		Button btn_sqfk;
		Button btn_tytk;
		Button btn_jjtk;
		TextView txt_refundFee;
		TextView txt_ht;
		RelativeLayout relativeLayout_kssg;
		RelativeLayout relativeLayout_sqfk;
		RelativeLayout relativeLayout_tk;
		RelativeLayout relativeLayout_tkinfo;
	}

	// 其他状态订单
	class ViewHolder3 {
		TextView txt_ddbh;
		TextView txt_ddje;
		TextView txt_ddzt;
		TextView txt_userName;
		ImageView ivPeople;
		ImageView imageView_bt_call;
		RelativeLayout relativeLayout_lsss;
	}

	/**
	 * Listener for the call button in all three layouts. The order is fetched with getItem at
	 * click time, not captured when the row is bound.
	 */
	class ItemClick implements View.OnClickListener {
		int position;

		public ItemClick(int position) {
			this.position = position;
		}

		public void onClick(View v) {
			UTopSPOrder uTopSPOrder = UTopSPOrderAdapter.this
					.getItem(position);
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.imageView_bt_call:
				// The null and empty checks are repeated here, so a tap with no usable number does
				// nothing instead of building a bare "tel:" URI.
				if (uTopSPOrder.getOrderInfoUserInfo() != null
						&& !TextUtils.isEmpty(uTopSPOrder
								.getOrderInfoUserInfo().getUserInfoMobile())) {
					// ACTION_DIAL only opens the dialer with the number filled in; the user still
					// has to place the call.
					intent.setAction(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:"
							+ uTopSPOrder.getOrderInfoUserInfo()
									.getUserInfoMobile()));
					context.startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Listener for the second layout's action buttons and contract link. Each action case first
	 * adds a TLog entry to UILApplication.logOperator, with the button's label, a fixed operation
	 * code string and the local time, and then sends the request.
	 */
	class ItemClick2 implements View.OnClickListener {
		int position;

		public ItemClick2(int position) {
			this.position = position;
		}

		public void onClick(View v) {
			UTopSPOrder uTopSPOrder = UTopSPOrderAdapter.this
					.getItem(position);
			String orderCode = uTopSPOrder.getOrderCode();
			// The refund id is read for every click but used only by the accept and reject refund
			// cases.
			String fundId = uTopSPOrder.getRefundId();
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.imageView_bt_call:
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + uTopSPOrder.getOrderInfoUserInfo()
						.getUserInfoMobile()));
				context.startActivity(intent);
				break;
			case R.id.btn_kssg:
				UILApplication.logOperator.add(new TLog(UTopSPOrderAdapter.this
						.getStringsValue(R.string.txt_qrsg),
						"135", DoDate.getLocalTime()));
				// The order code is passed to the request so that, on success, the callback can
				// tell the fragment which order to update.
				requestConstructionSP(orderCode);
				break;
			case R.id.btn_sqfk:
				UILApplication.logOperator.add(new TLog(UTopSPOrderAdapter.this
						.getStringsValue(R.string.txt_sqfk),
						"136", DoDate.getLocalTime()));
				requestPaySP(orderCode);
				break;
			case R.id.btn_tytk:
				UILApplication.logOperator.add(new TLog(UTopSPOrderAdapter.this
						.getStringsValue(R.string.txt_tytk), "129",
						DoDate.getLocalTime()));
				// The same request method serves both refund buttons; only the last argument
				// differs, 0 here and 1 for the reject button below.
				requestPayApplySP(orderCode, fundId, 0);
				break;
			case R.id.btn_jjtk:
				UILApplication.logOperator.add(new TLog(UTopSPOrderAdapter.this
						.getStringsValue(R.string.txt_jjtk), "128",
						DoDate.getLocalTime()));
				requestPayApplySP(orderCode, fundId, 1);
				break;
				
			case R.id.txt_ht:
				intent.putExtra("orderCode",uTopSPOrder.getOrderCode());
				// The cast requires the adapter's context to be a MyOrders activity; any other
				// context throws ClassCastException when the link is tapped.
				intent.setClass((MyOrders) context,
						MyContractInfoActivity.class);
				context.startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Listener for the fallback layout's link area; it opens MySSByOrder with the order code as
	 * the "orderCode" extra, after the same MyOrders cast as the contract link.
	 */
	class ItemClick3 implements View.OnClickListener {
		int position;

		public ItemClick3(int position) {
			this.position = position;
		}

		public void onClick(View v) {
			UTopSPOrder uTopSPOrder = UTopSPOrderAdapter.this
					.getItem(position);
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.imageView_bt_call:
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + uTopSPOrder.getOrderInfoUserInfo()
						.getUserInfoMobile()));
				context.startActivity(intent);
				break;
			case R.id.relativeLayout_lsss:
				intent.putExtra("orderCode",uTopSPOrder.getOrderCode());
				intent.setClass((MyOrders) context,
						MySSByOrder.class);
				context.startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	// 施工
	// @param orderCode 订单号
	private void requestConstructionSP(final String orderCode) {
		// The progress dialog opens before the call and is closed by the finally block in
		// onSuccess or directly in onFailure, so every path that reaches a callback closes it.
		Util.showProgressDialog(context, getStringsValue(R.string.tips_title),
				getStringsValue(R.string.tips_request_request));
		HttpInterfaceImpl.getInstance().requestConstructionSP(context,
				orderCode, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Only resCode 10571 counts as success for this request; any other code,
						// including one that carries a stateId, shows the generic failure toast
						// and changes nothing.
						try {
							JSONObject jObject = new JSONObject(
									responseInfo.result);
							int resCode = jObject.getInt("resCode");
							if (resCode == 10571) {
								// The server's new stateId and stateName are forwarded together
								// with the order code; for example, choiceType 1 sends them to
								// fragments.get(2), which applies the change to that order.
								int stateId = jObject.getInt("stateId");
								String stateName = jObject
										.getString("stateName");
								((MyOrders) context).fragments.get(
										choiceType + 1).changeOrderState(
										stateId, stateName, orderCode);
							} else {
								Util.toastMessage((MyOrders) context,
										getStringsValue(R.string.request_error_failed));
							}
						} catch (JSONException e) {
							// A body that is not valid JSON, or that lacks resCode, stateId or
							// stateName, is only printed; the user sees no toast, though finally
							// still closes the dialog.
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Transport failures close the dialog first and then show the same failure
						// text used for a non-success resCode.
						Util.dismissDialog();
						Util.toastMessage((MyOrders) context,
								getStringsValue(R.string.request_error_failed));
					}
				});
	}

	// 申请放款
	// @param orderCode 订单号
	private void requestPaySP(final String orderCode) {
		// Same flow as requestConstructionSP, but it calls requestPaySP, which the payment request
		// button triggers for STATE_ID_6 and STATE_ID_9.
		Util.showProgressDialog(context, getStringsValue(R.string.tips_title),
				getStringsValue(R.string.tips_request_request));
		HttpInterfaceImpl.getInstance().requestPaySP(context, orderCode,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jObject = new JSONObject(
									responseInfo.result);
							int resCode = jObject.getInt("resCode");
							// 10581 is the only success code checked for this request; the state
							// change is reported the same way as in requestConstructionSP.
							if (resCode == 10581) {
								int stateId = jObject.getInt("stateId");
								String stateName = jObject
										.getString("stateName");
								((MyOrders) context).fragments.get(
										choiceType + 1).changeOrderState(
										stateId, stateName, orderCode);
							} else {
								Util.toastMessage((MyOrders) context,
										getStringsValue(R.string.request_error_failed));
							}
						} catch (JSONException e) {
							// A parse error leaves the list unchanged and shows no message; only
							// the stack trace is printed.
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
						Util.toastMessage((MyOrders) context,
								getStringsValue(R.string.request_error_failed));
					}
				});
	}

	// 处理客户退款申请
	// @param orderCode 订单号
	// @param refundId 退款订单信息
	// @param operationType 操作类型（0：同意退款，1：拒绝退款）
	private void requestPayApplySP(final String orderCode, String refundId,
			int operationType) {
		// Shared by the accept and reject refund buttons; the server's reply, not the operation
		// type, decides which new state is shown.
		Util.showProgressDialog(context, getStringsValue(R.string.tips_title),
				getStringsValue(R.string.tips_request_request));
		// refundId comes straight from the order's getRefundId; it is passed through unchecked,
		// whether or not it is null.
		HttpInterfaceImpl.getInstance().requestCustomeRefundSP(context,
				orderCode, refundId, operationType, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jObject = new JSONObject(
									responseInfo.result);
							int resCode = jObject.getInt("resCode");
							// Only 10591 is treated as success here; on that code the fragment
							// receives the new stateId and stateName in the same way as in the
							// other two requests.
							if (resCode == 10591) {
								int stateId = jObject.getInt("stateId");
								String stateName = jObject
										.getString("stateName");
								((MyOrders) context).fragments.get(
										choiceType + 1).changeOrderState(
										stateId, stateName, orderCode);
							} else {
								Util.toastMessage((MyOrders) context,
										getStringsValue(R.string.request_error_failed));
							}
						} catch (JSONException e) {
							// Malformed JSON ends with the dialog closed and the row unchanged.
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The dialog is closed before the toast, so after a failure the user can
						// tap accept or reject again.
						Util.dismissDialog();
						Util.toastMessage((MyOrders) context,
								getStringsValue(R.string.request_error_failed));
					}
				});
	}

}
