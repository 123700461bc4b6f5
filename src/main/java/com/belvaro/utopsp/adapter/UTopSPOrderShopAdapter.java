/*
 * Renders a list of shop orders as rows showing the buyer, one line per purchased item, the
 * amounts and a set of action buttons that depends on the order state. Row taps open the order
 * detail screen. Close, ship and cancel-decision buttons call the server, and on success they pass
 * the returned state to a fragment of the hosting MyTradings, so the context must be a MyTradings.
 * The edit-price button first turns on the order's selected flag, which makes the next bind enable
 * the ship-fee and item-price fields. Each keystroke posts the row position and holder to
 * refreshHandlerByOrderList, which recomputes the displayed totals; a second tap validates the
 * prices, sends them and updates the stored amounts.
 */
package com.belvaro.utopsp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.config.ShopOrderState;
import com.belvaro.utopsp.MyBillShop;
import com.belvaro.utopsp.MyOrderInfoShop;
import com.belvaro.utopsp.MyTradings;
import com.belvaro.utopsp.BELVARODialog;
import com.belvaro.utopsp.R;
import com.belvaro.utopsp.UILApplication;
import com.belvaro.utopsp.model.SPShopOrderDetailVo;
import com.belvaro.utopsp.model.SPShopOrderVo;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.util.ClassRegex;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.util.DoFile;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.ImageLoaderHelper;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.TextFilter;
import com.belvaro.utopsp.util.TextViewUtil;
import com.belvaro.utopsp.util.Util;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UTopSPOrderShopAdapter extends QTTBaseAdapter<SPShopOrderVo> {
	/**
	 * One inflated row per position, reused on every bind instead of convertView. Each position
	 * therefore keeps its own widgets and attached TextWatchers, whose captured position always
	 * matches the row they live in.
	 */
	public HashMap<Integer, View> viewMap = new HashMap<Integer, View>();
	/**
	 * Index of the MyTradings fragment that receives state changes after a server call; -1 is
	 * mapped to fragment 0.
	 */
	private int choiceType;

	public UTopSPOrderShopAdapter(Context context, List<SPShopOrderVo> data,
			int choiceType) {
		super(context, data);
		this.choiceType = choiceType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final SPShopOrderVo item = getItem(position);
		View view;
		// convertView is ignored. A row built for one position is never handed to another
		// position, because its watchers carry that position.
		if (viewMap.containsKey(position) && viewMap.get(position) != null) {
			view = viewMap.get(position);
			viewHolder = (ViewHolder) view.getTag();
		} else {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.layout_item_order_info_shop,
					parent, false);
			viewHolder.relativeLayout_top = (RelativeLayout) view
					.findViewById(R.id.relativeLayout_top);
			viewHolder.relativeLayout_bottom = (RelativeLayout) view
					.findViewById(R.id.relativeLayout_bottom);
			viewHolder.linearLayout_goods = (LinearLayout) view
					.findViewById(R.id.linearLayout_goods);
			viewHolder.ivPeople = (ImageView) view.findViewById(R.id.ivPeople);
			viewHolder.txt_userName = (TextView) view
					.findViewById(R.id.txt_userName);
			viewHolder.txt_state = (TextView) view.findViewById(R.id.txt_state);
			viewHolder.txt_goodsCount = (TextView) view
					.findViewById(R.id.txt_goodsCount);
			viewHolder.txt_je = (TextView) view.findViewById(R.id.txt_je);
			viewHolder.edit_yf = (EditText) view.findViewById(R.id.edit_yf);
			viewHolder.txt_date = (TextView) view.findViewById(R.id.txt_date);
			viewHolder.txt_hj_show = (TextView) view
					.findViewById(R.id.txt_hj_show);
			viewHolder.txt_hj = (TextView) view.findViewById(R.id.txt_hj);
			viewHolder.btn_gbjy = (Button) view.findViewById(R.id.btn_gbjy);
			viewHolder.btn_xgjg = (Button) view.findViewById(R.id.btn_xgjg);
			viewHolder.btn_ljfh = (Button) view.findViewById(R.id.btn_ljfh);
			viewHolder.btn_ckzd = (Button) view.findViewById(R.id.btn_ckzd);
			viewHolder.btn_jjqx = (Button) view.findViewById(R.id.btn_jjqx);
			viewHolder.btn_tyqx = (Button) view.findViewById(R.id.btn_tyqx);
			view.setTag(viewHolder);
			viewMap.put(position, view);
		}

		// The three content areas share ItemClick, which switches on the clicked view's id and
		// opens the detail screen.
		viewHolder.relativeLayout_bottom.setOnClickListener(new ItemClick(
				position, viewHolder.txt_state));
		viewHolder.relativeLayout_top.setOnClickListener(new ItemClick(
				position, viewHolder.txt_state));
		viewHolder.linearLayout_goods.setOnClickListener(new ItemClick(
				position, viewHolder.txt_state));

		int orderState = item.getOrderState();

		// The user logo arrives as a base64 string that is decoded and rounded. Any decoding error
		// is swallowed, so the ImageView keeps whatever image it had before.
		String logoString = item.getUserInfoLogo();
		if (!TextUtils.isEmpty(logoString)) {
			try {
				Bitmap bm = DoFile.base64ToBitmap(logoString);
				if (bm != null) {
					viewHolder.ivPeople.setImageBitmap(DoFile.toRoundBitmap(bm));
				}
			} catch (Exception e) {
			}
		}
		List<SPShopOrderDetailVo> listGoods = item.getsPShopOrderDetailVoes();
		// The item list must not be null here. Old children are removed before rebuilding so that
		// repeated binds do not duplicate item lines, and each rebuild creates fresh price fields
		// with new watchers.
		if (listGoods.size() > 0) {
			viewHolder.linearLayout_goods.removeAllViews();
			addGoods(viewHolder, position, listGoods);
		}
		viewHolder.txt_userName.setText(item.getBuyerName());
		viewHolder.txt_state.setText(item.getOrderStateName());
		viewHolder.txt_goodsCount
				.setText(String.valueOf(item.getGoodsCount()));
		// Once yfWatcher is attached (from the second bind on), this setText on edit_yf fires it
		// and posts a recompute message for this row.
		viewHolder.txt_je.setText(TextViewUtil.DoMaximumChangeTwo(item
				.getTotalMoney()));

		viewHolder.edit_yf.setText(TextViewUtil.DoMaximumChangeTwo(item
				.getShipFee()));
		viewHolder.txt_date.setText(getStringsValue(R.string.txt_update_date)
				+ item.getUpdateDate());
		// 合计和实付显示
		if (ShopOrderState.WAITING_PAY == orderState) {
			viewHolder.txt_hj_show.setText(getStringsValue(R.string.txt_hj));
		} else {
			viewHolder.txt_hj_show.setText(getStringsValue(R.string.txt_sf));
		}
		// The grand total is total money plus ship fee, so 100 and 8 give "￥" followed by the
		// formatted 108.
		viewHolder.txt_hj.setText("￥"
				+ TextViewUtil.DoMaximumChangeTwo(item.getTotalMoney()
						+ item.getShipFee()));

		// The edit-price button gets the whole holder, because it rewrites its own text and reads
		// the ship-fee field; the other buttons only need the position.
		viewHolder.btn_gbjy.setOnClickListener(new ItemClick(position,
				viewHolder.txt_state));
		viewHolder.btn_xgjg.setOnClickListener(new ItemClick_edit(position,
				viewHolder));
		viewHolder.btn_ljfh.setOnClickListener(new ItemClick(position,
				viewHolder.txt_state));
		viewHolder.btn_ckzd.setOnClickListener(new ItemClick(position,
				viewHolder.txt_state));
		viewHolder.btn_jjqx.setOnClickListener(new ItemClick(position,
				viewHolder.txt_state));
		viewHolder.btn_tyqx.setOnClickListener(new ItemClick(position,
				viewHolder.txt_state));

		// 初始化数据时，设置选中状态
		if (item.isSelected()) {
			// In edit mode the ship fee gets its TextFilter only once per holder, tracked by
			// yfFilter. The item price fields get a new filter on each bind, since they are newly
			// inflated on each rebuild.
			viewHolder.edit_yf.setBackgroundResource(R.drawable.bg_bt_kuang);
			if (viewHolder.yfFilter == null) {
				viewHolder.yfFilter = new TextFilter(viewHolder.edit_yf);
				viewHolder.edit_yf.addTextChangedListener(viewHolder.yfFilter);
			}
			viewHolder.edit_yf.setEnabled(true);
			for (int i = 0; i < viewHolder.linearLayout_goods.getChildCount(); i++) {
				EditText et = (EditText) ((LinearLayout) viewHolder.linearLayout_goods
						.getChildAt(i)).findViewById(R.id.edit_jg);
				et.setBackgroundResource(R.drawable.bg_bt_kuang);
				et.addTextChangedListener(new TextFilter(et));
				et.setEnabled(true);
			}
		} else {
			// Outside edit mode the fields are disabled and lose their border, but any listeners
			// already attached stay in place.
			viewHolder.edit_yf.setBackgroundResource(0);
			viewHolder.edit_yf.setEnabled(false);
			for (int i = 0; i < viewHolder.linearLayout_goods.getChildCount(); i++) {
				EditText et = (EditText) ((LinearLayout) viewHolder.linearLayout_goods
						.getChildAt(i)).findViewById(R.id.edit_jg);
				et.setBackgroundResource(0);
				et.setEnabled(false);
			}
		}
		// The recompute watcher for the ship fee is attached once per holder, so repeated binds do
		// not stack watchers that would post several messages per keystroke.
		if (viewHolder.yfWatcher == null) {
			viewHolder.yfWatcher = new TextWatcherOrderShop(position,
					viewHolder.edit_yf, viewHolder, refreshHandlerByOrderList);
			viewHolder.edit_yf.addTextChangedListener(viewHolder.yfWatcher);
		}
		// Button sets by order state: WAITING_PAY shows close and edit price, WAITING_DELIVER
		// shows ship, APPLYING_CANCLE shows reject and accept cancellation, DEAL_FINISH shows view
		// bill, and HAS_BEEN_DELIVER, HAS_BEEN_CLOSE and HAS_BEEN_CANCLE show none. Any other
		// state leaves the buttons as they were last set.
		if (ShopOrderState.WAITING_PAY == orderState) {
			viewHolder.btn_gbjy.setVisibility(View.VISIBLE);
			viewHolder.btn_xgjg.setVisibility(View.VISIBLE);
			viewHolder.btn_ljfh.setVisibility(View.GONE);
			viewHolder.btn_ckzd.setVisibility(View.GONE);
			viewHolder.btn_jjqx.setVisibility(View.GONE);
			viewHolder.btn_tyqx.setVisibility(View.GONE);
		} else if (ShopOrderState.WAITING_DELIVER == orderState) {
			viewHolder.btn_gbjy.setVisibility(View.GONE);
			viewHolder.btn_xgjg.setVisibility(View.GONE);
			viewHolder.btn_ljfh.setVisibility(View.VISIBLE);
			viewHolder.btn_ckzd.setVisibility(View.GONE);
			viewHolder.btn_jjqx.setVisibility(View.GONE);
			viewHolder.btn_tyqx.setVisibility(View.GONE);
		} else if (ShopOrderState.HAS_BEEN_DELIVER == orderState) {
			viewHolder.btn_gbjy.setVisibility(View.GONE);
			viewHolder.btn_xgjg.setVisibility(View.GONE);
			viewHolder.btn_ljfh.setVisibility(View.GONE);
			viewHolder.btn_ckzd.setVisibility(View.GONE);
			viewHolder.btn_jjqx.setVisibility(View.GONE);
			viewHolder.btn_tyqx.setVisibility(View.GONE);
		} else if (ShopOrderState.APPLYING_CANCLE == orderState) {
			viewHolder.btn_gbjy.setVisibility(View.GONE);
			viewHolder.btn_xgjg.setVisibility(View.GONE);
			viewHolder.btn_ljfh.setVisibility(View.GONE);
			viewHolder.btn_ckzd.setVisibility(View.GONE);
			viewHolder.btn_jjqx.setVisibility(View.VISIBLE);
			viewHolder.btn_tyqx.setVisibility(View.VISIBLE);
		} else if ((ShopOrderState.DEAL_FINISH == orderState) || (ShopOrderState.HAS_BEEN_CLOSE == orderState) || (ShopOrderState.HAS_BEEN_CANCLE == orderState)) {
			viewHolder.btn_gbjy.setVisibility(View.GONE);
			viewHolder.btn_xgjg.setVisibility(View.GONE);
			viewHolder.btn_ljfh.setVisibility(View.GONE);
			viewHolder.btn_jjqx.setVisibility(View.GONE);
			viewHolder.btn_tyqx.setVisibility(View.GONE);
			if (ShopOrderState.DEAL_FINISH == orderState) {
				viewHolder.btn_ckzd.setVisibility(View.VISIBLE);
			} else {
				viewHolder.btn_ckzd.setVisibility(View.GONE);
			}
		}
		return view;
	}

	@SuppressLint("HandlerLeak")
	private Handler refreshHandlerByOrderList = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int positon = msg.what;
			ViewHolder viewHolder = (ViewHolder) msg.obj;
			if (viewHolder != null) {
				editPrice(positon, viewHolder);
			}
		}
	};

	// 动态加载商品详情
	private void addGoods(ViewHolder viewHolder, int position,
			List<SPShopOrderDetailVo> listGoods) {
		// Exactly one child is added per detail entry, even when the entry is null. This keeps
		// child index i aligned with listGoods index i, which editPrice relies on.
		for (int i = 0; i < listGoods.size(); i++) {
			View view = inflater.inflate(R.layout.layout_item_goods_order, null);
			ImageView imageView_goodsLogo = (ImageView) view
					.findViewById(R.id.imageView_goodsLogo);
			TextView txt_goodsName = (TextView) view
					.findViewById(R.id.txt_goodsName);
			TextView txt_color = (TextView) view.findViewById(R.id.txt_color);
			EditText edit_jg = (EditText) view.findViewById(R.id.edit_jg);
			TextView txt_count = (TextView) view.findViewById(R.id.txt_count);

			SPShopOrderDetailVo spShopOrderDetailVo = listGoods.get(i);
			if (spShopOrderDetailVo != null) {
				String goodsLogo = spShopOrderDetailVo.getGoodsUrl();
				if (!TextUtils.isEmpty(goodsLogo)) {
					ImageLoaderHelper.getInstance().displayImage(goodsLogo,
							imageView_goodsLogo);
				}
				txt_goodsName.setText(spShopOrderDetailVo.getGoodsName());
				// Builds two lines: the spec label with the model (or the no-spec text), a
				// newline, then the color label with the color (or the no-color text).
				StringBuffer buffer = new StringBuffer();
				if (!TextUtils.isEmpty(spShopOrderDetailVo.getGoodsModel())) {
					buffer.append(getStringsValue(R.string.txt_evaluation_spec)
							+ spShopOrderDetailVo.getGoodsModel() + "\n");
				} else {
					buffer.append(getStringsValue(R.string.txt_evaluation_no_spec)
							+ "\n");
				}
				if (!TextUtils.isEmpty(spShopOrderDetailVo.getGoodsColor())) {
					buffer.append(getStringsValue(R.string.txt_evaluation_color)
							+ spShopOrderDetailVo.getGoodsColor());
				} else {
					buffer.append(getStringsValue(R.string.txt_evaluation_no_color));
				}
				if (!TextUtils.isEmpty(buffer.toString())) {
					txt_color.setText(buffer.toString());
				}
				// The field shows the edit price, not the original price. The text is set before
				// the watcher is attached, so filling the field does not post a recompute.
				edit_jg.setText(TextViewUtil.DoMaximumChangeTwo(spShopOrderDetailVo
						.getGoodsPriceEdit()));
				// 对商品价格同样适用监听器
				edit_jg.addTextChangedListener(new TextWatcherOrderShop(
						position, edit_jg, viewHolder, refreshHandlerByOrderList));
				txt_count.setText("×" + spShopOrderDetailVo.getGoodsCount());
			}
			viewHolder.linearLayout_goods.addView(view);
		}
	}

	/**
	 * Shared listener for the row areas and the state buttons. It resolves the order from the
	 * position captured at bind time and dispatches on the clicked view's id.
	 */
	class ItemClick implements View.OnClickListener {
		TextView txt_state;
		int position;

		public ItemClick(int position, TextView txt_state) {
			this.position = position;
			this.txt_state = txt_state;
		}

		@Override
		public void onClick(View v) {

			SPShopOrderVo spShopOrderVo = getItem(position);

			String orderId = spShopOrderVo.getOrderId();
			switch (v.getId()) {

			case R.id.relativeLayout_top:
				// While the order is in edit mode, taps on the row do not navigate, so a price
				// edit in progress is not left behind.
				if (!spShopOrderVo.isSelected()) {// 没有选中状态，才允许点击跳转
					go2OrderShopDesc(spShopOrderVo.getOrderId());
				}
				break;
			case R.id.linearLayout_goods:
				if (!spShopOrderVo.isSelected()) {
					go2OrderShopDesc(spShopOrderVo.getOrderId());
				}
				break;
			case R.id.relativeLayout_bottom:
				if (!spShopOrderVo.isSelected()) {
					go2OrderShopDesc(spShopOrderVo.getOrderId());
				}
				break;
			// 关闭交易
			case R.id.btn_gbjy:
				// Logs the operation, then asks for confirmation. The position and order id are
				// passed to the dialog as strings, in that order, and the closeOrder listener
				// receives them back.
				UILApplication.logOperator
						.add(new TLog(getStringsValue(R.string.tips_close_order),
								"122", DoDate.getLocalTime()));
				new BELVARODialog(context).ShowDialog(R.layout.layout_dialog1,
						"", getStringsValue(R.string.tips_close_order_isOk),
						closeOrder, String.valueOf(position), orderId);
				break;
			// 立即发货
			case R.id.btn_ljfh:
				// Shipping is logged and sent right away, with no confirmation dialog.
				UILApplication.logOperator
						.add(new TLog(getStringsValue(R.string.tips_qrfh),
								"123", DoDate.getLocalTime()));
				orderLJFH(position, orderId);
				break;
			// 查看账单
			case R.id.btn_ckzd:
				Intent intent = new Intent();
				intent.putExtra("orderId", spShopOrderVo.getOrderId());
				intent.setClass(context, MyBillShop.class);
				context.startActivity(intent);
				break;
			// Reject and accept both go through isCancelOrder; "2" is sent for reject and "1" for
			// accept.
			case R.id.btn_jjqx:
				UILApplication.logOperator
						.add(new TLog(getStringsValue(R.string.tips_jjqxdd),
								"125", DoDate.getLocalTime()));
				isCancelOrder(position, orderId, "2");
				break;
			case R.id.btn_tyqx:
				UILApplication.logOperator
						.add(new TLog(getStringsValue(R.string.tips_tyqxdd),
								"124", DoDate.getLocalTime()));
				isCancelOrder(position, orderId, "1");
				break;
			}
		}
	}

	// 关闭单据通知
	private BELVARODialog.OnClickListener closeOrder = new BELVARODialog.OnClickListener() {

		@Override
		public void execute(String... strText) {
			// strText[0] is the position string and strText[1] the order id, matching the argument
			// order passed to ShowDialog.
			closeOrder(Integer.parseInt(strText[0]), strText[1]);
		}
	};

	// 关闭订单
	private void closeOrder(final int position, String orderId) {
		// The progress dialog is dismissed in the finally block of onSuccess and in onFailure, so
		// each completed request closes it.
		Util.showProgressDialog(context, getStringsValue(R.string.tips_title),
				getStringsValue(R.string.tips_request_request));
		HttpInterfaceImpl.getInstance().closeOrder(context, orderId,
				new QTTRequestCallBack(context) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							JSONObject jObject = new JSONObject(
									responseInfo.result);
							int resCode = jObject.getInt("resCode");
							// Only resCode 102411 takes this branch. The new state and state name
							// from the response are handed to the selected fragment to update the
							// row at this position; the adapter's own data is not touched here.
							// Any other code shows the other message.
							if (resCode == 102411) {
								int orderState = jObject.getInt("orderState");
								String orderStateName = jObject
										.getString("orderStateName");
								((MyTradings) context).fragments.get(
										(choiceType == -1) ? 0 : choiceType)
										.changeOrderState(orderState,
												orderStateName, position);
								Util.toastMessage(
										(MyTradings) context,
										getStringsValue(R.string.tips_order_closed_success));
							} else {
								Util.toastMessage(
										(MyTradings) context,
										getStringsValue(R.string.tips_order_closed_failed));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
						Util.toastMessage((MyTradings) context,
								getStringsValue(R.string.request_error_failed));
					}
				});
	}

	// 立即发货
	private void orderLJFH(final int position, String orderId) {
		Util.showProgressDialog(context, getStringsValue(R.string.tips_title),
				getStringsValue(R.string.tips_request_request));
		// Same flow as closeOrder, except that resCode 102431 selects the state-update branch.
		HttpInterfaceImpl.getInstance().orderLJFH(context, orderId,
				new QTTRequestCallBack(context) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							JSONObject jObject = new JSONObject(
									responseInfo.result);
							int resCode = jObject.getInt("resCode");
							if (resCode == 102431) {
								int orderState = jObject.getInt("orderState");
								String orderStateName = jObject
										.getString("orderStateName");
								((MyTradings) context).fragments.get(
										(choiceType == -1) ? 0 : choiceType)
										.changeOrderState(orderState,
												orderStateName, position);
								Util.toastMessage(
										(MyTradings) context,
										getStringsValue(R.string.tips_fh_order_success));
							} else {
								Util.toastMessage(
										(MyTradings) context,
										getStringsValue(R.string.tips_fh_order_failed));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
						Util.toastMessage((MyTradings) context,
								getStringsValue(R.string.request_error_failed));
					}
				});
	}

	// 取消订单 + 拒绝取消
	private void isCancelOrder(final int position, String orderId,
			final String operationType) {
		Util.showProgressDialog(context, getStringsValue(R.string.tips_title),
				getStringsValue(R.string.tips_request_request));
		// operationType is both sent to the server and used to pick the message: "1" chooses the
		// qxdd texts and any other value the jjqxdd texts. resCode 102461 selects the state-update
		// branch.
		HttpInterfaceImpl.getInstance().isCancelOrder(context, orderId,
				operationType, new QTTRequestCallBack(context) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							JSONObject jObject = new JSONObject(
									responseInfo.result);
							int resCode = jObject.getInt("resCode");
							if (resCode == 102461) {
								int orderState = jObject.getInt("orderState");
								String orderStateName = jObject
										.getString("orderStateName");
								((MyTradings) context).fragments.get(
										(choiceType == -1) ? 0 : choiceType)
										.changeOrderState(orderState,
												orderStateName, position);
								if (operationType.equals("1")) {
									Util.toastMessage(
											(MyTradings) context,
											getStringsValue(R.string.tips_qxdd_success));
								} else {
									Util.toastMessage(
											(MyTradings) context,
											getStringsValue(R.string.tips_jjqxdd_success));
								}
							} else {
								if (operationType.equals("1")) {
									Util.toastMessage(
											(MyTradings) context,
											getStringsValue(R.string.tips_qxdd_failed));
								} else {
									Util.toastMessage(
											(MyTradings) context,
											getStringsValue(R.string.tips_jjqxdd_failed));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
						Util.toastMessage((MyTradings) context,
								getStringsValue(R.string.request_error_failed));
					}
				});
	}

	// 执行编辑动作
	class ItemClick_edit implements View.OnClickListener {
		/**
		 * Two-state toggle driven by the button's current text. The first tap enters edit mode,
		 * and the second tap validates and submits the ship fee and item prices.
		 */
		ViewHolder viewHolder;
		int position;

		public ItemClick_edit(int position, ViewHolder viewHolder) {
			this.position = position;
			this.viewHolder = viewHolder;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_xgjg:
				// Entering edit mode only flips the text and the selected flag;
				// notifyDataSetChanged then rebinds the cached row, which enables and borders the
				// fields.
				if (viewHolder.btn_xgjg.getText().equals(
						getStringsValue(R.string.txt_update_price))) {
					viewHolder.btn_xgjg
							.setText(getStringsValue(R.string.txt_save_price));
					data.get(position).setSelected(true);
					notifyDataSetChanged();
				} else {
					if (viewHolder.btn_xgjg.getText().equals(
							getStringsValue(R.string.txt_save_price))) {
						UILApplication.logOperator
								.add(new TLog(
										getStringsValue(R.string.logs_order_update),
										"121", DoDate.getLocalTime()));
						// 执行保存操作
						String yfString = viewHolder.edit_yf.getText()
								.toString().trim();
						if (!TextUtils.isEmpty(yfString)) {
							boolean yfInvalid;
							try {
								yfInvalid = (Float.parseFloat(yfString) < 0)
										|| Float.parseFloat(yfString) > 1000000;
							} catch (NumberFormatException e) {
								yfInvalid = true;
							}
							if (yfInvalid) {
								Util.toastMessage(
										(MyTradings) context,
										getStringsValue(R.string.tips_error_yf));
								break;
							}
						} else {
							Util.toastMessage(
									(MyTradings) context,
									getStringsValue(R.string.tips_error_yf));
							break;
						}

						// The item checks read the stored edit prices that editPrice kept in step
						// with the fields, not the field text. Each price must be above 0, at most
						// 1000000, pass isNumberMaxmum on its String.valueOf form, and not exceed
						// the original price. With original 50, an edit of 60 fails; so does 0.
						// The first failure stops the loop.
						boolean isEdit = true;

						SPShopOrderVo spShopOrderVo = getItem(position);
						List<SPShopOrderDetailVo> listGoods = spShopOrderVo
								.getsPShopOrderDetailVoes();
						for (int i = 0; i < listGoods.size(); i++) {
							float editPrice = listGoods.get(i)
									.getGoodsPriceEdit();
							if (editPrice <= 0 || editPrice > 1000000) {
								isEdit = false;
								break;
							} else if (!ClassRegex
									.isNumberMaxmum(String.valueOf(editPrice))) {
								isEdit = false;
								break;
							} else {
								if (editPrice > listGoods.get(i)
										.getGoodsOriginalPrice()) {
									isEdit = false;
									break;
								}
							}
						}
						if (isEdit) {// 检查格式输入合法后
							// Edit prices are copied into goodsPrice before serializing, so the
							// Gson JSON of the detail list carries the new prices.
							for (int i = 0; i < listGoods.size(); i++) {
								listGoods.get(i).setGoodsPrice(
										listGoods.get(i).getGoodsPriceEdit());
							}
							Gson gson = new Gson();
							String goodsList = gson.toJson(spShopOrderVo
									.getsPShopOrderDetailVoes());
							editOrder(spShopOrderVo.getsPShopOrderDetailVoes(),
									spShopOrderVo.getOrderId(), yfString,
									goodsList, viewHolder.btn_xgjg, position);
						} else {
							Util.toastMessage(
									(MyTradings) context,
									getStringsValue(R.string.tips_goodsPrice_error));
						}
					}
				}
				break;
			}
		}
	}

	// 修改订单
	private void editOrder(final List<SPShopOrderDetailVo> getsPShopOrderDetailVoes,
			String orderId, final String shipFee, String goodsList,
			final Button btn, final int position) {
		Util.showProgressDialog(context, getStringsValue(R.string.tips_title),
				getStringsValue(R.string.tips_request_request));
		HttpInterfaceImpl.getInstance().editOrder(context, orderId,
				shipFee, goodsList, new QTTRequestCallBack(context) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							JSONObject jObject = new JSONObject(
									responseInfo.result);
							int resCode = jObject.getInt("resCode");
							if (resCode == 102421) {
								// The new total is the sum of edit price times count. For example
								// 12.5×2 plus 30×1 gives 55, which is formatted and parsed back
								// into totalMoney. Clearing selected and notifying rebinds the row
								// with its fields disabled.
								float total = 0;
								for (int i = 0; i < getsPShopOrderDetailVoes
										.size(); i++) {
									SPShopOrderDetailVo spShopOrderDetailVo = getsPShopOrderDetailVoes
											.get(i);
									total += (spShopOrderDetailVo
											.getGoodsPriceEdit() * spShopOrderDetailVo
											.getGoodsCount());
								}
								data.get(position).setTotalMoney(Float.valueOf(TextViewUtil.DoMaximumChangeTwo(total)));
								data.get(position).setShipFee(Float.valueOf(shipFee));
								data.get(position).setSelected(false);
								notifyDataSetChanged();
								// This literal must equal the txt_update_price string, or the next
								// tap will not recognize the button as being in the edit-entry
								// state.
								btn.setText("修改价格");
								Util.toastMessage(
										(MyTradings) context,
										getStringsValue(R.string.update_success));
							} else {
								Util.toastMessage(
										(MyTradings) context,
										getStringsValue(R.string.update_failed));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
						Util.toastMessage((MyTradings) context,
								getStringsValue(R.string.request_error_failed));
					}
				});
	}

	// 跳转到订单详情
	private void go2OrderShopDesc(String orderId) {
		// Started for result with FLAG_ORDERINFO, so MyTradings receives the outcome of the detail
		// screen.
		Intent intent = new Intent((MyTradings) context, MyOrderInfoShop.class);
		intent.putExtra("orderId", orderId);
		((MyTradings) context).startActivityForResult(intent, MyTradings.FLAG_ORDERINFO);
	}

	// 修改商品单价实时计算金额
	private void editPrice(int position, ViewHolder viewHolder) {

		// Child i's price field is written to listGoods.get(i), relying on the one-child-per-entry
		// order built by addGoods.
		List<SPShopOrderDetailVo> listGoods = data.get(position)
				.getsPShopOrderDetailVoes();
		// 遍历每一个EditText组件并获取其内容
		for (int i = 0; i < viewHolder.linearLayout_goods.getChildCount(); i++) {
			EditText et = (EditText) ((LinearLayout) viewHolder.linearLayout_goods
					.getChildAt(i)).findViewById(R.id.edit_jg);
			String goodsPrice = et.getText().toString().trim();
			// The text is parsed unless it starts with a dot; for example "12.5" and "12" are
			// parsed, while ".5" leaves the stored edit price unchanged.
			if (!TextUtils.isEmpty(goodsPrice)
					&& goodsPrice.indexOf(".") != 0) {
				// After each accepted field, the total and the grand total are recomputed over all
				// items. For example 12.5×2 and 30×1 with a ship fee of "8" show 55 and "￥"
				// followed by 63. An unparsable ship fee counts as 0. If no price field has
				// acceptable text, neither label changes, even after a ship-fee edit.
				listGoods.get(i).setGoodsPriceEdit(Float.parseFloat(goodsPrice));

				float total = 0;
				for (int k = 0; k < data.get(position)
						.getsPShopOrderDetailVoes().size(); k++) {
					SPShopOrderDetailVo spShopOrderDetailVo = data
							.get(position).getsPShopOrderDetailVoes().get(k);
					total += (spShopOrderDetailVo.getGoodsPriceEdit() * spShopOrderDetailVo
							.getGoodsCount());
				}
				viewHolder.txt_je.setText(TextViewUtil.DoMaximumChangeTwo(total));

				float yf = 0;
				String value_yfString = viewHolder.edit_yf.getText().toString()
						.trim();
				if (!TextUtils.isEmpty(value_yfString)) {
					try {
						yf = Float.parseFloat(value_yfString);
					} catch (NumberFormatException e) {
					}
				}
				viewHolder.txt_hj.setText("￥" + TextViewUtil.DoMaximumChangeTwo(total + yf));
			}
		}

	}

	/**
	 * Watcher shared by the ship-fee and item-price fields. Every change, including programmatic
	 * setText, posts one recycled Message carrying this row's position and holder to the handler.
	 */
	class TextWatcherOrderShop implements TextWatcher {
		private CharSequence temp;
		private int position;
		private EditText editText;
		private ViewHolder viewHolder;
		private Handler handler;
		@SuppressWarnings("unused")
		private int editStart;
		@SuppressWarnings("unused")
		private int editEnd;

		public TextWatcherOrderShop(int position, EditText editText,
				ViewHolder viewHolder, Handler handler) {
			this.position = position;
			this.editText = editText;
			this.viewHolder = viewHolder;
			this.handler = handler;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {

			Message msg = Message.obtain();
			msg.what = position;
			msg.obj = viewHolder;
			handler.sendMessage(msg);

		}
	}

	/**
	 * Widget references for one cached row. yfFilter and yfWatcher record whether the ship-fee
	 * listeners are already attached, so each is added at most once per row.
	 */
	class ViewHolder {
		RelativeLayout relativeLayout_top;
		RelativeLayout relativeLayout_bottom;
		LinearLayout linearLayout_goods;
		ImageView ivPeople;
		TextView txt_userName;
		TextView txt_state;
		TextView txt_goodsCount;
		TextView txt_je;
		EditText edit_yf;
		TextView txt_date;
		TextView txt_hj_show;
		TextView txt_hj;
		Button btn_gbjy;
		Button btn_xgjg;
		Button btn_ljfh;
		Button btn_ckzd;
		Button btn_jjqx;
		Button btn_tyqx;
		TextWatcher yfFilter;
		TextWatcher yfWatcher;
	}

}
