// Stand-in for the cn.shumaguo HTTP library's AjaxParams: holds the parameters put() received, for Api to send.
package cn.shumaguo.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public AjaxParams() {
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
