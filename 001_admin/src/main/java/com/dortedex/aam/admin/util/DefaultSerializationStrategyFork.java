package com.dortedex.aam.admin.util;

import org.springframework.security.oauth2.common.util.DefaultSerializationStrategy;
import org.springframework.security.oauth2.common.util.SerializationStrategy;

/**
 * Fork of spring-security-oauth2's serialization of tokens: the Java serialization that the authorization server's
 * JdbcTokenStore uses for the columns token and authentication of oauth_access_token, reachable without an instance
 * (used by {@link JdbcTokenStoreFork}).
 */
public class DefaultSerializationStrategyFork {

    private static final SerializationStrategy STRATEGY = new DefaultSerializationStrategy();

    /**
     * @throws IllegalArgumentException if the bytes cannot be deserialized
     */
    public static Object deserialize(byte[] bytes) {
        return STRATEGY.deserialize(bytes);
    }
}
