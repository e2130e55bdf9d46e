package com.cyvotia.app477335.feedstore;

/**
 * Result of one ListSyncer.sync() pass.
 */
public final class SyncCounts {
        /** number of added */
        public int added = 0;
        /** number of deleted */
        public int deleted = 0;
        /**
         * Items plus stale ids handled so far. This drives the progress percentage.
         */
        public int processed = 0;
}
