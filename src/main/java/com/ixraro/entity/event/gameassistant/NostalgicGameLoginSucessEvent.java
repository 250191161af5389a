/*
 * Serializable wrapper around a NostalgicGameUserBean; the constructor stores the given reference
 * directly, and setGameUserBean can swap in a different bean later.
 */
package com.ixraro.entity.event.gameassistant;

import com.ixraro.zzb.cxgbean.NostalgicGameUserBean;

import java.io.Serializable;

public class NostalgicGameLoginSucessEvent implements Serializable{
    public NostalgicGameUserBean gameUserBean;
    public NostalgicGameLoginSucessEvent(NostalgicGameUserBean gameUserBean){this.gameUserBean = gameUserBean;}

    public NostalgicGameUserBean getGameUserBean() {
        return gameUserBean;
    }

    public void setGameUserBean(NostalgicGameUserBean gameUserBean) {
        this.gameUserBean = gameUserBean;
    }
}
