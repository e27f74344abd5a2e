package com.melvelin.tappal.model;

import java.util.Observer;

/**
 * The screen's observer goes through attach, resume, pause and detach on every request. Pass the
 * same instance each time.
 */
public interface ModelListenerRegistry {
    void attach(Observer listener);

    void resume(Observer listener);
    
    void pause(Observer listener);

    void detach(Observer listener);
}
