/*
 * Builds a drop-down chooser from a list of ExpandViewEntity items. It shows one list when no item
 * has sons, and a father list beside a son list otherwise. setData scans the items, clears the
 * view and inflates the matching layout. Clicks in either list update leftSelect and report
 * through OnSelectListener. leftSelect, childrenItem and fatherList are shared by the click
 * handlers, setData and setDefaultSelect, which is how a son click knows its father.
 */
package com.android.widget.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.android_custom_widget_master.R;

import java.util.List;

public class ExpandView<T extends ExpandViewEntity> extends LinearLayout {

	private ListView mListView;
	private ExpandOneAdapter<T> adapter = null;
	/**
	 * Index of the chosen father, where -1 means none. Clicks, setDefaultSelect and setData(list,
	 * select) set it, and son clicks read it.
	 */
	private int leftSelect = -1;

	private List<T> fatherList;
	private OnSelectListener mOnSelectListener;
	private String defaultText = "";
	private boolean isRight = true;// 朝向 左右
	/**
	 * Set to true once any father has sons, and no code sets it back to false.
	 */
	private boolean isTow = false;// 是否有第二层
	private Integer draw;
	private Context context;
	private int width, height;
	 private ExpandDoubleAdapterRight<T> plateListViewAdapter;
     private ExpandDoubleAdapterLeft<T> leftListViewAdapter;
     private ListView plateListView;
     /**
      * The father whose sons the right list shows. It stays null until a father is chosen, and
      * setData checks it to decide whether to refresh the right list.
      */
     private T childrenItem;
     private ListView regionListView;
 	/**
 	 * onFatherSelect fires for every click in the single list, but in the double layout only for
 	 * fathers without sons. onSonSelect passes leftSelect as the father.
 	 */
 	public interface OnSelectListener {

		void onFatherSelect(final int fatherPos, String fatherTitle);

		void onSonSelect(final int fatherPos, String fatherTitle,
				final int sonPos, String sonTitle);
	}

	public ExpandView(Context context, String title, int id) {
		super(context);
		this.draw = id;
		this.context = context;
		defaultText = title;
		WindowManager mWindowManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// OnMyGloableLayout uses the screen height to cap the single list.
		width = mWindowManager.getDefaultDisplay().getWidth();// 获取屏幕分辨率宽度
		height = mWindowManager.getDefaultDisplay().getHeight();// 获取屏幕分辨率高度

	}

	/**
	 * The selection is stored before layout, so initOne marks that row when it builds the adapter.
	 */
	public void setData(List<T> fatherList, int select) {
		leftSelect = select;
		setData(fatherList);
	}

	 /**
	  * The first call picks the layout and inflates it. Later calls hand the list to the adapters, so
	  * a list that gains sons afterwards keeps the single-level layout.
	  */
	 public void setData(List<T> fatherList) {
		 this.fatherList = fatherList;
         // In the single-level layout plateListViewAdapter is never set, so every call takes this
         // branch again, rescans and re-inflates. A later list with sons then switches to the
         // double layout.
         if (plateListViewAdapter == null) {
         	for(int i=0;i<fatherList.size();i++){
         		if(fatherList.get(i).getSonCount()>0){
         			isTow=true;
         			break;
         		}
         	}
         	
         	// Clears the layout from an earlier call so that a second layout is not inflated into
         	// this view.
         	this.removeAllViews();
            if(isTow){// 第二层 
     			initDouble(fatherList);
         	}
         	else{
         		initOne(fatherList);
         	}
         } else {
        	 // The click listeners read the field; the right list shows the chosen father's sons
        	 // from the new list.
        	 leftListViewAdapter.setList(fatherList);
        	 if (childrenItem != null) {
        		 // The same index is kept, and if the new list is shorter the right list is given
        		 // null.
        		 childrenItem = leftSelect < fatherList.size() ? fatherList.get(leftSelect) : null;
        		 plateListViewAdapter.notifyDataSetChanged(leftSelect, childrenItem);
        	 }
        	 notifyDataSetChanged();
         }
         
	}
	 
	 
	
	 /**
	  * 更新数据
	  */
	 private void notifyDataSetChanged(){
		 // Each adapter that exists is invalidated and then told of a change, and an adapter that
		 // was never created is skipped.
		 if(leftListViewAdapter!=null){
			 leftListViewAdapter.notifyDataSetInvalidated();
			  leftListViewAdapter.notifyDataSetChanged();
		  }
		   if(plateListViewAdapter!=null){
			 plateListViewAdapter.notifyDataSetInvalidated();
		     plateListViewAdapter.notifyDataSetChanged();
		  }
	 }

	public Integer getDraw() {
		return draw;
	}

	public boolean isRight() {
		return isRight;
	}

	public void setIsRight(boolean isRight) {
		this.isRight = isRight;
	}

	public String getDefaultText() {
		return defaultText;
	}

