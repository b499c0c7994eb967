/*
 * Holds one shared set of four Paint objects for drawing day cells, selected by getPaint from an
 * integer type. The text paint carries an asset font and an 18dp text size. The red and blue
 * paints are copies of it, so they share that font and size.
 */
package dorvania.wsense.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import dorvania.wsense.common.StringIds;

public final class PaintCache {
    private static PaintCache instance = null;
    private Paint blackPaint, textPaint, redPaint, bluePaint;
    private Context context;
    private static float density;

    /**
     * Only the context from the first getInstance call is kept; contexts passed on later calls are
     * ignored.
     */
    private PaintCache(Context context) {
        this.context = context;
        density = this.context.getResources().getDisplayMetrics().density;

        this.blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blackPaint.setColor(Color.BLACK);

        // Copied from blackPaint before the font and size are set, so blackPaint keeps the default
        // font and size. If the font fails to load, textPaint keeps the default typeface but still
        // gets the size.
        textPaint = new Paint(blackPaint);
        String name = this.context.getString(StringIds.fontPath);
        if (textPaint != null) {
            try {
                Typeface font = Typeface.createFromAsset(this.context.getAssets(), name);
                textPaint.setTypeface(font);
            } catch (Exception ex) {
            }
        }
        textPaint.setTextSize(18f * density);

        bluePaint = new Paint(textPaint);
        bluePaint.setColor(Color.BLUE);

        redPaint = new Paint(textPaint);
        redPaint.setColor(Color.RED);
    }

    public static PaintCache getInstance(Context context) {
        if (instance == null) {
            instance = new PaintCache(context);
        }
        return instance;
    }

    /**
     * Type 0 gives red, 1 to 5 give the plain text paint, and 6 gives blue. Any other value,
     * including 7 and negatives, gives the black paint.
     */
    public final Paint getPaint(int type) {
		Paint paint = textPaint;
		switch(type) {
			case 0:
				paint = redPaint;
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				paint = textPaint;
				break;
			case 6:
				paint = bluePaint;
				break;
			default:
				paint = blackPaint;
				break;
		}
		return paint;
	}
}
