package dorvania.wsense.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import dorvania.wsense.common.BackgroundRes;
import dorvania.wsense.common.data.DayRecord;
import dorvania.wsense.common.data.FlagUtil;

public final class IconOverlayView extends DayCellView {

    public IconOverlayView(Context context, DayRecord day) {
        super(context, day);
        setDayInfo(day);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A cell without a record is blank: it keeps only its borders.
        if (dayInfo == null) {
            return;
        }

        // Today takes its own background whatever the cell type. Cell types other than 6 and 0
        // get no background. Everything after this draws on top, so it must come first.
        if (dayInfo.isToday()) {
            drawScaledIcon(canvas, BackgroundRes.todayBackground);
        } else if (cellType == 6) {
            drawScaledIcon(canvas, BackgroundRes.saturdayBackground);
        } else if (cellType == 0) {
            drawScaledIcon(canvas, BackgroundRes.sundayBackground);
        }

        if (dayInfo.isFertileDay()) {
            drawCenteredIcon(canvas, BackgroundRes.fertileDayIcon);
        }

        if (dayInfo.isOvulationDay()) {
            drawCenteredIcon(canvas, BackgroundRes.ovulationDayIcon);
        }

        // A period's start, days and end share one icon, drawn once even when several apply.
        if (dayInfo.isPeriodDay() || dayInfo.isPeriodStart() || dayInfo.isPeriodEnd()) {
            drawCenteredIcon(canvas, BackgroundRes.periodIcon);
        }

        if (dayInfo.isExpectedPeriodStart()) {
            drawCenteredIcon(canvas, BackgroundRes.expectedPeriodIcon);
        }

        // Bottom-left corner icon, chosen by whether flag 64 is set
        if (dayInfo.hasLove()) {
            // When both flags are set, flag 64 chooses the icon.
            int resId = FlagUtil.matchesMask(dayInfo.getFlags(), 64) ? BackgroundRes.lovePositiveIcon : BackgroundRes.loveNegativeIcon;
            Bitmap original = BitmapFactory.decodeResource(getResources(), resId);
            // Integer math: a height of 100 gives a 33-pixel icon placed at y = 67.
            int iconSize = height / 3;
            Bitmap scaled = Bitmap.createScaledBitmap(original, iconSize, iconSize, true);
            canvas.drawBitmap(scaled, 0, height - iconSize, null);
        }

        // Bottom-right corner icon
        if (dayInfo.hasMemo()) {
            Bitmap original = BitmapFactory.decodeResource(getResources(), BackgroundRes.memoIcon);
            int iconSize = height / 3;
            Bitmap scaled = Bitmap.createScaledBitmap(original, iconSize, iconSize, true);
            canvas.drawBitmap(scaled, width - iconSize, height - iconSize, null);
        }

        // Top-left corner icon
        if (dayInfo.hasFlag16()) {
            Bitmap original = BitmapFactory.decodeResource(getResources(), BackgroundRes.flag16Icon);
            int iconSize = height / 3;
            Bitmap scaled = Bitmap.createScaledBitmap(original, iconSize, iconSize, true);
            canvas.drawBitmap(scaled, 0, 0, null);
        }

        // The day number is drawn last so no icon covers it. It sits 5 pixels in from the right
        // and top edges.
        String dayText = String.valueOf(monthDay);
        Rect textBounds = new Rect();
        textPaint.getTextBounds(dayText, 0, dayText.length(), textBounds);
        canvas.drawText(dayText, getWidth() - textBounds.width() - 5, textBounds.height() + 5, textPaint);
    }

    @Override
    protected final void applyStyle() {
        // Cell type 6 gets border style 2; every other type gets style 3.
        if (cellType == 6) {
            addBorder(2);
        } else {
            addBorder(3);
        }
    }

    private void drawScaledIcon(Canvas canvas, int resId) {
        Bitmap original = BitmapFactory.decodeResource(getResources(), resId);
        // The bitmap is stretched to the full cell, so its aspect ratio is not kept.
        Bitmap scaled = Bitmap.createScaledBitmap(original, width, height, true);
        canvas.drawBitmap(scaled, 0.0F, 0.0F, null);
    }

    private void drawCenteredIcon(Canvas canvas, int resId) {
        Bitmap original = BitmapFactory.decodeResource(getResources(), resId);
        // A height of 100 gives a 75-pixel icon at y = (100 - 75) / 2 = 12, centred across the
        // width as well.
        int iconSize = height * 3 / 4;
        Bitmap scaled = Bitmap.createScaledBitmap(original, iconSize, iconSize, true);
        canvas.drawBitmap(scaled, (width - iconSize) / 2, (height - iconSize) / 2, null);
    }
}
