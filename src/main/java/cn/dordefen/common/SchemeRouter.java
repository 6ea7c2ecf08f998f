/*
 * Turns a link string into a screen launch. Links with scheme "pgy" are routed by path to the
 * teacher, course or login activity, using ids read from the query. Any other link that parses
 * opens in the web view activity, with the whole string passed as "url". isSchemeUrl lets callers
 * test for the custom scheme first, and parseQuery supplies the key-value map that openUrl reads.
 * The router keeps no state beyond its lazily created single instance.
 */
package cn.dordefen.common;

import android.content.Context;
import android.content.Intent;

import cn.dordefen.commonUI.YPWebViewActivity;
import cn.dordefen.course.YPCourseActivity;
import cn.dordefen.teacher.course.YPTeacherForCourseActivity;
import cn.dordefen.usercenter.login.YPLoginActivity;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;

public class SchemeRouter {
	
	public static final String SCHEME = "pgy";
	
	public static final String TEACHER_PATH = "/teacher";
	
	public static final String COURSE_PATH = "/course";
	
	public static final String LOGIN_PATH = "/login";
	
	//course id
	public static final String COURSE_ID_PARAM = "cid";
	
	//teacher id
	public static final String TEACHER_ID_PARAM = "tid";
	
	public static final String COURSE_NAME_PARAM = "cname";

	private static SchemeRouter instance = null;
	
	private SchemeRouter() {
		
	}
	
	public static SchemeRouter getInstance() {
		if (instance == null) {
			instance = new SchemeRouter();
		}
		return instance;
	}
	
	/**
	 * Returns without launching when the string is null or fails URI parsing, when a required id
	 * is missing, or when the link has the custom scheme but a path other than the three known
	 * ones. The given context is used both to build and to start the intent.
	 */
	public void openUrl(String urlString, Context context) {
		if (urlString == null) {
			return;
		}
		
		URI url = null;
		try {
			url = new URI(urlString);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			return;
		}
		
		Intent intent = null;
		if (SCHEME.equals(url.getScheme())) {
			HashMap params = parseQuery(url.getQuery());
			if (TEACHER_PATH.equals(url.getPath())) {
				String tid = (String) params.get(TEACHER_ID_PARAM);
				String cid = (String) params.get(COURSE_ID_PARAM);
				if (tid == null || cid == null) {
					return;
				}
				intent = new Intent();
				intent.putExtra("course_id", cid);
		        intent.putExtra("teacher_id", tid);
		        intent.setClass(context, YPTeacherForCourseActivity.class);
			} else if (COURSE_PATH.equals(url.getPath())) {
				String cid = (String) params.get(COURSE_ID_PARAM);
				String cname = null;
				String encodedName = (String) params.get(COURSE_NAME_PARAM);
				if (encodedName != null) {
					try {
						cname = URLDecoder.decode(encodedName, "utf8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				if (cid == null) {
					return;
				}
				intent = new Intent();
				intent.putExtra("course_id", cid);
				if (cname != null) {
					intent.putExtra("course_name", cname);
				}
		        intent.setClass(context, YPCourseActivity.class);
			} else if (LOGIN_PATH.equals(url.getPath())) {
				intent = new Intent();
		        intent.setClass(context, YPLoginActivity.class);
			} 
		} else {
			intent = new Intent();
	        intent.putExtra("url", urlString);
	        intent.setClass(context, YPWebViewActivity.class);
		}
		
		// unknown scheme paths open nothing
		if (intent != null) {
			context.startActivity(intent);
		}
	}
	
	public boolean isSchemeUrl(String urlString) {
		if (urlString == null) {
			return false;
		}
		
		URI url = null;
		try {
			url = new URI(urlString);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			return false;
		}
		
		if (SCHEME.equals(url.getScheme())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Splits on "&" and then "=", keeping only pieces with exactly one key and one value, so
	 * "a=1&b&c=2=3" yields just a→1. A repeated key keeps its last value, and a null query gives
	 * an empty map.
	 */
	HashMap parseQuery(String query) {
		HashMap map = new HashMap();
		if (query != null) {
			String [] params = query.split("&");
			if (params != null) {
				for (String keyValue : params) {
					String [] split = keyValue.split("=");
					if (split != null && split.length == 2) {
						map.put(split[0], split[1]);
					}
				}
			}
		}
		return map;
	}

}
