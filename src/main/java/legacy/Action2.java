package legacy;

@Deprecated
public interface Action2 {
    /**
     * Takes no arguments and returns nothing; implementors decide what runs.
     */
    void perform();
}
