/*
 * Data-free serializable event; receivers act on its class alone.
 */
package com.ixraro.entity.event.comm;

import java.io.Serializable;

/**
 * 修改头像
 */
public class RefreshPhotoEvent implements Serializable{


    public static final long serialVersionUID = -6557787094136733951L;

}
