/*
 * Store that exposes its entries and keys as collections and can clear them.
 */
package state;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 状态存储接口
 */
public interface StateStore {

    HashMap getEntries();

    HashSet<String> getKeys();

    void clear();
}
