package com.QuariMex.pulpiandroid;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import app.listeners3.ImageTouchListener;

/**
 * Image view that zooms with a pinch (between 1x and MAX_SCALE) and pans the zoomed image; the
 * gestures are handled by ImageTouchListener. At 1x the image fits the view, centred.
 */
public class TouchImageView extends AppCompatImageView {

    public static final float MAX_SCALE = 4f;

    public Matrix matrix = new Matrix();
    /**
     * 1 while dragging, 0 otherwise.
     */
    public int mode = 0;
    public PointF last = new PointF();
    public PointF start = new PointF();
    public float currentScale = 1f;
    public float viewWidth;
    public float viewHeight;
    /**
     * Size of the fitted image at 1x.
     */
    public float origWidth;
    public float origHeight;
    public ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setClickable(true);
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                TouchImageView.this.mode = 2;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                TouchImageView.this.scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        setImageMatrix(this.matrix);
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(new ImageTouchListener(this));
    }

    public final void scaleBy(float factor, float focusX, float focusY) {
        float target = Math.max(1f, Math.min(MAX_SCALE, this.currentScale * factor));
        factor = target / this.currentScale;
        this.currentScale = target;
        if (this.origWidth * this.currentScale <= this.viewWidth || this.origHeight * this.currentScale <= this.viewHeight) {
            this.matrix.postScale(factor, factor, this.viewWidth / 2, this.viewHeight / 2);
        } else {
            this.matrix.postScale(factor, factor, focusX, focusY);
        }
        fixTranslation();
    }

    /**
     * Keeps the image inside the view: no empty border on an axis where the image is larger, and
     * centred on an axis where it is smaller.
     */
    public final void fixTranslation() {
        float[] values = new float[9];
        this.matrix.getValues(values);
        float transX = values[Matrix.MTRANS_X];
        float transY = values[Matrix.MTRANS_Y];
        float fixX = fixTrans(transX, this.viewWidth, this.origWidth * this.currentScale);
        float fixY = fixTrans(transY, this.viewHeight, this.origHeight * this.currentScale);
        if (fixX != 0 || fixY != 0) {
            this.matrix.postTranslate(fixX, fixY);
        }
    }

    private static float fixTrans(float trans, float viewSize, float contentSize) {
        float min;
        float max;
        if (contentSize <= viewSize) {
            min = (viewSize - contentSize) / 2;
            max = min;
        } else {
            min = viewSize - contentSize;
            max = 0;
        }
        if (trans < min) {
            return min - trans;
        }
        if (trans > max) {
            return max - trans;
        }
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || this.viewWidth == 0 || this.viewHeight == 0) {
            return;
        }
        // Fit the image at 1x, centred.
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        float scale = Math.min(this.viewWidth / width, this.viewHeight / height);
        this.matrix.setScale(scale, scale);
        this.origWidth = scale * width;
        this.origHeight = scale * height;
        this.currentScale = 1f;
        this.matrix.postTranslate((this.viewWidth - this.origWidth) / 2, (this.viewHeight - this.origHeight) / 2);
        setImageMatrix(this.matrix);
    }
}
