/*
 * Binds a list of CommentViewBean into RecyclerView rows showing author, time, text, like count, a
 * question marker and avatar, and adds two role-gated actions. Delete opens a confirmation dialog
 * and then hands the bean and its bound position to the DeleteCommentCallback. The owner must set
 * that callback with setDeleteCommentCallback and do the removal itself. The wall action opens a
 * reply dialog and sends a reply through MessageRequest with isReply "Y". On success it marks the
 * bean as replied and greys the label.
 */
package com.zenvalor.live.activity.comment.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.MainActivity;
import com.zenvalor.live.model.topiclist.comment.CommentViewBean;
import com.zenvalor.live.activity.studio.MessageRequest;
import com.zenvalor.live.activity.studio.bean.MessageBean;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.model.chat.SendChatMainModel;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.UniqueUtils;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

	private Activity mActivity;
	private LayoutInflater inflater;
	/**
	 * Stored as the given reference, not copied; getItemCount and onBindViewHolder read it
	 * directly, so the owner's changes show once the adapter is notified.
	 */
	private List<CommentViewBean> mCommentViewBeen;

	private MessageRequest mMessageRequest;

	private DeleteCommentCallback mDeleteCommentCallback;

	private String topicId;
	/**
	 * roleStr is matched against "guest", "topicCreater" and "compere"; liveRole is only matched
	 * against "manager".
	 */
	private String roleStr;
	private String liveRole;

	public interface DeleteCommentCallback {
		void onDeleteComment(CommentViewBean commentViewBean, int position);
	}

	public CommentAdapter(Activity activity, List<CommentViewBean> commentViewBeen, String topicId, String roleStr,String liveRole) {
		mActivity = activity;
		inflater = LayoutInflater.from(activity);
		mMessageRequest = new MessageRequest();
		mCommentViewBeen = commentViewBeen;
		this.topicId = topicId;
		this.roleStr = roleStr;
		this.liveRole = liveRole;
	}

	@Override
	public int getItemCount() {
		return mCommentViewBeen.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View inflate = inflater.inflate(R.layout.adapter_comment,parent,false);
		return new ViewHolder(inflate);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// position is captured in the click listeners and is the value later passed to
		// onDeleteComment.
		final CommentViewBean commentViewBean = mCommentViewBeen.get(position);
		String imageUrl = commentViewBean.getCreateByHeadImgUrl();
		// Concatenating with "" turns any value into a String for setText, including the numeric
		// like count below.
		holder.name.setText(commentViewBean.getCreateByName() + "");
		holder.text_time.setText(commentViewBean.getCreateTimeView() + "");
		holder.text_comment.setText(commentViewBean.getContent() + "");

		holder.text_data.setText(commentViewBean.getLikesNum() + "");

		// Only "N" hides the question icon; any other value shows it.
		if (commentViewBean.getIsQuestion().equals("N")) {
			holder.image_question.setVisibility(View.GONE);
		} else {
			holder.image_question.setVisibility(View.VISIBLE);
		}
		// A null or blank URL clears the image, so a recycled holder does not keep the previous
		// row's avatar.
		if (imageUrl != null && !"".equals(imageUrl.trim())) {
			holder.head.setImageURI(Uri.parse(imageUrl));
		} else {
			holder.head.setImageURI((Uri) null);
		}

		// The wall action is offered only to these three topic roles; its label and colour follow
		// whether isReplay is "Y".
		if ("guest".equals(roleStr) || "topicCreater".equals(roleStr) || "compere".equals(roleStr)) {
			if (commentViewBean.getIsReplay().equals("Y")) {
				holder.text_set.setText("已上墙");
				holder.text_set.setTextColor(mActivity.getResources().getColor(R.color.gray_b));
			} else {
				holder.text_set.setText("上墙");
				holder.text_set.setTextColor(mActivity.getResources().getColor(R.color.tool_bar_bg));
			}
		} else {
			holder.text_set.setVisibility(View.GONE);
		}
		// Delete is shown to the topic creator, a compere, a live manager, or the comment's own
		// author, matched by user id. INVISIBLE rather than GONE keeps the view's layout space.
		if ("topicCreater".equals(roleStr) || "compere".equals(roleStr) || "manager".equals(liveRole) || commentViewBean.getCreateBy().equals(AccountManager.getInstance().getAccountInfo().getUserId())) {
			holder.text_delete.setVisibility(View.VISIBLE);
		} else {
			holder.text_delete.setVisibility(View.INVISIBLE);
		}
		holder.text_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is not cancelable, so only the cancel and confirm buttons close it.
				final Dialog mDialog = new Dialog(mActivity, R.style.MyAlertDialog);
				View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_text, null);
				mDialog.setCancelable(false);
				mDialog.setContentView(view);
				mDialog.show();
				TextView cancel = (TextView) view.findViewById(R.id.cancel);
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.cancel();
					}
				});
				TextView issue = (TextView) view.findViewById(R.id.issue);
				issue.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.cancel();
						UniqueUtils.getImageViewUnique();
						// The adapter does not change its own list here; removal and any notify
						// call are left to the callback owner.
						mDeleteCommentCallback.onDeleteComment(commentViewBean, position);
					}
				});
			}
		});
		holder.text_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The displayed label serves as the state: once it reads the replied text, taps do
				// nothing.
				if (!holder.text_set.getText().toString().trim().equals("已上墙")) {
					final Dialog mDialog = new Dialog(mActivity, R.style.MyAlertDialog);
					View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_make_topic_name, null);
					mDialog.setCancelable(false);
					mDialog.setContentView(view);
					mDialog.show();
					final EditText live_topic = (EditText) view.findViewById(R.id.live_topic);
					live_topic.setHint("点击发送后，回复内容会同步到直播主屏，回复内容可以为空");
					TextView cancel = (TextView) view.findViewById(R.id.cancel);
					cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.cancel();
						}
					});
					TextView issue = (TextView) view.findViewById(R.id.issue);
					issue.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The reply may be empty, as the dialog hint allows, and is sent as
							// typed.
							String contentTxt = live_topic.getText().toString();
							// A fresh unique id is generated for each send and passed as the
							// message's uniqueId.
							String unicodeId = UniqueUtils.getImageViewUnique();
							String token = AccountManager.getInstance().getAccountInfo().getToken();
							MessageBean messageBean = new MessageBean();
							messageBean.setQLTOKEN(token);
							messageBean.setCommentId(commentViewBean.getId());
							messageBean.setContent(contentTxt);
							messageBean.setIsReply("Y");
							messageBean.setTopicId(topicId);
							messageBean.setLiveId(commentViewBean.getLiveId());
							messageBean.setType("text");
							messageBean.setUniqueId(unicodeId);
							messageBean.setSecond("");
							mMessageRequest.startMessageRequest(messageBean, new IHttpCallBack() {
								@Override
								public void onError(int errorCode, String errorMessage) {
									// Any error closes the dialog and shows the server message, or
									// a fixed retry message when that message is blank.
									mDialog.cancel();
									if (StringUtils.isBlank(errorMessage)) {
										Toast.makeText(mActivity, "上墙失败，请重新上墙！", Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(mActivity, errorMessage, Toast.LENGTH_SHORT).show();
									}
								}

								@Override
								public void onSuccess(Object data, String code) {
									// The bean is marked as replied so a rebind keeps the label.
									commentViewBean.setIsReplay("Y");
									// The holder is updated directly, so the row changes without a
									// rebind.
									holder.text_set.setText("已上墙");
									holder.text_set.setTextColor(mActivity.getResources().getColor(R.color.gray_b));
									mDialog.cancel();
								}
							});
						}
					});
				}
			}
		});
	}

	/**
	 * Looks up each row's child views once per inflated layout, so binding only sets their values.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {

		SimpleDraweeView head;
		TextView name;
		TextView text_time;
		TextView text_delete;
		TextView text_set;
		TextView text_comment;
		TextView text_data;
		ImageView image_zan;
		ImageView image_question;
		TextView text_is;

		public ViewHolder(View itemView) {
			super(itemView);
			head = (SimpleDraweeView) itemView.findViewById(R.id.head);
			name = (TextView) itemView.findViewById(R.id.name);
			text_time = (TextView) itemView.findViewById(R.id.text_time);
			text_delete = (TextView) itemView.findViewById(R.id.text_delete);
			text_set = (TextView) itemView.findViewById(R.id.text_set);

			text_comment = (TextView) itemView.findViewById(R.id.text_comment);

			text_data = (TextView) itemView.findViewById(R.id.text_data);
			image_zan = (ImageView) itemView.findViewById(R.id.image_zan);
			image_question = (ImageView) itemView.findViewById(R.id.image_question);
			text_is = (TextView) itemView.findViewById(R.id.text_is);
		}
	}

	/**
	 * 删除评论
	 *
	 * @param sendChatMainModel 删除评论实体类
	 */
	protected void sendMessageDelete(SendChatMainModel sendChatMainModel) {
		// The JSON is sent over MainActivity.client only while it reports connected; otherwise a
		// failure toast is shown and nothing is sent.
		if (MainActivity.client.isConnected()) {
			Gson gson = new Gson();
			String sendStr = gson.toJson(sendChatMainModel);
			System.out.println("删除评论：" + sendStr);
			MainActivity.client.sendTextMessage(sendStr);
		} else {
			Toast.makeText(mActivity, "删除失败！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Must be called before a delete is confirmed, because the confirm button calls this callback
	 * directly.
	 */
	public void setDeleteCommentCallback(DeleteCommentCallback deleteCommentCallback) {
		mDeleteCommentCallback = deleteCommentCallback;
	}

}
