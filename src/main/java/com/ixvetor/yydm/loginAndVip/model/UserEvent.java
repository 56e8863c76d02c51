/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package com.ixvetor.yydm.loginAndVip.model;

public class UserEvent {
}
