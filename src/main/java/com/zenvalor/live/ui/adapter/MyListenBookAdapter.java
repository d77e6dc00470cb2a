/*
 * Shows purchased listen-books through data binding: each row has a name, a cover, a description,
 * a study line and a play or stop icon. Tapping the row opens the book through QLUtil.jump, and
 * tapping the global play view starts its audio through QLUtil.playAudio. Both click handlers are
 * attached once per holder and look the book up from the holder's current layout position.
 */
package com.zenvalor.live.ui.adapter;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvalor.live.R;
import com.zenvalor.live.databinding.ItemMyListenBookBinding;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.model.buy.AlreadyBuyModel;
import com.zenvalor.live.ui.holder.RecyclerBindingVH;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.Utils;

import java.util.List;

public class MyListenBookAdapter extends RecyclerView.Adapter<RecyclerBindingVH> {
	private List<AlreadyBuyModel> mDatas;

	public MyListenBookAdapter(List<AlreadyBuyModel> datas) {
		mDatas = datas;
	}

	@Override
	public RecyclerBindingVH onCreateViewHolder(ViewGroup parent, int viewType) {
		// The inflated binding is stored on the holder so that onBindViewHolder can cast it back
		// to ItemMyListenBookBinding.
		ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_my_listen_book, parent, false);
		RecyclerBindingVH viewHolder = new MyListenBookViewHolder(binding.getRoot());
		viewHolder.setBinding(binding);
		return viewHolder;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onBindViewHolder(RecyclerBindingVH holder, int position) {
		ItemMyListenBookBinding binding = (ItemMyListenBookBinding) holder.getBinding();
		AlreadyBuyModel book = getData(position);
		binding.bookNameText.setText(book.getName());
		ImageUtil.loadImageUrl(binding.bookCoverImage, book.getIconUrl());
		binding.teacherText.setText(book.getBookDescription());
		// The study line is written only when last-learning info exists. Otherwise the text view
		// is cleared.
		if (book.getLastLearningInfo() != null) {
			binding.studyText.setText(Utils.div3(book.getLastLearningInfo().getLearningNum()) + "次学习 | 时长" + TimeUtil.formatSecond(book.getLastLearningInfo().getDuration()/1000L));
		} else {
			binding.studyText.setText("");
		}
		// The stop icon shows only when the minimal-mode player's current model has this book's
		// jump id and is playing. Any other state, including no current model, shows play, and the
		// icon reflects the state at bind time until the next rebind.
		if (MinimalModeManager.getInstance().getCurrentPlayModel() != null
				&& MinimalModeManager.getInstance().getCurrentPlayModel().getId().equals(book.getJumpId())
				&& MinimalModeManager.getInstance().isPlaying()) {
			binding.playImage.setImageResource(R.mipmap.coursecard_icon_stop);
		} else {
			binding.playImage.setImageResource(R.mipmap.coursecard_icon_play);
		}

	}

	public AlreadyBuyModel getData(int position) {
		// Null for positions at or past the end of the list.
		return position < getItemCount() ? mDatas.get(position) : null;
	}

	@Override
	public int getItemCount() {
		return mDatas != null ? mDatas.size() : 0;
	}

	public class MyListenBookViewHolder extends RecyclerBindingVH {

		public MyListenBookViewHolder(final View itemView) {
			super(itemView);
			final ImageView globalPlayView = (ImageView) itemView.findViewById(R.id.ivGlobalPlay);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A negative layout position means the holder is not placed in a laid-out row,
					// so the tap is ignored.
					if (getLayoutPosition() < 0) {
						return;
					}
					AlreadyBuyModel book = getData(getLayoutPosition());
					if (book.getLastLearningInfo() == null) {
						// Without last-learning info the jump gets a null style; otherwise the
						// style recorded there is used.
						QLUtil.jump(itemView.getContext(), null, book.getJumpId());
						return;
					}
					QLUtil.jump(itemView.getContext(), book.getLastLearningInfo().getStyle(), book.getJumpId());
				}
			});
			globalPlayView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getLayoutPosition() < 0) {
						return;
					}
					AlreadyBuyModel book = getData(getLayoutPosition());
					QLUtil.playAudio(book.getJumpId());
				}
			});
		}
	}
}
