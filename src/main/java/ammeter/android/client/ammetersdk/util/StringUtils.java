package ammeter.android.client.ammetersdk.util;

/**
 * 字符串工具
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * 不为 null 且不为 "" 时返回 true
     *
     * @param str 内容
     * @return boolean
     */
    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }
}
