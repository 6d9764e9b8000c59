/*
 * A bean that the tests save and read back. Each property matches an index field of the same name
 * (id, name, content, sort and date), which is how the tests query it.
 */
package test;

import java.util.Date;

public class User {

	private int id;

	private String name;

	private String content;

	private int sort;

	private Date date;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
