package com.qihoo.yunpan.core.beans;

/**
 * One child entry of a user's listing, as User.getChildren returns them.
 */
public class ChildEntry {
}
