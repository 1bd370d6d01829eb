// Stand-in for com.core.framework (not served): maps a reply's "info" into BaseBean<T> with Gson.
package com.core.framework.util;

import com.core.framework.app.base.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ParserUtils {
    public static <T> BaseBean<T> parseBaseBean(String json, Class<T> cls) {
        return new Gson().fromJson(json, TypeToken.getParameterized(BaseBean.class, cls).getType());
    }
}
