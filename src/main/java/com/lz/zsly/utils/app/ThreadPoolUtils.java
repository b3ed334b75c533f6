/*
 * Runs tasks on one shared cached pool, which reuses idle threads and adds new ones as needed,
 * with no upper limit.
 */
package com.lz.zsly.utils.app;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils {
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}
