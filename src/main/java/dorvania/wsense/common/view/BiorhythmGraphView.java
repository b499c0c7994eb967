/*
 * Draws a month of biorhythm curves on GraphView's layout: three sine waves with periods of 23, 28
 * and 33 days, counted from the stored birthday. It also draws scale labels, a grid every five
 * days, and day lines for the selected day and for the ovulation and next period dates estimated
 * from the latest cycle start. setDate picks the month and the selected day and triggers a redraw.
 * The layout fields come from GraphView.onSizeChanged.
 */
package dorvania.wsense.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import dorvania.wsense.common.ColorIds;
import dorvania.wsense.common.data.AppPreferences;
import dorvania.wsense.common.data.CalendarDate;
import dorvania.wsense.common.database.CycleDatabase;

public class BiorhythmGraphView extends GraphView {
    private Paint physicalPaint;
    private Paint emotionalPaint;
    private Paint intellectualPaint;
    private int selectedDay;
    private AppPreferences preferences;

    public BiorhythmGraphView(Context context) {
        super(context);
        preferences = AppPreferences.getInstance(context);
        initPaints();
    }

    public BiorhythmGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preferences = AppPreferences.getInstance(context.getApplicationContext());
        initPaints();
    }

    /**
     * Position of targetDay within a cycle of period days, as a value from -1 to 1; for example,
     * targetDay 6 with period 23 gives sin(6/23·2π) ≈ 0.998.
     */
    private static float sine(int targetDay, int period) {
        return (float) Math.sin((double) targetDay / period * 2d * Math.PI);
    }

    /**
     * Scales to -100..100 and truncates toward zero, so day 6 gives 99 and any multiple of 23
     * gives 0.
     */
    public static int getPhysical(int targetDay) {
        return (int) (100f * sine(targetDay, 23));
    }

    public static int getEmotional(int targetDay) {
        return (int) (100f * sine(targetDay, 28));
    }

    public static int getIntellectual(int targetDay) {
        return (int) (100f * sine(targetDay, 33));
    }

    private void initPaints() {
        physicalPaint = new Paint();
        physicalPaint.setColor(resources.getColor(ColorIds.physicalLine));
        physicalPaint.setStrokeWidth(4);

        emotionalPaint = new Paint();
        emotionalPaint.setColor(resources.getColor(ColorIds.emotionalLine));
        emotionalPaint.setStrokeWidth(4);

        intellectualPaint = new Paint();
        intellectualPaint.setColor(resources.getColor(ColorIds.intellectualLine));
        intellectualPaint.setStrokeWidth(4);
    }

    private static boolean isSameMonth(CalendarDate dt1, CalendarDate dt2) {
        return dt1.year == dt2.year && dt1.month == dt2.month;
    }

    /**
     * Until this runs, date is today (set by GraphView) and selectedDay is 0, which puts the
     * selected line on the left edge.
     */
    public final void setDate(CalendarDate date) {
        this.date = date;
        this.selectedDay = date.monthDay;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Does not call super.onDraw. This view's labels, five-day grid and month-based day lines
        // replace GraphView's four-day grid and offset markers.
        Rect rect = new Rect();
        scalePaint.getTextBounds("100", 0, 3, rect);
        canvas.drawText("100", 0, topMargin + rect.height(), scalePaint);
        canvas.drawText("-100", 0, getHeight(), scalePaint);
        canvas.drawText("0", 0, midY + rect.height() / 2, scalePaint);

        String text;
        for (int day = 5; day <= 30; day += 5) {
            text = day + "";
            rect = new Rect();
            labelPaint.getTextBounds(text, 0, text.length(), rect);
            canvas.drawText(text, leftMargin + dayWidth * day - rect.width() / 2, rect.height() + 2, labelPaint);
        }

        canvas.drawLine(leftMargin, midY, leftMargin + graphWidth, midY, gridPaint);
        for (int k = 0; k <= 6; k++) {
            float x = leftMargin + dayWidth * 5f * k;
            canvas.drawLine(x, topMargin, x, topMargin + graphHeight, gridPaint);
        }

        drawCurve(canvas, 23, physicalPaint);
        drawCurve(canvas, 28, emotionalPaint);
        drawCurve(canvas, 33, intellectualPaint);

        CycleDatabase cycleDb = CycleDatabase.getInstance(getContext());
        String latestStart = cycleDb.getLatestStart();
        if (latestStart != null) {
            CalendarDate latestStartDate = new CalendarDate(latestStart);
            int period = preferences.getCyclePeriod();
            // With a 28-day period and a latest start on the 3rd, ovulation falls on the 17th and
            // the next period on the 31st; lines are drawn only for dates in the shown month.
            CalendarDate ovulationDate = latestStartDate.plusDays(period - 14);
            CalendarDate nextPeriodDate = latestStartDate.plusDays(period);
            if (isSameMonth(date, ovulationDate)) {
                drawDayLine(canvas, ovulationDate.monthDay, ovulationPaint);
            }

            if (isSameMonth(date, nextPeriodDate)) {
                drawDayLine(canvas, nextPeriodDate.monthDay, nextPeriodPaint);
            }
        }

        // Drawn last so the selected day line sits on top of the curves and the markers.
        drawDayLine(canvas, selectedDay, selectedPaint);
    }

    /**
     * startDay is the daysBetween count from the birthday to the 1st of the shown month. The point
     * for day d sits at leftMargin + d·dayWidth with phase startDay + d - 1, which lines up with
     * drawDayLine. The loop always draws 31 segments, so shorter months run past their last day. A
     * sine of 1 reaches topMargin and a sine of -1 reaches the bottom edge.
     */
    private void drawCurve(Canvas canvas, int period, Paint paint) {
        int startDay = CalendarDate.daysBetween(
            new CalendarDate(preferences.getBirthday()),
            new CalendarDate(date.year, date.month, 1));

        float startX = leftMargin;
        float startY = midY - graphHeight / 2.0f * sine(startDay - 1, period);

        for (int day = 1; day <= 31; day++) {
            float endX = dayWidth * day + leftMargin;
            float endY = midY - graphHeight / 2.0f * sine(startDay + day - 1, period);
            canvas.drawLine(startX, startY, endX, endY, paint);
            startX = endX;
            startY = endY;
        }
    }

    /**
     * Consumes every touch without acting on it, so parent views never receive these events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return true;
    }
}