	/**
	 * 第一层/ 单级视图
	 * 
	 * @param fatherList
	 */
	private void initOne(final List<T> fatherList) {
		adapter = new ExpandOneAdapter<T>(context,
				fatherList, R.drawable.expand_tab_choose_item);
		// A value of -1 leaves no row marked.
		adapter.setSelectedPosition(leftSelect);

		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutInflater.inflate(R.layout.widget_expand_pop_only, this, true);
		setBackgroundColor(getResources().getColor(R.color.white));
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setAdapter(adapter);
		// adjust the listview dynamically
		mListView.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnMyGloableLayout());
		// The position is stored before the callback, so leftSelect matches what the listener was
		// told.
		adapter.setOnItemClickListener(new ExpandOneAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(int position) {
				leftSelect = position;
				if (mOnSelectListener != null) {
					mOnSelectListener.onFatherSelect(position, fatherList
							.get(position).getFatherTitle());
				}
			}

		});
	}
	 /**
	  * Rounds to the nearest pixel: at density 2.0, 200dp gives 400.5, which the cast turns into
	  * 400.
	  */
	 public int dip2px(float dpValue) {
	        final float scale = context.getResources().getDisplayMetrics().density;
	        return (int) (dpValue * scale + 0.5f);
	    }
	       /**
	        * Runs after each layout pass. Only an explicit height at or above the screen height is
	        * reduced, since MATCH_PARENT and WRAP_CONTENT are negative. Example: a 1920-pixel
	        * screen at density 3.0 gives 1920 - 600 = 1320.
	        */
	       class OnMyGloableLayout implements ViewTreeObserver.OnGlobalLayoutListener {
			@Override
			public void onGlobalLayout() {
				LayoutParams linearParams = (LayoutParams) mListView
						.getLayoutParams(); // 取列表当前的布局参数
				if (linearParams.height >= height) {// 高度超过屏幕时缩小到屏幕高度减200dp
					linearParams.height = height - dip2px(200);
					// Setting the params requests a new layout, and because the new height is
					// below the screen height the next pass leaves it alone.
					mListView.setLayoutParams(linearParams); // 应用新的布局参数
				}

			}
		}
	/**
	 * 第二层 双级视图
	 * 
	 * @param fatherList
	 */
	private void initDouble(final List<T> fatherList) {
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutInflater.inflate(R.layout.widget_expand_pop_double, this, true);

		regionListView = (ListView) findViewById(R.id.listView);

		plateListView = (ListView) findViewById(R.id.listView2);
		setBackgroundColor(getResources().getColor(R.color.white));

		leftListViewAdapter = new ExpandDoubleAdapterLeft<T>(context,
				fatherList);
		regionListView.setAdapter(leftListViewAdapter);

		// childrenItem is still null on the first call, so the right list starts with no father.
		plateListViewAdapter = new ExpandDoubleAdapterRight<T>(context,
				childrenItem);
		plateListView.setAdapter(plateListViewAdapter);

		leftListViewAdapter
				.setOnItemClickListener(new ExpandDoubleAdapterLeft.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {

						if (plateListViewAdapter != null) {
							leftSelect = position;
							// Reads the field instead of the parameter, so a list passed to a
							// later setData call is used.
							childrenItem = ExpandView.this.fatherList.get(leftSelect);
							plateListViewAdapter.notifyDataSetChanged(position,
									childrenItem);
						}
						// A father with sons only fills the right list, and the selection is
						// reported once one of its sons is clicked.
						if (ExpandView.this.fatherList.get(position).getSonCount()==0 && mOnSelectListener != null) {
							mOnSelectListener.onFatherSelect(
									position,
									ExpandView.this.fatherList.get(
											position).getFatherTitle());
						}
					}
				});

		plateListViewAdapter
				.setOnItemClickListener(new ExpandDoubleAdapterRight.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						// leftSelect is the last father clicked, or the one set through
						// setData(list, select) or setDefaultSelect.
						if (mOnSelectListener != null) {
							mOnSelectListener.onSonSelect(
									leftSelect,
									ExpandView.this.fatherList.get(
											leftSelect).getFatherTitle(),
									position,
									ExpandView.this.fatherList.get(
											leftSelect).getSonTitle(position));
						}
					}
				});
	}

	/**
	 * 设置默认选中 ，在单级视图和双级列表左侧位置生效
	 * 
	 * @param select
	 */
	public void setDefaultSelect(int select) {
		// leftSelect is stored in both layouts, but only the double layout's left adapter is
		// updated here, and the single list keeps the mark it had.
		leftSelect = select;
		if (leftListViewAdapter != null) {
			leftListViewAdapter.setSelectedPosition(select);
			// A father without sons leaves the right list showing the sons of the previous father.
			if (fatherList.get(leftSelect).getSonCount()>0) {
				childrenItem = fatherList.get(leftSelect);
				plateListViewAdapter.notifyDataSetChanged(select, childrenItem);
			}
		}
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;

	}
}
