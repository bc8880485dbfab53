/*
 * Draws a rounded rectangular ring filled with a vertical two-color gradient. onBoundsChange
 * rebuilds the path whenever the size changes, and draw only paints that path, so bounds must be
 * set before drawing or the path stays empty.
 */
package zentetro.proxy.vpnmaster;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class YeVPNCustomDrawable extends Drawable {
    Paint bluevpn_mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Path bluevpn_mPath;
    RectF bluevpn_mRect;
    int bluevpn_startColor;
    int bluevpn_endColor;
    int bluevpn_mBorderWidth;
    int bluevpn_mBorderRadius;
    /**
     * The border radius is used for both rounded rects, and the border width sets how far in the
     * inner edge sits.
     */
    public YeVPNCustomDrawable(int startColor, int endColor, int mBorderWidth, int mBorderRadius) {

        bluevpn_mPaint.setStyle(Paint.Style.FILL);
        bluevpn_mPath = new Path();
        bluevpn_mPath.setFillType(Path.FillType.EVEN_ODD);
        bluevpn_mRect = new RectF();
        bluevpn_startColor = startColor;
        bluevpn_endColor = endColor;
        bluevpn_mBorderWidth = mBorderWidth;
        bluevpn_mBorderRadius = mBorderRadius;
    }
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Outer and inner rounded rects; EVEN_ODD fill leaves a ring between them
        bluevpn_mPath.reset();
        // Inner rect, inset by the border width. For bounds 0,0,200,100 and width 10 it is
        // 10,10,190,90.
        bluevpn_mRect.set(bounds.left + bluevpn_mBorderWidth, bounds.top + bluevpn_mBorderWidth,
                bounds.right - bluevpn_mBorderWidth, bounds.bottom - bluevpn_mBorderWidth);
        bluevpn_mPath.addRoundRect(bluevpn_mRect, bluevpn_mBorderRadius, bluevpn_mBorderRadius, Path.Direction.CW);
        // Outer rect, always inset 2 px. With the example above it is 2,2,198,98, so the visible
        // ring is 8 px thick.
        bluevpn_mRect.set(bounds.left + 2, bounds.top + 2,
                bounds.right - 2, bounds.bottom - 2);
        bluevpn_mPath.addRoundRect(bluevpn_mRect, bluevpn_mBorderRadius, bluevpn_mBorderRadius, Path.Direction.CW);
    }
    @Override
    public void draw(@NonNull Canvas canvas) {

        // The gradient runs from y 0 to 100 in canvas coordinates, not in the drawable's bounds,
        // and MIRROR reflects it beyond that. For example, y 150 gets the same color as y 50.
        bluevpn_mPaint.setShader(new LinearGradient(0, 0, 0, 100, bluevpn_startColor, bluevpn_endColor, Shader.TileMode.MIRROR));
        canvas.drawPath(bluevpn_mPath, bluevpn_mPaint);
    }
    @Override
    public void setAlpha(int alpha) {
        bluevpn_mPaint.setAlpha(alpha);
    }
    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        bluevpn_mPaint.setColorFilter(colorFilter);
    }
    @Override
    public int getOpacity() {
        // TRANSLUCENT because the center is hollow and the gradient colors may carry alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
