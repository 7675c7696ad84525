package app.thread;

import android.os.Process;

// Wraps a Runnable so that it runs at background thread priority

public final class BackgroundPriorityRunnable implements Runnable{
    public final Runnable f;
    public BackgroundPriorityRunnable(Runnable f) {
        this.f = f;
    }

    @Override
    public final void run() {
        // Lowers the calling thread's own priority, which stays lowered after f returns.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        f.run();
    }
}
