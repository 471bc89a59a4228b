package unnamed;

import javax.servlet.http.HttpSessionEvent;

/**
 * A session listener that does nothing.
 */
public final class NoOpSessionListener extends SessionListenerBase {

    /** No-op. */
    @Override
    public final void sessionCreated(HttpSessionEvent event) {
    }

    /** No-op. */
    @Override
    public final void sessionDestroyed(HttpSessionEvent event) {
    }

}
