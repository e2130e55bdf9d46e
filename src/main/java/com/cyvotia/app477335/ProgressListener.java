package com.cyvotia.app477335;

/**
 * Receives a job's progress as a percentage, then a finished signal.
 */
public interface ProgressListener {
    /**
     * Send a progress update
     */
    void onProgress(int percent);

    /**
     * Mark the job as finished
     */
    void onFinished();
}
