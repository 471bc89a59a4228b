/*
 * Reads a named cookie from a request and builds cookies that apply to every path of the site with
 * the largest max age; the secure variant also sets the secure flag, so the cookie is only sent
 * over secure connections.
 */
package unnamed;

import javax.servlet.http.Cookie;

public final class CookieUtils {
   public static String findCookieValue(RequestBase request, String name) {
      // The request must really be a ServletRequestAdapter, otherwise this cast throws
      // ClassCastException.
      ServletRequestAdapter httpRequest = (ServletRequestAdapter) request;
      Cookie[] cookies = null;
      if ((cookies = httpRequest.getCookies()) == null) {
         return null;
      }

      // The first cookie whose name matches exactly, case included, wins; later cookies with the
      // same name are ignored.
      for (int i = 0; i < cookies.length; i++) {
         String cookieName = cookies[i].getName();
         if (cookieName.equals(name)) {
            String value = cookies[i].getValue();
            return value;
         }
      }

      return null;
   }

   public static Cookie newCookie(String cookieName, String cookieValue) {
      Cookie cookie = new Cookie(cookieName, cookieValue);
      cookie.setMaxAge(Integer.MAX_VALUE);
      cookie.setPath("/");
      return cookie;
   }

   public static Cookie newSecureCookie(String cookieName, String cookieValue) {
      Cookie cookie = new Cookie(cookieName, cookieValue);
      cookie.setMaxAge(Integer.MAX_VALUE);
      cookie.setPath("/");
      cookie.setSecure(true);
      return cookie;
   }
}
