/*
 * Screen for editing and submitting the photos and note attached to one construction phase of a
 * site, with eight photo slots and a six-step phase indicator. onCreate reads the phase record and
 * ids from the Intent, findView wires the views, and initData highlights the phase, loads the
 * existing server pictures into the slots and remembers the starting note and picture paths.
 * Clicking an empty slot opens PicWayPop, whose takePic or findPic callbacks start the camera or
 * the gallery; onActivityResult then watermarks the chosen image into a new file and stores it in
 * the slot held by currentIndex. On save, only slots whose path differs from its starting path are
 * uploaded, with a JSON body naming the server URLs being replaced, and leaving with unsaved
 * differences asks for confirmation first.
 */
package com.belvaro.utopsp;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belvaro.config.SitePhaseData;
import com.belvaro.utop.pics.PicWayPop;
import com.belvaro.utopsp.model.ForemanSitesPhase;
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
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 现场施工照片提交
 */
public class SitePics extends BaseActivity implements View.OnClickListener,PicWayPop.CallBack{
	/**
	 * Request codes passed to startActivityForResult; onActivityResult uses them to tell a camera
	 * capture (1) from a gallery pick (2).
	 */
	private final static int SITEPICS_CAMERA = 1;
	private final static int SITEPICS_PICTURE = 2;
	
	//照片信息
	private String phasePicDescription;
	/**
	 * Name of the file the camera is told to write into ImageUtils.dir; it is kept in saved state
	 * because onActivityResult needs it after the camera returns, possibly into a recreated
	 * activity.
	 */
	private String localTempImageFileName;
	private ForemanSitesPhase foremanSitesPhase;
	/**
	 * Intent extras that default to 0 when absent; foremanSitesId and isFirst are sent back
	 * unchanged in the upload body.
	 */
	private int foremanSitesId;
	private int phaseId;
	private int isFirst;
	
	private EditText edit_desc;
	
	private TextView txt_help;
	
	private TextView txt_phaseName;
	
	/**
	 * Phase indicator views indexed by step 0 to THE_ICON_COUNT-1; the two connector arrays hold
	 * one fewer entry than the icon and title arrays.
	 */
	private ImageView[] imgIcons = new ImageView[SitePhaseData.THE_ICON_COUNT];
	private TextView[] txts = new TextView[SitePhaseData.THE_ICON_COUNT];
	private View[] viewsRight = new View[SitePhaseData.THE_ICON_COUNT-1];
	private View[] viewsLeft = new View[SitePhaseData.THE_ICON_COUNT-1];
	
	/**
	 * Index of the highlighted phase step, found by matching phaseId in SitePhaseData.stepsNum; it
	 * also decides the phaseId sent on upload.
	 */
	private int currentItem = 0;
	
	private CropImageView imgStep1;
	private CropImageView imgStep2;
	private CropImageView imgStep3;
	private CropImageView imgStep4;
	private CropImageView imgStep5;
	private CropImageView imgStep6;
	private CropImageView imgStep7;
	private CropImageView imgStep8;
	
	/**
	 * The eight photo slots; each slot's save path is what the upload, the change checks and the
	 * preview click read.
	 */
	private CropImageView[] imgSelectPic = new CropImageView[8];
	
	private ImageView imgStep1_delete;
	private ImageView imgStep2_delete;
	private ImageView imgStep3_delete;
	private ImageView imgStep4_delete;
	private ImageView imgStep5_delete;
	private ImageView imgStep6_delete;
	private ImageView imgStep7_delete;
	private ImageView imgStep8_delete;
	
	private ImageView[] imgDelete = new ImageView[8];
	
	private ImageView imgStep1_icon;
	private ImageView imgStep2_icon;
	private ImageView imgStep3_icon;
	private ImageView imgStep4_icon;
	private ImageView imgStep5_icon;
	private ImageView imgStep6_icon;
	
	private TextView txt_step1;
	private TextView txt_step2;
	private TextView txt_step3;
	private TextView txt_step4;
	private TextView txt_step5;
	private TextView txt_step6;
	
	private View view_step1_right;
	private View view_step2_right;
	private View view_step3_right;
	private View view_step4_right;
	private View view_step5_right;
	
	private View view_step2_Left;
	private View view_step3_Left;
	private View view_step4_Left;
	private View view_step5_Left;
	private View view_step6_Left;
	
	
	/**
	 * Photo slot (0 to 7) the user last touched; onActivityResult writes the new picture into this
	 * slot, so the value is kept in the saved instance state.
	 */
	private int currentIndex = 0;
	
