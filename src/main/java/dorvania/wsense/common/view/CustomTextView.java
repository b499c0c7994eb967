/*
 * A TextView that applies the font asset named by the fontPath string resource as soon as any
 * constructor finishes. If the asset cannot be loaded, the stack trace is printed and null is
 * passed to setTypeface. The Typeface is created anew for each instance.
 */
package dorvania.wsense.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import dorvania.wsense.common.StringIds;

public class CustomTextView extends TextView {
    public CustomTextView(Context context) {
        super(context);
        applyFont();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    private void applyFont() {
        Context context = getContext();
        Typeface font = null;
        String name = context.getString(StringIds.fontPath);
        try {
            font = Typeface.createFromAsset(context.getAssets(), name);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setTypeface(font);
    }
}
