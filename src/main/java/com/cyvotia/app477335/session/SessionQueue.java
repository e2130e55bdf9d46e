package com.cyvotia.app477335.session;

import android.content.Context;

import com.cyvotia.app477335.error.ErrorReporter;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Simple synchronized queue for managing user sessions
 *
 */
public final class SessionQueue {
    private Queue queue;

    public SessionQueue() {
        // The queue is already thread-safe, so isEmpty() reads it without taking this object's
        // lock.
        this.queue = new ConcurrentLinkedQueue();
    }

    /**
     * Add a session to the end of the queue
     *
     * @param session the session to queue up
     */
    public final synchronized void enqueue(Session session) {
        queue.add(session);
    }

    /**
     * Attempts to remove the session from the head of the queue
     *
     * @return session at the head of the queue, if none exist, null is returned
     */
    public final synchronized Session dequeue() {
        return (Session) queue.poll();
    }

    /**
     * Convenience method for reading any session files persisted back
     * into memory.
     *
     * @param context app context
     */
    public final synchronized void loadStoredSessions(Context context) {
        // listFiles returns null when the directory cannot be listed, and then nothing is loaded.
        final File[] files = context.getFilesDir().listFiles(new SessionFileFilter());
        if (files != null) {			
            for (File file : files) {
                try {
                    // The file name doubles as the session key, so it keeps its "session_" prefix.
                    final Session session = new Session(file.getName());
                    session.readFromFile(context);

                    // Stored sessions are appended after anything already queued, in whatever
                    // order listFiles returned them.
                    queue.add(session);
                } catch (Exception e) {
                    // A file that fails to read is reported and skipped. The remaining files still
                    // load.
                    ErrorReporter.report(e);
                }
            }

        }
    }

    /**
     * Convenience method for determining if sessions need to be uploaded
     *
     * @return true if no sessions reside in the queue
     */
    public final boolean isEmpty() {
        return queue.isEmpty();
    }
}
