/*
 * Press-to-talk recorders driven by touch events on a plain Button. A shadowed microphone feeds a
 * steady tone at real-time pace, and shadowed MediaPlayers report a one-second length, so
 * recording and playback finish under a controlled main-looper clock. Recorder writes raw PCM,
 * converts it to MP3 and plays it back; SoundMeter is checked to stop writing once stopped;
 * AmrRecorder drops short presses, stops at its limit, and plays on the next press. told records
 * callbacks in order.
 */
package cn.fenrilio.android.widget.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Button;

import com.obveria.testsupport.Backend;

/** Press-to-talk recorders: PCM to MP3 and back (Recorder), AMR with the short-press rule and the 60 s limit (AmrRecorder). */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

	private Activity activity;
	private Button button;
	private File dir;
	private final List<String> told = new ArrayList<String>();

	@Before
	public void device() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		button = new Button(activity);
		// A fresh temp directory for each test, so every file starts absent.
		dir = Files.createTempDirectory("recorder").toFile();
		// the microphone: a 440 Hz tone at 8000 samples a second
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			int t;

			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++)
					data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * t++ / 8000));
				try {
					// At 8000 samples a second, size samples take size / 8 ms, so reads are paced
					// like a real microphone: 1600 samples sleep 200 ms.
					Thread.sleep(size / 8);
				} catch (InterruptedException e) {
				}
				return size;
			}
		});
		// Every player reports a 1000 ms duration, so playback completes within the 2 s idles
		// below.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Moves the main looper clock on, running any messages due in that span, such as a recording
	 * limit.
	 */
	private static void idle(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	private void press(int action) {
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	@Test
	public void recordsPcmConvertsItToMp3AndPlaysItBack() throws Exception {
		final File raw = new File(dir, "voice.raw"), mp3 = new File(dir, "voice.mp3");
		Recorder recorder = new Recorder(activity) {
			public String configureFilePath() {
				return raw.getPath();
			}

			public String configureFileMainPath() {
				return mp3.getPath();
			}
		};
		recorder.setOnVoiceRecordSuccessListener(new Recorder.OnVoiceRecordSuccessListener() {
			public void onVoiceRecordSuccess(String path) {
				told.add("recorded " + new File(path).getName());
			}

			public void onFormatFinish(String path) {
				told.add("mp3 " + new File(path).getName());
			}

			public void onVoicePlay() {
				told.add("play");
			}

			public void onVoivePlayFinish() {
				told.add("played");
			}

			public void onVoiceDelete() {
			}
		});
		recorder.bindingView(button);

		press(MotionEvent.ACTION_DOWN);
		// about a second of 8 kHz 16-bit samples, however busy the machine is
		Backend.idleUntil(() -> raw.length() >= 16384);
		idle(Duration.ofSeconds(3));
		press(MotionEvent.ACTION_UP);
		Backend.idleUntil(() -> told.contains("mp3 voice.mp3"));
		byte[] head = Files.readAllBytes(mp3.toPath());
		// An MPEG audio frame starts with 11 set sync bits: all of the first byte and the top
		// three of the second.
		assertTrue("an MP3 frame", head.length > 400 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xE0) == 0xE0);
		// Conversion removes the raw PCM file once the MP3 is written.
		assertFalse(raw.exists());

		// With a voice saved, the next press plays it instead of recording, giving play and then
		// played after the 1 s duration.
		press(MotionEvent.ACTION_DOWN);
		press(MotionEvent.ACTION_UP);
		idle(Duration.ofSeconds(2));
		assertEquals("[recorded voice.raw, mp3 voice.mp3, play, played]", told.toString());

		// a parent takes the press while recording: nothing is saved, even past the limit
		recorder.deleteVoice();
		press(MotionEvent.ACTION_DOWN);
		Backend.idleUntil(() -> raw.length() > 0);
		// CANCEL is what a parent sends when it takes the gesture; the 61 s idle passes any limit
		// timer, yet no callback fires and the raw file is removed.
		press(MotionEvent.ACTION_CANCEL);
		idle(Duration.ofSeconds(61));
		assertEquals("[recorded voice.raw, mp3 voice.mp3, play, played]", told.toString());
		assertFalse(raw.exists());
	}

	@Test
	public void stopHandsBackTheWholeFile() throws Exception {
		File raw = new File(dir, "meter.raw");
		SoundMeter meter = new SoundMeter();
		meter.startRecording(raw.getPath(), null);
		Backend.idleUntil(() -> raw.length() > 0);
		// stop() returns the file's path; its length is taken right away.
		long length = new File(meter.stop()).length();
		Thread.sleep(1500); // longer than a read of the microphone above
		// Any read still running after stop() would have grown the file during the sleep.
		assertEquals("nothing written after stop()", length, raw.length());
	}

	@Test
	public void amrShortPressIsDroppedTheLimitStopsAndTheNextPressPlays() {
		final File amr = new File(dir, "voice.amr");
		AmrRecorder recorder = new AmrRecorder(activity) {
			public String configureFilePath() {
				return amr.getPath();
			}
		};
		recorder.setOnVoiceRecordSuccessListener(new AmrRecorder.OnVoiceRecordListener() {
			public void onVoiceShort() {
				told.add("short");
			}

			public void onVoiceRecordSuccess(String filePath) {
				told.add("recorded");
			}

			public void onVoiceBeginRecord(MediaPlayer mediaPlayer) {
				told.add("begin");
			}

			public void onVoivePlayFinish() {
				told.add("played");
			}

			public void onVoicePause() {
			}

			public void onVoiceContinue() {
			}

			public void onVoicePlay() {
				told.add("play");
			}
		});
		recorder.bindingView(button);

		// A 500 ms press counts as short: the toast appears and onVoiceShort is called.
		press(MotionEvent.ACTION_DOWN);
		idle(Duration.ofMillis(500));
		press(MotionEvent.ACTION_UP);
		assertEquals("语音太短！", ShadowToast.getTextOfLatestToast());

		// held past 60 s: stopped and kept at the limit; the release adds nothing
		press(MotionEvent.ACTION_DOWN);
		// Held 61 s, the recording stops at the limit and is reported once; the later UP adds
		// nothing, and the next press plays it back.
		idle(Duration.ofSeconds(61));
		press(MotionEvent.ACTION_UP);
		press(MotionEvent.ACTION_DOWN);
		idle(Duration.ofSeconds(2));
		assertEquals("[begin, short, begin, recorded, play, played]", told.toString());

		// a parent takes the press while recording: nothing is sent, even past the limit
		recorder.deteteRecord();
		press(MotionEvent.ACTION_DOWN);
		idle(Duration.ofSeconds(2));
		press(MotionEvent.ACTION_CANCEL);
		idle(Duration.ofSeconds(61));
		assertEquals("[begin, short, begin, recorded, play, played, begin]", told.toString());
	}
}
