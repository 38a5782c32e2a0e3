package ammeter.android.client.ammetersdk;

/**
 * 说明:
 * 持有AmmeterSDK单例实例
 * 好处:
 * 类初始化时才创建实例, 由类加载机制保证多线程安全,
 * 并且只有调用getInstance时才会加载, 实现懒加载
 */
class SdkHolder {

    static final AmmeterSDK instance = new AmmeterSDK();

    /**
     * Private so the holder is never instantiated. It only carries the static field.
     */
    private SdkHolder(){}
}
