/*
 * An abstract press-and-hold voice recorder panel; subclasses supply the file path. bindingView
 * puts a touch listener on a trigger view: a press starts recording and a 60-second countdown, and
 * a release stops it. A recording under one second is deleted; a longer one is reported to the
 * listener. After a recording is reported, presses play, pause or resume it through one shared
 * MediaPlayer until deteteRecord clears it. While recording, a Handler reads the sound meter every
 * 300 ms to choose a volume image. When time runs out first, the countdown stops the recording and
 * reports it.
 */
package cn.fenrilio.android.widget.recorder;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenrilio.android.widget.util.ToastUtil;

import com.example.android_custom_widget_master.R;

import java.io.IOException;

/**
 * 语音录制
 */
public abstract class AmrRecorder extends LinearLayout {

    /**
     * 轮询间隔
     */
    private static final int POLL_INTERVAL = 300;

    /**
     * 录制时间60秒
     */
    private static long countMillis = 60000;

    /**
     * 最小录制时间1秒
     */
    private static long minMillis = 1000;

    private Context context;

    /**
     * True from a press that started recording until release, cancel or timeout; the countdown's
     * onFinish acts only while it is set.
     */
    private boolean isStart = false;

    private ImageView status;

    private ImageView volume;

    private TextView hint;

    private AmrSoundMeter soundMeter;

    /**
     * One timer used for every press; it is started on press and cancelled on release or cancel.
     */
    private TimeCount timeCount = null;

    /**
     * 记录是否超时
     */
    private boolean isTimeout = false;

    /**
     * 记录计时器的剩余时间
     */
    private long millisUntilFinish = countMillis;

    /**
     * Created without a looper argument, so the polling task runs on the thread that built the
     * view.
     */
    private Handler mHandler = new Handler();

    private OnVoiceRecordListener onVoiceRecordSuccessListener;

    /**
     * 记录是否完成录音
     */
    private boolean isFinishRecord = false;

    /**
     * One player shared by playback and getMp3Duration; the reset in getMp3Duration also stops any
     * playback in progress.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();

    /**
     * 记录是否暂停播放
     */
    private boolean isPause = false;

