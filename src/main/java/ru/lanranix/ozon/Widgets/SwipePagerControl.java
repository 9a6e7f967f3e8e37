package ru.lanranix.ozon.Widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page of a SwipeView, with the current page's dot highlighted.
 */
public class SwipePagerControl extends LinearLayout {

    private static final int DOT_COLOR = Color.GRAY;
    private static final int CURRENT_DOT_COLOR = Color.WHITE;

    private int currentPage = 0;

    public SwipePagerControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Rebuilds the dots; a count of 0 or below shows none. */
    public void setPageCount(int count) {
        removeAllViews();
        int size = Math.round(6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(dot, lp);
        }
        showCurrent();
    }

    /** Called by the SwipeView whenever its page changes. */
    public void setCurrentPage(int page) {
        currentPage = page;
        showCurrent();
    }

    private void showCurrent() {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == currentPage ? CURRENT_DOT_COLOR : DOT_COLOR);
            getChildAt(i).setBackgroundDrawable(dot);
        }
    }
}
