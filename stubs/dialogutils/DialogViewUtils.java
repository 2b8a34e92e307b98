// Stands in for the permission SDK's view helpers that its PmsWarningDialog calls.
package dialogutils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class DialogViewUtils {

    public static void setBackgroundResource(View view, int resId) {
        view.setBackgroundResource(resId);
    }

    /** A plain rounded background in the given colour, its radius in pixels. */
    public static Drawable createBackgroundDrawable(Context context, int color, float radius, boolean radiusInDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
