/*
 * Pairs a BackgroundTask with the varargs data handed to it; calling it with no data gives an
 * empty array.
 */
package com.qihoo360.accounts.sso.manager;

class TaskArgs<Data> {
    final BackgroundTask task;
    final Data[] data;

    TaskArgs(BackgroundTask task, Data... data) {
        this.task = task;
        this.data = data;
    }
}
