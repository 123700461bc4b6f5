/*
 * Publishes a diary entry for one site (siteDiaryId) with labels, a title, content and up to
 * MAX_PICS pictures. Labels come back from SimpleListViewActivity. Pictures come from the camera
 * or the gallery through PicWayPop's takePic/findPic; onActivityResult hands them to addPic, which
 * stores a compressed copy under ImageUtils.dir and adds its path to picPaths. toSubmit validates
 * the fields, uploads every picture as filedata with a JSON body, and on success deletes the
 * copies, posts the refresh event for diary management and finishes.
 */
package com.belvaro.utopsp;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvaro.config.Screening;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utop.pics.PicWayPop;
import com.belvaro.utopsp.imgview.NoScrollGridView;
import com.belvaro.utopsp.model.SimpleObject;
import com.belvaro.utopsp.util.DipAndPx;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.ImageLoaderHelper;
import com.belvaro.utopsp.util.ImageUtils;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.Util;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 写日记：为一个房屋地址 (siteDiaryId) 发布日记，标签、标题、内容和最多9张图片
 */
public class WriteDiaryAddActivity extends BaseActivity implements View.OnClickListener, PicWayPop.CallBack {

	/**
	 * Request codes. The camera result carries no data, so its picture is found through
	 * localTempImageFileName.
	 */
	private static final int WRITEDIARY_CAMERA = 1;
	private static final int WRITEDIARY_PICTURE = 2;
	private static final int WRITEDIARY_LABEL = 3;

	/** 最多图片数 **/
	private static final int MAX_PICS = 9;

	private int siteDiaryId;

	private TextView txt_label;
	private EditText edit_title;
	private EditText edit_content;

	/** 选中的标签id，逗号分隔 **/
	private String lableIds = "";

	/** 压缩后的本地图片 **/
	private List<String> picPaths = new ArrayList<String>();
	private PicsAdapter picsAdapter;
	/**
	 * Side length in pixels of the square picture cells; it must be set before the adapter creates
	 * views.
	 */
	private int itemWidth;

