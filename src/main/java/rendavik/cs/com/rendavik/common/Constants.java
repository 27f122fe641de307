/*
 * Holds shared endpoint URLs, a few payment method ids and the ISH5PAGESDK switch read by the
 * JavaScript bridges and LoginUtils.
 */
package rendavik.cs.com.rendavik.common;

/**
 * Fields that are not final, such as ISH5PAGESDK, can be reassigned at runtime, and each reader
 * sees the value current at the moment of use.
 */
public class Constants {

    /**
     * 代金券网址
     */
    public static final String GET_GIT_CODE = "https://api.gameportal.example/getcard_content_data.php?";
    public static final String REQUEST_GIT_CODE = "https://api.gameportal.example/api/sdk.php?";

    /**
     * 游戏平台接口url
     */
    private static String H5SDKURL = "https://sdk.gameportal.example/h5/";
    /**
     * 是否使用页面SDK标示
     */
    public static boolean ISH5PAGESDK = true;
    /**
     * 页面弹框url
     */
    public static String URL_PAGE_EXIT_GAME = "https://api.gameportal.example/api/data_json.php?";
    /**
     * 渠道号
     */
    public static String CHANNID = "";
    /**
     * 服务器接口
     */
    public static String SERVICE_URL = "";
    /**
     * The derived URLs are concatenated once during class initialization from H5SDKURL, which is
     * declared above them and so already set. For example, ALIPAYURL becomes the base followed by
     * pay.php. Reassigning H5SDKURL later would not change them.
     */
    public static String ALIPAYURL = H5SDKURL + "pay.php";
    /**
     * 后台数据提交url
     */
    public static String URL_COMMIT_LOG = H5SDKURL + "form/submit.php?";
    /**
     * 获取游戏登录URL
     */
    public static String URL_GET_GAMEURL = H5SDKURL + "api/sdk.php?";
    /**
     * POST方式提交后台数据url
     */
    public static String URL_ACTIVE = H5SDKURL + "api/tj.php?";

    /**
     * 公告地址
     */
    public static String BULLETIN = "https://api.gameportal.example/api/sdk.php";


    //h5页面微信id
    public static String H5PAGE_WXID = "85";
    //h5页面支付宝id
    public static String H5PAGE_ALIPAYID = "67";

    //游戏内微信id
    public static String GAMEPAGE_WXID = "176";
    //游戏内支付宝id
    public static String GAMEPAGE_ALIPAYID = "30";

}
