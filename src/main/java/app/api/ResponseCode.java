/*
 * Three response outcomes: NO, OK and USERNO.
 */
package app.api;

public enum ResponseCode {NO,OK,USERNO}
