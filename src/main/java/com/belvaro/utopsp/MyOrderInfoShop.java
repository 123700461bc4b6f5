/*
 * Shows one order to the seller. It loads the order named by the "orderId" extra, fills the
 * header, buyer, goods rows and totals, and lets the seller close the deal, edit prices and the
 * shipping fee, ship, or answer a buyer's cancel request. Each action posts through
 * HttpInterfaceImpl and shows a progress dialog that its callback dismisses. On the expected
 * resCode, the screen is updated through refreshView with the state the server returns.
 * spShopOrderVo, set by the load, is the state later handlers read; goods rows are added in list
 * order, so row i matches detail entry i. isEdit records any successful change so that leaving
 * returns a result to the caller.
 */
package com.belvaro.utopsp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.config.ProjectConfig;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.config.ShopOrderState;
import com.belvaro.utopsp.model.RespOrderShopInfo;
import com.belvaro.utopsp.model.SPShopOrderDetailVo;
import com.belvaro.utopsp.model.SPShopOrderVo;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.util.ClassRegex;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.util.DoFile;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.ImageLoaderHelper;
import com.belvaro.utopsp.util.MyTextWatcher;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.TextViewUtil;
import com.belvaro.utopsp.util.Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情，商家方
 */
public class MyOrderInfoShop extends BaseActivity implements View.OnClickListener {
	private ImageView ivPeople;
	private TextView txt_orderCode;
	private TextView txt_orderDate;
	private TextView txt_userNameAndMobile;
	private TextView txt_address;
	private TextView txt_postalCode;
	private TextView txt_userMessage;
	LinearLayout linearLayout_goods;
	private TextView txt_userName;
	private TextView txt_state;// 状态
	private TextView txt_goodsCount;// 商品数量
	private TextView txt_je;// 商品金额
	private EditText edit_yf;// 运费
	private TextView txt_hj;// 合计
	private TextView txt_hj_show;
	private Button btn_call;// 致电用户
	private Button btn_gbjy;// 关闭交易
	private Button btn_xgjg;// 修改价格
	private Button btn_ljfh;// 立即发货
	private Button btn_ckzd;// 查看账单
	private Button btn_jjqx;// 拒绝取消
	private Button btn_tyqx;// 同意取消

	/**
	 * Reassigned on every pass of addGoods, so after the loop it holds the last goods entry.
	 */
	SPShopOrderDetailVo spShopOrderDetailVo;
	/**
	 * Stays null until a load succeeds with a non-null shop order; btn_call, btn_xgjg and
	 * editPrice read it.
	 */
	private SPShopOrderVo spShopOrderVo;
	private TextView _txt_title;

	/**
	 * Taken from the launching intent; when it is empty no request is sent and the views keep
	 * their layout defaults.
	 */
	private String orderId;

