/*
 * Runs the owning UpdateManager's update check when the delayed post fires.
 */
package cn.dordefen.common;

class UpdateCheckTask implements Runnable {

	final UpdateManager owner;

	UpdateCheckTask(UpdateManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.checkUpdate();
	}

}
