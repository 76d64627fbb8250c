/*
 * Provides a press-to-talk recording panel that another view drives through bindingView. Pressing
 * starts SoundMeter recording to the subclass's raw path and starts a 60-second countdown.
 * Releasing either discards a too-short take or stops, reports the raw path and converts it in the
 * background to the subclass's main path. The countdown's own finish does the same
 * stop-and-convert path. Once a take is saved (isFinish), a press plays the converted file
 * instead, until deleteVoice clears both files and the state. Microphone levels arrive from
 * SoundMeter's writer thread through micHandle and pick the volume image.
 */
package cn.fenrilio.android.widget.recorder;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenrilio.android.widget.util.ToastUtil;
import cn.fenrilio.android.widget.util.UtilData;

import com.example.android_custom_widget_master.R;

import java.io.File;

/**
 * 语音录制
 */
public abstract class Recorder extends LinearLayout {
    /**
     * Static, so these timing values are shared by every Recorder instance; 60*1000 gives a
     * 60-second limit.
     */
    private static long countMillis = 60*1000;              //可录制总时间
    /**
     * Updated on each countdown tick and read on release to judge the take's length; only
     * deleteVoice sets it back to the full count.
     */
    private static long millisUntilFinish = countMillis;    //剩余时间
    private static long minMillis = 1000;                   //允许最小录音时间

    private ImageView status;
    private ImageView volume;
    private TextView hint;

    private SoundMeter soundMeter;
    private Context context;
    private boolean isStart = false;

    private TimeCount timeCount = null;
    /**
     * Set when the countdown ends, so the later finger release does not stop or save a recording a
     * second time.
     */
    private boolean isAutoSend = false;                     //是否是自动发送语音
    /**
     * Once true, a press plays the converted file instead of recording; deleteVoice clears it.
     */
    private boolean isFinish = false;
    private boolean isPlay = false;

