/*
 * Shows a bottom popup with a number picker for the maximum recording duration, from 10 to 180. It
 * starts at the value last saved under MAX_TIME, or at 60. Moving the picker updates maxTime and
 * at once stores it as an int under another key, pressing OK stores it as a string under MAX_TIME,
 * and cancel only closes. The PopupWindow is made once and reused, while the picker's text and
 * divider are restyled by reflection on NumberPicker's private fields.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zenvalor.live.R;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.StringUtils;

import java.lang.reflect.Field;

public class SettingRecordDurationPopup {
    public static final String MAX_TIME = "maxTime";
    private Context mContext;
    private PopupWindow pickerWindow;
    private int maxTime = 60;

    public SettingRecordDurationPopup(Context context) {
        mContext = context;
        String maxTimeStr = SharedPreferenceUtil.getInstance(mContext).getString(MAX_TIME, "");
        if(!StringUtils.isBlank(maxTimeStr)){
            // An empty default means nothing was saved; stored text that is not a number makes
            // Integer.valueOf throw NumberFormatException here.
            maxTime = Integer.valueOf(maxTimeStr);
        }
    }

    public void showRecordDurationPopup(View showAtLocationView) {
        View view = View.inflate(mContext, R.layout.dialog_numberpicker, null);
        Animation animation = AnimationUtils.loadAnimation(mContext,R.anim.push_bottom_in);
        view.startAnimation(animation);
        view.findViewById(R.id.cancelPicker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // pickerWindow is assigned further down in this method, before the view is shown,
                // so it is set by the time a button can be clicked.
                pickerWindow.dismiss();
            }
        });
        view.findViewById(R.id.okPicker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved as a string under MAX_TIME, the key the constructor reads back, so the
                // next popup opens at this value.
                SharedPreferenceUtil.getInstance(mContext).setString(MAX_TIME, String.valueOf(maxTime));
                Toast.makeText(mContext, "设置录音时长成功", Toast.LENGTH_SHORT).show();
                pickerWindow.dismiss();

            }
        });
        NumberPicker picker = (NumberPicker) view.findViewById(R.id.numberPicker);
        picker.setMaxValue(180);
        picker.setMinValue(10);
        picker.setValue(maxTime);
        setNumberPickerTextColor(picker, Color.BLACK);
        // Blocking descendant focus keeps the inner EditText from taking focus, so the value can't
        // be typed and the keyboard doesn't open.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.valueOf(i);
            }
        });

        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                // maxTime and "MaxRecordingTime" change on every step, even if the user then
                // cancels; only MAX_TIME waits for OK.
                maxTime = newVal;
                SharedPreferenceUtil.getInstance(mContext).setInt("MaxRecordingTime", maxTime);
            }
        });
        picker.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker numberPicker, int i) {

            }
        });

        if (pickerWindow == null) {
            pickerWindow = new PopupWindow(mContext);
            pickerWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            pickerWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background is set so that, with focusable and outside-touchable on, a tap outside
            // or the back key dismisses the window.
            pickerWindow.setBackgroundDrawable(new BitmapDrawable());
            pickerWindow.setFocusable(true);
            pickerWindow.setOutsideTouchable(true);
        }
        // The content is replaced on each show because a new view with fresh listeners is inflated
        // every time.
        pickerWindow.setContentView(view);
        pickerWindow.showAtLocation(showAtLocationView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pickerWindow.update();
    }

    //设置系统编辑框内容颜色
    private void setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            // Only the first EditText child is styled: the wheel paint and the text colour change
            // together, then the loop stops. On a reflection failure the loop goes on to the next
            // child.
            if (child instanceof EditText) {
                try {
                    Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText) child).setTextColor(color);
                    numberPicker.invalidate();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Fields are looked up on NumberPicker itself, and each loop stops at the first field with
        // the matching name.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    //设置分割线的颜色值
                    pf.set(numberPicker, new ColorDrawable(ResourceHelper.getColor(R.color.light_gray)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    //设置分割线的高度
                    pf.set(numberPicker, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
