/*
 * Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview is not served): a ListView whose
 * rows carry the menu the creator builds, hidden until the row is swiped in the set direction (or
 * smoothOpenMenu(position) is called); a swipe the other way or smoothCloseMenu() hides it. A tap
 * on a menu button reports row, menu and button index; the menu closes unless the listener
 * answers true. DIRECTION_RIGHT puts the menu at the row's start, DIRECTION_LEFT at its end.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private int direction = DIRECTION_LEFT;
    private SwipeMenuCreator creator;
    private OnMenuItemClickListener listener;
    private int openPosition = -1;
    private float downX, downY;
    private int downPosition = INVALID_POSITION;
    private final int slop;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The buttons appear at once with no sliding, unlike the library, which animates the row open
     * and closed.
     */
    public void smoothOpenMenu(int position) {
        openPosition = position;
        showMenus();
    }

    public void smoothCloseMenu() {
        openPosition = -1;
        showMenus();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swiped(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swiped(event) || super.onTouchEvent(event);
    }

    /** Opens or closes the touched row's menu once the finger has moved sideways past the slop. */
    private boolean swiped(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            downPosition = pointToPosition((int) downX, (int) downY);
            return false;
        }
        float dx = event.getX() - downX;
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE || downPosition == INVALID_POSITION
                || Math.abs(dx) < slop || Math.abs(dx) < Math.abs(event.getY() - downY)) {
            return false;
        }
        boolean open = (dx > 0) == (direction == DIRECTION_RIGHT);
        openPosition = open ? downPosition : -1;
        showMenus();
        downPosition = INVALID_POSITION;
        return true;
    }

    private void showMenus() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Row) ((Row) getChildAt(i)).show();
        }
    }

    /** A row: the adapter's view beside its menu buttons. */
    private class Row extends LinearLayout {
        final LinearLayout buttons;
        final SwipeMenu menu = new SwipeMenu();
        View content;
        int position;

        Row(Context context) {
            super(context);
            buttons = new LinearLayout(context);
            if (creator != null) creator.create(menu);
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                ImageView button = new ImageView(context);
                button.setBackground(item.background);
                button.setImageResource(item.icon);
                button.setScaleType(ImageView.ScaleType.CENTER);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener == null || !listener.onMenuItemClick(position, menu, index)) {
                            smoothCloseMenu();
                        }
                    }
                });
                buttons.addView(button, new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            }
            addView(buttons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        void setContent(View view) {
            if (content == view) return;
            if (content != null) removeView(content);
            content = view;
            addView(view, direction == DIRECTION_RIGHT ? 1 : 0, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }

        void show() {
            buttons.setVisibility(position == openPosition ? VISIBLE : GONE);
        }
    }

    /** The app's adapter, each of its rows put in a Row. */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row(parent.getContext());
            row.setContent(inner.getView(position, row.content, parent));
            row.position = position;
            row.show();
            return row;
        }
    }
}
