// Stand-in for the UC game SDK.
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
}
