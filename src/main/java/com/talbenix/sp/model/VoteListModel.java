/*
 * Bean for one vote category: its name, summary, index and order addresses, a type string and a
 * jump address. Each field has a plain getter and setter, so any key missing from the answer
 * leaves its field null.
 */
package com.talbenix.sp.model;

/**
 * One vote category of the index.
 */
public class VoteListModel {

	private String category_name;
	private String summary;
	private String index_url;
	private String order_url;
	/**
	 * type is kept as text, and no code here checks its values.
	 */
	private String type;
	private String jump_url;

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getIndex_url() {
		return index_url;
	}

	public void setIndex_url(String index_url) {
		this.index_url = index_url;
	}

	public String getOrder_url() {
		return order_url;
	}

	public void setOrder_url(String order_url) {
		this.order_url = order_url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getJump_url() {
		return jump_url;
	}

	public void setJump_url(String jump_url) {
		this.jump_url = jump_url;
	}
}
