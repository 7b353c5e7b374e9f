// Stand-in for androidx RecyclerView: a vertical list that creates and binds one row per adapter item, scrolls by touch and hosts item decorations and item-touch listeners.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.dalmeria.cattorrent.recycler.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public final ArrayList<OnItemTouchListener> onItemTouchListeners = new ArrayList<>();
    // The listener that took over the current gesture.
    public OnItemTouchListener interceptingOnItemTouchListener;
    // mOnChildAttachStateListeners, created on first use
    public ArrayList<OnChildAttachStateChangeListener> onChildAttachStateListeners;

    private final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    // The rows in adapter order.
    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    private final Rect offsets = new Rect();
    private final int touchSlop;
    private LinearLayoutManager layoutManager;
    private Adapter adapter;
    private int scrollOffset;
    private int contentHeight;
    private boolean scrolling;
    private float downY;
    private float lastY;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LinearLayoutManager layout) {
        layoutManager = layout;
        requestLayout();
    }

    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) {
            adapter.changeNotifier.observer = null;
        }
        while (!holders.isEmpty()) {
            removeHolder(holders.size() - 1);
        }
        adapter = newAdapter;
        scrollOffset = 0;
        if (newAdapter != null) {
            newAdapter.changeNotifier.observer = this;
            onChanged();
        }
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
        invalidate();
    }

    public void removeItemDecoration(ItemDecoration decoration) {
        decorations.remove(decoration);
        requestLayout();
        invalidate();
    }

    // The holder of a row view, or null for any other view
    public ViewHolder getChildViewHolder(View child) {
        for (int i = 0; i < holders.size(); i++) {
            if (holders.get(i).itemView == child) {
                return holders.get(i);
            }
        }
        return null;
    }

    // The row view that holds the given view, or null
    public View findContainingItemView(View view) {
        View current = view;
        ViewParent parent = current.getParent();
        while (parent != null && parent != this && parent instanceof View) {
            current = (View) parent;
            parent = current.getParent();
        }
        return parent == this ? current : null;
    }

    // Tells the attach listeners that a row view leaves the list
    public void dispatchChildDetached(View child) {
        if (onChildAttachStateListeners != null) {
            for (int i = onChildAttachStateListeners.size() - 1; i >= 0; i--) {
                onChildAttachStateListeners.get(i).onChildViewDetachedFromWindow(child);
            }
        }
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = holders.size() - 1; i >= 0; i--) {
            View child = holders.get(i).itemView;
            float left = child.getLeft() + child.getTranslationX();
            float top = child.getTop() + child.getTranslationY();
            if (x >= left && x <= left + child.getWidth() && y >= top && y <= top + child.getHeight()) {
                return child;
            }
        }
        return null;
    }

    private void addHolder(int position) {
        int viewType = adapter.getItemViewType(position);
        ViewHolder holder = adapter.onCreateViewHolder(this, viewType);
        holder.itemViewType = viewType;
        holders.add(position, holder);
        addView(holder.itemView);
        if (onChildAttachStateListeners != null) {
            for (int i = onChildAttachStateListeners.size() - 1; i >= 0; i--) {
                onChildAttachStateListeners.get(i).onChildViewAttachedToWindow(holder.itemView);
            }
        }
    }

    private void removeHolder(int position) {
        ViewHolder holder = holders.get(position);
        dispatchChildDetached(holder.itemView);
        holders.remove(position);
        holder.layoutPosition = -1;
        removeView(holder.itemView);
    }

    private void bind(int position, List<Object> payloads) {
        ViewHolder holder = holders.get(position);
        holder.layoutPosition = position;
        adapter.onBindViewHolder(holder, position, payloads);
    }

    private void renumber() {
        for (int i = 0; i < holders.size(); i++) {
            holders.get(i).layoutPosition = i;
        }
        requestLayout();
        invalidate();
    }

    void onChanged() {
        int count = adapter.getItemCount();
        while (holders.size() > count) {
            removeHolder(holders.size() - 1);
        }
        for (int i = 0; i < count; i++) {
            if (i == holders.size()) {
                addHolder(i);
            } else if (holders.get(i).itemViewType != adapter.getItemViewType(i)) {
                removeHolder(i);
                addHolder(i);
            }
            bind(i, Collections.emptyList());
        }
        renumber();
    }

    void onItemRangeChanged(int start, int count, Object payload) {
        for (int i = start; i < start + count && i < holders.size(); i++) {
            if (payload == null) {
                // A change without payload gets a fresh row, as the list's change animation does.
                removeHolder(i);
                addHolder(i);
                bind(i, Collections.emptyList());
            } else {
                bind(i, Collections.singletonList(payload));
            }
        }
        renumber();
    }

    void onItemRangeInserted(int start, int count) {
        for (int i = start; i < start + count; i++) {
            addHolder(i);
        }
        renumber();
        for (int i = start; i < start + count; i++) {
            bind(i, Collections.emptyList());
        }
    }

    void onItemRangeRemoved(int start, int count) {
        for (int i = 0; i < count && start < holders.size(); i++) {
            removeHolder(start);
        }
        renumber();
    }

    void onItemMoved(int from, int to) {
        holders.add(to, holders.remove(from));
        renumber();
    }

    private void getItemOffsets(View child) {
        offsets.setEmpty();
        Rect rect = new Rect();
        for (ItemDecoration decoration : decorations) {
            rect.setEmpty();
            decoration.getItemOffsets(rect, child, this);
            offsets.left += rect.left;
            offsets.top += rect.top;
            offsets.right += rect.right;
            offsets.bottom += rect.bottom;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(widthSpec);
        int total = getPaddingTop() + getPaddingBottom();
        if (layoutManager != null) {
            for (ViewHolder holder : holders) {
                View child = holder.itemView;
                MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
                getItemOffsets(child);
                int childWidth = width - getPaddingLeft() - getPaddingRight() - params.leftMargin - params.rightMargin
                        - offsets.left - offsets.right;
                int childHeightSpec = params.height >= 0
                        ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, childWidth), MeasureSpec.EXACTLY), childHeightSpec);
                total += child.getMeasuredHeight() + params.topMargin + params.bottomMargin + offsets.top + offsets.bottom;
            }
        }
        contentHeight = total;
        setMeasuredDimension(resolveSize(width, widthSpec), resolveSize(total, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
        int y = getPaddingTop() - scrollOffset;
        for (ViewHolder holder : holders) {
            View child = holder.itemView;
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            getItemOffsets(child);
            y += offsets.top + params.topMargin;
            int left = getPaddingLeft() + params.leftMargin + offsets.left;
            child.layout(left, y, left + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight() + params.bottomMargin + offsets.bottom;
        }
    }

    private void scrollVerticallyBy(int dy) {
        int offset = Math.max(0, Math.min(scrollOffset + dy, contentHeight - getHeight()));
        int delta = offset - scrollOffset;
        if (delta != 0) {
            scrollOffset = offset;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetTopAndBottom(-delta);
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < decorations.size(); i++) {
            decorations.get(i).onDraw(canvas, this);
        }
    }

    // Offers the event to the item-touch listeners; the first that claims it gets the rest of the gesture.
    private boolean dispatchToItemTouchListeners(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            interceptingOnItemTouchListener = null;
            scrolling = false;
        }
        if (interceptingOnItemTouchListener != null) {
            interceptingOnItemTouchListener.onTouchEvent(this, e);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                interceptingOnItemTouchListener = null;
            }
            return true;
        }
        for (int i = 0; i < onItemTouchListeners.size(); i++) {
            OnItemTouchListener listener = onItemTouchListeners.get(i);
            if (listener.onInterceptTouchEvent(this, e) && action != MotionEvent.ACTION_CANCEL) {
                interceptingOnItemTouchListener = listener;
                scrolling = false;
                return true;
            }
        }
        return false;
    }

    // Past the touch slop a vertical drag of a list longer than its view becomes a scroll.
    private void trackScroll(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling && Math.abs(e.getY() - downY) > touchSlop && contentHeight > getHeight()) {
                    scrolling = true;
                    lastY = e.getY();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            default:
                scrolling = false;
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (dispatchToItemTouchListeners(e)) {
            return true;
        }
        trackScroll(e);
        return scrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (dispatchToItemTouchListeners(e)) {
            return true;
        }
        trackScroll(e);
        if (scrolling && e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scrollVerticallyBy(Math.round(lastY - e.getY()));
            lastY = e.getY();
        }
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        for (int i = 0; i < onItemTouchListeners.size(); i++) {
            onItemTouchListeners.get(i).onRequestDisallowInterceptTouchEvent(disallowIntercept);
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    public abstract static class Adapter {
        // mObservable: hands change notices to the list showing this adapter
        public final AdapterDataObservable changeNotifier = new AdapterDataObservable();

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads);

        // notifyItemRangeChanged: count rows from position changed, payload null for a full rebind
        public final void notifyItemChanged(int position, int count, Object payload) {
            changeNotifier.notifyItemChanged(position, count, payload);
        }

        public final void notifyItemRangeInserted(int position, int count) {
            if (changeNotifier.observer != null) {
                changeNotifier.observer.onItemRangeInserted(position, count);
            }
        }

        public final void notifyItemRangeRemoved(int position, int count) {
            if (changeNotifier.observer != null) {
                changeNotifier.observer.onItemRangeRemoved(position, count);
            }
        }

        public final void notifyItemMoved(int from, int to) {
            if (changeNotifier.observer != null) {
                changeNotifier.observer.onItemMoved(from, to);
            }
        }
    }

    public static final class AdapterDataObservable {
        RecyclerView observer;

        // notifyChanged: every row is rebound
        public void notifyChanged() {
            if (observer != null) {
                observer.onChanged();
            }
        }

        // notifyItemRangeChanged
        public void notifyItemChanged(int position, int count, Object payload) {
            if (observer != null) {
                observer.onItemRangeChanged(position, count, payload);
            }
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas canvas, RecyclerView parent) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
            outRect.setEmpty();
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e);

        void onTouchEvent(RecyclerView recyclerView, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    public interface OnChildAttachStateChangeListener {
        void onChildViewAttachedToWindow(View view);

        void onChildViewDetachedFromWindow(View view);
    }
}
