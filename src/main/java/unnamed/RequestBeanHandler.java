package unnamed;

/**
 * setRequestBean and the three codes are constants shared by implementers of this interface.
 * Its type arguments name the request, response and error beans (DocumentationBuilder reads them).
 */
public interface RequestBeanHandler<I, O, E> {
   public static final String setRequestBean = "setRequestBean";
   public static final int codeFirst = 466;
   public static final int codeSecond = 467;
   public static final int codeThird = 468;
   public Object getBean();
   public void process(Object requestBean);
   public Object lookup(Result output);
}
