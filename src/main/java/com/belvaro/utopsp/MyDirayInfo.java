/*
 * Diary detail screen. It loads one diary and its comments in a single request and shows the diary
 * as a non-selectable list header above the comments. It lets the user like the diary, comment on
 * it, or reply to a comment or to a reply. The reply target (replyComment plus
 * replyToUserId/replyToRoleId) is shared state set by showPL and cleared by resetTarget; toSend
 * picks the comment or the reply endpoint by whether replyComment is null. A successful send
 * reloads everything through getData. A successful send or like sets RESULT_OK for the caller.
 */
package com.belvaro.utopsp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.adapter.AdapterDirayPics;
import com.belvaro.utopsp.adapter.DirayEvaluationAdapter;
import com.belvaro.utopsp.imgview.ImagePagerByChangeActivity;
import com.belvaro.utopsp.imgview.NoScrollGridView;
import com.belvaro.utopsp.model.DirayComment;
import com.belvaro.utopsp.model.DirayComment2;
import com.belvaro.utopsp.model.Dirays;
import com.belvaro.utopsp.model.ReplyComment;
import com.belvaro.utopsp.model.RespDirayInfo;
import com.belvaro.utopsp.util.DipAndPx;
import com.belvaro.utopsp.util.DoDateShow;
import com.belvaro.utopsp.util.DoFile;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.ImageLoaderHelper;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.SmileUtils;
import com.belvaro.utopsp.util.TextViewUtil;
import com.belvaro.utopsp.util.Util;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日记详情：日记内容、点赞、评论列表，评论日记或回复评论。
 * 有评论、回复或点赞时 setResult(RESULT_OK)。
 */
public class MyDirayInfo extends BaseActivity implements View.OnClickListener {

	/** 日记id **/
	private int diaryId;
	/** 日记作者 **/
	private int toUserId;
	/**
	 * Role of the diary author. It comes from the intent or, once loaded, from showDiray, and is
	 * sent as toRoleId with comments and likes.
	 */
	private int toRoleId;
	/** 当前用户的角色 **/
	private int roleId;

	/**
	 * Null until the detail request succeeds; toSend and diaryPoint do nothing while it is null.
	 */
	private Dirays dirays;

	private ListView listView;
	/**
	 * Backing list of the comment adapter. It is cleared and refilled on each successful load, so
	 * a reload replaces the comments rather than appending them.
	 */
	private List<DirayComment> data = new ArrayList<DirayComment>();
	private DirayEvaluationAdapter adapter;

	// 日记内容(列表头)
	private ImageView imgUser;
	private ImageView img_role;
	private TextView txt_userName;
	private TextView txt_date;
	private TextView txt_diaryTitle;
	private TextView txt_content;
	private NoScrollGridView gv_pics;
	private TextView txt_zan;
	private TextView txt_pinglun;

	// 评论输入
	private EditText edit_comment;

