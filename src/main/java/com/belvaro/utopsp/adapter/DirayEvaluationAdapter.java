/*
 * Renders diary comments, each with an avatar, a display name, a one-based floor label, the time
 * elapsed since the comment, the content with SmileUtils spans, and a nested block with one
 * TextView per reply. Depending on role, an avatar either comes from decoded Base64 data or goes
 * through ImageLoaderHelper, and tapping it opens DecorationDirayByUser for that commenter. In
 * each reply line, the two names open DecorationDirayByUser for the replier and for the target.
 * The reply text calls showPL on the hosting MyDirayInfo. Every clickable range also gets a
 * URLSpanNoUnderline and a foreground colour.
 */
package com.belvaro.utopsp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaro.config.AppRoles;
import com.belvaro.utopsp.DecorationDirayByUser;
import com.belvaro.utopsp.MyDirayInfo;
import com.belvaro.utopsp.R;
import com.belvaro.utopsp.model.DirayComment;
import com.belvaro.utopsp.model.ReplyComment;
import com.belvaro.utopsp.util.DoDateShow;
import com.belvaro.utopsp.util.DoFile;
import com.belvaro.utopsp.util.ImageLoaderHelper;
import com.belvaro.utopsp.util.SmileUtils;

import java.util.List;

/** 日记的评论 */
public class DirayEvaluationAdapter extends QTTBaseAdapter<DirayComment> {

