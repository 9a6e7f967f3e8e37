package ru.lanranix.ozon.Widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import ru.lanranix.ozon.R;

/**
 * A sliding panel: a handle view and a content view, both children named by the handle and
 * content attributes. Tapping the handle opens or closes the content, which slides in from (and
 * out to) the side named by position. The panel starts as the content's visibility in the layout.
 */
public class Panel extends LinearLayout {

    private static final int TOP = 0;
    private static final int BOTTOM = 1;
    private static final int LEFT = 2;
    private static final int RIGHT = 3;

    private final int handleId;
    private final int contentId;
    private final int position;
    private final int duration;
    private final boolean linearFlying;
    private final int openedHandle;
    private final int closedHandle;
    private View handle;
    private View content;

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Panel);
        handleId = a.getResourceId(R.styleable.Panel_handle, 0);
        contentId = a.getResourceId(R.styleable.Panel_content, 0);
        position = a.getInt(R.styleable.Panel_position, TOP);
        duration = a.getInt(R.styleable.Panel_animationDuration, 300);
        linearFlying = a.getBoolean(R.styleable.Panel_linearFlying, false);
        openedHandle = a.getResourceId(R.styleable.Panel_openedHandle, 0);
        closedHandle = a.getResourceId(R.styleable.Panel_closedHandle, 0);
        a.recycle();
        setOrientation(position == LEFT || position == RIGHT ? HORIZONTAL : VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        handle = findViewById(handleId);
        content = findViewById(contentId);
        handle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOpen(!isOpen(), true);
            }
        });
        showHandle();
    }

    private boolean isOpen() {
        return content.getVisibility() == VISIBLE;
    }

    /**
     * Opens or closes the content at once; with animate the content also slides. Asking for the
     * state the panel is already in does nothing.
     */
    public void setOpen(boolean open, boolean animate) {
        if (open == isOpen()) return;
        content.setVisibility(open ? VISIBLE : GONE);
        showHandle();
        if (animate && duration > 0) {
            float dx = position == LEFT ? -1 : (position == RIGHT ? 1 : 0);
            float dy = position == TOP ? -1 : (position == BOTTOM ? 1 : 0);
            TranslateAnimation slide = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, open ? dx : 0, Animation.RELATIVE_TO_SELF, open ? 0 : dx,
                    Animation.RELATIVE_TO_SELF, open ? dy : 0, Animation.RELATIVE_TO_SELF, open ? 0 : dy);
            slide.setDuration(duration);
            slide.setInterpolator(linearFlying ? new LinearInterpolator() : new DecelerateInterpolator());
            content.startAnimation(slide);
        }
    }

    private void showHandle() {
        int background = isOpen() ? openedHandle : closedHandle;
        if (background != 0) handle.setBackgroundResource(background);
    }
}
