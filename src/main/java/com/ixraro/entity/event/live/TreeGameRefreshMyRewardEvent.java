/*
 * Carries no data; the type alone signals a reward refresh.
 */
package com.ixraro.entity.event.live;

import java.io.Serializable;

public class TreeGameRefreshMyRewardEvent implements Serializable {
    public static final long serialVersionUID = -903025441264353469L;
}
