/*
 * Holds a fixed set of page grids as children and shows only the current one; snapToPage swaps
 * their visibility, and a mostly horizontal fling seen in dispatchTouchEvent moves one page. Items
 * are placed by their screen and cells through GridLayout specs, and views are found again by
 * their tag being the same ItemInfo object.
 */
package com.daldador.launcher;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;

/** The desktop: pages of items placed by cell; a fling turns the page. */
public class Workspace extends FrameLayout {
    /**
     * The pages are created once in the constructor; getPageCount counts children, so it equals
     * this only while no other child is added.
     */
    static final int PAGE_COUNT = 3;
    static final int COLUMNS = 4;

    private int currentPage;
    private final GestureDetector flingDetector;

    public Workspace(Context context) {
        super(context);
        for (int i = 0; i < PAGE_COUNT; i++) {
            GridLayout page = new GridLayout(context);
            // Only page 0 starts visible, matching currentPage's initial 0.
            page.setVisibility(i == 0 ? VISIBLE : GONE);
            addView(page, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        flingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings that are vertical or diagonal at equal speed are ignored; velocityX -900
                // with velocityY 300 counts and goes to the next page.
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // A leftward fling goes to the next page and a rightward one to the previous;
                // snapToPage ignores indices out of range, so flings past either end do nothing.
                snapToPage(currentPage + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public int getPageCount() {
        return getChildCount();
    }

    public ViewGroup getPage(int index) {
        return (ViewGroup) getChildAt(index);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    void snapToPage(int page) {
        if (page >= 0 && page < getPageCount()) {
            // The old page is hidden before currentPage changes, so exactly one page stays
            // visible.
            getPage(currentPage).setVisibility(GONE);
            currentPage = page;
            getPage(page).setVisibility(VISIBLE);
        }
    }

    void addInScreen(View view, ItemInfo item, int spanX, int spanY) {
        // The screen value picks the page; the row spec uses cellY and the column spec cellX, each
        // with weight 1 so cells share free space.
        getPage((int) item.screen).addView(view, new GridLayout.LayoutParams(GridLayout.spec(item.cellY, spanY, 1f),
                GridLayout.spec(item.cellX, spanX, 1f)));
    }

    public View getViewForItem(ItemInfo item) {
        for (int i = 0; i < getPageCount(); i++) {
            ViewGroup page = getPage(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                // Compares by identity: the tag must be the very same ItemInfo object, not an
                // equal one.
                if (page.getChildAt(j).getTag() == item) {
                    return page.getChildAt(j);
                }
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every event but never consumes it, so children still receive the same
        // touches a fling is built from.
        flingDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }
}
