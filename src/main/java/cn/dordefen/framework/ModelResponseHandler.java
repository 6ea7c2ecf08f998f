package cn.dordefen.framework;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Routes async-http callbacks to the model. Only a JSON object body reaches handleResponse, and
 * every failure tells the listener false.
 */
class ModelResponseHandler extends JsonHttpResponseHandler {
    final YPBaseModel model;

    ModelResponseHandler(YPBaseModel model) {
        this.model = model;
    }

    /**
     * Returns when request succeeds
     *
     * @param statusCode http response status line
     * @param headers    response headers if any
     * @param response   parsed response if any
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        model.handleResponse(response);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        // A JSON array body is only logged, so the listener is not called.
        Log.w("YPBaseModel", "onSuccess(int, Header[], JSONArray) was not overriden, but callback was received");
    }

    /**
     * Returns when request failed
     *
     * @param statusCode    http response status line
     * @param headers       response headers if any
     * @param throwable     throwable describing the way request failed
     * @param errorResponse parsed response if any
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // listener is read when the callback fires, so one set after request() still gets the
        // result.
        if (model.listener != null) {
            model.listener.onResult(false, model);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        if (model.listener != null) {
            model.listener.onResult(false, model);
        }
    }

    /**
     * Returns when request failed
     *
     * @param statusCode    http response status line
     * @param headers       response headers if any
     * @param responseBody  response body, if any
     * @param error         throwable describing the way request failed
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
        if (model.listener != null) {
            model.listener.onResult(false, model);
        }
    }

    /**
     * Returns when request succeeds
     *
     * @param statusCode   http response status line
     * @param headers      response headers if any
     * @param responseBody response body, if any
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
        // A plain-text success body is only logged, so the listener is not called.
        Log.w("YPBaseModel", "onSuccess(int, Header[], String) was not overriden, but callback was received");
    }
}
