/*
 * Request object for the teacher list screen that also coordinates location. Loads go through
 * loadFirstPage or loadMore into sendRequest, which builds the tclist parameters and calls
 * request(); onEntityResponse then replaces or extends teacherList according to firstPage. It
 * listens on the EventBus for AppState's location and nearby-search events, and waitingForLocation
 * ties a location success or failure to the page 1 load that asked for it. The constructor
 * registers with EventBus, so release must be called when the screen goes away.
 */
package cn.dordefen.teacher.list;

import cn.dordefen.base.BaseRequest;
import cn.dordefen.common.AppState;
import cn.dordefen.common.EventMessage;
import cn.dordefen.framework.YPBaseEntity;

import com.baidu.mapapi.search.poi.PoiResult;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * Cursor-paged teacher list of a course, sorted and filtered, for a location. Without a known
 * location it asks AppState for a fix and loads once it is reported. The address bar follows the
 * nearby POI search.
 */
public class TeacherListPresenter extends BaseRequest {
	/**
	 * Must be set before the first load; it goes into every request as course_id.
	 */
	public String courseId;
	/* every page loaded so far; page 1 replaces it, later pages are appended */
	public YPTeacherListEntity teacherList;
	/**
	 * Start from AppState's last known point and are overwritten by a new fix or by setLocation; a
	 * null value is sent as "-1".
	 */
	public Number latitude, longitude;
	/**
	 * Set when a requested fix fails and cleared by a later fix or by setLocation.
	 */
	public boolean locationFailed;

	TeacherListView view;
	/**
	 * sort and teacherType persist across loads, so paging keeps the last chosen order and filter.
	 */
	private String sort = "0";
	private String teacherType = "0";
	/* true while the request in flight is for page 1 */
	private boolean firstPage;
	/* set by setLocation: the chosen point is used as is, without a fix */
	private boolean locationSet;
	/* true while page 1 waits for a location fix */
	private boolean waitingForLocation;

	public TeacherListPresenter(YPTeacherListActivity activity) {
		super(activity);
		view = activity;
		setShortRequestAddress("c/t/tclist");
		setEntityClass(YPTeacherListEntity.class);
		latitude = AppState.getInstance().getLatitude();
		longitude = AppState.getInstance().getLongitude();
		EventBus.getDefault().register(this);
	}

	public void onEventMainThread(EventMessage msg) {
		// EventBus delivers this on the main thread, so the flags need no locking. Location events
		// act only while this presenter is waiting for a fix they ask for; otherwise they are
		// ignored.
		if (msg.getType().equals("NOTIFACTION_LOCATION_SUCCESS")) {
			if (waitingForLocation) {
				waitingForLocation = false;
				locationFailed = false;
				latitude = AppState.getInstance().getLatitude();
				longitude = AppState.getInstance().getLongitude();
				// Runs the page 1 load that loadFirstPage deferred.
				sendRequest(true);
			}
		} else if (msg.getType().equals("NOTIFACTION_LOCATION_FAIL")) {
			if (waitingForLocation) {
				waitingForLocation = false;
				locationFailed = true;
				if (listener != null) {
					// The waiting load fails as a whole and is reported through the request
					// listener with success false.
					listener.onResult(false, this);
				}
			}
		} else if (locationSet) {
			// a chosen place keeps its address over later nearby searches
		} else if (msg.getType().equals("NOTIFACTION_POISEACHER_SUCCESS")) {
			resolveAddress((PoiResult) msg.getData());
		} else if (msg.getType().equals("NOTIFACTION_POISEACHER_FAIL")) {
			view.onAddressFailed();
		}
	}

	void resolveAddress(PoiResult result) {
		// The address bar shows only the name of the first POI.
		view.onAddressResolved(result.getAllPoi().get(0).name);
	}

	/**
	 * Every sort or filter change reloads from page 1 with the new value.
	 */
	public void sortByDefault() {
		sort = "0";
		loadFirstPage();
	}

