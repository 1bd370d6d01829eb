// Stand-in for com.core.framework (not served): the parameters of one request, sent by NetworkWorker.
package com.core.framework.net;

import java.util.HashMap;
import java.util.Map;

public class HttpRequester {
    // Raw on purpose: callers read it as Map<String,String> and also put File and Integer values.
    @SuppressWarnings("rawtypes")
    public Map params = new HashMap();
}
