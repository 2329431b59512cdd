/*
 * Has no fields, so it carries no data to submitExtraData.
 */
package com.welretia.sdk;

public class UserExtraData {
}
