package app.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.regex.Pattern;

import app.config.AppConfig;
import app.html.HtmlTagHandler;
import app.ui.HtmlHelper;

public final class HtmlTextHelper {
    /**
     * Static and overwritten by each constructor; every ImageTarget reads it when a bitmap loads,
     * so the latest instance's context is used.
     */
    public static Context appContext;
    public String currentHtml;
    public HtmlImageGetter imageGetter;
    public TextView textView;

    public final class HtmlImageGetter implements Html.ImageGetter {
        @Override
        public final Drawable getDrawable(String str) {
            if (str.contains("https://")) {
                ImageTarget imageTarget = new ImageTarget();
                // If a bitmap is already cached, it is delivered before getDrawable returns.
                // Otherwise the request is queued and the target is filled later.
                Picasso.get().load(str).into(imageTarget);
                // Returned while possibly still empty. It draws nothing until onBitmapLoaded
                // supplies a bitmap.
                return imageTarget;
            }
            return ((HtmlHelper) AppConfig.getHtmlProcessor()).loadDrawable(str);
        }
    }

    public final class ImageTarget extends BitmapDrawable implements Target {
        /**
         * The inner drawable that actually paints; it stays null until onBitmapLoaded runs, which
         * keeps draw a no-op meanwhile.
         */
        public Drawable drawable;

        @Override
        public final void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        @Override
        public final void onPrepareLoad(Drawable placeHolderDrawable) {
        }

        @Override
        public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            this.drawable = new BitmapDrawable(HtmlTextHelper.appContext.getResources(), bitmap);
            int intrinsicWidth = this.drawable.getIntrinsicWidth();
            int intrinsicHeight = this.drawable.getIntrinsicHeight();
            this.drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            // Both the wrapper and the inner drawable get the bitmap's intrinsic size, because the
            // image span measures itself from the wrapper's bounds.
            setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            // Re-set the text so the TextView picks up the loaded image size
            if (HtmlTextHelper.this.textView != null) {
                HtmlTextHelper.this.textView.setText(HtmlTextHelper.this.textView.getText());
            }
        }

        @Override
        public final void draw(Canvas canvas) {
            Drawable drawable2 = this.drawable;
            if (drawable2 != null) {
                drawable2.draw(canvas);
            }
        }
    }

    public HtmlTextHelper(TextView textView, Context context) {
        this.textView = textView;
        appContext = context;
    }

    public final void setHtmlText(String str) {
        // An equal string skips re-parsing and re-requesting images; any change builds a fresh
        // image getter.
        if (!str.equals(this.currentHtml)) {
            this.currentHtml = str;
            this.imageGetter = new HtmlImageGetter();
            this.textView.setText(Html.fromHtml(((HtmlHelper) AppConfig.getHtmlProcessor()).formatHtml(this.currentHtml), this.imageGetter, null));
        }
    }

    public final void setHtmlWithLinks(String str) {
        this.currentHtml = str;
        this.imageGetter = new HtmlImageGetter();
        this.textView.setText(Html.fromHtml(str, this.imageGetter, new HtmlTagHandler()));
        this.textView.setLinksClickable(true);
        Pattern compile = Pattern.compile("(www\\.)(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)", 42);
        Linkify.addLinks(this.textView, compile, "http://");
        Linkify.addLinks(this.textView, Pattern.compile("((ht|f)tp(s?):\\/\\/|www\\.)(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)", 42), "");
    }

    public final void enableLinkMovement() {
        this.textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final SpannedString getSpannedText() {
        CharSequence text = this.textView.getText();
        // Returns null for any other CharSequence type held by the TextView, so callers must
        // handle null.
        if (text instanceof SpannedString) {
            return (SpannedString) text;
        }
        return null;
    }

    public final void setSpannedText(SpannedString spannedString) {
        this.textView.setText(spannedString);
    }
}
