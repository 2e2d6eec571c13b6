/*
 * Custom view that draws and turns a picker wheel. Its state is the adapter, the current index,
 * the cyclic flag, the label and a drag offset; every setter invalidates so the next onDraw shows
 * the change. Touch drags and D-pad keys both go through turnBy, which calls the overridable
 * setCurrentItem, so subclasses see every change. Item height is twice the text size and sets both
 * the measured size and the drag step.
 */
package com.hikvision.cloudConference.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wheel of the items of a WheelAdapter: the current item is drawn in the middle, highlighted
 * and followed by the label, with its neighbours above and below. Dragging by one item height
 * turns the wheel by one item, and so does the remote's up or down key on a focused wheel (TV);
 * a cyclic wheel wraps around at both ends.
 * Written in Java because the pickers use both the property form (adapter, isCyclic, label) and
 * the setter form (setAdapter, setCyclic, setLabel).
 */
public class WheelView extends View {

    /** Items shown at once: the current one and two on each side. */
    private static final int VISIBLE_ITEMS = 5;

    /**
     * Checked on every draw, touch and key; when it is null or empty the wheel draws only its
     * lines and ignores input.
     */
    private WheelAdapter adapter;
    /**
     * Only setCurrentItem changes it, and only to an index inside the adapter; setAdapter leaves
     * it untouched.
     */
    private int currentItem = 0;
    private boolean cyclic = false;
    private String label;

    /**
     * Neighbour rows are drawn in grey and the current row darker in fake bold; both paints share
     * the size set by setTEXT_SIZE.
     */
    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Draws the two selection lines.
     */
    private final Paint linePaint = new Paint();

    /** Pixels the wheel is dragged by, less than one item height either way. */
    private float scrollOffset = 0;
    /**
     * Y of the previous touch event, so each move adds only the distance since then.
     */
    private float lastTouchY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemPaint.setColor(Color.parseColor("#999999"));
        itemPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setColor(Color.parseColor("#333333"));
        currentPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setFakeBoldText(true);
        linePaint.setColor(Color.parseColor("#66717171"));
        // 18sp converted to pixels, so the text follows the user's font scale; at a scaled density
        // of 2 it is 36 px and each item 72 px high.
        setTEXT_SIZE((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * The current index is kept; the pickers clamp it themselves when a shorter list comes in.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Indexes outside the adapter wrap on a cyclic wheel and are ignored otherwise.
     */
    public void setCurrentItem(int index) {
        // With no items there is nothing to select, so the call is ignored.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // The double modulo keeps negative indexes in range: with 12 items, -1 gives 11 and 13
            // gives 1.
            index = ((index % count) + count) % count;
        }
        currentItem = index;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public String getLabel() {
        return label;
    }

    /**
     * Text drawn right of the current item, e.g. "时".
     */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /**
     * Text size in pixels; each item is twice as high.
     */
    public void setTEXT_SIZE(int textSize) {
        itemPaint.setTextSize(textSize);
        currentPaint.setTextSize(textSize);
        // Item height depends on text size, so the view has to be measured again.
        requestLayout();
        invalidate();
    }

    private int getItemHeight() {
        // Truncated to whole pixels: a text size of 18.3 px gives 36.6, stored as 36.
        return (int) (currentPaint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is two item heights wide and five high, for example 144 by 360 px
        // with 72 px items; resolveSize lets the parent's exact or at-most limits win.
        int width = resolveSize(getItemHeight() * 2, widthMeasureSpec);
        int height = resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Lines above and below the middle row mark the selection.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        // Baseline offset that centres the text vertically on its row.
        float baseline = -(currentPaint.descent() + currentPaint.ascent()) / 2f;
        // Three rows on each side, one more than the visible five need, so a row half dragged into
        // view is drawn too.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            }
            String text = adapter.getItem(index);
            // A null item leaves its row empty while the other rows are still drawn.
            if (text == null) {
                continue;
            }
            // Row i sits i item heights from the centre, shifted by the live drag. With 72 px rows
            // and a 20 px drag, the current row is 20 px below centre and the row above it at -52.
            float y = centerY + i * itemHeight + scrollOffset + baseline;
            canvas.drawText(text, centerX, y, i == 0 ? currentPaint : itemPaint);
            if (i == 0 && label != null) {
                // The label is placed right of the current text: half the text width, plus half
                // the label width (drawText centres it), plus a quarter of the text size as a gap.
                float labelX = centerX + currentPaint.measureText(text) / 2f
                        + currentPaint.measureText(label) / 2f + currentPaint.getTextSize() / 4f;
                canvas.drawText(label, labelX, y, currentPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel leaves the event to View's default handling.
        if (!isEnabled() || adapter == null || adapter.getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        int itemHeight = getItemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // Keeps a scrolling parent from taking the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning true on DOWN is what makes the view receive the following MOVE and UP
                // events.
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                // Dragging down brings the earlier items into the middle, dragging up the later.
                while (scrollOffset > itemHeight / 2f) {
                    if (!turnBy(-1)) {
                        // At the end of a wheel that is not cyclic the drag is dropped, so the
                        // wheel cannot be pulled past its first or last item.
                        scrollOffset = 0;
                        break;
                    }
                    scrollOffset -= itemHeight;
                }
                while (scrollOffset < -itemHeight / 2f) {
                    if (!turnBy(1)) {
                        scrollOffset = 0;
                        break;
                    }
                    scrollOffset += itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // There is no fling or snap animation: releasing drops the leftover offset and the
                // current row jumps back to centre.
                scrollOffset = 0;
                invalidate();
                return true;
            default:
                // Other actions are consumed too, so the gesture stays with the wheel.
                return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (adapter != null && adapter.getItemsCount() > 0) {
            // At the end of a wheel that is not cyclic the key moves the focus instead.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && turnBy(-1)) {
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && turnBy(1)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves the current item by delta; false at the end of a wheel that is not cyclic.
     */
    private boolean turnBy(int delta) {
        int target = currentItem + delta;
        // Called only when items are present. A cyclic wheel always turns, with setCurrentItem
        // wrapping the target.
        if (!cyclic && (target < 0 || target >= adapter.getItemsCount())) {
            return false;
        }
        // Goes through setCurrentItem rather than the field, so a subclass override such as
        // RangeWheelView also hears of drags and key presses.
        setCurrentItem(target);
        return true;
    }
}
