/*
 * Records microphone audio as AMR narrowband to a path the caller gives, and reports a level while
 * recording. start creates and starts a MediaRecorder, getAmplitude polls it, and stop releases it
 * and returns the path given to start. A null mRecorder means no recorder is held.
 */
package cn.fenrilio.android.widget.recorder;

import android.media.MediaRecorder;

import java.io.File;

/**
 * 用 MediaRecorder 录 AMR 格式的声音, 并给出音量
 */
public class AmrSoundMeter {

	private MediaRecorder mRecorder;

	private String filePath;

	public void start(String filePath) {
		this.filePath = filePath;
		try {
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(filePath);
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			// A failed setup is only logged; the recorder created above stays in mRecorder, and
			// stop will still release it.
			e.printStackTrace();
		}
	}

	/**
	 * 停止录音, 返回文件路径
	 */
	public String stop() {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// 刚开始就停止时还没有数据, stop 会抛异常
				e.printStackTrace();
			}
			// Release runs even when stop threw, so the recorder's resources are freed either way.
			mRecorder.release();
			mRecorder = null;
		}
		return filePath;
	}

	/**
	 * 音量等级, 最大振幅 32767 分成 0~8 级
	 */
	public double getAmplitude() {
		if (mRecorder == null)
			return 0;
		// getMaxAmplitude reports the peak since its previous call, so 16384 gives 4.0 and 32767
		// gives just under 8.0.
		return mRecorder.getMaxAmplitude() / 4096.0;
	}

	public boolean deleteFile(String path) {
		File file = new File(path);
		return file.exists() && file.delete();
	}
}