    /**
     * 开启轮询任务
     */
    private Runnable mPollTask = new Runnable() {
        public void run() {
            double amp = soundMeter.getAmplitude();
            setVolume(amp);
            // Posts itself again, so polling goes on until stopRecord removes the task.
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);
        }
    };

    /**
     * 播放完成时回调
     */
    private OnVoiceFinish playFinishLis = new OnVoiceFinish();

    public AmrRecorder(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AmrRecorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        soundMeter = new AmrSoundMeter();
        // A tick interval of minMillis makes onTick run about once a second.
        timeCount = new TimeCount(countMillis, minMillis);

        LayoutInflater.from(getContext()).inflate(R.layout.amr_recorder, this);

        status = (ImageView) findViewById(R.id.recorder_status);
        volume = (ImageView) findViewById(R.id.recorder_volume);
        hint = (TextView) findViewById(R.id.recorder_hint);
    }

    public void bindingView(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {

            private int[] location = new int[2];

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN: {
                        // Once a recording exists, a press plays, pauses or resumes it instead of
                        // recording again. Only deteteRecord clears this flag.
                        if (isFinishRecord) {
                            // Three cases: playing pauses; paused resumes; otherwise the file is
                            // loaded and played from the start.
                            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                                if (onVoiceRecordSuccessListener != null) {
                                    onVoiceRecordSuccessListener.onVoicePause();
                                }
                                mMediaPlayer.pause();
                                isPause = true;
                            } else if (isPause) {
                                if (onVoiceRecordSuccessListener != null) {
                                    onVoiceRecordSuccessListener.onVoiceContinue();
                                }
                                // The completion listener is set again before resuming, so
                                // finishing still reports and clears isPause.
                                mMediaPlayer.setOnCompletionListener(playFinishLis);
                                mMediaPlayer.start();
                            } else {
                                playMusic(configureFilePath(), playFinishLis);
                                // playMusic catches its own errors, so onVoicePlay is sent only if
                                // playback actually began.
                                if (onVoiceRecordSuccessListener != null && mMediaPlayer.isPlaying()) {
                                    onVoiceRecordSuccessListener.onVoicePlay();
                                }
                            }

                            return true;
                        }
                        // Per-press reset, so the release check and the timeout flag describe this
                        // press only.
                        millisUntilFinish = countMillis;
                        isTimeout = false;
                        // startRecord returns true in every case here, so isStart is true after
                        // every recording press.
                        isStart = startRecord(configureFilePath());
                        timeCount.start();

                        v.getLocationInWindow(location);
                        if (onVoiceRecordSuccessListener != null) {
                            onVoiceRecordSuccessListener.onVoiceBeginRecord(mMediaPlayer);
                        }

                        return true;
                    }
                    case MotionEvent.ACTION_UP: {

                        // Cancelling first means onFinish cannot fire after the finger is lifted.
                        timeCount.cancel();
                        // On a timeout, onFinish has already stopped and reported the recording,
                        // so the release has nothing left to do.
                        if (isTimeout) {
                            return true;
                        }

                        /* 语音太短 */
                        if (millisUntilFinish >= (countMillis - minMillis)) {
                            stopRecord();
                            ToastUtil.Show(context, "语音太短！");
                            deteteRecord();

                            if (onVoiceRecordSuccessListener != null) {
                                onVoiceRecordSuccessListener.onVoiceShort();
                            }

                            return true;
                        }

                        // With no recording started, the release reports nothing.
                        if (isStart) {
                            String filePath = stopRecord();
                            if (onVoiceRecordSuccessListener != null) {
                                onVoiceRecordSuccessListener.onVoiceRecordSuccess(filePath);
                            }
                            isFinishRecord = true;
                        }
                        isStart = false;

                        return true;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        // A parent took the gesture: the recording is dropped, not sent at the limit.
                        timeCount.cancel();
                        // After a timeout the recording was already reported, so it is kept.
                        if (isStart && !isTimeout) {
                            stopRecord();
                            deteteRecord();
                        }
                        isStart = false;
                        return true;
                    }
                    default: {
                        return true;
                    }
                }
            }
        });
    }

    /**
     * 开始录音
     */
    public boolean startRecord(String filePath) {
        soundMeter.start(filePath);

        // Shows the panel; stopRecord hides it again with GONE.
        setVisibility(View.VISIBLE);
        status.setImageResource(R.drawable.recorder_status_record);
        volume.setVisibility(View.VISIBLE);
        hint.setText(R.string.recorder_begining);
        hint.setBackgroundColor(Color.TRANSPARENT);

        // The first volume reading comes one poll interval after the start.
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);

        return true;
    }

    /**
     * 停止录音并返回文件路径
     */
    public String stopRecord() {
        if (mPollTask != null) {
            mHandler.removeCallbacks(mPollTask);
        }
        setVisibility(View.GONE);
        // Returns whatever the sound meter's stop gives back; the touch handler and onFinish pass
        // it on as the file path.
        return soundMeter.stop();
    }

    /**
     * 删除当前录音文件
     */
    public boolean deteteRecord() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        // Clearing both flags makes the next press record again instead of playing.
        isPause = false;
        isFinishRecord = false;
        return soundMeter.deleteFile(configureFilePath());
    }

    private void setVolume(double amp) {
        // The amplitude is cut to an int: 0 and 1 share the lowest image, 2 to 7 get their own,
        // and any other value uses the highest. Example: 3.9 becomes 3 and shows volume_3.
        switch ((int) amp) {

            case 0:
            case 1: {
                volume.setImageResource(R.drawable.recorder_volume_1);
                break;
            }
            case 2: {
                volume.setImageResource(R.drawable.recorder_volume_2);
                break;
            }
            case 3: {
                volume.setImageResource(R.drawable.recorder_volume_3);
                break;
            }
            case 4: {
                volume.setImageResource(R.drawable.recorder_volume_4);
                break;
            }
            case 5: {
                volume.setImageResource(R.drawable.recorder_volume_5);
                break;
            }
            case 6: {
                volume.setImageResource(R.drawable.recorder_volume_6);
                break;
            }
            case 7: {
                volume.setImageResource(R.drawable.recorder_volume_7);
                break;
            }
            default: {
                volume.setImageResource(R.drawable.recorder_volume_8);
                break;
            }
        }
    }

    /**
     * 播放音频
     */
    public MediaPlayer playMusic(String filePath, MediaPlayer.OnCompletionListener listener) {
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            // reset returns the player to its idle state, so a new data source can be set even
            // after earlier playback or an error.
            mMediaPlayer.reset();

            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            // The listener is attached after start; if a call above throws, the error is printed
            // and the player is returned without starting.
            if (listener != null) {
                mMediaPlayer.setOnCompletionListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mMediaPlayer;
    }

    /**
     * 获取音频时长（秒）
     */
    public int getMp3Duration(String filePath) {
        // A null or empty path returns 0 and leaves the player alone; load errors also return 0.
        // Example: 2999 ms becomes 2 by integer division.
        if (filePath != null && !filePath.equals("")) {
            try {
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(filePath);
                mMediaPlayer.prepare();
                return mMediaPlayer.getDuration() / 1000;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    public void setOnVoiceRecordSuccessListener(OnVoiceRecordListener onVoiceRecordSuccessListener) {
        this.onVoiceRecordSuccessListener = onVoiceRecordSuccessListener;
    }

    /**
     * Called for recording, playback and deletion, so it must return the same path each time for
     * these steps to work on one file.
     */
    public abstract String configureFilePath();

    /**
     * 内部类 定时器
     */
    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // isTimeout is set last so that the release which follows returns at once and does not
            // report the file a second time.
            if (isStart) {
                isFinishRecord = true;
                String filePath = stopRecord();
                if (onVoiceRecordSuccessListener != null) {
                    onVoiceRecordSuccessListener.onVoiceRecordSuccess(filePath);
                }
                isTimeout = true;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            millisUntilFinish = millisUntilFinished;
            long timeLess = millisUntilFinished / 1000;
            // timeLess - 1 <= 9 holds while 10 or fewer whole seconds remain. Example: 10999 ms
            // gives 10 and shows the hint; 11000 ms gives 11 and does not.
            if ((timeLess - 1) <= 9) {
                hint.setText(timeLess + "秒后发送");
            }
        }
    }

    /**
     * 录音及播放事件接口
     */
    public interface OnVoiceRecordListener {

        /**
         * 录音短
         */
        void onVoiceShort();

        /**
         * 录音完成
         */
        void onVoiceRecordSuccess(String filePath);

        /**
         * 开始录音
         */
        void onVoiceBeginRecord(MediaPlayer mediaPlayer);

        /**
         * 播放完成
         */
        void onVoivePlayFinish();

        /**
         * 播放暂停
         */
        void onVoicePause();

        /**
         * 播放继续
         */
        void onVoiceContinue();

        /**
         * 播放
         */
        void onVoicePlay();
    }

    private class OnVoiceFinish implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (onVoiceRecordSuccessListener != null) {
                onVoiceRecordSuccessListener.onVoivePlayFinish();
            }
            // Clearing isPause makes the next press play the file again from the start through
            // playMusic.
            isPause = false;
        }
    }
}
