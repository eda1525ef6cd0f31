/*
 * A Callable whose arguments the caller stores in params before call() runs.
 */
package com.qihoo360.accounts.sso.manager;

import java.util.concurrent.Callable;

abstract class ParamCallable<Params, Result> implements Callable<Result> {
    Params[] params;
}
