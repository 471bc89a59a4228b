package unnamed;

/**
 * The reception system an upload authenticates against: production or tests.
 */
public enum UploadEnvironment {
    /**
     * The declared order fixes each constant's ordinal and the order values() returns.
     */
    PROD,
    TESTES
}