	/**
	 * Set to true by each successful close, ship, price edit or cancel answer; toBack reads it to
	 * decide whether to set a result.
	 */
	private boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_order_info_shop);
		// Appends an operation-log entry as soon as the screen opens.
		UILApplication.logOperator.add(new TLog(
				getStringsValue(R.string.title_order_info),
				"118", DoDate.getLocalTime()));

		orderId = getIntent().getStringExtra("orderId");

		// Views must be looked up before initData, because its callback writes straight into them.
		initView();
		if (!TextUtils.isEmpty(orderId)) {
			initData();
		}

		UILApplication.getInstance().addActivity(this);
	}

	/**
	 * Finds every view once and routes the seven action buttons plus the back and customer-service
	 * icons to this activity's single onClick.
	 */
	public void initView() {
		_txt_title = (TextView) findViewById(R.id.txt_title);
		_txt_title.setText(getStringsValue(R.string.title_order_info));
		findViewById(R.id.imageView_back).setOnClickListener(this);
		findViewById(R.id.img_kefu).setOnClickListener(this);

		txt_orderCode = (TextView) findViewById(R.id.txt_orderCode);// 订单号
		txt_orderDate = (TextView) findViewById(R.id.txt_orderDate);// 下单日期
		txt_userNameAndMobile = (TextView) findViewById(R.id.txt_userNameAndMobile);// 收货人
		txt_address = (TextView) findViewById(R.id.txt_address);// 地址
		txt_postalCode = (TextView) findViewById(R.id.txt_postalCode);// 邮编
		txt_userMessage = (TextView) findViewById(R.id.txt_userMessage);// 客户留言
		linearLayout_goods = (LinearLayout) findViewById(R.id.linearLayout_goods);// 商品布局
		ivPeople = (ImageView) findViewById(R.id.ivPeople);// 头像
		txt_userName = (TextView) findViewById(R.id.txt_userName);// 名称
		txt_state = (TextView) findViewById(R.id.txt_state);// 状态
		txt_goodsCount = (TextView) findViewById(R.id.txt_goodsCount);// 商品数量
		txt_je = (TextView) findViewById(R.id.txt_je);// 商品金额
		edit_yf = (EditText) findViewById(R.id.edit_yf);// 运费
		txt_hj_show = (TextView) findViewById(R.id.txt_hj_show);// 合计文字显示
		txt_hj = (TextView) findViewById(R.id.txt_hj);// 合计
		btn_call = (Button) findViewById(R.id.btn_call);// 致电用户
		btn_call.setOnClickListener(this);
		btn_gbjy = (Button) findViewById(R.id.btn_gbjy);// 关闭交易
		btn_gbjy.setOnClickListener(this);
		btn_xgjg = (Button) findViewById(R.id.btn_xgjg);// 修改价格
		btn_xgjg.setOnClickListener(this);
		btn_ljfh = (Button) findViewById(R.id.btn_ljfh);// 立即发货
		btn_ljfh.setOnClickListener(this);
		btn_ckzd = (Button) findViewById(R.id.btn_ckzd);// 查看账单
		btn_ckzd.setOnClickListener(this);
		btn_jjqx = (Button) findViewById(R.id.btn_jjqx);// 拒绝取消
		btn_jjqx.setOnClickListener(this);
		btn_tyqx = (Button) findViewById(R.id.btn_tyqx);// 同意取消
		btn_tyqx.setOnClickListener(this);
	}

	private void initData() {
		if (!TextUtils.isEmpty(orderId)) {
			// The dialog shown here is dismissed on both paths: in the finally block of onSuccess
			// and at the start of onFailure.
			Util.showProgressDialog(context,
					getStringsValue(R.string.tips_title),
					getStringsValue(R.string.tips_request_request));
			HttpInterfaceImpl.getInstance().queryOrderInfoSP_shop(context,
					orderId, new QTTRequestCallBack(context) {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							super.onSuccess(responseInfo);
							// Any parse or display error is logged and reported, leaving the
							// screen partly filled. The finally block still dismisses the progress
							// dialog.
							try {
								// Gson maps the whole body onto RespOrderShopInfo; if getShopOrder
								// returns null, nothing is shown and spShopOrderVo stays null.
								RespOrderShopInfo respOrderShopInfo = new Gson()
										.fromJson(responseInfo.result,
												RespOrderShopInfo.class);
								spShopOrderVo = respOrderShopInfo
										.getShopOrder();
								if (spShopOrderVo != null) {
									initValues(spShopOrderVo);
								}
							} catch (Exception e) {
								Log.i("----tag----", e.toString());
								Util.toastMessage(MyOrderInfoShop.this,
										getStringsValue(R.string.request_error_failed));
							} finally {
								Util.dismissDialog();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Util.dismissDialog();
							Util.toastMessage(MyOrderInfoShop.this,
									getStringsValue(R.string.request_error_failed));
						}
					});
		}
	}

	/**
	 * Runs once per successful load and fills every order view. It adds the goods rows and
	 * attaches the fee watcher, so the goods list is expected to be present.
	 */
	private void initValues(SPShopOrderVo spShopOrderVo) {// 显示当前订单信息
		txt_orderCode.setText(spShopOrderVo.getOrderCode());
		txt_orderDate.setText(spShopOrderVo.getPayDate());
		txt_userNameAndMobile.setText(spShopOrderVo.getBuyerName() + "      "
				+ spShopOrderVo.getBuyerPhone());
		txt_address.setText(spShopOrderVo.getBuyerAddress());
		txt_postalCode.setText(spShopOrderVo.getZipCode());
		txt_userMessage.setText(spShopOrderVo.getUserMessage());

		// 处理买家头像
		String logoString = spShopOrderVo.getUserInfoLogo();
		// The logo arrives as base64 text; a failed decode is swallowed and the layout's default
		// picture stays.
		if (!TextUtils.isEmpty(logoString)) {
			try {
				Bitmap bm = DoFile.base64ToBitmap(logoString);
				if (bm != null) {
					ivPeople.setImageBitmap(DoFile.toRoundBitmap(bm));
				}
			} catch (Exception e) {
			}
		}

		// 处理显示商品集合
		List<SPShopOrderDetailVo> listGoods = spShopOrderVo
				.getsPShopOrderDetailVoes();
		// Rows are added only for a non-empty list; the same list later drives price editing and
		// the totals.
		if (listGoods.size() > 0) {
			addGoods(listGoods);
		}
		txt_userName.setText(spShopOrderVo.getBuyerName());
		txt_goodsCount.setText(String.valueOf(spShopOrderVo.getGoodsCount()));
		txt_je.setText(TextViewUtil.DoMaximumChangeTwo(spShopOrderVo
				.getTotalMoney()));
		edit_yf.setText(TextViewUtil.DoMaximumChangeTwo(spShopOrderVo
				.getShipFee()));

		// 处理显示合计
		if (ShopOrderState.WAITING_PAY == spShopOrderVo.getOrderState().intValue()) {// 等待买家付款
			txt_hj_show.setText(getStringsValue(R.string.txt_hj));
		} else {
			txt_hj_show.setText(getStringsValue(R.string.txt_sf));
		}
		// The shown total is goods money plus shipping, e.g. 120 + 10 gives "￥" followed by the
		// formatted 130.
		txt_hj.setText("￥"
				+ TextViewUtil.DoMaximumChangeTwo(spShopOrderVo.getTotalMoney()
						+ spShopOrderVo.getShipFee()));
		String userMobile = spShopOrderVo.getBuyerPhone();
		// The dial button appears only when a buyer phone exists, so the btn_call case in onClick
		// always has a number to use.
		if (!TextUtils.isEmpty(userMobile)) {
			btn_call.setVisibility(View.VISIBLE);
		} else {
			btn_call.setVisibility(View.GONE);
		}

		// The watcher is attached after the fee text is set at 208, so that initial fill is not
		// passed to refreshHandler.
		edit_yf.addTextChangedListener(new MyTextWatcher(edit_yf,
				refreshHandler));

		
		// getOrderState returns a boxed Integer that is unboxed here.
		int orderState = spShopOrderVo.getOrderState();
		// 控制按钮显示隐藏
		refreshView(orderState, spShopOrderVo.getOrderStateName());
	}

	/**
	 * Only states WAITING_PAY, WAITING_DELIVER, APPLYING_CANCLE, DEAL_FINISH, HAS_BEEN_CLOSE and
	 * HAS_BEEN_CANCLE are handled. Any other state changes the label but leaves button visibility
	 * as the layout or an earlier call set it.
	 */
	private void refreshView(int orderState, String stateName) {
		// The label is always replaced first. btn_call is never touched here; its visibility
		// depends only on the phone number.
		txt_state.setText(stateName);
		if (ShopOrderState.WAITING_PAY == orderState) {// 等待买家付款
			btn_gbjy.setVisibility(View.VISIBLE);
			btn_xgjg.setVisibility(View.VISIBLE);
			btn_ljfh.setVisibility(View.GONE);
			btn_ckzd.setVisibility(View.GONE);
			btn_jjqx.setVisibility(View.GONE);
			btn_tyqx.setVisibility(View.GONE);
		} else if (ShopOrderState.WAITING_DELIVER == orderState) {// 等待商家发货
			btn_gbjy.setVisibility(View.GONE);
			btn_xgjg.setVisibility(View.GONE);
			btn_ljfh.setVisibility(View.VISIBLE);
			btn_ckzd.setVisibility(View.GONE);
			btn_jjqx.setVisibility(View.GONE);
			btn_tyqx.setVisibility(View.GONE);
		} else if (ShopOrderState.APPLYING_CANCLE == orderState) {// 买家申请取消
			btn_gbjy.setVisibility(View.GONE);
			btn_xgjg.setVisibility(View.GONE);
			btn_ljfh.setVisibility(View.GONE);
			btn_ckzd.setVisibility(View.GONE);
			btn_jjqx.setVisibility(View.VISIBLE);
			btn_tyqx.setVisibility(View.VISIBLE);
		} else if (ShopOrderState.DEAL_FINISH == orderState
				|| ShopOrderState.HAS_BEEN_CLOSE == orderState
				|| ShopOrderState.HAS_BEEN_CANCLE == orderState) {
			btn_gbjy.setVisibility(View.GONE);
			btn_xgjg.setVisibility(View.GONE);
			btn_ljfh.setVisibility(View.GONE);
			btn_jjqx.setVisibility(View.GONE);
			btn_tyqx.setVisibility(View.GONE);

			// Viewing the bill is offered only in DEAL_FINISH; HAS_BEEN_CLOSE and HAS_BEEN_CANCLE
			// show no action buttons.
			if (ShopOrderState.DEAL_FINISH == orderState) {
				btn_ckzd.setVisibility(View.VISIBLE);
			} else {
				btn_ckzd.setVisibility(View.GONE);
			}
		}
	}

	// 动态添加商品
	private void addGoods(List<SPShopOrderDetailVo> listGoods) {
		// One row per detail entry in list order, so child i of linearLayout_goods pairs with list
		// index i, which btn_xgjg, editOrder and editPrice rely on.
		for (int i = 0; i < listGoods.size(); i++) {
			// inflater comes from BaseActivity; the row is inflated with no parent and attached
			// later by addView.
			View view = inflater
					.inflate(R.layout.layout_item_goods_order, null);
			ImageView imageView_goodsLogo = (ImageView) view
					.findViewById(R.id.imageView_goodsLogo);
			TextView txt_goodsName = (TextView) view
					.findViewById(R.id.txt_goodsName);
			TextView txt_color = (TextView) view.findViewById(R.id.txt_color);
			EditText edit_jg = (EditText) view.findViewById(R.id.edit_jg);

			TextView txt_count = (TextView) view.findViewById(R.id.txt_count);

			spShopOrderDetailVo = listGoods.get(i);
			if (spShopOrderDetailVo != null) {
				String goodsLogo = spShopOrderDetailVo.getGoodsUrl();
				if (!TextUtils.isEmpty(goodsLogo)) {
					ImageLoaderHelper.getInstance().displayImage(goodsLogo,
							imageView_goodsLogo);
				}
				txt_goodsName.setText(spShopOrderDetailVo.getGoodsName());
				// Builds two lines: spec label and model, or the no-spec text, then color label
				// and color, or the no-color text.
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

				// The price is formatted by TextViewUtil before it goes into the row's editable
				// price field.
				String pString = TextViewUtil.DoMaximumChangeTwo(spShopOrderDetailVo
						.getGoodsPrice());
				edit_jg.setText(String.valueOf(pString));
				// 编辑价默认为当前价（列表页 TradingsFragment 同样处理），未改动的商品保存时才能通过校验
				spShopOrderDetailVo.setGoodsPriceEdit(spShopOrderDetailVo.getGoodsPrice());
				txt_count.setText("×" + spShopOrderDetailVo.getGoodsCount());
			}

			// A row is added and wired even when its entry is null; the listener captures
			// whichever entry the field holds at that moment.
			view.setOnClickListener(new ItemClick_detail(spShopOrderDetailVo));
			// Attached after the price text is set, so filling the row does not trigger a
			// recalculation.
			edit_jg.addTextChangedListener(new MyTextWatcher(edit_jg,
					refreshHandler));
			linearLayout_goods.addView(view);
		}
	}

	/**
	 * Back goes through toBack so the result is set; search and home are consumed and do nothing.
	 */
	@Override
	public boolean onKeyDown(int kCode, KeyEvent kEvent) {
		switch (kCode) {
		case KeyEvent.KEYCODE_BACK:
			toBack();
			return true;
		case KeyEvent.KEYCODE_SEARCH:
			return true;
		case KeyEvent.KEYCODE_HOME:
			return true;
		}
		return super.onKeyDown(kCode, kEvent);
	}

	private void toBack() {
		if (isEdit) {
			// 订单有改动时返回 -1，通知上一页
			Intent intent = new Intent();
			// -1 is the value of Activity.RESULT_OK; when isEdit is false no result is set, so the
			// caller gets the default canceled result.
			setResult(-1, intent);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		// One Intent is created per click and used by whichever case needs it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.imageView_back:
			toBack();
			break;
		case R.id.img_kefu:
			// 拨打客服
			String fbPhoneNumber = SharedPreferencesConfig
					.getKFNumber(context);
			// Without a stored customer-service number the icon does nothing.
			if (!TextUtils.isEmpty(fbPhoneNumber)) {
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + fbPhoneNumber));
				context.startActivity(intent);
			}
			break;
		case R.id.btn_call:
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + spShopOrderVo.getBuyerPhone()));
			startActivity(intent);
			break;
		case R.id.btn_ckzd:
			// 查看账单
			intent.putExtra("orderId", orderId);
			intent.setClass(context, MyBillShop.class);
			startActivity(intent);
			break;
		case R.id.btn_gbjy:
			// 关闭交易
			UILApplication.logOperator.add(new TLog(
					getStringsValue(R.string.tips_close_order),
					"122", DoDate.getLocalTime()));
			// Nothing is sent yet: the closeOrder listener is handed to the dialog, and its
			// execute method starts the request.
			new BELVARODialog(context).ShowDialog(R.layout.layout_dialog1, "",
					getStringsValue(R.string.tips_close_order_isOk), closeOrder);
			break;
		case R.id.btn_xgjg:
			// 修改价格或者保存价格
			if (btn_xgjg.getText().equals(
					getStringsValue(R.string.tips_order_update))) {
				// 已经到点击修改按钮
				btn_xgjg.setText(getStringsValue(R.string.tips_order_save));// 变成保存
				// Edit mode enables the fee field and the price field of every goods row;
				// editOrder disables them again on success.
				edit_yf.setBackgroundResource(R.drawable.bg_bt_kuang);
				edit_yf.setEnabled(true);
				for (int i = 0; i < linearLayout_goods.getChildCount(); i++) {
					LinearLayout linear = (LinearLayout) linearLayout_goods
							.getChildAt(i);// 第 i 个商品布局
					EditText et = (EditText) linear.findViewById(R.id.edit_jg);// 获取到价格控件
					et.setBackgroundResource(R.drawable.bg_bt_kuang);
					et.setEnabled(true);
				}
			} else if (btn_xgjg.getText().equals(
					getStringsValue(R.string.tips_order_save))) {
				// 已经到点击保存
				UILApplication.logOperator.add(new TLog(
						getStringsValue(R.string.logs_update_order_info),
						"121", DoDate.getLocalTime()));
				// Fee rule: empty text, a lone dot, below 0 or above 1000000 shows tips_error_yf
				// and stops. For example "12.5" passes and "-1" is rejected.
				String  yfString = edit_yf.getText().toString().trim();
				if(TextUtils.isEmpty(yfString)
						|| ".".equals(yfString)
						|| Float.parseFloat(yfString) < 0
						|| Float.parseFloat(yfString) > 1000000){// 运费
					Util.toastMessage((MyOrderInfoShop)context,
							getStringsValue(R.string.tips_error_yf));
					return ;
				}
				boolean isEdit = true;
				List<SPShopOrderDetailVo> listGoods = spShopOrderVo
						.getsPShopOrderDetailVoes();
				// Every edited price must be above 0, at most 1000000, pass
				// ClassRegex.isNumberMaxmum on its String.valueOf form, and not exceed the
				// original price. For example, original 50 and edited 55 fails. The first failure
				// stops the check.
				for (int i = 0; i < listGoods.size(); i++) {
					float editPrice = listGoods.get(i).getGoodsPriceEdit();
					if (editPrice <= 0
							|| editPrice > 1000000
							|| !ClassRegex.isNumberMaxmum(String
									.valueOf(editPrice))) {
						isEdit = false;
						break;
					}

					if (editPrice > listGoods.get(i).getGoodsOriginalPrice()) {
						isEdit = false;
						break;
					}
				}

				if (isEdit) {
					// Edited prices are copied into goodsPrice before serializing, so the JSON
					// sent carries the new prices. The copy happens before the server answers.
					for (int i = 0; i < listGoods.size(); i++) {
						listGoods.get(i).setGoodsPrice(
								listGoods.get(i).getGoodsPriceEdit());
					}
					String goodsList = new Gson().toJson(spShopOrderVo
							.getsPShopOrderDetailVoes());
					editOrder(spShopOrderVo.getsPShopOrderDetailVoes(),
							spShopOrderVo.getOrderId(),
							yfString, goodsList);
				} else {
					Util.toastMessage((MyOrderInfoShop) context,
							getStringsValue(R.string.tips_error_price));
				}
			}
			break;
		case R.id.btn_ljfh:
			// 立即发货
			UILApplication.logOperator.add(new TLog(
					getStringsValue(R.string.tips_qrfh),
					"123", DoDate.getLocalTime()));
			// Shipping is requested at once, with no confirmation dialog.
			orderLJFH(orderId);
			break;
		case R.id.btn_jjqx:
			// 拒绝取消
			UILApplication.logOperator.add(new TLog(
					getStringsValue(R.string.tips_jjqxdd),
					"125", DoDate.getLocalTime()));
			// "2" is sent for a refusal; isCancelOrder picks the agree wording only for "1".
			isCancelOrder(orderId, "2");
			break;
		case R.id.btn_tyqx:
			// 同意取消
			UILApplication.logOperator.add(new TLog(
					getStringsValue(R.string.tips_tyqxdd),
					"124", DoDate.getLocalTime()));
			// "1" is sent for agreeing to the buyer's cancel request.
			isCancelOrder(orderId, "1");
			break;
		}
	}

	/**
	 * Run by the confirmation dialog; the dialog's string arguments are ignored and the field
	 * orderId is used.
	 */
	private BELVARODialog.OnClickListener closeOrder = new BELVARODialog.OnClickListener() {

		@Override
		public void execute(String... strText) {
			closeOrder(orderId);
		}
	};

	// 关闭交易请求
	private void closeOrder(String orderId) {
		// Only resCode 102411 counts as success, and the new state and name are read from the same
		// body. A missing key or bad JSON raises JSONException, which only prints a trace: no
		// toast is shown, but the dialog is still dismissed.
		Util.showProgressDialog(context,
				getStringsValue(R.string.tips_title),
				getStringsValue(R.string.tips_request_request));
		HttpInterfaceImpl.getInstance().closeOrder(context, orderId,
				new QTTRequestCallBack(context) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							JSONObject jObject = new JSONObject(
									responseInfo.result);

							if (jObject.getInt("resCode") == 102411) {
								isEdit = true;
								// 设置订单状态 orderState orderStateName
								int orderState = jObject.getInt("orderState");
								String orderStateName = jObject
										.getString("orderStateName");
								refreshView(orderState, orderStateName);
								Util.toastMessage((MyOrderInfoShop) context,
										getStringsValue(R.string.tips_close_order_success));
							} else {
								Util.toastMessage((MyOrderInfoShop) context,
										getStringsValue(R.string.tips_close_order_failed));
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
						Util.toastMessage((MyOrderInfoShop) context,
								getStringsValue(R.string.tips_close_order_failed));
					}
				});
	}

	// 立即发货
	private void orderLJFH(String orderId) {
		// Same flow as closeOrder, with 102431 as the success code; on success the state from the
		// body redraws the buttons.
		Util.showProgressDialog(context, getStringsValue(R.string.tips_title),
				getStringsValue(R.string.tips_request_request));
		HttpInterfaceImpl.getInstance().orderLJFH(context, orderId,
				new QTTRequestCallBack(context) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							JSONObject jObject = new JSONObject(
									responseInfo.result);

							if (jObject.getInt("resCode") == 102431) {
								// 设置订单状态 orderState orderStateName
								isEdit = true;
								int orderState = jObject.getInt("orderState");
								String orderStateName = jObject
										.getString("orderStateName");
								refreshView(orderState, orderStateName);

								Util.toastMessage((MyOrderInfoShop) context,
										getStringsValue(R.string.tips_fh_order_success));
							} else {
								Util.toastMessage((MyOrderInfoShop) context,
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
						Util.toastMessage((MyOrderInfoShop) context,
								getStringsValue(R.string.tips_fh_order_failed));
					}
				});
	}

	// 修改价格 orderId=订单Id orderFreight=运费 goodsList=商品集合的json串
	private void editOrder(final List<SPShopOrderDetailVo> getsPShopOrderDetailVoes, String orderId,
			String orderFreight, String goodsList) {
		// On success (102421) the screen leaves edit mode and recomputes the totals locally rather
		// than reloading. The order state is not changed, so refreshView is not called.
		Util.showProgressDialog(context, getStringsValue(R.string.tips_title),
				getStringsValue(R.string.tips_request_request));
		HttpInterfaceImpl.getInstance().editOrder(context, orderId,
				orderFreight, goodsList, new QTTRequestCallBack(context) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							JSONObject jObject = new JSONObject(
									responseInfo.result);
							if (jObject.getInt("resCode") == 102421) {
								//修改UI
								btn_xgjg.setText(getStringsValue(R.string.tips_order_update));
								edit_yf.setBackgroundResource(R.color.no_color);
								edit_yf.setEnabled(false);
								for (int i = 0; i < linearLayout_goods
										.getChildCount(); i++) {
									LinearLayout linear = (LinearLayout) linearLayout_goods
											.getChildAt(i);// 第 i 个商品布局
									EditText et = (EditText) linear
											.findViewById(R.id.edit_jg);// 获取到价格控件
									et.setBackgroundResource(R.color.no_color);
									et.setEnabled(false);
								}
								
								float total = 0;
								// The goods sum uses each entry's edited price times count, e.g. 2
								// × 30 plus 1 × 15 gives 75.
								for (int i = 0; i < getsPShopOrderDetailVoes.size(); i++) {
									SPShopOrderDetailVo spShopOrderDetailVo = getsPShopOrderDetailVoes
											.get(i);
									total = total
											+ spShopOrderDetailVo
													.getGoodsPriceEdit()
											* spShopOrderDetailVo
													.getGoodsCount();
								}
								// 显示修改之后的商品价格总金额
								txt_je.setText(TextViewUtil.DoMaximumChangeTwo(total));
								
								float yf = 0;
								// An empty fee field counts as 0; otherwise it is added, e.g. 75 +
								// 10 shows ￥85.
								if(!TextUtils.isEmpty(edit_yf.getText().toString().trim())){
									yf = Float.parseFloat(edit_yf.getText().toString().trim());
								}
								txt_hj.setText("￥" + TextViewUtil.DoMaximumChangeTwo(total+yf));
								
								isEdit = true;
								Util.toastMessage((MyOrderInfoShop) context,
										getStringsValue(R.string.tips_order_update_success));
							} else {
								Util.toastMessage((MyOrderInfoShop) context,
										getStringsValue(R.string.tips_order_update_failed));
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
						Util.toastMessage((MyOrderInfoShop) context,
								getStringsValue(R.string.tips_order_update_failed));
					}
				});
	}

	/**
	 * operationType is passed through to the server unchanged. On success (102461) the returned
	 * state redraws the buttons; any value other than "1" gets the refusal wording in toasts.
	 */
	private void isCancelOrder(String orderId, final String operationType) {
		Util.showProgressDialog(context, getStringsValue(R.string.tips_title),
				getStringsValue(R.string.tips_request_request));
		HttpInterfaceImpl.getInstance().isCancelOrder(context, orderId,
				operationType, new QTTRequestCallBack(context) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							JSONObject jObject = new JSONObject(
									responseInfo.result);

							if (jObject.getInt("resCode") == 102461) {// 处理成功
								isEdit = true;
								// 设置订单状态 orderState orderStateName
								int orderState = jObject.getInt("orderState");
								String orderStateName = jObject
										.getString("orderStateName");
								refreshView(orderState, orderStateName);

								if (operationType.equals("1")) {
									Util.toastMessage((MyOrderInfoShop) context,
											getStringsValue(R.string.tips_qxdd_success));
								} else {
									Util.toastMessage((MyOrderInfoShop) context,
											getStringsValue(R.string.tips_jjqxdd_success));
								}

							} else {
								if (operationType.equals("1")) {
									Util.toastMessage((MyOrderInfoShop) context,
											getStringsValue(R.string.tips_qxdd_failed));
								} else {
									Util.toastMessage((MyOrderInfoShop) context,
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
						// Network failure shows the generic request error rather than the agree or
						// refuse wording used above.
						Util.dismissDialog();
						Util.toastMessage((MyOrderInfoShop) context,
								getStringsValue(R.string.request_error_failed));
					}
				});
	}

	/**
	 * Opens the goods page for the entry captured when the row was built, so each row keeps its
	 * own goods even though the field is reassigned later.
	 */
	class ItemClick_detail implements View.OnClickListener {
		SPShopOrderDetailVo spDetailVo;

		public ItemClick_detail(SPShopOrderDetailVo spDetailVo) {
			this.spDetailVo = spDetailVo;
		}

		@Override
		public void onClick(View v) {
			// The URL is the shop host, then the stored detail path, then the goods id, then
			// "&isFrom=cart".
			String detailUrl = ProjectConfig.getInstence().getHostNameShop()
					+ SharedPreferencesConfig.getWapGoodsDetailUrl(context)
					+ spDetailVo.getGoodsId() + "&isFrom=cart";
			Intent intent = new Intent();
			intent.setClass(context, UTopWebPage.class);
			intent.putExtra("url", detailUrl);
			intent.putExtra("title",
					getStringsValue(R.string.txt_evaluation_shop_info));
			context.startActivity(intent);
		}
	}

	/**
	 * Created on the UI thread, so handleMessage runs there and may touch views. Only message 1 is
	 * acted on; others are ignored.
	 */
	private Handler refreshHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:// 修改商品或者运费时计算合计信息
				editPrice();
				break;
			}
		}
	};

	/**
	 * Reads every row's price field, stores each usable value into goodsPriceEdit at the same list
	 * index, and redraws both totals. The watchers that lead here are attached only in initValues,
	 * so spShopOrderVo is loaded by then.
	 */
	private void editPrice() {
		List<SPShopOrderDetailVo> listGoods = spShopOrderVo
				.getsPShopOrderDetailVoes();
		for (int i = 0; i < linearLayout_goods.getChildCount(); i++) {
			LinearLayout linear = (LinearLayout) linearLayout_goods
					.getChildAt(i);// 第 i 个商品布局
			EditText et = (EditText) linear.findViewById(R.id.edit_jg);// 获取到价格控件
			String goodsPrice = et.getText().toString().trim();// 获取到修改价格

			// Text that starts with a dot is not applied, so "12.50" and "12" update the edited
			// price while ".5" keeps the previous one and skips the recalculation.
			if (!TextUtils.isEmpty(goodsPrice) && (goodsPrice.indexOf(".") != 0)) {
				listGoods.get(i).setGoodsPriceEdit(Float.parseFloat(goodsPrice));
				// 计算商品总价格
				float total = 0;
				// The sum covers all entries, not just the edited row. For example, rows 20 × 2
				// and 5 × 3 give 55; with fee 10, txt_hj shows ￥65.
				for (int j = 0; j < spShopOrderVo.getsPShopOrderDetailVoes().size(); j++) {
					SPShopOrderDetailVo spShopOrderDetailVo = spShopOrderVo
							.getsPShopOrderDetailVoes().get(j);
					total = total + spShopOrderDetailVo.getGoodsPriceEdit()
							* spShopOrderDetailVo.getGoodsCount();
				}
				// 显示修改之后的商品价格总金额
				txt_je.setText(TextViewUtil.DoMaximumChangeTwo(total));
				float yf = 0;
				String value_yfString = edit_yf.getText().toString().trim();

				// An empty fee or a lone dot counts as 0 rather than being parsed.
				if (!TextUtils.isEmpty(value_yfString) && !".".equals(value_yfString)) {
					yf = Float.parseFloat(edit_yf.getText().toString().trim());
				}
				txt_hj.setText("￥" + TextViewUtil.DoMaximumChangeTwo(total + yf));
			}
		}
	}

	/**
	 * Both lifecycle overrides only call through to BaseActivity.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
