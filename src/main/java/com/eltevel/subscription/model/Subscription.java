/*
 * Holds one stored subscription: the subscriber, target and type inherited from
 * SubscriptionSimple, plus its own id and creation time, which are set through the full
 * constructor or the setters.
 */
package com.eltevel.subscription.model;

import java.util.Date;

/**
 * 一条已保存的订阅
 */
public class Subscription extends SubscriptionSimple {
	/**
	 * 订阅id，即addSub返回的id
	 */
	private long id;
	/**
	 * 订阅时间
	 */
	private Date createTime;
	
	public Subscription() {
		
	}
	
	public Subscription(long id, int uid, int subId, SourceType type, Date createTime) {
		super(uid, subId, type);
		this.id = id;
		this.createTime = createTime;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	
}
