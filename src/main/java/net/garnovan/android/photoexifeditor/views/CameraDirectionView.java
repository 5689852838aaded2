/*
 * Draws a compass-style indicator for a direction in degrees: a circle, a 30-degree wedge pointing
 * along the direction and the rounded value as centred text. setDirection stores the value,
 * rebuilds the text and hides the view when the value falls outside zero up to the invalid limit,
 * while onSizeChanged supplies the geometry that onDraw uses. setOriginalDirection records a
 * baseline that isDirectionChanged compares the current direction against.
 */
package net.garnovan.android.photoexifeditor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.util3.FileSizes;

import net.garnovan.android.photoexifeditor.R;

public class CameraDirectionView extends View {

    private double direction;
    /**
     * Exclusive upper limit for a valid direction; with the default 360, values from 0 up to just
     * below 360 are drawn and 360 itself is not.
     */
    private double invalidDirection = 360.0;
    private double originalDirection = 360.0;

    private String directionText;
    private int textWidth, textHeight;

    private float strokeWidth = 1;
    private int viewWidth = 0, viewHeight = 0;
    private int radius = 0;
    private Paint strokePaint;
    private Paint fillPaint;
    private Paint textPaint;
    private RectF arcBounds;

    public CameraDirectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Starts at the default invalid limit, so nothing is drawn until a direction in range is
        // set.
        direction = 360.0;
        textWidth = 0;
        textHeight = 0;
        initPaints();
    }

    private void initPaints() {
        // getting selector background for this view.
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        setBackgroundResource(outValue.resourceId);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(ContextCompat.getColor(getContext(), R.color.blue_200));
        fillPaint = new Paint(strokePaint);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint(fillPaint);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.blue_700));
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.gps_direction_text_size));
        // getWidth and getHeight are still 0 in the constructor, so these bounds stay empty until
        // onSizeChanged replaces them.
        arcBounds = new RectF(0f, 0f, getWidth(), getHeight());
    }

    public boolean isDirectionChanged() {
        return !FileSizes.isApproxEqual(originalDirection, direction);
    }

    private void updateText() {
        Rect bounds = new Rect();
        // Math.round gives a whole number, so a direction of 45.6 is shown as 46.
        directionText = String.valueOf(Math.round(direction));
        textPaint.getTextBounds(directionText, 0, directionText.length(), bounds);
        textWidth = bounds.width();
        textHeight = bounds.height();
    }

    public double getDirection() {
        return direction;
    }

    private boolean isDirectionValid() {
        // Valid means 0 <= direction < invalidDirection; NaN fails the first comparison and so
        // counts as invalid.
        return direction < invalidDirection && !(direction < 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isDirectionValid()) {
            // Centre is half the view size; for a 100x80 view radius is 80, so the circle radius
            // is (int)(80 - 1) >> 1 = 39.
            canvas.drawCircle(viewWidth >> 1, viewHeight >> 1, (int) (radius - strokeWidth) >> 1, strokePaint);
            // Canvas angles start at 3 o'clock and run clockwise, so subtracting 90 puts 0 degrees
            // at the top and subtracting 15 more centres the 30-degree wedge: direction 0 sweeps
            // from -105 to -75. The wedge fills arcBounds, so it spans the whole view and is
            // elliptical when width and height differ.
            canvas.drawArc(arcBounds, (float) (direction - 90.f - 15.f), 30.f, true, fillPaint);
            // Text x is centred by its measured width; the baseline sits half the text height
            // below centre so the glyphs appear vertically centred.
            canvas.drawText(directionText, (viewWidth - textWidth) >> 1, (viewHeight + textHeight) >> 1, textPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;
        radius = Math.min(w, h);
        arcBounds = new RectF(0f, 0f, w, h);
    }

    public void setDirection(double direction) {
        this.direction = direction;
        updateText();
        removeCallbacks(null);
        // Visibility follows validity, so an out-of-range direction makes the view GONE rather
        // than just blank.
        setVisibility(isDirectionValid() ? VISIBLE : GONE);
        // postInvalidate allows this setter to be called from a thread other than the UI thread.
        postInvalidate();
    }

    public void setInvalidDirection(double invalidDirection) {
        this.invalidDirection = invalidDirection;
    }

    public void setOriginalDirection(double originalDirection) {
        this.originalDirection = originalDirection;
        // Also makes the baseline the current direction, so the text and visibility match it
        // straight away.
        setDirection(originalDirection);
    }
}
