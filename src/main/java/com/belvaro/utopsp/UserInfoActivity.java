/*
 * Screen that shows the signed-in user's avatar and mobile number from SharedPreferences, with
 * entries to change the mobile number or password, a logout dialog and an avatar change flow.
 * Tapping the avatar opens SelectPhotoPopupWindow. A camera result (request 6) or gallery result
 * (request 5) goes to CropImageActivity (request 7), and the path it returns is uploaded by
 * updateSPUserLogo. A successful upload sets isUserLogo, shows the cropped image and stores the
 * new avatar URL; the back icon then reports RESULT_OK to the caller. localTempImageFileName is
 * saved and restored across recreation so that request 6 can find the camera file.
 */
package com.belvaro.utopsp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.photo.CropImageActivity;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.util.DoFile;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.Util;
import com.belvaro.utopsp.view.SelectPhotoPopupWindow;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity implements OnClickListener {

	/**
	 * Kept as a field so initData can hide the password row.
	 */
	private RelativeLayout relativeLayout_xgmm;
	SelectPhotoPopupWindow photoWindow;
	private ImageView image_people;
	private TextView txt_userMobile;
	/**
	 * Set true only in the upload success branch, and read by toBack.
	 */
	private boolean isUserLogo = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_userinfo);
		UILApplication.logOperator.add(new TLog(getStringsValue(R.string.logs_setting),"97",DoDate.getLocalTime()));
		initView();
		initData();
		// The camera app can cause this activity to be recreated, so the pending file name is
		// restored for the request 6 result.
		if (savedInstanceState != null) {
			localTempImageFileName = savedInstanceState.getString("localTempImageFileName");
		}
		UILApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Without this, a recreated activity would have no name to rebuild the captured file's
		// path.
		outState.putString("localTempImageFileName", localTempImageFileName);
	}

	private void initView() {
		TextView txt = (TextView) findViewById(R.id.txt_title);
		txt.setText(getStringsValue(R.string.title_my_info));

		findViewById(R.id.imageView_back).setOnClickListener(this);
		relativeLayout_xgmm = (RelativeLayout) findViewById(R.id.relativeLayout_xgmm);
		relativeLayout_xgmm.setOnClickListener(this);
		findViewById(R.id.relativeLayout_xgsjh).setOnClickListener(this);

		image_people = (ImageView) findViewById(R.id.image_people);
		image_people.setOnClickListener(this);

		txt_userMobile = (TextView) findViewById(R.id.txt_userMobile);

		findViewById(R.id.btn_loginOut).setOnClickListener(this);
	}

	private void initData() {
		String isShop = getIntent().getStringExtra("isShop");// 判断 是否显示密码管理
		
		// Any non-empty "isShop" extra hides the password row.
		if (!TextUtils.isEmpty(isShop)) {// 从商家页面进入，则不显示密码管理
			relativeLayout_xgmm.setVisibility(View.GONE);
		}
		
		String userLogoUrl = SharedPreferencesConfig.getSharedPreferencesValue(context, "userInfo", "userLogoUrl");// 头像
		String userMobile = SharedPreferencesConfig.getSharedPreferencesValue(context,"userInfo", "userMobile");// 手机号
		// The literal string "null" counts as no avatar, and the image view keeps its layout
		// default.
		if (!TextUtils.isEmpty(userLogoUrl) && !"null".equals(userLogoUrl)){
			UILApplication.getInstance().imageLoader.displayImage(userLogoUrl,image_people, UILApplication.getInstance().options_circle);
		}
		if (!TextUtils.isEmpty(userMobile)) {
			txt_userMobile.setText(userMobile);
		} else {
			txt_userMobile.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			toBack();
			break;
		case R.id.btn_loginOut:// 退出登陆
			// loginOut is passed as the dialog's listener.
			new BELVARODialog(this).ShowDialog(R.layout.layout_dialog1, "",
					getStringsValue(R.string.txt_login_out), loginOut);
			break;
		case R.id.image_people:// 修改头像
			UILApplication.logOperator.add(new TLog(getStringsValue(R.string.title_user_logo),"98",DoDate.getLocalTime()));
			showSelectedWindow(v);
			break;
		case R.id.relativeLayout_xgsjh:// 修改手机号
			toUpdateSJH();
			break;
		case R.id.relativeLayout_xgmm:// 修改密码
			toUpdatePWD();
			break;
		default:
			break;
		}
	}
	
	//-----个人信息返回-------
	private void toBack(){
		// The "userLogoUrl" = "yes" extra is set only after a successful upload. Otherwise finish
		// runs with no result set, so the caller receives RESULT_CANCELED.
		if(isUserLogo){
			Intent intent = new Intent();
			intent.putExtra("userLogoUrl", "yes");
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}
	
	private BELVARODialog.OnClickListener loginOut = new BELVARODialog.OnClickListener() {
		@Override
		public void execute(String... strText) {
			// Sets the auto-login flag to "n" before exitWithoutLogin runs.
			SharedPreferencesConfig.saveAutoLogin(context, "n");
			UILApplication.getInstance().exitWithoutLogin();
		}
	};

	// 选择拍照OR从图库中选择
	private void showSelectedWindow(View v) {
		// The popup is built on first use and reused after that.
		if (photoWindow == null) {
			photoWindow = new SelectPhotoPopupWindow(R.layout.select_photo_dialog, this, itemsOnClick);
		}
		photoWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	// 修改手机号
	private void toUpdateSJH() {
		Intent intent = new Intent();
		intent.setClass(this, UserUpdateSJHActivity.class);
		startActivity(intent);
	}

	// 修改密码
	private void toUpdatePWD() {
		Intent intent = new Intent();
		intent.setClass(this, UserUpdatePWDActivity.class);
		startActivity(intent);
	}

	// 为弹出窗口选择拍照OR从图库中选择实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_cancel:
				photoWindow.dismiss();
				break;
			case R.id.btn_take_photo:
				photoWindow.dismiss();
				takePhoto();
				break;
			case R.id.btn_pick_photo:
				photoWindow.dismiss();
				pickPhoto();
				break;
			default:
				break;
			}
		}
	};

	String localTempImageFileName;

	// 拍照
	private void takePhoto() {
		// Without mounted external storage nothing happens and no message is shown; without an
		// app for the capture intent a toast says so.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				// The name is the current time in milliseconds plus ".png"; for example, 1000 ms
				// gives "1000.png".
				localTempImageFileName = String.valueOf((new Date()).getTime())
						+ ".png";
				File filePath = MainActivity.FILE_PIC_SCREENSHOT;
				// The target directory is created if missing before the camera is asked to write
				// into it.
				if (!filePath.exists()) {
					filePath.mkdirs();
				}
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(filePath, localTempImageFileName);

				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				// EXTRA_OUTPUT tells the camera app to write to this file, so the request 6 branch
				// reads the file rather than the returned intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, 6);
			} catch (ActivityNotFoundException e) {
				Util.toastMessage(UserInfoActivity.this, "未找到相机应用");
			}
		}
	}

	// 从图库中选择
	private void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, 5);
	}

	/**
	 * Request codes: 5 is gallery pick, 6 is camera capture, 7 is crop. Both 5 and 6 feed
	 * CropImageActivity, and its "path" result is uploaded. Only RESULT_OK is handled, so
	 * cancelled steps are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 5 && resultCode == RESULT_OK) {// 图库中选择完成
			if (data != null) {
				Uri uri = data.getData();
				// A URI with a non-empty authority is resolved through the DATA column to get a
				// file path; otherwise the URI's own path is used directly.
				if (!TextUtils.isEmpty(uri.getAuthority())) {// 图库模式        
					Cursor cursor = getContentResolver().query(uri,new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					if (null == cursor) {
						Toast.makeText(this,getStringsValue(R.string.tips_image_no_find), 0).show();
						return;
					}
					int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					// If the column is missing or there is no row, the cursor is closed, a toast
					// is shown and the flow stops.
					if (index < 0 || !cursor.moveToFirst()) {
						cursor.close();
						Toast.makeText(this,getStringsValue(R.string.tips_image_no_find), 0).show();
						return;
					}
					String path = cursor.getString(index);
					cursor.close();
					Log.i("--------------------", "path=" + path);
					Intent intent = new Intent(this,CropImageActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, 7);
				} else {
					// 其他模式
					Log.i("--------------------", "path=" + uri.getPath());
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, 7);
				}
			}
		} else if (requestCode == 6 && resultCode == RESULT_OK) {
			// The path is rebuilt from the saved file name; the returned intent is not read.
			File f = new File(MainActivity.FILE_PIC_SCREENSHOT, localTempImageFileName);
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("path", f.getAbsolutePath());
			startActivityForResult(intent, 7);
		} else if (requestCode == 7 && resultCode == RESULT_OK) {
			// CropImageActivity returns the cropped file's location in the "path" extra.
			if (data != null) {
				String path = data.getStringExtra("path");
				updateSPUserLogo(path);
			}
		}
	}

	private void updateSPUserLogo(final String path) {
		RequestParams requestParams = new RequestParams();
		// Multipart upload: "filedata" carries the file and "body" carries the empty map, which
		// Gson serializes as "{}".
		requestParams.addBodyParameter("filedata", new File(path));
		Map<String, String> bodyPramas = new HashMap<>();
		requestParams.addBodyParameter("body", new Gson().toJson(bodyPramas));
		HttpInterfaceImpl.getInstance().updateSPUserLogo(this, requestParams,
				new QTTRequestCallBack(this) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jObject = new JSONObject(responseInfo.result);
							// Only resCode 10871 takes the branch that updates the avatar; any
							// other code shows the failure toast.
							if (jObject.getInt("resCode") == 10871) {
								isUserLogo = true;
								// The local cropped file is decoded for display instead of the
								// server URL. If decoding returns null, the old image stays.
								Bitmap bm = BitmapFactory.decodeFile(path);
								if (bm != null) {
									image_people.setImageBitmap(DoFile.toRoundBitmap(bm));
								}
								String userLogoUrl = jObject.getString("userLogoUrl");
								// Only the avatar URL and the current city code are passed; every
								// other field is an empty string.
								SharedPreferencesConfig.saveLoginInfo(UserInfoActivity.this,
										"", "", "", "", "", userLogoUrl, "", "", SharedPreferencesConfig.getLocationCityCode(UserInfoActivity.this));
								Util.toastMessage(UserInfoActivity.this,getStringsValue(R.string.tips_request_success));
							} else {
								Util.toastMessage(UserInfoActivity.this,
										getStringsValue(R.string.request_error_failed));
							}
						} catch (JSONException e) {
							// A JSON error is only printed, with no toast, but the finally block
							// still closes the dialog.
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a network failure the dialog closes and a failure toast appears;
						// isUserLogo stays unchanged.
						Util.dismissDialog();
						Util.toastMessage(UserInfoActivity.this,getStringsValue(R.string.request_error_failed));
					}
				});
	}

}
