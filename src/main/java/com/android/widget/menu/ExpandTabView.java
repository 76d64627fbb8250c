/*
 * Builds a horizontal bar of drop-down tabs: setData turns each ExpandView into a CheckBox tab,
 * with a thin divider between neighbours. It also wraps each view in a RelativeLayout that becomes
 * that tab's popup content. Checking a tab unchecks the previously selected one, and
 * startAnimation opens, swaps or closes one shared MyPopupWindow anchored under the bar. When a
 * selection is made inside an ExpandView, the popup closes and the tab caption takes the chosen
 * text. The onSelectListerer then gets the tab index and chosen positions, followed by onFinish.
 */
package com.android.widget.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.example.android_custom_widget_master.R;

import java.util.ArrayList;

/**
 * 描述：下拉菜单展开/收起
 */

public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {
    private Context mContext;
    /**
     * One popup wrapper per tab, in the same order as tabs, so a tab index picks from both lists.
     */
    private ArrayList<RelativeLayout> mViewArray = new ArrayList<RelativeLayout>();
    private ArrayList<CheckBox> tabs = new ArrayList<CheckBox>();
    /**
     * Created on the first tab click and reused for every tab; only its content view changes.
     */
    private MyPopupWindow popupWindow;
    private CheckBox selectedButton;
    /**
     * Index of the tab last clicked; onDismiss reads it again when a switch between tabs reopens
     * the popup.
     */
    private int selectPosition;
    private int displayWidth;
    private int displayHeight;
    private OnButtonClickListener mOnButtonClickListener;
    /**
     * Tab icon padding in dp, converted with dip2px while setData builds the tabs, so it must be
     * set before setData.
     */
    private int myPadding = 0;

    public interface OnButtonClickListener {
        public void onClick(int position);
    }

    ;

    public ExpandTabView(Context context) {
        super(context);
        init(context);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // Set after init, so a bar inflated from XML gets 10 dp icon padding while the
        // one-argument constructor leaves 0.
        this.myPadding = 10;
    }

    public void setMyPadding(int myPadding) {
        this.myPadding = myPadding;
    }

    /**
     * Appends to whatever the bar already holds; a second call adds a second set of tabs and
     * wrappers.
     */
    public void setData(final ExpandView... views) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < views.length; i++) {
            // 添加popupWindow
            RelativeLayout r = new RelativeLayout(mContext);
            r.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 200));
            r.setBackgroundColor(mContext.getResources().getColor(R.color.popup_main_background));
            // A tap on the wrapper outside its ExpandView closes the popup and unchecks the tab.
            r.setOnClickListener(new OnClickListener() {// 阻止事件传递
                        @Override
                        public void onClick(View v) {
                            onPressBack();
                        }
                    });
            // The ExpandView is sized to half the display height inside its wrapper.
            views[i].setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    (displayHeight) / 2));
            r.addView(views[i]);
            mViewArray.add(r);
            // add tab
            LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.widget_expand_tab, this, false);
            ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
            final CheckBox checkBox = (CheckBox) ll.findViewById(R.id.check);
            tabs.add(checkBox);
            String defaultText = views[i].getDefaultText();
            checkBox.setCompoundDrawablePadding(dip2px(myPadding));

            checkBox.setGravity(Gravity.CENTER);
            checkBox.setTag(i);
            checkBox.setText(defaultText);
            // A final copy of the loop index, so the anonymous listeners capture this tab's index.
            final int tab = i;
            views[i].setOnSelectListener(new ExpandView.OnSelectListener() {

                @Override
                public void onSonSelect(int fatherPos, String fatherStr, int sonPos, String sonString) {
                    // The popup closes and the tab unchecks before the caption changes and the
                    // outer listener is told.
                    onPressBack();
                    checkBox.setText(sonString);
                    if (onSelectLis != null) {
                        onSelectLis.onSonSelect(tab, fatherPos, sonPos);
                        onSelectLis.onFinish();
                    }
                }

                @Override
                public void onFatherSelect(int fatherPos, String fatherStr) {
                    onPressBack();
                    checkBox.setText(fatherStr);
                    if (onSelectLis != null) {
                        onSelectLis.onFatherSelect(tab, fatherPos);
                        onSelectLis.onFinish();
                    }
                }
            });
            // A null id leaves the tab without an icon; isRight decides whether the icon goes
            // after or before the text.
            Integer iconId = views[i].getDraw();
            if (iconId != null) {
                if (views[i].isRight()) {
                    checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            mContext.getResources().getDrawable(iconId), null);
                } else {
                    checkBox.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(iconId), null,
                            null, null);
                }
            }
            // A click anywhere in the tab cell is forwarded to the CheckBox, so it toggles the box
            // and runs its listener.
            ll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.performClick();
                }
            });
            addView(ll);
            //两个标签之间的竖线
            View divider = new View(mContext);
            divider.setBackgroundColor(Color.parseColor("#e0e0e0"));
            LayoutParams mLayoutParams = new LayoutParams(2,LayoutParams.MATCH_PARENT);
            mLayoutParams.bottomMargin = dip2px(8);
            mLayoutParams.topMargin = dip2px(8);
            divider.setLayoutParams(mLayoutParams);
            // Dividers go only between tabs: three views give two dividers.
            if (i < views.length -1) {
                addView(divider);
            }
            checkBox.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideKeyBoard(v.getWindowToken());
                    CheckBox cb = (CheckBox) v;
                    // Unchecking the previous tab keeps at most one tab checked.
                    if (selectedButton != null && selectedButton != cb) {
                        selectedButton.setChecked(false);
                    }
                    selectedButton = cb;
                    selectPosition = (Integer) selectedButton.getTag();
                    // The click has already toggled cb when this runs, so isChecked is the new
                    // state; the outer button listener fires only when a tab opens.
                    startAnimation();
                    if (mOnButtonClickListener != null && cb.isChecked()) {
                        mOnButtonClickListener.onClick(selectPosition);
                    }
                }
            });
        }
    }

    public void setTabText(int position, String text) {
        // Positions at or beyond the number of tabs are ignored.
        if (position < tabs.size())
            tabs.get(position).setText(text);
    }

    /**
     * Three cases: a checked tab with the popup closed opens it. A checked tab while the popup is
     * still open (another tab was just unchecked) closes it and lets onDismiss reopen it with the
     * new content. An unchecked tab closes it.
     */
    private void startAnimation() {
        if (popupWindow == null) {
            //控制下拉列表显示大小
            popupWindow = new MyPopupWindow(mViewArray.get(selectPosition), displayWidth,displayHeight);
            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            // Not focusable, so key events such as Back go to the window underneath rather than
            // the popup.
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
        }
        if (selectedButton.isChecked()) {
            if (!popupWindow.isShowing()) {
                showPopup(selectPosition);
            } else {
                popupWindow.setOnDismissListener(this);
                popupWindow.dismiss();
            }
        } else {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    private void showPopup(int position) {
        // 设置contentView
        if (popupWindow.getContentView() != mViewArray.get(position)) {
            popupWindow.setContentView(mViewArray.get(position));
        }
        popupWindow.showAsDropDown(this, 0, 0);
    }

    /**
     * Returns true only if it closed a showing popup, unchecking the current tab first so the tab
     * state matches.
     */
    public boolean onPressBack() {
        if (popupWindow != null && popupWindow.isShowing()) {
            if (selectedButton != null) {
                selectedButton.setChecked(false);
            }
            popupWindow.dismiss();
            return true;
        }
        return false;
    }

    private void hideKeyBoard(IBinder token) {
        // A view not attached to a window has no token, and then there is nothing to hide.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The context must be an Activity, since the cast reads the display size from its window
     * manager; that width and height become the popup size.
     */
    private void init(Context context) {
        mContext = context;
        displayWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        //设置控制下拉列表展开显示大小
        displayHeight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Runs only after startAnimation registered it for a tab switch: it reopens the popup for
     * selectPosition, then unregisters itself so ordinary dismissals do not reopen it.
     */
    @Override
    public void onDismiss() {
        showPopup(selectPosition);
        popupWindow.setOnDismissListener(null);
    }

    public void setOnButtonClickListener(OnButtonClickListener l) {
        mOnButtonClickListener = l;
    }

    public interface onSelectListerer {

        void onSonSelect(int tabPosition, int fatherPos, int sonPos);

        void onFatherSelect(int tabPosition, int fatherPos);


        void onFinish();
    }

    ;
    private onSelectListerer onSelectLis = null;

    public void setOnSelectLis(onSelectListerer onSelect) {
        this.onSelectLis = onSelect;
    }

    /**
     * Rounds to the nearest pixel: at density 2.0, 8 dp gives 8 * 2.0 + 0.5 = 16.5, truncated to
     * 16.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //对 PopupWindow 进行重写
    class MyPopupWindow extends PopupWindow{
        public MyPopupWindow() {
            super();
        }

        public MyPopupWindow(Context context) {
            super(context);
        }

        public MyPopupWindow(View contentView) {
            super(contentView);
        }

        public MyPopupWindow(View contentView, int width, int height) {
            super(contentView, width, height);
        }

        public MyPopupWindow(View contentView, int width, int height, boolean focusable) {
            super(contentView, width, height, focusable);
        }

        /**
         * On API 24 and later, sets the popup height to the distance from the anchor's visible
         * bottom edge to the bottom of the screen before showing.
         */
        @Override
        public void showAsDropDown(View anchor) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果API级别是24既7.0或7.0以上
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;//得到anchor距离屏幕底部的距离
                this.setHeight(h);//重新设置PopipWindow的高度
            }
            super.showAsDropDown(anchor);
        }

        @Override
        public void showAsDropDown(View anchor, int xoff, int yoff) {
            // On API 24 and later, a popup set to MATCH_PARENT or at least as tall as the screen
            // is shrunk to the space below the anchor. With a 1920 px screen and an anchor at y
            // 300 that is 120 px tall, the height becomes 1920 - 300 - 120 = 1500.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果API级别是24既7.0或7.0以上
                int[] a = new int[2];
                anchor.getLocationOnScreen(a);
                int h = this.getHeight();
                //如果PopipWindow原始高度超过屏幕高度则重新计算高度
                if (h == ViewGroup.LayoutParams.MATCH_PARENT || getScreenHeight(anchor.getContext()) <= h) {
                    this.setHeight(getScreenHeight(anchor.getContext()) - a[1] - anchor.getHeight());
                }
                super.showAsDropDown(anchor, 0, xoff, yoff);
                // update pushes the current size and flags to the window just shown.
                super.update();
            } else {
                super.showAsDropDown(anchor, xoff, yoff);
                super.update();
            }
        }

        /**
         * Height in pixels from the resources' display metrics, the same value the one-argument
         * showAsDropDown uses.
         */
        public int getScreenHeight(Context context) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }

        public int getScreenWidth(Context context) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
    }
}
