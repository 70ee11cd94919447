// Stand-in for Umeng social's SocializeException.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
