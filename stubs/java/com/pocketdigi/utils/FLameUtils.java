// Stand-in for com.pocketdigi.utils.FLameUtils, the MP3 encoder that SoundMeter calls: raw 16-bit
// PCM to MP3. Written from SoundMeter's call new FLameUtils(1, SAMPLE_RATE, 1).raw2mp3(raw, mp3):
// channels, sample rate, bit rate. It hands on to the pure-Java MP3 encoder jump3r (served). The raw
// file is read as SoundMeter writes it, with DataOutputStream.writeShort: signed, big-endian.
package com.pocketdigi.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

public class FLameUtils {

	private int numChannels;
	private int sampleRate;
	private int bitRate;

	public FLameUtils(int numChannels, int sampleRate, int bitRate) {
		this.numChannels = numChannels;
		this.sampleRate = sampleRate;
		this.bitRate = bitRate;
	}

	/**
	 * 把 raw 文件转成 mp3 文件, 成功返回 true
	 */
	public boolean raw2mp3(String rawFile, String mp3File) {
		AudioFormat format = new AudioFormat(sampleRate, 16, numChannels, true, true);
		LameEncoder encoder = new LameEncoder(format, bitRate, LameEncoder.CHANNEL_MODE_AUTO,
				LameEncoder.QUALITY_MIDDLE, false);
		try (InputStream in = new BufferedInputStream(new FileInputStream(rawFile));
				OutputStream out = new BufferedOutputStream(new FileOutputStream(mp3File))) {
			byte[] pcm = new byte[encoder.getPCMBufferSize()];
			byte[] mp3 = new byte[encoder.getMP3BufferSize()];
			int read;
			while ((read = in.readNBytes(pcm, 0, pcm.length)) > 0)
				out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, read, mp3));
			out.write(mp3, 0, encoder.encodeFinish(mp3));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			encoder.close();
		}
	}
}
