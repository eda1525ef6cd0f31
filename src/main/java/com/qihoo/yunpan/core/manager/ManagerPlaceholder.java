package com.qihoo.yunpan.core.manager;

/**
 * <p>Title: ManagerPlaceholder.java</p>
 * <p/>
 * <p>Description: 此类为空</p>
 *
 */
public final class ManagerPlaceholder {

}
