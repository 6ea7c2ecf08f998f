/*
 * Builds and drives a date-and-time picker from a schedule list. bindData lays out one day button
 * per schedule entry and one pager page per day, with twelve hourly slots (9:00 to 20:00) in three
 * rows of four. Booked slots are disabled and covered by grey bars, and the highlight is hidden. A
 * tap on a day button calls selectDay, which switches the page. A tap on a slot calls selectTime,
 * which moves the highlight, recolours the buttons, stores the (day, slot) pair and reports a Date
 * to the listener. getSelectedDate and selectDate convert between that pair and a Date measured
 * from baseDate. The four view lists are filled in step, day by day, and indexed by the same
 * arithmetic.
 */
package cn.dordefen.order.timepicker;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dordefen.R;
import cn.dordefen.common.DensityUtil;
import cn.dordefen.ui.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends ViewHolder {

    /**
     * Gets the result of getSelectedDate after each selectTime that gets that far, including
     * selectTime calls made from selectDate.
     */
    public interface DateSelectListener {
        void onDateSelected(Date date);
    }

    /**
     * Local midnight on the day the view was built. It is set once, and getDayLabel measures its
     * offsets from it.
     */
    private Date today;
    /**
     * One slot column in dp, a quarter of the screen width. The highlight and the booked bars are
     * placed in multiples of it.
     */
    private int itemWidthDp;

    private LinearLayout daysContainer;
    /**
     * Indexed by day, in step with timeViews: entry i is day i's button, and timeViews entry i is
     * its pager page.
     */
    private ArrayList<Button> dayButtons;
    private ArrayList<View> timeViews;
    /**
     * Three entries per day, one per row. Row k of day d is entry d*3+k.
     */
    private ArrayList<ImageView> highlightViews;
    /**
     * Twelve entries per day, in slot order, because each row always adds four buttons. Slot t of
     * day d is entry d*12+t.
     */
    private ArrayList<Button> timeButtons;
    /**
     * Package-private so that TimeClickListener can read the current page as the day index.
     */
    YPTimePickerViewPager timeViewPager;

    /**
     * Local midnight of the first schedule day. It stays null until bindData parses it, and while
     * it is null getSelectedDate returns null and selectDate does nothing.
     */
    private Date baseDate;
    /**
     * Holds the day index first and the slot index (0 to 11) second. It is null until the first
     * selectTime reaches its end.
     */
    private Pair<Integer, Integer> selectedPair;
    /**
     * The list that was last built. Binding the same object again is skipped, so the current pick
     * survives a rebind.
     */
    private YPTimeScheduleListEntity boundList;

    public DateSelectListener listener;

    /**
     * Returns null when nothing has been picked yet or when baseDate was not parsed.
     */
    public Date getSelectedDate() {

        if (selectedPair == null || selectedPair.first == null
                || selectedPair.second == null || selectedPair.first < 0
                || selectedPair.second < 0 || baseDate == null) {
            return null;
        }

        // Example: day 1, slot 3 gives 3 + 24 + 9 = 36 hours after baseDate, which is 12:00 on the
        // second day and matches label times[3].
        int day = selectedPair.first;
        int time = selectedPair.second;
        // slots start at 9:00, one hour each
        long timeStamp = baseDate.getTime() + (time + day * 24 + 9) * 3600
                * 1000L;
        return new Date(timeStamp);
    }

    /**
     * The view must contain both the days container and the time pager. The lists stay empty until
     * bindData fills them.
     */
    public TimePickerView(View view, Context context) {
        super(view, context);

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            // Formatting and then parsing with a date-only pattern drops the time of day, which
            // leaves local midnight. If the parse fails, today stays null.
            today = formatter.parse(formatter.format(new Date()));
        } catch (Exception e) {
        }

        daysContainer = (LinearLayout) view
                .findViewById(R.id.item_timepicker_days_container);
        timeViewPager = (YPTimePickerViewPager) view
                .findViewById(R.id.item_timepicker_time_viewpager);
        dayButtons = new ArrayList<Button>();
        timeViews = new ArrayList<View>();
        highlightViews = new ArrayList<ImageView>();
        timeButtons = new ArrayList<Button>();
    }

    /**
     * Builds only when given a new list whose schedule is not null and the context is an Activity,
     * because the screen width is read from the Activity's window. In every other case nothing
     * changes.
     */
    @Override
    public void bindData(Object obj) {
        if (obj instanceof YPTimeScheduleListEntity && obj != boundList) {
            YPTimeScheduleListEntity list = (YPTimeScheduleListEntity) obj;

            DisplayMetrics dm = new DisplayMetrics();
            if (context instanceof Activity) {
                ((Activity) context).getWindowManager().getDefaultDisplay()
                        .getMetrics(dm);

                int screenWidth = dm.widthPixels;
                int quarterWidth = screenWidth / 4;
                // The pixel quarter converted to dp. Positions below are computed in dp and
                // converted back, so the slot columns line up with the weighted buttons.
                itemWidthDp = DensityUtil.px2dp(screenWidth / 4.0f);

                if (list.schedule != null) {
                    // A new schedule replaces the days and slots of an earlier one; the same
                    // one bound again keeps them (and the pick's highlight).
                    boundList = list;
                    // Every list is cleared before rebuilding so that indices start again at 0.
                    // Stale entries would shift every d*3 and d*12 lookup.
                    daysContainer.removeAllViews();
                    dayButtons.clear();
                    timeViews.clear();
                    highlightViews.clear();
                    timeButtons.clear();

                    int width;
                    // With more than four days, the buttons shrink so that 4.5 of them span the
                    // screen. For example, 1080 px gives 240 px each instead of 270 px.
                    if (list.schedule.size() > 4) {
                        width = (int) (screenWidth / 4.5);
                    } else {
                        width = quarterWidth;
                    }
                    for (int i = 0; i < list.schedule.size(); i++) {
                        YPTimeScheduleEntity day = list.schedule.get(i);

                        if (i == 0) {
                            SimpleDateFormat formatter = new SimpleDateFormat(
                                    "yyyyMMdd");
                            try {
                                // Only the first day's yyyyMMdd date is parsed. Later days are
                                // placed at i*24 hours from it, so a day's date follows from its
                                // position alone.
                                baseDate = formatter.parse(day.date);
                            } catch (Exception e) {
                            }
                        }

                        Button dayButton = new Button(context);
                        // DayClickListener reads this tag as the day index.
                        dayButton.setTag(i);
                        dayButton.setWidth(width);
                        dayButton.setHeight(DensityUtil.dp2px(60.0f));
                        dayButton.setBackgroundResource(R.color.COLOR_CLEAR);
                        dayButton.setTextColor(context.getResources()
                                .getColor(R.color.COLOR_DARK_GRAY));
                        dayButton.setText(formatDayLabel(day.date));
                        dayButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                context.getResources().getDimension(
                                        R.dimen.MID_FONT));
                        dayButton.setOnClickListener(new DayClickListener(this));
                        daysContainer.addView(dayButton);
                        dayButtons.add(dayButton);

                        String scheduleString = list.schedule.get(i).schedule_list;
                        // schedule_list holds comma-separated counts, and any count above 0 marks
                        // a slot as booked. The counts are used only when there are exactly 12 of
                        // them; otherwise every slot shows as available. A non-numeric count makes
                        // Integer.parseInt throw out of bindData.
                        String[] schedules = scheduleString.split(",");

                        // Label i is the slot that starts i hours after 9:00, which is the same
                        // offset getSelectedDate adds.
                        String[] times = { "9:00", "10:00", "11:00", "12:00",
                                "13:00", "14:00", "15:00", "16:00", "17:00",
                                "18:00", "19:00", "20:00" };

                        LinearLayout timeView = new LinearLayout(context);
                        LinearLayout.LayoutParams pageParams = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT);
                        timeView.setLayoutParams(pageParams);
                        timeView.setOrientation(LinearLayout.VERTICAL);

                        // Row r holds slots r*4 to r*4+3. Each row is a FrameLayout, so the
                        // highlight, the bars and the buttons stack on top of each other.
                        for (int r = 0; r < 3; r++) {
                            FrameLayout rowView = new FrameLayout(context);
                            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT);
                            rowView.setLayoutParams(rowParams);
                            timeView.addView(rowView);

                            // Hidden until selectTime picks a slot in this row. Its width of
                            // itemWidthDp-10 together with a left margin of +5 leaves a 5 dp inset
                            // on each side. Its starting margin of one column is replaced when it
                            // is shown.
                            ImageView highlight = new ImageView(context);
                            highlight.setImageResource(R.drawable.corner_2a8ae0);
                            FrameLayout.LayoutParams highlightParams = new FrameLayout.LayoutParams(
                                    DensityUtil.dp2px(itemWidthDp - 10),
                                    DensityUtil.dp2px(52.0f));
                            highlightParams.gravity = Gravity.LEFT;
                            highlightParams.setMargins(
                                    DensityUtil.dp2px(itemWidthDp + 5),
                                    DensityUtil.dp2px(4.0f), 0, 0);
                            highlight.setLayoutParams(highlightParams);
                            highlight.setVisibility(View.INVISIBLE);
                            highlightViews.add(highlight);
                            rowView.addView(highlight);

                            LinearLayout columnsView = new LinearLayout(context);
                            LinearLayout.LayoutParams columnsParams = new LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT);
                            columnsView.setLayoutParams(columnsParams);
                            columnsView.setOrientation(LinearLayout.HORIZONTAL);

                            // Counts how many booked columns in a row end at the current column.
                            int count = 0;
                            // m runs to 4, one column past the last slot, so that a booked run
                            // ending at column 3 is still drawn.
                            for (int m = 0; m < 5; m++) {

                                boolean booked = false;
                                if (schedules.length == 12 && m < 4) {
                                    int idx = r * 4 + m;
                                    booked = Integer.parseInt(schedules[idx]) > 0;
                                }

                                if (booked) {
                                    count++;
                                }

                                // A bar is drawn when a booked run ends. For example, with columns
                                // booked as [1,1,0,1]: at m=2 the count is 2, giving a bar 2*w-10
                                // dp wide at margin (2-2)*w+5. At m=4 the count is 1, giving a bar
                                // w-10 dp wide at margin (4-1)*w+5.
                                if (!booked && count > 0) {
                                    ImageView barView = new ImageView(context);

                                    FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(
                                            LayoutParams.WRAP_CONTENT,
                                            LayoutParams.WRAP_CONTENT);
                                    barParams.width = DensityUtil.dp2px(itemWidthDp
                                            * count - 10);
                                    barParams.height = DensityUtil.dp2px(52.0f);
                                    barParams.setMargins(DensityUtil
                                            .dp2px((m - count) * itemWidthDp
                                                    + 5), DensityUtil
                                            .dp2px(4.0f), 0, 0);
                                    barParams.gravity = Gravity.LEFT;
                                    barView.setLayoutParams(barParams);
                                    barView.setImageResource(R.drawable.corner_dbe0e5);
                                    rowView.addView(barView);

                                    count = 0;
                                }

                                // Only the four real columns get a button. The pass at m=4 exists
                                // only to draw the last bar.
                                if (m < 4) {
                                    Button timeButton = new Button(context);
                                    // The tag is the slot index 0 to 11. TimeClickListener passes
                                    // it to selectTime.
                                    timeButton.setTag(r * 4 + m);
                                    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                                            LayoutParams.MATCH_PARENT,
                                            DensityUtil.dp2px(60.0f), 1.0f);
                                    timeButton.setLayoutParams(buttonParams);
                                    timeButton.setBackgroundColor(context
                                            .getResources().getColor(
                                                    R.color.COLOR_CLEAR));
                                    // The hour label is followed by "booked" or "available" on a
                                    // second line.
                                    timeButton.setText(times[r * 4 + m]
                                            + (booked ? "\n已预约" : "\n可预约"));
                                    timeButton
                                            .setTextColor(booked ? context
                                                    .getResources().getColor(
                                                            R.color.white)
                                                    : context
                                                            .getResources()
                                                            .getColor(
                                                                    R.color.COLOR_HIGHLIGHT));
                                    timeButton.setTextSize(
                                            TypedValue.COMPLEX_UNIT_PX,
                                            context.getResources()
                                                    .getDimension(
                                                            R.dimen.MID_FONT));
                                    // A booked slot is disabled, so it cannot be picked by a tap.
                                    // selectDate does not check whether a slot is booked.
                                    timeButton.setEnabled(!booked);
                                    timeButton.setOnClickListener(new TimeClickListener(this));
                                    timeButtons.add(timeButton);
                                    columnsView.addView(timeButton);
                                }
                            }

                            // The buttons are added last, so the FrameLayout draws them above the
                            // highlight and the bars.
                            rowView.addView(columnsView);
                        }

                        timeViews.add(timeView);
                    }

                    timeViewPager.setAdapter(new TimePagerAdapter(timeViews));

                    Calendar now = Calendar.getInstance();
                    // From 20:00 onwards the picker opens on the second day. With only one day,
                    // selectDay(1) fails inside its own catch: every day button is left reset and
                    // the pager is not moved.
                    if (now.get(Calendar.HOUR_OF_DAY) >= 20) {
                        selectDay(1, false);
                    } else {
                        selectDay(0, false);
                    }
                }
            }
        }
    }

    /**
     * The inverse of getSelectedDate. It does nothing without a baseDate and does not move the
     * pager or the day buttons.
     */
    public void selectDate(Date date) {

        if (baseDate == null)
            return;

        // Counts whole hours since the epoch. Adding 9 to the base makes 9:00 on the first day
        // hour 0.
        long interval = date.getTime() / 3600 / 1000;
        long baseInterval = baseDate.getTime() / 3600 / 1000 + 9;
        interval -= baseInterval;

        // Example: 12:00 on the second day is 27 hours after the base, giving day 27/24 = 1 and
        // slot 27%24 = 3.
        int day = (int) (interval / 24);
        int time = (int) (interval % 24);

        selectTime(day, time);
    }

    /**
     * The chosen day button is disabled so that it cannot be tapped again. An out-of-range day
     * throws inside the try, which leaves every button reset and the pager where it was.
     */
    void selectDay(int day, boolean animated) {
        try {
            for (Button btn : dayButtons) {
                btn.setEnabled(true);
                btn.setBackgroundResource(R.color.COLOR_CLEAR);
                btn.setTextColor(context.getResources().getColor(
                        R.color.COLOR_DARK_GRAY));
            }

            Button dayButton = dayButtons.get(day);
            dayButton.setEnabled(false);
            dayButton.setBackgroundResource(R.color.COLOR_HIGHLIGHT);
            dayButton.setTextColor(context.getResources().getColor(
                    R.color.white));

            timeViewPager.setCurrentItem(day, animated);
        } catch (Exception e) {
        }
    }

    /**
     * Does not change the page; the callers supply a day that matches the page, or a day computed
     * from a date. An out-of-range index throws inside the try, and the steps after it, including
     * the listener call, are skipped.
     */
    void selectTime(int day, int time) {
        try {
            for (ImageView highlightView : highlightViews) {
                highlightView.setVisibility(View.INVISIBLE);
            }

            // One highlight per row. Example: day 1, slot 6 uses highlight 1*3+6/4 = 4 with a left
            // margin of (6%4)*w+5 = 2w+5 dp, and button 1*12+6 = 18.
            int highlightViewPosition = day * 3 + time / 4;
            ImageView highlightView = highlightViews
                    .get(highlightViewPosition);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) highlightView
                    .getLayoutParams();
            lp.leftMargin = DensityUtil.dp2px((time % 4) * itemWidthDp + 5);

            highlightView.setLayoutParams(lp);
            highlightView.setVisibility(View.VISIBLE);

            // The previously picked button gets the colour of an available slot again. Only one
            // white button is meant to remain.
            if (selectedPair != null && selectedPair.first >= 0
                    && selectedPair.second >= 0) {
                int lastday = selectedPair.first;
                int lasttime = selectedPair.second;
                int idx = lasttime + lastday * 12;
                timeButtons.get(idx).setTextColor(
                        context.getResources()
                                .getColor(R.color.COLOR_HIGHLIGHT));
            }

            timeButtons.get(day * 12 + time).setTextColor(
                    context.getResources().getColor(R.color.white));
            // The pair is stored before the listener runs, so getSelectedDate already reflects the
            // new pick.
            selectedPair = new Pair<Integer, Integer>(day, time);
            if (listener != null) {
                listener.onDateSelected(getSelectedDate());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Produces a weekday or relative label, a line break and then MM-dd. Returns null when the
     * date string does not parse as yyyyMMdd.
     */
    private String formatDayLabel(String day) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String result = null;
        try {
            Date date = formatter.parse(day);
            formatter = new SimpleDateFormat("MM-dd");
            result = getDayLabel(date) + "\n" + formatter.format(date);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Exact offsets of 0, 1 or 2 days from today give "today", "tomorrow" and "the day after". Any
     * other date falls back to its weekday name.
     */
    public String getDayLabel(Date date) {

        long interval = date.getTime() - today.getTime();

        String result = null;
        if (interval == 0) {
            result = "今天";
        } else if (interval == 1000 * 60 * 60 * 24) {
            result = "明天";
        } else if (interval == 1000 * 60 * 60 * 24 * 2) {
            result = "后天";
        } else {
            String[] week = new String[] { "周日", "周一", "周二", "周三", "周四", "周五",
                    "周六" };

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes the week array,
            // which starts at Sunday.
            int dayIdx = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (dayIdx < 0) {
                dayIdx = 0;
            }

            result = week[dayIdx];
        }

        return result;
    }
}
