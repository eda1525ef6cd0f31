/*
 * Inherits the five ErrorCodes constants and adds no members.
 */
package com.qihoo.yunpan.core.database;

public class LegacyErrorCodes extends ErrorCodes {

}
