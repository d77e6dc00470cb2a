/*
 * Thread pool that records which download runnables are executing and tells one optional listener
 * when each one ends. A worker thread adds the runnable to the tracking list just before running
 * it. Just after, it removes the runnable and then calls the listener on that same worker thread,
 * passing the throwable that ended the run, if there was one.
 */
package com.zenvalor.live.download;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 下载线程池
 */

public class DownloadExecutor extends ThreadPoolExecutor {

    /**
     * Copy-on-write list, so callers of getRunningTasks can iterate it while worker threads add
     * and remove entries.
     */
    private List<Runnable> runningTasks = new CopyOnWriteArrayList<>();

    public DownloadExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        runningTasks.add(r);
    }

    public List<Runnable> getRunningTasks() {
        return runningTasks;
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        runningTasks.remove(r);
        if (null != listener){
            listener.onTaskFinished(r,t);
        }
    }

    private TaskFinishListener listener;

    public interface TaskFinishListener{
        public void onTaskFinished(Runnable task,Throwable throwable);
    }

    public void setListener(TaskFinishListener listener) {
        this.listener = listener;
    }

}
