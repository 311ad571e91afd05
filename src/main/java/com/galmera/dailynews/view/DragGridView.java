/*
 * Lets a grid's cells be reordered by dragging while edit mode is on. A long press starts a drag
 * only when edit is set and the adapter is a DragGridInterface. From then on onTouchEvent takes
 * every event and asks the adapter to move the hidden cell to whatever cell lies under the finger.
 * On release or cancel it unhides the cell and reports through MoveEvent whether any move
 * happened.
 */
package com.galmera.dailynews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galmera.dailynews.interfaces.DragGridInterface;

/**
 * A GridView whose cells, when editing, can be long-pressed and dragged to a new place. The
 * adapter (a DragGridInterface) hides the dragged cell and reorders its list as the finger
 * moves; on release the MoveEvent says whether the order changed.
 */
public class DragGridView extends GridView {

    public interface MoveEvent {
        void moveEvent(boolean isMoved);
    }

    private boolean edit;
    private MoveEvent moveEvent;
    /**
     * INVALID_POSITION means no drag is running; any other value is the cell currently hidden
     * under the finger.
     */
    private int dragPosition = INVALID_POSITION;
    private boolean moved;

    public DragGridView(Context context) {
        super(context);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // edit is checked only here, so clearing it mid-drag does not end a drag already
                // begun; returning false leaves the long press unconsumed.
                if (!edit || !(getAdapter() instanceof DragGridInterface)) {
                    return false;
                }
                dragPosition = position;
                moved = false;
                ((DragGridInterface) getAdapter()).setHideItem(position);
                return true;
            }
        });
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public void setMoveEvent(MoveEvent moveEvent) {
        this.moveEvent = moveEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        DragGridInterface adapter = (DragGridInterface) getAdapter();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // pointToPosition gives INVALID_POSITION over gaps or outside the cells, and those
                // points are ignored. Dragging from cell 2 onto cell 5 calls reorderItems(2, 5),
                // hides 5 and makes 5 the new drag position.
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (target != INVALID_POSITION && target != dragPosition) {
                    adapter.reorderItems(dragPosition, target);
                    adapter.setHideItem(target);
                    dragPosition = target;
                    moved = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                adapter.setHideItem(INVALID_POSITION);
                dragPosition = INVALID_POSITION;
                if (moveEvent != null) {
                    // moved is true if any step reordered, even when the cell ends where it began,
                    // as with 2 to 3 and back to 2.
                    moveEvent.moveEvent(moved);
                }
                return true;
        }
        return true;
    }
}
