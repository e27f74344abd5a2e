/*
 * Delayed Runnable that releases the given LocationProvider's location manager when the handler
 * runs it.
 */
package com.melvelin.tappal.location;

class ReleaseTask implements Runnable {
    final LocationProvider owner;

    ReleaseTask(LocationProvider owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.releaseManager();
    }
}
