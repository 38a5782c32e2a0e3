package ammeter.android.client.ammetersdk;

import ammeter.android.client.ammetersdk.protocol.DataCipher;
import ammeter.android.client.ammetersdk.protocol.FrameCodec;
import ammeter.android.client.ammetersdk.protocol.RandomNumbers;

import android.content.Context;

/**
 * Stateless facade. Every method passes its arguments unchanged to FrameCodec, DataCipher or
 * RandomNumbers and returns their result.
 */
public class AmmeterSDK {


    /**
     * Package-private so outside callers go through getInstance. SdkHolder creates the one shared
     * instance.
     */
    AmmeterSDK() {

    }

    /**
     * Always returns the same object, built once when SdkHolder is first initialised.
     */
    public static AmmeterSDK getInstance() {
        return SdkHolder.instance;
    }

    /**
     * 注册App
     *
     * @param appContext 上下文
     */
    public void registerApp(Context appContext) {
        FrameCodec.checkSignature(appContext);
    }

    /**
     * 取消注册App
     *
     * @param appContext 上下文
     */
    public void unRegisterApp(Context appContext) {
        // appContext is not used here, because reset takes no arguments.
        FrameCodec.reset();
    }

    /**
     * 密码-加密
     *
     * @param data 加密内容
     */
    public String enData(String data) {
        return DataCipher.encrypt(data);
    }

    /**
     * 密码-解密
     *
     * @param data 解密内容
     */
    public String deData(String data) {
        return DataCipher.decrypt(data);
    }

    /**
     * 返回数据验证
     *
     * @param data 内容 字节
     */
    public boolean isReceiveDataFormat(byte[] data) {

        return FrameCodec.isValidFrame(data);
    }

    /**
     * 总控-通讯握手
     *
     * @param randNum 随机数
     */
    public String getDeviceInfo(String randNum) {
        return FrameCodec.buildCommand01(randNum);
    }

    /**
     * 总控-通讯握手
     *
     * @param deviceNoHex    表号
     * @param randNumHex     随机数
     */
    public String getDeviceTypeAndState(String deviceNoHex, String randNumHex) {
        // The device number comes first and the random number second. Several later methods take
        // these two the other way round.
        return FrameCodec.buildCommand02(deviceNoHex, randNumHex);
    }

    /**
     * 总控-写入用户号
     *
     * @param deviceNoHex    设备值，不足12位高位补0
     * @param userNumHex     写入用户号 不足16位高位补0
     * @param randNumHex     随机数
     */
    @SuppressWarnings("unused")
    public String writeUserNumber(String deviceNoHex, String userNumHex, String randNumHex) {
        return FrameCodec.buildCommand05(userNumHex, deviceNoHex, randNumHex);
    }

    /**
     * 总控-查询余额
     *
     * @param deviceNoHex    设备值，不足12位高位补0
     * @param randNumHex     随机数
     */
    public String getBalance(String deviceNoHex, String randNumHex) {
        return FrameCodec.buildCommand0A(deviceNoHex, randNumHex);
    }

