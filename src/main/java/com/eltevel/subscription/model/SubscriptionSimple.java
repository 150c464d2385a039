/*
 * Carries a subscriber uid, a target subId and a SourceType as a plain mutable bean; the
 * no-argument constructor leaves both ints at 0 and the type null until the setters run.
 */
package com.eltevel.subscription.model;

/**
 * 订阅关系：订阅者、被订阅者和订阅类型
 */
public class SubscriptionSimple {
	/**
	 * 订阅者
	 */
	private int uid;
	/**
	 * 被订阅者
	 */
	private int subId;
	/**
	 * 订阅类型
	 */
	private SourceType type;
	
	public SubscriptionSimple() {
		
	}
	
	public SubscriptionSimple(int uid, int subId, SourceType type) {
		this.uid = uid;
		this.subId = subId;
		this.type = type;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getSubId() {
		return subId;
	}

	public void setSubId(int subId) {
		this.subId = subId;
	}

	public SourceType getType() {
		return type;
	}

	public void setType(SourceType type) {
		this.type = type;
	}
	
}
