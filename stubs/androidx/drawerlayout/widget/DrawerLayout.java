// Stand-in for androidx DrawerLayout: a ViewGroup whose first child is the content and whose children with a start or end layout_gravity slide in over it as drawers.
package androidx.drawerlayout.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Unlike androidx, no edge swipe or drag opens or moves a drawer here, the back key is not
 * handled, and open drawers and lock modes are not kept across instance-state restore.
 */
public class DrawerLayout extends ViewGroup {

    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;
    public static final int LOCK_MODE_LOCKED_OPEN = 2;

    /** Drawers cast their shadow through their elevation instead of a shadow drawable. */
    public static final boolean SET_DRAWER_SHADOW_FROM_ELEVATION = true;

    private static final int SCRIM_COLOR = 0x99000000;
    private static final int DRAWER_ELEVATION_DP = 10;
    private static final long SLIDE_DURATION_MS = 250;

    public Drawable shadowStart;
    private Drawable shadowLeft;
    private int lockModeLeft = LOCK_MODE_UNLOCKED;
    private int lockModeRight = LOCK_MODE_UNLOCKED;
    private final ArrayList<com.dalmeria.cattorrent.l1.DrawerListener> listeners = new ArrayList<>();

    public static class LayoutParams extends MarginLayoutParams {
        public int gravity = Gravity.NO_GRAVITY;
        float onScreen;
        boolean open;
        ValueAnimator animator;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, new int[] {android.R.attr.layout_gravity});
            gravity = a.getInt(0, Gravity.NO_GRAVITY);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                gravity = ((LayoutParams) source).gravity;
            }
        }
    }

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void addDrawerListener(com.dalmeria.cattorrent.l1.DrawerListener listener) {
        listeners.add(listener);
    }

    /** Picks the shadow for the left edge from the start shadow. */
    public void resolveShadowDrawables() {
        shadowLeft = shadowStart;
    }

    private int absoluteGravity(int gravity) {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private int drawerGravity(View child) {
        return absoluteGravity(((LayoutParams) child.getLayoutParams()).gravity);
    }

    private boolean isDrawerView(View child) {
        int g = drawerGravity(child);
        return g == Gravity.LEFT || g == Gravity.RIGHT;
    }

    /**
     * A second drawer on the same edge is not rejected here, unlike DrawerLayout, which throws;
     * the first child with that gravity is returned.
     */
    public View findDrawerWithGravity(int gravity) {
        int wanted = absoluteGravity(gravity);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (drawerGravity(child) == wanted) {
                return child;
            }
        }
        return null;
    }

    /**
     * isDrawerOpen and isDrawerVisible are static and unchecked here; DrawerLayout's are instance
     * methods that throw for a view that is not a drawer.
     */
    public static boolean isDrawerOpen(View drawer) {
        return ((LayoutParams) drawer.getLayoutParams()).open;
    }

    public static boolean isDrawerVisible(View drawer) {
        return ((LayoutParams) drawer.getLayoutParams()).onScreen > 0;
    }

    public static String gravityToString(int gravity) {
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            return "LEFT";
        }
        if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            return "RIGHT";
        }
        return Integer.toHexString(gravity);
    }

    public void setDrawerLockMode(int lockMode) {
        lockModeLeft = lockMode;
        lockModeRight = lockMode;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child)) {
                if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
                    slide(child, false, true);
                } else if (lockMode == LOCK_MODE_LOCKED_OPEN) {
                    slide(child, true, true);
                }
            }
        }
    }

    public int getDrawerLockMode(int gravity) {
        int g = absoluteGravity(gravity);
        return g == Gravity.LEFT ? lockModeLeft : g == Gravity.RIGHT ? lockModeRight : LOCK_MODE_UNLOCKED;
    }

    public int getDrawerLockMode(View drawer) {
        return getDrawerLockMode(drawerGravity(drawer));
    }

    public void openDrawer(View drawer) {
        if (!isDrawerView(drawer)) {
            throw new IllegalArgumentException("View " + drawer + " is not a sliding drawer");
        }
        slide(drawer, true, true);
    }

    public void closeDrawer(View drawer, boolean animate) {
        if (!isDrawerView(drawer)) {
            throw new IllegalArgumentException("View " + drawer + " is not a sliding drawer");
        }
        slide(drawer, false, animate);
    }

    public void closeDrawers() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child)) {
                slide(child, false, true);
            }
        }
    }

    private void slide(View drawer, boolean open, boolean animate) {
        LayoutParams lp = (LayoutParams) drawer.getLayoutParams();
        if (lp.animator != null) {
            lp.animator.cancel();
            lp.animator = null;
        }
        float target = open ? 1f : 0f;
        if (!animate || !isLaidOut()) {
            setOnScreen(drawer, target);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(lp.onScreen, target);
        animator.setDuration((long) (SLIDE_DURATION_MS * Math.abs(target - lp.onScreen)));
        animator.addUpdateListener(a -> setOnScreen(drawer, (Float) a.getAnimatedValue()));
        lp.animator = animator;
        animator.start();
    }

    private void setOnScreen(View drawer, float offset) {
        LayoutParams lp = (LayoutParams) drawer.getLayoutParams();
        if (offset == lp.onScreen && (offset == 1f) == lp.open) {
            return;
        }
        lp.onScreen = offset;
        drawer.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        positionDrawer(drawer);
        invalidate();
        for (com.dalmeria.cattorrent.l1.DrawerListener listener : new ArrayList<>(listeners)) {
            listener.onDrawerSlide(offset);
        }
        if (offset == 1f && !lp.open) {
            lp.open = true;
            for (com.dalmeria.cattorrent.l1.DrawerListener listener : new ArrayList<>(listeners)) {
                listener.onDrawerOpened(drawer);
            }
        } else if (offset == 0f && lp.open) {
            lp.open = false;
            for (com.dalmeria.cattorrent.l1.DrawerListener listener : new ArrayList<>(listeners)) {
                listener.onDrawerClosed(drawer);
            }
        }
    }

    private void positionDrawer(View drawer) {
        LayoutParams lp = (LayoutParams) drawer.getLayoutParams();
        int width = drawer.getMeasuredWidth();
        int left = drawerGravity(drawer) == Gravity.LEFT
                ? -width + Math.round(width * lp.onScreen)
                : getWidth() - Math.round(width * lp.onScreen);
        drawer.offsetLeftAndRight(left - drawer.getLeft());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec modes are not checked here, whereas DrawerLayout throws unless both are
        // EXACTLY; a child with a gravity other than start, end or none counts as content here
        // instead of throwing.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE && !isDrawerView(child)) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (isDrawerView(child)) {
                child.setElevation(DRAWER_ELEVATION_DP * getResources().getDisplayMetrics().density);
                child.measure(getChildMeasureSpec(widthMeasureSpec, lp.leftMargin + lp.rightMargin, lp.width),
                        getChildMeasureSpec(heightMeasureSpec, lp.topMargin + lp.bottomMargin, lp.height));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Drawers always sit at their top margin here; DrawerLayout also honours a bottom or
            // center_vertical layout_gravity for them.
            int top = lp.topMargin;
            if (isDrawerView(child)) {
                int width = child.getMeasuredWidth();
                int left = drawerGravity(child) == Gravity.LEFT
                        ? -width + Math.round(width * lp.onScreen)
                        : (r - l) - Math.round(width * lp.onScreen);
                child.layout(left, top, left + width, top + child.getMeasuredHeight());
                child.setVisibility(lp.onScreen > 0 ? VISIBLE : INVISIBLE);
            } else if (child.getVisibility() != GONE) {
                child.layout(lp.leftMargin, top, lp.leftMargin + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    private float maxOnScreen() {
        float max = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child)) {
                max = Math.max(max, ((LayoutParams) child.getLayoutParams()).onScreen);
            }
        }
        return max;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (!isDrawerView(child)) {
            float scrim = maxOnScreen();
            if (scrim > 0) {
                int alpha = (int) (((SCRIM_COLOR >>> 24) & 0xff) * scrim);
                canvas.drawColor((alpha << 24) | (SCRIM_COLOR & 0xffffff));
            }
        } else if (shadowLeft != null && drawerGravity(child) == Gravity.LEFT && child.getVisibility() == VISIBLE) {
            shadowLeft.setBounds(child.getRight(), child.getTop(),
                    child.getRight() + shadowLeft.getIntrinsicWidth(), child.getBottom());
            shadowLeft.draw(canvas);
        }
        return result;
    }

    private View drawerUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (isDrawerView(child) && child.getVisibility() == VISIBLE
                    && x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /** While a drawer shows, a touch on the dimmed content is taken to close the drawers. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN && maxOnScreen() > 0
                && drawerUnder(ev.getX(), ev.getY()) == null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (maxOnScreen() == 0) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && drawerUnder(ev.getX(), ev.getY()) == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (isDrawerView(child) && getDrawerLockMode(child) != LOCK_MODE_LOCKED_OPEN) {
                    slide(child, false, true);
                }
            }
        }
        return true;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }
}
