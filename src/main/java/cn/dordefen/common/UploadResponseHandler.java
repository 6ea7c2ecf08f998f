/*
 * Turns every completion of an ImageUploader POST into one call on the uploader's callback: each
 * onSuccess overload reports true and each onFailure overload reports false. The library picks the
 * overload by whether the body parsed as a JSON object, a JSON array or only a string. Status code
 * and body are not inspected, so an error described inside a successful body still counts as
 * success. callback is read when the response arrives, so it may be set after upload starts.
 */
package cn.dordefen.common;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class UploadResponseHandler extends JsonHttpResponseHandler {
    final ImageUploader uploader;

    UploadResponseHandler(ImageUploader uploader){
        this.uploader = uploader;
    }

    @Override
    public void onSuccess(int statusCode,
                          Header[] headers,
                          JSONObject response){
        if(uploader.callback != null){
            uploader.callback.onRefresh(true);
        }
    }

    @Override
    public void onSuccess(int statusCode,
                          Header[] headers,
                          JSONArray response){
        if(uploader.callback != null){
            uploader.callback.onRefresh(true);
        }
    }

    @Override
    public void onFailure(int statusCode,
                          Header[] headers,
                          Throwable throwable,
                          JSONObject errorResponse){
        if(uploader.callback != null){
            uploader.callback.onRefresh(false);
        }
    }

    @Override
    public void onFailure(int statusCode,
                          Header[] headers,
                          Throwable throwable,
                          JSONArray errorResponse){
        if(uploader.callback != null){
            uploader.callback.onRefresh(false);
        }
    }

    @Override
    public void onFailure(int statusCode,
                          Header[] headers,
                          String responseString,
                          Throwable throwable){
        if(uploader.callback != null){
            uploader.callback.onRefresh(false);
        }
    }

    /**
     * Covers successful bodies that are not JSON.
     */
    @Override
    public void onSuccess(int statusCode,
                          Header[] headers,
                          String responseString){
        if(uploader.callback != null){
            uploader.callback.onRefresh(true);
        }
    }
}
