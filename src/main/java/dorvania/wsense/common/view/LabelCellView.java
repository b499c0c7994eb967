/*
 * A day cell that draws a fixed text label centred in the cell. It has a bottom border for cell
 * type 6 and right and bottom borders for any other type.
 */
package dorvania.wsense.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import dorvania.wsense.common.data.DayRecord;

public final class LabelCellView extends DayCellView {
    private String text;

    public LabelCellView(Context context, String text, DayRecord dayInfo) {
        super(context, dayInfo);
        this.text = text;
    }

    /**
     * Called from the DayCellView constructor before text is assigned, so it must not read text.
     */
    @Override
    protected final void applyStyle() {
        // 4 = bottom border, 5 = right and bottom borders
        if (cellType == 6) {
            addBorder(4);
        } else {
            addBorder(5);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Rect boundRect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), boundRect);

        float textWidth = boundRect.width();
        float x = (getWidth() - textWidth) / 2f;
        // y is the text baseline; a 100 px cell with 20 px text height gives 60, so the text spans
        // 40 to 60.
        float y = (getHeight() + boundRect.height()) / 2f;
        canvas.drawText(text, x, y, textPaint);
    }
}
