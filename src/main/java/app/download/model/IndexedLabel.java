/*
 * Pairs an integer index with a label, printed as [index:label], so index 2 with label "timeout"
 * gives "[2:timeout]".
 */
package app.download.model;


public final class IndexedLabel {

    public final int index;
    /**
     * 错误标签
     */
    public final String label;

    public IndexedLabel(int index, String label) {
        this.index = index;
        this.label = label;
    }

    @Override
    public String toString() {
        return new StringBuilder("[").append(index).append(':').append(label).append(']').toString();
    }
}
