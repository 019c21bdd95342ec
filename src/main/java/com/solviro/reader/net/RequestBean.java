/*
 * Declares an empty class with no fields or methods.
 */
package com.solviro.reader.net;

public class RequestBean {
}
