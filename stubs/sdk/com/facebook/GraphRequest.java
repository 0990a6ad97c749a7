// Stand-in for the Facebook SDK's graph request: there is no graph server, so a request fails
// unless a test's own call gave an answer for its path.
package com.facebook;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray array, GraphResponse response);
    }

    private static final Map<String, String> ANSWERS = new HashMap<>();

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    /** Test hook: the JSON the next request for path is answered with (used once). */
    public static synchronized void answer(String path, String json) {
        ANSWERS.put(path, json);
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", response -> callback.onCompleted(response.getJSONObject(), response));
    }

    /** The friends come as the "data" array of the answer. */
    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, "me/friends", response -> {
            JSONObject object = response.getJSONObject();
            callback.onCompleted(object == null ? null : object.optJSONArray("data"), response);
        });
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    /**
     * Parameters are ignored here, unlike the SDK, which sends them with the request.
     */
    public void setParameters(Bundle parameters) {
    }

    /** Runs the request and hands its response to the callback before returning. */
    public void b() {
        GraphResponse response;
        String json;
        synchronized (GraphRequest.class) {
            json = ANSWERS.remove(graphPath);
        }
        if (accessToken == null || json == null) {
            response = new GraphResponse(null, new FacebookRequestError());
        } else {
            try {
                response = new GraphResponse(new JSONObject(json), null);
            } catch (JSONException e) {
                response = new GraphResponse(null, new FacebookRequestError());
            }
        }
        if (callback != null) {
            callback.onCompleted(response);
        }
    }
}
