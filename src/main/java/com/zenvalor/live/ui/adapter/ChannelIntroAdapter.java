/*
 * Backs an editable list of channel introduction blocks, each either a text block edited inline or
 * an image block that shows a picture or an upload placeholder. onBindViewHolder sets up each row
 * from its NewChannelProfileModel, writes typed text back into that model through MyTextWatch, and
 * passes delete and image taps to the OnUploadClickListener. The up and down arrows reorder the
 * list through onItemMove, which swaps entries in place and notifies the RecyclerView. The
 * constructor keeps the caller's list reference, so moves and edits made here change that same
 * list.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.model.channel.NewChannelProfileModel;
import com.zenvalor.live.util.Utils;

import java.util.Collections;
import java.util.List;

public class ChannelIntroAdapter extends RecyclerView.Adapter<ChannelIntroAdapter.ViewHolder> {

    List<NewChannelProfileModel> mList;
    private Context mContext;

    public ChannelIntroAdapter(Context context, List<NewChannelProfileModel> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Optional; each callback checks it for null, so taps on the delete icon or the image area do
     * nothing until it is set.
     */
    private OnUploadClickListener mListener;

    public void setOnUploadClickListener(OnUploadClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with a null parent, so the layout params on the item layout's root are not
        // applied against the RecyclerView.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_channel_intro_text, null));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final NewChannelProfileModel model = mList.get(position);
        // A type equal to "text" gets the input field; any other type is shown as an image block.
        // getType() must not return null here.
        if (model.getType().equals("text")) {
            holder.etInput.setVisibility(View.VISIBLE);
            holder.rlImage.setVisibility(View.GONE);

            // The watcher is tied to the position this row has at bind time.
            dealEditText(holder.etInput, position, new MyTextWatch(position));

        }
        else {


            holder.etInput.setVisibility(View.GONE);

            holder.rlImage.setVisibility(View.VISIBLE);

            // Non-empty content is treated as an image URL and loaded in compressed form.
            // Otherwise the image view is cleared, so a recycled holder does not keep another
            // row's picture, and the upload hint is shown.
            if (!TextUtils.isEmpty(model.getContent())) {
                holder.llImageText.setVisibility(View.GONE);
                Glide.with(mContext).load(Utils.compressOSSImageUrl(model.getContent())).into(holder.ivImage);
            } else {
                holder.ivImage.setImageDrawable(null);
                holder.llImageText.setVisibility(View.VISIBLE);

            }
        }
        // The first row cannot move up and the last row cannot move down; selected and enabled are
        // always set together.
        if (position == 0) {
            holder.ivMoveTop.setSelected(false);
            holder.ivMoveTop.setEnabled(false);
        } else {

            holder.ivMoveTop.setSelected(true);
            holder.ivMoveTop.setEnabled(true);

        }
        // Runs for image rows too, where the field is hidden; for non-empty text rows the cursor
        // is then placed after the last character.
        holder.etInput.setText(model.getContent());
        if (model.getType().equals("text") && !TextUtils.isEmpty(model.getContent())) {
            holder.etInput.setSelection(model.getContent().length());
        }
        if (position == mList.size() - 1) {
            holder.ivMoveBottom.setSelected(false);
            holder.ivMoveBottom.setEnabled(false);
        } else {

            holder.ivMoveBottom.setSelected(true);
            holder.ivMoveBottom.setEnabled(true);
        }

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRemove(position);
                }
            }
        });


        // position is the value captured at bind time. onItemMove rebinds both ends of a move, so
        // these listeners are rebuilt with the new positions.
        holder.ivMoveTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int moveTop = position - 1;
                if (moveTop >= 0)
                onItemMove(position, moveTop);
            }
        });
        holder.ivMoveBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int moveBottom = position + 1;

                if (moveBottom <= mList.size() - 1)
                onItemMove(position, moveBottom);
            }
        });

        holder.rlImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onUploadClick(model);
                }
            }
        });
    }


    /**
     * Moves one entry by swapping it step by step toward toPosition, shifting the entries in
     * between by one. For example, moving from 3 to 1 runs swap(3,2) and then swap(2,1), so the
     * item ends at 1 and the old items 1 and 2 end at 2 and 3. Both ends are then rebound so their
     * arrow states and click listeners match their new places.
     */
    public void onItemMove(int fromPosition, int toPosition) {


        if (fromPosition > toPosition) {

            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mList, i, i - 1);
            }

        } else {

            for (int i = fromPosition; i < toPosition; i++) {

                Collections.swap(mList, i, i + 1);
            }
        }


        notifyItemMoved(fromPosition, toPosition);
        notifyItemChanged(fromPosition);
        notifyItemChanged(toPosition);


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage, ivDelete, ivMoveTop, ivMoveBottom;
        public EditText etInput;
        public View rlImage, llImageText;

        public ViewHolder(View view) {
            super(view);

            ivDelete = (ImageView) view.findViewById(R.id.ivDelete);
            ivMoveTop = (ImageView) view.findViewById(R.id.ivMoveTop);
            ivMoveBottom = (ImageView) view.findViewById(R.id.ivMoveBottom);

            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            etInput = (EditText) view.findViewById(R.id.etInput);

            rlImage = view.findViewById(R.id.rlImage);
            llImageText = view.findViewById(R.id.llImageText);

        }


    }

    /**
     * Copies edited text into the model at the position it was created with. Empty text is not
     * written, so clearing a field leaves the model's previous content in place.
     */
    public class MyTextWatch implements TextWatcher {


        private int mPosition;

        public MyTextWatch(int position) {

            mPosition = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString())) {
                mList.get(mPosition).setContent(s.toString());
            }

        }
    }


    /**
     * Position of the text row last tapped, or -1 before any tap. It is used to give focus back to
     * that row's field when the row is rebound.
     */
    private int index = -1;
    private void dealEditText(final EditText edittext, final int position, final TextWatcher textWatcher) {
        edittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only a finished tap records the row. Returning false leaves the EditText's own
                // touch handling, such as cursor placement, intact.
                if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    index = position;
                }
                return false;
            }
        });

        // Focus is cleared before the focus listener is replaced, so the listener from the
        // holder's previous binding removes its own watcher and a recycled field stops writing to
        // its old position.
        edittext.clearFocus();
        // The watcher is attached only while the field has focus, so text set in code on an
        // unfocused field does not reach the model.
        edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                EditText et = (EditText)view;
                if(hasFocus) {
                    et.addTextChangedListener(textWatcher);
                }
                else {
                    et.removeTextChangedListener(textWatcher);
                }
            }
        });
        if(index != -1 && index == position) {
            edittext.requestFocus();
        }
    }

    /**
     * Callbacks to the host: onUploadClick receives the tapped image block's model, and onRemove
     * receives the position of the row whose delete icon was tapped. The list itself is not
     * changed here.
     */
    public interface OnUploadClickListener {
        void onUploadClick(NewChannelProfileModel model);

        void onRemove(int position);
    }
}
