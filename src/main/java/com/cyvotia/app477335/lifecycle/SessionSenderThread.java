package com.cyvotia.app477335.lifecycle;

import android.content.Context;

import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.session.Session;

/**
 * Pushes queued sessions through the session uploader
 */
final class SessionSenderThread extends Thread {

    private boolean running = false;
    private SessionComponent owner;
    private Context context;

    public SessionSenderThread(SessionComponent owner, Context context) {
        super("Session Sender");
        this.owner = owner;
        this.context = context;
    }

    /**
     * Drains the queue, then waits for wake or stopSending. A session is destroyed only after a
     * successful upload; a failed one is logged and not queued again.
     */
    public final void run() {
        running = true;
        while (running) {
            while (!this.owner.sessionStore.isEmpty() && running) {
                Session session = this.owner.sessionStore.dequeue();
                if (this.owner.sessionTracker != null) {
                    try {
                        SettingsComponent.getLogger().info("Recording session " + session.getStartTime());
                        if (this.owner.sessionTracker.upload()) {
                            SettingsComponent.getLogger().info("Destroying session " + session.getStartTime());
                            session.deleteFile(this.context);
                        }
                    } catch (Exception e) {
                        ErrorReporter.logWarning("Failed to record session", e);
                    }
                } else {
                    SettingsComponent.getLogger().error("No transport for session recording");
                }
            }
            synchronized (this) {
                // Checked under the lock, so a stopSending or a wake that lands between the drain
                // and the wait is not missed.
                if (running && this.owner.sessionStore.isEmpty()) {
                    try {
                        this.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    /**
     * Clears the flag and notifies under the lock, so a waiting thread wakes up and leaves its
     * loop.
     */
    public final synchronized void stopSending() {
        running = false;
        this.notifyAll();
    }

    /* Signals to this thread that a new session was set for sending off */
    public final synchronized void wake() {
        this.notifyAll();
    }
}
