package app.chat.midautumn;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

/** 按长度降序的 Comparator。*/
public final class LengthDescComparator<T> implements java.util.Comparator {
    /**
     * Elements must be Strings. Passing t1's length first gives the longest first.
     */
    public final int compare(Object t2, Object t1) {
        return ComparisonHelper.compareInts(((String) t1).length(), ((String) t2).length());
    }
}
