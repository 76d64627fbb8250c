/*
 * A drop-down list shown in a popup window under an anchor view that the caller supplies. The
 * constructor inflates a ListView as the popup's content, sets up the window, and makes clicks on
 * the anchor open or close the popup, sized to the anchor's current width. setAdapter supplies the
 * items. Picking an item stores its position, closes the popup, passes the position and the item's
 * toString text to the listener, and writes that text onto the anchor when the anchor is a
 * TextView.
 */
package cn.fenrilio.android.widget.spinner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

public class SpinnerPopupwindow<T> extends PopupWindow implements AdapterView.OnItemClickListener {
	private ListView listview;
	private Context context;
	private OnSpinnerItemClick l;
	private View view;
	/**
	 * -1 means no item has been picked yet, and getSelection returns it unchanged until the first
	 * pick.
	 */
	private int selectPosition=-1;
	/**初始化spinnerPopupwindow*/
	public SpinnerPopupwindow(Context context,View view) {
		this.context=context;
		this.view=view;
		init();
		bindView(view);
	}
	/*
	 * 初始化
	 */
	private void init(){
		// The inflated layout's root must be a ListView or this cast fails; no parent is given, so
		// the view is attached only through setContentView.
		listview=(ListView) LayoutInflater.from(context).inflate(R.layout.spinner_popupwindow_listview, null);
		setContentView(listview);
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		//这里设置弹出popupwindow后，不能监听后退等事件，设置点击外面是其失效
		setFocusable(true);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popupwindow_spinner_bg));
		setOutsideTouchable(true);
		setAnimationStyle(android.R.style.Animation_Dialog);
		listview.setOnItemClickListener(this);
	}
	/*
	 * 点击锚点View时显示或关闭下拉框
	 */
	private void bindView(View v){
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowing()) {
					dismiss();
				} else {
					// The width is read at click time because a view reports width 0 until it has
					// been laid out; an anchor measured at 300 px gives a 300 px wide list.
					setWidth(view.getWidth());
					showAsDropDown(view);
				}
			}
		});
	}
	/**
	 * Stays null until setAdapter is called; onItemClick reads it, which works because the list
	 * has no rows to click before an adapter supplies them.
	 */
	private ArrayAdapter<T> adapter;
	public void setAdapter(ArrayAdapter<T> adapter){
		this.adapter=adapter;
		listview.setAdapter(adapter);
	}
	
	/**点击事件监听*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectPosition=position;
		// The popup is closed before the listener runs, so the listener sees it already dismissed.
		dismiss();
		String obj=adapter.getItem(position).toString();
		if (l!=null) {
			l.onItemClick(position,obj);
		}
		if (this.view instanceof TextView) {
			((TextView) this.view).setText(obj);
		}else if (this.view instanceof CheckBox) {
			((CheckBox) this.view).setText(obj);
		}
	}
	/**得到选择的哪一项btn*/
	public int getSelection(){
		return selectPosition;
	}
	public void setOnSpinnerItemClickLis(OnSpinnerItemClick l){
		this.l=l;
	}
	public void setDriverHeight(int height){
		listview.setDividerHeight(height);
	}
	public void setDivider(Drawable d){
		listview.setDivider(d);
	}
	public interface OnSpinnerItemClick{
		public void onItemClick(int position, String text);
	}
	
}
