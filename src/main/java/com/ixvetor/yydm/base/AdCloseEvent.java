/*
 * Empty marker event posted on EventBus when an ad or gate flow finishes or is skipped.
 */
package com.ixvetor.yydm.base;

public class AdCloseEvent {
}
