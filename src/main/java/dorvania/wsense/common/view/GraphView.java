/*
 * Base view for a graph spanning 31 days. onSizeChanged derives the margins, graph size and width
 * of one day from the view size and text metrics. onDraw draws a grid, plus vertical markers for
 * the estimated ovulation and next period dates, placed by their offset from the stored date.
 * Subclasses reuse the paints, the layout fields and drawDayLine. Every layout field stays 0 until
 * onSizeChanged has run.
 */
package dorvania.wsense.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import dorvania.wsense.common.ColorIds;
import dorvania.wsense.common.data.AppPreferences;
import dorvania.wsense.common.data.CalendarDate;
import dorvania.wsense.common.database.CycleDatabase;

public class GraphView extends View {
    protected float dayWidth;
    protected float leftMargin;
    protected float graphWidth;
    protected float topMargin;
    protected float graphHeight;
    protected float midY;
    protected float labelGap;
    protected Paint gridPaint;
    protected Paint labelPaint;
    protected Paint scalePaint;
    protected Paint ovulationPaint;
    protected Paint nextPeriodPaint;
    protected Paint selectedPaint;
    private AppPreferences preferences;
    protected CalendarDate date;
    protected int verticalLines;
    protected int horizontalLines;
    protected Resources resources;

    public GraphView(Context context) {
        super(context);
        init(context);
    }

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private float dpToPx(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
    }

    /**
     * The label and scale paints share this asset font; if it fails to load, both get a null
     * typeface.
     */
    private void init(Context context) {
        Typeface font = null;
        try {
            font = Typeface.createFromAsset(context.getAssets(), "fonts/NanumPen.png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Seven vertical intervals of 4 days each span 28 of the 31 days, and 8 horizontal
        // intervals split the graph height.
        verticalLines = 7;
        horizontalLines = 8;
        preferences = AppPreferences.getInstance(context);

        resources = context.getResources();
        date = new CalendarDate();

        gridPaint = new Paint();
        gridPaint.setColor(Color.WHITE);
        gridPaint.setTextSize(dpToPx(14));
        labelPaint = new Paint();
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextSize(dpToPx(16));
        labelPaint.setTypeface(font);
        scalePaint = new Paint();
        scalePaint.setColor(Color.DKGRAY);
        scalePaint.setTextSize(dpToPx(16));
        scalePaint.setTypeface(font);

        selectedPaint = new Paint();
        selectedPaint.setColor(resources.getColor(ColorIds.selectedDayLine));
        selectedPaint.setStrokeWidth(4);

        ovulationPaint = new Paint();
        ovulationPaint.setColor(resources.getColor(ColorIds.ovulationLine));
        ovulationPaint.setStrokeWidth(4);

        nextPeriodPaint = new Paint();
        nextPeriodPaint.setColor(resources.getColor(ColorIds.nextPeriodLine));
        nextPeriodPaint.setStrokeWidth(4);
    }

    /**
     * Places referenceDate by the day count n from it to date, at x = leftMargin + (31 -
     * n)·dayWidth. So n = 0 lands on the right edge of the graph and n = 31 on the left edge.
     */
    private void drawMarker(Canvas canvas, CalendarDate referenceDate, Paint paint) {
        int daysFromToday = CalendarDate.daysBetween(referenceDate, date);
        float x = leftMargin + (31 - daysFromToday) * dayWidth;
        canvas.drawLine(x, topMargin, x, topMargin + graphHeight, paint);
    }

    /**
     * Positions by day of month, not by offset: day 1 is one dayWidth right of leftMargin.
     */
    protected final void drawDayLine(Canvas canvas, int dayOfMonth, Paint paint) {
        float x = leftMargin + dayOfMonth * dayWidth;
        canvas.drawLine(x, topMargin, x, topMargin + graphHeight, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float unitWidth = 4f * dayWidth;
        float unitHeight = graphHeight / horizontalLines;

        for (int k = 0; k <= verticalLines; k++) {
            canvas.drawLine(k * unitWidth + leftMargin, topMargin, k * unitWidth + leftMargin, topMargin + graphHeight, gridPaint);
        }

        for (int k = 0; k <= horizontalLines; k++) {
            canvas.drawLine(leftMargin, k * unitHeight + topMargin, leftMargin + graphWidth, k * unitHeight + topMargin, gridPaint);
        }

        CycleDatabase cycleDb = CycleDatabase.getInstance(getContext());
        String latestStart = cycleDb.getLatestStart();
        if (latestStart != null) {
            CalendarDate latestStartDate = new CalendarDate(latestStart);
            int cyclePeriod = preferences.getCyclePeriod();
            // Ovulation is taken as 14 days before the next expected start, which is the latest
            // start plus the cycle period from preferences.
            CalendarDate ovulationDate = latestStartDate.plusDays(cyclePeriod - 14);
            CalendarDate nextPeriodDate = latestStartDate.plusDays(cyclePeriod);

            int diff = CalendarDate.daysBetween(ovulationDate, date);
            // Markers are drawn only when the day count is between 0 and 31, which keeps x inside
            // the graph.
            if (diff >= 0 && diff <= 31) {
                drawMarker(canvas, ovulationDate, ovulationPaint);
            }

            diff = CalendarDate.daysBetween(nextPeriodDate, date);
            if (diff >= 0 && diff <= 31) {
                drawMarker(canvas, nextPeriodDate, nextPeriodPaint);
            }
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int prevWidth, int prevHeight) {
        // Margins come from text measured with the paints. leftMargin is the width of the first
        // four characters "38.9" plus 2, and topMargin is the height of "12/1" plus 4.
        Rect rect1 = new Rect();
        Rect rect2 = new Rect();
        labelPaint.getTextBounds("12/12", 0, 4, rect1);
        scalePaint.getTextBounds("38.90", 0, 4, rect2);
        leftMargin = rect2.width() + 2;
        topMargin = rect1.height() + 4;
        labelGap = dpToPx(5);
        // For example, a width of 1000 with leftMargin 60 and labelGap 15 gives graphWidth 925 and
        // dayWidth ≈ 29.8, so day 31 ends at x 985.
        graphWidth = width - leftMargin - labelGap;
        graphHeight = height - topMargin;
        midY = topMargin + graphHeight / 2.0f;
        dayWidth = graphWidth / 31.0f;
    }
}
