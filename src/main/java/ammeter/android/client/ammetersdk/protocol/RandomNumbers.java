package ammeter.android.client.ammetersdk.protocol;

import java.security.SecureRandom;

/**
 * 随机数
 */
public class RandomNumbers {

    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomNumbers() {
    }

    /**
     * 生成 max 位十进制数字的随机数文本, 例如 8 位即 4 个字节
     *
     * @param max 位数
     * @return String
     */
    public static String generateMaxString(int max) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < max; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
