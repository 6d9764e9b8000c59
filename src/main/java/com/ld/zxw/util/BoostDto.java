package com.ld.zxw.util;

/**
 * 权重: one JSON entry of the Redis list LuceneBoost_LD, such as {"name":"content","boost":5.0}
 */
public class BoostDto {

	// 字段名称
	private String name;
	// 权重
	private float boost;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getBoost() {
		return boost;
	}

	public void setBoost(float boost) {
		this.boost = boost;
	}
}
