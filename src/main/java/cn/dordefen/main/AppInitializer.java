/*
 * Sets up app-wide services for startup code to call: the image loader, location state, the
 * address and account managers, background sync, and update checks. Each method passes the given
 * Context to a shared manager or singleton. The image loader first gets a memory and disk cache
 * configured through a builder. getInstance lazily creates one shared AppInitializer, which holds
 * no state of its own. For sync and update setup, the context-taking getInstance call must run
 * before the plain one.
 */
package cn.dordefen.main;

import android.content.Context;

import cn.dordefen.common.AccountManager;
import cn.dordefen.common.AddressManager;
import cn.dordefen.common.AppState;
import cn.dordefen.common.SyncManager;
import cn.dordefen.common.UpdateManager;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class AppInitializer {
	
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static AppInitializer instance = null;
	private AppInitializer() {
	}
	public static AppInitializer getInstance() {
		if(instance == null) instance = new AppInitializer();
		return instance;
	}
	
	/**
	 * ImageLoader
	 */
    public void initImageLoader(Context context) {
        // The disk cache lives in the cache directory that the library picks for this context.
        File diskCacheDir = StorageUtils.getCacheDirectory(context);
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.memoryCache(new LruMemoryCache(2 * 1024 * 1024));
        config.memoryCacheSize(2 * 1024 * 1024);
        config.memoryCacheSizePercentage(13);
        config.diskCache(new UnlimitedDiscCache(diskCacheDir));
        config.diskCacheSize(50 * 1024 * 1024);
        config.diskCacheFileCount(100);
        config.diskCacheFileNameGenerator(new HashCodeFileNameGenerator());
        // 2 * 1024 * 1024 * 5 = 10,485,760 bytes, about 10 MB.
        config.memoryCacheSize(2 * 1024 * 1024 * 5);
        // LIFO loads the most recently requested images first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        ImageLoader.getInstance().init(config.build());
    }

    public void initLocation(Context context) {
        AppState.getInstance().init(context);
    }

    public void initAddressManager(Context context) {
        AddressManager.init(context);
    }

    public void initAccountManager(Context context) {
        AccountManager.init(context);
    }
    
    public void initSync(Context context) {
        // The context-taking getInstance runs before the plain getInstance() is used.
        SyncManager.getInstance(context);
        SyncManager.getInstance().startSync();
    }

    public void initUpdateCheck(Context context) {
        // The context-taking getInstance runs before the plain getInstance() is used.
        UpdateManager.getInstance(context);
        UpdateManager.getInstance().scheduleCheck();
    }
    
}
