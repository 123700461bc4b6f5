/*
 * Shows a shop-side detail screen for either an after-sale request or a refund request, and lets
 * the shop approve or reject it. onCreate picks the mode from whichever intent extra is non-empty,
 * and initView sets the title, button labels and visible rows for that mode. initData fetches the
 * detail asynchronously, and its callback fills the views through initValues or initValues_tk. The
 * approve and reject buttons call makeSS or makeTK. On a matching success code these set isEdit
 * and stateName, and toBack later returns both to the calling screen. Evidence image URLs are
 * collected in listPath, shown in up to three thumbnails, and opened in a PicShowSign popup when
 * tapped.
 */
package com.belvaro.utopsp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.config.ProjectConfig;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.config.TState;
import com.belvaro.utopsp.model.AfterSaleList;
import com.belvaro.utopsp.model.RefundList;
import com.belvaro.utopsp.model.RespAfterSale;
import com.belvaro.utopsp.model.RespRefund;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.util.DoFile;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.ImageLoaderHelper;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.TextViewUtil;
import com.belvaro.utopsp.util.Util;
import com.belvaro.utopsp.view.PicShowSign;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable view is registered with this activity as its listener in initView, so each new
 * clickable id needs a case in onClick.
 */
public class MyShouHouInfoShop extends BaseActivity implements View.OnClickListener {
	private ImageView ivPeople;
	private ImageView imageView_goodsLogo;
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private TextView txt_userName;
	private TextView txt_ddzt;
	private TextView txt_goodsName;
	private TextView txt_color;
	private TextView txt_tkzt;
	private TextView txt_tknr;
	private TextView txt_jyje_show;
	private TextView txt_tkje;
	private TextView txt_date;
	private Button btn_ok;
	private Button btn_cancel;
	private Button btn_call;
	private RelativeLayout relativeLayout_tklx;
	private RelativeLayout relativeLayout_tkje;
	private RelativeLayout relativeLayout_state1;
	private TextView _txt_title;// 标题
	/**
	 * onCreate fills at most one of these two ids, and the empty string, not null, marks the
	 * unused mode; if both stay empty, initData sends no request and the approve and reject
	 * buttons do nothing.
	 */
	private String afterServiceId = "";
	private String refundId = "";
	/**
	 * Holds the three evidence thumbnails in a fixed order; thumbnail i shows listPath entry i, so
	 * at most three evidence images are ever displayed.
	 */
	private List<ImageView> clientImgs = new ArrayList<ImageView>();
	/**
	 * Becomes true only after an approve or reject response carries the expected success code;
	 * toBack returns a result only when it is set.
	 */
	private boolean isEdit = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tkss_ss_xx_shop);

		// The after-sale id takes priority, because the refund extra is read only in the else
		// branch.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("afterServiceId"))) {
			afterServiceId = getIntent().getStringExtra("afterServiceId");
			// Adds a screen-visit entry to the application's operation log; the refund branch
			// below uses code 119 instead of 120.
			UILApplication.logOperator.add(new TLog(
					getStringsValue(R.string.logs_shouhou_info), "120",
					DoDate.getLocalTime()));
		} else if (!TextUtils.isEmpty(getIntent().getStringExtra("refundId"))) {
			refundId = getIntent().getStringExtra("refundId");
			UILApplication.logOperator.add(new TLog(
					getStringsValue(R.string.logs_tuikuan_info), "119",
					DoDate.getLocalTime()));
		}

		// initView must run first because the request callbacks write into the views it looks up,
		// and it reads the id chosen above to pick titles and labels.
		initView();
		initData();

		// Registers the activity in the application's activity list.
		UILApplication.getInstance().addActivity(this);
	}

	public void initView() {
		// 标题
		_txt_title = (TextView) findViewById(R.id.txt_title);
		findViewById(R.id.imageView_back).setOnClickListener(this);
		findViewById(R.id.theGood).setOnClickListener(this);
		ivPeople = (ImageView) findViewById(R.id.ivPeople);
		imageView_goodsLogo = (ImageView) findViewById(R.id.imageView_shopLogo);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(this);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		imageView2.setOnClickListener(this);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		imageView3.setOnClickListener(this);
		clientImgs.add(imageView1);
		clientImgs.add(imageView2);
		clientImgs.add(imageView3);

		txt_userName = (TextView) findViewById(R.id.txt_userName);
		txt_ddzt = (TextView) findViewById(R.id.txt_ddzt);
		txt_goodsName = (TextView) findViewById(R.id.txt_goodsName);
		txt_color = (TextView) findViewById(R.id.txt_color);
		txt_tkzt = (TextView) findViewById(R.id.txt_tkzt);
		txt_tknr = (TextView) findViewById(R.id.txt_tknr);
		txt_jyje_show = (TextView) findViewById(R.id.txt_jyje_show);
		txt_tkje = (TextView) findViewById(R.id.txt_tkje);
		txt_date = (TextView) findViewById(R.id.txt_date);
		relativeLayout_tklx = (RelativeLayout) findViewById(R.id.relativeLayout_tklx);
		relativeLayout_tkje = (RelativeLayout) findViewById(R.id.relativeLayout_tkje);
		relativeLayout_state1 = (RelativeLayout) findViewById(R.id.relativeLayout_state1);
		btn_call = (Button) findViewById(R.id.btn_call);
		btn_call.setOnClickListener(this);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		// In after-sale mode the refund type and refund amount rows are hidden, and the buttons
		// get the after-sale approve and reject labels.
		if (!TextUtils.isEmpty(afterServiceId)) {
			_txt_title.setText(getStringsValue(R.string.title_myShouhou));
			btn_ok.setText(getStringsValue(R.string.title_tyss));
			btn_cancel.setText(getStringsValue(R.string.title_jjss));
			relativeLayout_tklx.setVisibility(View.GONE);
			relativeLayout_tkje.setVisibility(View.GONE);
		} else {
			_txt_title.setText(getStringsValue(R.string.title_myTuikuan));
			btn_ok.setText(getStringsValue(R.string.title_tytk));
			btn_cancel.setText(getStringsValue(R.string.title_jjtk));
		}

	}

	/**
	 * These hold the last fetched detail and stay null until a response is parsed; onClick reads
	 * them for the dial and goods-page actions.
	 */
	AfterSaleList afterSaleList;
	RefundList refundList;

	/**
	 * Shows a progress dialog and then requests the detail for whichever id is set. The finally
	 * blocks and onFailure both dismiss the dialog, so it closes whether parsing succeeds, throws
	 * or the request fails. Any exception while parsing or filling views shows the generic failure
	 * toast.
	 */
	private void initData() {
		if (!TextUtils.isEmpty(afterServiceId)) {
			Util.showProgressDialog(context, getStringsValue(R.string.tips_title),
					getStringsValue(R.string.tips_request_request));
			HttpInterfaceImpl.getInstance().queryCustomerServiceInfoSPShop(
					context, afterServiceId, new QTTRequestCallBack(context) {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							super.onSuccess(responseInfo);
							try {

								RespAfterSale respAfterSale = new Gson()
										.fromJson(responseInfo.result,
												RespAfterSale.class);
								afterSaleList = respAfterSale
										.getShopAfterSalerDetail();

								// Views are filled only when the wrapper carries a detail object;
								// the refund branch passes its value straight on, and
								// initValues_tk checks for null itself.
								if (afterSaleList != null) {
									initValues(afterSaleList);
								}
							} catch (Exception e) {
								Log.i("----tag----", e.toString());
								Util.toastMessage(MyShouHouInfoShop.this,
										getStringsValue(R.string.request_error_failed));
							} finally {
								Util.dismissDialog();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Util.dismissDialog();
							Util.toastMessage(MyShouHouInfoShop.this,
									getStringsValue(R.string.request_error_failed));
						}
					});
		} else if (!TextUtils.isEmpty(refundId)) {
			Util.showProgressDialog(context, getStringsValue(R.string.tips_title),
					getStringsValue(R.string.tips_request_request));
			HttpInterfaceImpl.getInstance().queryRefundInfoSPShop(context,
					refundId, new QTTRequestCallBack(context) {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							super.onSuccess(responseInfo);
							try {

								RespRefund respRefund = new Gson().fromJson(
										responseInfo.result, RespRefund.class);
								refundList = respRefund.getRefundDetail();
								initValues_tk(refundList);
							} catch (Exception e) {
								Log.i("----tag----", e.toString());
								Util.toastMessage(MyShouHouInfoShop.this,
										getStringsValue(R.string.request_error_failed));
							} finally {
								Util.dismissDialog();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Util.dismissDialog();
							Util.toastMessage(MyShouHouInfoShop.this,
									getStringsValue(R.string.request_error_failed));
						}
					});
		}

	}

	/**
	 * Fills every after-sale view from the parsed detail. Avatar decode errors are swallowed, so a
	 * bad base64 logo leaves the default image in place.
	 */
	private void initValues(AfterSaleList afterSaleList) {
		if (afterSaleList != null) {
			String logoString = afterSaleList.getUserInfoLogo();			
			if (!TextUtils.isEmpty(logoString) ) {
				try {
					Bitmap bm = DoFile.base64ToBitmap(logoString);
					if (bm != null) {
						ivPeople.setImageBitmap(DoFile.toRoundBitmap(bm));
					}
				} catch (Exception e) {
					
				}
			}
			String goodsLogo = afterSaleList.getGoodsUrl();			
			if (!TextUtils.isEmpty(goodsLogo)) {
				ImageLoaderHelper.getInstance().displayImage(goodsLogo,
						imageView_goodsLogo);
			}
			txt_userName.setText(afterSaleList.getNickName());
			String userMobile = afterSaleList.getUserMoblie();
			if (!TextUtils.isEmpty(userMobile)) {
				btn_call.setVisibility(View.VISIBLE);
			} else {
				btn_call.setVisibility(View.GONE);
			}
			txt_ddzt.setText(afterSaleList.getAftersaleStatusName()); // 订单状态描述
			txt_goodsName.setText(afterSaleList.getGoodsName()); // 商品名称
			// Builds a two-line spec and colour label, for example a spec of XL and a colour of
			// Red gives the spec label plus XL, a line break, then the colour label plus Red. A
			// missing value uses the matching no-spec or no-colour string. The first part always
			// appends a line break, so the buffer is never empty at the check below.
			StringBuffer buffer = new StringBuffer();
			if (!TextUtils.isEmpty(afterSaleList.getGoodsSpecification())) {
				// 商品规格
				buffer.append(getStringsValue(R.string.txt_evaluation_spec)
						+ afterSaleList.getGoodsSpecification() + "\n");
			} else {
				buffer.append(getStringsValue(R.string.txt_evaluation_no_spec) + "\n");
			}
			if (!TextUtils.isEmpty(afterSaleList.getGoodsColor())) {
				// 商品颜色
				buffer.append(getStringsValue(R.string.txt_evaluation_color)
						+ afterSaleList.getGoodsColor());
			} else {
				buffer.append(getStringsValue(R.string.txt_evaluation_no_color));
			}
			if (!TextUtils.isEmpty(buffer.toString())) {
				txt_color.setText(buffer.toString());
			}
			txt_tknr.setText(afterSaleList.getAfterReason()); // 申请原因
			txt_date.setText(afterSaleList.getApplyDate()); // 申请日期

			// The refund-only rows stay hidden in after-sale mode.
			relativeLayout_tklx.setVisibility(View.GONE);
			relativeLayout_tkje.setVisibility(View.GONE);

			/** 显示图片 **/
			List<String> list = afterSaleList.getEvidenceImages();
			// The loop stops at the shorter of the image list and the three thumbnails. Five URLs
			// show and store only the first three, while two URLs leave the third thumbnail at its
			// layout visibility. listPath is appended to and never cleared here.
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size() && i < clientImgs.size(); i++) {
					listPath.add(list.get(i));
					imageLoader.displayImage(list.get(i), clientImgs.get(i),
							options);
					clientImgs.get(i).setVisibility(View.VISIBLE);
				}
			}
			/** 按钮 **/
			if (TState.SS_APPLYING == afterSaleList.getAftersaleStatus()) {
				relativeLayout_state1.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Works like initValues, and also fills the refund type and the order and refund amounts. The
	 * shown date comes from the refund's update date rather than an apply date.
	 */
	private void initValues_tk(RefundList refundList) {
		if (refundList != null) {
			String logoString = refundList.getUserInfoLogo();			
			if (!TextUtils.isEmpty(logoString)) {
				try {
					Bitmap bm = DoFile.base64ToBitmap(logoString);
					if (bm != null) {
						ivPeople.setImageBitmap(DoFile.toRoundBitmap(bm));
					}
				} catch (Exception e) {
					
				}
			}
			String goodsLogo = refundList.getGoodsLogo();			
			if (!TextUtils.isEmpty(goodsLogo) ) {
				ImageLoaderHelper.getInstance().displayImage(goodsLogo,
						imageView_goodsLogo);
			}
			txt_userName.setText(refundList.getNickName()); // 买家昵称
			
			String userMobile = refundList.getUserMoblie();
			if (!TextUtils.isEmpty(userMobile)) {
				btn_call.setVisibility(View.VISIBLE);
			} else {
				btn_call.setVisibility(View.GONE);
			}
			txt_ddzt.setText(refundList.getRefundStateName()); // 订单状态描述
			txt_goodsName.setText(refundList.getGoodsName()); // 商品名称
			StringBuffer buffer = new StringBuffer();
			if (!TextUtils.isEmpty(refundList.getGoodsSpecification())) {
				// 商品规格
				buffer.append(getStringsValue(R.string.txt_evaluation_spec)
						+ refundList.getGoodsSpecification() + "\n");
			} else {
				buffer.append(getStringsValue(R.string.txt_evaluation_no_spec) + "\n");
			}
			if (!TextUtils.isEmpty(refundList.getGoodsColor())) {
				// 商品颜色
				buffer.append(getStringsValue(R.string.txt_evaluation_color)
						+ refundList.getGoodsColor());
			} else {
				buffer.append(getStringsValue(R.string.txt_evaluation_no_color));
			}
			if (!TextUtils.isEmpty(buffer.toString())) {
				txt_color.setText(buffer.toString());
			}
			txt_tknr.setText(refundList.getRefundReason());
			txt_date.setText(refundList.getUpdateDate()); // 申请日期

			txt_tkzt.setText(refundList.getRefundTypeName()); // 退款类型
			// Each amount shows as the currency sign, the value formatted by
			// TextViewUtil.DoMaximum, then the unit suffix string.
			txt_jyje_show.setText("￥"
					+ TextViewUtil.DoMaximum(refundList.getOrderMoney())
					+ getStringsValue(R.string.txt_myShouhou_d1));
			txt_tkje.setText("￥"
					+ TextViewUtil.DoMaximum(refundList.getRefundMoney())
					+ getStringsValue(R.string.txt_myShouhou_d1));

			/** 显示图片 **/
			List<String> list = refundList.getEvidenceImages();
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size() && i < clientImgs.size(); i++) {
					listPath.add(list.get(i));
					imageLoader.displayImage(list.get(i), clientImgs.get(i),
							options);
					clientImgs.get(i).setVisibility(View.VISIBLE);
				}
			}

			/** 按钮 **/
			if (TState.TK_IS_APPLYING == refundList.getRefundState()) {
				relativeLayout_state1.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Back is routed through toBack so that a changed status is returned to the caller, rather
	 * than letting the default handling finish without a result.
	 */
	@Override
	public boolean onKeyDown(int kCode, KeyEvent kEvent) {
		switch (kCode) {
		case KeyEvent.KEYCODE_BACK:
			toBack();
			return true;
		// Home and search keys are consumed without action
		case KeyEvent.KEYCODE_SEARCH:
		case KeyEvent.KEYCODE_HOME:
			return true;
		}
		return super.onKeyDown(kCode, kEvent);
	}

	/**
	 * Returns stateName and a tabId of "1" for after-sale or "2" for refund when a status changed.
	 * Otherwise it finishes without calling setResult, which Android reports to the caller as
	 * RESULT_CANCELED.
	 */
	private void toBack() {
		if (isEdit) {
			Intent intent = new Intent();
			intent.putExtra("stateName", stateName);
			intent.putExtra("tabId", !TextUtils.isEmpty(afterServiceId) ? "1"
					: "2");
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public void onClick(View v) {

		// A new popup and a new intent are created on every click, whichever view was tapped.
		PicShowSign showSign = new PicShowSign(context);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.imageView_back:
			toBack();
			break;
		// Each thumbnail opens a popup centred on the screen, showing the URL at the same index in
		// listPath.
		case R.id.imageView1:
			if (listPath != null && listPath.size() > 0) {
				showSign.showAtLocation(v, Gravity.CENTER, 0, 0);
				showSign.show(listPath.get(0));
			}
			break;
		case R.id.imageView2:
			if (listPath != null && listPath.size() > 0) {
				showSign.showAtLocation(v, Gravity.CENTER, 0, 0);
				showSign.show(listPath.get(1));
			}
			break;
		case R.id.imageView3:
			if (listPath != null && listPath.size() > 0) {
				showSign.showAtLocation(v, Gravity.CENTER, 0, 0);
				showSign.show(listPath.get(2));
			}
			break;
		// Approve sends operation type 1, and reject below sends 2. Each writes its own
		// operation-log code first: 127 or 129 for approve, 126 or 128 for reject.
		case R.id.btn_ok:
			if (!TextUtils.isEmpty(afterServiceId)) {
				UILApplication.logOperator.add(new TLog(
						getStringsValue(R.string.title_tyss), "127",
						DoDate.getLocalTime()));
				makeSS(1, afterServiceId);
			} else if(!TextUtils.isEmpty(refundId)){
				UILApplication.logOperator.add(new TLog(
						getStringsValue(R.string.title_tytk), "129",
						DoDate.getLocalTime()));
				makeTK(1, refundId);
			}
			break;
		case R.id.btn_cancel:
			if (!TextUtils.isEmpty(afterServiceId)) {
				UILApplication.logOperator.add(new TLog(
						getStringsValue(R.string.title_jjss), "126",
						DoDate.getLocalTime()));
				makeSS(2, afterServiceId);

			} else if(!TextUtils.isEmpty(refundId)){
				UILApplication.logOperator.add(new TLog(
						getStringsValue(R.string.title_jjtk), "128",
						DoDate.getLocalTime()));
				makeTK(2, refundId);
			}
			break;
		// Takes the phone number from the detail of the current mode. ACTION_DIAL opens the dialer
		// with the number filled in and does not place the call.
		case R.id.btn_call: // 电话
			String mobile = !TextUtils.isEmpty(afterServiceId) ? afterSaleList
					.getUserMoblie() : refundList.getUserMoblie();
			intent.setAction("android.intent.action.DIAL");
			intent.setData(Uri.parse("tel:" + mobile));
			startActivity(intent);
			break;
		// The goods page URL is the shop host, plus the stored goods-detail path, plus the goods
		// id. It stays empty until the detail has loaded, so a tap before then does nothing.
		case R.id.theGood: // 查看商品详情
			String url = "";
			if (!TextUtils.isEmpty(afterServiceId) && afterSaleList != null) {
				url = ProjectConfig.getInstence().getHostNameShop() + SharedPreferencesConfig.getWapGoodsDetailUrl(context)
						+ afterSaleList.getGoodsId();
			} else if (!TextUtils.isEmpty(refundId) && refundList != null) {
				url = ProjectConfig.getInstence().getHostNameShop() + SharedPreferencesConfig.getWapGoodsDetailUrl(context)
						+ refundList.getGoodsId();
			}
			if (!TextUtils.isEmpty(url)) {
				intent.setClass(context, UTopWebPage.class);
				intent.putExtra("url", url);
				intent.putExtra("title", getStringsValue(R.string.txt_evaluation_shop_info));
				context.startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Holds the status label from the last successful approve or reject, which toBack returns to
	 * the caller.
	 */
	String stateName;
	/**
	 * Sends the after-sale decision and treats only resCode 102381 as success. On success it marks
	 * the screen edited, shows the new status name and hides the action row so the decision cannot
	 * be resent. Any other code shows the failure toast, and a JSON parse error only prints a
	 * stack trace before the dialog is dismissed.
	 */
	private void makeSS(int operationType, String afterServiceId) {
		Util.showProgressDialog(context, getStringsValue(R.string.tips_title),
				getStringsValue(R.string.tips_request_request));

		HttpInterfaceImpl.getInstance().makeSS(context, afterServiceId,
				operationType, new QTTRequestCallBack(context) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						super.onSuccess(responseInfo);
						try {
							JSONObject jObject = new JSONObject(
									responseInfo.result);
							if (jObject.getInt("resCode") == 102381) {
								isEdit = true;
								stateName = jObject
										.getString("afterSaleStatusName");
								txt_ddzt.setText(stateName);
								relativeLayout_state1.setVisibility(View.GONE);
							} else {
								Util.toastMessage(MyShouHouInfoShop.this,
										getStringsValue(R.string.request_error_failed));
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
						Util.toastMessage(MyShouHouInfoShop.this,
								getStringsValue(R.string.request_error_failed));
					}
				});
	}

	/**
	 * Refund counterpart of makeSS. Success is resCode 102351, and the new label is read from the
	 * refundStateName key. Unlike makeSS, this callback does not call super.onSuccess.
	 */
	private void makeTK(int operationType, String refundId) {
		Util.showProgressDialog(context, getStringsValue(R.string.tips_title),
				getStringsValue(R.string.tips_request_request));

		HttpInterfaceImpl.getInstance().makeTK(context, refundId, operationType,
				new QTTRequestCallBack(context) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jObject = new JSONObject(responseInfo.result);

							if (jObject.getInt("resCode") == 102351) {
								isEdit = true;
								stateName = jObject
										.getString("refundStateName");
								txt_ddzt.setText(stateName);
								relativeLayout_state1.setVisibility(View.GONE);

							} else {
								Util.toastMessage(MyShouHouInfoShop.this,
										getStringsValue(R.string.request_error_failed));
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
						Util.toastMessage(MyShouHouInfoShop.this,
								getStringsValue(R.string.request_error_failed));
					}

				});
	}

	/**
	 * Both lifecycle overrides only pass through to the superclass.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Holds the evidence image URLs in display order. initValues and initValues_tk fill it, and
	 * the thumbnail clicks read it by index.
	 */
	List<String> listPath = new ArrayList<String>(); // 展示图片集合

}
