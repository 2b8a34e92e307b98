/*
 * Static entry point that wires up the environment-switching tools and exposes reads and writes of
 * the stored environment values. init must run first, because openEnvPage and setDefaultEnv read
 * AppConfig.getConfig(), which init sets up through AppConfig.init.
 */
package jalvavex;

import logging.LogManager;
import page.PageRegistry;
import setup.SetupHelper;

import app.env.switcher.ui.EnvSwitchFragment;

import android.content.Context;
import android.util.Log;

import com.galdetix.env.CoreDataStore;
import com.galdetix.env.JalvaVexConfig;
import com.galdetix.env.framework.FragmentContainerActivity;

/**
 * 环境切换和设置类
 */
public class JalvaVexSdk {
    /**
     * 进入环境切换页面
     */
    public static void openEnvPage() {
        // The page is opened with AppConfig's configuration, so this depends on init having been
        // called.
        FragmentContainerActivity.start(AppConfig.getConfig(), EnvSwitchFragment.class, PageRegistry.getInstance().getEnvPage());
    }

    /**
     * 初始化
     */
    public static void init(Context context, JalvaVexConfig config) {
        // AppConfig is set up first, then CryptoManager receives the caller's config, then
        // SetupHelper and LogManager get the context.
        AppConfig.init(context);
        CryptoManager.init(config);
        SetupHelper.init(context);
        LogManager.init(context);
    }


    /**
     * 获取上次设置的环境值
     */
    public static String getEnvValue(String key) {
        return CoreDataStore.getInstance().getValue(key);
    }


    /**
     * 自定义缓存对应设置
     */
    public static void setEnvValue(String key, String value) {
        try {
            CoreDataStore.getInstance().putValue(key, value);
        } catch (Exception e) {
            // A failed write is only printed to the stack trace; callers are not told it failed.
            e.printStackTrace();
        }
    }

    /**
     * 设置默认环境
     */
    public static void setDefaultEnv(String env) {
        try {
            // Before init this check makes the call a silent no-op; the error log below fires only
            // when an exception is thrown and logging is enabled.
            if (AppConfig.getConfig() != null) {
                CoreDataStore.getInstance().setDefaultEnv(env);
            }
        } catch (Exception e) {
            if (LogManager.isLogEnabled()) {
                Log.e("JalvaVexSDK", "setDefaultEnv u should init first");
            }
        }
    }

    /**
     * 开启日志功能
     *
     * @param enabled 是否开启
     */
    public static void setLogEnabled(boolean enabled) {
        LogManager.setLogEnabled(enabled);
    }

}
