/*
 * Runs against a user with a ResultListener, returning an Object.
 */
package com.qihoo.yunpan.album;

import com.qihoo.yunpan.core.beans.User;

public interface Request {

    Object execute(User user, ResultListener resultListener);
}
