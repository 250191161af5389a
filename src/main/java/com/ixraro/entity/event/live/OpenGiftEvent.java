/*
 * Carries no data; the event type alone serves as the signal.
 */
package com.ixraro.entity.event.live;

import java.io.Serializable;

public class OpenGiftEvent implements Serializable {
    public static final long serialVersionUID = -6951537780623629799L;
}
