/*
 * Shows a full-width popup for choosing a date range, with a start label and an end label that
 * each open a date picker dialog, and a confirm button handled by the caller. Both dates start at
 * today. Picks are capped to dates before maxDate, the day after today, and the end date is also
 * held at or after the current start. Each picker writes its year, month and day fields as the
 * user scrolls, but a label's text only changes when that dialog's positive button is pressed. The
 * caller reads the result with getStartTime and getEndTime, formatted as yyyy-MM-dd.
 */
package com.ixnono.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;

import java.util.Calendar;
import java.util.Date;

public class DatePopupWindow extends PopupWindow {
    /**
     * How many days past today maxDate lies; with 1, today is the latest date either picker
     * accepts.
     */
    private static final int day_limit = 1;
    private Button btn_sure;
    private Context context;
    private AlertDialog.Builder endDialog;
    private DatePicker enddp;
    /**
     * The start and end fields feed both pickers and the formatted output. Months are kept 0-based
     * (0 to 11), as DatePicker and Calendar use them.
     */
    private int endmDay;
    private int endmMonth;
    private int endmYear;
    public View mMenuView;
    /**
     * Bounds and picked dates are all built with the same Date(year, month, day) constructor and
     * field conventions, so before() compares them alike; a Date made another way would not match.
     */
    private Date maxDate;
    private Date minDate;
    private AlertDialog.Builder starDialog;
    private DatePicker startdp;
    private int startmDay;
    private int startmMonth;
    private int startmYear;
    private TextView textend;
    private TextView textstart;
    private boolean isstart = true;
    private View.OnClickListener sureOnclickListener;
    private String str_start;
    private String str_end;

    /**
     * The layout must be inflated first, because initView and initPopWindow both look up views
     * inside mMenuView.
     */
    public DatePopupWindow(Context context, View.OnClickListener onclickListener) {
        this.context = context;
        this.sureOnclickListener = onclickListener;
        this.mMenuView = LayoutInflater.from(context).inflate(R.layout.choose_date_pop_widnow, null);
        initView();
        initPopWindow();
    }

