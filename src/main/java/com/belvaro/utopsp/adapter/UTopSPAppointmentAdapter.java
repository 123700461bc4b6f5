/*
 * Shows one appointment per row with avatar, client name, state text and date, and reveals action
 * buttons only for states STATE_ID_18 and STATE_ID_19. Each button gets an ItemClick that holds
 * the row position. Accepting posts to the server through HttpInterfaceImpl, and a success
 * response updates the row through a fragment of the hosting MyAppointment. Refusing opens
 * RefuseContentActivity for a result. Creating a contract opens MyContractActivity for a result,
 * after a confirmation dialog when a contract already exists.
 */
package com.belvaro.utopsp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.config.TState;
import com.belvaro.utopsp.MyAppointment;
import com.belvaro.utopsp.MyContractActivity;
import com.belvaro.utopsp.BELVARODialog;
import com.belvaro.utopsp.R;
import com.belvaro.utopsp.RefuseContentActivity;
import com.belvaro.utopsp.model.UTopSPAppointment;
import com.belvaro.utopsp.util.DoFile;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 预约管理列表
 *
 */
public class UTopSPAppointmentAdapter extends QTTBaseAdapter<UTopSPAppointment>{
	/**
	 * With -1 the state updates go to fragments.get(0); any other value is used directly as the
	 * index into MyAppointment.fragments, so it must be a valid index there.
	 */
	private int bookType=0;// -1 表示全部，其余为对应的 fragment 下标
	
	public UTopSPAppointmentAdapter(Context context, List<UTopSPAppointment> list,int bookSpType) {
		super(context, list);
		this.bookType = bookSpType;
	}

