/*
 * Listener that sets an action's log level from a property file: for each handled request it reads
 * the key '<action class name>.logger.level' and, when present, applies it to the context's
 * logger; errors are ignored.
 */
package unnamed;

public final class ConfigurationListener implements ProcessListener {
    private PropertyFile settings = null;
    
    public ConfigurationListener(PropertyFile settings) {
        super();
        this.settings = settings;
    }

    public final void handle(ServletRequestAdapter ra, ActionContext ctx) throws Exception {
        String key = ctx.getActionClassName() + ".logger.level";
        String level = settings.getString(key);
        if (level != null) {
            ctx.logger.setLevel(LogLevel.parseLevel(level.trim()));
        }
    }

    public final void handleError(ServletRequestAdapter ra, ActionContext ctx, Exception e) throws Exception {
        // Nothing to do here.
    }


}
