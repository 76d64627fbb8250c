/*
 * Opens the feedback screen from the Mine tab against the test backend and waits for its seeded
 * rows. It then checks that blank text is refused, and that a real submission reloads the list and
 * reaches the backend's store. A tap on the first row must then start the web page with the stored
 * record's URL, so each step relies on the state the step before it leaves.
 */
package com.obveria.shop.activity;

import static com.obveria.shop.activity.ShopMainActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.WebViewActivity;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;

/** Feedback from the merchant's Mine tab: the list, empty text refused, a submission, a row's page. */
@RunWith(RobolectricTestRunner.class)
public class AdviceFeedbackActivityTest {

	@Test
	public void listsSubmitsAndOpensFeedback() {
		JSONObject store = Backend.start().store();
		MineActivity mine = Screens.tab(Screens.shopMain(), R.id.mine_item, MineActivity.class);
		mine.findViewById(R.id.advice_feedback_rela).performClick();
		AdviceFeedbackActivity feedback = Screens.next(mine, AdviceFeedbackActivity.class);
		ListView list = (ListView) feedback.findViewById(R.id.agree_listview);
		settle(() -> list.getCount() == 2);
		assertEquals("已回复", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.advice_feed_return)).getText().toString());

		EditText text = (EditText) feedback.findViewById(R.id.agree_edittext);
		// Two spaces count as empty, so the text is trimmed before the check and nothing is sent.
		text.setText("  ");
		feedback.findViewById(R.id.agree_btn).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

		text.setText("希望支持打印两联小票");
		feedback.findViewById(R.id.agree_btn).performClick();
		// A successful submission reloads the list, taking it from two rows to three, and clears
		// the field.
		settle(() -> list.getCount() == 3);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", text.getText().toString());
		// The new entry sits at index 0 of the stored feedbacks, and it is also the list's first
		// row, which the tap below opens.
		JSONObject sent = store.getJSONArray("feedbacks").getJSONObject(0);
		assertEquals("1 2 希望支持打印两联小票", sent.getString("u_id") + " " + sent.getString("type_id") + " " + sent.getString("feed_desc"));

		list.performItemClick(null, 0, 0);
		Intent page = shadowOf(feedback).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(sent.getString("message_url"), page.getStringExtra("url"));
	}
}
