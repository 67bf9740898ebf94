/*
 * Callback contract for API calls: delivering responses, reporting server or network failures, and
 * issuing requests.
 */
package com.garreza.care.API;

import java.util.Map;

/**
 * Interface handling API calls.
 *
 */

public interface APIcallbacks {

    void getAPIresponce(String response, APItype type);

    void onError(String error);

    void onNetworkError();

    void callAPI(String url, Map<String, String> param, APItype type);
}
