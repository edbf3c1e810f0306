/*
 * The normal measure pass settles the width from the parent's constraints, and then the height is
 * replaced by one scaled from the drawable's intrinsic size. The constructors only pass through,
 * so the view can be built in code or inflated from XML.
 */
package com.renmelio.gui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Image button whose height follows its width in the proportions of its image. The dialogs leave
 * its background untinted when pressed.
 */
public class AspectRatioImageButton extends ImageButton {

    public AspectRatioImageButton(Context context) {
        super(context);
    }

    public AspectRatioImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This call must come first, because it sets the measured width that the ratio scales
        // from.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable image = getDrawable();
        // Without an image, or one of no intrinsic size, the normal measure stands.
        if (image != null && image.getIntrinsicWidth() > 0 && image.getIntrinsicHeight() > 0) {
            int width = getMeasuredWidth();
            // The parent's height spec is not consulted. Multiplying before dividing keeps
            // precision, and integer division truncates: a width of 300 with a 200 by 150 image
            // gives 300 * 150 / 200 = 225.
            setMeasuredDimension(width, width * image.getIntrinsicHeight() / image.getIntrinsicWidth());
        }
    }
}
