/*
 * Declares a single private static instance field, initially null.
 */
package kr.co.selreren.net;

public class NetInstanceHolder {
    private static NetInstanceHolder instance = null;
}
