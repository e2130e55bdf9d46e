/*
 * Final subtype of AppException that adds only its own type, created either empty or wrapping a
 * cause.
 */
package com.cyvotia.app477335.error;

public final class AppWrapperException extends AppException {

    public AppWrapperException() {
        super();
    }
    
    public AppWrapperException( Throwable throwable ) {
        super(throwable);
    }
}