	/**
	 * Inflates the row and looks up its views only when no row is offered for reuse; otherwise it
	 * takes the ViewHolder from the tag. Every widget is then rebound, because a recycled row
	 * still shows what its previous position set.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_item_appointment_n, parent,false);
			viewHolder.ivPeople = (ImageView) convertView.findViewById(R.id.ivPeople);
			viewHolder.imageView_bt_call = (ImageView) convertView.findViewById(R.id.imageView_bt_call);
			viewHolder.txt_userName = (TextView) convertView.findViewById(R.id.txt_userName);
			viewHolder.txt_state = (TextView) convertView.findViewById(R.id.txt_state);
			viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
			viewHolder.relativeLayout_state1 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_state1);
			viewHolder.relativeLayout_state2 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_state2);
			viewHolder.btn_ok = (Button) convertView.findViewById(R.id.btn_ok);
			viewHolder.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
			viewHolder.btn_submit = (Button) convertView.findViewById(R.id.btn_submit);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder =(ViewHolder) convertView.getTag();
		}
		// New listeners are attached on every bind so each one carries the current position; a
		// recycled row would otherwise act on the item it showed before.
		viewHolder.imageView_bt_call.setOnClickListener(new ItemClick(position));
		viewHolder.btn_ok.setOnClickListener(new ItemClick(position));
		viewHolder.btn_cancel.setOnClickListener(new ItemClick(position));
		viewHolder.btn_submit.setOnClickListener(new ItemClick(position));
		
		UTopSPAppointment model=getItem(position);
		// The default avatar is set before decoding so a recycled row never keeps the previous
		// client's picture. If the Base64 logo is missing or fails to decode, the exception is
		// swallowed and the default stays.
		viewHolder.ivPeople.setImageResource(R.drawable.ico_touxiang3x);
		try{
			Bitmap bm = DoFile.base64ToBitmap(model.getClientLogo());
			if(bm!=null){	//圆形
				viewHolder.ivPeople.setImageBitmap(DoFile.toRoundBitmap(bm));
			}
		}catch (Exception e) {
		}
		//姓名 状态描述 预约的日期
		viewHolder.txt_userName.setText(model.getClientName());
		viewHolder.txt_state.setText(model.getBookState());
		viewHolder.txt_date.setText(model.getBookDate());
		//电话号码为空时 拨打电话按钮不显示
		if (TextUtils.isEmpty(model.getClientMobile())) {
			viewHolder.imageView_bt_call.setVisibility(View.GONE);
		}else {
			viewHolder.imageView_bt_call.setVisibility(View.VISIBLE);
		}
		//控制按钮显示
		if(model.getBookStateId() == TState.STATE_ID_18){	//等待预约
			viewHolder.relativeLayout_state1.setVisibility(View.VISIBLE);
			viewHolder.relativeLayout_state2.setVisibility(View.GONE);
			viewHolder.imageView_bt_call.setVisibility(View.VISIBLE);
		}else if (model.getBookStateId() == TState.STATE_ID_19) {	//待详谈
			viewHolder.relativeLayout_state1.setVisibility(View.GONE);
			viewHolder.relativeLayout_state2.setVisibility(View.VISIBLE);
			viewHolder.imageView_bt_call.setVisibility(View.VISIBLE);
		}else {	//其他
			viewHolder.relativeLayout_state1.setVisibility(View.GONE);
			viewHolder.relativeLayout_state2.setVisibility(View.GONE);
			viewHolder.imageView_bt_call.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class ViewHolder{
		ImageView ivPeople;				//头像
		ImageView imageView_bt_call;	//拨打电话按钮
		TextView txt_userName;			//业主姓名
		TextView txt_state;				//预约状态
		TextView txt_date;				//预约日期
		RelativeLayout relativeLayout_state1;	//等待预约状态显示以下控件
		RelativeLayout relativeLayout_state2;	//待详谈状态显示以下控件
		Button btn_ok;					//接受预约
		Button btn_cancel;				//拒绝预约
		Button btn_submit;				//创建合同
	}
	
	/**
	 * Stores the row position at bind time; onClick fetches the item again by that position, so it
	 * acts on whatever the list holds at that index when tapped.
	 */
	class ItemClick implements View.OnClickListener{
		int i;
		public ItemClick(int i) {
			super();
			this.i = i;
		}
		@Override
		public void onClick(View v) {
			UTopSPAppointment model = getItem(i);
			String bookID = model.getId();
			String clientID = model.getClientID();
			switch (v.getId()) {
			case R.id.btn_submit:	//创建合同 
				// A zero flag goes straight to the contract screen. Any other value first shows a
				// confirmation dialog, which passes bookID, clientID and the position as strings
				// to createContractClick, and that listener makes the same call.
				if(model.getIsCreateContract() == 0){//未创建合同，直接进入合同页面
					createContract(bookID, clientID, i);
				}else{//已创建合同，做出相应提示
					String[] strs = new String[]{bookID,clientID,String.valueOf(i)};
					new BELVARODialog(context).ShowDialog(R.layout.layout_dialog1, "",
							context.getResources().getString(R.string.tips_isCreateContract), createContractClick, strs);
				}
				break;
			case R.id.btn_ok:	//接受订单
				// Accepting sends choiceType 1 with an empty description. Refusing goes through
				// RefuseContentActivity with request code REFUSE_APPOINTMENT instead.
				acceptOrRefuseBookSP(1, bookID, "");
				break;
			case R.id.btn_cancel:	//拒绝接受订单
				Intent intent3 = new Intent();
				// Context is cast to MyAppointment here and in the callbacks, so the adapter must
				// be built with that activity or these clicks throw ClassCastException.
				intent3.setClass((MyAppointment)context, RefuseContentActivity.class);
				intent3.putExtra("bookID", bookID);
				((MyAppointment)context).startActivityForResult(intent3,MyAppointment.REFUSE_APPOINTMENT);
				break;
			case R.id.imageView_bt_call:	//拨打电话
				// Dials the row's client mobile. Nothing happens when that number is empty.
				String fbPhoneNumber = model.getClientMobile();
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
	}
	
	/*
	 * 接受或拒绝邀约
	 */
	private void acceptOrRefuseBookSP(final int choiceType,final String bookID,String bookRefuseDesc){
		// Shows a progress dialog, then sends bookID, choiceType as a string and the refusal text.
		// The dialog is closed on every path: in finally on a response, even when the JSON fails
		// to parse, and directly on failure.
		Util.showProgressDialog(context, getStringsValue(R.string.tips_title), getStringsValue(R.string.tips_request_request));
		HttpInterfaceImpl.getInstance().acceptOrRefuseBookSP(context, bookID, String.valueOf(choiceType), bookRefuseDesc, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jObject = new JSONObject(responseInfo.result);
					// Only resCode 10721 counts as success. The returned state id and text then go
					// to the fragment so the row changes without a reload; any other code shows
					// the failure toast. Example: bookType -1 updates fragments.get(0), and
					// bookType 2 updates fragments.get(2).
					if(jObject.getInt("resCode") == 10721){
						int bookStateId = jObject.getInt("bookStateId");
						String bookState = jObject.getString("bookState");
						if(bookType==-1){	//全部
							((MyAppointment)context).fragments.get(0).changeBooksState(bookStateId, bookState, bookID,"");
						}else{
							((MyAppointment)context).fragments.get(bookType).changeBooksState(bookStateId, bookState, bookID,"");
						}
					}else {
						Util.toastMessage(((MyAppointment)context), getStringsValue(R.string.request_error_failed));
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
				Util.toastMessage(((MyAppointment)context), getStringsValue(R.string.request_error_failed));
			}
		});
	};
	
	/*
	 * 创建合同
	 */
	private void createContract(String bookID,String clientID,int position) {
		// Starts MyContractActivity for a result with both ids; the position is used only to fetch
		// the item sent along with them.
		Intent intent = new Intent();
		intent.putExtra("bookID", bookID);
		intent.putExtra("clientID", clientID);
		// This passes the whole item, so UTopSPAppointment must be Serializable or Parcelable. The
		// result comes back with request code CREATE_CONTRACT.
		intent.putExtra("uTopSPAppointment", getItem(position));
		intent.setClass(((MyAppointment)context), MyContractActivity.class);
		((MyAppointment)context).startActivityForResult(intent,MyAppointment.CREATE_CONTRACT);
	}
	
	/*
	 * 弹出框中创建合同按钮click事件
	 */
	private BELVARODialog.OnClickListener createContractClick = new BELVARODialog.OnClickListener() {
		
		@Override
		public void execute(String... strText) {
			// Reverses the packing done in onClick: index 0 is bookID, 1 is clientID and 2 is the
			// position parsed back to an int, so the array order must match.
			createContract(strText[0],strText[1],Integer.parseInt(strText[2]));
		}
	};
}
