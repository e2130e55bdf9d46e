/*
 * Base checked exception for the app, created either empty or wrapping a cause.
 */
package com.cyvotia.app477335.error;

public class AppException extends Exception {
    
    public AppException() {
        super();
    }
    
    public AppException(Throwable throwable) {
        super(throwable);
    }

}
