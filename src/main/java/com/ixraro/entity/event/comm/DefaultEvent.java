/*
 * Empty event type with no fields; only its class carries meaning.
 */
package com.ixraro.entity.event.comm;

public class DefaultEvent {

}
