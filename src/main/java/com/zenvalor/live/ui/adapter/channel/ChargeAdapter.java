/*
 * Lets the user edit a list of charge options, each a month count and a price, in RecyclerView
 * rows, and writes every edit straight back into the list passed to the constructor. Binding fills
 * the two EditTexts from the model and then builds fresh per-position TextWatchers. dealEditText
 * attaches those watchers only while a field has focus. The index field remembers the row last
 * touched, so after a full rebind dealEditText puts focus back on that row. When a price field
 * gains focus, the indexed row's month count is compared with the rows above it and reset to 0 if
 * it repeats.
 */
package com.zenvalor.live.ui.adapter.channel;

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
import com.zenvalor.live.model.channel.ChargeConfigsModel;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CommonDialog;

import java.util.List;

public class ChargeAdapter extends RecyclerView.Adapter<ChargeAdapter.ViewHolder> {

    private Context mContext;

    private List<ChargeConfigsModel> mList;

    /**
     * Position of the row whose field was last touched, and zero by default. On each bind
     * dealEditText asks for focus on this position unless it is -1, and the duplicate-month check
     * reads it.
     */
    private int index;

    /**
     * Setting -1 here turns off the focus request in dealEditText.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public ChargeAdapter(Context context, List<ChargeConfigsModel> list) {
        mContext = context;
        mList = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_ontime_charge, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ChargeConfigsModel champModel = mList.get(position);
        // A recycled holder may still carry watchers bound to the position it showed before.
        // Removing them first keeps the setText calls below from writing this row's values into
        // that older list entry.
        if (holder.numTextWatch != null) {
            holder.etMonthNum.removeTextChangedListener(holder.numTextWatch);
        }
        if (holder.moneyTextWatch != null) {
            holder.etMoney.removeTextChangedListener(holder.moneyTextWatch);
        }
        // A month count of 0 or below shows an empty field; otherwise the cursor is moved to the
        // end of the text.
        if(champModel.getMonthNum() > 0){
            String num = champModel.getMonthNum() + "";
            holder.etMonthNum.setText(num);
            holder.etMonthNum.setSelection(num.length());
        }else {
            holder.etMonthNum.setText("");
        }

        // The price is kept in fen, as the comment in MyMoneyTextWatch notes, so it goes through
        // Utils.div with 100 before display. A price of 0 or below shows an empty field.
        if(champModel.getPrice() > 0){
            String money = Utils.div(champModel.getPrice(),100,2) + "";
            holder.etMoney.setText(money);
            holder.etMoney.setSelection(money.length());
        }else {
            holder.etMoney.setText("");
        }

        // New watchers are created on every bind so that each one captures the current position.
        // They are saved on the holder so the next bind can detach them.
        final MyNumTextWatch numTextWatch = new MyNumTextWatch(position);
        final MyMoneyTextWatch moneyTextWatch = new MyMoneyTextWatch(position);
        holder.numTextWatch = numTextWatch;
        holder.moneyTextWatch = moneyTextWatch;

        //自定义监听
        dealEditText(holder.etMoney,position,moneyTextWatch);
        dealEditText(holder.etMonthNum,position,numTextWatch);

        // Deletion asks for confirmation first, and only the dialog's yes button removes the
        // entry.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CommonDialog dialog = new CommonDialog(mContext);
                dialog.setMsg("确定删除该收费类型吗?");
                dialog.setOnClickYesListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing an entry shifts the later ones down one place, and the full
                        // refresh rebinds every row so each watcher and listener captures its new
                        // position.
                        mList.remove(position);
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

    }


    /**
     * Writes the typed month count into the list entry at mPosition. Empty text resets it to 0,
     * while a typed 0 leaves the stored value as it was.
     */
    public class MyNumTextWatch implements TextWatcher {

        private int mPosition;

