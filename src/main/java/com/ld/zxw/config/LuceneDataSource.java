package com.ld.zxw.config;

import com.google.common.collect.Maps;

import java.util.Map;

import redis.clients.jedis.Jedis;

/**
 * 数据源容器: one shared instance holding every started source by its key, and the Redis client
 * for field boosts, null until an application sets it.
 */
public class LuceneDataSource {

    private static final LuceneDataSource DATA_SOURCE = new LuceneDataSource();

    public Map<String, LucenePlusConfig> dataSource = Maps.newConcurrentMap();

    public Jedis jedis = null;

    public static LuceneDataSource build() {
        return DATA_SOURCE;
    }
}
