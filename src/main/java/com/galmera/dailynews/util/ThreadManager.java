/*
 * Lazily creates one shared thread pool and hands tasks to it, either fire-and-forget through
 * excuteTask or through submit, which returns a Future.
 */
package com.galmera.dailynews.util;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理器
 */
public class ThreadManager {
    
    //线程池 
    private ThreadPoolExecutor poolExecutor;
    
    private static ThreadManager instance;
    
    private ThreadManager(int corePoolSize, int maximumPoolSize, long keepaliveTime){
        poolExecutor = new ThreadPoolExecutor(corePoolSize,
                maximumPoolSize,
                keepaliveTime,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }
    
    public static ThreadManager getInstance(){
        
        if(instance == null){
            synchronized (ThreadManager.class) {
                if(instance == null){
                    // The work queue is an unbounded LinkedBlockingQueue, so this pool only runs
                    // its two core threads. Extra tasks wait in the queue, which means the maximum
                    // of eight and the 60-second keep-alive are never used.
                    instance = new ThreadManager(2, 8, 60);
                }
            }
            
        }
        return instance;
    }
    
    public void excuteTask(Runnable task){
        poolExecutor.execute(task);
    }

    public Future submit(Runnable task){
        return poolExecutor.submit(task);
    }

    public void closeExecutor(){
        // Queued tasks still run and new ones are rejected. getInstance keeps returning this same
        // instance after shutdown.
        instance.poolExecutor.shutdown();
    }
}
