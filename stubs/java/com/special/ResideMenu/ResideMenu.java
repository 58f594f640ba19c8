/* Stand-in for the ResideMenu library's ResideMenu: a side menu for an activity. attachToActivity
 * moves the activity's content into a frame that also holds a vertical panel of the added items
 * on the left. openMenu shows the panel (the content shrinks by the scale value), closeMenu hides
 * it. The activity hands its touch events to dispatchTouchEvent: a tap outside the open panel
 * closes it, a long horizontal swipe opens (right) or closes (left) it, and every other event
 * goes through the activity's window as usual. Only the left menu is supported. */
package com.special.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.HashSet;
import java.util.Set;

public class ResideMenu {

	public static final int DIRECTION_LEFT = 0;
	public static final int DIRECTION_RIGHT = 1;

	public interface OnMenuListener {
		void openMenu();

		void closeMenu();
	}

	private final FrameLayout root;
	private final FrameLayout content;
	private final LinearLayout leftMenu;
	private final Set<Integer> disabledSwipeDirections = new HashSet<Integer>();
	private Activity activity;
	private OnMenuListener menuListener;
	private float scaleValue = 0.5f;
	private boolean opened;

	private float downX;
	private float downY;
	/** Set when a down event closed the menu: the rest of that gesture is swallowed. */
	private boolean swallowGesture;

	public ResideMenu(Context context) {
		root = new FrameLayout(context);
		content = new FrameLayout(context);
		root.addView(content, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		leftMenu = new LinearLayout(context);
		leftMenu.setOrientation(LinearLayout.VERTICAL);
		leftMenu.setGravity(Gravity.CENTER_VERTICAL);
		leftMenu.setClickable(true);
		leftMenu.setVisibility(View.GONE);
		root.addView(leftMenu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	public void setBackground(int imageResource) {
		leftMenu.setBackgroundResource(imageResource);
	}

	/** Call after setContentView: the views shown so far move inside the menu's frame. */
	public void attachToActivity(Activity activity) {
		this.activity = activity;
		ViewGroup frame = (ViewGroup) activity.findViewById(android.R.id.content);
		while (frame.getChildCount() > 0) {
			View child = frame.getChildAt(0);
			frame.removeViewAt(0);
			content.addView(child);
		}
		frame.addView(root, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenuListener(OnMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	public void setScaleValue(float scaleValue) {
		this.scaleValue = scaleValue;
	}

	public void addMenuItem(ResideMenuItem menuItem, int direction) {
		checkDirection(direction);
		leftMenu.addView(menuItem, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setSwipeDirectionDisable(int direction) {
		disabledSwipeDirections.add(direction);
	}

	/** No view is ever added to the ignored list in this app, so there is nothing to clear. */
	public void clearIgnoredViewList() {
	}

	public void openMenu(int direction) {
		checkDirection(direction);
		if (opened) {
			return;
		}
		opened = true;
		leftMenu.setVisibility(View.VISIBLE);
		content.setPivotX(content.getWidth());
		content.setPivotY(content.getHeight() / 2f);
		content.setScaleX(scaleValue);
		content.setScaleY(scaleValue);
		if (menuListener != null) {
			menuListener.openMenu();
		}
	}

	public void closeMenu() {
		if (!opened) {
			return;
		}
		opened = false;
		leftMenu.setVisibility(View.GONE);
		content.setScaleX(1f);
		content.setScaleY(1f);
		if (menuListener != null) {
			menuListener.closeMenu();
		}
	}

	public boolean isOpened() {
		return opened;
	}

	/** Called from the activity's dispatchTouchEvent, in place of the activity's own dispatch. */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getRawX();
			downY = ev.getRawY();
			swallowGesture = opened && !insideMenu(ev);
			if (swallowGesture) {
				closeMenu();
				return true;
			}
		}
		if (swallowGesture) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				swallowGesture = false;
			}
			return true;
		}
		if (action == MotionEvent.ACTION_UP && isSwipe(ev)) {
			boolean toRight = ev.getRawX() > downX;
			if (toRight && !opened && !disabledSwipeDirections.contains(DIRECTION_LEFT)) {
				openMenu(DIRECTION_LEFT);
			} else if (!toRight && opened) {
				closeMenu();
			} else {
				return dispatchToActivity(ev);
			}
			// The views under the finger see the gesture cancelled rather than a click.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			dispatchToActivity(cancel);
			cancel.recycle();
			return true;
		}
		return dispatchToActivity(ev);
	}

	private boolean dispatchToActivity(MotionEvent ev) {
		if (activity == null) {
			return false;
		}
		return activity.getWindow().superDispatchTouchEvent(ev) || activity.onTouchEvent(ev);
	}

	private boolean insideMenu(MotionEvent ev) {
		int[] location = new int[2];
		leftMenu.getLocationOnScreen(location);
		float x = ev.getRawX();
		float y = ev.getRawY();
		return x >= location[0] && x < location[0] + leftMenu.getWidth()
				&& y >= location[1] && y < location[1] + leftMenu.getHeight();
	}

	private boolean isSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getRawX() - downX);
		float dy = Math.abs(ev.getRawY() - downY);
		float minDistance = Math.max(root.getWidth() / 4f,
				48 * root.getResources().getDisplayMetrics().density);
		return dx > minDistance && dx > 2 * dy;
	}

	private static void checkDirection(int direction) {
		if (direction != DIRECTION_LEFT) {
			throw new IllegalArgumentException("only DIRECTION_LEFT is supported");
		}
	}
}
