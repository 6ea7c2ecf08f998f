/*
 * Fetches one teacher's detail for one course from the c/t/tcdetail endpoint and keeps the parsed
 * result in teacherEntity. Coordinates come from the constructor or, when null, from AppState.
 * send loads at once when the app has a manual location. Otherwise it asks AppState for a fix and
 * registers on the EventBus; the success or failure event then goes through onLocationReceived to
 * loadTeachers and unregistering. courseId and teacherId must be set before send for the request
 * to carry parameters.
 */
package cn.dordefen.teacher.course;

import android.content.Context;

import cn.dordefen.base.BaseRequest;
import cn.dordefen.common.AppState;
import cn.dordefen.common.EventMessage;
import cn.dordefen.framework.YPBaseEntity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class TeacherForCourseRequest extends BaseRequest
{
    public YPTeacherForCourseEntity teacherEntity;
    public String courseId;
    public String teacherId;
    public Number latitude,longitude;
    
    public void onEventMainThread(EventMessage msg) {
	    if (msg.getType().equals("NOTIFACTION_LOCATION_SUCCESS")) {
	    	onLocationReceived();
	    } else if (msg.getType().equals("NOTIFACTION_LOCATION_FAIL")) {
	    	onLocationFailed();
	    }
	}
    
    @Override
	protected void finalize() throws Throwable {
		super.finalize();
		EventBus.getDefault().unregister(this);
	}

    public TeacherForCourseRequest(Context context,Number lat,Number lng)
    {
    	super( context);
    	this.setShortRequestAddress("c/t/tcdetail");
    	this.setEntityClass(YPTeacherForCourseEntity.class);
    	this.latitude  = lat;
    	// Null coordinates fall back to the app's current values; a null that AppState returns
    	// stays null, and loadTeachers later sends -1 for it.
    	if( this.latitude == null )
    	{
    		this.latitude = AppState.getInstance().getLatitude();
    	}
    	this.longitude = lng;
    	if( this.longitude == null)
    	{
    		this.longitude = AppState.getInstance().getLongitude();
    	}
    }
    
    public void send() {
		if( AppState.getInstance().hasManualLocation())
		{
			loadTeachers();
		}
		else
		{
			// request the location first and load once it is reported
			AppState.getInstance().requestLocation();
			// Location results reach onEventMainThread only while this object is registered.
			EventBus.getDefault().register(this);
		}
	}
    
    /**
     * A failed fix still loads, using the coordinates set in the constructor or those the app
     * holds by then.
     */
    void onLocationFailed() {
    	onLocationReceived();
    }
    
    void onLocationReceived() {
    	// Coordinates that fell back to -1 before the fix are read again from the app
    	if (this.latitude.intValue() == -1) {
    		this.latitude = AppState.getInstance().getLatitude();
    		this.longitude = AppState.getInstance().getLongitude();
    	}
    	loadTeachers();
    	EventBus.getDefault().unregister(this);
    }
    
    void loadTeachers()
    {
    	// With either id null no parameters are set here, yet the request below is still sent.
    	if( this.courseId != null && this.teacherId != null )
    	{
	    	if( this.latitude != null && this.longitude != null)
	    	{
		    	HashMap<String,String> params = new HashMap<String,String>();
			    params.put("course_id", this.courseId);
			    params.put("teacher_id", this.teacherId);
			    params.put("lng",  this.longitude.toString());
			    params.put("lat",  this.latitude.toString());
			    this.setParams(params);
	    	}
	    	else
	    	{
	    		// If either coordinate is missing, both are sent as -1: latitude 31.2 with a null
	    		// longitude yields lat=-1 and lng=-1.
	    		HashMap<String,String> params = new HashMap<String,String>();
			    params.put("course_id", this.courseId);
			    params.put("teacher_id", this.teacherId);
			    params.put("lng",  "-1");
			    params.put("lat",  "-1");
			    this.setParams(params);
	    	}
    	}
    	
	    super.request();
    }

	@Override
	public void onEntityResponse(YPBaseEntity entity) 
	{
		// The cast holds because the constructor set YPTeacherForCourseEntity as the entity class.
		this.teacherEntity = (YPTeacherForCourseEntity)entity;
	}

	
	@Override
	public void onRawResponse(Object response) {
	}

	
}
