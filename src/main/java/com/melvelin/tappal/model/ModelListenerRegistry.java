package com.melvelin.tappal.model;

import java.util.Observer;

/**
 * Success and error observers are kept separately. Remove a listener with the same instance that
 * was added.
 */
public interface ModelListenerRegistry {
    void addListener(Observer listener);

    void removeListener(Observer listener);
    
    void addErrorListener(Observer listener);

    void removeErrorListener(Observer listener);
}
