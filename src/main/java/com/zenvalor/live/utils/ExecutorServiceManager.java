package com.zenvalor.live.utils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ExecutorServiceManager {

    private static ExecutorServiceManager mInstance;

    private ExecutorService executorService;

    public static ExecutorServiceManager getInstance() {
        if (mInstance == null) {
            mInstance = new ExecutorServiceManager();
        }
        return mInstance;
    }

    /**
     * At most five runnables run at once; further pushes wait in the queue.
     */
    private ExecutorServiceManager() {
        executorService = Executors.newFixedThreadPool(5);
    }

    public void push(Runnable runnable){
        executorService.execute(runnable);
    }

    public void push(List<Runnable> runnables){
        for(Runnable runnable : runnables){
            push(runnable);
        }
    }

    /**
     * Shuts down the current pool and installs a fresh one, so push keeps working after this.
     * It blocks up to 60 s, and onFinish fires even if tasks are still
     * running.
     */
    public void run(OnFinishCallback callback) {
        ExecutorService pool = executorService;
        executorService = Executors.newFixedThreadPool(5);
        pool.shutdown();
        try {
            pool.awaitTermination(60L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        callback.onFinish();
    }

    public interface OnFinishCallback {
        void onFinish();
    }
}
