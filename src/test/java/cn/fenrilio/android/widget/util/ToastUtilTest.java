/*
 * Calls both ToastUtil.Show overloads and reads the latest toast back through Robolectric's
 * shadow: a string gives a short toast of that text, and a string resource id gives a toast of the
 * resolved text.
 */
package cn.fenrilio.android.widget.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.widget.Toast;

import com.obveria.o2oonesendshop.R;

/** ToastUtil: a short toast of the text, or of the string resource. */
@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {

	@Test
	public void showsAShortToastOfTheTextOrOfTheResource() {
		ToastUtil.Show(RuntimeEnvironment.getApplication(), "已保存");
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		// The resource-id overload resolves the id to its string before showing it.
		ToastUtil.Show(RuntimeEnvironment.getApplication(), R.string.loading);
		assertEquals("加载中......", ShadowToast.getTextOfLatestToast());
	}
}
