package com.taldanix.bean;

import java.io.Serializable;

/**
 * One anchor's score row of a PK progress packet (PacketPkProgressMsg). The packet mapper fills its @Mapping fields from the list elements; the app reads none of
 * them yet, so none are declared.
 */
public class ChatKPKProgressBean implements Serializable {
}
