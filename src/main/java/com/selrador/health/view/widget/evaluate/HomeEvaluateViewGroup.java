/*
 * Composite view that inflates a fixed layout into itself and shows a score string plus one of
 * three status states. Each state makes exactly one of three progress bars visible and sets a
 * matching status label. Every constructor calls initViews, so the cached child views exist before
 * any public method runs.
 */
package com.selrador.health.view.widget.evaluate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.selrador.health.R;

public class HomeEvaluateViewGroup extends FrameLayout {

    private AppCompatTextView scoreText;
    private AppCompatTextView statusText;
    private ProgressBar improvingBar;
    private ProgressBar goodBar;
    private ProgressBar excellentBar;

    public HomeEvaluateViewGroup(Context context) {
        super(context);
        initViews();
    }

    public HomeEvaluateViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeEvaluateViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflating with this as the root attaches the layout's children directly to this FrameLayout,
     * which is why the findViewById calls below find them.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home_evaluate_view, this);
        scoreText = findViewById(R.id.tv_score);
        statusText = findViewById(R.id.tv_status);
        improvingBar = findViewById(R.id.progress_improving);
        goodBar = findViewById(R.id.progress_good);
        excellentBar = findViewById(R.id.progress_excellent);
    }

    public void setScore(String scoreString) {
        this.scoreText.setText(scoreString);
    }

    public void showExcellent() {
        // INVISIBLE rather than GONE keeps each hidden bar's layout space, so switching state does
        // not shift neighbouring views.
        improvingBar.setVisibility(View.INVISIBLE);
        goodBar.setVisibility(View.INVISIBLE);
        excellentBar.setVisibility(View.VISIBLE);
        statusText.setText("优秀");
    }

    public void showImproving() {
        improvingBar.setVisibility(View.VISIBLE);
        goodBar.setVisibility(View.INVISIBLE);
        excellentBar.setVisibility(View.INVISIBLE);
        statusText.setText("待提升");
    }

    public void showGood() {
        improvingBar.setVisibility(View.INVISIBLE);
        goodBar.setVisibility(View.VISIBLE);
        excellentBar.setVisibility(View.INVISIBLE);
        statusText.setText("良好");
    }

}
