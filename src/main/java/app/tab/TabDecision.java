/*
 * Immutable pair of a tab and a decision source, compared by value on both fields, with the enums
 * compared by ==.
 */
package app.tab;

public final class TabDecision {
    public final Tab tab;
    public final DecisionSource source;

    public TabDecision(Tab tab, DecisionSource source) {
        this.tab = tab;
        this.source = source;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TabDecision)) return false;
        TabDecision that = (TabDecision) o;
        return tab == that.tab && source == that.source;
    }

    @Override
    public int hashCode() {
        // Both fields must be non-null here, since a null tab or source throws
        // NullPointerException.
        int result = tab.hashCode();
        result = 31 * result + source.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "TabLandingDecision(tab=" + tab + ", source=" + source + ")";
    }
}