	/**
	 * Server picture URLs in slot order, or null when the phase had none; getChange maps a changed
	 * slot back to the URL it replaces through the same index.
	 */
	private List<String> listPics = null;
	/**
	 * One entry per slot: the local path of the server picture loaded there, or empty text when
	 * the slot started empty; each entry is compared with the slot's current save path to find
	 * changes.
	 */
	private String[] oldListPics = {"","","","","","","",""}; //最初的图片路径
	private String oldDesc = "";  //最初的备注
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restore the camera file name and the target slot when the activity is recreated while
        // the camera or gallery is open.
        if (savedInstanceState != null) {
            localTempImageFileName = savedInstanceState.getString("localTempImageFileName");
            currentIndex = savedInstanceState.getInt("currentIndex", 0);
        }
        setContentView(R.layout.layout_site_pic);
        //单个工地信息
        foremanSitesPhase = (ForemanSitesPhase) getIntent().getSerializableExtra("foremanSitesPhase");
        //foremanSitesId
        foremanSitesId = getIntent().getIntExtra("foremanSitesId", 0);
        //phaseId
        phaseId = getIntent().getIntExtra("phaseId", 0);
        //是否第一次上传
        isFirst = getIntent().getIntExtra("isFirst", 0);
        // The Intent values must be read before findView, because findView uses phaseId to choose
        // the phase name; initData must follow findView, since it fills the arrays from the views
        // found there.
        findView();
        initData();
        UILApplication.getInstance().addActivity(this);
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("localTempImageFileName", localTempImageFileName);
		outState.putInt("currentIndex", currentIndex);
	}
	/**
	 * 获取组件
	 */
	private void findView(){
		((TextView)findViewById(R.id.txt_title)).setText(getResources().getString(R.string.title_site_pic));
		findViewById(R.id.imageView_back).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
		
		//编辑内容
		edit_desc = (EditText) findViewById(R.id.edit_desc);
		edit_desc.addTextChangedListener(new TextFilter(edit_desc));
		
		txt_help = (TextView) findViewById(R.id.txt_help);
		
		//当前施工步骤显示
		txt_phaseName = (TextView) findViewById(R.id.txt_phaseName);
		// The name is picked by phaseId - 1, so phaseId 3 shows phaseName[2]; phaseId 0 uses index
		// 0, and ids above 6 leave the title unset.
		if(phaseId<=6){
			txt_phaseName.setText(SitePhaseData.phaseName[phaseId>0?phaseId-1:phaseId]);
		}
		
		//所有图片处理
		imgStep1 = (CropImageView) findViewById(R.id.imgStep1);
		imgStep1.setOnClickListener(this);
		imgStep2 = (CropImageView) findViewById(R.id.imgStep2);
		imgStep2.setOnClickListener(this);
		imgStep3 = (CropImageView) findViewById(R.id.imgStep3);
		imgStep3.setOnClickListener(this);
		imgStep4 = (CropImageView) findViewById(R.id.imgStep4);
		imgStep4.setOnClickListener(this);
		imgStep5 = (CropImageView) findViewById(R.id.imgStep5);
		imgStep5.setOnClickListener(this);
		imgStep6 = (CropImageView) findViewById(R.id.imgStep6);
		imgStep6.setOnClickListener(this);
		imgStep7 = (CropImageView) findViewById(R.id.imgStep7);
		imgStep7.setOnClickListener(this);
		imgStep8 = (CropImageView) findViewById(R.id.imgStep8);
		imgStep8.setOnClickListener(this);
		
		// The arrays let the result, delete and upload code address a slot by index instead of by
		// field.
		imgSelectPic[0] = imgStep1;
		imgSelectPic[1] = imgStep2;
		imgSelectPic[2] = imgStep3;
		imgSelectPic[3] = imgStep4;
		imgSelectPic[4] = imgStep5;
		imgSelectPic[5] = imgStep6;
		imgSelectPic[6] = imgStep7;
		imgSelectPic[7] = imgStep8;
		
		//删除按钮
		imgStep1_delete = (ImageView) findViewById(R.id.imgStep1_delete);
		imgStep1_delete.setOnClickListener(this);
		imgStep2_delete = (ImageView) findViewById(R.id.imgStep2_delete);
		imgStep2_delete.setOnClickListener(this);
		imgStep3_delete = (ImageView) findViewById(R.id.imgStep3_delete);
		imgStep3_delete.setOnClickListener(this);
		imgStep4_delete = (ImageView) findViewById(R.id.imgStep4_delete);
		imgStep4_delete.setOnClickListener(this);
		imgStep5_delete = (ImageView) findViewById(R.id.imgStep5_delete);
		imgStep5_delete.setOnClickListener(this);
		imgStep6_delete = (ImageView) findViewById(R.id.imgStep6_delete);
		imgStep6_delete.setOnClickListener(this);
		imgStep7_delete = (ImageView) findViewById(R.id.imgStep7_delete);
		imgStep7_delete.setOnClickListener(this);
		imgStep8_delete = (ImageView) findViewById(R.id.imgStep8_delete);
		imgStep8_delete.setOnClickListener(this);
		
		imgDelete[0] = imgStep1_delete;
		imgDelete[1] = imgStep2_delete;
		imgDelete[2] = imgStep3_delete;
		imgDelete[3] = imgStep4_delete;
		imgDelete[4] = imgStep5_delete;
		imgDelete[5] = imgStep6_delete;
		imgDelete[6] = imgStep7_delete;
		imgDelete[7] = imgStep8_delete;
		
		//步骤按钮处理
		imgStep1_icon = (ImageView) findViewById(R.id.imgStep1_icon);
		imgStep1_icon.setOnClickListener(this);

		imgStep2_icon = (ImageView) findViewById(R.id.imgStep2_icon);
		imgStep2_icon.setOnClickListener(this);

		imgStep3_icon = (ImageView) findViewById(R.id.imgStep3_icon);
		imgStep3_icon.setOnClickListener(this);

		imgStep4_icon = (ImageView) findViewById(R.id.imgStep4_icon);
		imgStep4_icon.setOnClickListener(this);

		imgStep5_icon = (ImageView) findViewById(R.id.imgStep5_icon);
		imgStep5_icon.setOnClickListener(this);

		imgStep6_icon = (ImageView) findViewById(R.id.imgStep6_icon);
		imgStep6_icon.setOnClickListener(this);
		
		txt_step1 = (TextView) findViewById(R.id.txt_step1);

		txt_step2 = (TextView) findViewById(R.id.txt_step2);

		txt_step3 = (TextView) findViewById(R.id.txt_step3);

		txt_step4 = (TextView) findViewById(R.id.txt_step4);

		txt_step5 = (TextView) findViewById(R.id.txt_step5);

		txt_step6 = (TextView) findViewById(R.id.txt_step6);
		
		view_step1_right = (View) findViewById(R.id.view_step1_right);
		
		view_step2_right = (View) findViewById(R.id.view_step2_right);
		
		view_step3_right = (View) findViewById(R.id.view_step3_right);
		
		view_step4_right = (View) findViewById(R.id.view_step4_right);
		
		view_step5_right = (View) findViewById(R.id.view_step5_right);
		
		view_step2_Left = (View) findViewById(R.id.view_step2_Left);
		view_step3_Left = (View) findViewById(R.id.view_step3_Left);
		view_step4_Left = (View) findViewById(R.id.view_step4_Left);
		view_step5_Left = (View) findViewById(R.id.view_step5_Left);
		view_step6_Left = (View) findViewById(R.id.view_step6_Left);
	}
	
	/**
	 * 赋值
	 */
	private void initData() {
		//图标
		imgIcons[0] = imgStep1_icon;
		imgIcons[1] = imgStep2_icon;
		imgIcons[2] = imgStep3_icon;
		imgIcons[3] = imgStep4_icon;
		imgIcons[4] = imgStep5_icon;
		imgIcons[5] = imgStep6_icon;
		
		//标题
		txts[0] = txt_step1;
		txts[1] = txt_step2;
		txts[2] = txt_step3;
		txts[3] = txt_step4;
		txts[4] = txt_step5;
		txts[5] = txt_step6;
		
		//右边白线
		viewsRight[0] = view_step1_right;
		viewsRight[1] = view_step2_right;
		viewsRight[2] = view_step3_right;
		viewsRight[3] = view_step4_right;
		viewsRight[4] = view_step5_right;
		
		//左边白线
		viewsLeft[0] = view_step2_Left;
		viewsLeft[1] = view_step3_Left;
		viewsLeft[2] = view_step4_Left;
		viewsLeft[3] = view_step5_Left;
		viewsLeft[4] = view_step6_Left;
		
		//根据 phaseId 确定当前阶段，默认为 0
		if(phaseId>0){
			// Find the step whose id equals phaseId; if none matches, or phaseId is 0, currentItem
			// stays 0, so the first step is highlighted and its id is sent.
			for(int i = 0; i < SitePhaseData.stepsNum.length; i++){
				if(phaseId==SitePhaseData.stepsNum[i]){
					currentItem = i;
					break;
				}
			}
		}
		choiceIcon();
		
		/** 初始化照片　begin */
		if(foremanSitesPhase!=null&&foremanSitesPhase.getPicPathList()!=null && foremanSitesPhase.getPicPathList().size()>0){
			// 初始化　listPics
			listPics = foremanSitesPhase.getPicPathList();
			// Server picture i goes into slot i; loading is asynchronous, and MyImageLoading fills
			// the slot and oldListPics only when the bitmap arrives.
			for(int i =0 ;i<listPics.size();i++){
				ImageLoaderHelper.getInstance().loadImage(listPics.get(i), options, new MyImageLoading(imgSelectPic[i],imgDelete[i],i));
			}
		}	
		/** 初始化照片　end */
		
		/**  初始化备注　 begin */
		if(foremanSitesPhase!=null&&!TextUtils.isEmpty(foremanSitesPhase.getPhasePicDescription())){
			// The starting note is kept so goBack can tell whether the user edited it.
			edit_desc.setText(foremanSitesPhase.getPhasePicDescription());
			oldDesc = foremanSitesPhase.getPhasePicDescription();
			TextViewUtil.setSelection(edit_desc);
		}
		/**  初始化备注　 end */
	}

	@Override
	public void onClick(View v) {
		// A preview popup is built on every click, but it is shown only when the clicked slot
		// already holds a picture.
		PicShowSign picShowSign = new PicShowSign(this);
		
		switch (v.getId()) {
		case R.id.imageView_back://返回
				//判断是否更改过内容
				goBack();
			break;
		
		case R.id.imgStep1://照片处理
			currentIndex = 0;
			if (!TextUtils.isEmpty(imgSelectPic[0].getSavePath())) {
				picShowSign.showAtLocation(v, Gravity.CENTER, 0, 0);
				if (imgSelectPic[0].getSavePath().indexOf("http") != -1) {
					picShowSign.show(imgSelectPic[0].getSavePath());
				} else {
					picShowSign.show("file://" + imgSelectPic[0].getSavePath());
				}
			} else {
				// An empty slot opens the source chooser, and the choice comes back through
				// takePic or findPic with currentIndex already set to this slot.
				PicWayPop picWayPop = new PicWayPop(this, this);
				picWayPop.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.imgStep1_delete://删除图片
			currentIndex = 0;
			// Resets the slot to the add-picture image and hides its delete button; the server
			// learns of the removal only on save.
			deletePic(currentIndex);
			break;
			
		case R.id.imgStep2:
			currentIndex = 1;
			if (!TextUtils.isEmpty(imgSelectPic[1].getSavePath())) {
				picShowSign.showAtLocation(v, Gravity.CENTER, 0, 0);
				if (imgSelectPic[1].getSavePath().indexOf("http") != -1) {
					picShowSign.show(imgSelectPic[1].getSavePath());
				} else {
					picShowSign.show("file://" + imgSelectPic[1].getSavePath());
				}
			} else {
				PicWayPop picWayPop = new PicWayPop(this, this);
				picWayPop.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.imgStep2_delete:
			currentIndex = 1;
			deletePic(currentIndex);
			break;
		case R.id.imgStep3:
			currentIndex = 2;
			if (!TextUtils.isEmpty(imgSelectPic[2].getSavePath())) {
				picShowSign.showAtLocation(v, Gravity.CENTER, 0, 0);
				if (imgSelectPic[2].getSavePath().indexOf("http") != -1) {
					picShowSign.show(imgSelectPic[2].getSavePath());
				} else {
					picShowSign.show("file://" + imgSelectPic[2].getSavePath());
				}
			} else {
				PicWayPop picWayPop = new PicWayPop(this, this);
				picWayPop.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.imgStep3_delete:
			currentIndex = 2;
			deletePic(currentIndex);
			break;
		case R.id.imgStep4:
			currentIndex = 3;
			if (!TextUtils.isEmpty(imgSelectPic[3].getSavePath())) {
				picShowSign.showAtLocation(v, Gravity.CENTER, 0, 0);
				if (imgSelectPic[3].getSavePath().indexOf("http") != -1) {
					picShowSign.show(imgSelectPic[3].getSavePath());
				} else {
					picShowSign.show("file://" + imgSelectPic[3].getSavePath());
				}
			} else {
				PicWayPop picWayPop = new PicWayPop(this, this);
				picWayPop.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.imgStep4_delete:
			currentIndex = 3;
			deletePic(currentIndex);
			break;
		case R.id.imgStep5:
			currentIndex = 4;
			if (!TextUtils.isEmpty(imgSelectPic[4].getSavePath())) {
				picShowSign.showAtLocation(v, Gravity.CENTER, 0, 0);
				if (imgSelectPic[4].getSavePath().indexOf("http") != -1) {
					picShowSign.show(imgSelectPic[4].getSavePath());
				} else {
					picShowSign.show("file://" + imgSelectPic[4].getSavePath());
				}
			} else {
				PicWayPop picWayPop = new PicWayPop(this, this);
				picWayPop.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.imgStep5_delete:
			currentIndex = 4;
			deletePic(currentIndex);
			break;
			
		case R.id.imgStep6:
			currentIndex = 5;
			if (!TextUtils.isEmpty(imgSelectPic[5].getSavePath())) {
				picShowSign.showAtLocation(v, Gravity.CENTER, 0, 0);
				if (imgSelectPic[5].getSavePath().indexOf("http") != -1) {
					picShowSign.show(imgSelectPic[5].getSavePath());
				} else {
					picShowSign.show("file://" + imgSelectPic[5].getSavePath());
				}
			} else {
				PicWayPop picWayPop = new PicWayPop(this, this);
				picWayPop.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.imgStep6_delete:
			currentIndex = 5;
			deletePic(currentIndex);
			break;
			
		case R.id.imgStep7:
			currentIndex = 6;
			if (!TextUtils.isEmpty(imgSelectPic[6].getSavePath())) {
				picShowSign.showAtLocation(v, Gravity.CENTER, 0, 0);
				if (imgSelectPic[6].getSavePath().indexOf("http") != -1) {
					picShowSign.show(imgSelectPic[6].getSavePath());
				} else {
					picShowSign.show("file://" + imgSelectPic[6].getSavePath());
				}
			} else {
				PicWayPop picWayPop = new PicWayPop(this, this);
				picWayPop.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.imgStep7_delete:
			currentIndex = 6;
			deletePic(currentIndex);
			break;	
			
		case R.id.imgStep8:
			currentIndex = 7;
			if (!TextUtils.isEmpty(imgSelectPic[7].getSavePath())) {
				picShowSign.showAtLocation(v, Gravity.CENTER, 0, 0);
				if (imgSelectPic[7].getSavePath().indexOf("http") != -1) {
					picShowSign.show(imgSelectPic[7].getSavePath());
				} else {
					picShowSign.show("file://" + imgSelectPic[7].getSavePath());
				}
			} else {
				PicWayPop picWayPop = new PicWayPop(this, this);
				picWayPop.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.imgStep8_delete:
			currentIndex = 7;
			deletePic(currentIndex);
			break;
		case R.id.btn_save:
			//进入处理方法
			 phasePicDescription = edit_desc.getText().toString();
				uploadPics();
			break;
		default:
			break;
		}
		
	}
	
	
	/**
	 * 提交进度图片
	 */
	private void uploadPics(){
		RequestParams requestParams = new RequestParams();
		// A file is attached only for a slot that holds a picture and differs from its starting
		// path, in slot order, so unchanged server pictures are not uploaded again.
		for(int i=0; i<imgSelectPic.length; i++){
			CropImageView resImg = imgSelectPic[i];
			if(!TextUtils.isEmpty(resImg.getSavePath())){
				// getChangeString returns indices such as "1,5,"; the indices are single digits 0
				// to 7, so a substring search for "5" matches only slot 5.
				if(getChangeString().indexOf(String.valueOf(i))!=-1){
					//只添加修改过的图片
				    requestParams.addListCB("filedata", new File(resImg.getSavePath()));
				}
			}
		}
		
		//请求体
		Map<String,Object> bodyPramas = new HashMap<String, Object>();
		bodyPramas.put("phasePicDescription",phasePicDescription);
		// The phase sent is the step id at currentItem, not the raw Intent phaseId; for example,
		// an unmatched phaseId sends stepsNum[0].
		bodyPramas.put("phaseId",String.valueOf(SitePhaseData.stepsNum[currentItem]));
		// Comma-terminated list of replaced or removed server URLs; if slots 1 and 5 changed but
		// the server had three pictures, only listPics[1] is listed, because slot 5 had no server
		// picture.
		bodyPramas.put("picsChanges",getChange());
		bodyPramas.put("foremanSitesId",String.valueOf(foremanSitesId));
		bodyPramas.put("isFirst",isFirst);
	    String body = new Gson().toJson(bodyPramas);
	    //参数
		requestParams.addBodyParameter("body",body);
		//执行请求
		Util.showProgressDialog(SitePics.this,getStringsValue(R.string.tips_title), getStringsValue(R.string.tips_request_request));
		// The progress dialog opened above is closed in both callbacks: in finally on success and
		// first thing on failure.
		HttpInterfaceImpl.getInstance().editorForemanSitesPic(context,requestParams,new QTTRequestCallBack(context){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try{
					JSONObject jsonObj = new JSONObject(responseInfo.result);
					int resCode = jsonObj.getInt("resCode");
					// Only this resCode counts as success; any other value shows the failure
					// toast, and a response that cannot be parsed only closes the dialog.
					if(resCode == 102561){
						//重置状态
						for(int i=0; i<imgSelectPic.length; i++){
							deletePic(i);
						}
						//重置描述
						edit_desc.setText("");
						//清空存储的图片
						DoFile.deleteFileByDirectory(MainActivity.FILE_PIC_IMAGES.getAbsolutePath());
						//发送重新加载列表消息
						EventBus.getDefault().post("refresh","siteInfoReLoad");
						finish();
						Util.toastMessage(SitePics.this, getStringsValue(R.string.save_success));
					}else{
						Util.toastMessage(SitePics.this, getStringsValue(R.string.save_failed));
					}
				}catch(Exception ex){
					// 解析失败时只关闭进度框
				}finally{
					Util.dismissDialog();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
			    Util.dismissDialog();
			    Util.toastMessage(SitePics.this, getStringsValue(R.string.request_error_failed));
			}	
		});
	}
	
	/**
	 * Confirm handler for the unsaved-changes dialog opened by goBack; confirming closes the
	 * screen without saving.
	 */
	private BELVARODialog.OnClickListener toBack = new BELVARODialog.OnClickListener() {
		@Override
		public void execute(String... strText) {
			finish();
		}
	};

	/**
	 * 选择不同工地阶段 0 1 2 3 4 5
	 */
	private void choiceIcon() {
		// The step at currentItem gets its selected (_s) icon and the main color, and every other
		// step gets its normal (_n) icon and the list color; icons map to steps by index 0 to 5.
		for (int i = 0; i < imgIcons.length; i++) {
			if (i == currentItem) {  // 图标选中效果
				txts[i].setTextColor(getResources().getColor(R.color.app_main_color));
				switch (currentItem) {
				case 0:
					imgIcons[i].setImageResource(R.drawable.ic_kagong_s2x);
					break;

				case 1:
					imgIcons[i].setImageResource(R.drawable.ic_shuidan_s2x);
					break;
					
				case 2:
					imgIcons[i].setImageResource(R.drawable.ic_nimu_s2x);
					break;
					
				case 3:
					imgIcons[i].setImageResource(R.drawable.ic_youqi_s2x);
					break;
					
				case 4:
					imgIcons[i].setImageResource(R.drawable.ic_chengpin_s2x);
					break;

				case 5:
					imgIcons[i].setImageResource(R.drawable.ic_shijing_s2x);
					break;
					
				default:
					break;
				}
			} else {// 图标默认效果
				txts[i].setTextColor(getResources().getColor(R.color.list_item_color)); // 文字默认效果
				switch (i) {
				case 0:
					imgIcons[i].setImageResource(R.drawable.ic_kagong_n2x);
					break;

				case 1:
					imgIcons[i].setImageResource(R.drawable.ic_shuidan_n2x);
					break;
					
				case 2:
					imgIcons[i].setImageResource(R.drawable.ic_nimu_n2x);
					break;
					
				case 3:
					imgIcons[i].setImageResource(R.drawable.ic_youqi_n2x);
					break;
					
				case 4:
					imgIcons[i].setImageResource(R.drawable.ic_chengpin_n2x);
					break;

				case 5:
					imgIcons[i].setImageResource(R.drawable.ic_shijing_n2x);
					break;
					
				default:
					break;
				}
			}
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		//判断SDcard是否存在
		if (!Environment.getExternalStorageState().equals("mounted")) {
			Util.toastMessage(SitePics.this, getStringsValue(R.string.tips_image_no_sd));
			return;
		}
		// The watermark drawable is copied into a mutable ARGB_8888 bitmap and passed to
		// transImageAndWatermark for either source.
		Bitmap bm = (BitmapFactory.decodeResource(getResources(),R.drawable.ic_shuiyin)).copy(Bitmap.Config.ARGB_8888,true);
		String picPath = null;
		// Gallery result: resolve a file path, then write a watermarked copy under a new name
		// built from the current time in milliseconds.
		if (requestCode == SITEPICS_PICTURE && resultCode == Activity.RESULT_OK && data != null) {
			//相册
			Uri uri = data.getData();
			// A content URI with an authority is resolved through the MediaStore DATA column; a
			// URI without one is used directly as a file path.
			if (!TextUtils.isEmpty(uri.getAuthority())) {
				Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (null == cursor) {
					Toast.makeText(this, getStringsValue(R.string.tips_image_no_find), Toast.LENGTH_SHORT).show();
					return;
				}
				if (cursor.moveToFirst()) {
					picPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				}
				cursor.close();
			} else {
				picPath = uri.getPath();
			}
			if (picPath == null) {
				Toast.makeText(this, getStringsValue(R.string.tips_image_no_find2), Toast.LENGTH_SHORT).show();
				return;
			}
			File newFile = new File(ImageUtils.dir, System.currentTimeMillis() + ".jpg");
			if(newFile != null){
				ImageUtils.transImageAndWatermark(picPath, newFile.getAbsolutePath(), 50, bm);
				// The new file becomes the slot's save path, so isChange and the upload treat this
				// slot as changed.
				ImageLoaderHelper.getInstance().displayImage("file://" + newFile.getAbsolutePath(), imgSelectPic[currentIndex]);
				imgSelectPic[currentIndex].setSavePath(newFile.getAbsolutePath());
				imgDelete[currentIndex].setVisibility(View.VISIBLE);
			}else{
				Toast.makeText(this, getStringsValue(R.string.tips_image_no_find2), Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == SITEPICS_CAMERA && resultCode == Activity.RESULT_OK) {
			//拍摄照片 
			File oldFile = new File(ImageUtils.dir, localTempImageFileName);
			File newFile = new File(ImageUtils.dir, System.currentTimeMillis() + ".jpg");
			if(oldFile != null && newFile != null){
				ImageUtils.transImageAndWatermark(oldFile.getAbsolutePath(), newFile.getAbsolutePath(), 50, bm);
				ImageLoaderHelper.getInstance().displayImage("file://" + newFile.getAbsolutePath(), imgSelectPic[currentIndex]);
				imgSelectPic[currentIndex].setSavePath(newFile.getAbsolutePath());
				imgDelete[currentIndex].setVisibility(View.VISIBLE);
			}else{
				Toast.makeText(this, getStringsValue(R.string.tips_image_no_find2), Toast.LENGTH_SHORT).show();
			}
		}
		// The superclass handler runs only when neither early return above was taken.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	@Override
	public void takePic() {
		if (Environment.getExternalStorageState().equals("mounted")) {
			try {
				//使用Intent MediaStore.ACTION_IMAGE_CAPTURE
				localTempImageFileName = "";
				localTempImageFileName = System.currentTimeMillis() + ".jpg";
				Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(ImageUtils.dir, localTempImageFileName);
				Uri u = Uri.fromFile(f);
				imageCaptureIntent.putExtra("orientation", 0);
				imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(imageCaptureIntent, SITEPICS_CAMERA);
			} catch (Exception e) {
				
			}
		}
	}
	@Override
	public void findPic() {
		// The picked image is handled in onActivityResult under SITEPICS_PICTURE and goes into
		// slot currentIndex.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, SITEPICS_PICTURE);
	}
	/**
	 * Uses its parameter rather than the field of the same name, so the reset loop after a
	 * successful upload can clear every slot without moving currentIndex.
	 */
	private void deletePic(int currentIndex){
		imgSelectPic[currentIndex].removeCrop();
		imgSelectPic[currentIndex].setImageResource(R.drawable.ic_tianjiatu2x);
		imgDelete[currentIndex].setVisibility(View.GONE);
	}
	
        /**
        * 计算已经选中的图片
        * @return
        */
    private int getUploadPicCount(){
		int count = 0;
		for(CropImageView cropImageView : imgSelectPic){
			if(!TextUtils.isEmpty(cropImageView.getSavePath())){
				count ++;
			}
		}
		return count;
	}
	
	/**
	 * 监听系统Back按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//判断是否更改过内容
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void goBack(){
		// The description text is compared with the original text. Pictures are
		// compared slot by slot in isChange.
		if(!oldDesc.equals(edit_desc.getText().toString()) || isChange()){
			// Any difference in the note or the pictures asks for confirmation, and toBack
			// finishes the screen if the user confirms.
			BELVARODialog exit = new BELVARODialog(this);
			exit.ShowDialog(R.layout.layout_dialog1, "", getStringsValue(R.string.tips_site_pic_ts), toBack);
		}else{
			finish();
		}
	}
	
	/**
	 * 监听图片是否有改变
	 * @return
	 */
	private boolean isChange(){
		// Compares each slot's current save path with its starting path and stops at the first
		// difference.
		boolean b = false;
		for(int i=0; i<imgSelectPic.length; i++){
			if(!oldListPics[i].equals(imgSelectPic[i].getSavePath())){
				b = true;
				break;
			}
		}
		return b;
	}
	
	/**
	 * Listener for the startup load of one server picture into one slot; it carries the slot view,
	 * the slot's delete button and the slot index.
	 */
	class MyImageLoading implements ImageLoadingListener{

		CropImageView cropImageView;
		ImageView imageViewDele;
		int position;
		public MyImageLoading(CropImageView cropImageView,ImageView imageViewDele,int position){
			this.cropImageView = cropImageView;
			this.imageViewDele = imageViewDele;
			this.position = position;
		}
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// The loaded picture is written to local storage, and that path becomes both the
			// slot's save path and its starting path, so an untouched server picture does not
			// count as a change.
			if(loadedImage!=null){
				savePicToLocal(cropImageView, loadedImage,position);
				imageViewDele.setVisibility(View.VISIBLE);  
			}	
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
		}
		
	}
	
	/**
	 * 保存图片到本地
	 * @param cropImageView
	 * @param bm
	 * @param position
	 */
	private void savePicToLocal(CropImageView cropImageView,Bitmap bm,int position){
		if(bm!=null){
			cropImageView.setImageBitmap(bm);
			String fname = System.currentTimeMillis() + ".png";
			try {
				DoFile.saveFileWithPath(bm, fname, MainActivity.FILE_PIC_SCREENSHOT.getAbsolutePath());
				// The same string is stored in the slot and in oldListPics, and the two must match
				// for the slot to count as unchanged; if saving throws, neither is set.
				cropImageView.setSavePath(MainActivity.FILE_PIC_SCREENSHOT.getAbsolutePath() + fname);
				//记录最初的图片路径
				oldListPics[position] = MainActivity.FILE_PIC_SCREENSHOT.getAbsolutePath() + fname;
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	// 比较修改过的图片
	/*
	 * =         oldListPics [] 最初的图片路径列表
	 * 		   
	 * =        imgSelectPic[i] 当前的图片路径列表（真实地址）
	 * */
	private String getChange(){
		// Only slots within listPics have a server URL, so a newly filled slot beyond the server's
		// count adds nothing here while still appearing in getChangeString.
		StringBuilder changeList = new StringBuilder();
		for(int i=0; i<imgSelectPic.length; i++){
			if(!oldListPics[i].equals(imgSelectPic[i].getSavePath())){
				//被移除的图片和修改的图片
				if(listPics!=null && listPics.size()>i){
					changeList.append(listPics.get(i)+ ",");
				}
			}
		}
		return changeList.toString();
	}
	
	/**
	 * 在服务器上传的图片中的修改的图片  的下标值
	 * @return
	 */
	private String getChangeString(){
		// For example, replacing slot 0 and filling empty slot 6 gives "0,6,"; uploadPics uses
		// this list to choose which files to attach.
		StringBuilder changeString = new StringBuilder();
		for(int i=0; i<imgSelectPic.length; i++){
			if(!oldListPics[i].equals(imgSelectPic[i].getSavePath())){
				//被修改的图片
				changeString.append(String.valueOf(i)+ ",");
			}
		}
		return changeString.toString();
	}
	
	
	/**
	 * 输入监听
	 * 
	 */
	 class TextFilter implements TextWatcher {
	        /**
	         * temp holds the text captured before each edit, and the length limit is checked
	         * against it.
	         */
	        private CharSequence temp; 
	        private int editStart;  
	        private int editEnd;  
	        EditText mEditText;
	        public TextFilter(EditText editText) {
	                this.mEditText = editText;
	        }
	        
	        @Override
	        public void onTextChanged(CharSequence s, int start, int before, int count) {
	        }
	        
	        @Override
	        public void beforeTextChanged(CharSequence s, int start, int count,
	                        int after) {
	                temp = s;
	        }
	        
	        @Override
	        public void afterTextChanged(Editable s) {
	        	
	                // The selection is read after the edit, so editStart sits just past the
	                // inserted text.
	                editStart = mEditText.getSelectionStart();  
	                editEnd = mEditText.getSelectionEnd(); 
	                //为了实现中文输入时的“多字”，这里应计算整个字符串
	                if (temp.length() > 200) {
	                    // When the text is over 200 characters, the span from one before the
	                    // cursor to the selection end is removed, the trimmed text is set again
	                    // and the cursor moves back one.
	                    s.delete(editStart-1, editEnd);  
	                    int tempSelection = editStart-1;  
	                    mEditText.setText(s);  
	                    mEditText.setSelection(tempSelection);  
	            } else {
	            	// Otherwise the counter shows the current length, so 37 characters gives
	            	// "37/200", and it is hidden when the note is empty.
	            	if(!TextUtils.isEmpty(s)){
	            		txt_help.setText(String.format("%1$s/200", s.length()));
	            		txt_help.setVisibility(View.VISIBLE);
	            		
	            	}else{
	            		txt_help.setVisibility(View.GONE);
	            	}
	            }
	        }
	}
}
