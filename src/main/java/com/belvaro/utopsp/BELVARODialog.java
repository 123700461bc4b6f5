/*
 * Builds modal dialogs over an Activity context and reports button presses through the two
 * callback interfaces at the bottom. Most methods inflate a caller-supplied layout holding a
 * txt_title TextView and a btn_ok Button (plus btn_cancel where used), wrap it in a translucent,
 * title-less Dialog kept in dialog1, and block the back key. The rest use AlertDialog.Builder.
 * Callbacks receive the params from the show call, the typed text, the passed object, or null.
 * Because dialog1 and the button fields are shared, one instance should show one custom dialog at
 * a time.
 */
package com.belvaro.utopsp;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 
 * 弹出框
 */
public class BELVARODialog{

	/**
	 * Buttons of the most recently built custom dialog; each show call overwrites them.
	 */
	Button _btn_ok;
	Button _btn_cancel;
	public LayoutInflater inflater;
	/**
	 * Custom dialog shown most recently; the ok and cancel listeners dismiss whatever this holds
	 * at click time, so a newer dialog becomes the target of older dialogs' buttons.
	 */
	Dialog dialog1 = null;
	
	/**
	 * context must be an Activity, since the cast used to get its LayoutInflater fails otherwise.
	 */
	public BELVARODialog(Context context) {
		this.self = context;
		inflater = ((Activity) self).getLayoutInflater();
	}

	public void ShowMessage(String strTittle, int resId) {
		// Resolves the string resource and delegates to the String overload.
		ShowMessage(strTittle, self.getString(resId));
	}

