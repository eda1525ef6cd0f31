/*
 * Empty abstract base with only a no-argument constructor, holding no state.
 */
package com.qihoo.yunpan.core.api;

public abstract class BaseTask {
    public BaseTask() {
    }
}
