package meltavik.best.libpipcamera.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 覆盖 onTick(long millisUntilFinished) 和 onFinish() 方法
 * 使用 start() 方法开始计时。
 *
 * start()-> onTick(onFinish) -> cancle();
 *
 */
public abstract class AbstractCountDownTimer {
    /**
     * 倒计时总时间
     */
    private final long millisInFuture;
    /**
     * 倒计时 回调报告 间隔
     */
    private final long countdownInterval;

    private long stopTimeMillis;

    private boolean cancelled = false;

    /**
     * @param millisInFuture    倒计时总时间
     * @param countDownInterval 倒计时 回调报告 间隔
     */
    public AbstractCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countDownInterval;
    }

    /**
     *
     * 停止计时
     */
    public synchronized final void cancel() {
        cancelled = true;
        // Removing message 1 stops any further tick. The flag also stops a message already being
        // handled.
        handler.removeMessages(1);
    }

    /**
     *
     * 开始计时
     */
    public synchronized final AbstractCountDownTimer start() {
        cancelled = false;
        // A non-positive duration calls onFinish at once on the caller's thread, with no onTick.
        if (millisInFuture <= 0) {
            onFinish();
        } else {
            stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
            // The first message is sent without delay, so the first onTick reports nearly the full
            // duration.
            handler.sendMessage(handler.obtainMessage(1));
        }
        return this;
    }

    /**
     * 倒计时每隔  countdownInterval 的回调
     *
     * @param millisUntilFinished 剩余的时间 millisInFuture - sum(countdownInterval)
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * 完成倒计时 回调
     */
    public abstract void onFinish();


    /**
     * The no-argument Handler binds to the Looper of the thread that builds the timer. Construct
     * it on a Looper thread; onTick and onFinish run there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Uses the same lock as start and cancel, so a cancel cannot land in the middle of a
            // tick.
            synchronized (AbstractCountDownTimer.this) {
                if (cancelled) {
                    return;
                }

                final long millisLeft = stopTimeMillis - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < countdownInterval) {
                    onTick(millisLeft);
                    sendMessageDelayed(obtainMessage(1), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countdownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than countdownIntervalMillis to
                    // complete, skip to next interval
                    while (delay < 0) delay += countdownInterval;

                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };

}
