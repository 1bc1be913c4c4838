/*
 * Holds one process-wide fixed pool of three worker threads, created on the first getInstance call
 * through the nested holder class and shared by every caller of getExService.
 */
package com.mibedor.uhfexample.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

    private ThreadUtil(){

    }

    public static ThreadUtil getInstance(){
        return MySingleton.instance;
    }

    private ExecutorService executors = Executors.newFixedThreadPool(3);

    public ExecutorService getExService(){
        return executors;
    }

    static class MySingleton{

        static final ThreadUtil instance = new ThreadUtil();
    }
}
