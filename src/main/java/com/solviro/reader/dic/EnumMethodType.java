/*
 * Names three ways a request can be sent: GET, POST, POST_FILE.
 */
package com.solviro.reader.dic;

/**
 * 请求方法
 */
public enum EnumMethodType {

    GET,
    POST,
    POST_FILE
    ;

}
