/*
 * Starts session reporting. init loads stored sessions into a queue, creates the uploader, and
 * replaces any running sender thread with a new daemon SessionSenderThread that drains the queue.
 * The current session is stamped, written to a file and queued, and then the thread is woken to
 * send it. onStop stops the thread and leaves the queue and uploader set.
 */
package com.cyvotia.app477335.lifecycle;

import android.content.Context;

import com.cyvotia.app477335.session.Session;
import com.cyvotia.app477335.session.SessionQueue;
import com.cyvotia.app477335.session.Uploadable;
import com.cyvotia.app477335.session.api.SessionSender;

import java.io.IOException;

public final class SessionComponent extends BaseComponent {

    /**
     * Package-private so SessionSenderThread can read both fields.
     */
    SessionQueue sessionStore;
    Uploadable sessionTracker;
    private SessionSenderThread sender = null;

    protected final boolean init(Context context) throws IOException {

        sessionStore = new SessionQueue();
        sessionStore.loadStoredSessions(context);

        SessionSender sessionSender = new SessionSender();
        sessionSender.buildUrl();
        sessionTracker = sessionSender;

        if (this.sender != null) {
            this.sender.stopSending();
        }

        this.sender = new SessionSenderThread(this, context);
        this.sender.setDaemon(true);
        this.sender.start();

        // Queue the current session once the sender thread is running
        Session session = new Session();
        session.markStartTime();
        session.writeToFile(context);
        sessionStore.enqueue(session);

        // Wake sender (if not woken already)
        this.sender.wake();

        return true;
    }

    protected final void onStop(Context context) {
        if (this.sender != null) {
            this.sender.stopSending();
            this.sender = null;
        }
    }
}
