package unnamed;

/**
 * Management interface of {@link LogLevelSetter}: sets the level of the shared logger.
 */
public interface LogLevelSetterMBean {

    void setLevelAll();

    void setLevelFinest();

    void setLevelFiner();

    void setLevelFine();

    void setLevelDebug();

    void setLevelInfo();
}
