package counter;

/** Counts uses; the posted action bumps count once per run. */
public class UsageCounter {
    public int count;
}
