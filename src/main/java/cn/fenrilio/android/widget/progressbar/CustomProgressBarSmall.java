/*
 * A loading indicator with a spinner and a message that, when shown or hidden, also controls up to
 * two other views. Showing it hides the view bound for visibility and makes the view bound for
 * clicks unclickable. Hiding it with INVISIBLE or GONE undoes both. Each binding is optional and
 * replaces any earlier one.
 */
package cn.fenrilio.android.widget.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

/**
 * 加载数据时的进度条
 */
public class CustomProgressBarSmall extends LinearLayout {

    private ProgressBar progressBar;

    private TextView message;

    /**
     * Made unclickable while the indicator shows, to block repeat actions during loading; may stay
     * null.
     */
    private View clickableView;

    /**
     * Hidden while the indicator shows, so the two take turns on screen; may stay null.
     */
    private View visibilityView;

    public CustomProgressBarSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_progress_bar_small, this);

        progressBar = (ProgressBar) findViewById(R.id.widget_progress_bar_small);
        message = (TextView) findViewById(R.id.widget_progress_bar_small_message);
    }

    public CustomProgressBarSmall setMessage(int messageId) {
        message.setText(messageId);
        return this;
    }

    /**
     * Holds a single view; a second call replaces the first binding.
     */
    public CustomProgressBarSmall bindingViewClickable(View view) {
        this.clickableView = view;
        return this;
    }

    public CustomProgressBarSmall bindingViewVisibility(View view) {
        this.visibilityView = view;
        return this;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Values other than VISIBLE, INVISIBLE and GONE change only this view and leave the bound
        // views as they are.
        switch (visibility) {

            case View.VISIBLE:
                if (visibilityView != null) {
                    visibilityView.setVisibility(View.GONE);
                }
                if (clickableView != null) {
                    clickableView.setClickable(false);
                }
                break;
            case View.INVISIBLE:
            case View.GONE:
                if (visibilityView != null) {
                    visibilityView.setVisibility(View.VISIBLE);
                }
                if (clickableView != null) {
                    clickableView.setClickable(true);
                }
                break;
        }
    }


}
