/*
 * Worker loop for a TaskQueue. It drains the queue's pending requests one at a time, starting a
 * LoadTask for each and blocking until it finishes. It then sleeps on its own monitor until
 * enqueue or start calls notifyAll. It reads and writes the owner's running, dead, pending and
 * task fields directly.
 */
package com.cyvotia.app477335.cache.loader;

import com.cyvotia.app477335.error.ErrorReporter;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

final class LoaderThread extends Thread {

    public LoaderThread(TaskQueue owner) {

        super("CacheableLoadDataTaskQueue");

        this.owner = owner;

    }

    private TaskQueue owner;

    @Override
    public final void run() {

        // Set here rather than in TaskQueue, so running only turns true once the thread has begun.
        owner.running = true;

        owner.dead = false;

        while (owner.running) {

            while (!owner.pending.isEmpty()) {

                LoadRequest request = (LoadRequest) owner.pending.poll();

                owner.task = new LoadTask();

                owner.task.execute(new LoadRequest[]{request});

                try {

                    // Blocks until the task ends; a cancel from TaskQueue.cancelTask surfaces as
                    // CancellationException, and the loop moves on to the next request.
                    owner.task.get();

                } catch (InterruptedException e) {

                } catch (CancellationException e) {

                } catch (ExecutionException e) {

                    ErrorReporter.report(e);

                } catch (Exception e) {

                    ErrorReporter.report(e);

                }

            }

            if (owner.running) {

                synchronized (this) {

                    // Rechecked under the monitor that enqueue and start notify on, so a stop or a
                    // request signalled just before this point is not slept through.
                    if (owner.running && owner.pending.isEmpty()) {

                        try {
                            wait();

                        } catch (InterruptedException e) {

                        }

                    }

                }

            }

        }

        // Reached only after running turns false; LoadingCache checks this flag and restarts the
        // queue.
        owner.dead = true;

    }

}
