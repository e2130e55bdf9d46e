package com.cyvotia.app477335.callback;

/**
 * A listener that listens for string messages sent from some other component.
 * 
 */
public interface StringListener
{
    /**
     * Called when a string message is sent.
     * @param message
     */
    void onMessage(String message);
}
