/*
 * Records microphone audio as raw 16-bit mono PCM and later converts that file to MP3 with
 * FLameUtils. startRecording opens the AudioRecord once, then starts a writer thread that copies
 * samples to the raw file while isRecording holds. The same thread sends a rough loudness level to
 * a handler after each read. stop clears the flag and joins the writer, so the raw file is
 * complete before stopRecordingAndConvertFile reads it.
 */
package cn.fenrilio.android.widget.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import cn.fenrilio.android.widget.util.UtilData;

import com.pocketdigi.utils.FLameUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SoundMeter {
    /**
     * 8000 Hz, used for both the AudioRecord capture and the MP3 conversion.
     */
    private final static int SAMPLE_RATE = 8000;                    //音频采样率

    public static final int RAW = 1;
    public static final int MP3 = 2;

    private AudioRecord mRecorder;
    private short[] mBuffer;
    private String rawPath = null;                                  //RAW格式

    private Handler micHandle;
    private int bufferSize;
    /**
     * Volatile because the caller's thread clears it while the writer thread's loop reads it.
     */
    private volatile boolean isRecording = false;
    private Thread writer;

    /**
     * The paths and handler are stored even when a recording is already running; that call then
     * returns at once without restarting anything.
     */
    public boolean startRecording(String rawPath, Handler micHandle){
        this.rawPath = rawPath;
        this.micHandle = micHandle;
        if(this.isRecording){
            return isRecording;
        }

        // The AudioRecord is created once and reused for later recordings.
        if(mRecorder == null){
            this.initRecorder();
        }

        // 准备就绪
        mRecorder.startRecording();
        // set before the writer thread starts, whose loop runs while it holds
        this.isRecording = true;
        startBufferedWrite(new File(this.rawPath));

        return true;
    }

    public String stop(){
        mRecorder.stop();
        this.isRecording = false;
        // Waits until the writer thread has written and closed the file, which the caller may
        // convert at once.
        try {
            writer.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return this.rawPath;
    }

    private void initRecorder(){
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        mBuffer = new short[bufferSize];

        mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    }

    public boolean stopRecordingAndConvertFile(String rawFile, String stopFile){
        FLameUtils flameUtils = new FLameUtils(1, SAMPLE_RATE, 1);
        // The raw file is deleted only when conversion reports success, so a failed conversion
        // leaves it on disk.
        boolean ismp3 = flameUtils.raw2mp3(rawFile, stopFile);

        if(ismp3) {
            UtilData.INSTANCE.deleteFile(new File(rawFile));
        }
        return ismp3;
    }

    private void startBufferedWrite(final File file) {
        writer = new Thread(new Runnable() {
            @Override
            public void run() {
                DataOutputStream output = null;
                try {
                    output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));

                    // Each pass blocks in read until samples arrive, so the loop ends soon after
                    // stop clears the flag.
                    while (isRecording) {
                        int readSize = mRecorder.read(mBuffer, 0, mBuffer.length);

                        for (int i = 0; i < readSize; i++) {
                            // DataOutputStream writes each sample high byte first.
                            output.writeShort(mBuffer[i]);
                        }

                        int sum = 0;
                        for (int i = 0; i < mBuffer.length; i++) {
                            sum += mBuffer[i] * mBuffer[i]; // 平方后求和
                        }

                        // Scales the summed squares by the samples read and by 100000. For
                        // example, a full buffer with every sample at 1000 gives 1000000 per
                        // sample, hence level 10.
                        double amplitude = Math.abs((float) sum / readSize / 100000); // 根据计算的值判断所处分贝范围
                        if(micHandle != null){
                            micHandle.sendEmptyMessage((int) amplitude);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Flushing and closing happen even after an IOException, and stop's join waits
                    // for this step.
                    if (output != null) {
                        try {
                            output.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                output.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
        writer.start();
    }
}