    /**
     * 总控-查询日期
     *
     * @param deviceNoHex    设备值，不足12位高位补0
     * @param randNumHex     随机数
     */
    @SuppressWarnings("unused")
    public String getDate(String deviceNoHex, String randNumHex) {
        return FrameCodec.buildCommand06(deviceNoHex, randNumHex);
    }
    /**
     * 总控-读取通信地址
     *
     * @param randNumHex     随机数
     * @param deviceNoHex    设备值，不足12位高位补0
     */
    public String getDeviceNumber(String randNumHex, String deviceNoHex) {
        // The random number comes first here, the opposite of getDeviceTypeAndState and
        // getBalance.
        return FrameCodec.buildCommand03(randNumHex, deviceNoHex);
    }
    /**
     * 总控-读取用户号
     *
     * @param randNumHex     随机数
     * @param deviceNoHex    设备值，不足12位高位补0
     */
    public String getUserNumber(String randNumHex, String deviceNoHex) {
        return FrameCodec.buildCommand04(randNumHex, deviceNoHex);
    }
    /**
     * 总控-校准时间
     *
     * @param ts_HH            时分秒
     * @param dayOfWeek_yyyyMM  年月周
     * @param randNum           随机数
     */
    public String writeDate(String ts_HH, String dayOfWeek_yyyyMM, String randNum) {
        return FrameCodec.buildCommand07(ts_HH, dayOfWeek_yyyyMM, randNum);
    }
    /**
     * 总控-查询告警金额
     *
     * @param randNumHex     随机数
     * @param deviceNoHex    设备值，不足12位高位补0
     */
    public String getElectrovalence(String randNumHex, String deviceNoHex) {
        return FrameCodec.buildCommand08(randNumHex, deviceNoHex);
    }
    /**
     * 总控-写入告警金额 与 时控电价
     *
     * @param prePrice         商品
     * @param sysTime           报警
     * @param randNum           随机数
     */
    public String writeElectrovalence(String prePrice, String sysTime, String randNum) {
        return FrameCodec.buildCommand09(prePrice, sysTime, randNum);
    }
    /**
     * 总控-透支
     *
     * @param randNumHex     随机数
     * @param deviceNoHex    设备值，不足12位高位补0
     */
    public String getElectricityConsumption(String randNumHex, String deviceNoHex) {
        return FrameCodec.buildCommand0C(randNumHex, deviceNoHex);
    }
    /**
     * 总控-充值
     *
     * @param deviceNoHex    设备值，不足12位高位补0
     * @param commodityPrice 商品价格
     * @param commodityNo    商品价格编号 一般是0
     * @param randNum        随机数
     */
    public String writeAccountRechargeDestroy(String deviceNoHex, short commodityPrice, String commodityNo, String randNum) {

        // commodityPrice is a short, so callers must keep it within -32768 to 32767.
        return FrameCodec.buildCommand0B(commodityNo, commodityPrice, deviceNoHex, randNum);
    }
    /**
     * 总控-查询所有数据
     *
     * @param randNumHex     随机数
     * @param deviceNoHex    设备值，不足12位高位补0
     */
    public String getAllInfo(String randNumHex, String deviceNoHex) {
        return FrameCodec.buildCommand30(randNumHex, deviceNoHex);
    }
    /**
     * 总控-校准所有数据
     *
     * @param randNumHex       随机数
     * @param deviceNoHex      表号
     * @param ts_wDayDateTime  大概15位
     * @param sys_CE_PERC      系统电费
     * @param electricalArrearage 欠费金额
     */
    @SuppressWarnings("unused")
    public String writeAllInfo(String randNumHex, String deviceNoHex, String ts_wDayDateTime, String sys_CE_PERC, String electricalArrearage) {
        return FrameCodec.buildCommand31(ts_wDayDateTime, sys_CE_PERC, electricalArrearage, randNumHex, deviceNoHex);
    }
    /**
     * 总控-查询初始数据
     *
     * @param randNumHex     随机数
     * @param deviceNoHex    设备值，不足12位高位补0 没效果
     */
    public String getInit(String randNumHex, String deviceNoHex) {
        return FrameCodec.buildCommand3E(randNumHex, deviceNoHex);
    }
    /**
     * 总控-查询 余额 设备类型 运行状态
     *
     * @param deviceNoHex    设备值，不足12位高位补0
     * @param randNumHex     随机数
     */
    public String getBalanceAndDeviceTypeAndState(String randNumHex, String deviceNoHex) {
        // Arguments go as randNumHex then deviceNoHex, following the signature rather than the
        // order listed above.
        return FrameCodec.buildCommand0D(randNumHex, deviceNoHex);
    }
    /**
     * 总控-校准初始化数据
     *
     * @param randNumHex       随机数
     * @param deviceNoHex      表号
     */
    public String getDeviceTypeStateUserNoBalanceEle(String randNumHex, String deviceNoHex) {
        return FrameCodec.buildCommand37(randNumHex, deviceNoHex);
    }
    /**
     * 总控-校准初始化数据
     *
     * @param ts_wDayDateTime  时间
     * @param deviceNoHex      表号
     * @param commodityPrice   商品价格
     * @param commodityNo      商品ID
     */
    public String writeDateAndRecharge(String ts_wDayDateTime, short commodityPrice, String deviceNoHex, String commodityNo) {
        // Unlike writeAccountRechargeDestroy, this takes no random number. The time string and
        // price also come before the device number.
        return FrameCodec.buildCommand34(ts_wDayDateTime, commodityPrice, deviceNoHex,commodityNo);
    }

    /**
     * 返回A5帧结果
     *
     * @param responseHex 结果码
     * */
    @SuppressWarnings("unused")
    public boolean isConnectResult(String responseHex) {
        return FrameCodec.isA5Frame(responseHex);
    }

    public static String getRandNumMaxString(int max) {
        // Static, so it can be called without getInstance. max is passed straight through.
        return RandomNumbers.generateMaxString(max);
    }
}
