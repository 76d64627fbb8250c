/*
 * Keeps a gesture inside this pager or hands it to the parent, depending on which way it moves. On
 * each press it records the down point and stops the parent from intercepting. Moves are measured
 * from that point, and release or cancel lets the parent intercept again.
 */
package cn.fenrilio.android.widget.advert;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * 在viewpager里面嵌套viewpager是会导致滑动时间冲突（类似于ScrollView 中嵌套listview）
 * 
 * */
public class InsideViewPager extends ViewPager{
	
	private float x;
	private float y;
	public InsideViewPager(Context context) {
		super(context);
	}
	public InsideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ViewParent parent = getParent();//viewpager 的父控件
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x = ev.getX();
			y = ev.getY();
			parent.requestDisallowInterceptTouchEvent(true);//拦截父控件的滑动事件
			break;
		case MotionEvent.ACTION_MOVE:
			float offsetX = Math.abs(ev.getX()-x);
			float offsetY = Math.abs(ev.getY()-y);
			// Horizontal is checked first, so a diagonal move past 10 pixels on both axes stays
			// with this pager.
			if(offsetX>10) {
				parent.requestDisallowInterceptTouchEvent(true);// x方向滑动超过10 ， 继续拦截父控件的滑动
			}else if(offsetY>10) {
				parent.requestDisallowInterceptTouchEvent(false);// 否则y方向滑动超过10 ， 交给父控件上下滑动
			}
			break;
		case MotionEvent.ACTION_UP:
			parent.requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_CANCEL:
			parent.requestDisallowInterceptTouchEvent(false);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	

}
