package app.listeners3;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.QuariMex.pulpiandroid.TouchImageView;

/**
 * Handles pinch-zoom, pan and tap gestures on a {@link TouchImageView}.
 * Dragging translates the image matrix by the distance from the last
 * event, only along axes where the scaled image exceeds the view; a
 * release close to the start point counts as a click.
 */
public final class ImageTouchListener implements View.OnTouchListener{

    public final TouchImageView imageView;

    public ImageTouchListener(TouchImageView view) {
        this.imageView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        /* View */
        TouchImageView view = this.imageView;
        // Every event goes to the scale detector first, so pinch zoom works alongside the drag
        // handling below.
        view.scaleDetector.onTouchEvent(event);
        /* Current event */
        PointF eventPointF = new PointF(event.getX(), event.getY());
        /* Movement; mode 1 = dragging, 0 = none */
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // start keeps the press point for tap detection, while last moves with each drag
                // step.
                view.last.set(eventPointF);
                view.start.set(view.last);
                view.mode = 1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (view.mode == 1) {
                    float xDistance = eventPointF.x - view.last.x;
                    float yDistance = eventPointF.y - view.last.y;

                    float viewWidth = view.viewWidth;
                    // No horizontal pan when the scaled width fits. For example, a 400 px image at
                    // scale 2 is 800 px, wider than a 600 px view, so it pans.
                    float moveX = view.origWidth * view.currentScale;
                    xDistance = moveX <= viewWidth ? 0 : xDistance;

                    float viewHeight = view.viewHeight;
                    float moveY = view.origHeight * view.currentScale;
                    yDistance = moveY <= viewHeight ? 0 : yDistance;

                    view.matrix.postTranslate(xDistance, yDistance);
                    view.fixTranslation();
                    // last is updated only after the translate, so each step moves by the distance
                    // since the previous event.
                    view.last.set(eventPointF.x, eventPointF.y);
                }
                break;

            case MotionEvent.ACTION_UP:
                view.mode = 0;
                int xdistance = (int) Math.abs(eventPointF.x - view.start.x);
                int ydistance = (int) Math.abs(eventPointF.y - view.start.y);
                // A release within 3 px of the press on both axes counts as a tap, for example a
                // move of 2 px and 1 px.
                if (xdistance < 3 && ydistance < 3) view.performClick();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                view.mode = 0;
                break;
        }

        // The matrix is reapplied and the view redrawn on every event, including zoom-only ones.
        view.setImageMatrix(view.matrix);
        view.invalidate();
        // Returning true keeps the whole gesture coming to this listener.
        return true;
    }
}
