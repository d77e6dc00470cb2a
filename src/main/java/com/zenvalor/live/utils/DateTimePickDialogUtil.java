package com.zenvalor.live.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time picker of the old topic forms: opens at the given time ("yyyy年MM月dd日 HH:mm"),
 * and on 确定 writes the chosen time into the text view in that form and keeps it in selectLong
 * (0 until something is chosen).
 */
public class DateTimePickDialogUtil {
    private static final String FORMAT = "yyyy年MM月dd日 HH:mm";

    private final Activity mActivity;
    private final Calendar mCalendar = Calendar.getInstance();
    public long selectLong;

    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        mActivity = activity;
        try {
            mCalendar.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(initDateTime));
        } catch (ParseException | NullPointerException e) {
            // an unreadable start time opens the picker at the current time
        }
    }

    public AlertDialog dateTimePicKDialog(final TextView inputDate) {
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(mActivity);
        final TimePicker timePicker = new TimePicker(mActivity);
        timePicker.setIs24HourView(true);
        datePicker.updateDate(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(mCalendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(mCalendar.get(Calendar.MINUTE));
        layout.addView(datePicker);
        layout.addView(timePicker);
        AlertDialog dialog = new AlertDialog.Builder(mActivity).setTitle("选择时间").setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        mCalendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getHour(), timePicker.getMinute(), 0);
                        selectLong = mCalendar.getTimeInMillis();
                        inputDate.setText(new SimpleDateFormat(FORMAT, Locale.CHINA).format(mCalendar.getTime()));
                    }
                })
                .setNegativeButton("取消", null).show();
        return dialog;
    }
}
