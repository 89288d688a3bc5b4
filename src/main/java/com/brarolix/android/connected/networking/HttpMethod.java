/*
 * Maps each HTTP verb to request factories for two backends, Apache and Volley, each with a plain
 * and a download variant. Each constant overrides the four abstract factories to call that verb's
 * static builder on the matching request class. createRequest and createDownloadRequest choose the
 * backend at call time from the type of Rest.getCurrent(). Changing the current Rest therefore
 * changes which request class later calls produce.
 */
package com.brarolix.android.connected.networking;

import com.brarolix.android.connected.networking.apache.ApacheDownloadRequest;
import com.brarolix.android.connected.networking.apache.ApacheHttpRequest;
import com.brarolix.android.connected.networking.apache.ApacheRest;
import com.brarolix.android.connected.networking.rest.Rest;
import com.brarolix.android.connected.networking.volley.VolleyDownloadRequest;
import com.brarolix.android.connected.networking.volley.VolleyHttpRequest;
import com.brarolix.android.connected.networking.volley.VolleyRest;
import com.landeto.networking.CEdHttpRequest;

public enum HttpMethod {
    /**
     * Every GET factory delegates to the get builder of its request class; the other constants
     * follow the same pattern with their own verb.
     */
    GET {
        @Override
        public CEdHttpRequest createApacheRequest(String url) {
            return ApacheHttpRequest.get(url);
        }
        @Override
        public CEdHttpRequest createApacheDownloadRequest(String url) {
            return ApacheDownloadRequest.get(url);
        }
        @Override
        public CEdHttpRequest createVolleyRequest(String url) {
            return VolleyHttpRequest.get(url);
        }
        @Override
        public CEdHttpRequest createVolleyDownloadRequest(String url) {
            return VolleyDownloadRequest.get(url);
        }
    },
    PUT {
        @Override
        public CEdHttpRequest createApacheRequest(String url) {
            return ApacheHttpRequest.put(url);
        }
        @Override
        public CEdHttpRequest createApacheDownloadRequest(String url) {
            return ApacheDownloadRequest.put(url);
        }
        @Override
        public CEdHttpRequest createVolleyRequest(String url) {
            return VolleyHttpRequest.put(url);
        }
        @Override
        public CEdHttpRequest createVolleyDownloadRequest(String url) {
            return VolleyDownloadRequest.put(url);
        }
    },
    POST {
        @Override
        public CEdHttpRequest createApacheRequest(String url) {
            return ApacheHttpRequest.post(url);
        }
        @Override
        public CEdHttpRequest createApacheDownloadRequest(String url) {
            return ApacheDownloadRequest.post(url);
        }
        @Override
        public CEdHttpRequest createVolleyRequest(String url) {
            return VolleyHttpRequest.post(url);
        }
        @Override
        public CEdHttpRequest createVolleyDownloadRequest(String url) {
            return VolleyDownloadRequest.post(url);
        }
    },
    DELETE {
        @Override
        public CEdHttpRequest createApacheRequest(String url) {
            return ApacheHttpRequest.delete(url);
        }
        @Override
        public CEdHttpRequest createApacheDownloadRequest(String url) {
            return ApacheDownloadRequest.delete(url);
        }
        @Override
        public CEdHttpRequest createVolleyRequest(String url) {
            return VolleyHttpRequest.delete(url);
        }
        @Override
        public CEdHttpRequest createVolleyDownloadRequest(String url) {
            return VolleyDownloadRequest.delete(url);
        }
    };

    /**
     * A new constant must implement all four factories, because each one is abstract here.
     */
    public abstract CEdHttpRequest createApacheRequest(String url);
    public abstract CEdHttpRequest createApacheDownloadRequest(String url);
    public abstract CEdHttpRequest createVolleyRequest(String url);
    public abstract CEdHttpRequest createVolleyDownloadRequest(String url);

    /**
     * For example, PUT.createDownloadRequest(url) with a VolleyRest as the current instance
     * returns VolleyDownloadRequest.put(url).
     */
    public CEdHttpRequest createDownloadRequest(String url) {
        if (Rest.getCurrent() instanceof ApacheRest) {
            return createApacheDownloadRequest(url);
        } else if (Rest.getCurrent() instanceof VolleyRest) {
            return createVolleyDownloadRequest(url);
        }

        // Reached when the current Rest is neither ApacheRest nor VolleyRest, including when
        // getCurrent returns null, since instanceof is false for null; callers get null back.
        return null;
    }

    /**
     * Same dispatch as createDownloadRequest but for plain requests; for example, POST under an
     * ApacheRest yields ApacheHttpRequest.post(url).
     */
    public CEdHttpRequest createRequest(String url) {
        if (Rest.getCurrent() instanceof ApacheRest) {
            return createApacheRequest(url);
        } else if (Rest.getCurrent() instanceof VolleyRest) {
            return createVolleyRequest(url);
        }

        return null;
    }
}
