/*
 * Shows a hint above a full-screen view of nine dots and records the dots a finger passes over as
 * a string of digits in visiting order. Each lift of the finger compares that string with the
 * saved pattern: a match returns RESULT_OK and finishes, a mismatch clears the string and shows a
 * wrong-pattern hint. The title and hint come from the start intent, falling back to string
 * resources.
 */
package com.daldador.launcher.locker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldador.R;
import com.daldador.launcher.setting.data.PrefSettings;

/** Asks for the saved pattern on a 3x3 grid of dots; RESULT_OK when it is drawn. */
public class UnlockPatternActivity extends Activity {
    /**
     * Each digit 0-8 appears at most once; a stroke along the top row then to the centre gives
     * "0124".
     */
    private final StringBuilder pattern = new StringBuilder();
    private TextView hintView;

    public static void start(Activity activity, int requestCode, String title, String hint) {
        activity.startActivityForResult(new Intent(activity, UnlockPatternActivity.class)
                .putExtra("title", title).putExtra("hint", hint), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        String hint = getIntent().getStringExtra("hint");
        setTitle(title != null ? title : getString(R.string.unlock_pattern_title));
        hintView = new TextView(this);
        hintView.setText(hint != null ? hint : getString(R.string.unlock_pattern_hint));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(hintView);
        layout.addView(new PatternView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);
    }

    private void check() {
        // With no saved pattern the stored value is null, and equals never matches null, so no
        // drawing passes.
        if (pattern.toString().equals(PrefSettings.getUnlockPattern(this))) {
            setResult(RESULT_OK);
            finish();
        } else {
            // Clearing lets the next stroke start fresh; all dots return to grey on the following
            // redraw.
            pattern.setLength(0);
            hintView.setText(R.string.unlock_pattern_wrong);
        }
    }

    /** The dots, numbered 0-8 row by row; a drawn dot turns green. */
    private final class PatternView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PatternView() {
            super(UnlockPatternActivity.this);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellWidth = getWidth() / 3f;
            float cellHeight = getHeight() / 3f;
            for (int i = 0; i < 9; i++) {
                // A dot is lit when its digit appears anywhere in the pattern.
                paint.setColor(pattern.indexOf(String.valueOf(i)) >= 0 ? 0xFF4CAF50 : 0xFF9E9E9E);
                // Centres sit in the middle of each third; the radius is a sixth of the smaller
                // cell side, so dots stay round in a non-square view.
                canvas.drawCircle((i % 3 + 0.5f) * cellWidth, (i / 3 + 0.5f) * cellHeight,
                        Math.min(cellWidth, cellHeight) / 6, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Maps the touch to a third of the view; width 300 and x 250 give column 2.
            int column = (int) (event.getX() * 3 / getWidth());
            int row = (int) (event.getY() * 3 / getHeight());
            String dot = String.valueOf(row * 3 + column);
            // Passing over a dot already drawn leaves the pattern unchanged.
            if (column >= 0 && column < 3 && row >= 0 && row < 3 && pattern.indexOf(dot) < 0) {
                pattern.append(dot);
            }
            // Checked on lift, after this event's dot was appended, so the last dot counts.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                check();
            }
            // Redraws on every event so lit dots follow the finger.
            invalidate();
            return true;
        }
    }
}
