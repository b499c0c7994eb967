/*
 * Base view for one calendar cell. It takes its type, day of month and border bits from a
 * DayRecord, and gets its text and border paints from PaintCache. onDraw draws each border whose
 * bit is set. Subclasses draw the cell content and add borders through applyStyle.
 */
package dorvania.wsense.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import dorvania.wsense.common.data.DayRecord;
import dorvania.wsense.common.data.FlagUtil;
import dorvania.wsense.common.ui.PaintCache;

public abstract class DayCellView extends View {

    protected Paint textPaint;
    private Paint borderPaint;
    protected int borders;
    private PaintCache paintCache;
    protected DayRecord dayInfo;
    protected int monthDay, cellType;
    protected int width, height;

    public DayCellView(Context context, DayRecord dayInfo) {
        super(context);

        paintCache = PaintCache.getInstance(context);
        setDayInfo(dayInfo);
    }

    public final DayRecord getDayInfo() {
        return dayInfo;
    }

    /**
     * A null record resets type, day and borders to 0, which selects the red text paint. Otherwise
     * the weekday becomes the cell type and the record's flags become the starting border bits.
     * Type 7 yields the black paint.
     */
    public final void setDayInfo(DayRecord dayInfo) {
        this.dayInfo = dayInfo;
        if (this.dayInfo == null) {
            cellType = monthDay = borders = 0;
        } else {
            cellType = dayInfo.getWeekDay();
            monthDay = dayInfo.getMonthDay();
            borders = dayInfo.getFlags();
        }

        borderPaint = paintCache.getPaint(7);
        setCellType(cellType);
    }

    /**
     * applyStyle runs after the text paint is chosen. Because addBorder only ORs bits in, calling
     * this again adds borders and never removes any.
     */
    public final void setCellType(int cellType) {
        this.cellType = cellType;
        textPaint = paintCache.getPaint(cellType);

        applyStyle();
    }

    protected abstract void applyStyle();

    public final void addBorder(int border) {
        borders |= border;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Border bits: 2 = top, 1 = right, 4 = bottom
        if (FlagUtil.matchesMask(borders, 2))
            canvas.drawLine(0, 0, getWidth(), 0, borderPaint);

        if (FlagUtil.matchesMask(borders, 1))
            canvas.drawLine(getWidth(), 0, getWidth(), getHeight(), borderPaint);

        // The bottom line sits 5 px above the cell's lower edge.
        if (FlagUtil.matchesMask(borders, 4))
            canvas.drawLine(0, getHeight() - 5, getWidth(), getHeight() - 5, borderPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        this.width = w;
        this.height = h;
    }
}
