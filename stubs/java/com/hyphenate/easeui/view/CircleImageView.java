// Stand-in for the chat library's CircleImageView: a plain ImageView (no circular clipping).
package com.hyphenate.easeui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
