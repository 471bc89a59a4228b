package unnamed;

/**
 * Finds the bean class of a bean-aware action.
 */
public final class ClassResolver {

    public static Class resolveClass(ActionContext ctx) throws Exception {
        // Without an action one is made from actionClass only to ask its bean; the cast needs a
        // RequestBeanHandler.
        Object action = ctx.getAction() != null ? ctx.getAction() : ctx.actionClass.newInstance();
        return ((RequestBeanHandler) action).getBean().getClass();
    }
}
