/*
 * A ThreadPoolExecutor that ThreadPools builds with its own thread factory and rejection policy.
 * Threads above the core count end after 60 idle units of the given time unit.
 */
package app.service

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class KeepAliveExecutor(
    corePoolSize: Int, maximumPoolSize: Int,
    unit: TimeUnit,
    workQueue: LinkedBlockingQueue<Runnable>,
    threadFactory: ThreadPools.Companion.PoolThreadFactory,
    handler: ThreadPools.Companion.CallerRunsPolicy
) : ThreadPoolExecutor(
    corePoolSize, maximumPoolSize, 60L,
    unit, workQueue, threadFactory, handler
) {
    override fun execute(command: Runnable) {
        super.execute(command)
    }
}