	/**
	 * Name of the file the camera is told to write. It is saved in the instance state because this
	 * activity can be recreated while the camera is open, and the result handler needs the name
	 * afterwards.
	 */
	private String localTempImageFileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_writediary_add);
		siteDiaryId = getIntent().getIntExtra("siteDiaryId", 0);
		if (savedInstanceState != null) {
			localTempImageFileName = savedInstanceState.getString("localTempImageFileName");
		}
		initView();
		UILApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("localTempImageFileName", localTempImageFileName);
	}

	private void initView() {
		((TextView) findViewById(R.id.txt_title)).setText(getStringsValue(R.string.title_write_diary));
		findViewById(R.id.imageView_back).setOnClickListener(this);
		findViewById(R.id.txt_save).setOnClickListener(this);
		findViewById(R.id.relativeLayout_label).setOnClickListener(this);
		txt_label = (TextView) findViewById(R.id.txt_label);
		edit_title = (EditText) findViewById(R.id.edit_title);
		edit_content = (EditText) findViewById(R.id.edit_content);

		// 每行3张：屏宽减去左右 12dp 边距和两个 8dp 间隔
		itemWidth = (getResources().getDisplayMetrics().widthPixels - DipAndPx.dip2px(this, 40)) / 3;
		NoScrollGridView gv_pics = (NoScrollGridView) findViewById(R.id.gv_pics);
		picsAdapter = new PicsAdapter();
		gv_pics.setAdapter(picsAdapter);
		gv_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position equal to the picture count is the trailing add cell; that cell only
				// exists while there are fewer than 9 pictures.
				if (position == picPaths.size()) {
					// 添加图片
					hideInputWindow();
					PicWayPop picWayPop = new PicWayPop(WriteDiaryAddActivity.this, WriteDiaryAddActivity.this);
					picWayPop.showAtLocation(view.getRootView(), Gravity.BOTTOM, 0, 0);
				} else {
					BELVARODialog dialog = new BELVARODialog(WriteDiaryAddActivity.this);
					dialog.ShowDialogByObject(R.layout.layout_dialog1, "", getStringsValue(R.string.tips_diary_pic_delete),
							deletePic, picPaths.get(position));
				}
			}
		});
	}

	/**
	 * 删除选中的图片
	 */
	private BELVARODialog.OnClickListenerByObject deletePic = new BELVARODialog.OnClickListenerByObject() {
		@Override
		public void execute(Object object) {
			// remove(Object) drops the first entry with an equal path; the compressed copy is then
			// deleted from disk too.
			picPaths.remove(object);
			new File((String) object).delete();
			picsAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.txt_save:
			toSubmit();
			break;
		case R.id.relativeLayout_label:
			toChoiceLabel();
			break;
		default:
			break;
		}
	}

	/**
	 * 选择标签 (可多选)
	 */
	private void toChoiceLabel() {
		// The current comma-separated ids are split so the list screen opens with those labels
		// already checked.
		List<String> selectedIds = Arrays.asList(lableIds.split(","));
		ArrayList<SimpleObject> datas = new ArrayList<SimpleObject>();
		for (SimpleObject label : Screening.datas_labels2) {
			datas.add(new SimpleObject(label.getKeyString(), label.getValueString(),
					selectedIds.contains(label.getKeyString())));
		}
		Intent intent = new Intent();
		intent.putExtra("datas", datas);
		intent.putExtra("title", getStringsValue(R.string.txt_diary_label));
		intent.setClass(this, SimpleListViewActivity.class);
		startActivityForResult(intent, WRITEDIARY_LABEL);
	}

	/**
	 * 发布日记
	 */
	private void toSubmit() {
		String title = edit_title.getText().toString().trim();
		String content = edit_content.getText().toString().trim();
		// Checked in order: at least one label, a title of 1 to 30 characters, then content of 1
		// to 500 characters after trimming. Only the first failure is reported.
		if (TextUtils.isEmpty(lableIds)) {
			Util.toastMessage(this, getStringsValue(R.string.tips_diary_label));
			return;
		}
		if (TextUtils.isEmpty(title) || title.length() > 30) {
			Util.toastMessage(this, getStringsValue(R.string.tips_diary_title));
			return;
		}
		if (TextUtils.isEmpty(content) || content.length() > 500) {
			Util.toastMessage(this, getStringsValue(R.string.tips_diary_content));
			return;
		}
		hideInputWindow();

		RequestParams requestParams = new RequestParams();
		for (String path : picPaths) {
			// Each compressed copy is added under the same filedata name, so the request carries
			// zero to nine files.
			requestParams.addListCB("filedata", new File(path));
		}
		int roleId = Integer.parseInt(SharedPreferencesConfig.getSharedPreferencesValue(context, "userInfo", "roleId"));
		Map<String, Object> bodyPramas = new HashMap<String, Object>();
		bodyPramas.put("siteDiaryId", siteDiaryId);
		bodyPramas.put("lableId", lableIds);
		bodyPramas.put("diaryTitle", title);
		bodyPramas.put("diaryContext", content);
		bodyPramas.put("roleId", roleId);
		requestParams.addBodyParameter("body", new Gson().toJson(bodyPramas));

		Util.showProgressDialog(context, getStringsValue(R.string.tips_title), getStringsValue(R.string.tips_request_upload));
		HttpInterfaceImpl.getInstance().augmentDecorDiarys(context, requestParams, new QTTRequestCallBack(context) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try {
					int resCode = new JSONObject(responseInfo.result).getInt("resCode");
					// 102791 is the publish success code. Any other code only shows a toast and
					// keeps the form and pictures.
					if (resCode == 102791) {
						Util.toastMessage(WriteDiaryAddActivity.this, getStringsValue(R.string.tips_diary_publish_success));
						// 删除本页压缩的图片
						for (String path : picPaths) {
							new File(path).delete();
						}
						// 日记管理重新加载
						EventBus.getDefault().post("refresh", "MyDirayManageRefresh");
						finish();
					} else {
						Util.toastMessage(WriteDiaryAddActivity.this, getStringsValue(R.string.tips_diary_publish_failed));
					}
				} catch (Exception e) {
				} finally {
					// Closes the dialog on success, error code or parse exception alike.
					Util.dismissDialog();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Util.dismissDialog();
				Util.toastMessage(WriteDiaryAddActivity.this, getStringsValue(R.string.request_error_failed));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or gallery leaves the form unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == WRITEDIARY_LABEL && data != null) {
			// keyString holds the chosen ids joined by commas, and valueString holds the text
			// shown for them.
			lableIds = data.getStringExtra("keyString");
			txt_label.setText(data.getStringExtra("valueString"));
		} else if (requestCode == WRITEDIARY_PICTURE && data != null) {
			// 相册
			String picPath;
			Uri uri = data.getData();
			// A URI with an authority goes through the content resolver for its file path; one
			// without is treated as a plain file URI.
			if (!TextUtils.isEmpty(uri.getAuthority())) {
				Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (null == cursor) {
					Util.toastMessage(this, getStringsValue(R.string.tips_image_no_find));
					return;
				}
				if (!cursor.moveToFirst()) {
					cursor.close();
					Util.toastMessage(this, getStringsValue(R.string.tips_image_no_find));
					return;
				}
				picPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				cursor.close();
			} else {
				picPath = uri.getPath();
			}
			addPic(picPath);
		} else if (requestCode == WRITEDIARY_CAMERA) {
			// 拍照
			addPic(new File(ImageUtils.dir, localTempImageFileName).getAbsolutePath());
		}
	}

	/**
	 * 压缩图片 (质量50) 后加入列表
	 */
	private void addPic(String picPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the image size without allocating pixels. outWidth stays at 0 or below when
		// the file is missing or not an image, which rejects it below.
		options.inJustDecodeBounds = true;
		if (picPath != null) {
			BitmapFactory.decodeFile(picPath, options);
		}
		if (picPath == null || options.outWidth <= 0) {
			Util.toastMessage(this, getStringsValue(R.string.tips_image_no_find2));
			return;
		}
		// Named by the current time so each compressed copy gets its own file.
		File dest = new File(ImageUtils.dir, System.currentTimeMillis() + ".jpg");
		// Re-encoded at its original dimensions with quality 50.
		ImageUtils.transImage(picPath, dest.getAbsolutePath(), options.outWidth, options.outHeight, 50);
		picPaths.add(dest.getAbsolutePath());
		picsAdapter.notifyDataSetChanged();
	}

	@Override
	public void takePic() {
		// The camera writes into ImageUtils.dir, so it is only offered while external storage is
		// mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			localTempImageFileName = System.currentTimeMillis() + ".jpg";
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File f = new File(ImageUtils.dir, localTempImageFileName);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
			startActivityForResult(intent, WRITEDIARY_CAMERA);
		} else {
			Util.toastMessage(this, getStringsValue(R.string.tips_image_no_sd));
		}
	}

	@Override
	public void findPic() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, WRITEDIARY_PICTURE);
	}

	private void hideInputWindow() {
		View focus = getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * 已选图片 + 末尾的添加按钮 (满9张时不显示)
	 */
	class PicsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One extra add cell while below the limit. For example, 3 pictures give 4 cells, and
			// 9 pictures give 9 cells and no add button.
			return picPaths.size() < MAX_PICS ? picPaths.size() + 1 : picPaths.size();
		}

		@Override
		public Object getItem(int position) {
			// The add cell has no item, so null is returned for it.
			return position < picPaths.size() ? picPaths.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				imageView = new ImageView(WriteDiaryAddActivity.this);
				// Square cells of itemWidth. CENTER_CROP fills them without stretching the
				// picture.
				imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				imageView = (ImageView) convertView;
			}
			if (position < picPaths.size()) {
				ImageLoaderHelper.getInstance().displayImage("file://" + picPaths.get(position), imageView);
			} else {
				// 复用的格子可能还在加载图片
				ImageLoader.getInstance().cancelDisplayTask(imageView);
				imageView.setImageResource(R.drawable.ic_tianjiatu2x);
			}
			return imageView;
		}
	}
}
