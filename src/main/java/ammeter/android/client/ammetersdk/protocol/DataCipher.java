package ammeter.android.client.ammetersdk.protocol;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 帧数据域编码 (每字节加 0x33) 与密码加密解密 (AES, Base64 文本)
 */
public class DataCipher {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * 密码加密用的固定 16 字节密钥
     */
    private static final byte[] KEY = "AmmeterSdkPwdKey".getBytes(StandardCharsets.UTF_8);

    private DataCipher() {
    }

    /**
     * 数据域编码: 每个字节加 0x33 (模 0x100), 返回同样长度的大写十六进制, "00FF0A" 得 "33323D"
     *
     * @param hex 明文十六进制
     * @return String Hex
     */
    public static String encode(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2) {
            int value = (FrameCodec.hexToInt(hex.substring(i, i + 2)) + 0x33) % 0x100;
            sb.append(String.format("%02X", value));
        }
        return sb.toString();
    }

    /**
     * 密码加密, 返回 Base64 文本
     *
     * @param data 明文
     * @return String
     */
    public static String encrypt(String data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            byte[] out = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 密码解密, 不是 encrypt 生成的文本返回 ""
     *
     * @param data Base64 密文
     * @return String
     */
    public static String decrypt(String data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            byte[] out = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
