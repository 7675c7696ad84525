/*
 * Holds one shared executor. Holder builds a single ThreadPools, whose init stores a
 * KeepAliveExecutor in the companion's executor field, and execute() forwards tasks to it. Threads
 * are named with a running counter, and rejected tasks run on the submitting thread unless the
 * pool is shut down.
 */
package app.service

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class ThreadPools {
    init {
        executor = KeepAliveExecutor(
            cpuCount, maxPoolSize, TimeUnit.SECONDS,
            taskQueue, threadFactory, CallerRunsPolicy()
        )
    }

    fun execute(runnable: Runnable) {
        executor!!.execute(runnable)
    }

    object Holder {
        @JvmField
        val instance = ThreadPools()
    }

    companion object {
        @JvmStatic
        fun getInstance(): ThreadPools = Holder.instance

        /**
         * This field is null until Holder.instance is first created, and every new ThreadPools
         * overwrites it.
         */
        var executor: KeepAliveExecutor? = null
        private val cpuCount = Runtime.getRuntime().availableProcessors()
        private val maxPoolSize = cpuCount * 2
        /**
         * With 4 CPUs there are 4 core threads and 4 queued tasks, then up to 4 more threads (8 in
         * total). A 13th concurrent task is therefore rejected and run by the caller.
         */
        private val taskQueue = LinkedBlockingQueue<Runnable>(cpuCount)
        private val threadFactory = PoolThreadFactory()

        class PoolThreadFactory : ThreadFactory {
            private val threadCounter = AtomicInteger(1)

            override fun newThread(r: Runnable): Thread {
                return Thread(r, "GlobalThreadPools #${threadCounter.getAndIncrement()}")
            }
        }

        class CallerRunsPolicy : RejectedExecutionHandler {
            /**
             * 在线程池未关闭时，由提交任务的线程直接执行被拒绝的任务
             */
            override fun rejectedExecution(runnable: Runnable, executor: ThreadPoolExecutor) {
                // 仅在线程池未关闭时执行任务
                if (!executor.isShutdown) {
                    runnable.run()
                }
            }
        }
    }

}
