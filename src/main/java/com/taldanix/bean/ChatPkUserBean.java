package com.taldanix.bean;

import java.io.Serializable;

/**
 * One user row of a PK result packet (PacketPkResultMsg). The packet mapper fills its @Mapping fields from the list elements; the app reads none of
 * them yet, so none are declared.
 */
public class ChatPkUserBean implements Serializable {
}
