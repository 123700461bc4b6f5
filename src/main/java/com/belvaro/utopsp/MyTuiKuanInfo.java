/*
 * Shows the details of one refund and lets the user agree to it or refuse it. onCreate needs a
 * UTopSPTuiKuan in the "uTopSPTuiKuan" extra, and its refund id drives a query. Gson parses the
 * JSON reply into ResRefund, and initValues fills the text views, avatar, up to three images, the
 * call button and the action bar from it. Agreeing or refusing sends operationType 0 or 1. A reply
 * with resCode 10591 copies the new state into the passed object, sets isEdit and leaves through
 * toBack, which returns "stateId" and "stateName" with RESULT_OK.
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
import com.belvaro.config.TState;
import com.belvaro.utopsp.model.Refund;
import com.belvaro.utopsp.model.ResRefund;
import com.belvaro.utopsp.model.UTopSPTuiKuan;
import com.belvaro.utopsp.util.DoFile;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.Util;
import com.belvaro.utopsp.view.PicShowSign;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的退款详情
 *
 */
public class MyTuiKuanInfo extends BaseActivity implements View.OnClickListener {
	private TextView _txt_title;
	private ImageView ivPeople;
	private TextView txt_userName, txt_villageName, txt_ddbh, txt_ddrq, txt_ddje, txt_sgjd, txt_jdzt, txt_jdje, txt_sqsj, txt_tkje, txt_tknr, txt_ddzt;
	private RelativeLayout relativeLayout_state1;
	private Button btn_tytk,btn_jjtk;
	/** 拨打电话 */
	private ImageView imageView_bt_call;
	/**
	 * These three views are reached both through clientImgs, by index, and through their ids in
	 * onClick.
	 */
	private ImageView imageView1, imageView2, imageView3;
	/** 退款ID  */
	private int refundId = 0;
	/** 退款图片 */
	private List<ImageView> clientImgs = new ArrayList<ImageView>();
	private UTopSPTuiKuan uTopSPTuiKuan;
	/**  是否编辑  */
	private boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tkss_tk_xx);
		// Without this extra the object is null and the next line throws, so any caller must put
		// it in the intent.
		uTopSPTuiKuan = (UTopSPTuiKuan) getIntent().getSerializableExtra("uTopSPTuiKuan");
		refundId = uTopSPTuiKuan.getRefundId();
		initView();
		initData();
		UILApplication.getInstance().addActivity(this);
	}

	public void initView() {
		_txt_title = (TextView) findViewById(R.id.txt_title);
		_txt_title.setText(getStringsValue(R.string.title_myTuikuan));
		findViewById(R.id.imageView_back).setOnClickListener(this);

		ivPeople = (ImageView) findViewById(R.id.ivPeople);

		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(this);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		imageView2.setOnClickListener(this);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		imageView3.setOnClickListener(this);
		imageView_bt_call = (ImageView) findViewById(R.id.imageView_bt_call);
		imageView_bt_call.setOnClickListener(this);
		// The add order matters: image URL i from the refund goes to view i, and taps on
		// imageView1 to imageView3 read URLs 0 to 2.
		clientImgs.add(imageView1);
		clientImgs.add(imageView2);
		clientImgs.add(imageView3);
		txt_userName = (TextView) findViewById(R.id.txt_userName);
		txt_villageName = (TextView) findViewById(R.id.txt_villageName);
		txt_ddbh = (TextView) findViewById(R.id.txt_ddbh);
		txt_ddrq = (TextView) findViewById(R.id.txt_ddrq);
		txt_ddje = (TextView) findViewById(R.id.txt_ddje);
		txt_sgjd = (TextView) findViewById(R.id.txt_sgjd);
		txt_jdzt = (TextView) findViewById(R.id.txt_jdzt);
		txt_jdje = (TextView) findViewById(R.id.txt_jdje);
		txt_sqsj = (TextView) findViewById(R.id.txt_sqsj);
		txt_tkje = (TextView) findViewById(R.id.txt_tkje);
		txt_tknr = (TextView) findViewById(R.id.txt_tknr);
		txt_ddzt = (TextView) findViewById(R.id.txt_ddzt);
		findViewById(R.id.txt_ht).setOnClickListener(this);
		findViewById(R.id.txt_ckzd).setOnClickListener(this);
		relativeLayout_state1 = (RelativeLayout) findViewById(R.id.relativeLayout_state1);

		btn_tytk = (Button) findViewById(R.id.btn_tytk);
		btn_tytk.setOnClickListener(this);
		btn_jjtk = (Button) findViewById(R.id.btn_jjtk);
		btn_jjtk.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		if (!TextUtils.isEmpty(String.valueOf(refundId))) {
			Util.showProgressDialog(context, getStringsValue(R.string.tips_title), getStringsValue(R.string.tips_request_request));
			HttpInterfaceImpl.getInstance().queryRefundInfoSP(context, String.valueOf(refundId), new QTTRequestCallBack(
					context) {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					super.onSuccess(responseInfo);
					// A parse error is only logged. The finally block closes the dialog whether
					// parsing succeeds, fails or returns null.
					try {
						ResRefund resRefund = new Gson().fromJson(responseInfo.result, ResRefund.class);
						if (resRefund != null) {
							initValues(resRefund);
						}
					} catch (Exception e) {
						Log.i("----tag----", e.toString());
					} finally {
						Util.dismissDialog();
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// On a network failure the fields keep their layout defaults and the action
					// buttons keep their layout visibility.
					Util.dismissDialog();
					Util.toastMessage(MyTuiKuanInfo.this, getStringsValue(R.string.request_error_failed));
				}
			});
		}
	}

	/**
	 * Holds the image URLs from the last successful query. It stays null until initValues runs,
	 * which is why each image tap checks it for null and for size.
	 */
	private  List<String> list=null;
	/**
	 * 初始化查询返回的数据信息
	 * @param resRefund
	 */
	private void initValues(ResRefund resRefund) {
		Refund refund = resRefund.getRefund();
		if (refund != null) {
			// This value is decoded as base64 bitmap data rather than loaded as a URL. Any decode
			// error is swallowed, so the avatar keeps its layout image.
			String logoString=refund.getUserImageURL();
			if (!TextUtils.isEmpty(logoString)) {
				try {
					Bitmap bm=DoFile.base64ToBitmap(logoString);
					if (bm != null) {
						ivPeople.setImageBitmap(DoFile.toRoundBitmap(bm));
					}
				} catch (Exception e) {}
			}
			txt_userName.setText(refund.getUserName());
			txt_villageName.setText(refund.getUserAddress());
			txt_ddbh.setText(refund.getOrderCode());
			txt_ddrq.setText(refund.getOrderDate());
			// All money fields go through TState.getFee, the order total, phase amount and refund
			// amount alike.
			txt_ddje.setText(TState.getFee(refund.getOrderTotalFee()));
			txt_sgjd.setText(refund.getPhaseName());
			txt_jdzt.setText(refund.getRefundStateView());
			txt_jdje.setText(TState.getFee(refund.getOrderPhaseFee()));
			txt_sqsj.setText(refund.getCreateAt());
			txt_tkje.setText(TState.getFee(refund.getRefundFee()));
			txt_tknr.setText(refund.getRefundReason());
			txt_ddzt.setText(refund.getOrderStateView());
			//电话按钮
			String userMobile = refund.getUserMobile();
			// The button's visibility follows the mobile number from the queried refund, but the
			// dial in onClick uses the number on the intent's UTopSPTuiKuan.
			if (!TextUtils.isEmpty(userMobile)) {
				imageView_bt_call.setVisibility(View.VISIBLE);
			} else {
				imageView_bt_call.setVisibility(View.GONE);
			}
			//按钮状态
			if (refund.getRefundState() == TState.STATE_ID_27) {
				relativeLayout_state1.setVisibility(View.VISIBLE);
			} else {
				relativeLayout_state1.setVisibility(View.GONE);
			}
			//设置图片显示
			list = refund.getImags();
			if (list != null && list.size() > 0) {
				// The loop stops at whichever is shorter. For example, five URLs fill only the
				// three views, and one URL shows only imageView1.
				for (int i = 0; i < list.size() && i < clientImgs.size(); i++) {
					imageLoader.displayImage(list.get(i), clientImgs.get(i), options);
					clientImgs.get(i).setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key. Back goes through toBack so a changed state is
		// returned, while HOME and SEARCH are swallowed with no action.
		boolean bool = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				toBack();
				break;
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_SEARCH:
				break;

			default:
				bool = super.onKeyDown(keyCode, event);
				break;
		}
		return bool;
	}

	/**
	 * 返回更新列表状态
	 */
	private void toBack() {
		// When nothing was changed, no result is set, so the caller gets the default
		// RESULT_CANCELED.
		if (isEdit) {
			int statusId = uTopSPTuiKuan.getRefundState();
			String status = uTopSPTuiKuan.getRefundStateView();
			Intent intent = new Intent();
			intent.putExtra("stateId", statusId);
			intent.putExtra("stateName", status);
			setResult(RESULT_OK, intent);
		}
		finish();
	}


	@Override
	public void onClick(View view) {
		// A popup is built on every click, whichever view was tapped, but it is shown only by the
		// image cases.
		PicShowSign menuWindow =new PicShowSign(context);
		Intent intent = new Intent();
		switch (view.getId()) {
			case R.id.imageView_back:
				toBack();
				break;
			case R.id.imageView1:
				// Each image case checks the list size against its own index. A tap on a view with
				// no matching URL does nothing.
				if (list!=null&&list.size() > 0) {
					//弹出窗口
					menuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
					menuWindow.show(list.get(0));
				}
				break;
			case R.id.imageView2:
				if (list!=null&&list.size() > 1) {
					//弹出窗口
					menuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
					menuWindow.show(list.get(1));
				}
				break;
			case R.id.imageView3:
				if (list!=null&&list.size() > 2) {
					//弹出窗口
					menuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
					menuWindow.show(list.get(2));
				}
				break;
			case R.id.imageView_bt_call://打电话联系用户
				intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + uTopSPTuiKuan.getUserMobile()));
				startActivity(intent);
				break;
			case R.id.txt_ckzd://查看账单
				intent = new Intent();
				intent.putExtra("orderCode", uTopSPTuiKuan.getOrderCode());
				intent.setClass(this, MyBill.class);
				startActivity(intent);
				break;
			case R.id.btn_tytk://同意退款
				// 0 means agree and 1 means refuse, as the service call below expects.
				requestCustomeRefundSP(uTopSPTuiKuan.getOrderCode(),refundId,0);
				break;
			case R.id.btn_jjtk://拒绝退款
				requestCustomeRefundSP(uTopSPTuiKuan.getOrderCode(),refundId,1);
				break;
			case R.id.txt_ht://合同
				if (uTopSPTuiKuan!=null) {
					intent = new Intent();
					intent.putExtra("orderCode", uTopSPTuiKuan.getOrderCode());
					intent.setClass(this, MyContractInfoActivity.class);
					startActivity(intent);
				}
				break;
            default:
                break;
		}
	}

	/**
	 * 退款处理 （同意退款-0，拒绝退款-1）
	 * @param orderCode
	 * @param refundId
	 * @param operationType 0-同意退款；1-拒绝退款
	 */
    private void requestCustomeRefundSP(String orderCode,int refundId,final int operationType){
		Util.showProgressDialog(context, getStringsValue(R.string.tips_title), getStringsValue(R.string.tips_request_request));
		HttpInterfaceImpl.getInstance().requestCustomeRefundSP(context, orderCode, refundId+"", operationType, new QTTRequestCallBack(context){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try {
					JSONObject jObject=new JSONObject(responseInfo.result);
					// A missing key makes getInt throw. The catch only prints it, so the user gets
					// no toast, though the dialog still closes.
					int resCode = jObject.getInt("resCode");
					// Only this code counts as success here; any other value shows the failure
					// toast and leaves the screen open.
					if (resCode == 10591) {
						isEdit = true;
						//更新
						int stateId=jObject.getInt("stateId");
						String stateName=jObject.getString("stateName");
						// The object from the intent is updated first, because toBack reads the
						// state it returns from this object.
						uTopSPTuiKuan.setRefundState(stateId);
						uTopSPTuiKuan.setRefundStateView(stateName);
						toBack();
					}else{
						Util.toastMessage(MyTuiKuanInfo.this, getStringsValue(R.string.request_error_failed));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					Util.dismissDialog();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Util.dismissDialog();
				Util.toastMessage(MyTuiKuanInfo.this, getStringsValue(R.string.request_error_failed));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
