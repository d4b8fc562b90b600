/*
 * Provides the shared Jackson ObjectMapper with the JSR-353 module registered, so javax.json
 * values such as JsonObject can be read and written, and exposes one SimpleOAuthTokenCache
 * instance as a bean.
 */
package com.dortedex.aam.admin.config;

import com.dortedex.aam.admin.util.SimpleOAuthTokenCache;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr353.JSR353Module;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;

@Configuration
public class ObjectMapperConfig {

    @Bean
    @Scope("singleton")
    public ObjectMapper objectMapper() {
        return new ObjectMapper().registerModule(new JSR353Module());
    }

    @Bean
    public SimpleOAuthTokenCache tokenCache() {
        return new SimpleOAuthTokenCache();
    }
}
