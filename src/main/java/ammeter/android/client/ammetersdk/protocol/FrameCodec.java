package ammeter.android.client.ammetersdk.protocol;

import ammeter.android.client.ammetersdk.util.HexString;
import ammeter.android.client.ammetersdk.util.StringUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Builds and checks frames as hex text: A5, one length byte, the body encoded by
 * DataCipher.encode, then one checksum byte. Before encoding, most bodies are the address, the
 * key, the command code, then any parameters.
 */
public class FrameCodec {

    /**
     * Only static members are used; no instance is ever created.
     */
    private FrameCodec() {
    }

    public static String packageName = "com.example.meterclient";
    public static String signatureHash = "a1acff6c2639bc54e1ca6f66524495ea";

    public static String secondPackageName = "com.example.meterdemo";
    public static String secondSignatureHash = "8a5e46041dc0f0d4a1cf88072ab7495d";


    /**
     * Shared across the whole process. Until checkSignature succeeds, every buildCommand method
     * returns "" and isValidFrame returns false. The isCode..Frame checks, isA5Frame and
     * parseResponse do not read it.
     */
    private static boolean verified = false;

    /**
     * Building stays disabled after this until checkSignature is called again.
     */
    public static void reset() {
        verified = false;
    }

    /**
     * Enables command building only for a known package name signed with a
     * known certificate.
     *
     * @param context
     */
    public static void checkSignature(Context context) {

        String tepHash = getSignatureHash(context);
        String packageName = context.getPackageName();
        // A package passes if its name equals either stored name and its hash equals either stored
        // hash. The two name/hash pairs are not matched one to one.
        if (!FrameCodec.packageName.equals(packageName) && !secondPackageName.equals(packageName)) {
            verified = false;
        } else {
            // An empty hash comes from an unknown package or from md5Hex when MD5 is unavailable.
            // Either way, command building stays disabled.
            if (tepHash == null || tepHash.length() <= 0) {
                verified = false;
            } else {
                if (FrameCodec.signatureHash.equals(tepHash) || secondSignatureHash.equals(tepHash)) {
                    verified = true;
                } else {
                    verified = false;
                }
            }
        }
    }

