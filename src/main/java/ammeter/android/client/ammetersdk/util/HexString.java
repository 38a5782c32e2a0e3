package ammeter.android.client.ammetersdk.util;

/**
 * 字节与十六进制文本的转换
 */
public class HexString {

    private HexString() {
    }

    /**
     * 字节数组转十六进制文本, 每个字节两位大写数字, 空数组返回 ""
     *
     * @param buffer 字节
     * @return String Hex
     */
    public static String bufferToHex(byte[] buffer) {
        StringBuilder sb = new StringBuilder();
        for (byte b : buffer) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
