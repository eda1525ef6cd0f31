/*
 * Interface for a handler that turns an IOException, its status code and URL into an int result.
 */
package com.qihoo.yunpan.core.api;

import java.io.IOException;

public interface ErrorHandler {
    //IOException异常的处理方法
    public int handleError(IOException ex, int code, String url);
}
