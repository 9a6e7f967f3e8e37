package ru.lanranix.ozon;

import android.view.ViewGroup;
import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewAnimator;

/**
 * Robolectric's ViewAnimator shadow hides every child for an index past the last one, where
 * Android's ViewAnimator wraps round to child 0 (and below 0 to the last child). The screens call
 * setDisplayedChild(2) on two-child switchers to show their content, so tests use this shadow
 * (robolectric.properties names it for every test) to see the screens as a device shows them.
 */
@Implements(ViewAnimator.class)
public class ViewAnimatorShadow extends ShadowViewAnimator
{
	@Implementation
	@Override
	protected void setDisplayedChild(int whichChild)
	{
		int count = ((ViewGroup) realView).getChildCount();
		super.setDisplayedChild(whichChild >= count ? 0 : (whichChild < 0 ? count - 1 : whichChild));
	}
}
