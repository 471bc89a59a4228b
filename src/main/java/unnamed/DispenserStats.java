package unnamed;

/**
 * Usage figures of one resource dispenser: its resources in total, in use and waited for, and the
 * resources that could not be restarted. The text form goes into the dispenser's failure messages.
 */
public final class DispenserStats {

    public String name;
    public int total;
    public int used;
    public int waiting;
    public int failures;
    /**
     * Not part of the text form.
     */
    public int interval;

    public DispenserStats(String name, int total) {
        this.name = name;
        this.total = total;
    }

    public void setInUseCount(int used) {
        this.used = used;
    }

    public void setWaiterCount(int waiting) {
        this.waiting = waiting;
    }

    @Override
    public String toString() {
        // A dispenser p with 5 resources, 2 used, 1 waiting gives "p T=5 U=2 W=1 F=0".
        return name + " T=" + total + " U=" + used + " W=" + waiting + " F=" + failures;
    }
}
