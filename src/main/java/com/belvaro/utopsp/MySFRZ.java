/*
 * Collects a name, an ID number and two document photos and uploads them for identity
 * verification. onCreate logs the visit, binds the views, then queries the server state, which
 * pre-fills the fields and downloads any stored photos; each download is saved locally so its slot
 * gets a save path. Tapping an empty slot records currentIndex and opens PicWayPop, whose takePic
 * or findPic callback starts the camera or gallery, and onActivityResult compresses the result
 * into that slot. Submitting validates the input, posts both files plus a JSON body, and on
 * success hands a result back to the caller.
 */
package com.belvaro.utopsp;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belvaro.utop.pics.PicWayPop;
import com.belvaro.utopsp.model.IdentityAuth;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.util.DoFile;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.ImageLoaderHelper;
import com.belvaro.utopsp.util.ImageUtils;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.TextViewUtil;
import com.belvaro.utopsp.util.Util;
import com.belvaro.utopsp.view.CropImageView;
import com.belvaro.utopsp.view.PicShowSign;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 身份认证
 * 
 */
public class MySFRZ extends BaseActivity implements View.OnClickListener,
		PicWayPop.CallBack {

	/**
	 * 退出当前界面
	 */
	private ImageView imageView_back;
	/**
	 * 当前身份说明
	 */
	private TextView txt_title;// 身份认证
	/**
	 * 认证失败的原因
	 */
	private TextView txt_error;

	/**
	 * Stays hidden until the state query reports state 3; then it is made visible, with the
	 * server's remark in txt_error.
	 */
	private RelativeLayout relativeLayout_error;// 身份认证第一次没有通过
	/**
	 * 护照或身份证姓名
	 */
	private EditText edit_userName;// 护照或身份证姓名
	/**
	 * 护照或身份证号码
	 */
	private EditText edit_sfzh;// 护照或身份证号码
	/**
	 * 显示护照或者身份证图片
	 */
	private TextView txt_imgShow;// 查看护照或者身份证图片
	/**
	 * 护照或者身份证的第一面、第二面
	 * */
	private CropImageView imgView1;// 护照或者身份证的第一面
	private CropImageView imgView2;// 护照或者身份证的第二面

	/**
	 * 当前选择的图片框
	 */
	private int currentIndex;
	/**
	 * 保存图片对象
	 */
	private CropImageView[] imgViews = new CropImageView[2];
	/**
	 * 护照或者身份证的第一面、第二面（删除图片）
	 */
	private ImageView imgView1_delete, imgView2_delete;
	/**
	 * 身份认证
	 */
	private boolean isSFRZ = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_rz_sf);
		UILApplication.logOperator.add(new TLog(
				getStringsValue(R.string.logs_sfrz), "105", DoDate
						.getLocalTime()));
		// initView runs before the state request because the request's callback writes into the
		// views that initView binds.
		initView();
		getIdentityAuthState();// 获取身份认证状态
		UILApplication.getInstance().addActivity(this);
	}

	/**
	 * 初始化页面的控件
	 */
	public void initView() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("身份认证");// 身份认证
		imageView_back = (ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(this);

		relativeLayout_error = (RelativeLayout) findViewById(R.id.relativeLayout_error);
		txt_error = (TextView) findViewById(R.id.txt_error);

		edit_userName = (EditText) findViewById(R.id.edit_userName);// 护照或身份证姓名
		edit_sfzh = (EditText) findViewById(R.id.edit_sfzh);// 护照或身份证号码

		txt_imgShow = (TextView) findViewById(R.id.txt_imgShow);// 查看护照或者身份证图片
		txt_imgShow.setOnClickListener(this);

		imgView1 = (CropImageView) findViewById(R.id.imgView1);// 护照或者身份证的第一面
		imgView1.setOnClickListener(this);
		imgView2 = (CropImageView) findViewById(R.id.imgView2);// 护照或者身份证的第二面
		imgView2.setOnClickListener(this);

		// Keeping both views in an array lets the click, result and upload code address a slot by
		// its index.
		imgViews[0] = imgView1;
		imgViews[1] = imgView2;

		imgView1_delete = (ImageView) findViewById(R.id.imgView1_delete);// 删除图片
		imgView1_delete.setOnClickListener(this);
		imgView2_delete = (ImageView) findViewById(R.id.imgView2_delete);// 删除图片
		imgView2_delete.setOnClickListener(this);

		findViewById(R.id.btn_upload).setOnClickListener(this);// 提交身份认证
	}

	/**
	 * 获取身份认证状态
	 */
	private void getIdentityAuthState() {

		HttpInterfaceImpl.getInstance().getIdentityAuthState(context,
				new QTTRequestCallBack(context) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							// Gson parses the whole response; any parsing or UI exception is
							// caught with no handling, leaving the form as laid out, and finally
							// still dismisses the dialog.
							IdentityAuth iaObj = new Gson().fromJson(
									responseInfo.result, IdentityAuth.class);
							/**
							 * resCode:10891 获取成功
							 */
							if (iaObj != null && iaObj.getResCode() == 10891) {
								// State 3 is the only state value handled: it reveals the error
								// panel (setVisibility(0) is View.VISIBLE) with the server's
								// remark.
								if (iaObj.getState() == 3) {// 实名认证失败
									txt_error.setText(iaObj.getRemark());
									relativeLayout_error.setVisibility(0);
								}
								/**
								 * 用户真实姓名
								 */
								if (!TextUtils.isEmpty(iaObj.getUserName())) {
									edit_userName.setText(iaObj.getUserName());
									TextViewUtil.setSelection(edit_userName);
								}
								/**
								 * 用户身份ID
								 */
								if (!TextUtils.isEmpty(iaObj.getUserIdcard())) {
									edit_sfzh.setText(iaObj.getUserIdcard());
									TextViewUtil.setSelection(edit_sfzh);
								}
								/**
								 * 证件正面照图片路径
								 */
								if (!TextUtils.isEmpty(iaObj.getFrontImge())) {
									// Loading through MyImageLoading means a successful download
									// is saved locally, giving slot 0 a save path and a visible
									// delete icon, so a second submit passes the photo check
									// without picking the image again.
									ImageLoaderHelper
											.getInstance()
											.loadImage(
													iaObj.getFrontImge(),
													options,
													new MyImageLoading(
															imgViews[0],
															imgView1_delete));
								}
								/**
								 * 证件反面照图片路径
								 */
								if (!TextUtils.isEmpty(iaObj.getBackImge())) {
									ImageLoaderHelper
											.getInstance()
											.loadImage(
													iaObj.getBackImge(),
													options,
													new MyImageLoading(
															imgViews[1],
															imgView2_delete));
								}
							}
						} catch (Exception e) {

						} finally {
							Util.dismissDialog();
						}
					}

					// On network failure the dialog closes and no message is shown; the form stays
					// as laid out.
					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// A viewer popup is built on every click but is only shown when a filled slot is tapped.
		PicShowSign showSign = new PicShowSign(this);
		switch (v.getId()) {
		case R.id.imageView_back:// 退出当前界面
			toBack();
			break;
		case R.id.txt_imgShow:// 查看图片
			Intent intent = new Intent();
			intent.setClass(MySFRZ.this, ImagePagerActivity.class);
			startActivity(intent);
			break;
		case R.id.imgView1:// 护照或者身份证的第一面
			currentIndex = 0;// 第一张图片
			// An empty save path means the slot has no image yet, so the picker popup opens;
			// otherwise the current image is shown in the viewer.
			if (TextUtils.isEmpty(imgViews[currentIndex].getSavePath())) {
				new PicWayPop(MySFRZ.this, this).showAtLocation(
						v.getRootView(), Gravity.BOTTOM, 0, 0);// 添加图片
			} else {
				showSign.showAtLocation(v, Gravity.CENTER, 0, 0);// 查看图片
				if (imgViews[currentIndex].getSavePath().indexOf("http") != -1) {
					showSign.show(imgViews[currentIndex].getSavePath());// 查看图片(网络图片)
				} else {
					showSign.show("file://"
							+ imgViews[currentIndex].getSavePath());
				}
			}
			break;
		case R.id.imgView1_delete:// 护照或者身份证的第一面删除图片
			// Clears the crop, restores the placeholder image and hides the delete icon for slot
			// 0; the second-slot case below does the same for slot 1.
			imgView1.removeCrop();// 删除图片
			imgView1.setImageResource(R.drawable.ic_tianjiatu2x);// 设置默认选择图片背景
			imgView1_delete.setVisibility(View.GONE);// 设置删除蒙版图片为不可用状态
			break;
		case R.id.imgView2:// 护照或者身份证的第二面
			currentIndex = 1;// 第二张图片
			if (TextUtils.isEmpty(imgViews[currentIndex].getSavePath())) {
				new PicWayPop(MySFRZ.this, this).showAtLocation(
						v.getRootView(), Gravity.BOTTOM, 0, 0);
			} else {// 查看图片
				showSign.showAtLocation(v, Gravity.CENTER, 0, 0);// 查看图片
				if (imgViews[currentIndex].getSavePath().indexOf("http") != -1) {
					showSign.show(imgViews[currentIndex].getSavePath());// 查看图片(网络图片)
				} else {
					showSign.show("file://"
							+ imgViews[currentIndex].getSavePath());
				}
			}
			break;
		case R.id.imgView2_delete:// 护照或者身份证的第二面删除图片
			imgView2.removeCrop();// 删除图片
			imgView2.setImageResource(R.drawable.ic_tianjiatu2x);// 设置默认选择图片背景
			imgView2_delete.setVisibility(View.GONE);// 设置删除蒙版图片为不可用状态
			break;
		case R.id.btn_upload:// 提交身份认证
			// The submit tap is logged before validation, so it is recorded even when the input is
			// then rejected.
			UILApplication.logOperator.add(new TLog(
					getStringsValue(R.string.logs_sfrz_upload), "105", DoDate
							.getLocalTime()));
			identityAuthentication();
			break;
		default:
			break;
		}
	}

	/**
	 * 身份认证
	 */
	private void identityAuthentication() {
		String userName = edit_userName.getText().toString().trim();
		String userIdcard = edit_sfzh.getText().toString().trim();
		String stringFilePath1 = imgView1.getSavePath();
		String stringFilePath2 = imgView2.getSavePath();

		// Checks run in order and only the first failure is toasted: an empty name, then an ID
		// that is empty or not exactly 18 characters after trimming (17 characters fails), then
		// either photo path missing.
		if (TextUtils.isEmpty(userName)) {
			Util.toastMessage(this,
					getStringsValue(R.string.tips_input_user_name));// 姓名不能为空
		} else if (TextUtils.isEmpty(userIdcard) || userIdcard.length() != 18) {
			Util.toastMessage(this, getStringsValue(R.string.tips_input_sfz));// 身份证号码格式错误
		} else if (TextUtils.isEmpty(stringFilePath1)
				|| TextUtils.isEmpty(stringFilePath2)) {
			Util.toastMessage(this, getStringsValue(R.string.tips_choice_image));// 请选择证件照片
		} else {
			RequestParams requestParams = new RequestParams();
			// Each slot with a save path adds its file under the same "filedata" key, in slot
			// order; the checks above already ensure both paths are present.
			for (CropImageView imageItem : imgViews) {
				if (!TextUtils.isEmpty(imageItem.getSavePath())) {
					requestParams.addListCB("filedata", new File(imageItem
							.getSavePath()));
				}
			}
			// The two text fields travel together as one JSON object, with keys userName and
			// userIdcard, in the single "body" parameter next to the files.
			Map<String, String> bodyPramas = new HashMap<String, String>();
			bodyPramas.put("userName", userName);
			bodyPramas.put("userIdcard", userIdcard);
			String body = new Gson().toJson(bodyPramas);
			requestParams.addBodyParameter("body", body);

			// The progress dialog opened here is closed both in onSuccess's finally block and in
			// onFailure.
			Util.showProgressDialog(this,
					getStringsValue(R.string.tips_title),
					getStringsValue(R.string.tips_request_request));

			HttpInterfaceImpl.getInstance().identityAuthentication(context,
					requestParams, new QTTRequestCallBack(context) {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							super.onSuccess(responseInfo);
							try {
								JSONObject jsonObj = new JSONObject(
										responseInfo.result);
								int resCode = jsonObj.getInt("resCode");
								// Code 10771 clears the MainActivity.FILE_PIC_IMAGES directory,
								// sets isSFRZ and leaves through toBack; 10772 and 10773 each show
								// their own message; any other code, or a body that is not JSON,
								// shows the generic failure message.
								if (resCode == 10771) {
									DoFile.deleteFileByDirectory(MainActivity.FILE_PIC_IMAGES.getAbsolutePath());// 删除缓存目录文件
									isSFRZ = true;
									toBack();
								} else if (resCode == 10772) {
									Util.toastMessage(
											MySFRZ.this,
											getStringsValue(R.string.tips_regist_error_code1));
								} else if (resCode == 10773) {
									Util.toastMessage(
											MySFRZ.this,
											getStringsValue(R.string.tips_regist_error_code2));
								} else {
									Util.toastMessage(
											MySFRZ.this,
											getStringsValue(R.string.request_error_failed));
								}
							} catch (Exception e) {
								Util.toastMessage(MySFRZ.this,
										getStringsValue(R.string.request_error_failed));
							} finally {
								Util.dismissDialog();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Util.dismissDialog();
							Util.toastMessage(MySFRZ.this,
									getStringsValue(R.string.request_error_failed));
						}
					});
		}
	}

	/**
	 * 返回上一个界面
	 */
	private void toBack() {
		// Only after a successful upload does the caller get RESULT_OK with the extra userSFRZ =
		// "yes"; otherwise finish runs without setResult, so the caller sees Android's default
		// RESULT_CANCELED.
		if (isSFRZ) {
			Intent intent = new Intent();
			intent.putExtra("userSFRZ", "yes");
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Request codes that takePic and findPic pass to startActivityForResult and that
	 * onActivityResult matches.
	 */
	private static final int CAMERA = 1;
	private static final int PICTURE = 2;
	/**
	 * Name of the file the camera is asked to write in ImageUtils.dir; takePic sets it and the
	 * CAMERA branch reads it back.
	 */
	private String localTempImageFileName;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is dropped with a toast when external storage is not mounted, and the
		// method returns before super is called.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Util.toastMessage(this, getStringsValue(R.string.tips_image_no_sd));// 存储卡不可用，请检测存储卡！
			return;
		}
		if (requestCode == PICTURE && resultCode == RESULT_OK && data != null) {
			Uri uri = data.getData();
			String path = null;
			// A URI with an authority (a content URI) is resolved to a file path through the
			// MediaStore DATA column; one without an authority is taken as a file URI and its path
			// is used directly.
			if (!TextUtils.isEmpty(uri.getAuthority())) {
				Cursor cursor = getContentResolver().query(uri,
						new String[] { MediaStore.Images.Media.DATA }, null,
						null, null);

				if (null == cursor) {
					Toast.makeText(this, getStringsValue(R.string.tips_image_no_find), Toast.LENGTH_SHORT).show();// 找不到图片
					return;
				}
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				// The path stays null when the cursor is empty or lacks the column, which leads to
				// the not-found toast below.
				if (cursor.moveToFirst() && index != -1) {// 从数据库中获取图片路径
					path = cursor.getString(index);
				}
				cursor.close();
			} else {
				path = uri.getPath();
			}

			if (path == null) {
				Toast.makeText(this, getStringsValue(R.string.tips_image_no_find2), Toast.LENGTH_SHORT).show();// 找不到图片
				return;
			}
			// The picked file is not used in place: it is decoded only to read its size, then
			// ImageUtils.transImage writes a copy to a new timestamped .jpg in ImageUtils.dir, and
			// that copy becomes the slot's display image and save path.
			File dest = new File(ImageUtils.dir, System.currentTimeMillis()
					+ ".jpg");
			Bitmap bitmap = BitmapFactory.decodeFile((path));// 将图片生成位图
			if (dest != null && bitmap != null) {
				ImageUtils.transImage(path, dest.getAbsolutePath(),
						bitmap.getWidth(), bitmap.getHeight(), 50);// 压缩图片

				ImageLoaderHelper.getInstance().displayImage(
						"file://" + dest.getAbsolutePath(),
						imgViews[currentIndex]);
				imgViews[currentIndex].setSavePath(dest.getAbsolutePath());// 图片保存到本地地址
				if (currentIndex == 0) {
					imgView1_delete.setVisibility(View.VISIBLE);
				} else if (currentIndex == 1) {
					imgView2_delete.setVisibility(View.VISIBLE);
				}
			} else {
				Toast.makeText(this, getStringsValue(R.string.tips_image_no_find2), Toast.LENGTH_SHORT).show();// 找不到图片
			}

		} else if (requestCode == CAMERA && resultCode == RESULT_OK) {

			// Without a temp name from takePic the bitmap stays null and the not-found toast is
			// shown.
			File temp = localTempImageFileName == null ? null : new File(
					ImageUtils.dir, localTempImageFileName);
			File dest = new File(ImageUtils.dir, System.currentTimeMillis()
					+ ".jpg");
			Bitmap bitmap = temp == null ? null : BitmapFactory.decodeFile(temp
					.getAbsolutePath());
			if (bitmap != null && dest != null) {
				ImageUtils.transImage(temp.getAbsolutePath(),
						dest.getAbsolutePath(), bitmap.getWidth(),
						bitmap.getHeight(), 50);// 压缩图片

				ImageLoaderHelper.getInstance().displayImage(
						"file://" + dest.getAbsolutePath(),
						imgViews[currentIndex]);
				imgViews[currentIndex].setSavePath(dest.getAbsolutePath());// 图片保存到本地地址
				if (currentIndex == 0) {
					imgView1_delete.setVisibility(View.VISIBLE);
				} else if (currentIndex == 1) {
					imgView2_delete.setVisibility(View.VISIBLE);
				}
			} else {
				Toast.makeText(this, getStringsValue(R.string.tips_image_no_find2), Toast.LENGTH_SHORT).show();// 找不到图片
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void takePic() {
		// When storage is not mounted the method does nothing and shows no message.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 如果存储卡可用才照相
			try {
				localTempImageFileName = "";
				// A fresh millisecond timestamp names each capture target in ImageUtils.dir;
				// onActivityResult rebuilds the same path from this field.
				localTempImageFileName = System.currentTimeMillis() + ".jpg";
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(ImageUtils.dir, localTempImageFileName);
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, CAMERA);
			} catch (Exception e) {
				Util.toastMessage(MySFRZ.this, "无法打开相机");
			}
		}
	}

	@Override
	public void findPic() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, PICTURE);
	}

	/**
	 * 
	 * 将网络图片以文件保存到本地，并在cropImageView上显示
	 * 
	 */
	private void savePicToLocal(CropImageView cropImageView, Bitmap bm) {
		// A null bitmap leaves the view and its save path unchanged.
		if (bm != null) {
			cropImageView.setImageBitmap(bm);
			// The download is written as a timestamped .png under
			// MainActivity.FILE_PIC_SCREENSHOT, and that path becomes the save path that
			// identityAuthentication uploads; if saving throws IOException, the image still shows
			// but no save path is set.
			String fname = System.currentTimeMillis() + ".png";
			try {
				DoFile.saveFileWithPath(bm, fname,
						MainActivity.FILE_PIC_SCREENSHOT.getAbsolutePath());
				cropImageView.setSavePath(MainActivity.FILE_PIC_SCREENSHOT
						.getAbsolutePath() + fname);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Listener bound to one slot and its delete icon. It acts only when loading completes with a
	 * non-null bitmap; start, failure and cancel are ignored, which leaves the slot empty.
	 */
	class MyImageLoading implements ImageLoadingListener {

		CropImageView cropImageView;
		ImageView imageViewDele;

		public MyImageLoading(CropImageView cropImageView, ImageView imageViewDele) {
			this.cropImageView = cropImageView;
			this.imageViewDele = imageViewDele;
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				savePicToLocal(cropImageView, loadedImage);
				imageViewDele.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

	}
}
