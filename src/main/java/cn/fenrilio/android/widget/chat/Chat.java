/*
 * Chat input bar: a text field beside a voice/text toggle, an emoticon button and a more/send
 * button, above an expandable area. That area holds a tape view, the emoticon pager and a more
 * panel with album and camera buttons. Each toolbar button carries a ChatCate tag, and a click
 * passes that tag to setChatCate. setChatCate hides every panel, shows the one for the category
 * and swaps tags so the next click reverses it. A text watcher flips the right button between MORE
 * and SEND, and subclasses supply every image and the HTML conversion. The OnChatItemClickListener
 * must be set before any click, send or touch, because those paths call it directly.
 */
package cn.fenrilio.android.widget.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.android_custom_widget_master.R;

import java.util.List;
import java.util.Map;

public abstract class Chat extends LinearLayout implements View.OnClickListener, View.OnTouchListener,
		BrowViewPager.OnBrowClickListener {

	/**
	 * 标签枚举
	 */
	public static enum ChatCate {
		/** 文字 */
		WRITTEN,
		/** 语音 */
		VOICE,
		/** 表情 */
		BROW,
		/** 更多 */
		MORE,
		/** 发送 */
		SEND;
	}

	private ImageView writtenVoice;
	private EditText text;
	private ImageView brow;
	private ImageView moreSend;
	private View expand;
	private BrowViewPager expandBrow;
	private View expandMore;
	private ImageView expandAlbum;
	private ImageView expandCamera;
	private ImageView expandTape;
	private OnChatItemClickListener onChatItemClickListener;
	/**
	 * Stays true until hideWrittenVoice runs; after that the MORE category returns early and shows
	 * nothing.
	 */
	private boolean showMore = true;

	public Chat(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public Chat(Context context) {
		super(context);
		init();
	}

	// ---------------------------------------------------------------------------------------
	// 基本
	private void init() {
		// Views must be found before listeners and images are attached to them. initInfo calls the
		// abstract hooks from the constructor, before subclass fields are initialized.
		initView();
		initListener();
		initInfo();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.chat, this);
		this.text = (EditText) findViewById(R.id.chat_text);
		this.writtenVoice = (ImageView) findViewById(R.id.chat_written_voice);
		this.brow = (ImageView) findViewById(R.id.chat_brow);
		this.moreSend = (ImageView) findViewById(R.id.chat_more_send);
		this.expand = findViewById(R.id.chat_expand);
		this.expandMore = findViewById(R.id.chat_expand_more);
		this.expandBrow = (BrowViewPager) findViewById(R.id.chat_expand_brow);
		this.expandAlbum = (ImageView) findViewById(R.id.chat_expand_album);
		this.expandCamera = (ImageView) findViewById(R.id.chat_expand_camera);
		this.expandTape = (ImageView) findViewById(R.id.chat_expand_tape);
	}

	private void initListener() {
		this.writtenVoice.setOnClickListener(this);
		this.brow.setOnClickListener(this);
		this.moreSend.setOnClickListener(this);
		this.expandAlbum.setOnClickListener(this);
		this.expandCamera.setOnClickListener(this);
		this.text.setOnTouchListener(this);
		this.text.addTextChangedListener(new TextWatcher() {
			// Holds the latest text, whose length decides the button state once editing ends.
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty text makes the button send; clearing it to zero length returns the
				// button to the more panel.
				if (temp.length() > 0) {
					moreSend.setTag(ChatCate.SEND);
					moreSend.setImageResource(configureSendImage());
				} else {
					moreSend.setTag(ChatCate.MORE);
					moreSend.setImageResource(configureMoreImage());
				}
			}
		});
	}

	private void initInfo() {
		this.text.setBackgroundResource(configureTextImage());
		this.writtenVoice.setTag(ChatCate.VOICE);
		this.writtenVoice.setImageResource(configureVoiceImage());
		this.brow.setTag(ChatCate.BROW);
		this.brow.setImageResource(configureBrowImage());
		this.moreSend.setTag(ChatCate.MORE);
		this.moreSend.setImageResource(configureMoreImage());
		this.expandAlbum.setImageResource(configureExpandAlbumImage());
		this.expandCamera.setImageResource(configureExpandCameraImage());
		this.expandTape.setImageResource(configureExpandTapeImage());
		this.expandBrow.loadBrows(configureBrows(),this);
	}

	public ImageView getExpandTape() {
		return expandTape;
	}

	// ---------------------------------------------------------------------------------------
	public void setOnChatItemClickListener(OnChatItemClickListener onChatItemClickListener) {
		this.onChatItemClickListener = onChatItemClickListener;
	}

	/**
	 * Turning focusability off makes the field drop its current focus, and turning it back on lets
	 * later taps focus it again.
	 */
	private void setEditTextFovusable() {
		this.text.setFocusable(false);
		this.text.setFocusableInTouchMode(false);
		this.text.setFocusable(true);
		this.text.setFocusableInTouchMode(true);
	}

	public void setChatCate(ChatCate cate, boolean showExpand) {
		// Every panel is hidden first, so at most one panel shows after the switch.
		this.expand.setVisibility(View.GONE);
		this.expandTape.setVisibility(View.GONE);
		this.expandBrow.setVisibility(View.GONE);
		this.expandMore.setVisibility(View.GONE);
		this.expandBrow.setVisibility(View.GONE);
		// With showExpand false the switch is skipped, which is why onTouch can pass a null
		// category.
		if (showExpand)
			switch (cate) {
			// First tap on the toggle (tag VOICE) opens the tape panel and retags it WRITTEN. A
			// second tap hides all panels and restores VOICE.
			case VOICE:
				this.writtenVoice.setTag(ChatCate.WRITTEN);
				this.writtenVoice.setImageResource(configureWrittenImage());
				this.expand.setVisibility(View.VISIBLE);
				this.expandTape.setVisibility(View.VISIBLE);
				break;
			case WRITTEN:
				this.writtenVoice.setTag(ChatCate.VOICE);
				this.writtenVoice.setImageResource(configureVoiceImage());
				break;
			case BROW:
				this.expand.setVisibility(View.VISIBLE);
				this.expandBrow.setVisibility(View.VISIBLE);
				break;
			case MORE:
				// The early return also skips the toggle reset and the keyboard close below.
				if (this.showMore) {
					this.expand.setVisibility(View.VISIBLE);
					this.expandMore.setVisibility(View.VISIBLE);
				} else
					return;
				break;
			case SEND:
				// The text is turned into HTML, so emoticon images survive, and the subclass
				// reformats it before onSend.
				this.onChatItemClickListener.onSend(stringFormatBy(Html.toHtml(this.text.getText())));
				this.onChatItemClickListener.closeKeyboard(this.text);
				// Clearing the text triggers the watcher, which sets the right button back to
				// MORE.
				this.text.setText("");
				break;
			default:
				break;
			}

		// Every outcome except VOICE leaves the tape hidden; e.g. tapping BROW while in voice mode
		// returns the toggle to VOICE.
		if (this.expandTape.getVisibility() == View.GONE) { // 录音变成语音
			this.writtenVoice.setTag(ChatCate.VOICE);
			this.writtenVoice.setImageResource(configureVoiceImage());
		}

		// The keyboard closes whenever a panel is open. While the emoticon pager shows, the text
		// field takes focus again.
		if (this.expand.getVisibility() == View.VISIBLE)
			this.onChatItemClickListener.closeKeyboard(this.text);
		if(this.expandBrow.getVisibility() == View.VISIBLE)
			this.text.requestFocus();
	}

	public static interface OnChatItemClickListener {

		public void onSend(String text);

		public void onAlbum();

		public void onCamera();

		public void closeKeyboard(View view);

		public void showKeyboard(View view);
	}

	protected abstract int configureTextImage();

	protected abstract int configureSendImage();

	protected abstract int configureBrowImage();

	protected abstract int configureVoiceImage();

	protected abstract int configureWrittenImage();

	protected abstract int configureMoreImage();

	protected abstract int configureExpandAlbumImage();

	protected abstract int configureExpandCameraImage();

	protected abstract int configureExpandTapeImage();

	protected abstract List<Map<String, Integer>> configureBrows();

	public abstract String htmlFormatBy(String temp);

	/**
	 * Applied to the Html.toHtml output before it is passed to onSend.
	 */
	protected abstract String stringFormatBy(String temp);

	@Override
	public void onClick(View v) {
		// The album and camera buttons have no tag, so they are matched by id before the tag path.
		if (v.getId() == R.id.chat_expand_album)
			this.onChatItemClickListener.onAlbum();
		else if (v.getId() == R.id.chat_expand_camera)
			this.onChatItemClickListener.onCamera();
		else {
			setEditTextFovusable();
			setEditTextFovusable();
			// Only writtenVoice, brow and moreSend reach this branch, and initInfo gives each of
			// them a ChatCate tag.
			setChatCate((ChatCate) v.getTag(), true);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching the field closes every panel and resets the toggle, then focuses the field and
		// asks the listener to show the keyboard.
		setChatCate(null, false);
		v.requestFocus();
		this.onChatItemClickListener.showKeyboard(v);
		// Returns false so the EditText still handles the touch itself, such as placing the
		// cursor.
		return false;
	}

	@Override
	public void onBrowClick(String key, final int value) {
		// The resource id is written as the img source and parsed back in the ImageGetter; e.g. an
		// id of 42 becomes <img src='42'/> and then 42 again. The drawable is sized to its
		// intrinsic bounds and appended at the end of the text, not at the cursor.
		this.text.getText().append(Html.fromHtml("<img src='" + value + "'/>", new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				int i = Integer.parseInt(source);
				Drawable drawable = getResources().getDrawable(i);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				return drawable;
			}
		}, null));
	}

	@Override
	public void onDeleteClick() {
		// 删除最后一个字或表情 (表情是一个字符)
		Editable editable = this.text.getText();
		if (editable.length() > 0)
			editable.delete(editable.length() - 1, editable.length());
	}

	public void hideWrittenVoice() {
		// Zero-size layout params hide the toggle while it stays in the layout. Clearing showMore
		// also disables the more panel.
		android.widget.LinearLayout.LayoutParams params = new LayoutParams(0,0);
		this.writtenVoice.setLayoutParams(params);
		this.showMore = false;
	}

	public void setEditTextHint(String hint){
		// Clearing the text resets the right button to MORE through the watcher before the hint is
		// shown.
		this.text.setText("");
		this.text.setHint(hint);
	}
}
