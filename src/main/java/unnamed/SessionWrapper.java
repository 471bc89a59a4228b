package unnamed;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * Wraps an HTTP session.
 */
public final class SessionWrapper extends Options {
	/**
	 * Session attribute that is kept when the other attributes are cleared.
	 */
	public static final String ACTIVATION_LISTENER_KEY = "sessionactivationlistener";

	public HttpSession session;

	/**
	 * There is no null check; with a null session every method throws a NullPointerException.
	 */
	public SessionWrapper(HttpSession session) {
		this.session = session;
	}

	@Override
	public final long getCreationTime() {
		return session.getCreationTime();
	}

	@Override
	public final String getToken() {
		return session.getId();
	}

	@Override
	public final long getLastAccessTime() {
		return session.getLastAccessedTime();
	}

	@Override
	public final int getTimeoutSeconds() {
		return session.getMaxInactiveInterval();
	}

	/**
	 * Returns the list of attribute names.
	 */
	@Override
	public final List getAttributeNames() {
		return ListUtils.toList(
		        session.getAttributeNames());
	}

	@Override
	public final void invalidate() {
		session.invalidate();
	}

	@Override
	public final boolean isNew() {
		return session.isNew();
	}

	/** True when the session has not been used for longer than its timeout. */
	@Override
	public final boolean isExpired() {
		int timeout = getTimeoutSeconds();
		// A negative timeout never expires. With 0, any elapsed time counts as expired. Seconds
		// are multiplied in long arithmetic, so 1800 s gives 1,800,000 ms.
		return timeout >= 0 && System.currentTimeMillis() - getLastAccessTime() > timeout * 1000L;
	}

	@Override
	public final boolean isValid() {
		// An invalidated session throws when an attribute is read.
		try {
			// The value is ignored, and only IllegalStateException is treated as invalid.
			getAttribute(" ");
			return true;
		} catch (IllegalStateException e) {
			return false;
		}
	}

	@Override
	public final Object getAttribute(String s) {
		return session.getAttribute(s);
	}

	@Override
	public final List getAttributes() {
		List l = new ArrayList();

		// Collects values only, in enumeration order; the attribute names are dropped.
		for (Enumeration enumeration = session
		        .getAttributeNames(); enumeration.hasMoreElements(); l
		                .add(getAttribute((String) enumeration.nextElement()))) {
		}

		return l;
	}

	/**
	 * Removes an attribute and returns its previous value.
	 */
	@Override
	public final Object removeAttribute(String s) {
		// Returns null when the attribute was absent.
		Object obj = getAttribute(s);
		session.removeAttribute(s);
		return obj;
	}

	private void clearAttributesExceptListener() {
		Enumeration enumeration = session.getAttributeNames();
		while (enumeration.hasMoreElements()) {
			String s = (String) enumeration.nextElement();
			// The name must match exactly, including case.
			if (s.equals(ACTIVATION_LISTENER_KEY)) {
				continue;
			}
			session.removeAttribute(s);
		}
	}

	/**
	 * Sets the maximum inactive interval of the session, in seconds.
	 */
	@Override
	public final void setTimeoutSeconds(int i) {
		session.setMaxInactiveInterval(i);
	}

	/**
	 * Sets an attribute and returns the value.
	 */
	@Override
	public final Object setAttribute(String s, Object obj) {
		session.setAttribute(s, obj);
		return obj;
	}
}
