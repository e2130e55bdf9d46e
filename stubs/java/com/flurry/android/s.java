// Stand-in for the Flurry SDK's obfuscated internal class s: a Runnable that runs the wrapped ad
// task again when the agent's handler posts it.
package com.flurry.android;

final class s implements Runnable {
    private final ad task;

    s(ad task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
