/*
 * Callback interface that YPTeacherListActivity implements and TeacherListPresenter holds.
 */
package cn.dordefen.teacher.list;

/**
 * What the teacher list presenter tells its screen: the address bar text from the nearby search,
 * and the end of each load.
 */
public interface TeacherListView {
	void onAddressResolved(String address);

	void onAddressFailed();

	void onLoadStop();
}
