package ru.lanranix.ozon.Activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup tied to an anchor view. A subclass builds its content in onCreate() (anchor is already
 * set) and hands it to setContentView(); onCreate() runs when the popup is first shown. A tap
 * outside or the back key closes it, and a subclass that implements PopupWindow.OnDismissListener
 * hears every close.
 */
public class BetterPopupWindow
{
    protected final View anchor;
    protected final PopupWindow window;
    private View root;

    public BetterPopupWindow(View anchor)
    {
        this.anchor = anchor;
        this.window = new PopupWindow(anchor.getContext());
        if (this instanceof PopupWindow.OnDismissListener)
        {
            window.setOnDismissListener((PopupWindow.OnDismissListener) this);
        }
    }

    /** Builds the content; called once, before the first show. */
    protected void onCreate()
    {
    }

    public void setContentView(View root)
    {
        this.root = root;
        window.setContentView(root);
    }

    /** Creates the content if not done yet and readies the window to be shown. */
    protected void preShow()
    {
        if (root == null)
        {
            onCreate();
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setTouchable(true);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
    }

    /**
     * Shows the popup with its top-left corner xOffset pixels left of and yOffset pixels above the
     * anchor's top-left corner; when that leaves the screen at the top, it shows under the anchor.
     */
    public void showLikeQuickAction(int xOffset, int yOffset)
    {
        preShow();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0] - xOffset;
        int y = location[1] - yOffset;
        if (y < 0)
        {
            y = location[1] + anchor.getHeight();
        }
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public void dismiss()
    {
        window.dismiss();
    }
}