	public DirayEvaluationAdapter(Context context,
			List<DirayComment> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_item_diray_comment,
				parent, false);
			viewHolder.ivPeople = (ImageView) convertView
					.findViewById(R.id.ivPeople);
			viewHolder.txt_userName = (TextView) convertView
					.findViewById(R.id.txt_userName);
			viewHolder.txt_content = (TextView) convertView
					.findViewById(R.id.txt_content);
			viewHolder.txt_date = (TextView) convertView
					.findViewById(R.id.txt_date);
			viewHolder.txt_lcs = (TextView) convertView
					.findViewById(R.id.txt_lcs);
			viewHolder.linearLayout_reply = (LinearLayout) convertView
					.findViewById(R.id.linearLayout_reply);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DirayComment item = getItem(position);
		if (item.getLogo() != null) {
			String logoString = item.getLogo();
			// Role id R_USER_TYPE sends its logo as Base64 data that is decoded here; other roles
			// load it through ImageLoaderHelper. Decode errors are ignored.
			if (AppRoles.R_USER_TYPE.equals(String.valueOf(item.getRoleId()))) {
				// The placeholder is set before decoding. A null bitmap or a swallowed exception
				// then still leaves the default avatar, not the image the recycled row showed
				// before.
				viewHolder.ivPeople.setImageResource(R.drawable.ico_touxiang3x);
				try {
					Bitmap bm = DoFile.base64ToBitmap(logoString);
					if (bm != null) {
						viewHolder.ivPeople.setImageBitmap(DoFile
								.toRoundBitmap(bm));
					}
				} catch (Exception e) {
				}
			} else {
				ImageLoaderHelper.getInstance().displayCircleImage(logoString, viewHolder.ivPeople);
			}
			viewHolder.ivPeople.setOnClickListener(new ImgItemClickToDirays(item));
		} else {
			viewHolder.ivPeople.setImageResource(R.drawable.ico_touxiang3x);
			// Clearing the listener and clickability stops a recycled row from opening the
			// previous commenter's page when this comment has no logo.
			viewHolder.ivPeople.setOnClickListener(null);
			viewHolder.ivPeople.setClickable(false);
		}
		String nickName = item.getNickName();
		// A null or empty nickname falls back to the fixed prefix plus the user id, so user id 42
		// shows the prefix followed by 42.
		if(TextUtils.isEmpty(nickName)){
			nickName = "用户"+item.getUserId();
		}
		viewHolder.txt_userName.setText(nickName);
		// Position 0 shows 1 with the floor suffix, and position 4 shows 5.
		viewHolder.txt_lcs.setText((position + 1) + "楼");
		// The comment date must parse as a long, or Long.parseLong throws NumberFormatException.
		// An empty date just clears the field.
		if (!TextUtils.isEmpty(item.getCommentDate())) {
			viewHolder.txt_date.setText(DoDateShow.getTimeElapse(Long.parseLong(item.getCommentDate())));
		} else {
			viewHolder.txt_date.setText("");
		}
		Spannable span = SmileUtils.getSmiledText(context, item.getCommentContext());  
        // 设置内容  
		viewHolder.txt_content.setText(span, TextView.BufferType.SPANNABLE); 
		// Both branches clear the container first, because a recycled row still holds the reply
		// TextViews added for its previous item.
		if (item.getReplyComments()!=null&&item.getReplyComments().size() > 0) {
			viewHolder.linearLayout_reply.removeAllViews();
			initReplyComments(item.getReplyComments(),viewHolder.linearLayout_reply);
			
		} else {
			viewHolder.linearLayout_reply.removeAllViews();
		}
		return convertView;
	}

	
	/**
	 * Each reply becomes "name 回复  toName : text". Spans are laid over each part and the line is
	 * appended to the container, which getView has already emptied.
	 */
	private void initReplyComments(List<ReplyComment> replyComments, LinearLayout linearLayout_reply) {
		// Every reply TextView shares this one LayoutParams instance, so setMargins in the loop
		// writes the same values each time.
		LinearLayout.LayoutParams layoutParams_item = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		for(ReplyComment replyComment:replyComments){
			TextView txt_content = new TextView(context);
			txt_content.setTextSize(15);
			layoutParams_item.setMargins(5,
					0, 0, 10);
			txt_content.setLayoutParams(layoutParams_item);
			
			String nickName = replyComment.getNickName();
			String toNickName = replyComment.getToNickName();
			if(TextUtils.isEmpty(nickName)){
				nickName = "用户"+replyComment.getUserId();
			}
			if(TextUtils.isEmpty(toNickName)){
				toNickName = "用户"+replyComment.getToUserId();
			}
			// Example: names "A" and "B" give "A 回复  B : ", which is 10 characters long. So "B"
			// covers index 6 to 7 and the reply text starts at index 10.
			String contentString = nickName+" 回复  "+toNickName+" : ";
			Spannable span = SmileUtils.getSmiledText(context, contentString + replyComment.getReplyContext());  
	        // 设置内容  
			txt_content.setText(span, TextView.BufferType.SPANNABLE);
			// The builder copies the text together with the spans from SmileUtils, so colours and
			// click targets are added on top of them.
			SpannableStringBuilder style_title = new SpannableStringBuilder(txt_content.getText());
			// Each range needs its own span instance, because setting a span object that is
			// already attached only moves it to the new range.
			ForegroundColorSpan spanUser = new ForegroundColorSpan(context.getResources().getColor(R.color.app_main_color));
			ForegroundColorSpan spanToUser = new ForegroundColorSpan(context.getResources().getColor(R.color.app_main_color));
			ForegroundColorSpan spanToComment = new ForegroundColorSpan(context.getResources().getColor(R.color.comment_color));
			ForegroundColorSpan spanToComment2 = new ForegroundColorSpan(context.getResources().getColor(R.color.comment_color));
			// 设置需要点击的区域  
			if (!TextUtils.isEmpty(nickName)&&nickName.length()>0) {
				style_title.setSpan(new clickableSpanUser(replyComment), 0, nickName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);  
				style_title.setSpan(new URLSpanNoUnderline (nickName), 0, nickName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);  
				style_title.setSpan(spanUser, 0, nickName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);  
			}
			if (!TextUtils.isEmpty(toNickName)&&toNickName.length()>0) {
				// 跳过 " 回复  " 的 5 个字符
				style_title.setSpan(new clickableSpanToUser(replyComment), nickName.length()+5, nickName.length()+5+toNickName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				style_title.setSpan(new URLSpanNoUnderline (toNickName), nickName.length()+5, nickName.length()+5+toNickName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				style_title.setSpan(spanToUser, nickName.length()+5, nickName.length()+5+toNickName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			// contentString.length() lands on the first character of the reply text.
			style_title.setSpan(new clickableSpanToComment(replyComment), contentString.length(), (contentString+replyComment.getReplyContext()).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);  
			style_title.setSpan(new URLSpanNoUnderline (replyComment.getReplyContext()), contentString.length(), (contentString+replyComment.getReplyContext()).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);  
			style_title.setSpan(spanToComment, contentString.length(), (contentString+replyComment.getReplyContext()).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);  
			// The two characters of 回复 take the comment colour, while both names keep the main
			// colour.
			if (contentString.indexOf("回复")!=-1) {
				style_title.setSpan(spanToComment2, contentString.indexOf("回复"), contentString.indexOf("回复")+2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);  
			}
			txt_content.setText(style_title);  
			// 设置触摸事件  
			txt_content.setMovementMethod(LinkMovementMethod.getInstance());  
			// false禁止焦点  
			txt_content.setFocusable(false);  
			txt_content.setClickable(false);  
			txt_content.setLongClickable(false);  
			linearLayout_reply.addView(txt_content);
		}
	}

	class ViewHolder {
		ImageView ivPeople;
		TextView txt_userName;
		TextView txt_content;
		TextView txt_date;
		TextView txt_lcs;

		LinearLayout linearLayout_reply;
	}

	/**
	 * The avatar tap passes the commenter's userId, roleId and nickName as extras to
	 * DecorationDirayByUser.
	 */
	class ImgItemClickToDirays implements View.OnClickListener {
		DirayComment item;

		public ImgItemClickToDirays(DirayComment item) {
			super();
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context,
					DecorationDirayByUser.class);
			intent.putExtra("userId", item.getUserId());
			intent.putExtra("roleId", item.getRoleId());
			intent.putExtra("nickName", item.getNickName());
			context.startActivity(intent);
		}
	}
	/**
	 * Set over the target name. It opens DecorationDirayByUser with the reply's toUserId, toRoleId
	 * and toNickName.
	 */
	class clickableSpanToUser extends ClickableSpan implements View.OnClickListener{

		ReplyComment replyComment;

		public clickableSpanToUser(ReplyComment replyComment) {
			super();
			this.replyComment = replyComment;
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(context,
					DecorationDirayByUser.class);
			intent.putExtra("userId", replyComment.getToUserId());
			intent.putExtra("roleId", replyComment.getToRoleId());
			intent.putExtra("nickName", replyComment.getToNickName());
			context.startActivity(intent);
		}
		
	}
	/**
	 * Set over the reply text with the ReplyComment as object. The adapter's context must be a
	 * MyDirayInfo, or the cast in onClick throws ClassCastException.
	 */
	class clickableSpanToComment extends ClickableSpan implements View.OnClickListener{
		Object object;
		
		public clickableSpanToComment(Object object) {
			super();
			this.object = object;
		}

		@Override
		public void onClick(View widget) {
			((MyDirayInfo)context).showPL(object);
		}
		
	}
	/**
	 * Set over the replier's name. It passes the replier's own userId, roleId and nickName.
	 */
	class clickableSpanUser extends ClickableSpan implements View.OnClickListener{

		ReplyComment replyComment;

		public clickableSpanUser(ReplyComment replyComment) {
			super();
			this.replyComment = replyComment;
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(context,
					DecorationDirayByUser.class);
			intent.putExtra("userId", replyComment.getUserId());
			intent.putExtra("roleId", replyComment.getRoleId());
			intent.putExtra("nickName", replyComment.getNickName());
			context.startActivity(intent);
		}
		
	}
	   /**
	    * Keeps the link drawing from URLSpan.updateDrawState but turns the underline off, so
	    * linked names and reply text show coloured without an underline.
	    */
	   public class URLSpanNoUnderline extends URLSpan {
	        public URLSpanNoUnderline(String url) {
	            super(url);
	        }

	        @Override
	        public void updateDrawState(TextPaint ds) {
	            super.updateDrawState(ds);
	            ds.setUnderlineText(false);
	        }
	    }
}