	public void ShowMessage(String strTittle, String strContent){
		Builder builder = new Builder(self);
		builder.setMessage(strContent);
		builder.setTitle(strTittle);
		// Not cancelable, so only the OK button closes the message.
		builder.setCancelable(false);
		builder.setPositiveButton(self.getString(R.string.Application_btnOK), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
			}
		});
	    builder.create().show();
	}
	
	/**
	 * Puts strContent into the layout's txt_title view; OK dismisses and then hands params to the
	 * callback unchanged, while cancel only dismisses.
	 */
	public void ShowDialog(int layoutID, String strTittle, String strContent, final OnClickListener onClickListener, final String ... params ){
		final OnClickListener cb = onClickListener;
        // Inflating with a null parent drops the layout root's layout params; the Dialog supplies
        // the window.
        View view= inflater.inflate(layoutID, null);
        TextView _txt_title=(TextView)view.findViewById(R.id.txt_title);
        _txt_title.setText(strContent);
        _btn_ok=(Button)view.findViewById(R.id.btn_ok);
        _btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog1.dismiss();
				cb.execute(params);
			}
		});
        _btn_cancel=(Button)view.findViewById(R.id.btn_cancel);
        _btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(dialog1 != null){
					dialog1.dismiss();
				}
			}
		});
        // The translucent, title-less theme leaves the inflated layout as the whole visible
        // dialog.
        dialog1 = new Dialog(self, android.R.style.Theme_Translucent_NoTitleBar);
        dialog1.setContentView(view);
        dialog1.setCancelable(false);
        // Back is blocked twice over: the dialog is not cancelable, and this listener consumes the
        // first back event (repeat count 0), while later repeats fall through to a dialog that
        // cannot cancel.
        dialog1.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				  if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0) {
				    return true;  
				   }   
				return false;
			}
		});
        dialog1.show();
	}
	/**
	 * Same flow as ShowDialog, but the single object goes to the callback untouched.
	 */
	public void ShowDialogByObject(int layoutID, String strTittle, String strContent, final OnClickListenerByObject onClickListenerByObject, final Object object ){
		final OnClickListenerByObject cb = onClickListenerByObject;
        View view= inflater.inflate(layoutID, null);
        TextView _txt_title=(TextView)view.findViewById(R.id.txt_title);
        _txt_title.setText(strContent);
        _btn_ok=(Button)view.findViewById(R.id.btn_ok);
        _btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog1.dismiss();
				cb.execute(object);
			}
		});
        _btn_cancel=(Button)view.findViewById(R.id.btn_cancel);
        _btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(dialog1 != null){
					dialog1.dismiss();
				}
			}
		});
        dialog1 = new Dialog(self, android.R.style.Theme_Translucent_NoTitleBar);
        dialog1.setContentView(view);
        dialog1.setCancelable(false);
        dialog1.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				  if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0) {
				    return true;  
				   }   
				return false;
			}
		});
        dialog1.show();
	}
	/**
	 * Same flow as ShowDialog, but the content is a SpannableStringBuilder, so its styled spans
	 * survive setText.
	 */
	public void ShowDialogSpannableStringBuilder(int layoutID, String strTittle, SpannableStringBuilder strContent, final OnClickListener onClickListener, final String ... params ){
		final OnClickListener cb = onClickListener;
		View view= inflater.inflate(layoutID, null);
		TextView _txt_title=(TextView)view.findViewById(R.id.txt_title);
		_txt_title.setText(strContent);
		_btn_ok=(Button)view.findViewById(R.id.btn_ok);
		_btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog1.dismiss();
				cb.execute(params);
			}
		});
		_btn_cancel=(Button)view.findViewById(R.id.btn_cancel);
		_btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(dialog1 != null){
					dialog1.dismiss();
				}
			}
		});
		dialog1 = new Dialog(self, android.R.style.Theme_Translucent_NoTitleBar);
		dialog1.setContentView(view);
		dialog1.setCancelable(false);
		dialog1.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0) {
					return true;  
				}   
				return false;
			}
		});
		dialog1.show();
	}

	/**
	 * Both buttons dismiss and then call their own callback with the same params, so the caller
	 * learns which one was pressed; cancel therefore also needs a non-null listener.
	 */
	public void ShowDialog2Action(int layoutID, String strTittle, String strContent, final OnClickListener onClickListener_ok, final OnClickListener onClickListener_cancel, final String ... params ){
		final OnClickListener cb_ok = onClickListener_ok;
		final OnClickListener cb_cancel = onClickListener_cancel;
        View view= inflater.inflate(layoutID, null);
        TextView _txt_title=(TextView)view.findViewById(R.id.txt_title);
        _txt_title.setText(strContent);
        _btn_ok=(Button)view.findViewById(R.id.btn_ok);
        _btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog1.dismiss();
				cb_ok.execute(params);
			}
		});
        _btn_cancel=(Button)view.findViewById(R.id.btn_cancel);
        _btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog1.dismiss();
				cb_cancel.execute(params);
			}
		});
        dialog1 = new Dialog(self, android.R.style.Theme_Translucent_NoTitleBar);
        dialog1.setContentView(view);
        dialog1.setCancelable(false);
        dialog1.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				  if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0) {
				    return true;
				   }   
				return false;
			}
		});
        dialog1.show();
	}
	
	/**
	 * 输入密码弹框
	 * @param layoutID
	 * @param strTittle
	 * @param strContent
	 * @param onClickListener
	 */
	public void ShowDialogByPWD(int layoutID, String strTittle, String strContent, final OnClickListener onClickListener){
		final OnClickListener cb = onClickListener;
        View view= inflater.inflate(layoutID, null);
        TextView _txt_title=(TextView)view.findViewById(R.id.txt_title);
        _txt_title.setText(strContent);
        final EditText edit_pwd=(EditText)view.findViewById(R.id.edit_pwd);
        _btn_ok=(Button)view.findViewById(R.id.btn_ok);
        _btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String pwd=edit_pwd.getText().toString();
				// OK acts only on a non-empty entry of six or more characters. "12345" leaves the
				// dialog open with no feedback, while "123456" dismisses it and passes the text as
				// the single param.
				if (!TextUtils.isEmpty(pwd) && pwd.length() >= 6) {
					dialog1.dismiss();
					cb.execute(pwd);
				}
			}
		});
        _btn_cancel=(Button)view.findViewById(R.id.btn_cancel);
        _btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(dialog1 != null){
					dialog1.dismiss();
				}
			}
		});
        dialog1 = new Dialog(self, android.R.style.Theme_Translucent_NoTitleBar);
        dialog1.setContentView(view);
        dialog1.setCancelable(false);
        dialog1.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				  if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0) {
				    return true;  
				   }   
				return false;
			}
		});
        dialog1.show();
	}
	public void ShowDialogNoNegativeButton(String strTittle, String strContent, final OnClickListener onClickListener){
		final OnClickListener cb = onClickListener;
		Builder builder = new Builder(self);
        builder.setMessage(strContent);
        builder.setTitle(strTittle);
        builder.setCancelable(false);
        builder.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				  if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0) {
				    return true;  
				   }   
				return false;
			}
		});
        builder.setPositiveButton(self.getString(R.string.Application_btnOK), new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) {
        		// The cast makes params itself null, not a one-element array holding null, so
        		// callbacks must check params before indexing. AlertDialog closes itself after
        		// this button.
        		cb.execute((String[])null);
        	}
        });
	    builder.create().show();
	}
	/**
	 * No cancel button is wired, so OK, which dismisses and calls back with null params, is the
	 * only way out.
	 */
	public void ShowDialogNoNegativeButton(int layoutID, String strTittle, String strContent, final OnClickListener onClickListener){
		final OnClickListener cb = onClickListener;
        View view= inflater.inflate(layoutID, null);
        TextView _txt_title=(TextView)view.findViewById(R.id.txt_title);
        _txt_title.setText(strContent);
        _btn_ok=(Button)view.findViewById(R.id.btn_ok);
        _btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog1.dismiss();
				cb.execute((String[])null);
			}
		});
        dialog1 = new Dialog(self, android.R.style.Theme_Translucent_NoTitleBar);
        dialog1.setContentView(view);
        dialog1.setCancelable(false);
        dialog1.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				  if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0) {
				    return true;  
				   }   
				return false;
			}
		});
        dialog1.show();
	}
	public void ShowEditDialog(String strTittle, String strContent, String strText, final OnClickListener onClickListener){
		final OnClickListener cb = onClickListener;
        Builder builder = new Builder(self);
	    builder.setMessage(strContent);
	    builder.setTitle(strTittle);
	    final EditText et = new EditText(self);
	    // A null starting text becomes empty, and selectAll makes typing replace any prefilled
	    // text.
	    if (strText != null){
	        et.setText(strText);
	    }else{
	        et.setText("");
	    }
	    et.selectAll();
	    builder.setView(et);
	    builder.setCancelable(false);
	    builder.setPositiveButton(self.getString(R.string.Application_btnOK), new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) {
        		String strVal = et.getText().toString();
                // Passes the text as typed, an empty string included; the builder's dialog
                // dismisses itself after this handler.
                cb.execute(strVal);
        	}
        });
        builder.setNegativeButton(self.getString(R.string.Application_btnCancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	    builder.create().show();
	}
	public void ShowMsgByToast(String msg){
		Toast.makeText(self, msg, Toast.LENGTH_SHORT).show();
	}
	public interface OnClickListener {
		/**
		 * Receives the params given to the show call, the typed password or edit text, or null
		 * from the no-negative-button dialogs.
		 */
		public void execute(String ... params);
	}
	public interface OnClickListenerByObject {
		/**
		 * Receives the object passed to ShowDialogByObject.
		 */
		public void execute(Object object);
	}
	/**
	 * Activity context set by the constructor and used for every dialog, toast and string lookup.
	 */
	public Context self;

}
