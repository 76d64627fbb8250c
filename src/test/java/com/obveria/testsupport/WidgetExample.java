/*
 * Builds one screen by hand: main runs the nested Show test through JUnitCore, and show gives a
 * plain Activity a vertical LinearLayout, adds four widgets whose subclasses or callbacks supply
 * items, then idles the looper so layout and posted work run. After that it switches the tab,
 * settles the indicator animation and draws the decor view into a bitmap. The widgets must be in
 * the window before the first idle, or the decor view has no size to draw.
 */
package com.obveria.testsupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

import cn.fenrilio.android.widget.advert.WidgetAdvertRoundness;
import cn.fenrilio.android.widget.ninehouse.NineHouse;
import cn.fenrilio.android.widget.progressbar.CustomProgressBar;
import cn.fenrilio.android.widget.tabbar.Cate;
import cn.fenrilio.android.widget.tabbar.TabBar;

/**
 * The widget library example (not a test): a carousel, a tab bar, a nine-house grid and a progress bar on one
 * screen, each with the caller's part done here; saves target/screens/widgets.png.
 * mvn -B -ntp -q test-compile exec:exec@widgets
 */
public class WidgetExample {

	/**
	 * The exit code is 0 only when Show passed; failure traces are printed because runClasses
	 * reports nothing itself.
	 */
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Show.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * NATIVE graphics mode is needed for draw to give real pixels.
	 */
	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Show {

		@Test
		public void show() throws Exception {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			LinearLayout screen = new LinearLayout(activity);
			screen.setOrientation(LinearLayout.VERTICAL);
			activity.setContentView(screen);

			// Each item becomes a plain coloured page. The titles come from the counter n alone,
			// numbered in the order the widget asks for them, not from the item.
			WidgetAdvertRoundness<Integer> advert = new WidgetAdvertRoundness<Integer>(activity, null) {
				private int n;

				@Override
				public View createitem(Integer color, OnAdvertItemClickListener<Integer> listener) {
					View page = new View(getContext());
					page.setBackgroundColor(color);
					// A page tap hands its colour to the listener the widget passed in.
					page.setOnClickListener(v -> listener.onAdvertItemClick(color));
					return page;
				}

				@Override
				public String createItemTitle() {
					return "广告 " + (++n);
				}
			};
			advert.setOnAdvertItemClickListener(color -> System.out.println("advert clicked: " + color));
			// -1 is MATCH_PARENT; 160 is in pixels.
			screen.addView(advert, new LinearLayout.LayoutParams(-1, 160));
			advert.show(Arrays.asList(0xFF1976D2, 0xFF43A047, 0xFFF4511E));

			// Each lambda captures its own loop value, so every tab keeps its label.
			TabBar tabBar = new TabBar(activity, null);
			screen.addView(tabBar, new LinearLayout.LayoutParams(-1, 44));
			for (String text : new String[] { "全部", "待处理", "已完成" }) {
				tabBar.addCate(() -> text);
			}
			tabBar.setOnTabChangeListener((cate, num) -> true);

			CustomProgressBar progressBar = new CustomProgressBar(activity, null);
			screen.addView(progressBar);
			progressBar.setOnRefurbish(() -> System.out.println("refurbish clicked"));
			progressBar.showRefurbish();

			// Three columns lay the six categories out as two rows of three.
			NineHouse<String> nineHouse = new NineHouse<String>(activity, null) {
				@Override
				protected GridView configureGridView(GridView gridView) {
					gridView.setNumColumns(3);
					return gridView;
				}

				@Override
				protected View configureItem(String text) {
					TextView item = new TextView(getContext());
					item.setText(text);
					item.setGravity(android.view.Gravity.CENTER);
					item.setHeight(60);
					return item;
				}
			};
			for (String text : new String[] { "水果", "蔬菜", "粮油", "饮料", "零食", "日用" }) {
				nineHouse.addCate(text);
			}
			nineHouse.show();
			screen.addView(nineHouse);

			// Runs layout and posted work before the tab change, so changeToView acts on a
			// measured bar.
			ShadowLooper.idleMainLooper();
			// Index 1 is the second tab, "待处理".
			tabBar.changeToView(1);
			View root = activity.getWindow().getDecorView();
			// Advances the looper clock 3 s so delayed posts due by then, such as the carousel's,
			// run before drawing.
			ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
			// drawn by hand, off the frame clock: the indicator's slide is shown as ended
			tabBar.findViewById(R.id.tab_bar_indicator).getAnimation().setStartTime(-10000);
			// Uses the decor view's laid-out size; a zero size would make createBitmap throw.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// Fixed name, so each run overwrites the previous image.
			File file = new File("target/screens/widgets.png");
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("saved " + file);
		}
	}
}
