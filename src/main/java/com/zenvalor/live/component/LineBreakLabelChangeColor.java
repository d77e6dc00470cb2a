package com.zenvalor.live.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalor.live.R;
import com.zenvalor.live.model.homepage.LabelModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 更改颜色的标签布局
 */
public class LineBreakLabelChangeColor extends ViewGroup {

    private static final String TAG = "LineBreakLayout";
    private int leftRightSpace;//一行中左右间距
    private int rowSpace;//多行间的上下间距
    private List<LabelModel> lables;

    public LineBreakLabelChangeColor(Context context) {
        this(context, null);
    }

    public LineBreakLabelChangeColor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineBreakLabelChangeColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Values are read by index 0 and 1, so the styleable must keep horizontal spacing first
        // and row spacing second. Each defaults to 10px.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.LineBreakLabelChangeColor);
        leftRightSpace = t.getDimensionPixelSize(0, 10);
        rowSpace = t.getDimensionPixelSize(1, 10);
        t.recycle();
    }

    public void setLables(List<LabelModel> ls, int color) {
        if (lables == null) {
            lables = new ArrayList<>();
        }
        // The caller's list is kept. Clicks write "Y" or "N" back into its LabelModel objects, so
        // the caller sees selection changes. Null or empty input leaves no children.
        lables = ls;
        removeAllViews();
        if (ls != null && ls.size() > 0) {
            for (final LabelModel lable : ls) {
                final TextViewBordChange tv = new TextViewBordChange(getContext());
                tv.setColor(color);
                tv.setText(lable.getName());
                if ("Y".equals(lable.getIsSelect())) {
                    tv.setSelected(true);
                    tv.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv.setSelected(false);
                    tv.setTextColor(color);
                }
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv.setSelected(!tv.isSelected());
                        if (tv.isSelected()) {
                            tv.setTextColor(getResources().getColor(R.color.white));
                            lable.setIsSelect("Y");
                        } else {
                            tv.setTextColor(color);
                            lable.setIsSelect("N");
                        }
                    }
                });
                addView(tv);
            }
        }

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
        // Rows are counted only when the height is not EXACTLY. The width is always the spec size.
        if (heightSpecMode != MeasureSpec.EXACTLY)//if height is not exact
        {
            int rowCount = 1;//the rows' count
            int childCount = getChildCount();
            // No children gives zero height.
            if (childCount <= 0) {
                heightResult = 0;
            } else {
                // Each tag costs its width plus leftRightSpace and stays on the row only if the
                // remaining width covers both. With width 300, spacing 10 and 100px tags, the
                // remainder goes 190, then 80, and the third tag wraps with 190 left.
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
                // Every row is taken to be as tall as the first child: 40px tags in 2 rows with
                // rowSpace 10 give 90px.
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
            // Wraps when a tag would end past the width minus leftRightSpace, the same rule
            // onMeasure uses to count rows. Padding is ignored in both.
            right = left + viewWidth;

            //judge whether to a new line
            if (right > r - leftRightSpace - l) {//a new line,update the right ,bottom
                rowIndex++;
                // Each row starts rowIndex × (rowSpace + height) from the top, assuming all tags
                // share one height.
                bottom = viewHeight + rowIndex * (rowSpace + viewHeight);
                right = viewWidth;

            }
            Log.d(TAG, "left = " + (right - viewWidth) + " top = " + (bottom - viewHeight) + " right = " + right + " botom = " + bottom);

            childView.layout(right - viewWidth, bottom - viewHeight, right, bottom);

            left = right + leftRightSpace;
        }
    }


}
