/*
 * Holds reply constants: a request code, the three reply kinds, and the action string for sending
 * a reply.
 */
package com.ixraro.topic.util;

public class TopicValue {
	/**
	 * 回复的requestCode
	 */
	public static int replyRequestCode=9;
	
	/**
	 * 回复的类型
	 */
	public static enum ReplyType{ReplyTopic,ReplyComment,ReplyOneUser};
	
	/**
	 * 发送回复的action
	 */
	public static String replyAction="com.ixraro.topic.sendReply";
	
}