    private void initView() {
        this.textstart = (TextView) this.mMenuView.findViewById(R.id.date_start);
        this.textend = (TextView) this.mMenuView.findViewById(R.id.date_end);
        this.btn_sure = (Button) this.mMenuView.findViewById(R.id.date_choice_sure);
        // Runs before the label listeners are attached, so the fields already hold today when the
        // first picker opens.
        initDateDailog();
        this.textstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePopupWindow.this.initstartDialog();
            }
        });
        this.textend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePopupWindow.this.initendDialog();
            }
        });
        // The popup neither dismisses nor reads the dates on confirm; the caller's listener gets
        // the click and can call getStartTime and getEndTime.
        this.btn_sure.setOnClickListener(this.sureOnclickListener);
    }

    // maxDate is the day after today; dates before it may be picked.
    private void initDateDailog() {
        // MONTH is 0-based. Start and end both begin at today.
        Calendar calendar = Calendar.getInstance();
        this.startmYear = calendar.get(Calendar.YEAR);
        this.endmYear = calendar.get(Calendar.YEAR);
        this.startmMonth = calendar.get(Calendar.MONTH);
        this.endmMonth = calendar.get(Calendar.MONTH);
        this.startmDay = calendar.get(Calendar.DAY_OF_MONTH);
        this.endmDay = calendar.get(Calendar.DAY_OF_MONTH);
        this.minDate = new Date(this.startmYear, this.startmMonth, this.startmDay);
        // Rolls over when tomorrow leaves the month. On 31 Jan the test is 31 + 1 - 31 = 1 > 0, so
        // maxDate becomes Date(year, 1, 1), which is 1 Feb. On 15 Jan the result is negative, and
        // the last line gives Date(year, 0, 16).
        if ((this.startmDay + day_limit) - dayOfMonth(this.startmYear, this.startmMonth + 1) > 0) {
            if (this.startmMonth < 11) {
                this.maxDate = new Date(this.startmYear, this.startmMonth + 1, (this.startmDay + day_limit) - dayOfMonth(this.startmYear, this.startmMonth + 1));
                return;
            } else {
                // December has no next month in the same year, so 31 Dec gives Date(year + 1, 0,
                // 1).
                this.maxDate = new Date(this.startmYear + 1, 0, (this.startmDay + day_limit) - dayOfMonth(this.startmYear, this.startmMonth + 1));
                return;
            }
        }
        this.maxDate = new Date(this.startmYear, this.startmMonth, this.startmDay + day_limit);
    }

    /**
     * Builds a new builder and picker on every tap, starting from the current start fields, so a
     * reopened picker shows the last date it accepted.
     */
    private void initstartDialog() {
        this.starDialog = new AlertDialog.Builder(this.context);
        this.startdp = new DatePicker(this.context);
        this.startdp.setCalendarViewShown(false);
        this.starDialog.setIcon(null);
        this.starDialog.setCancelable(true);
        this.starDialog.setView(this.startdp);
        this.startdp.init(this.startmYear, this.startmMonth, this.startmDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // The only bound on the start is maxDate. An accepted date is stored at once, so
                // getStartTime reflects it even if the dialog is cancelled without pressing the
                // positive button.
                if (new Date(year, monthOfYear, dayOfMonth).before(DatePopupWindow.this.maxDate)) {
                    DatePopupWindow.this.startmYear = year;
                    DatePopupWindow.this.startmMonth = monthOfYear;
                    DatePopupWindow.this.startmDay = dayOfMonth;
                    return;
                }
                // A date on or after maxDate puts the picker back on the last accepted start.
                DatePopupWindow.this.startdp.updateDate(DatePopupWindow.this.startmYear, DatePopupWindow.this.startmMonth, DatePopupWindow.this.startmDay);
            }
        });
        this.starDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                DatePopupWindow.this.setTimestart();
            }
        }).create().show();
    }

    // month is 1-based
    private int dayOfMonth(int year, int month) {
        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
            return 31;
        }
        if (month != 2) {
            return 30;
        }
        // Leap rule: 29 when the year divides by 400, or by 4 but not by 100. So 2000 and 2024
        // give 29, while 1900 and 2023 give 28.
        return (year % 4 != 0 || year % 100 == 0) && year % 400 != 0 ? 28 : 29;
    }

    private void initendDialog() {
        this.endDialog = new AlertDialog.Builder(this.context);
        this.enddp = new DatePicker(this.context);
        this.enddp.setCalendarViewShown(false);
        this.endDialog.setTitle(null);
        this.endDialog.setIcon(null);
        this.endDialog.setCancelable(true);
        this.endDialog.setView(this.enddp);
        // Refreshed on every open, so the end's lower bound follows the start as it stands now,
        // not as it was when the popup was built.
        this.minDate = new Date(this.startmYear, this.startmMonth, this.startmDay);
        this.enddp.init(this.endmYear, this.endmMonth, this.endmDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                Date date = new Date(year, monthOfYear, dayOfMonth);
                // The lower bound is checked before the upper one. A date earlier than the start
                // snaps the picker to the start date and is not kept.
                if (date.before(DatePopupWindow.this.minDate)) {
                    DatePopupWindow.this.enddp.updateDate(DatePopupWindow.this.startmYear, DatePopupWindow.this.startmMonth, DatePopupWindow.this.startmDay);
                    return;
                }
                if (date.before(DatePopupWindow.this.maxDate)) {
                    DatePopupWindow.this.endmYear = year;
                    DatePopupWindow.this.endmMonth = monthOfYear;
                    DatePopupWindow.this.endmDay = dayOfMonth;
                    return;
                }
                // A date on or after maxDate restores the last accepted end.
                DatePopupWindow.this.enddp.updateDate(DatePopupWindow.this.endmYear, DatePopupWindow.this.endmMonth, DatePopupWindow.this.endmDay);
            }
        });
        this.endDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                DatePopupWindow.this.setTimeend();
            }
        }).create().show();
    }

    /**
     * Called only from the start dialog's positive button; it copies the stored fields into the
     * label.
     */
    private void setTimestart() {
        this.textstart.setText(getStartDate());
    }

    private void setTimeend() {
        this.textend.setText(getEndDate());
    }

    private StringBuilder getEndDate() {
        // Adds 1 to the 0-based month: year 2024, month 0, day 5 gives 2024-01-05.
        return new StringBuilder().append(this.endmYear).append("-").append(format(this.endmMonth + 1)).append("-").append(format(this.endmDay));
    }

    private StringBuilder getStartDate() {
        return new StringBuilder().append(this.startmYear).append("-").append(format(this.startmMonth + 1)).append("-").append(format(this.startmDay));
    }

    public String getStartTime() {
        return getStartDate().toString();
    }

    public String getEndTime() {
        return getEndDate().toString();
    }

    /**
     * Pads to two digits: 3 becomes 03 and 12 stays 12.
     */
    private String format(int x) {
        String str = "" + x;
        return str.length() == 1 ? "0" + str : str;
    }

    private void initPopWindow() {
        setContentView(this.mMenuView);
        // The background is translucent black, ARGB 0xB0000000.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(-1342177280));
        this.mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Releasing a touch above date_choice_layout dismisses the
                // popup. It returns true, so touches on the root are always consumed.
                int top = DatePopupWindow.this.mMenuView.findViewById(R.id.data_choice_layout).getTop();
                int y = (int) motionEvent.getY();
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && y < top) {
                    DatePopupWindow.this.dismiss();
                }
                return true;
            }
        });
    }
}
