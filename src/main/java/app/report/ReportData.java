/*
 * Generic single-value wrapper with a final field and a readable toString.
 */
package app.report;

public final class ReportData<T> {
    private final T data;

    @Override
    public String toString() {
        return "ReportData(data=" + data + ')';
    }

    public ReportData(T data) {
        this.data = data;
    }

    public final T getData() {
        return data;
    }
}
