package ru.lanranix.ozon.Activities;

import android.view.View;

/**
 * A BetterPopupWindow that can also drop down under its anchor, as wide as the anchor.
 */
public class BigBetterPopupWindow extends BetterPopupWindow
{
    public BigBetterPopupWindow(View anchor)
    {
        super(anchor);
    }

    public void showLikePopDownMenu()
    {
        preShow();
        if (anchor.getWidth() > 0)
        {
            window.setWidth(anchor.getWidth());
        }
        window.showAsDropDown(anchor);
    }
}
