package unnamed;

/**
 * Holidays that follow the moon apart from Easter's, registered like the others through their
 * static fields. The Portuguese national calendar has none.
 */
public final class LunarHoliday {

    private LunarHoliday() {
    }
}
