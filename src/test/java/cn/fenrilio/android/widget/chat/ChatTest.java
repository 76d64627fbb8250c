/*
 * Builds a Chat subclass inside a live Activity, giving it a drawable for each button, two
 * emoticon pages, and formatters that pass text through or trim it, then walks the bar: the
 * voice/text toggle, the emoticon panel with its page dots and delete cell, and the more/send
 * button. Listener calls append to told and are checked in order at the end. ShadowLooper idles
 * let posted work run before views are read.
 */
package cn.fenrilio.android.widget.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.android_custom_widget_master.R;

/** The chat bar: voice/text toggle, emoticon pages with dots and a delete cell, more/send, the listener. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	private final List<String> told = new ArrayList<String>();

	/**
	 * Keys keep their given order because the map is a LinkedHashMap, and ids count up from
	 * recorder_volume_1, so key i maps to recorder_volume_1 + i. Example: "[大哭]" at index 1 gets
	 * recorder_volume_1 + 1, the source the span check expects.
	 */
	private static Map<String, Integer> page(String... keys) {
		Map<String, Integer> brows = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < keys.length; i++)
			brows.put(keys[i], R.drawable.recorder_volume_1 + i);
		return brows;
	}

	@Test
	public void panelsEmoticonsDeleteAndSend() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Chat chat = new Chat(activity) {
			protected int configureTextImage() { return R.drawable.popupwindow_spinner_bg; }
			protected int configureSendImage() { return R.drawable.recorder_volume_2; }
			protected int configureBrowImage() { return R.drawable.recorder_volume_3; }
			protected int configureVoiceImage() { return R.drawable.recorder_volume_4; }
			protected int configureWrittenImage() { return R.drawable.recorder_volume_5; }
			protected int configureMoreImage() { return R.drawable.recorder_volume_6; }
			protected int configureExpandAlbumImage() { return R.drawable.recorder_volume_7; }
			protected int configureExpandCameraImage() { return R.drawable.recorder_volume_8; }
			protected int configureExpandTapeImage() { return R.drawable.recorder_status_record; }
			protected List<Map<String, Integer>> configureBrows() {
				// Each page ends with the "[删除]" key, which becomes the delete cell: page one has
				// two emoticons plus delete (3 cells), page two has one plus delete.
				return Arrays.asList(page("[微笑]", "[大哭]", "[删除]"), page("[再见]", "[删除]"));
			}
			public String htmlFormatBy(String temp) { return temp; }
			// htmlFormatBy returns its input, so the sent string is exactly the HTML the bar
			// builds from the edit text.
			protected String stringFormatBy(String temp) { return temp.trim(); }
		};
		activity.setContentView(chat);
		chat.setOnChatItemClickListener(new Chat.OnChatItemClickListener() {
			public void onSend(String text) { told.add("send " + text); }
			public void onAlbum() { told.add("album"); }
			public void onCamera() { told.add("camera"); }
			public void closeKeyboard(View view) { }
			public void showKeyboard(View view) { }
		});
		// Runs the posted setup work so the panels and pager exist before the lookups below.
		ShadowLooper.idleMainLooper();
		EditText text = (EditText) chat.findViewById(R.id.chat_text);
		View expand = chat.findViewById(R.id.chat_expand), voice = chat.findViewById(R.id.chat_written_voice);

		// The toggle's tag holds the current mode: one click switches to WRITTEN and shows the
		// tape panel, a second switches back to VOICE and hides the expand area.
		voice.performClick();
		assertEquals(Chat.ChatCate.WRITTEN, voice.getTag());
		assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_expand_tape).getVisibility());
		voice.performClick();
		assertEquals(Chat.ChatCate.VOICE, voice.getTag());
		assertEquals(View.GONE, expand.getVisibility());

		// two pages, two dots, the first lit; the first page has two emoticons and the delete cell
		chat.findViewById(R.id.chat_brow).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_expand_brow).getVisibility());
		ViewGroup dots = (ViewGroup) chat.findViewById(R.id.brow_view_pager_indicator);
		assertEquals(2, dots.getChildCount());
		assertEquals(R.drawable.layer_brow_view_pager_indicator_select, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		ViewPager pager = (ViewPager) chat.findViewById(R.id.brow_view_pager_pager);
		BrowView first = null;
		// The pager holds only some pages as children, so the first page is found by its adapter
		// count of 3 (two emoticons and the delete cell).
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i) instanceof BrowView && ((BrowView) pager.getChildAt(i)).getAdapter().getCount() == 3)
				first = (BrowView) pager.getChildAt(i);
		// Inserts the emoticon at position 1 and then the one at position 0, each as an ImageSpan;
		// the span found first in the text has source recorder_volume_1 + 1, the first emoticon
		// inserted.
		first.performItemClick(null, 1, 0);
		first.performItemClick(null, 0, 0);
		ImageSpan[] spans = text.getText().getSpans(0, text.length(), ImageSpan.class);
		assertEquals(2, spans.length);
		assertEquals(String.valueOf(R.drawable.recorder_volume_1 + 1), spans[0].getSource());
		// Position 2 is the delete cell; one emoticon goes, leaving a single character, the span
		// whose source is recorder_volume_1 + 1.
		first.performItemClick(null, 2, 0);
		assertEquals(1, text.length());
		// Turning to page 1 moves the lit dot to the second indicator.
		pager.setCurrentItem(1);
		assertEquals(R.drawable.layer_brow_view_pager_indicator_select, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());

		// with text the button sends, then it is "more" again: album and camera
		View moreSend = chat.findViewById(R.id.chat_more_send);
		// The text is not empty, so the button shows SEND; sending clears it and the tag returns
		// to MORE, and the next click opens the more panel.
		assertEquals(Chat.ChatCate.SEND, moreSend.getTag());
		moreSend.performClick();
		assertEquals(Chat.ChatCate.MORE, moreSend.getTag());
		moreSend.performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_expand_more).getVisibility());
		chat.findViewById(R.id.chat_expand_album).performClick();
		chat.findViewById(R.id.chat_expand_camera).performClick();
		// The single remaining span is sent as an img tag whose src is the map's drawable id,
		// followed by the album and camera callbacks in click order.
		assertEquals("[send <p dir=\"ltr\"><img src=\"" + (R.drawable.recorder_volume_1 + 1) + "\"></p>, album, camera]", told.toString());
	}
}