    private OnVoiceRecordSuccessListener onVoiceRecordSuccessListener;
    /**
     * One player is reused for every playback; playMusic resets it before each new file.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    private MediaPlayer.OnCompletionListener playFinishLis = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp){
            if(onVoiceRecordSuccessListener != null) {
                onVoiceRecordSuccessListener.onVoivePlayFinish();       //调用声音播放完成
            }
        }
    };

    public Recorder(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public Recorder(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Created with no Looper argument, so it is bound to the thread that constructs the view; the
     * writer thread posts level numbers to it as msg.what.
     */
    private Handler micHandle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            setVolume(msg.what);
        }
    };

    private void initView(){
        soundMeter = new SoundMeter();
        timeCount = new TimeCount(countMillis, 1000);
        LayoutInflater.from(getContext()).inflate(R.layout.recorder, this);

        status = (ImageView) findViewById(R.id.recorder_status);
        volume = (ImageView) findViewById(R.id.recorder_volume);
        hint = (TextView) findViewById(R.id.recorder_hint);
    }

    /**
     * Attaches a listener that consumes every touch event on the given view, so its press and
     * release drive recording and playback.
     */
    public void bindingView(View view){
        view.setOnTouchListener(new OnTouchListener() {
            private int[] location = new int[2];

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if(isFinish){
                        if(onVoiceRecordSuccessListener != null) {
                            onVoiceRecordSuccessListener.onVoicePlay();
                        }

                        // Plays the converted file, not the raw one, so this relies on startFormat
                        // having run for the last take.
                        playMusic(configureFileMainPath(), playFinishLis);
                        isPlay = true;
                    } else {
                        isStart = true;
                        isAutoSend = false;

                        // startRecord always returns true, so isStart ends up true here.
                        isStart = startRecord(configureFilePath());
                        timeCount.start();

                        view.getLocationInWindow(location);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    timeCount.cancel();                              //不录制时停止倒计时

                    // With a 60000 ms count and a 1000 ms minimum, a take is rejected when the
                    // last tick left at least 59000 ms. An example is a release before the tick
                    // after the first; the raw file is then stopped and deleted.
                    if(millisUntilFinish >= (countMillis - minMillis)){
                        UtilData.INSTANCE.deleteFile(new File(stopRecord()));
                        ToastUtil.Show(context, "语音太短！");
                    } else if (!isAutoSend) {
                        if (isStart){
                            String path = stopRecord();
                            if(onVoiceRecordSuccessListener != null) {
                                onVoiceRecordSuccessListener.onVoiceRecordSuccess(path);
                            }

                            startFormat(path);
                            isFinish = true;
                        }
                        isStart = false;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A parent took the gesture: the recording is dropped, not saved at the limit.
                    timeCount.cancel();
                    // Skips the stop when the countdown already stopped and saved the take.
                    if (isStart && !isAutoSend) {
                        UtilData.INSTANCE.deleteFile(new File(stopRecord()));
                    }
                    isStart = false;
                    break;
                default:
                    break;
                }

                return true;
            }
        });
    }

    public MediaPlayer playMusic(String path, MediaPlayer.OnCompletionListener lis){
        try {
            // Stopping and resetting first lets a new press restart playback from the beginning.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepare();
            mMediaPlayer.start();

            if(lis != null) {
                mMediaPlayer.setOnCompletionListener(lis);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mMediaPlayer;
    }

    /**
     * Runs the conversion off the UI thread. onFormatFinish then gets the main path on the UI
     * thread whether or not raw2mp3 reported success.
     */
    private void startFormat(String rawPath){
        new AsyncTask<String, Integer, String>(){
            @Override
            protected String doInBackground(String... params) {
                soundMeter.stopRecordingAndConvertFile(rawPath, params[0]);
                return params[0];
            }
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if(onVoiceRecordSuccessListener != null) {
                    onVoiceRecordSuccessListener.onFormatFinish(result);
                }
            }
        }.execute(configureFileMainPath());
    }

    /**
     * Stops any playback, resets the countdown state and removes both the raw and converted files,
     * so the next press records again.
     */
    public void deleteVoice(){
        if(mMediaPlayer.isPlaying()){
            mMediaPlayer.stop();
        }

        isFinish = false;                               //删除时初始化基本接收值
        millisUntilFinish = countMillis;

        UtilData.INSTANCE.deleteFile(new File(configureFilePath()));
        UtilData.INSTANCE.deleteFile(new File(configureFileMainPath()));

        if(onVoiceRecordSuccessListener != null){
            onVoiceRecordSuccessListener.onVoiceDelete();
        }
    }

    /**
     * Shows the panel in recording state and hands micHandle to SoundMeter so level messages reach
     * setVolume.
     */
    public boolean startRecord(String rawPath){
        soundMeter.startRecording(rawPath, micHandle);

        setVisibility(VISIBLE);
        status.setImageResource(R.drawable.recorder_status_record);
        volume.setVisibility(VISIBLE);
        hint.setText(R.string.recorder_begining);
        hint.setBackgroundColor(Color.TRANSPARENT);

        return true;
    }

    public String stopRecord(){
        // Hides the panel, then blocks in SoundMeter.stop until the raw file has been fully
        // written.
        setVisibility(GONE);
        return soundMeter.stop();
    }

    /**
     * 设置分贝相应的图片资源
     * @param db
     */
    private void setVolume(double db) {
        // Levels 0 and 1 share the first image and 2 through 7 map to their own numbers. Any other
        // value, negative or above 7, falls to the eighth image; for example level 12 shows image
        // 8.
        switch ((int) db) {
            case 0:
            case 1:
                volume.setImageResource(R.drawable.recorder_volume_1);
                break;
            case 2:
                volume.setImageResource(R.drawable.recorder_volume_2);
                break;
            case 3:
                volume.setImageResource(R.drawable.recorder_volume_3);
                break;
            case 4:
                volume.setImageResource(R.drawable.recorder_volume_4);
                break;
            case 5:
                volume.setImageResource(R.drawable.recorder_volume_5);
                break;
            case 6:
                volume.setImageResource(R.drawable.recorder_volume_6);
                break;
            case 7:
                volume.setImageResource(R.drawable.recorder_volume_7);
                break;
            default:
                volume.setImageResource(R.drawable.recorder_volume_8);
                break;
        }
    }

    /**
     * 重写该方法，配置录音格式原始文件地址
     * @return
     */
    public abstract String configureFilePath();

    /**
     * 重写该方法，配置录音格式（已转MP3）文件地址
     * @return
     */
    public abstract String configureFileMainPath();

    public void setOnVoiceRecordSuccessListener(OnVoiceRecordSuccessListener onVoiceRecordSuccessListener) {
        this.onVoiceRecordSuccessListener = onVoiceRecordSuccessListener;
    }
    public interface OnVoiceRecordSuccessListener{
        void onVoiceRecordSuccess(String path);
        void onFormatFinish(String path);
        void onVoicePlay();
        void onVoivePlayFinish();
        void onVoiceDelete();
    }

    /**
     * 定义一个倒计时的内部类
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * 倒计时完成时
         */
        @Override
        public void onFinish() {
            // Saves a take held until the limit exactly as a normal release would.
            if(isStart){
                String path = stopRecord();
                if(onVoiceRecordSuccessListener != null) {
                    onVoiceRecordSuccessListener.onVoiceRecordSuccess(path);
                }

                startFormat(path);
                isFinish = true;
            }
            isAutoSend = true;
        }

        /**
         * 计时过程显示
         */
        @Override
        public void onTick(long millisUntilFinished) {
            millisUntilFinish = millisUntilFinished;
            long s = millisUntilFinished/1000;

            // Shows the warning only when s is 10 or less; for example, 9500 ms left gives s = 9
            // and shows "9秒后自动停止录音并保存".
            if((s - 1) <= 9){
                hint.setText(s + "秒后自动停止录音并保存");
            }
        }
    }
}
