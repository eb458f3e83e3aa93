/*
 * Sets up the process-wide services when the app starts: image loading, the OkGo/OkHttp client,
 * toasts, push and the WeChat API. Logging, crash capture and push are skipped on the very first
 * launch, and several SpManager flags are reset on each start. The class is also its own lifecycle
 * callback and counts started activities. When that count falls to zero the app is marked hidden;
 * the next activity start marks it visible, clears the badge and may ask the server for an app
 * update. The Pusher is created lazily and kept in a static field that the rest of the app shares.
 */
package com.evtevia.shopassistant;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;

import com.blankj.utilcode.util.CrashUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.request.target.ViewTarget;
import com.easy.module.image.GlideImageLoaderStrategy;
import com.easy.module.image.ImageLoader;
import com.evtevia.shopassistant.api.ShopAssistantCookieStore;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.evtevia.shopassistant.bean.store.RemoteVersionData;
import com.evtevia.shopassistant.push.base.Pusher;
import com.evtevia.shopassistant.push.base.PusherFactory;
import com.evtevia.shopassistant.utils.BadgeUtils;
import com.evtevia.shopassistant.utils.MyStringUtils;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class InitApp extends Application
        implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities between onActivityStarted and onActivityStopped; zero means none is
     * started.
     */
    private int activityCount = 0;
    /**
     * Starts true, so the first activity start after launch does not trigger an update check; only
     * a return from the background does.
     */
    private boolean appVisible = true;
    public static Context appContext;
    public static Pusher pusher;

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();
        // Read before it is overwritten: true only on the first launch, after which the flag is
        // stored as false for every later start.
        boolean isFirstEnter = SpManager.getBoolean("SP_IS_FIRST_ENTER_APP", true);
        SpManager.putBoolean("SP_IS_FIRST_ENTER_APP", false);

        //更新提示标识
        SpManager.putBoolean("update_hint", false);

        // On the first launch initUtils is skipped, so the utility library, the crash log and
        // SpManager.init run only from the second launch on.
        if (!isFirstEnter) {
            initUtils();
        }
        initImageLoader();
        initNetwork();
        initToasty();

        // Push is likewise set up only on later launches.
        if (!isFirstEnter) {
            initPush();
        }
        registerWeChat();

        // These keys are reset on every process start, so values from an earlier run are not
        // carried over.
        SpManager.putString("goodsKey", "");
        SpManager.putString("goods_cate_ids", "");
        SpManager.putBoolean("inChat", false);
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * Builds one OkHttpClient with basic request logging, 60 s read and write timeouts, a 15 s
     * connect timeout and a cookie jar backed by ShopAssistantCookieStore, then hands it to OkGo
     * as the global client.
     */
    private void initNetwork() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("http");
        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BASIC);
        //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);

        //全局的读取超时时间
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        //全局的写入超时时间
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        //全局的连接超时时间
        builder.connectTimeout(15, TimeUnit.SECONDS);
        // cookie持久化
        builder.cookieJar(new CookieJarImpl(new ShopAssistantCookieStore(this)));

        OkHttpClient client = builder.build();
        // OkGo sends the request first and reads its cache only when the request fails; -1 is
        // OkGo's never-expire cache time, and the retry count is set to 3.
        OkGo.getInstance()
                .init(this)
                .setOkHttpClient(client)
                .setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .setCacheTime(-1)
                .setRetryCount(3);
    }

    private void initToasty() {
        Toasty.Config.getInstance().setInfoColor(ContextCompat.getColor(this, R.color.toasty_info)).apply();
    }

    @SuppressLint("MissingPermission")
    private void initUtils() {
        Utils.init(this);
        LogUtils.getConfig().setGlobalTag("evtevia").setLogHeadSwitch(true).setBorderSwitch(true);
        // Crash reports are written to a crash folder in the external cache dir and also logged
        // with an escrash prefix through logCrash.
        CrashUtils.init(new File(appContext.getExternalCacheDir(), "crash"), (crashInfo, e) -> logCrash(crashInfo, e));
        SpManager.init();
    }

    private static void logCrash(String crashInfo, Throwable ex) {
        LogUtils.e("escrash:" + crashInfo);
    }

    /**
     * 初始化图片加载框架
     */
    private void initImageLoader() {
        // Giving Glide its own tag id leaves View.setTag free for other uses on views that load
        // images.
        ViewTarget.setTagId(R.id.glide_tag);
        ImageLoader.getInstance().setLoaderStrategy(new GlideImageLoaderStrategy(this));
    }

    private void initPush() {
        getPusher().init(this);
        // 有登录的设备id才推
        if (!MyStringUtils.isEmpty(SpManager.getDeviceId())) {
            // Runs on the main thread 30000 ms (30 s) later, and only when a device id is stored;
            // without one, the pusher is initialized but not registered.
            new Handler().postDelayed(this::pushDelayed, 30000);
        }
    }

    private void pushDelayed() {
        getPusher().register(this, null);
    }

    /**
     * Created through PusherFactory on the first call and reused afterwards; initPush and
     * pushDelayed both go through here.
     */
    public static Pusher getPusher() {
        if (pusher == null) {
            pusher = PusherFactory.create();
        }
        return pusher;
    }

    /**
     * 微信接入
     */
    private void registerWeChat() {
        final IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: leaving the app from one activity takes the count from 1 to 0 in
        // onActivityStopped and clears appVisible; reopening takes it from 0 to 1 here, restores
        // appVisible and checks for an update.
        activityCount++;
        if (!appVisible) {
            appVisible = true;
            checkAppUpdate(activity);
        }
        // The badge is cleared on every activity start, not only on a return from the background.
        BadgeUtils.clearBadge(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        if (!hasStartedActivities()) {
            appVisible = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private boolean hasStartedActivities() {
        return activityCount > 0;
    }

    /**
     * 检查app更新
     */
    private void checkAppUpdate(Activity activity) {
        // 提示了
        if (SpManager.getBoolean("update_hint")) {
            return;
        }
        // Skipped while update_hint is true; onCreate resets that flag to false on each start.
        // Otherwise the remote version is fetched when this Observable is subscribed.
        ShopServiceApi.checkAppUpdate().subscribe(new SimpleNetObserver<RemoteVersionData>() {
            @Override
            public void onSuccess(RemoteVersionData result) {
                // Only a version greater than 12 opens the dialog: 12 shows nothing, while 13
                // shows it with the returned file.
                if (result.getVersion() > 12) {
                    PromptManager.showUpdateDialog(activity, result.getFile(), false);
                }
            }
        });
    }
}
