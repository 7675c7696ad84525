package app.network

import java.util.TimerTask

class SpeedSampler(val monitor: NetworkViewModel) : TimerTask() {
    override fun run() {
        val now = System.currentTimeMillis()
        val delta = monitor.totalBytes - monitor.previousBytes
        // At least 1 ms, so a sample taken in the same millisecond as the last one cannot divide by 0.
        val elapsed = maxOf(now - monitor.lastSampleTime, 1L)
        // Bytes per second times 8 gives bits: 5000 bytes over 500 ms is 80000.
        val bps = (delta * 1000 / elapsed) * 8
        // Only positive rates become samples; the live value still receives zero.
        if (bps > 0L) monitor.speedSamples.add(bps)
        monitor.speedBps.postValue(bps)
        monitor.previousBytes = monitor.totalBytes
        monitor.lastSampleTime = System.currentTimeMillis()
    }
}
