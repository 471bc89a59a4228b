package unnamed;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * A session listener that does nothing.
 */
public final class NoOpSessionListener implements HttpSessionListener {

    /** No-op. */
    @Override
    public final void sessionCreated(HttpSessionEvent event) {
    }

    /** No-op. */
    @Override
    public final void sessionDestroyed(HttpSessionEvent event) {
    }

}
