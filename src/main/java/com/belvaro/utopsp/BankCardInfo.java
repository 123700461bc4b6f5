/*
 * Shows one bank card's details, or an empty form for adding one, and saves edits through
 * setBankCardSP. onCreate picks the mode from the "bankCard" extra. With a card, initData fills
 * read-only fields and shows the update button. Without one, the fields start editable and save is
 * shown. Save validates the three fields and sends them with the card's id, bank name and type.
 * isEdit is set only after a confirmed save, and toBack turns it into RESULT_OK.
 */
package com.belvaro.utopsp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopsp.model.BankCard;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.util.DipAndPx;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.TextViewUtil;
import com.belvaro.utopsp.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardInfo extends BaseActivity implements View.OnClickListener {

	/** 页面上的详细信息 */
	private TextView _txt_title, txt_error, txt_save;
	/**
	 * Panel showing the audit remark; initData makes it visible only for audit states 0 and 2.
	 */
	private RelativeLayout relativeLayout_error;
	private EditText edit_yhkh, edit_khrxm, edit_khwd;
	private Button btn_update;

	private BankCard bankCard;
	/**
	 * Only initData fills cardId and the bank name and type fields, so in add mode cardId stays
	 * null when sent and setBankCardSP supplies defaults for name and type.
	 */
	private String cardId;

	private String cardBankType, cardBankName, openingBranch, bankCardNumber,
			cardName, auditRemark;
	private Integer auditState;
	/**
	 * Becomes true only when the server confirms a save; toBack reads it.
	 */
	private boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bankcardinfo);
		bankCard = (BankCard) getIntent().getSerializableExtra("bankCard");
		initView();
		// 查看详细信息
		if (bankCard != null) {
			initData();
			txt_save.setVisibility(View.GONE);
			btn_update.setVisibility(View.VISIBLE);

		} else {// 增加中的编辑功能
			UILApplication.logOperator.add(new TLog(
					getStringsValue(R.string.bank_add), "103",
					DoDate.getLocalTime()));

			edit_khwd.setBackgroundResource(R.drawable.bg_shurukuag);
			edit_khwd.setPadding(DipAndPx.dip2px(context, 10.0F), 0, 0, 0);
			edit_yhkh.setBackgroundResource(R.drawable.bg_shurukuag);
			edit_yhkh.setPadding(DipAndPx.dip2px(context, 10.0F), 0, 0, 0);
			edit_khrxm.setBackgroundResource(R.drawable.bg_shurukuag);
			edit_khrxm.setPadding(DipAndPx.dip2px(context, 10.0F), 0, 0, 0);
			edit_khwd.setEnabled(true);
			edit_yhkh.setEnabled(true);
			edit_khrxm.setEnabled(true);

			txt_save.setVisibility(View.VISIBLE);
			btn_update.setVisibility(View.GONE);
		}
		UILApplication.getInstance().addActivity(this);
	}

	public void initView() {
		_txt_title = (TextView) findViewById(R.id.txt_title);
		_txt_title.setText(getStringsValue(R.string.bank_update));

		relativeLayout_error = (RelativeLayout) findViewById(R.id.relativeLayout_error);
		txt_error = (TextView) findViewById(R.id.txt_error);
		txt_save = (TextView) findViewById(R.id.txt_save);
		txt_save.setOnClickListener(this);

		findViewById(R.id.imageView_back).setOnClickListener(this);

		edit_khwd = (EditText) findViewById(R.id.edit_khwd);
		edit_yhkh = (EditText) findViewById(R.id.edit_yhkh);
		edit_khrxm = (EditText) findViewById(R.id.edit_khrxm);

		btn_update = (Button) findViewById(R.id.btn_update);
		btn_update.setOnClickListener(this);
	}

	/**
	 * 展现页面详细信息
	 */
	private void initData() {
		// 银行卡ID
		cardId = bankCard.getCardId();
		cardBankType = String.valueOf(bankCard.getCardBankType());
		// 银行卡所属银行
		cardBankName = bankCard.getCardBankName();
		// 开户网点
		openingBranch = bankCard.getOpeningBranch();
		// 银行卡号
		bankCardNumber = bankCard.getBankCardNumber();
		// 开户人名
		cardName = bankCard.getCardName();

		auditState = bankCard.getAuditState();
		auditRemark = bankCard.getAuditRemark();

		txt_error.setText(auditRemark);
		edit_khwd.setText(bankCard.getOpeningBranch());
		edit_yhkh.setText(setBankNum(bankCard.getBankCardNumber()));
		edit_khrxm.setText(bankCard.getCardName());

		edit_khwd.setEnabled(false);
		edit_yhkh.setEnabled(false);
		edit_khrxm.setEnabled(false);

		// Audit states 0 and 2 show the remark panel, and any other state hides it.
		if (auditState == 0 || auditState == 2) {
			relativeLayout_error.setVisibility(View.VISIBLE);
		} else {
			relativeLayout_error.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.btn_update:
			UILApplication.logOperator.add(new TLog(
					getStringsValue(R.string.bank_update), "104",
					DoDate.getLocalTime()));
			txt_save.setVisibility(View.VISIBLE);
			btn_update.setVisibility(View.GONE);

			// initData left the starred display in this field, so the full number is restored
			// before editing; otherwise validation would check the masked text and save would send
			// it.
			edit_yhkh.setText(bankCard.getBankCardNumber());
			edit_khwd.setBackgroundResource(R.drawable.bg_shurukuag);
			edit_yhkh.setBackgroundResource(R.drawable.bg_shurukuag);
			edit_khrxm.setBackgroundResource(R.drawable.bg_shurukuag);
			TextViewUtil.setSelection(edit_khwd, edit_yhkh, edit_khrxm);

			edit_khwd.setEnabled(true);
			edit_yhkh.setEnabled(true);
			edit_khrxm.setEnabled(true);

			break;
		case R.id.txt_save:
			setBankCardSP();
			break;
		default:
			break;
		}
	}

	/**
	 * 编辑 修改银行卡,http请求
	 */
	private void setBankCardSP() {

		String newOpeningBranch = edit_khwd.getText().toString().trim();
		String newBankCardNumber = edit_yhkh.getText().toString().trim();
		String newCardName = edit_khrxm.getText().toString().trim();

		// Trimmed lengths must be 1–20 for the branch, 16–19 for the card number and 2–4 for the
		// name. The first failing field shows its hint and nothing is sent; for example, a
		// 15-digit card number stops at the second check.
		if (TextUtils.isEmpty(newOpeningBranch)
				|| newOpeningBranch.length() > 20
				|| newOpeningBranch.length() < 1) {
			Util.toastMessage(this, getStringsValue(R.string.tips_input_khwd));
			return;
		} else if (TextUtils.isEmpty(newBankCardNumber)
				|| newBankCardNumber.length() > 19
				|| newBankCardNumber.length() < 16) {
			Util.toastMessage(this, getStringsValue(R.string.tips_input_bankNum));
			return;
		} else if (TextUtils.isEmpty(newCardName) || newCardName.length() > 4
				|| newCardName.length() < 2) {
			Util.toastMessage(this,
					getStringsValue(R.string.tips_input_khName));
			return;
		}

		// 银行卡所属银行
		if (TextUtils.isEmpty(cardBankName)) {
			cardBankName = getStringsValue(R.string.title_icbc);
		}
		if (TextUtils.isEmpty(cardBankType)) {
			cardBankType = "1";
		}

		HttpInterfaceImpl.getInstance().setBankCardSP(context, cardId,
				cardBankName, newOpeningBranch, newBankCardNumber, newCardName,
				cardBankType, new QTTRequestCallBack(context) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							JSONObject jObject = new JSONObject(
									responseInfo.result);
							int resCode = jObject.getInt("resCode");
							// Only resCode 10811 counts as a saved card: it sets isEdit and leaves
							// through toBack so the caller receives RESULT_OK. Any other code or
							// an unparsable body shows the failure toast and keeps the form open.
							if (resCode == 10811) {
								isEdit = true;
								// 展示编辑成功
								Util.toastMessage(
										BankCardInfo.this,
										getStringsValue(R.string.update_success));
								toBack();
							} else {
								Util.toastMessage(
										BankCardInfo.this,
										getStringsValue(R.string.request_error_failed));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Util.toastMessage(BankCardInfo.this,
									getStringsValue(R.string.request_error_failed));
						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
						Util.toastMessage(BankCardInfo.this,
								getStringsValue(R.string.request_error_failed));
					}
				});
	}

	@Override
	public boolean onKeyDown(int kCode, KeyEvent kEvent) {
		// Back goes through toBack so a completed save still reports RESULT_OK; Home and Search
		// are consumed, and other keys fall through.
		switch (kCode) {
		case KeyEvent.KEYCODE_BACK:
			toBack();
			return true;
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_SEARCH:
			return true;
		default:
			break;
		}
		return super.onKeyDown(kCode, kEvent);
	}

	/**
	 * 回退操作
	 */
	private void toBack() {
		// Without a successful save, setResult is never called, so the caller gets the default
		// canceled result.
		if (isEdit == true) {
			Intent intent = new Intent();
			this.setResult(RESULT_OK, intent);
		}
		finish();
	}

	/**
	 * 银行卡号中间部分显示为*，保留前四位和后四位
	 */
	private String setBankNum(String bankNum) {
		// Example: "6222021234567890", 16 characters, gives "6222********7890". Eight or fewer
		// characters come back unchanged because no index meets both bounds, and null or empty
		// input returns "".
		String rltString = "";
		if (!TextUtils.isEmpty(bankNum)) {
			char[] strings = bankNum.toCharArray();
			for (int i = 0; i < strings.length; i++) {
				if (i >= 4 && (i < strings.length - 4)) {
					rltString += "*";
				} else {
					rltString = rltString + strings[i];
				}
			}
			return rltString;
		}
		return rltString;
	}

}
