/*
 * Shows the user's bank cards in a pull-to-refresh list, loaded from the server through
 * queryBankCardSP into the shared data list that backs the adapter. Tapping a card stores it in
 * bankCard and opens a password dialog. The entered password is hashed and checked by
 * verifyPasswordSP, and only after that check passes does toAddBank open BankCardInfo for that
 * card. The add button opens the same screen with no card. When that screen returns RESULT_OK,
 * page 1 is reloaded.
 */
package com.belvaro.utopsp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopsp.adapter.ImageAdapterBankCard;
import com.belvaro.utopsp.model.BankCard;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.JSONTools;
import com.belvaro.utopsp.util.MD5Util;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankCards extends BaseActivity implements View.OnClickListener{
	private TextView _txt_title,txt_add;
	private PullToRefreshListView listView;
	private int currentPage = 1,totalPage=0;
	private ArrayList<BankCard> data = null;
	private ImageAdapterBankCard adapter = null;
	private BankCard bankCard = null;

	/**
	 * Dialog callback where strText[0] is the password the user typed; it starts verification for
	 * the card saved in bankCard.
	 */
	private BELVARODialog.OnClickListener isEditBank = new BELVARODialog.OnClickListener(){

		@Override
		public void execute(String... strText) {
			verifyPasswordSP(strText[0]);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bankcards);
		initView();
		UILApplication.getInstance().addActivity(this);
	}
	
	public void initView(){
		this._txt_title = (TextView) findViewById(R.id.txt_title);
		this._txt_title.setText(getStringsValue(R.string.title_bank));
		
		txt_add = (TextView) findViewById(R.id.txt_add);
		txt_add.setOnClickListener(this);
		
		findViewById(R.id.imageView_back).setOnClickListener(this);
		
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Empties the list at once so old cards are not shown while page 1 is being
				// reloaded.
				data.clear();
				adapter.notifyDataSetChanged();
				getBankCards(currentPage = 1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A next page is requested only while currentPage is below totalPage; otherwise
				// the refresh indicator is closed one second later and a no-more toast is shown.
				if (currentPage < (totalPage)) {
					getBankCards(currentPage + 1);
				} else {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							listView.onRefreshComplete();
							Toast.makeText(context, getStringsValue(R.string.query_no_more), Toast.LENGTH_SHORT).show();
						}
					}, 1000);
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The pull-to-refresh list puts its header at position 0, so list positions are
				// one ahead of data indexes.
				bankCard = data.get(position-1);

				// The card is kept in a field because the password callback runs later and reads
				// it there.
				new BELVARODialog(BankCards.this).ShowDialogByPWD(R.layout.layout_dialog_pwd,"",getStringsValue(R.string.tips_bank_pwd),isEditBank);
			}
		});
		
		// data and adapter must exist before the first request, since its callback writes into
		// them.
		initData();
		getBankCards(currentPage);
	}
	
	private void initData(){
		data = new ArrayList<BankCard>();
		adapter = new ImageAdapterBankCard(context, data);
		listView.setAdapter(adapter);
		listView.setEmptyView(new EmptyView(context).contentView);
	}

	//验证银行卡密码
	private void verifyPasswordSP(String pwd){
		// Only the MD5 hash of the password is sent.
		String md5 = MD5Util.getMD5(pwd);
		HttpInterfaceImpl.getInstance().verifyPasswordSP(context,md5,new QTTRequestCallBack(context){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try{
					JSONObject jObject = new JSONObject(responseInfo.result);
					// Only resCode 10801 opens the card; any other code shows the check-failed
					// toast.
					if(jObject.getInt("resCode") == 10801){
						if(bankCard != null){
							Util.dismissDialog();
							toAddBank(bankCard);
						}
					}else{
						Util.toastMessage(BankCards.this,getStringsValue(R.string.tips_bank_pwd_check_error_falied));
					}
				}catch(Exception e){
					Log.i("--------", e.toString());
				}finally{
					// The finally block closes the loading dialog whether parsing works or throws.
					Util.dismissDialog();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Util.toastMessage(BankCards.this,getStringsValue(R.string.tips_bank_pwd_check_error_falied));
				Util.dismissDialog();
			}

		});
	}

	//查询银行卡接口
	private void getBankCards(int current){
		Map<String,String> bodyMap = new HashMap<String,String>();
		// Each request asks for one page of 10 rows.
		bodyMap.put("currentPage", String.valueOf(current));
		bodyMap.put("requestRow", String.valueOf(10));
		HttpInterfaceImpl.getInstance().queryBankCardSP(context,bodyMap,new QTTRequestCallBack(context){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try{
					JSONObject jObject = new JSONObject(responseInfo.result);
					// Only resCode 10831 is read as a card list; other codes leave the current
					// list unchanged.
					if(jObject.getInt("resCode") == 10831){
						JSONArray noticeList = jObject.getJSONArray("cardBankBeanList");
						@SuppressWarnings("unchecked")
						ArrayList<BankCard> list = (ArrayList<BankCard>) JSONTools
								.getJSONToList(noticeList, BankCard.class);
						// The add button is hidden as soon as at least one card is returned.
						if(list != null && list.size()>0){
							txt_add.setVisibility(View.GONE);
						}
						// Replaces the whole list rather than appending, so each loaded page takes
						// the place of the one shown before.
						refreshAdapter(list);
					}
				}catch(Exception e){
					Log.i("--------", e.toString());
				}finally{
					// Closing the dialog and the refresh indicator here ensures both end even if
					// the JSON fails to parse.
					Util.dismissDialog();
					listView.onRefreshComplete();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				listView.onRefreshComplete();
				Util.dismissDialog();
			}
			
		});
	}


	private void refreshAdapter(ArrayList<BankCard> data){
		this.data.clear();
		this.data.addAll(data);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request code 0 matches the one used in toAddBank.
		if(requestCode == 0 && resultCode == RESULT_OK){
			getBankCards(currentPage=1);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imageView_back:{
			this.finish();
			break;
		}
		case R.id.txt_add:{
			toAddBank(null);
			break;
		}
		}
	}
	
	/**
	 * Passes the card as the "bankCard" extra; it is null when this is called from the add button.
	 */
	private void toAddBank(BankCard bankCard){
		Intent intent = new Intent();
		intent.putExtra("bankCard", bankCard);
		intent.setClass(this, BankCardInfo.class);
		startActivityForResult(intent,0);
	}
}
