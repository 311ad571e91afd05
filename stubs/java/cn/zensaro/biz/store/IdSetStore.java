// Stand-in for the IM SDK's internals that cn/zensaro builds on (in-process, plain).
// Keeps the keys of the id sets (stored) that were trimmed.
package cn.zensaro.biz.store;

import java.util.HashSet;
import java.util.Set;

public class IdSetStore {
    private static final Set<String> trimmed = new HashSet<>();

    public static synchronized void onTrimmed(String key) {
        trimmed.add(key);
    }
}
