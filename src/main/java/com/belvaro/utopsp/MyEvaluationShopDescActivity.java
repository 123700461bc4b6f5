/*
 * Shows one evaluation in detail, sending the comment id passed in the intent to the server and
 * filling the views from the parsed response. initView wires the views and click targets first;
 * initData runs only when an id is present, and initViewData keeps the comment detail in a field.
 * onClick reads that field to open the order screen or a web page for the goods, so before a
 * response arrives those taps show a message or do nothing.
 */
package com.belvaro.utopsp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.config.ProjectConfig;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.model.CommentGoodsDetail;
import com.belvaro.utopsp.model.ShopGoodsCommentDetail;
import com.belvaro.utopsp.model.UtopEvaluationShopDesc;
import com.belvaro.utopsp.util.DoFile;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.ImageLoaderHelper;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.TextViewUtil;
import com.belvaro.utopsp.util.Util;

import java.util.HashMap;
import java.util.Map;

public class MyEvaluationShopDescActivity extends BaseActivity implements
		View.OnClickListener {
	private String commentId;
	private TextView txt_orderInfo, txt_shopName, txt_guige, txt_color,
			txt_price, txt_content, txt_date, txt_userName;
	private Map<String, String> bodyMap = new HashMap<String, String>();
	/**
	 * Set only by initViewData and null until a successful response; onClick checks it before
	 * using the order id or goods id.
	 */
	ShopGoodsCommentDetail shopGoodsCommentDetail;
	private ImageView imageView_shopLogo, ivPeople;
	private RatingBar ratingBarShop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_item_evaluation_info);
		// The key matches the extra put by the list screen; a missing or empty id skips the
		// request and leaves the layout's default contents.
		commentId = getIntent().getStringExtra("commentId");
		initView();
		if (!TextUtils.isEmpty(commentId))
			initData();
		UILApplication.getInstance().addActivity(this);

	}

	private void initView() {
		((TextView) findViewById(R.id.txt_title))
				.setText(getStringsValue(R.string.title_evaluation_info));
		findViewById(R.id.imageView_back).setOnClickListener(this);
		
		// The goods area and the order text accept clicks at once, but their handlers depend on
		// data that arrives later.
		this.findViewById(R.id.theGood).setOnClickListener(this);
		ivPeople = (ImageView) findViewById(R.id.ivPeople);
		imageView_shopLogo = (ImageView) findViewById(R.id.imageView_shopLogo);
		txt_userName = (TextView) findViewById(R.id.txt_userName);
		txt_orderInfo = (TextView) findViewById(R.id.txt_orderInfo);
		txt_orderInfo.setOnClickListener(this);
		

		txt_shopName = (TextView) findViewById(R.id.txt_shopName);
		txt_guige = (TextView) findViewById(R.id.txt_guige);
		txt_content = (TextView) findViewById(R.id.txt_content);
		txt_date = (TextView) findViewById(R.id.txt_date);
		txt_color = (TextView) findViewById(R.id.txt_color);

		
		txt_price = (TextView) findViewById(R.id.txt_price);
		ratingBarShop = (RatingBar) findViewById(R.id.ratingBarShop);
		
	}

	private void initData() {
		Util.showProgressDialog(context, getStringsValue(R.string.tips_title),
				getStringsValue(R.string.tips_request_request));
		
		// The request key is spelled "commentID", while the intent extra is "commentId".
		bodyMap.put("commentID", commentId);
		HttpInterfaceImpl.getInstance().queryCommentsListSP_Info(context,
				bodyMap, new QTTRequestCallBack(context) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							UtopEvaluationShopDesc utopEvaluationShopDesc = new Gson()
									.fromJson(responseInfo.result,
											UtopEvaluationShopDesc.class);
							// A null result leaves the views unchanged.
							if (utopEvaluationShopDesc != null)
								initViewData(utopEvaluationShopDesc);
							
						} catch (Exception e) {
							Log.i("----tag----", e.toString());
						} finally {
							// The dialog is closed whether parsing and view filling succeed or
							// throw.
							Util.dismissDialog();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
					}
				});

	}

	private void initViewData(UtopEvaluationShopDesc utopEvaluationShopDesc) {
		shopGoodsCommentDetail = utopEvaluationShopDesc.getShopGoodsCommentDetail();
		if (shopGoodsCommentDetail != null) {
			//头像 
			String userLogo = shopGoodsCommentDetail.getUserInfoLogo();
			// The avatar arrives as a base64 string; it is decoded, cropped round and shown, and
			// any decoding error is swallowed so the remaining fields are still filled.
			if (!TextUtils.isEmpty(userLogo)) {
				try {
					Bitmap bm = DoFile.base64ToBitmap(userLogo);
					if (bm != null) {
						bm = DoFile
								.toRoundBitmap(bm);
						ivPeople.setImageBitmap(bm);
					}
				} catch (Exception e) {

				}
			}
			// Each text is set only when non-empty, so a missing field keeps whatever the layout
			// shows.
			if (!TextUtils.isEmpty(shopGoodsCommentDetail.getBuyerName())) {
				txt_userName.setText(shopGoodsCommentDetail.getBuyerName());
			}
			if (!TextUtils.isEmpty(shopGoodsCommentDetail.getShopName())) {
				txt_shopName.setText(shopGoodsCommentDetail.getShopName());
			}
			if (!TextUtils.isEmpty(shopGoodsCommentDetail.getCommentContent())) {
				txt_content.setText(shopGoodsCommentDetail.getCommentContent());
			}
			if (!TextUtils.isEmpty(shopGoodsCommentDetail.getCommentDate())) {
				txt_date.setText(shopGoodsCommentDetail.getCommentDate());
			}
			// A level of 0 still sets the rating; only negative values are skipped.
			if (shopGoodsCommentDetail.getCommentLevel() >= 0) {
				ratingBarShop.setRating(shopGoodsCommentDetail.getCommentLevel());
			}
		}

		
		// Goods details are reached only through the comment detail, so without it none of the
		// goods fields are filled.
		CommentGoodsDetail commentGoodsDetail = shopGoodsCommentDetail == null ? null
				: shopGoodsCommentDetail.getCommentGoodsDetail();
		if (commentGoodsDetail != null) {
			String shopLogo = commentGoodsDetail.getGoodShowCasePic();
			if (!TextUtils.isEmpty(shopLogo)) {
				ImageLoaderHelper.getInstance().displayImage(shopLogo,
						imageView_shopLogo);
			}
			if (!TextUtils.isEmpty(commentGoodsDetail.getGoodsSpecification())) {
				txt_guige.setText(getStringsValue(R.string.txt_evaluation_spec)
						+ commentGoodsDetail.getGoodsSpecification());
			}
			if (!TextUtils.isEmpty(commentGoodsDetail.getGoodsColor())) {
				txt_color.setText(getStringsValue(R.string.txt_evaluation_color)
						+ commentGoodsDetail.getGoodsColor());
			}
			// A price of 0 is shown, while a negative value leaves the layout text; the number
			// goes through TextViewUtil.DoMaximum and gets the yuan sign in front.
			if (commentGoodsDetail.getGoodsPrice() >= 0) {
				txt_price.setText("￥"
						+ TextViewUtil.DoMaximum(commentGoodsDetail
								.getGoodsPrice()));
			}
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.imageView_back:
			toBack();
			break;
		case R.id.txt_orderInfo:
			if (shopGoodsCommentDetail != null) {
				intent.putExtra("orderId",
						shopGoodsCommentDetail.getOrderId());
				intent.setClass(this, MyOrderInfoShop.class);
				startActivity(intent);
			} else {
				Util.toastMessage(this,
						getStringsValue(R.string.txt_no_ordre_info));
			}
			break;
		case R.id.theGood:
			if (shopGoodsCommentDetail != null
					&& shopGoodsCommentDetail.getCommentGoodsDetail() != null) {
				// The goods id is appended directly after the shop host name and the stored
				// goods-detail path, followed by the literal "&isFrom=cart"; the page opens in
				// UTopWebPage with a fixed title.
				String url = ProjectConfig.getInstence().getHostNameShop()
						+ SharedPreferencesConfig.getWapGoodsDetailUrl(context)
						+ shopGoodsCommentDetail.getCommentGoodsDetail()
								.getGoodsId() + "&isFrom=cart";
				intent = new Intent();
				intent.setClass(context, UTopWebPage.class);
				intent.putExtra("url", url);
				intent.putExtra("title",
						getStringsValue(R.string.txt_evaluation_shop_info));
				context.startActivity(intent);
			}
			break;
		default:
			break;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rs = true;
		switch (keyCode) {
		// Back finishes through toBack and reports the key as handled.
		case KeyEvent.KEYCODE_BACK:
			toBack();
			break;
		// Home and search are consumed with no action because rs stays true; every other key goes
		// to the superclass.
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_SEARCH:
			break;
		default:
			rs = super.onKeyDown(keyCode, event);
		}
		return rs;
	}

	/**
	 * 返回销毁
	 */
	private void toBack() {
		finish();
	}

}
