/*
 * Builds a vertical card body for a FrameLayout. onCreateView stacks an optional message, an
 * optional image and an optional title, in that order, each styled or sized from fields set
 * through ContentBuilder. Each text gets a TextAppearanceSpan over its full length from a style
 * resource, and the outer layout uses the builder's gravity and pixel margins. ContentBuilder
 * fills in a single instance and build returns that same object, so setter calls made after build
 * still change it.
 */
package app.cardShape;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public class CardContentView extends BaseCardContent {

    private CharSequence title;
    private AppCompatImageView imageView;
    /**
     * -1 marks "no resource"; ContentBuilder sets it because an int field would otherwise default
     * to 0 and count as an image.
     */
    private int imageResId;
    private CharSequence message;

    private int titleStyle;
    private int messageStyle;

    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private int gravity;

    /**
     * Called only when message is non-null, because new SpannableString(message) needs a value.
     * The 20 px margins above and below separate the message from its neighbours.
     */
    private View createMessageView(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 20, 0, 20);

        TextView textView = new AppCompatTextView(context);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);

        SpannableString string = new SpannableString(message);
        TextAppearanceSpan span = new TextAppearanceSpan(context, messageStyle);
        string.setSpan(span, 0, string.length(), 0);
        textView.setText(string);

        return textView;
    }

    @Override
    public View onCreateView(Context context, CardState cardState, ViewGroup parent) {
        // The margins are the pixel sizes resolved in ContentBuilder.setMargins, or 0 when
        // setMargins was never called.
        FrameLayout.LayoutParams layoutParams = createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity, marginLeft, marginTop, marginRight, marginBottom);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // Children are added message first, image second and title last, so the title ends up at
        // the bottom of the column.
        if (message != null) linearLayout.addView(createMessageView(context));

        if (hasImage()) linearLayout.addView(createImageView(context, imageView, imageResId));

        if (title != null) linearLayout.addView(createTitleView(context));
        return linearLayout;
    }

    /**
     * True when either a ready view was supplied or a resource id other than the -1 default was
     * set.
     */
    private boolean hasImage() {
        return imageView != null || imageResId != -1;
    }

    /**
     * The parameters shadow the fields of the same name. A null view is replaced by a new
     * AppCompatImageView, and the resource is applied only when it is not -1, so a supplied view
     * keeps its own drawable otherwise.
     */
    private ImageView createImageView(Context context, AppCompatImageView imageView, int imageResId) {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        layoutParams.setMargins(0, 20, 0, 50);

        if (imageView == null)
            imageView = new AppCompatImageView(context);

        if (imageResId != -1)
            imageView.setImageResource(imageResId);

        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    private View createTitleView(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView textView = new AppCompatTextView(context);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);

        SpannableString string = new SpannableString(title);
        TextAppearanceSpan appearanceSpan = new TextAppearanceSpan(context, titleStyle);
        string.setSpan(appearanceSpan, 0, string.length(), 0);
        textView.setText(string);

        return textView;
    }

    /**
     * Fluent builder in which every setter writes straight into the one CardContentView created in
     * the constructor.
     */
    public static class ContentBuilder {
        private CardContentView content;
        private Context context;

        public ContentBuilder(Context context) {
            this.context = context;
            content = new CardContentView();
            // Defaults: no image resource and centered gravity for the outer layout.
            content.imageResId = -1;
            content.gravity = Gravity.CENTER;
        }

        public ContentBuilder setTitle(CharSequence title) {
            content.title = title;
            return this;
        }

        public ContentBuilder setMessage(CharSequence message) {
            content.message = message;
            return this;
        }

        public ContentBuilder setTitleStyle(int titleStyle) {
            content.titleStyle = titleStyle;
            return this;
        }

        public ContentBuilder setMessageStyle(int messageStyle) {
            content.messageStyle = messageStyle;
            return this;
        }

        /**
         * The arguments are dimension resource ids, not pixel values. getDimensionPixelSize
         * converts each one to whole pixels and throws Resources.NotFoundException for an unknown
         * id.
         */
        public ContentBuilder setMargins(int leftRes, int topRes, int rightRes, int bottomRes) {
            content.marginLeft = context.getResources().getDimensionPixelSize(leftRes);
            content.marginTop = context.getResources().getDimensionPixelSize(topRes);
            content.marginRight = context.getResources().getDimensionPixelSize(rightRes);
            content.marginBottom = context.getResources().getDimensionPixelSize(bottomRes);
            return this;
        }

        public CardContentView build() {
            return content;
        }
    }
}
