/*
 * Event object carrying one destination string, set in the constructor and changeable later.
 */
package com.talbenix.sp.eventbus;

public class GoHomeEvent {

	private String toWhere;
	
	public GoHomeEvent(String toWhere) {
		this.toWhere = toWhere;
	}
	
	public String getToWhere() {
		return toWhere;
	}

	public void setToWhere(String toWhere) {
		this.toWhere = toWhere;
	}
	
	
	
}
