/*
 * Holds no data, so a receiver can tell it apart only by its type.
 */
package com.selvifen.event;

public class CloseActivityEvent {
}
