package com.cyvotia.app477335.feedstore;

/**
 * Interface for any class that uniquely idientable
 *
 */
public interface Identifiable {
        
        /**
         * 
         * @return unique identify
         */
        Object getIdentifier();

}