	/** 回复的评论，null 表示评论日记 **/
	private DirayComment replyComment;
	/** 被回复人 **/
	private int replyToUserId;
	/**
	 * Role of the person being replied to. It is only sent when replyComment is non-null.
	 */
	private int replyToRoleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_diray_info);

		String strRoleId = SharedPreferencesConfig.getSharedPreferencesValue(context, "userInfo", "roleId");
		if (!TextUtils.isEmpty(strRoleId)) {
			// roleId stays 0 when the stored role is empty.
			roleId = Integer.parseInt(strRoleId);
		}
		Intent intent = getIntent();
		if (intent.getBooleanExtra("fromDiaryTips", false)) {
			// 从消息列表进入：日记id取自消息，作者在详情返回后得到
			DirayComment2 dirayComment2 = (DirayComment2) intent.getSerializableExtra("dirayComment2");
			// toUserId and toRoleId stay 0 here until showDiray fills them from the server
			// response.
			diaryId = dirayComment2.getDiaryId();
		} else {
			diaryId = intent.getIntExtra("diaryId", 0);
			toUserId = intent.getIntExtra("toUserId", 0);
			toRoleId = intent.getIntExtra("toRoleId", 0);
		}

		initView();
		if (intent.getBooleanExtra("toComment", false)) {
			// 从评论按钮进入，直接打开输入框和键盘
			edit_comment.requestFocus();
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
		// Called after initView because the response callback writes into the header views and the
		// adapter.
		getData();
		UILApplication.getInstance().addActivity(this);
	}

	private void initView() {
		((TextView) findViewById(R.id.txt_title)).setText(getStringsValue(R.string.title_diary_info));
		findViewById(R.id.imageView_back).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		edit_comment = (EditText) findViewById(R.id.edit_comment);

		View headView = inflater.inflate(R.layout.layout_diray_info_head, null);
		imgUser = (ImageView) headView.findViewById(R.id.imgUser);
		img_role = (ImageView) headView.findViewById(R.id.img_role);
		txt_userName = (TextView) headView.findViewById(R.id.txt_userName);
		txt_date = (TextView) headView.findViewById(R.id.txt_date);
		txt_diaryTitle = (TextView) headView.findViewById(R.id.txt_diaryTitle);
		txt_content = (TextView) headView.findViewById(R.id.txt_content);
		gv_pics = (NoScrollGridView) headView.findViewById(R.id.gv_pics);
		txt_zan = (TextView) headView.findViewById(R.id.txt_zan);
		txt_pinglun = (TextView) headView.findViewById(R.id.txt_pinglun);
		txt_zan.setOnClickListener(this);
		txt_pinglun.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listView);
		// isSelectable false keeps the header from being clickable as a list item. It is added
		// before setAdapter so the ListView wraps the adapter with it.
		listView.addHeaderView(headView, null, false);
		// 评论列表的适配器必须用本页面做 context (点击回复时回调 showPL)
		adapter = new DirayEvaluationAdapter(this, data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position counts header rows. With one header, row position 1 is data index 0,
				// and the header itself gives -1, which is ignored.
				int index = position - listView.getHeaderViewsCount();
				if (index >= 0 && index < data.size()) {
					showPL(data.get(index));
				}
			}
		});
	}

	/**
	 * 查询日记详情和评论
	 */
	private void getData() {
		Util.showProgressDialog(context, "", getStringsValue(R.string.tips_request));
		HttpInterfaceImpl.getInstance().queryDecorDiarysDetail(context, diaryId, roleId,
				new QTTRequestCallBack(context) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							RespDirayInfo respDirayInfo = new Gson().fromJson(responseInfo.result, RespDirayInfo.class);
							// 102811 is the only response code treated as success. Any other code,
							// or a missing diary, shows the failure toast.
							if (respDirayInfo.getResCode() == 102811 && respDirayInfo.getDecorDiary() != null) {
								showDiray(respDirayInfo.getDecorDiary());
								data.clear();
								if (respDirayInfo.getDiaryComments() != null) {
									data.addAll(respDirayInfo.getDiaryComments());
								}
								adapter.notifyDataSetChanged();
							} else {
								Util.toastMessage(MyDirayInfo.this, getStringsValue(R.string.tips_diary_info_failed));
							}
						} catch (Exception e) {
						} finally {
							Util.dismissDialog();
						}
					}
				});
	}

	/**
	 * 显示日记内容
	 */
	private void showDiray(Dirays item) {
		dirays = item;
		// Overwrites the author ids passed by the intent. This is the only way they are set when
		// the screen is opened from the message list.
		toUserId = item.getUserId();
		toRoleId = item.getRoleId();

		// 头像：业主(7)为base64，其他为URL
		String logo = item.getLogo();
		if (!TextUtils.isEmpty(logo)) {
			// Only role 7 logos are decoded from base64 and rounded locally; a decode exception
			// leaves the previous image in place.
			if (item.getRoleId() == 7) {
				try {
					Bitmap bm = DoFile.base64ToBitmap(logo);
					if (bm != null) {
						imgUser.setImageBitmap(DoFile.toRoundBitmap(bm));
					}
				} catch (Exception e) {
				}
			} else {
				ImageLoaderHelper.getInstance().displayCircleImage(logo, imgUser);
			}
		} else {
			imgUser.setImageResource(R.drawable.ico_touxiang3x);
		}
		if (item.getRoleId() > 0) {
			// Author page is reachable only for a positive role, so onClick's imgUser branch
			// always runs with dirays loaded.
			imgUser.setOnClickListener(this);
		}

		switch (item.getRoleId()) {
		case 1:
			img_role.setImageResource(R.drawable.ic_shejishi2x);
			break;
		case 4:
			img_role.setImageResource(R.drawable.ic_gongzhang2x_diray);
			break;
		case 6:
			img_role.setImageResource(R.drawable.ic_jianli2x_diray);
			break;
		case 7:
			img_role.setImageResource(R.drawable.ic_yezhu2x);
			break;
		default:
			// Resource id 0 clears the badge for roles without an icon.
			img_role.setImageResource(0);
			break;
		}

		String nickName = item.getNickName();
		if (TextUtils.isEmpty(nickName)) {
			// Fallback name. For example, userId 42 with no nickname shows "用户42".
			nickName = "用户" + item.getUserId();
		}
		txt_userName.setText(nickName);
		if (!TextUtils.isEmpty(item.getReleaseDate())) {
			txt_date.setText(DoDateShow.getTimeElapse(Long.parseLong(item.getReleaseDate())));
		}
		txt_diaryTitle.setText(item.getDiaryTitle());
		// Emoji codes in the content are turned into image spans; the SPANNABLE buffer type keeps
		// them.
		Spannable span = SmileUtils.getSmiledText(this, item.getDiaryContext());
		txt_content.setText(span, TextView.BufferType.SPANNABLE);

		showPics(item.getPicPaths());
		showZan();
		txt_pinglun.setText(String.format(getStringsValue(R.string.txt_diary_comment_number),
				TextViewUtil.changeNumToWan(item.getCommentNumber())));
	}

	/**
	 * 图片：1张占满一行，2或4张每行2张，其他每行3张
	 */
	private void showPics(final List<String> picPaths) {
		if (picPaths == null || picPaths.size() == 0) {
			gv_pics.setVisibility(View.GONE);
			return;
		}
		int size = picPaths.size();
		// Column count by picture count: 1 gives 1, 2 or 4 give 2, and 3, 5 or more give 3. A 2x2
		// grid is used instead of a 3-then-1 layout.
		int numColumns = size == 1 ? 1 : (size == 2 || size == 4) ? 2 : 3;
		// 头部左右各 12dp 内边距
		int allWidth = getResources().getDisplayMetrics().widthPixels - DipAndPx.dip2px(this, 24);
		gv_pics.setNumColumns(numColumns);
		// Each cell gets an equal share of the usable width. For example, if 1080px minus the 24dp
		// padding leaves 1008px, three columns get 336px each.
		gv_pics.setAdapter(new AdapterDirayPics(this, picPaths, allWidth / numColumns));
		gv_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyDirayInfo.this, ImagePagerByChangeActivity.class);
				intent.putExtra("position", position);
				// The whole list plus the tapped position is passed, so the pager opens on that
				// picture and can swipe to the others.
				intent.putExtra("imageUrls", picPaths.toArray(new String[picPaths.size()]));
				startActivity(intent);
			}
		});
		gv_pics.setVisibility(View.VISIBLE);
	}

	/**
	 * 点赞数和点赞状态
	 */
	private void showZan() {
		txt_zan.setText(TextViewUtil.changeNumToWan(dirays.getPointNumber()));
		// isPoint 0 means the current user has not liked the diary yet.
		Drawable dw = getResources().getDrawable(dirays.getIsPoint() == 0 ? R.drawable.ic_zan2x : R.drawable.ic_zan_p_sp2x);
		// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's own
		// size.
		dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
		txt_zan.setCompoundDrawables(dw, null, null, null);
	}

	/**
	 * 回复评论。object 为 DirayComment (回复评论人) 或 ReplyComment (回复该条回复的作者)，
	 * 由评论列表 (DirayEvaluationAdapter) 调用。
	 */
	public void showPL(Object object) {
		if (object instanceof DirayComment) {
			DirayComment comment = (DirayComment) object;
			// Replying to a comment targets the comment's author and attaches the reply to that
			// comment.
			setReplyTarget(comment, comment.getUserId(), comment.getRoleId(), comment.getNickName());
		} else if (object instanceof ReplyComment) {
			ReplyComment reply = (ReplyComment) object;
			DirayComment comment = findComment(reply);
			if (comment != null) {
				// Replying to a reply attaches the new reply to the parent comment but addresses
				// the reply's author. If no loaded comment contains the reply, nothing happens.
				setReplyTarget(comment, reply.getUserId(), reply.getRoleId(), reply.getNickName());
			}
		}
	}

	/**
	 * 找出回复所属的评论
	 */
	private DirayComment findComment(ReplyComment reply) {
		for (DirayComment comment : data) {
			// contains compares with ReplyComment.equals; the reply object comes from the same
			// loaded list, so a matching entry is found there.
			if (comment.getReplyComments() != null && comment.getReplyComments().contains(reply)) {
				return comment;
			}
		}
		return null;
	}

	private void setReplyTarget(DirayComment comment, int userId, int toRole, String nickName) {
		replyComment = comment;
		replyToUserId = userId;
		replyToRoleId = toRole;
		if (TextUtils.isEmpty(nickName)) {
			nickName = "用户" + userId;
		}
		edit_comment.setHint(String.format(getStringsValue(R.string.hint_diary_reply), nickName));
		showInput();
	}

	/**
	 * 评论日记
	 */
	private void toComment() {
		resetTarget();
		showInput();
	}

	/**
	 * 回到评论日记
	 */
	private void resetTarget() {
		// Only replyComment is cleared; the stale replyToUserId/RoleId are ignored because toSend
		// checks replyComment first.
		replyComment = null;
		edit_comment.setHint(getStringsValue(R.string.hint_diary_comment));
	}

	private void showInput() {
		edit_comment.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT asks for the keyboard without forcing it open.
		imm.showSoftInput(edit_comment, InputMethodManager.SHOW_IMPLICIT);
	}

	private void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_comment.getWindowToken(), 0);
	}

	/**
	 * 发送评论或回复
	 */
	private void toSend() {
		// Whitespace-only input is trimmed to empty and rejected below.
		String content = edit_comment.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			Util.toastMessage(this, getStringsValue(R.string.tips_diary_comment_empty));
			return;
		}
		// 日记还没加载出来
		if (dirays == null) {
			return;
		}
		Map<String, Object> bodyPramas = new HashMap<String, Object>();
		bodyPramas.put("diaryId", diaryId);
		bodyPramas.put("roleId", roleId);
		RequestParams requestParams = new RequestParams();
		// The dialog is closed by SendCallBack's super.onSuccess, and getData opens its own dialog
		// if the send succeeds.
		Util.showProgressDialog(context, getStringsValue(R.string.tips_title), getStringsValue(R.string.tips_request_request));
		if (replyComment == null) {
			// 评论日记，对象为日记作者
			bodyPramas.put("toUserId", toUserId);
			bodyPramas.put("toRoleId", toRoleId);
			bodyPramas.put("commentContext", content);
			requestParams.addBodyParameter("body", new Gson().toJson(bodyPramas));
			HttpInterfaceImpl.getInstance().discussDecorDiarys(context, requestParams,
					new SendCallBack(context, 102821, R.string.tips_diary_comment_success));
		} else {
			bodyPramas.put("commentId", replyComment.getCommentId());
			bodyPramas.put("toUserId", replyToUserId);
			bodyPramas.put("toRoleId", replyToRoleId);
			bodyPramas.put("replyContext", content);
			requestParams.addBodyParameter("body", new Gson().toJson(bodyPramas));
			HttpInterfaceImpl.getInstance().replyComments(context, requestParams,
					new SendCallBack(context, 102831, R.string.tips_diary_reply_success));
		}
	}

	/**
	 * 评论/回复结果：成功后清空输入、重新加载详情
	 */
	class SendCallBack extends QTTRequestCallBack {
		/**
		 * resCode value that counts as success for this request.
		 */
		int successCode;
		/**
		 * String resource shown on success.
		 */
		int successTips;

		public SendCallBack(Context c, int successCode, int successTips) {
			super(c);
			this.successCode = successCode;
			this.successTips = successTips;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// super 已关闭进度框，之后 getData 再打开加载框
			super.onSuccess(responseInfo);
			try {
				// Only resCode is read; a body that is not JSON, or has no resCode, throws and is
				// silently ignored.
				int resCode = new JSONObject(responseInfo.result).getInt("resCode");
				if (resCode == successCode) {
					Util.toastMessage(MyDirayInfo.this, getStringsValue(successTips));
					// Marks the diary as changed so DecorationDiary reloads its current page when
					// this screen closes.
					setResult(RESULT_OK);
					edit_comment.setText("");
					resetTarget();
					hideInput();
					// Reloads the diary and comments, so the new comment and count come from the
					// server rather than being inserted locally.
					getData();
				} else {
					Util.toastMessage(MyDirayInfo.this, getStringsValue(R.string.tips_diary_comment_failed));
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 点赞
	 */
	private void diaryPoint() {
		if (dirays == null) {
			return;
		}
		Map<String, Object> bodyPramas = new HashMap<String, Object>();
		bodyPramas.put("diaryId", diaryId);
		bodyPramas.put("roleId", roleId);
		bodyPramas.put("toUserId", toUserId);
		bodyPramas.put("toRoleId", toRoleId);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("body", new Gson().toJson(bodyPramas));
		HttpInterfaceImpl.getInstance().diaryPoint(context, requestParams, new QTTRequestCallBack(context) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try {
					int resCode = new JSONObject(responseInfo.result).getInt("resCode");
					if (resCode == 103001) {
						// A like updates the count and icon locally without reloading. 103002
						// means the user had already liked the diary, and the count is left
						// unchanged.
						dirays.setPointNumber(dirays.getPointNumber() + 1);
						dirays.setIsPoint(1);
						showZan();
						setResult(RESULT_OK);
						Util.toastMessage(MyDirayInfo.this, getStringsValue(R.string.tips_zan_success));
					} else if (resCode == 103002) {
						// 已经点过赞了
						Util.toastMessage(MyDirayInfo.this, getStringsValue(R.string.tips_zan_failed2));
					} else {
						Util.toastMessage(MyDirayInfo.this, getStringsValue(R.string.tips_zan_failed));
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Util.dismissDialog();
				Util.toastMessage(MyDirayInfo.this, getStringsValue(R.string.request_error_failed));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.btn_send:
			toSend();
			break;
		case R.id.txt_zan:
			diaryPoint();
			break;
		case R.id.txt_pinglun:
			toComment();
			break;
		// Only registered in showDiray for a positive role, so dirays is set whenever this runs.
		case R.id.imgUser:
			// 作者的日记
			Intent intent = new Intent(this, DecorationDirayByUser.class);
			intent.putExtra("userId", dirays.getUserId());
			intent.putExtra("roleId", dirays.getRoleId());
			intent.putExtra("nickName", dirays.getNickName());
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
