/*
 * Orders strings longest first by comparing the second argument's length with the first's; an
 * argument that is not a String throws ClassCastException.
 */
package app.chat.midautumn;


/** 按长度降序的 Comparator。*/
public final class LengthDescComparator<T> implements java.util.Comparator {
    public final int compare(Object t2, Object t1) {
        return Integer.compare(((String) t1).length(), ((String) t2).length());
    }
}
