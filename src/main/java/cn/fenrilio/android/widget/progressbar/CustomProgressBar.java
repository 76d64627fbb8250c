/*
 * A compound view that switches between a loading state (spinner and message) and a retry state
 * (button only), and shows or hides a set of bound views opposite to itself. Each setVisibility
 * call resets it to the loading state and gives every bound view the inverse visibility. A button
 * press goes to the registered OnRefurbish callback.
 */
package cn.fenrilio.android.widget.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义进度条(加载数据／刷新数据)
 */
public class CustomProgressBar extends LinearLayout implements View.OnClickListener {

    private ProgressBar progressBar;

    private TextView message;

    private Button refurbish;

    private OnRefurbish onRefurbish;

    private List<View> views = new ArrayList<View>();

    /**
     * Visibility last applied to the bound views, always the inverse of this widget's own VISIBLE,
     * INVISIBLE or GONE.
     */
    private int viewVisibility;

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initListener();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_progress_bar, this);

        progressBar = (ProgressBar) findViewById(R.id.widget_progress_bar);
        message = (TextView) findViewById(R.id.widget_progress_bar_message);
        refurbish = (Button) findViewById(R.id.widget_progress_bar_refurbish);
    }

    private void initListener() {
        refurbish.setOnClickListener(this);
    }

    public CustomProgressBar setMessage(int messageId) {
        message.setText(messageId);
        return this;
    }

    /**
     * Views are appended and never removed, so binding the same view twice makes it update twice
     * on each setVisibility call.
     */
    public CustomProgressBar bindingView(View view) {
        views.add(view);
        return this;
    }

    /**
     * Retry state; it lasts until the next setVisibility call, which switches back to the spinner.
     */
    public void showRefurbish() {
        progressBar.setVisibility(View.GONE);
        message.setVisibility(View.GONE);
        refurbish.setVisibility(View.VISIBLE);
    }

    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        message.setVisibility(View.VISIBLE);
        refurbish.setVisibility(View.GONE);
    }

    public void setOnRefurbish(OnRefurbish onRefurbish) {
        this.onRefurbish = onRefurbish;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Runs on every call, hiding included, so the widget always reappears in the loading
        // state.
        showProgressBar();
        switch (visibility) {

            // Example: setVisibility(VISIBLE) makes each bound view GONE; INVISIBLE or GONE makes
            // them VISIBLE again.
            case View.VISIBLE:
                viewVisibility = View.GONE;
                break;
            case View.INVISIBLE:
            case View.GONE:
                viewVisibility = View.VISIBLE;
                break;
        }
        for (View view : views) {
            view.setVisibility(viewVisibility);
            refurbish.setVisibility(viewVisibility);
        }
    }

    @Override
    public void onClick(View v) {
        // With no callback registered, a click does nothing.
        if (onRefurbish != null) {
            onRefurbish.refurbish();
        }
    }

    public interface OnRefurbish {
        void refurbish();
    }


}
