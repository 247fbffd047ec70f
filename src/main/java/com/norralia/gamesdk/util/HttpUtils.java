/*
 * Performs HTTP requests for the SDK and records failed ones. get sends a GET through
 * HttpURLConnection, and postByHttpClient sends a UTF-8 form POST through the Apache HttpClient.
 * Both return the response body stream on status 200. On any other status they pass the code to
 * add, which stores it with the action name and a timestamp as a NetworkError row, and then return
 * null. The caller reads and closes the returned stream; connectUrl and removeBOM are string
 * helpers for building query URLs and cleaning response text.
 */
package com.norralia.gamesdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.norralia.gamesdk.db.DBManager_NetworkError;
import com.norralia.gamesdk.entity.NetworkError;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;

public class HttpUtils {


    public static InputStream get(Context ctx,String action,String path,HashMap<String, Object> params) throws Exception{
        StringBuilder sb = new StringBuilder(path);
        // Each value is URL-encoded as UTF-8 but keys are not, and the order follows HashMap
        // iteration; for {q: "a b"} the URL becomes path?q=a+b.
        if(params!=null&&!params.isEmpty()){
            sb.append("?");
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue().toString();
                sb.append(key).append("=").
                        append(URLEncoder.encode(value, "UTF-8")).
                        append("&");
            }
            // Removes the trailing & left by the loop.
            sb.deleteCharAt(sb.length() - 1);
        }
        URL url = new URL(sb.toString());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Only the connect timeout is set (5 s); getResponseCode sends the request and waits for
        // the status.
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        int statuCode = conn.getResponseCode();
        if(statuCode== HttpURLConnection.HTTP_OK){
            return conn.getInputStream();
        } else{
            // On a non-200 status the code is recorded and the connection closed before null is
            // returned; network exceptions propagate to the caller instead.
            add(ctx,action,statuCode);
            conn.disconnect();
        }
        return null;
    }

    public static InputStream postByHttpClient(Context ctx,String action,String path,HashMap<String, Object> params) throws Exception{
        HttpPost httpPost = new HttpPost(path);
        // With null or empty params the POST carries no body.
        if(params!=null&&params.size()>0){
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue().toString();
                nameValuePairs.add(new BasicNameValuePair(key, value));
            }
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
        }
        HttpClient httpClient = new DefaultHttpClient();
        // Each call makes a new client and sets only its connection timeout (6000 ms).
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,6000);
        HttpResponse httpResponse = httpClient.execute(httpPost);
        int statuCode = httpResponse.getStatusLine().getStatusCode();
        if (statuCode == HttpURLConnection.HTTP_OK) {
            return httpResponse.getEntity().getContent();
        }
        else {
            add(ctx,action,statuCode);
            // The client is shut down only on failure; on success it stays open so the returned
            // content stream can still be read.
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    static void add(Context ctx,String action,int statuscode){
        // With a null or empty action nothing is recorded.
        if(action!=null&&!"".equals(action)) {
            DBManager_NetworkError db = new DBManager_NetworkError(ctx);
            try {
                NetworkError networkError = new NetworkError();
                // ntime holds epoch milliseconds as text, ncode the HTTP status and nstatus an
                // empty string; any database error is printed and swallowed.
                networkError.ntime = String.valueOf(System.currentTimeMillis());
                networkError.naction = action;
                networkError.ncode = String.valueOf(statuscode);
                networkError.nstatus = "";
                db.add(networkError);
                db.closeDB();
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                db.closeDB();
            }
        }
    }

    /**
     * Appends each entry as &key=value with no encoding, so api is expected to contain its '?'
     * already, and values must be Strings because of the cast. For api "h/p?x=1" and {k: "v"} the
     * result is "h/p?x=1&k=v"; null params return api unchanged.
     */
    public static String connectUrl(String api,HashMap<String,Object> parause){
        if(parause==null) return api;
        Iterator iter = parause.entrySet().iterator();
        StringBuffer sb=new StringBuffer(api);
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            sb.append("&");
            sb.append(entry.getKey()+"=");
            sb.append((String) entry.getValue());
        }
        return sb.toString();
    }

    public static final String removeBOM(String s) {
        if (TextUtils.isEmpty(s))
            return s;
        String BOM = "\ufeff";
        return s.startsWith(BOM) ? s.substring(1) : s;
    }
}
