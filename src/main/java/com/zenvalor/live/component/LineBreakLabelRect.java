package com.zenvalor.live.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.homepage.LabelModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含四周边框的标签
 */
public class LineBreakLabelRect extends ViewGroup {

    private static final String TAG = "LineBreakLayout";
    private int leftRightSpace;//一行中左右间距
    private int rowSpace;//多行间的上下间距
    private List<LabelModel> lables;

    public LineBreakLabelRect(Context context) {
        this(context, null);
    }

    public LineBreakLabelRect(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineBreakLabelRect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Shares the LineBreakLabelChangeColor styleable, read by index 0 and 1, each defaulting
        // to 10px.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.LineBreakLabelChangeColor);
        leftRightSpace = t.getDimensionPixelSize(0, 10);
        rowSpace = t.getDimensionPixelSize(1, 10);
        t.recycle();
    }


    public void setLables(List<LabelModel> ls, final ILiveSort onClickListener) {

        if (lables == null) {
            lables = new ArrayList<>();
        }
        lables = ls;
        removeAllViews();
        if (ls != null && ls.size() > 0) {
            for (final LabelModel lable : ls) {
                // Inflated with this as parent but not attached, so the XML layout params,
                // including the height measureChild reads, are kept. addView attaches the view.
                final TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_live_sort_textview,this,  false);
                tv.setText(lable.getName());
                if ("Y".equals(lable.getIsSelect())) {
                    tv.setSelected(true);
                    tv.setTextColor(getResources().getColor(R.color.color_f73657));
                    if (onClickListener != null) {
                        onClickListener.setSelectView(tv);
                    }
                } else {
                    tv.setSelected(false);
                    tv.setTextColor(getResources().getColor(R.color.color_737373));
                }
                // ILiveSort receives only the view; the model is reachable through its tag.
                tv.setTag(lable);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection flips before OnClick, so the callback sees the new state. Text
                        // color and isSelect change only after it returns.
                        tv.setSelected(!tv.isSelected());
                        if (onClickListener != null) {
                            onClickListener.OnClick(tv);
                        }
                        if (tv.isSelected()) {
                            tv.setTextColor(getResources().getColor(R.color.color_f73657));
                            lable.setIsSelect("Y");
                        } else {
                            tv.setTextColor(getResources().getColor(R.color.color_737373));
                            lable.setIsSelect("N");
                        }

                    }
                });
                addView(tv);
            }
        }
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // measureChildren goes through this override, so each child is exactly a quarter of the
        // width minus horizontal padding: 1000px with 20px padding each side gives 240px.
        final ViewGroup.LayoutParams lp = child.getLayoutParams();
        // each child gets a quarter of the available width
        final int widthMS = getChildMeasureSpec(parentWidthMeasureSpec, 0, (MeasureSpec.getSize(parentWidthMeasureSpec) - getPaddingRight() - getPaddingLeft()) / 4);
        final int heightMS = getChildMeasureSpec(parentHeightMeasureSpec,
                0, lp.height);
        child.measure(widthMS, heightMS);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //get sons' LayoutParams then measure each child
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        //get recommended height
        int heightResult = MeasureSpec.getSize(heightMeasureSpec);
        //get recommended width
        int widthResult = MeasureSpec.getSize(widthMeasureSpec);
        //the height mode
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightSpecMode != MeasureSpec.EXACTLY)//if height is not exact
        {
            int rowCount = 1;//the rows' count
            int childCount = getChildCount();
            if (childCount <= 0) {
                heightResult = 0;
            } else {
                // Four tags fit in a row only when horizontal padding is at least 4 ×
                // leftRightSpace. Quarters of 240 with spacing 10 fill 1000px exactly, but with no
                // padding, 250px tags leave room for only three.
                int widthSize = widthResult;//the remain width of container
                for (int i = 0; i < childCount; i++) {
                    View childView = getChildAt(i);
                    int WtempSize = childView.getMeasuredWidth();//tag's width
                    Log.v(TAG, "标签宽度:" + WtempSize + " 行数：" + rowCount + "  剩余宽度：" + widthSize);
                    //confirm whether to a new line
                    if (widthSize >= WtempSize + leftRightSpace) {//not to a new line
                        widthSize = widthSize - WtempSize;
                    } else {//to a new line
                        rowCount = rowCount + 1;//rows' count plus one
                        widthSize = widthResult - WtempSize;
                    }
                    widthSize = widthSize - leftRightSpace;
                }
                // Row height is taken from the first child for every row.
                int childHeight = getChildAt(0).getMeasuredHeight();
                //Now caculate the whole height
                heightResult = childHeight * rowCount;//the whole height of container
                heightResult += (rowSpace * (rowCount - 1));

                Log.v(TAG, "总高度:" + heightResult + " 行数：" + rowCount + "  标签高度：" + childHeight);
            }
        }
        //save results
        setMeasuredDimension(widthResult, heightResult);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        //some flags to judge which row the item is in,and the index of the item
        int rowIndex = 0;
        int left = 0;//left of each item to the left
        int right;//right of each item to the left
        int bottom;//bottom of each item to the top
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int viewWidth = childView.getMeasuredWidth();
            int viewHeight = childView.getMeasuredHeight();

            //caculate the edge of each item
            bottom = viewHeight + rowIndex * (rowSpace + viewHeight);
            // Wraps where onMeasure does: when a tag would end past the width minus
            // leftRightSpace.
            right = left + viewWidth;

            //judge whether to a new line
            if (right > r - leftRightSpace - l) {//a new line,update the right ,bottom
                rowIndex++;
                bottom = viewHeight + rowIndex * (rowSpace + viewHeight);
                right = viewWidth;

            }
            Log.d(TAG, "left = " + (right - viewWidth) + " top = " + (bottom - viewHeight) + " right = " + right + " botom = " + bottom);

            //shift each item 2px left per column and 2px up per row
            if(i%4 == 0){
                // Offsets follow the index, i%4*2px left and i/4*2px up, so child 5 moves 2px each
                // way. They match the visual rows only when each row holds four tags.
                childView.layout(right - viewWidth-i%4*2, bottom - viewHeight-i/4*2, right-i%4*2, bottom-i/4*2);
            }
            else if(i%4 == 1){
                childView.layout(right - viewWidth-i%4*2, bottom - viewHeight-i/4*2, right-i%4*2, bottom-i/4*2);
            }
            else if(i%4 ==2){
                childView.layout(right - viewWidth-i%4*2, bottom - viewHeight-i/4*2, right-i%4*2, bottom-i/4*2);}
            else{
                childView.layout(right - viewWidth-i%4*2, bottom - viewHeight-i/4*2, right-i%4*2, bottom-i/4*2);
            }
            left = right + leftRightSpace;
        }
    }


}
