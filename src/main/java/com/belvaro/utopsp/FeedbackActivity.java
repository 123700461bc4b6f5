/*
 * Collects feedback text, an optional contact number and one of four mood choices, then submits
 * them to the server. initView wires the header buttons and four tappable mood icons. It also
 * keeps a second set of four indicator images in a list whose order matches moodID 0 to 3. Tapping
 * an icon updates moodID, and showXuanZhong makes only the matching indicator visible. Submit
 * checks both fields, shows a dialog, sends the mood as a string and turns the response code into
 * one of four toasts, closing the screen only on success.
 */
package com.belvaro.utopsp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mimageView_back;
	private TextView _txt_title;
	private EditText _edit_feedText, _edit_feedNumber;
	private ImageView mimageView_fn, mimageView_bs, mimageView_kx,
			mimageView_gl;
	private ImageView _image_fn, _image_bs, _image_kx, _image_gl;
	private TextView txt_save;
	/**
	 * Starts at 3, so tapping the fourth icon first changes nothing, and Submit sends "3" unless
	 * another icon is tapped.
	 */
	private int moodID = 3;
	/**
	 * The order of the adds in initView sets the index-to-mood mapping used by showXuanZhong: fn
	 * 0, bs 1, kx 2, gl 3.
	 */
	private List<ImageView> images = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_feedback);
		initView();
		UILApplication.getInstance().addActivity(this);
	}

	public void initView() {
		mimageView_back = (ImageView) findViewById(R.id.imageView_back);
		mimageView_back.setOnClickListener(this);
		_txt_title = (TextView) findViewById(R.id.txt_title);
		_txt_title.setText(getStringsValue(R.string.title_feedback));
		txt_save = (TextView) findViewById(R.id.txt_save);
		txt_save.setText("提交");
		txt_save.setOnClickListener(this);

		_edit_feedText = (EditText) findViewById(R.id.edit_feedText);
		_edit_feedNumber = (EditText) findViewById(R.id.edit_feedNumber);
		_image_fn = (ImageView) findViewById(R.id.image_fn);
		_image_fn.setOnClickListener(this);
		_image_bs = (ImageView) findViewById(R.id.image_bs);
		_image_bs.setOnClickListener(this);
		_image_kx = (ImageView) findViewById(R.id.image_kx);
		_image_kx.setOnClickListener(this);
		_image_gl = (ImageView) findViewById(R.id.image_gl);
		_image_gl.setOnClickListener(this);

		mimageView_fn = (ImageView) findViewById(R.id.imageView_fn);
		mimageView_bs = (ImageView) findViewById(R.id.imageView_bs);
		mimageView_kx = (ImageView) findViewById(R.id.imageView_kx);
		mimageView_gl = (ImageView) findViewById(R.id.imageView_gl);
		images.add(mimageView_fn);
		images.add(mimageView_bs);
		images.add(mimageView_kx);
		images.add(mimageView_gl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.txt_save:
			Submit();
			break;
		case R.id.image_fn:
			// Each icon case updates moodID only when the value differs, so tapping the current
			// choice does not rerun showXuanZhong.
			if (moodID != 0) {
				moodID = 0;
				showXuanZhong(moodID);
			}
			break;
		case R.id.image_bs:
			if (moodID != 1) {
				moodID = 1;
				showXuanZhong(moodID);
			}
			break;
		case R.id.image_kx:
			if (moodID != 2) {
				moodID = 2;
				showXuanZhong(moodID);
			}
			break;
		case R.id.image_gl:
			if (moodID != 3) {
				moodID = 3;
				showXuanZhong(moodID);
			}
			break;
		}
	}

	private void showXuanZhong(int moodID) {
		for (int i = 0; i < images.size(); i++) {
			// Example: moodID 2 shows the third indicator and hides the other three; a value
			// outside 0 to 3 would hide all four.
			if (i == moodID) {
				images.get(i).setVisibility(View.VISIBLE);
			} else {
				images.get(i).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 提交反馈
	 */
	private void Submit() {
		String feedText = _edit_feedText.getText().toString();
		String feedNumber = _edit_feedNumber.getText().toString();
		// The contact number may be empty but not longer than 11 characters; the check counts
		// characters, not digits.
		if (feedNumber.length() > 11) {
			Util.toastMessage(this, getStringsValue(R.string.tips_error_no_number));
			
			return;
		}
		// The feedback text must have 1 to 150 characters; both checks return before any dialog or
		// request.
		if (TextUtils.isEmpty(feedText) || feedText.length() > 150) {
			Util.toastMessage(this, getStringsValue(R.string.tips_input_failed));
			
			return;
		}
		// The dialog is shown before the request and closed in both callbacks.
		Util.showResultDialog(this, getStringsValue(R.string.tips_title), getStringsValue(R.string.tips_request_upload));
		HttpInterfaceImpl.getInstance().feedbackSP(context,
				"" + moodID, feedText, feedNumber, new QTTRequestCallBack(context) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);

						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							int code = jsonObject.getInt("resCode");
							// Result codes map to toasts: 10741 shows success and closes the
							// screen, 10742 and 10743 each have their own failure message, and any
							// other code or a parse error uses tips_error_failed3.
							if (code == 10741) {
								Util.toastMessage(FeedbackActivity.this, getStringsValue(R.string.tips_error_success));
								FeedbackActivity.this.finish();
								
							} else if (code == 10742) {
								Util.toastMessage(FeedbackActivity.this, getStringsValue(R.string.tips_error_failed1));
								
							} else if (code == 10743) {
								Util.toastMessage(FeedbackActivity.this, getStringsValue(R.string.tips_error_failed2));
							} else {
								Util.toastMessage(FeedbackActivity.this, getStringsValue(R.string.tips_error_failed3));
							}
						} catch (Exception e) {
							Util.toastMessage(FeedbackActivity.this, getStringsValue(R.string.tips_error_failed3));
							
						} finally {
							Util.dismissDialog();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A transport failure closes the dialog without a toast and leaves the
						// entered text in place for another attempt.
						Util.dismissDialog();
					}

				});
	}

}
