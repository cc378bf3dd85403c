package app.download.model;

import unnamed.ToStringHelper;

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
        // Renders as "[index:label]", e.g. "[2:timeout]".
        return ToStringHelper.appendAndBuild(new StringBuilder("[").append(index).append(':'), label, ']');
    }
}
