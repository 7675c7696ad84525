package app.service

import android.os.SystemClock

class CallRateGate(config: RateLimitConfig) {
    private val durationMs: Long = config.windowMs.toLong()
    private val mode: Int = config.mode
    /**
     * Mode 1 only compares the last two calls, so it keeps two timestamps. Other modes keep `size`
     * samples. They start one window in the past, so the first calls are not taken as quick ones.
     */
    private val timestamps: LongArray =
        (if (mode == 1) LongArray(2) else LongArray(config.size)).apply { fill(-durationMs - 1) }

    fun isRateExceeded(): Boolean {
        val threshold = durationMs

        return when (mode) {
            0 -> {
                // 策略 0：滑动窗口，限制窗口内调用次数超过 size
                System.arraycopy(timestamps, 1, timestamps, 0, timestamps.size - 1)
                timestamps[timestamps.size - 1] = SystemClock.uptimeMillis()
                // True when `size` calls fall within durationMs. With size 3 and window 1000,
                // calls at 0, 400 and 900 give 900 - 0 < 1000, so the limit is exceeded. Unfilled
                // slots count as a window ago.
                timestamps[timestamps.size - 1] - timestamps[0] < threshold
            }

            1 -> {
                // 策略 1：相邻两次调用的时间间隔大于阈值时返回 true
                System.arraycopy(timestamps, 1, timestamps, 0, timestamps.size - 1)
                timestamps[timestamps.size - 1] = SystemClock.uptimeMillis()
                // True when the gap since the previous call is longer than windowMs.
                timestamps[timestamps.size - 1] - timestamps[timestamps.size - 2] > threshold
            }

            else -> true
        }
    }

    /**
     * 限流配置类
     */
    class RateLimitConfig {
        /** 限流模式 */
        var mode: Int = 0

        /** 统计样本大小 */
        var size: Int = 0

        /** 时间窗口（毫秒） */
        var windowMs: Int = 0
    }
}
