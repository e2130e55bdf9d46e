/*
 * Owns the single LoaderThread and the request queue it drains; enqueue adds a request and wakes
 * the thread, and start stops any running loop and spawns a fresh thread. start must be called
 * before enqueue, because enqueue locks on the thread object.
 */
package com.cyvotia.app477335.cache.loader;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class TaskQueue {

    boolean running = false;

    boolean dead = false;

    ConcurrentLinkedQueue pending = new ConcurrentLinkedQueue();

    private LoaderThread thread;

    /**
     * The most recent LoadTask, replaced by LoaderThread for each request, and the one cancelTask
     * acts on.
     */
    LoadTask task;

    public final boolean enqueue(LoadRequest request) {

        boolean hasBeenAdded = false;

        synchronized (thread) {

            hasBeenAdded = pending.add(request);

            // Wakes the worker, which waits on this same thread object whenever the queue is
            // empty.
            thread.notifyAll();

        }

        return hasBeenAdded;

    }

    public final void start() {

        if (running) {

            // Clearing the queue and notifying under the thread's monitor wakes the old loop, so
            // it sees running false and exits.
            synchronized (thread) {
                running = false;
                pending.clear();
                cancelTask();
                thread.notifyAll();
            }

        }

        startThread();

    }

    private void startThread() {

        thread = new LoaderThread(this);
        thread.setDaemon(true);
        thread.start();
        
    }

    public final boolean isDead() {
        return dead;
    }

    public final void cancelTask() {

        if (task != null) {
            // Passing true interrupts the running background step; the worker's get() then throws
            // CancellationException.
            task.cancel(true);
        }
    }

}