    /**
     * MD5 hex of the first signing certificate, empty if the package is not found.
     *
     * @param context
     * @return String
     */
    public static String getSignatureHash(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        // GET_SIGNATURES is what fills packageInfo.signatures, which is read below.
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            // An unknown package yields "" rather than null, and checkSignature treats that as not
            // verified.
            return "";
        }
        // Only the first signing certificate is hashed; further certificates do not affect the
        // result.
        Signature[] signatures = packageInfo.signatures;
        byte[] cert = signatures[0].toByteArray();
        String md5Hex = md5Hex(cert);
        return md5Hex;
    }

    /**
     * Get MD5 encoded hex string.
     *
     * @param source
     * @return String
     */
    public static String md5Hex(byte[] source) {
        StringBuffer destination = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(source);
            byte[] temp = md.digest();
            for (int i = 0; i < temp.length; i++) {
                // Pads each byte to two lower-case digits, so 0x0F becomes "0f" and the result is
                // 32 characters. The stored hashes are compared against this lower-case form.
                if (Integer.toHexString(0xFF & temp[i]).length() == 1) {
                    destination.append("0")
                            .append(Integer.toHexString(0xFF & temp[i]));
                } else {
                    destination.append(Integer.toHexString(0xFF & temp[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            // The buffer is still empty at this point, so "" is returned.
            e.printStackTrace();
        }
        return destination.toString();
    }

    /**
     * Convert a hex string to an int value, 0 if it is empty.
     *
     * @param hex
     * @return
     */
    public static int hexToInt(String hex) {
        int intVal = 0;
        // Only empty input maps to 0. Text that is not hex, or a value above Integer.MAX_VALUE
        // such as "80000000", makes Integer.parseInt throw NumberFormatException.
        if (StringUtils.isNotEmpty(hex)) {
            intVal = Integer.parseInt(hex, 16);
        }

        return intVal;
    }

    /**
     * Calculate the frame checksum. The length of hex MUST be even, otherwise
     * "00" is returned.
     *
     * @param sourceHex
     * @return String
     */
    public static String checksumHex(String sourceHex) {
        int checksum = 0;
        int len = sourceHex.length();
        // An odd length cannot be split into bytes, so the literal "00" comes back. An even input
        // whose bytes sum to a multiple of 256 returns the same value.
        if (len % 2 != 0) {
            return "00";
        }

        // Sums bytes, not characters: "A50310" is A5 + 03 + 10 = 165 + 3 + 16 = 184, which gives
        // "B8". Each pair goes through hexToInt, so a non-hex pair makes Integer.parseInt throw.
        for (int i = 0; i < len; i += 2) {
            checksum += hexToInt(sourceHex.substring(i, i + 2));
        }

        // Keeps only the low byte of the sum: A5 + FF = 420, and 420 % 256 = 164 gives "A4". A
        // single digit is padded, so the result is always two characters.
        String hexChk = Integer.toHexString(checksum % 256).toUpperCase();
        int hexLen = hexChk.length();
        if (hexLen == 1) {
            hexChk = "0" + hexChk;
        }

        return hexChk;
    }

    /**
     * Convert hex value to ASCII value.
     *
     * @param hex
     * @return String
     */
    public static String hexToAscii(String hex) {
        StringBuilder sb = new StringBuilder();
        int len = hex.length();
        // Odd length returns the two characters "00", not an empty string.
        if (len % 2 != 0) {
            return "00";
        }

        for (int i = 0; i < len; i += 2) {
            int hexIntValue = hexToInt(hex.substring(i, i + 2));
            // Bytes above 127 are dropped without notice, so the result can be shorter than half
            // the hex length.
            if (hexIntValue >= 0 && hexIntValue <= 127) {
                sb.append((char) hexIntValue);
            }
        }

        return sb.toString();
    }

    /**
     * Check frame start with A5.
     *
     * @param hex
     * @return return boolean value
     */
    public static boolean isA5Frame(String hex) {
        int len = hex.length();
        // Needs at least seven hex characters. The start is upper-cased, so "a5" also matches.
        if (len < 7) {
            return false;
        }

        String pattern = "A5";
        String startPattern = hex.substring(0, 2);
        startPattern = startPattern.toUpperCase();
        return pattern.equals(startPattern);
    }

    /**
     * Build the command 01 frame.
     *
     * @param hexEvenAddress
     * @return String Hex
     */
    public static String buildCommand01(String hexEvenAddress) {
        if (!verified) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("A5");

        String hexLayout = "01";
        // Command 01 puts FF before the address and sends no key; the code 01 follows the address.
        String hexCommand = "FF" + hexEvenAddress + hexLayout;

        String hexEnCommand = DataCipher.encode(hexCommand);
        // The length field is one byte: half the encoded body's hex length, padded to two digits,
        // so a 10-byte body gives "0A". A body over 255 bytes would produce three digits here.
        String hexLength = Integer.toHexString(hexEnCommand.length() / 2)
                .toUpperCase();

        int len = hexLength.length();
        if (len == 1) {
            hexLength = "0" + hexLength;
        }

        sb.append(hexLength);
        sb.append(hexEnCommand);
        // The checksum covers A5, the length and the encoded body, so it can only be appended once
        // all three are in sb.
        sb.append(checksumHex(sb.toString()));

        // Spaces are removed after the length and checksum were computed, so removing them adjusts
        // neither.
        return sb.toString().toUpperCase().replace(" ", "");
    }

    /**
     * Check the A5 start, the byte count and the checksum of a frame.
     *
     * @param buffer
     * @return boolean
     */
    public static boolean isValidFrame(byte[] buffer) {
        if (!verified) {
            return false;
        }

        String hex = HexString.bufferToHex(buffer);
        int len = hex.length();
        // Requires at least four bytes, so a three-byte frame with an empty body is rejected even
        // when its length byte is 00.
        if (len < 8) {
            return false;
        }
        String start = hex.substring(0, 2);
        boolean isStartValid = start.toUpperCase().equals("A5");
        if (!isStartValid) {
            return false;
        }

        // The length byte counts only the encoded body. It must equal the total byte count minus
        // three: the A5 start, the length byte itself and the trailing checksum. A 9-byte frame
        // must carry 06 here.
        int byteCount = Integer.parseInt(hex.substring(2, 4), 16);
        int currentBytes = hex.length() / 2 - 3;
        if (byteCount != currentBytes) {
            return false;
        }

        // The checksum covers every byte before it, A5 and the length byte included. This matches
        // the builders, which append checksumHex of the whole frame built so far.
        String bodyHex = hex.substring(0, hex.length() - 2);
        String myChkSum = FrameCodec.checksumHex(bodyHex);
        String frameChkSum = hex.substring(hex.length() - 2, hex.length());
        // checksumHex always returns upper-case digits, so the received byte is upper-cased before
        // comparing.
        if (!frameChkSum.toUpperCase().equals(myChkSum)) {
            return false;
        }

        return true;
    }

    /**
     * parseResponse
     *
     * @param buffer
     * @return return a valid string array and will return {"00"} if some wrong
     */
    public static String[] parseResponse(byte[] buffer) {
        String errInfo[] = {"00"};

        String hex = HexString.bufferToHex(buffer);
        // Skips the first six hex characters (A5, the length and the code byte read by the
        // isCode..Frame checks) and the trailing checksum. No length or validity check runs first,
        // so hex shorter than eight characters makes substring throw.
        String recHex = hex.substring(6, hex.length() - 2);
        String resultHex = hexToAscii(recHex);
        if (StringUtils.isNotEmpty(resultHex)) {
            // Exactly three comma-separated fields count as a response. String.split drops
            // trailing empty fields, so "a,b," yields two and {"00"} is returned.
            String[] strs = resultHex.split(",");
            if (strs.length == 3) {
                return strs;
            } else {
                return errInfo;
            }
        } else {
            return errInfo;
        }
    }

    /**
     * Build the command 02 frame.
     *
     * @param hexEvenAddress - 电表位址
     * @param pdKey          - 口令密码（明码）
     * @return String Command {@link FrameCodec (A5)}
     */
    public static String buildCommand02(String hexEvenAddress, String pdKey) {
        if (!verified) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("A5");

        String hexCommand = hexEvenAddress + pdKey + "02";
        String hexEncCommand = DataCipher.encode(hexCommand);
        String hexLength = Integer.toHexString(hexEncCommand.length() / 2).toUpperCase();

        int len = hexLength.length();
        if (len == 1) {
            hexLength = "0" + hexLength;
        }

        sb.append(hexLength);
        sb.append(hexEncCommand);
        sb.append(checksumHex(sb.toString()));

        return sb.toString().toUpperCase().replace(" ", "");
    }

    /**
     * Check the frame if is 82 or not.
     *
     * @param buffer
     * @return boolean
     */
    public static boolean isCode82Frame(byte[] buffer) {
        String hex = HexString.bufferToHex(buffer);
        int len = hex.length();
        if (len < 7) {
            return false;
        }

        // The code byte is the third byte of the frame, after A5 and the length. The comparison is
        // case-sensitive on the hex text.
        return hex.substring(4, 6).equals("82");
    }

    /**
     * Build the command 03 frame. The result is not upper-cased.
     *
     * @param hexEvenAddress - 电表位址
     * @param pdKey          - 口令密码（明码）
     * @return String Command {@link FrameCodec (A5)}
     */
    public static String buildCommand03(String hexEvenAddress, String pdKey) {
        if (!verified) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("A5");

        String hexCommand = hexEvenAddress + pdKey + "03";
        String hexEncCommand = DataCipher.encode(hexCommand);
        String hexLength = Integer.toHexString(hexEncCommand.length() / 2).toUpperCase();

        int len = hexLength.length();
        if (len == 1) {
            hexLength = "0" + hexLength;
        }

        sb.append(hexLength);
        sb.append(hexEncCommand);
        sb.append(checksumHex(sb.toString()));

        // Nothing here is upper-cased, so the output keeps the case of the encoded body. The
        // length and checksum digits are upper-case either way.
        return sb.toString().replace(" ", "");
    }

    /**
     * Check the frame if is 83 or not.
     *
     * @param buffer
     * @return boolean
     */
    public static boolean isCode83Frame(byte[] buffer) {
        String hex = HexString.bufferToHex(buffer);
        int len = hex.length();
        if (len < 7) {
            return false;
        }
        return hex.substring(4, 6).equals("83");
    }

    /**
     * Build the command 04 frame.
     *
     * @param hexEvenAddress - 电表位址
     * @param pdKey          - 口令密码（明码）
     * @return String Command {@link FrameCodec (A5)}
     */
    public static String buildCommand04(String hexEvenAddress, String pdKey) {
        if (!verified) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("A5");

        String hexCommand = hexEvenAddress + pdKey + "04";
        String hexEncCommand = DataCipher.encode(hexCommand);
        String hexLength = Integer.toHexString(hexEncCommand.length() / 2).toUpperCase();

        int len = hexLength.length();
        if (len == 1) {
            hexLength = "0" + hexLength;
        }

        sb.append(hexLength);
        sb.append(hexEncCommand);
        sb.append(checksumHex(sb.toString()));

        return sb.toString().toUpperCase().replace(" ", "");
    }

    /**
     * Check the frame if is 84 or not.
     *
     * @param buffer
     * @return boolean
     */
    public static boolean isCode84Frame(byte[] buffer) {
        String hex = HexString.bufferToHex(buffer);
        int len = hex.length();
        if (len < 7) {
            return false;
        }
        return hex.substring(4, 6).equals("84");
    }

    /**
     * Build the command 05 frame.
     *
     * @param hexParamInfo   - appended after the command code
     * @param hexEvenAddress - 电表位址
     * @param pdKey          - 口令密码（明码）
     * @return String Command {@link FrameCodec (A5)}
     */
    public static String buildCommand05(String hexParamInfo, String hexEvenAddress, String pdKey) {
        if (!verified) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("A5");

        // hexParamInfo goes after the code byte and is encoded with the rest, so its size feeds
        // into the length byte.
        String hexCommand = hexEvenAddress + pdKey + "05" + hexParamInfo;
        String hexEncCommand = DataCipher.encode(hexCommand);
        String hexLength = Integer.toHexString(hexEncCommand.length() / 2).toUpperCase();

        int len = hexLength.length();
        if (len == 1) {
            hexLength = "0" + hexLength;
        }

        sb.append(hexLength);
        sb.append(hexEncCommand);
        sb.append(checksumHex(sb.toString()));

        return sb.toString().toUpperCase().replace(" ", "");
    }

    /**
     * Check the frame if is 85 or not.
     *
     * @param buffer
     * @return boolean
     */
    public static boolean isCode85Frame(byte[] buffer) {
        String hex = HexString.bufferToHex(buffer);
        int len = hex.length();
        if (len < 7) {
            return false;
        }
        return hex.substring(4, 6).equals("85");
    }

    /**
     * Build the command 06 frame.
     *
     * @param hexEvenAddress - 电表位址
     * @param pdKey          - 口令密码（明码）
     * @return String Command {@link FrameCodec (A5)}
     */
    public static String buildCommand06(String hexEvenAddress, String pdKey) {
        if (!verified) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("A5");

        String hexCommand = hexEvenAddress + pdKey + "06";
        String hexEncCommand = DataCipher.encode(hexCommand);
        String hexLength = Integer.toHexString(hexEncCommand.length() / 2).toUpperCase();

        int len = hexLength.length();
        if (len == 1) {
            hexLength = "0" + hexLength;
        }

        sb.append(hexLength);
        sb.append(hexEncCommand);
        sb.append(checksumHex(sb.toString()));

        return sb.toString().toUpperCase().replace(" ", "");
    }

    /**
     * Check the frame if is 86 or not.
     *
     * @param buffer
     * @return boolean
     */
    public static boolean isCode86Frame(byte[] buffer) {
        String hex = HexString.bufferToHex(buffer);
        int len = hex.length();
        if (len < 7) {
            return false;
        }
        return hex.substring(4, 6).equals("86");
    }


    /**
     * Build the command 07 frame.
     *
     * @param hexParamInfo   - appended after the command code
     * @param hexEvenAddress - 电表位址
     * @param pdKey          - 口令密码（明码）
     * @return String Command {@link FrameCodec (A5)}
     */
    public static String buildCommand07(String hexParamInfo, String hexEvenAddress, String pdKey) {
        if (!verified) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("A5");

        String hexCommand = hexEvenAddress + pdKey + "07" + hexParamInfo;
        String hexEncCommand = DataCipher.encode(hexCommand);
        String hexLength = Integer.toHexString(hexEncCommand.length() / 2).toUpperCase();

        int len = hexLength.length();
        if (len == 1) {
            hexLength = "0" + hexLength;
        }

        sb.append(hexLength);
        sb.append(hexEncCommand);
        sb.append(checksumHex(sb.toString()));

        return sb.toString().toUpperCase().replace(" ", "");
    }

    /**
     * Check the frame if is 87 or not.
     *
     * @param buffer
     * @return boolean
     */
    public static boolean isCode87Frame(byte[] buffer) {
        String hex = HexString.bufferToHex(buffer);
        int len = hex.length();
        if (len < 7) {
            return false;
        }
        return hex.substring(4, 6).equals("87");
    }

    /**
     * Build the command 08 frame.
     *
     * @param hexEvenAddress - 电表位址
     * @param pdKey          - 口令密码（明码）
     * @return String Command {@link FrameCodec (A5)}
     */
    public static String buildCommand08(String hexEvenAddress, String pdKey) {
        if (!verified) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("A5");

        String hexCommand = hexEvenAddress + pdKey + "08";
        String hexEncCommand = DataCipher.encode(hexCommand);
        String hexLength = Integer.toHexString(hexEncCommand.length() / 2).toUpperCase();

        int len = hexLength.length();
        if (len == 1) {
            hexLength = "0" + hexLength;
        }

        sb.append(hexLength);
        sb.append(hexEncCommand);
        sb.append(checksumHex(sb.toString()));

        return sb.toString().toUpperCase().replace(" ", "");
    }

    /**
     * Check the frame if is 88 or not.
     *
     * @param buffer
     * @return boolean
     */
    public static boolean isCode88Frame(byte[] buffer) {
        String hex = HexString.bufferToHex(buffer);
        int len = hex.length();
        if (len < 7) {
            return false;
        }
        return hex.substring(4, 6).equals("88");
    }

    /**
     * Build the command 09 frame.
     *
     * @param power          ：decimal value, sent as value * 10000 padded to 8 digits
     * @param hexEvenAddress ：电表位址
     * @param pdKey          ：口令密码（明码）
     * @return String Command {@link FrameCodec (A5)}
     */
    public static String buildCommand09(String power, String hexEvenAddress, String pdKey) {
        if (!FrameCodec.verified) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("A5");


        String hexLayout = "09";
        // Scales by 10000 and truncates toward zero: "1.5" gives 15000 and "1.23456" gives 12345,
        // after the float rounding of parseFloat. A non-numeric string makes parseFloat throw
        // NumberFormatException.
        String setBuyEletParam = String.valueOf((int) (Float.parseFloat(power) * 10000));
        int lenBuyEletParam = setBuyEletParam.length();

        // Left-pads to eight digits, so 15000 becomes "00015000". Values of 1000 or more already
        // give eight or more digits and are sent as they are. Beyond about 214748 the int cast
        // stops at 2147483647.
        if (lenBuyEletParam < 8) {

            if (lenBuyEletParam == 1) {
                setBuyEletParam = "0000000" + setBuyEletParam;
            } else if (lenBuyEletParam == 2) {
                setBuyEletParam = "000000" + setBuyEletParam;
            } else if (lenBuyEletParam == 3) {
                setBuyEletParam = "00000" + setBuyEletParam;
            } else if (lenBuyEletParam == 4) {
                setBuyEletParam = "0000" + setBuyEletParam;
            } else if (lenBuyEletParam == 5) {
                setBuyEletParam = "000" + setBuyEletParam;
            } else if (lenBuyEletParam == 6) {
                setBuyEletParam = "00" + setBuyEletParam;
            } else if (lenBuyEletParam == 7) {
                setBuyEletParam = "0" + setBuyEletParam;
            }

        }


        String hexCommand = hexEvenAddress + pdKey + hexLayout + setBuyEletParam;

        String hexEnCommand = DataCipher.encode(hexCommand);
        String hexLength = Integer.toHexString(hexEnCommand.length() / 2).toUpperCase();

        int len = hexLength.length();
        if (len == 1) {
            hexLength = "0" + hexLength;
        }

        sb.append(hexLength);
        sb.append(hexEnCommand);
        sb.append(checksumHex(sb.toString()));

        return sb.toString().toUpperCase().replace(" ", "");
    }

    /**
     * Check the frame if is 89 or not.
     *
     * @param buffer
     * @return boolean
     */
    public static boolean isCode89Frame(byte[] buffer) {
        String hex = HexString.bufferToHex(buffer);
        int len = hex.length();
        if (len < 7) {
            return false;
        }
        return hex.substring(4, 6).equals("89");
    }

    /**
     * Build the command 0A frame.
     *
     * @param hexEvenAddress - 电表位址
     * @param pdKey          - 口令密码（明码）
     * @return String Command {@link FrameCodec (A5)}
     */
    public static String buildCommand0A(String hexEvenAddress, String pdKey) {
        if (!verified) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("A5");
        String hexCommand = hexEvenAddress + pdKey + "0A";
        String hexEncCommand = DataCipher.encode(hexCommand);
        String hexLength = Integer.toHexString(hexEncCommand.length() / 2).toUpperCase();

        int len = hexLength.length();
        if (len == 1) {
            hexLength = "0" + hexLength;
        }

        sb.append(hexLength);
        sb.append(hexEncCommand);
        sb.append(checksumHex(sb.toString()));

        return sb.toString().toUpperCase().replace(" ", "");
    }

    /**
     * Check the frame if is 8A or not.
     *
     * @param buffer
     * @return boolean
     */
    public static boolean isCode8AFrame(byte[] buffer) {
        String hex = HexString.bufferToHex(buffer);

        int len = hex.length();
        if (len < 7) {
            return false;
        }
        return hex.substring(4, 6).equals("8A");
    }

    /**
     * Build the command 0B frame.
     *
     * @param parentBlockArea - "00  ：所有费率、01：表里费率0  、02：表里费率1"
     * @param blockPrice      ：value padded behind the mode prefix
     * @param hexEvenAddress  - 电表位址
     * @param pdKey           - 口令密码（明码）
     * @return String Command {@link FrameCodec (A5)}
     */
    public static String buildCommand0B(String parentBlockArea, short blockPrice,
    									String hexEvenAddress, String pdKey) {
        if (!verified) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("A5");

        String hexLayout = "0B";
        // For any mode other than 00, 01 or 02, the bare decimal price is sent with no mode byte
        // and no padding.
        String parTempBlockPrice = Short.toString(blockPrice);
        // Modes 00 and 01 put the mode byte before the price padded to four digits. Price 5 gives
        // "000005" in mode 00 and "010005" in mode 01. A five-digit price falls to default and
        // goes out without the mode byte.
        if ("00".equals(parentBlockArea)) {
            switch (parTempBlockPrice.length()) {
                case 1:
                    parTempBlockPrice = "0000" + "0" + parTempBlockPrice;
                    break;
                case 2:
                    parTempBlockPrice = "0000" + parTempBlockPrice;
                    break;
                case 3:
                    parTempBlockPrice = "000" + parTempBlockPrice;
                    break;
                case 4:
                    parTempBlockPrice = "00" + parTempBlockPrice;
                    break;
                default:
                    break;
            }
        } else if ("01".equals(parentBlockArea)) {
            switch (parTempBlockPrice.length()) {
                case 1:
                    parTempBlockPrice = "0100" + "0" + parTempBlockPrice;
                    break;
                case 2:
                    parTempBlockPrice = "0100" + parTempBlockPrice;
                    break;
                case 3:
                    parTempBlockPrice = "010" + parTempBlockPrice;
                    break;
                case 4:
                    parTempBlockPrice = "01" + parTempBlockPrice;
                    break;
                default:
                    break;
            }
        } else if ("02".equals(parentBlockArea)) {
            // Mode 02 ignores blockPrice and always sends 020000.
            parTempBlockPrice = "020000";
        }
        
        String hexCommand = hexEvenAddress + pdKey + hexLayout + parTempBlockPrice;

        String hexEnCommand = DataCipher.encode(hexCommand);
        String hexLength = Integer.toHexString(hexEnCommand.length() / 2).toUpperCase();

        int len = hexLength.length();
        if (len == 1) {
            hexLength = "0" + hexLength;
        }

        sb.append(hexLength);
        sb.append(hexEnCommand);
        sb.append(checksumHex(sb.toString()));

        return sb.toString().toUpperCase().replace(" ", "");
    }

    /**
     * Check the frame if is 8B or not.
     *
     * @param buffer
     * @return boolean
     */
    public static boolean isCode8BFrame(byte[] buffer) {
        // Upper-cased first so that a lower-case "8b" in the hex text still matches.
        String hex = HexString.bufferToHex(buffer).toUpperCase();
        int len = hex.length();
        if (len < 7) {
            return false;
        }
        return hex.substring(4, 6).equals("8B");
    }

    /**
     * Build the command 0C frame.
     *
     * @param hexEvenAddress - 电表位址
     * @param pdKey          - 口令密码（明码）
     * @return String Command {@link FrameCodec (A5)}
     */
    public static String buildCommand0C(String hexEvenAddress, String pdKey) {
        if (!verified) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("A5");

        String hexCommand = hexEvenAddress + pdKey + "0C";
        String hexEncCommand = DataCipher.encode(hexCommand);
        String hexLength = Integer.toHexString(hexEncCommand.length() / 2).toUpperCase();

        int len = hexLength.length();
        if (len == 1) {
            hexLength = "0" + hexLength;
        }

        sb.append(hexLength);
        sb.append(hexEncCommand);
        sb.append(checksumHex(sb.toString()));

        return sb.toString().toUpperCase().replace(" ", "");
    }


    /**
     * Build the command 3E frame.
     *
     * @param hexEvenAddress - 电表位址
     * @param pdKey          - 口令密码（明码）
     * @return String Command {@link FrameCodec (A5)}
     */
    public static String buildCommand3E(String hexEvenAddress, String pdKey) {
        if (!verified) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("A5");

        String hexCommand = hexEvenAddress + pdKey + "3E";
        String hexEncCommand = DataCipher.encode(hexCommand);
        String hexLength = Integer.toHexString(hexEncCommand.length() / 2).toUpperCase();

        int len = hexLength.length();
        if (len == 1) {
            hexLength = "0" + hexLength;
        }

        sb.append(hexLength);
        sb.append(hexEncCommand);
        sb.append(checksumHex(sb.toString()));

        return sb.toString().toUpperCase().replace(" ", "");
    }

    /**
     * Build the command 30 frame.
     *
     * @param hexEvenAddress - 电表位址
     * @param pdKey          - 口令密码（明码）
     * @return String Command {@link FrameCodec (A5)}
     */
    public static String buildCommand30(String hexEvenAddress, String pdKey) {
        if (!verified) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("A5");

        String hexCommand = hexEvenAddress + pdKey + "30";
        String hexEncCommand = DataCipher.encode(hexCommand);
        String hexLength = Integer.toHexString(hexEncCommand.length() / 2).toUpperCase();

        int len = hexLength.length();
        if (len == 1) {
            hexLength = "0" + hexLength;
        }

        sb.append(hexLength);
        sb.append(hexEncCommand);
        sb.append(checksumHex(sb.toString()));

        return sb.toString().toUpperCase().replace(" ", "");
    }

    /**
     * Build the command 31 frame.
     *
     * @param hexParamInfo   : param[1]
     * @param hexStepVal     : param[2]
     * @param buyElet        : param[3] decimal value, sent as value * 10000 padded to 8 digits
     * @param hexEvenAddress ：param[4]
     * @param pwd            ：param[5]
     * @return String Command {@link FrameCodec (A5)}
     */
    public static String buildCommand31(String hexParamInfo, String hexStepVal, String buyElet,
    									String hexEvenAddress, String pwd) {
        if (!verified) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("A5");


        String hexLayout = "31";
        String setBuyEletParam = String.valueOf((int) (Float.parseFloat(buyElet) * 10000));
        int lenBuyEletParam = setBuyEletParam.length();

        // Same scaling and eight-digit padding as in buildCommand09.
        if (lenBuyEletParam < 8) {

            if (lenBuyEletParam == 1) {
                setBuyEletParam = "0000000" + setBuyEletParam;
            } else if(lenBuyEletParam == 2){
                setBuyEletParam = "000000" + setBuyEletParam;
            } else if(lenBuyEletParam == 3){
                setBuyEletParam = "00000" + setBuyEletParam;
            } else if(lenBuyEletParam == 4){
                setBuyEletParam = "0000" + setBuyEletParam;
            } else if(lenBuyEletParam == 5){
                setBuyEletParam = "000" + setBuyEletParam;
            } else if(lenBuyEletParam == 6){
                setBuyEletParam = "00" + setBuyEletParam;
            } else if(lenBuyEletParam == 7){
                setBuyEletParam = "0" + setBuyEletParam;
            }

        }


        // Field order: address, password, code 31, hexParamInfo, hexStepVal, then the eight-digit
        // amount.
        String hexCommand = hexEvenAddress + pwd + hexLayout + hexParamInfo + hexStepVal + setBuyEletParam;

        String hexEnCommand = DataCipher.encode(hexCommand);
        String hexLength = Integer.toHexString(hexEnCommand.length() / 2).toUpperCase();

        int len = hexLength.length();
        if (len == 1) {
            hexLength = "0" + hexLength;
        }

        sb.append(hexLength);
        sb.append(hexEnCommand);
        sb.append(checksumHex(sb.toString()));

        return sb.toString().toUpperCase().replace(" ", "");
    }

    /**
     * Build the command 32 frame.
     *
     * @param hexParamInfo   :param[1]
     * @param perPower       :param[2] decimal value, sent as value * 10000 padded to 8 digits
     * @param hexEvenAddress :param[3]
     * @param pwd            :param[4]
     * @return String Command {@link FrameCodec (A5)}
     */
    public static String buildCommand32(String hexParamInfo, String perPower, String hexEvenAddress, String pwd) {
        if (!verified) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("A5");


        String hexLayout = "32";

        String setBuyEletParam = String.valueOf((int) (Float.parseFloat(perPower) * 10000));
        int lenBuyEletParam = setBuyEletParam.length();

        // Same scaling and eight-digit padding as in buildCommand09.
        if(lenBuyEletParam < 8){
            if (lenBuyEletParam == 1) {
                setBuyEletParam = "0000000" + setBuyEletParam;
            }else if(lenBuyEletParam == 2){
                setBuyEletParam = "000000" + setBuyEletParam;
            }else if(lenBuyEletParam == 3){
                setBuyEletParam = "00000" + setBuyEletParam;
            }else if(lenBuyEletParam == 4){
                setBuyEletParam = "0000" + setBuyEletParam;
            }else if(lenBuyEletParam == 5){
                setBuyEletParam = "000" + setBuyEletParam;
            }else if(lenBuyEletParam == 6){
                setBuyEletParam = "00" + setBuyEletParam;
            }else if(lenBuyEletParam == 7){
                setBuyEletParam = "0" + setBuyEletParam;
            }

        }

        // Field order: address, password, code 32, hexParamInfo, then the eight-digit amount.
        String hexCommand = hexEvenAddress + pwd + hexLayout + hexParamInfo + setBuyEletParam;

        String hexEnCommand = DataCipher.encode(hexCommand);
        String hexLength = Integer.toHexString(hexEnCommand.length() / 2).toUpperCase();

        int len = hexLength.length();
        if (len == 1) {
            hexLength = "0" + hexLength;
        }

        sb.append(hexLength);
        sb.append(hexEnCommand);
        sb.append(checksumHex(sb.toString()));

        return sb.toString().toUpperCase().replace(" ", "");
    }

    /**
     * Build the command 33 frame.
     *
     * @param hexParamInfo
     * @param oldPwd
     * @param newPwd
     * @return String Command {@link FrameCodec (A5)}
     */
    public static String buildCommand33(int hexParamInfo, String oldPwd, String newPwd) {
        if (!verified) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("A5");

        String hexLayout = "33";
        String ticketType = "";
        // Values below 10 get a leading zero, 10 stays as is, larger values are left out
        if (hexParamInfo < 10) {
            ticketType = "0" + hexParamInfo;
        } else if (hexParamInfo == 10) {
            ticketType = hexParamInfo + "";
        }

        // Here oldPwd and newPwd take the places that hold the address and key in the other
        // commands.
        String hexCommand = oldPwd + newPwd + hexLayout + ticketType;

        String hexEnCommand = DataCipher.encode(hexCommand);
        String hexLength = Integer.toHexString(hexEnCommand.length() / 2).toUpperCase();

        int len = hexLength.length();
        if (len == 1) {
            hexLength = "0" + hexLength;
        }

        sb.append(hexLength);
        sb.append(hexEnCommand);
        sb.append(checksumHex(sb.toString()));

        return sb.toString().toUpperCase().replace(" ", "");
    }

    /**
     * Build the command 34 frame.
     *
     * @param hexParamInfo   ：param[1] appended after the command code
     * @param rmbVal         ：param[2] padded to 4 digits
     * @param hexEvenAddress ：param[3] 电表位址
     * @param pdKey          ：param[4] 口令密码（明码）
     * @return String Command {@link FrameCodec (A5)}
     */
    public static String buildCommand34(String hexParamInfo, short rmbVal, String hexEvenAddress, String pdKey) {
        if (!verified) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("A5");

        String hexLayout = "34";

        String parTempRmbVal = Short.toString(rmbVal);

        // Pads to four digits, so 7 becomes "0007". Five-digit values go out unpadded.
        if (parTempRmbVal.length() == 1) {
            parTempRmbVal = "000" + parTempRmbVal;
        } else if(parTempRmbVal.length() == 2){
            parTempRmbVal = "00" + parTempRmbVal;
        } else if(parTempRmbVal.length() == 3){
            parTempRmbVal = "0" + parTempRmbVal;
        }

        // The concatenation order differs from the parameter order: hexEvenAddress first, then pdKey,
        // the code 34, hexParamInfo and the padded rmbVal.
        String hexCommand = hexEvenAddress + pdKey + hexLayout + hexParamInfo + parTempRmbVal;

        String hexEnCommand = DataCipher.encode(hexCommand);
        String hexLength = Integer.toHexString(hexEnCommand.length() / 2).toUpperCase();

        int len = hexLength.length();
        if (len == 1) {
            hexLength = "0" + hexLength;
        }

        sb.append(hexLength);
        sb.append(hexEnCommand);
        sb.append(checksumHex(sb.toString()));

        return sb.toString().toUpperCase().replace(" ", "");
    }

    /**
     * Build the command 35 frame.
     *
     * @param hexEvenAddress
     * @param pdKey
     * @return String Command {@link FrameCodec (A5)}
     */
    public static String buildCommand35(String hexEvenAddress, String pdKey) {
        if (!verified) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("A5");

        String hexCommand = hexEvenAddress + pdKey + "35";
        String hexEnCommand = DataCipher.encode(hexCommand);
        String hexLength = Integer.toHexString(hexEnCommand.length() / 2).toUpperCase();

        int len = hexLength.length();
        if (len == 1) {
            hexLength = "0" + hexLength;
        }

        sb.append(hexLength);
        sb.append(hexEnCommand);
        sb.append(checksumHex(sb.toString()));

        return sb.toString().toUpperCase().replace(" ", "");
    }

    /**
     * Build the command 36 frame.
     *
     * @param hexEvenAddress
     * @param pdKey
     * @return String Command {@link FrameCodec (A5)}
     */
    public static String buildCommand36(String hexEvenAddress, String pdKey) {
        if (!verified) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("A5");

        String hexCommand = hexEvenAddress + pdKey + "36";
        String hexEnCommand = DataCipher.encode(hexCommand);
        String hexLength = Integer.toHexString(hexEnCommand.length() / 2).toUpperCase();

        int len = hexLength.length();
        if (len == 1) {
            hexLength = "0" + hexLength;
        }

        sb.append(hexLength);
        sb.append(hexEnCommand);
        sb.append(checksumHex(sb.toString()));

        return sb.toString().toUpperCase().replace(" ", "");
    }

    /**
     * Build the command 37 frame.
     *
     * @param hexEvenAddress
     * @param pdKey
     * @return String Command {@link FrameCodec (A5)}
     */
    public static String buildCommand37(String hexEvenAddress, String pdKey) {
        if (!verified) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("A5");

        String hexCommand = hexEvenAddress + pdKey + "37";
        String hexEnCommand = DataCipher.encode(hexCommand);
        String hexLength = Integer.toHexString(hexEnCommand.length() / 2).toUpperCase();

        int len = hexLength.length();
        if (len == 1) {
            hexLength = "0" + hexLength;
        }

        sb.append(hexLength);
        sb.append(hexEnCommand);
        sb.append(checksumHex(sb.toString()));

        return sb.toString().toUpperCase().replace(" ", "");
    }

    /**
     * Build the command 38 frame.
     *
     * @param enableFlag     功能开启或关闭标志
     * @param hexEvenAddress - 电表位址
     * @param hexPwd         - 口令密码（明码）
     * @return String Command {@link FrameCodec (A5)}
     */
    public static String buildCommand38(int enableFlag, String hexEvenAddress, String hexPwd) {
        if (!verified) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("A5");

        // The flag gets exactly one leading zero, so only 0 to 9 fit in one byte. 1 gives "01",
        // while 12 would give the three digits "012".
        String hexCommand = hexEvenAddress + hexPwd + "38" + "0" + enableFlag;
        String hexEnCommand = DataCipher.encode(hexCommand);
        String hexLength = Integer.toHexString(hexEnCommand.length() / 2).toUpperCase();

        int len = hexLength.length();
        if (len == 1) {
            hexLength = "0" + hexLength;
        }

        sb.append(hexLength);
        sb.append(hexEnCommand);
        sb.append(checksumHex(sb.toString()));

        return sb.toString().toUpperCase().replace(" ", "");
    }

    /**
     * Check the frame if is 8C or not.
     *
     * @param buffer
     * @return boolean
     */
    public static boolean isCode8CFrame(byte[] buffer) {
        // Upper-cased first so that a lower-case "8c" in the hex text still matches.
        String hex = HexString.bufferToHex(buffer).toUpperCase();
        int len = hex.length();
        if (len < 7) {
            return false;
        }
        return hex.substring(4, 6).equals("8C");
    }

    /**
     * Build the command 0D frame.
     *
     * @param hexEvenAddress - 电表位址
     * @param pdKey          - 口令密码（明码）
     * @return String Command {@link FrameCodec (A5)}
     */
    public static String buildCommand0D(String hexEvenAddress, String pdKey) {
        if (!verified) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("A5");

        String hexCommand = hexEvenAddress + pdKey + "0D";
        String hexEncCommand = DataCipher.encode(hexCommand);
        String hexLength = Integer.toHexString(hexEncCommand.length() / 2).toUpperCase();

        int len = hexLength.length();
        if (len == 1) {
            hexLength = "0" + hexLength;
        }

        sb.append(hexLength);
        sb.append(hexEncCommand);
        sb.append(checksumHex(sb.toString()));

        return sb.toString().toUpperCase().replace(" ", "");
    }

    /**
     * Build the command 0F frame.
     *
     * @param hexParamInfo   - appended after the command code
     * @param hexEvenAddress - 电表位址
     * @param pdKey          - 口令密码（明码）
     * @return String Command {@link FrameCodec (A5)}
     */
    public static String buildCommand0F(String hexParamInfo, String hexEvenAddress, String pdKey) {
        if (!verified) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("A5");

        String hexCommand = hexEvenAddress + pdKey + "0F" + hexParamInfo;
        String hexEncCommand = DataCipher.encode(hexCommand);
        String hexLength = Integer.toHexString(hexEncCommand.length() / 2).toUpperCase();

        int len = hexLength.length();
        if (len == 1) {
            hexLength = "0" + hexLength;
        }

        sb.append(hexLength);
        sb.append(hexEncCommand);
        sb.append(checksumHex(sb.toString()));

        return sb.toString().toUpperCase().replace(" ", "");
    }
}
