// Stand-in for com.core.framework (not served): a reply's "info" payload, filled by ParserUtils.
package com.core.framework.app.base;

public class BaseBean<T> {
    public T info;
}
