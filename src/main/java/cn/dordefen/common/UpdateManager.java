/*
 * Shows a new-version dialog driven by synced configuration. The constructor subscribes to the
 * event bus, and each sync notification schedules a check three seconds later on a Handler. The
 * check reads the "new_ver_android" entry from SyncManager's cache and decides whether to prompt.
 * It then builds either a one-button forced dialog or a two-button optional one, whose buttons are
 * the listener classes beside it.
 */
package cn.dordefen.common;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import cn.dordefen.base.BaseRequest;
import cn.dordefen.framework.YPBaseEntity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class UpdateManager extends BaseRequest {

	private static UpdateManager instance = null;

	public static final String LAST_VER_KEY = "kLastNotificationVer";

	public Number forceUpdate;

	public String downloadUrl;

	public UpdateManager(Context ctx) {
		super(ctx);
		EventBus.getDefault().register(this);
	}

	public void onEventMainThread(EventMessage event) {
		if (event.getType().equals(NotificationKeys.SYNC_UPDATE_NOTIFICATION)) {
			scheduleCheck();
		}
	}

	public static UpdateManager getInstance() {
		return instance;
	}

	public static UpdateManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new UpdateManager(ctx);
		}
		return instance;
	}

	public void scheduleCheck() {
		// The Handler binds to the calling thread's Looper. When it is reached through
		// onEventMainThread, the check therefore runs on the main thread, where dialogs can be
		// shown.
		Handler scheduler = new Handler();
		scheduler.postDelayed(new UpdateCheckTask(this), 3000);
	}

	void checkUpdate() {
		// Needs SyncManager to have been created with a context first, since the no-argument
		// getInstance returns null otherwise.
		HashMap updateInfo = SyncManager.getInstance()
				.getCachedData("new_ver_android");
		if (updateInfo == null) {
			return;
		}

		String newVersion = (String) updateInfo.get("new_ver");
		if (newVersion == null) {
			return;
		}

		String verInfo = (String) updateInfo.get("ver_info");
		if (verInfo == null) {
			return;
		}

		forceUpdate = (Number) updateInfo.get("force_update");
		if (forceUpdate == null) {
			return;
		}

		downloadUrl = (String) updateInfo.get("ver_url");
		if (downloadUrl == null) {
			return;
		}

		String lastVer = (String) readCache(LAST_VER_KEY);
		// A version already prompted for is skipped unless the update is forced. The version is
		// recorded before the comparison, so a version that is not newer than the app is recorded
		// too.
		if (lastVer != null && lastVer.equals(newVersion)
				&& forceUpdate.intValue() == 0) {
			return;
		}
		writeCache(LAST_VER_KEY, newVersion);
		if (newVersion != null && compareVersions(newVersion, getAppVersion()) > 0) {
			if (forceUpdate.intValue() == 1) {
				new AlertDialog.Builder(context)
						.setTitle("有新版本了").setMessage(verInfo)
						.setPositiveButton("立即更新", new UpdateNowListener(this))
						.show();
			} else {
				new AlertDialog.Builder(context)
						.setTitle("有新版本了").setMessage(verInfo)
						.setPositiveButton("更新", new UpdateConfirmListener(this))
						.setNegativeButton("取消", new CancelUpdateListener(this))
						.show();
			}
		}
	}

	/**
	 * Compares dotted versions part by part as numbers, so 1.0.10 is newer than 1.0.9. A missing
	 * or non-numeric part counts as 0.
	 */
	private static int compareVersions(String a, String b) {
		String[] partsA = a.split("\\.");
		String[] partsB = b.split("\\.");
		for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
			int diff = versionPart(partsA, i) - versionPart(partsB, i);
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	private static int versionPart(String[] parts, int i) {
		// The limit of one to nine digits keeps parseInt within int range, so the subtraction in
		// compareVersions cannot overflow; a part such as "0-beta" counts as 0.
		return i < parts.length && parts[i].matches("\\d{1,9}") ? Integer.parseInt(parts[i]) : 0;
	}

	@Override
	public void onEntityResponse(YPBaseEntity response) {

	}

	@Override
	public void onRawResponse(Object response) {

	}

}
