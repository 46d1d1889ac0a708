// Stand-in for NoHttp 1.1's API (com.yanzhenjie.nohttp.rest), written for this project.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs requests on a fixed number of worker threads, in the order they were added, and delivers
 * each listener call on the main thread.
 */
public class RequestQueue {
    private final ExecutorService workers;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Request<?>> requests = new ArrayList<>();

    public RequestQueue(int threadPoolSize) {
        workers = Executors.newFixedThreadPool(threadPoolSize, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "NoHttp-worker");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        synchronized (requests) {
            requests.add(request);
        }
        workers.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (request.isCanceled()) {
                        return;
                    }
                    deliver(request, new Runnable() {
                        @Override
                        public void run() {
                            listener.onStart(what);
                        }
                    });
                    final Response<T> response = request.execute();
                    deliver(request, new Runnable() {
                        @Override
                        public void run() {
                            if (response.getException() == null) {
                                listener.onSucceed(what, response);
                            } else {
                                listener.onFailed(what, response);
                            }
                        }
                    });
                    deliver(request, new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish(what);
                        }
                    });
                } finally {
                    synchronized (requests) {
                        requests.remove(request);
                    }
                }
            }
        });
    }

    /**
     * Cancels every waiting or running request whose cancel sign equals sign.
     */
    public void cancelBySign(Object sign) {
        synchronized (requests) {
            for (Request<?> request : requests) {
                if (sign != null && sign.equals(request.getCancelSign())) {
                    request.cancel();
                }
            }
        }
    }

    public void cancelAll() {
        synchronized (requests) {
            for (Request<?> request : requests) {
                request.cancel();
            }
        }
    }

    /**
     * Posts a listener call to the main thread; it is skipped if the request is cancelled by then.
     */
    private void deliver(final Request<?> request, final Runnable call) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    call.run();
                }
            }
        });
    }
}
