package badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the small "badge" view library the app uses (not served by Maven Central): a
 * rounded count drawn over a target view. On first show the target is wrapped, in its own place
 * in its parent, by a FrameLayout that also holds the badge.
 */
public class BadgeView extends TextView {

    private final View target;
    private int badgeColor = Color.RED;
    private int position = 2;
    private boolean attached = false;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setGravity(Gravity.CENTER);
        int padding = dp(5);
        setPadding(padding, 0, padding, 0);
        setVisibility(View.GONE);
    }

    public void setBadgeBackgroundColor(int color) {
        this.badgeColor = color;
    }

    /**
     * 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre of the target.
     */
    public void setBadgePosition(int position) {
        this.position = position;
    }

    public void show() {
        attach();
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(10));
        background.setColor(this.badgeColor);
        setBackground(background);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravityFor(this.position);
        setLayoutParams(params);
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void attach() {
        if (this.attached) {
            return;
        }
        ViewParent parent = this.target.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        int index = group.indexOfChild(this.target);
        ViewGroup.LayoutParams targetParams = this.target.getLayoutParams();
        group.removeView(this.target);
        FrameLayout frame = new FrameLayout(getContext());
        group.addView(frame, index, targetParams);
        frame.addView(this.target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.attached = true;
    }

    private static int gravityFor(int position) {
        switch (position) {
            case 1:
                return Gravity.TOP | Gravity.START;
            case 3:
                return Gravity.BOTTOM | Gravity.START;
            case 4:
                return Gravity.BOTTOM | Gravity.END;
            case 5:
                return Gravity.CENTER;
            default:
                return Gravity.TOP | Gravity.END;
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
