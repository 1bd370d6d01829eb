/*
 * Application subclass that keeps a process-wide instance and the current seller, and sets up the
 * third-party services at launch. onCreate records the instance and the screen size, then starts
 * crash reporting, push, chat, analytics and the image loader in that order. The chat setup
 * listens for disconnects and new messages: it refreshes unread counts over EventBus and plays an
 * order tone for text messages that mention a new order. onInit names the database, starts the
 * region download and deletes the image file. clearLoginInfo wipes the stored login, so later
 * getStoragePath calls use the path without a token.
 */
package com.tellerex.wineseller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.core.framework.app.MyApplication;
import com.core.framework.app.devInfo.ScreenUtil;
import com.core.framework.app.oSinfo.AppConfig;
import com.core.framework.store.sharePer.PreferencesUtils;
import com.core.framework.util.LogUtil;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.controller.EaseUI;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppStatic;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.model.SellerInfo;
import com.tellerex.wineseller.service.RegionService;
import com.tellerex.wineseller.util.ImageUtil;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SellerApplication extends MyApplication {

    /**
     * Set in onCreate and null until then, so getInstance returns null if it is called before the
     * application is created.
     */
    private static SellerApplication instance;

    /**
     * Current seller. clearLoginInfo sets it back to null, so callers must handle the case where
     * no seller is set.
     */
    private SellerInfo sellerInfo;
    public static SellerApplication getInstance() {
        return instance;
    }

    public void setSellerInfo(SellerInfo sellerInfo) {
        this.sellerInfo = sellerInfo;
    }

    public SellerInfo getSellerInfo() {
        return sellerInfo;
    }



    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before the init steps below, so listeners they register can reach getInstance.
        instance = this;
        AppStatic.screenSize = ScreenUtil.getScreenSize(this);

        //初始化CrashReport
        initCrashReport();

        //初始化推送
        initJPush();

        //初始化环信
        initHyphenateChat();

        //初始化友盟统计
        initUmengAnalytics();

        //初始化图片加载工具
        initImageLoader();

    }

    private void initCrashReport() {
        CrashReport.initCrashReport(this.getApplicationContext(),
                "YOUR_BUGLY_APP_ID",
                false);
    }


    /**
     * 配置加载图片缓存
     */
    public void initImageLoader() {
        // The cache goes under the app data dir when external storage is mounted, and into the
        // app's internal cache dir otherwise. getStoragePath makes the external path depend on the
        // seller token.
        File imageCacheDir = null;
        Boolean isHaveSD = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if(isHaveSD){
            imageCacheDir = new File(getStoragePath ( "ImageLoaderCach" ));
            imageCacheDir.mkdir();// 创建目录
        }else{
            imageCacheDir = this.getApplicationContext().getCacheDir();
        }
        // 配置ImageLoader
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this.getApplicationContext()).diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(5)
                .tasksProcessingOrder(QueueProcessingType.FIFO)// 设置图片下载和显示的工作队列排序FIFO先进先出
                .denyCacheImageMultipleSizesInMemory()// 防止缓存多套尺寸的图片
                .memoryCacheSizePercentage(13)
                .diskCache(new UnlimitedDiscCache(imageCacheDir))
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(this.getApplicationContext()))
                .imageDecoder(new BaseImageDecoder(true))
                .defaultDisplayImageOptions(buildDisplayImageOptions())
                .build();//开始构建
        // The config above runs up to five download threads in FIFO order. It keeps one size per
        // image in a memory cache of 13 percent of the app's memory. It caps the disk cache at 50
        // * 1024 * 1024 = 52,428,800 bytes and 100 files, named by URL hash code. init must run
        // before any ImageLoader display call.
        ImageLoader.getInstance().init(config);
    }


    /**
     * Default options for every display: memory and disk caching on, RGB_565 bitmaps at 2 bytes
     * per pixel instead of the 4 bytes of ARGB_8888, exact scaling to the target view, and EXIF
     * orientation applied.
     */
    private DisplayImageOptions buildDisplayImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        return options;
    }

    /**
     * Builds a directory path under AppStatic.appDataDir, per seller when a token is stored.
     * Example: token "t1" and path "ImageLoaderCach" give appDataDir + "t1/ImageLoaderCach/", and
     * with no token they give appDataDir + "/ImageLoaderCach/". The token is read from preferences
     * at call time, so the result changes after login or clearLoginInfo.
     */
    public String getStoragePath(String path) {

        String storagePath = "";

        if (!TextUtils.isEmpty(PreferencesUtils.getString("seller_token"))) {
            storagePath = AppStatic.appDataDir + PreferencesUtils.getString("seller_token") +"/" + path + "/";
        } else {
            storagePath = AppStatic.appDataDir + "/" + path + "/";
        }
        return storagePath;
    }


    private void initUmengAnalytics() {
        //关闭默认的Activity页面时长统计
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(this.getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
    }


    private void initJPush() {
        // Push setup errors are caught and printed, so a push failure does not stop the rest of
        // onCreate.
        try {
            JPushInterface.setDebugMode(true);
            JPushInterface.init(this.getApplicationContext());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initHyphenateChat() {

        try {
            EMOptions emOptions = new EMOptions();
            emOptions.setAppKey("YOUR_EASEMOB_APP_KEY");

            // The stored API base URL picks the key. The beta URL selects the test key and any
            // other value selects the production key, so the key set on the line above is
            // overwritten either way.
            if (PreferencesUtils.getString(AppUrls.getInstance().apiUrlKey).equals(AppUrls.getInstance().betaApiUrl)) {
                LogUtil.debug("测试环境环信秘钥");
                emOptions.setAppKey("YOUR_EASEMOB_TEST_APP_KEY");
            } else {
                LogUtil.debug("生产环境环信秘钥");
                emOptions.setAppKey("YOUR_EASEMOB_APP_KEY");
            }

            EaseUI.getInstance().init(this.getApplicationContext(), emOptions);

            EMClient.getInstance().setDebugMode(true);

            EMClient.getInstance().addConnectionListener(new EMConnectionListener() {
                @Override
                public void onConnected() {

                }

                @Override
                public void onDisconnected(int error) {
                    // Only error code 206 clears the chat-connected flag and broadcasts the
                    // "onDisConnect" action. Other disconnect codes are ignored here.
                    if (error == 206) {   //账号在其他设备登录

                        AppStatic.isChatConnected = false;
                        Intent intent = new Intent();
                        intent.setAction("onDisConnect");
                        sendBroadcast(intent);
                    }
                }
            });

            EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {

                @Override
                public void onMessageReceived(List<EMMessage> messages) {
                    //收到新消息，通知刷新未读消息

                    EventBus.getDefault().post(new EventBusCenter<>(2));

                    // One refresh event with value 2 is posted per batch, before this loop. Each
                    // message then gets a notification, vibration and tone, and only text bodies
                    // are checked for the new-order phrase.
                    for (final EMMessage message : messages) {

                        EaseUI.getInstance().getNotifier().onNewMsg(message);

                        EaseUI.getInstance().getNotifier().viberateAndPlayTone(message);

                        if (!(message.getBody() instanceof EMTextMessageBody)) {
                            continue;
                        }

                        final EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();

                        if (txtBody != null && txtBody.getMessage() != null) {

                            playNewOrderSound(txtBody.getMessage());

                        }
                    }
                }

                @Override
                public void onCmdMessageReceived(List<EMMessage> list) {
                    //收到透传消息
                }

                @Override
                public void onMessageReadAckReceived(List<EMMessage> list) {

                }

                @Override
                public void onMessageDeliveryAckReceived(List<EMMessage> message) {
                }

                @Override
                public void onMessageChanged(EMMessage emMessage, Object change) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreInit() {

    }

    @Override
    public void onInit() {
        AppConfig.dbName = "sellerforwine.db";

        loadRegionData();

        // Deletes whatever is at ImageUtil.imagePath on each onInit. The result of delete is not
        // checked.
        File f = new File(ImageUtil.imagePath);
        if (f != null) {
            f.delete();
        }
    }

    @Override
    public void onPostInit() {

    }

    /**
     * 开始加载区域数据
     */
    public void loadRegionData() {
        // Starts RegionService on every call until regionKey reads true.
        if (!PreferencesUtils.getBoolean(AppStatic.regionKey)) {
            LogUtil.debug("开始加载区域数据");
            Intent intent = new Intent(getApplicationContext(), RegionService.class);
            startService(intent);
        }
    }



    /**
     * 清除登录信息
     */
    public void clearLoginInfo() {

        // Resets the in-memory login state first, then the stored token, login flag, name and
        // password, and last the seller. After this, getStoragePath returns the path without a
        // token.
        AppStatic.loginState = 0;

        PreferencesUtils.putString("seller_token", ""); //清除token

        PreferencesUtils.putBoolean(AppStatic.loginKey, false); //清除登陆状态

        PreferencesUtils.putString("seller_name", ""); //清除用户名

        PreferencesUtils.putString("seller_pw", "");

        getInstance().setSellerInfo(null);
    }


    /**
     * Shared by all calls to playNewOrderSound. The error listener resets whichever player this
     * field holds when the error fires.
     */
    private MediaPlayer mediaPlayer;

    /**
     * 播报新订单
     */
    private void playNewOrderSound(String notifyContent) {

        // The check is a substring match, so any text that contains the new-order phrase plays the
        // tone.
        if (notifyContent.contains("新订单")) {

            LogUtil.debug("新订单语音播报：");

            try {
                // A new player is created for each matching message and kept in the shared field;
                // the one before it is released first.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = MediaPlayer.create(this, R.raw.neworderauto);

                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if (mediaPlayer != null) {
                            mediaPlayer.reset();
                        }
                        return false;
                    }
                });

                if (mediaPlayer != null) {
                    // MediaPlayer.create returns a prepared player. stop moves it to the stopped
                    // state, so prepare must run again before start.
                    mediaPlayer.stop();
                }

                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                // Any failure is printed and swallowed, so a tone error does not reach the chat
                // message listener.
                e.printStackTrace();
            }
        }

    }
}
