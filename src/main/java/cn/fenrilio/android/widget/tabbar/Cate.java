package cn.fenrilio.android.widget.tabbar;

/**
 * TabBar的一个标签项
 */
public interface Cate {

	/**
	 * 标签上显示的文字
	 */
	CharSequence getText();

}