	public void sortByPopularity() {
		sort = "1";
		loadFirstPage();
	}

	/**
	 * 0 all, 1 foreign, 2 Chinese teachers.
	 */
	public void filterByTeacherType(int type) {
		// Sent as a string: type 1 becomes tc_type "1".
		teacherType = String.valueOf(type);
		loadFirstPage();
	}

	public void refresh() {
		loadFirstPage();
	}

	/**
	 * Continues from teacherList.last_id, so page 1 must have loaded first.
	 */
	public void loadMore() {
		sendRequest(false);
	}

	public boolean hasMore() {
		// Any has_more above 0 means another page exists; a missing list or a missing field means
		// none.
		return teacherList != null && teacherList.has_more != null
				&& teacherList.has_more.intValue() > 0;
	}

	/**
	 * Longitude first. The chosen point replaces the located one for every later load.
	 */
	public void setLocation(Number lng, Number lat) {
		longitude = lng;
		latitude = lat;
		// From here on, loadFirstPage skips location requests and nearby-search names.
		locationSet = true;
		locationFailed = false;
		// Cancels any pending wait, so a late fix cannot replace the chosen point.
		waitingForLocation = false;
		loadFirstPage();
	}

	public void release() {
		// Without this, the EventBus keeps the presenter and its activity reachable.
		EventBus.getDefault().unregister(this);
	}

	void loadFirstPage() {
		if (locationSet) {
			sendRequest(true);
			return;
		}
		// A nearby search that already finished names the address at once.
		if (AppState.getInstance().poiResult != null) {
			resolveAddress(AppState.getInstance().poiResult);
		}
		// A manual location in AppState loads at once with the point this presenter already holds;
		// otherwise a fix is requested first.
		if (AppState.getInstance().hasManualLocation()) {
			sendRequest(true);
		} else {
			// request the location first and load once it is reported
			waitingForLocation = true;
			// The load resumes in onEventMainThread when AppState posts the location success or
			// failure.
			AppState.getInstance().requestLocation();
		}
	}

	void sendRequest(boolean first) {
		// request() drops a call while one is in flight, so the page of that one is kept.
		if (isRequesting()) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("course_id", courseId);
		// A missing coordinate is sent as "-1".
		params.put("lat", latitude != null ? latitude.toString() : "-1");
		params.put("lng", longitude != null ? longitude.toString() : "-1");
		params.put("sort", sort);
		params.put("tc_type", teacherType);
		// Page 1 uses cursor "0"; later pages pass the last_id of the pages kept so far.
		params.put("last_id", first ? "0" : teacherList.last_id);
		setParams(params);
		// Recorded after the in-flight check, so it always describes the request actually sent,
		// which onEntityResponse relies on.
		firstPage = first;
		super.request();
	}

	@Override
	public void handleResponse(JSONObject jsonObject) {
		super.handleResponse(jsonObject);
		// The screen is told the load stopped after the base handling of every response.
		view.onLoadStop();
	}

	@Override
	public void onEntityResponse(YPBaseEntity entity) {
		YPTeacherListEntity page = (YPTeacherListEntity) entity;
		// A later page that arrives with no list kept is treated as page 1.
		if (firstPage || teacherList == null) {
			teacherList = page;
		} else {
			// Only the fields the page carries overwrite the kept ones.
			if (page.teachers != null) {
				if (teacherList.teachers == null) {
					teacherList.teachers = page.teachers;
				} else {
					// Appends in arrival order: 20 kept plus 10 new gives 30, with last_id and
					// has_more taken from the newer page.
					teacherList.teachers.addAll(page.teachers);
				}
			}
			if (page.has_more != null) {
				teacherList.has_more = page.has_more;
			}
			if (page.last_id != null) {
				teacherList.last_id = page.last_id;
			}
			if (page.total_count != null) {
				teacherList.total_count = page.total_count;
			}
		}
	}

	/**
	 * Raw responses are ignored; this presenter works only from the parsed entity.
	 */
	@Override
	public void onRawResponse(Object response) {
	}
}
