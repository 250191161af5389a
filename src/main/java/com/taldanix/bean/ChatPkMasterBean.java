package com.taldanix.bean;

import java.io.Serializable;

/**
 * One anchor row of a PK time packet (PacketPkTimeMsg). The packet mapper fills its @Mapping fields from the list elements; the app reads none of
 * them yet, so none are declared.
 */
public class ChatPkMasterBean implements Serializable {
}
