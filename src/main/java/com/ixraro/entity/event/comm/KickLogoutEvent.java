package com.ixraro.entity.event.comm;

import java.io.Serializable;

/**
 * 踢下来的event
 */
public class KickLogoutEvent implements Serializable {
}
