package ru.lanranix.ozon.Widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontal pager: pages sit side by side in one row, each as wide as this view, and one page
 * shows at a time. A horizontal swipe moves one page to either side; scrollToPage() moves from code.
 * Every real page change tells the page control and then the listener.
 */
public class SwipeView extends HorizontalScrollView {

    public interface OnPageChangedListener {
        void onPageChanged(int oldPage, int newPage);
    }

    private LinearLayout container;
    private SwipePagerControl pageControl;
    private OnPageChangedListener listener;
    private int currentPage = 0;
    private int flingDirection = 0;
    private boolean touching = false;

    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        super.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The row that holds the pages, in order. */
    public ViewGroup getChildContainer() {
        return container;
    }

    /** Appends a page after the last one. */
    @Override
    public void addView(View page) {
        container.addView(page, new LinearLayout.LayoutParams(getWidth(),
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setPageControl(SwipePagerControl control) {
        this.pageControl = control;
        control.setCurrentPage(currentPage);
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        this.listener = listener;
    }

    /** Shows the given page; a page below 0 or past the last one shows the nearest page. */
    public void scrollToPage(int page) {
        scrollToPage(page, false);
    }

    private void scrollToPage(int page, boolean smooth) {
        int last = container.getChildCount() - 1;
        if (page > last) page = last;
        if (page < 0) page = 0;
        int oldPage = currentPage;
        currentPage = page;
        if (smooth) {
            smoothScrollTo(page * getWidth(), 0);
        } else {
            scrollTo(page * getWidth(), 0);
        }
        if (oldPage != page) {
            if (pageControl != null) pageControl.setCurrentPage(page);
            if (listener != null) listener.onPageChanged(oldPage, page);
        }
    }

    /** Every page is made exactly as wide as this view. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).getLayoutParams().width = width;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** After a layout (pages added or removed, new size) the current page is shown again. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!touching) scrollTo(currentPage * getWidth(), 0);
    }

    /** A fling turns one page in its direction instead of scrolling freely. */
    @Override
    public void fling(int velocityX) {
        flingDirection = velocityX > 0 ? 1 : (velocityX < 0 ? -1 : 0);
    }

    /**
     * When the finger lifts, a fling turns one page; a slow drag settles on the page that shows
     * most.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            flingDirection = 0;
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            int target = flingDirection != 0 ? currentPage + flingDirection
                    : Math.round(getScrollX() / (float) Math.max(getWidth(), 1));
            flingDirection = 0;
            scrollToPage(target, true);
        }
        return handled;
    }
}
