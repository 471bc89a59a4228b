/*
 * Refuses plain-HTTP requests for actions that configuration does not allow over HTTP. The check
 * tries the property for the exact namespace and action, then a namespace wildcard, then a global
 * wildcard. If none is set, the default is "false". On refusal it removes the session's user
 * attribute, whose key comes from "session.user.tag" (default "user"), and throws AccessException.
 */
package unnamed;

public final class HttpProtocolGuard implements Processor {

   private PropertyFile config;

   public HttpProtocolGuard(PropertyFile config) {
      this.config = config;
   }

   @Override
   public final void process(ServletRequestAdapter request, ActionContext actionContext) {
      String protocol = actionContext.getNamespace();
      String operation = actionContext.name;
      if (!isProtocolAllowed(protocol, operation)) {
         // Requests marked https always pass, whatever the allow properties say.
         if (!isHttps(request)) {

            // Drop the session's user before refusing access
            request.getSession().removeAttribute(config.getProperty("session.user.tag", "user"));

            throw new AccessException(getClass().getSimpleName() + " refused access to " + actionContext);
         }
      }
   }

   private boolean isProtocolAllowed(String protocol, String operation) {
      StringBuffer protocolKey = new StringBuffer("protocol.allow.http.").append(protocol).append(".").append(operation);
      String allow;
      // Example: namespace "shop" and action "pay" tries "protocol.allow.http.shop.pay", then
      // "protocol.allow.http.shop.*", then "protocol.allow.http.*".
      if ((allow = config.getProperty(protocolKey.toString())) == null) {
         protocolKey = new StringBuffer("protocol.allow.http.").append(protocol).append(".*");

         allow = config.getProperty(protocolKey.toString());
      }

      if (allow == null) {
         protocolKey = new StringBuffer("protocol.allow.http.*");
         allow = config.getProperty(protocolKey.toString(), "false");
      }

      // Any value other than "true", ignoring case, counts as disallowed.
      return allow.equalsIgnoreCase("true");
   }

   private static boolean isHttps(ServletRequestAdapter request) {
      // Reads the request attribute "Protocol"; if it is missing, the request is treated as not
      // https.
      return "https".equals(request.getAttribute("Protocol"));
   }
}