        public MyNumTextWatch(int position) {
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
                int num = Integer.parseInt(s.toString());
                if (num > 0) {
                    mList.get(mPosition).setMonthNum(num);
                }
            }else {
                mList.get(mPosition).setMonthNum(0);
            }
        }
    }

    /**
     * Parses the typed price in yuan and stores it in fen; for example, "12.5" goes through
     * Utils.multiply(12.5, 100.0) before setPrice. Text that fails to parse, such as "." alone, is
     * caught and leaves the stored price unchanged, and so does a typed 0.
     */
    public class MyMoneyTextWatch implements TextWatcher{

        private int mPosition;

        public MyMoneyTextWatch(int position){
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
            try {
                if (!TextUtils.isEmpty(s.toString())) {
                    double price = Double.parseDouble(s.toString());
                    if (price > 0) {//单位是元
                        // Typing "12000" zeroes the entry and rebinds the row, which clears the
                        // field because a zero price binds as empty text.
                        if(price > 10000){
                            ToastUtil.shortShow("输入金额过大，请重新输入");
                            mList.get(mPosition).setPrice(0);
                            notifyItemChanged(mPosition);
                        }else {
                            //数据库存的是分
                            mList.get(mPosition).setPrice(Utils.multiply(price, 100.0));
                        }
                    }
                }else {
                    mList.get(mPosition).setPrice(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public EditText etMonthNum;
        public EditText etMoney;
        public ImageView ivDelete;
        /**
         * The watchers now tied to this holder's fields, kept so the next bind can remove them.
         */
        TextWatcher numTextWatch;
        TextWatcher moneyTextWatch;

        public ViewHolder(View itemView) {
            super(itemView);
            etMonthNum = (EditText) itemView.findViewById(R.id.etMonthNum);
            etMoney = (EditText) itemView.findViewById(R.id.etMoney);
            ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);
        }
    }


    //处理焦点获取
    private void dealEditText(final EditText editText, final int position, final TextWatcher textWatcher){
        // Wires up one field. A finished touch records its row in index, and returning false lets
        // the EditText still take focus and place the cursor.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_UP){
                    index=position;
                }
                return false;
            }
        });

        // Because the watcher is attached only while the field has focus, text set by the code
        // during binding never reaches the list.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                EditText etTemp=(EditText)v;
                if (hasFocus) {
                    etTemp.addTextChangedListener(textWatcher);
                } else{
                    etTemp.removeTextChangedListener(textWatcher);
                }
                //判断是否已存在同样的月数
                if (hasFocus && textWatcher instanceof MyMoneyTextWatch) {
                    // Guards against an index that points past the end after rows have been
                    // removed.
                    if (index < mList.size()) {
                        int monthNum = mList.get(index).getMonthNum();
                        if (checkHasMonth(monthNum,index)) {
                            mList.get(index).setMonthNum(0);
                            Toast.makeText(mContext,"已存在同样的月数,请重新输入",Toast.LENGTH_SHORT).show();
                            notifyDataSetChanged();
                        }
                    }
                }

            }
        });

        // Focus is cleared on every bind and requested again only for the row in index. After
        // notifyDataSetChanged this gives focus back to the row being edited, and its focus
        // listener re-attaches the watcher.
        editText.clearFocus();
        if(index!=-1&&index==position){
            editText.requestFocus();
        }

    }


    // 只检查 index 之前的条目
    private boolean checkHasMonth(int monthNum, int index) {
        // Scans only the rows before index, stopping when it reaches index, and reports whether
        // any has the same month count; 0 never counts. For months [3, 6, 3] with index 2, row 0
        // matches and true is returned. With index 0 the loop stops at once and returns false.
        boolean hasMonth=false;
        if (monthNum==0) {
            return hasMonth;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (i == index) {
                break;
            }

            if (mList.get(i).getMonthNum() == monthNum) {
                hasMonth=true;
                return hasMonth;
            }
        }


        return hasMonth;
    }

}
