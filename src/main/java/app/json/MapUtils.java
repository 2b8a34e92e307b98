package app.json;

import java.util.Map;

/**
 * Map 工具类
 */
public final class MapUtils {

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
