package ammeter.android.client.ammetersdk;

import static ammeter.android.client.ammetersdk.protocol.FrameCodecTest.D;
import static ammeter.android.client.ammetersdk.protocol.FrameCodecTest.R;
import static ammeter.android.client.ammetersdk.protocol.FrameCodecTest.bytes;
import static ammeter.android.client.ammetersdk.protocol.FrameCodecTest.plain;
import static ammeter.android.client.ammetersdk.protocol.FrameCodecTest.setVerified;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AmmeterSDKTest {

    private final AmmeterSDK sdk = AmmeterSDK.getInstance();

    private static Context appNamed(String name) {
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return name;
            }
        };
    }

    /** A frame that the SDK itself accepts, returning its plain body. */
    private String body(String frame) {
        assertTrue(frame, frame.startsWith("A5") && sdk.isReceiveDataFormat(bytes(frame)));
        return plain(frame);
    }

    @After
    public void tearDown() throws Exception {
        setVerified(false);
    }

    @Test
    public void registerRefusesUnknownAppsAndUnregisterTurnsOff() throws Exception {
        sdk.registerApp(appNamed("com.example.other"));
        assertEquals("", sdk.getBalance(D, R));

        sdk.registerApp(appNamed("com.example.meterclient"));
        assertEquals("", sdk.getBalance(D, R));

        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.meterclient";
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        sdk.registerApp(appNamed("com.example.meterclient"));
        assertEquals("", sdk.getDeviceInfo(R));

        setVerified(true);
        String frame = sdk.getBalance(D, R);
        sdk.unRegisterApp(appNamed("com.example.meterclient"));
        assertEquals("", sdk.getBalance(D, R));
        assertFalse(sdk.isReceiveDataFormat(bytes(frame)));
    }

    @Test
    public void passwordRoundTrips() {
        for (String text : new String[]{"123456", "密码 pass"}) {
            String cipher = sdk.enData(text);
            assertNotEquals(text, cipher);
            assertEquals(text, sdk.deData(cipher));
        }
        assertEquals("", sdk.deData("not made by enData"));
    }

    @Test
    public void handshakeFrames() throws Exception {
        setVerified(true);
        assertEquals("FF" + R + "01", body(sdk.getDeviceInfo(R)));
        assertEquals(D + R + "02", body(sdk.getDeviceTypeAndState(D, R)));
    }

    @Test
    public void readFrames() throws Exception {
        setVerified(true);
        assertEquals(R + D + "03", body(sdk.getDeviceNumber(R, D)));
        assertEquals(R + D + "04", body(sdk.getUserNumber(R, D)));
        assertEquals(D + R + "06", body(sdk.getDate(D, R)));
        assertEquals(R + D + "08", body(sdk.getElectrovalence(R, D)));
        assertEquals(D + R + "0A", body(sdk.getBalance(D, R)));
        assertEquals(R + D + "0C", body(sdk.getElectricityConsumption(R, D)));
        assertEquals(R + D + "0D", body(sdk.getBalanceAndDeviceTypeAndState(R, D)));
        assertEquals(R + D + "30", body(sdk.getAllInfo(R, D)));
        assertEquals(R + D + "37", body(sdk.getDeviceTypeStateUserNoBalanceEle(R, D)));
        assertEquals(R + D + "3E", body(sdk.getInit(R, D)));
    }

    @Test
    public void writeFrames() throws Exception {
        setVerified(true);
        String user = "0000000000000001";
        String time = "26121502123000";
        assertEquals(D + R + "05" + user, body(sdk.writeUserNumber(D, user, R)));
        assertEquals("02261215" + R + "07" + "123000", body(sdk.writeDate("123000", "02261215", R)));
        assertEquals(D + R + "09" + "00015000", body(sdk.writeElectrovalence("1.5", D, R)));
        assertEquals(D + R + "0B" + "000100", body(sdk.writeAccountRechargeDestroy(D, (short) 100, "00", R)));
        assertEquals(R + D + "31" + time + "0100" + "00125000", body(sdk.writeAllInfo(R, D, time, "0100", "12.5")));
        assertEquals(D + "00" + "34" + time + "0007", body(sdk.writeDateAndRecharge(time, (short) 7, D, "00")));
    }

    @Test
    public void receivedFrameChecks() throws Exception {
        setVerified(true);
        String frame = sdk.getBalance(D, R);
        String checksumless = frame.substring(0, frame.length() - 2);
        assertTrue(sdk.isReceiveDataFormat(bytes(frame)));
        assertFalse(sdk.isReceiveDataFormat(bytes("A4" + frame.substring(2))));
        assertFalse(sdk.isReceiveDataFormat(bytes("A5FF" + frame.substring(4))));
        assertFalse(sdk.isReceiveDataFormat(bytes(checksumless + (frame.endsWith("00") ? "01" : "00"))));
        assertFalse(sdk.isReceiveDataFormat(bytes("A500A5")));
    }

    @Test
    public void connectResultAndRandomNumber() {
        assertTrue(sdk.isConnectResult("A50310B8"));
        assertFalse(sdk.isConnectResult("A40310B8"));
        assertTrue(AmmeterSDK.getRandNumMaxString(8).matches("[0-9]{8}"));
    }
}
