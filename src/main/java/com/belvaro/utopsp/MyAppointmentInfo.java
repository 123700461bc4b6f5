package com.belvaro.utopsp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.config.ProjectConfig;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.config.TState;
import com.belvaro.utopsp.model.UTopSPAppointment;
import com.belvaro.utopsp.util.DoFile;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.Util;
import com.belvaro.utopsp.view.PicShowSign;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAppointmentInfo extends BaseActivity implements View.OnClickListener{
		private Button btn_ok,btn_cancel,btn_submit,btn_call;
		private LinearLayout linearLayoutAppointment;
		private LinearLayout linearLayout_remarks;
		private ImageView ivPeople,imageView1,imageView2,imageView3;
		private TextView _txt_title,txt_ssq,txt_address,txt_desc ,txt_userName,txt_villageName
		,txt_decorateArea,txt_bookDate,txt_bookState,txt_remarks;
		private UTopSPAppointment uTopSPAppointment;
		private RelativeLayout relativeLayout_state1,relativeLayout_state2;
		private List<ImageView> clientImgs = new ArrayList<ImageView>();
		private boolean isEdit = false;//是否处理过预约
		private List<String> list = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_item_appointment_info);
		uTopSPAppointment = (UTopSPAppointment) getIntent().getSerializableExtra("uTopSPAppointment");
		initView();
		initData();
		UILApplication.getInstance().addActivity(this);
	}
	
	public void initView() {
		_txt_title = (TextView) findViewById(R.id.txt_title);
		_txt_title.setText(getStringsValue(R.string.title_myAppointment_info));
		findViewById(R.id.imageView_back).setOnClickListener(this);
		ivPeople = (ImageView) findViewById(R.id.ivPeople);
		txt_ssq = (TextView) findViewById(R.id.txt_ssq);
		txt_address = (TextView) findViewById(R.id.txt_address);
		txt_desc = (TextView) findViewById(R.id.txt_desc);
		linearLayoutAppointment = (LinearLayout) findViewById(R.id.linearLayoutAppointment);
		linearLayout_remarks = (LinearLayout) findViewById(R.id.linearLayout_remarks);
		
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
		txt_villageName = (TextView) findViewById(R.id.txt_villageName);
		txt_decorateArea = (TextView) findViewById(R.id.txt_decorateArea);
		txt_bookDate = (TextView) findViewById(R.id.txt_bookDate);
		txt_bookState = (TextView) findViewById(R.id.txt_bookState);
		txt_remarks = (TextView) findViewById(R.id.txt_remarks);
		
		relativeLayout_state1 = (RelativeLayout) findViewById(R.id.relativeLayout_state1);
		relativeLayout_state2 = (RelativeLayout) findViewById(R.id.relativeLayout_state2);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		btn_call = (Button) findViewById(R.id.btn_call);
		btn_call.setOnClickListener(this);
	}
	private void initData() {
		if(uTopSPAppointment!=null){
			if(!TextUtils.isEmpty(uTopSPAppointment.getClientLogo())){
				try {
					Bitmap bm = DoFile.base64ToBitmap(uTopSPAppointment.getClientLogo());
					if(bm!=null)ivPeople.setImageBitmap(DoFile.toRoundBitmap(bm));
				} catch (Exception e) {
				}
			}
			txt_userName.setText(uTopSPAppointment.getClientName());
			txt_villageName.setText(uTopSPAppointment.getVillageName());
			txt_ssq.setText(
					(TextUtils.isEmpty(uTopSPAppointment.getProvinceName())?"":uTopSPAppointment.getProvinceName())+
					(TextUtils.isEmpty(uTopSPAppointment.getCityName())?"":uTopSPAppointment.getCityName())+
					(TextUtils.isEmpty(uTopSPAppointment.getAreaName())?"":uTopSPAppointment.getAreaName()));
			txt_address.setText(TextUtils.isEmpty(uTopSPAppointment.getVillageAddress())?"":uTopSPAppointment.getVillageAddress());
			txt_desc.setText(TextUtils.isEmpty(uTopSPAppointment.getDescription())?"":uTopSPAppointment.getDescription());
			txt_decorateArea.setText(ProjectConfig.getUnit(uTopSPAppointment.getDecorateArea()));
			txt_bookDate.setText(uTopSPAppointment.getBookDate());
			txt_bookState.setText(uTopSPAppointment.getBookState());
			if(uTopSPAppointment.getBookStateId()==TState.STATE_ID_18){//未接受
				relativeLayout_state1.setVisibility(View.VISIBLE);
				relativeLayout_state2.setVisibility(View.GONE);
			}else if(uTopSPAppointment.getBookStateId()==TState.STATE_ID_19){//接受
				relativeLayout_state1.setVisibility(View.GONE);
				relativeLayout_state2.setVisibility(View.VISIBLE);
			}else{
				relativeLayout_state1.setVisibility(View.GONE);
				relativeLayout_state2.setVisibility(View.GONE);
			}
			
			list = uTopSPAppointment.getClientImgs();
			if(list!=null&&list.size()>0){
				linearLayoutAppointment.setVisibility(View.VISIBLE);
				for(int i=0;i<list.size()&&i<clientImgs.size();i++){
					imageLoader.displayImage(list.get(i),clientImgs.get(i),options);
					clientImgs.get(i).setVisibility(View.VISIBLE);
				}
			}else{
				linearLayoutAppointment.setVisibility(View.GONE);
			}
		
		}
		
		if(!TextUtils.isEmpty(uTopSPAppointment.getRemarks())){
			linearLayout_remarks.setVisibility(View.VISIBLE);
			txt_remarks.setText(uTopSPAppointment.getRemarks());
		}
		String phoneNum = uTopSPAppointment.getClientMobile();
		if(TextUtils.isEmpty(phoneNum)){
			btn_call.setVisibility(View.GONE);
		}
	}
	
	public boolean onKeyDown(int kCode, KeyEvent kEvent) {
		boolean result = true;
		switch (kCode) {
		case KeyEvent.KEYCODE_BACK:
			toBack();
			break;
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_SEARCH:
			break;
		default:
			result = super.onKeyDown(kCode, kEvent);
			break;
		}
		return result;
	}
	
	@Override
	public void onClick(View v) {
		PicShowSign showSign = new PicShowSign(context);
		switch (v.getId()) {
		case R.id.imageView_back:
			toBack();
			break;
		case R.id.imageView1:
			if(list!=null&&list.size()>0){
				showSign.showAtLocation(v, Gravity.CENTER, 0, 0);
				showSign.show(list.get(0));
			}
			break;
		case R.id.btn_submit://创建合同
			if(uTopSPAppointment.getIsCreateContract()==0){
				createContract();
			}else{
				new BELVARODialog(context).ShowDialog(R.layout.layout_dialog1, "", 
						context.getResources().getString(R.string.tips_isCreateContract), createContractClick);
			}
			break;
		case R.id.imageView2:
			if(list!=null&&list.size()>0){
				showSign.showAtLocation(v, Gravity.CENTER, 0, 0);
				showSign.show(list.get(1));
			}
			break;
		case R.id.imageView3:
			if(list!=null&&list.size()>0){
				showSign.showAtLocation(v, Gravity.CENTER, 0, 0);
				showSign.show(list.get(2));
			}
			break;
		case R.id.btn_ok:
			Util.toastMessage(this, getStringsValue(R.string.tips_appointment_accept));
			acceptOrRefuseBookSP(1, uTopSPAppointment.getId(), "");
			break;
		case R.id.btn_cancel:
				Intent intent3 = new Intent();
				intent3.setClass(this, RefuseContentActivity.class);
				intent3.putExtra("bookID", uTopSPAppointment.getId());
				this.startActivityForResult(intent3,MyAppointment.REFUSE_APPOINTMENT);
			break;
		case R.id.btn_call:
			String fbPhoneNumber = uTopSPAppointment.getClientMobile();
			if(!TextUtils.isEmpty(fbPhoneNumber)){
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:"+fbPhoneNumber));
				context.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	

	/**
	 * 创建合同
	 */
	private void createContract() {
		Intent intent = new Intent();
		intent.putExtra("bookID", uTopSPAppointment.getId());
		intent.putExtra("clientID", uTopSPAppointment.getClientID());
		intent.putExtra("uTopSPAppointment", uTopSPAppointment);
		intent.setClass(this, MyContractActivity.class);
		startActivityForResult(intent,MyAppointment.CREATE_CONTRACT);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if(requestCode==MyAppointment.REFUSE_APPOINTMENT&&resultCode==RESULT_OK){//拒绝
			try {
				isEdit = true;
				int bookStateId = intent.getIntExtra("bookStateId", 0);
				String bookState = intent.getStringExtra("bookState");
				uTopSPAppointment.setBookStateId(bookStateId);
				uTopSPAppointment.setBookState(bookState);
				initData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(requestCode==MyAppointment.CREATE_CONTRACT&&resultCode==RESULT_OK){//创建合同
			isEdit = true;
			int isCreateState = intent.getIntExtra("isCreateState", 0);
			uTopSPAppointment.setIsCreateContract(isCreateState);
		}
	}
	
	
	/**
	 * '1接受 0拒绝'
	 * @param choiceType
	 */
	private void acceptOrRefuseBookSP(int choiceType,String bookID,String remarks) {
		HttpInterfaceImpl.getInstance().acceptOrRefuseBookSP(context, bookID, String.valueOf(choiceType),remarks, new QTTRequestCallBack(context) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try {
					JSONObject jObject = new JSONObject(responseInfo.result);
					int resCode = jObject.getInt("resCode");
					if(resCode == 10721){
						isEdit = true;
						int bookStateId = jObject.getInt("bookStateId");
						String bookState = jObject.getString("bookState");
						uTopSPAppointment.setBookStateId(bookStateId);
						uTopSPAppointment.setBookState(bookState);
						initData();
					}else{
						Util.toastMessage(MyAppointmentInfo.this,getStringsValue(R.string.request_error_failed));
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
				Util.toastMessage(MyAppointmentInfo.this,getStringsValue(R.string.request_error_failed));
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

	/**
	 * 关闭同时返回数据
	 */
	private void toBack() {
		if(isEdit){
			String bookID = uTopSPAppointment.getId();
			int bookStateId = uTopSPAppointment.getBookStateId();
			String bookState = uTopSPAppointment.getBookState();
			int isCreateState = uTopSPAppointment.getIsCreateContract();
			Intent intent=new Intent();
			intent.putExtra("bookID", bookID);
			intent.putExtra("bookStateId", bookStateId);
			intent.putExtra("bookState", bookState);
			intent.putExtra("isCreateState", isCreateState);
			setResult(RESULT_OK, intent);
		}
		finish();
	}
	
	/**
	 * 创建合同回调
	 */
	private BELVARODialog.OnClickListener createContractClick = new BELVARODialog.OnClickListener(){  
		@Override  
		public void execute(String... strText) {
			createContract();
		}  
    };
}
