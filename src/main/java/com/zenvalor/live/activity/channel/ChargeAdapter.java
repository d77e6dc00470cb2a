/*
 * Shows an editable list of charge options, each row holding a month count and a price, and writes
 * user edits straight back into the ChargeConfigsModel list passed in by the caller. Text watchers
 * are attached to a field only while it has focus, and each is stored in its view's tag so a
 * recycled row can drop the watcher of the row it showed before. The index field tracks the
 * last-touched row so focus can be restored after a full refresh. When the money field gains
 * focus, it clears a month count that another row already uses. Deleting a row asks for
 * confirmation, then removes it from the list and rebinds every row.
 */
package com.zenvalor.live.activity.channel;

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
import android.widget.Toast;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.channel.model.ChargeConfigsModel;
import com.zenvalor.live.widget.CommonDialog;

import java.util.List;

public class ChargeAdapter extends RecyclerView.Adapter<ChargeAdapter.ViewHolder> {
    private Context mContext;
    private List<ChargeConfigsModel> mList;
    /**
     * Row whose field was last touched. It is 0 until set, and setting it to -1 through setIndex
     * turns off focus restoring in dealEditText.
     */
    private int index ;

    public ChargeAdapter(Context context, List<ChargeConfigsModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setIndex(int index){
        this.index = index;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ontime_charge, null);

        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ChargeConfigsModel chargeConfigsModel = mList.get(position);
        // Removes the watchers left by this holder's previous row before the setText calls below;
        // otherwise the old watcher would write this row's values into the other row's model.
        detachOldWatcher(holder.etMonthNum);
        detachOldWatcher(holder.etMoney);

        // Zero or negative values show as an empty field, and when a value is shown the cursor is
        // placed after its digits.
        if (chargeConfigsModel.getMonthNum() > 0) {
            String monthNum = "" + chargeConfigsModel.getMonthNum();
            holder.etMonthNum.setText(monthNum);

            holder.etMonthNum.setSelection(monthNum.length());
        }else {
            holder.etMonthNum.setText("");
        }

        if (chargeConfigsModel.getPrice() > 0) {
            String money = ""+chargeConfigsModel.getPrice();
            holder.etMoney.setText(money);

            holder.etMoney.setSelection(money.length());
        }else {
            holder.etMoney.setText("");
        }


        // Fresh watchers carry the current position, so their writes always target the row that is
        // now bound.
        final MyNumTextWatch myNumTextWatch = new MyNumTextWatch(position);
        final MyMoneyTextWatch myMoneyTextWatch = new MyMoneyTextWatch(position);


        dealEditText(holder.etMoney,position,myMoneyTextWatch);

        dealEditText(holder.etMonthNum,position,myNumTextWatch);


        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CommonDialog dialog = new CommonDialog(mContext);
                dialog.setMsg("确定删除该收费类型吗?");
                dialog.setOnClickYesListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured at bind time; notifyDataSetChanged then
                        // rebinds every row, so the watchers and listeners pick up the shifted
                        // positions.
                        mList.remove(position);
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public EditText etMonthNum, etMoney;
        public ImageView ivDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            etMonthNum = (EditText) itemView.findViewById(R.id.etMonthNum);
            etMoney = (EditText) itemView.findViewById(R.id.etMoney);

            ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);
        }
    }

    public class MyNumTextWatch implements TextWatcher {
        private int mPosition;

        public MyNumTextWatch(int p) {
            mPosition = p;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text resets the month count to 0, while typing 0 leaves the stored count
            // unchanged, because only positive numbers are saved.
            if (!TextUtils.isEmpty(s.toString())) {
                int number = Integer.parseInt(s.toString());
                 if (number > 0) {

                    mList.get(mPosition).setMonthNum(number);
                }
            } else {
                mList.get(mPosition).setMonthNum(0);
            }
        }
    }

    public class MyMoneyTextWatch implements TextWatcher {
        private int mPosition;

        public MyMoneyTextWatch(int p) {
            mPosition = p;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Follows the same rule as the month watcher: empty text clears the price to 0, and a
            // typed 0 keeps the previous price.
            if (!TextUtils.isEmpty(s.toString())) {
                int number = Integer.parseInt(s.toString());
                 if (number > 0) {

                    mList.get(mPosition).setPrice(number);
                }
            } else {
                mList.get(mPosition).setPrice(0);
            }
        }
    }


    private void dealEditText(final EditText editText,final int position,final TextWatcher textWatcher){
        editText.setTag(textWatcher);
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch go on to normal focus and cursor handling after
                // the row has been recorded.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    index = position;
                }
                return false;
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText et = (EditText) v;

                // Because the watcher is active only while the field is focused, the setText calls
                // made during binding never reach the model.
                if (hasFocus) {
                    et.addTextChangedListener(textWatcher);
                    // Entering the money field checks the month count just typed in the same row.
                    // For example, with months [3, 3], focusing row 1's money field runs
                    // checkHasMonth(3, 1), finds row 0, resets row 1's count to 0, shows a toast
                    // and refreshes.
                    if (textWatcher instanceof MyMoneyTextWatch){
                        int number = mList.get(index).getMonthNum();
                        if (checkHasMonth(number,index)){
                            mList.get(index).setMonthNum(0);
                            Toast.makeText(mContext,"已存在同样的月数,请重新输入",Toast.LENGTH_SHORT).show();
                            notifyDataSetChanged();
                        }
                    }
                } else {
                    et.removeTextChangedListener(textWatcher);
                }
            }
        });
        // Binding drops any focus the recycled view had and gives it back only to the row recorded
        // in index, which keeps editing in place after notifyDataSetChanged.
        editText.clearFocus();
        if (index != -1) {
            if (index == position) {
                editText.requestFocus();
            }
        }
    }

    private void detachOldWatcher(EditText editText) {
        Object old = editText.getTag();
        if (old instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) old);
        }
    }

    // Checks whether another row (other than index) already uses the same month count
    private boolean checkHasMonth(int monthNum,int index){
        // A month count of 0 means none was entered, and it never counts as a duplicate.
        if (monthNum == 0){
            return false;
        }
        for (int i = 0;i < mList.size();i++){

            if (i != index) {
                if (mList.get(i).getMonthNum() == monthNum) {
                    return true;
                }
            }
        }
        return false;
    }

}
