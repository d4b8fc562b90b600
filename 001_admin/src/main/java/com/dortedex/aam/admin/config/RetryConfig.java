/*
 * Defines one Spring bean, a retry listener that acts only in onError: for a SaveException it
 * writes a warning with the attempt number and the retry context's name, and for any other
 * throwable it does nothing.
 */
package com.dortedex.aam.admin.config;

import cz.nn.nnmapper.exception.SaveException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.retry.RetryCallback;
import org.springframework.retry.RetryContext;
import org.springframework.retry.RetryListener;
import org.springframework.retry.listener.RetryListenerSupport;

/**
 * Listener named by the @Retryable(listeners = "retryLogger") annotations: logs the failed attempts that are retried
 * (SaveException). Retrying itself is enabled by @EnableRetry on {@link DataSourceConfig}.
 */
@Configuration
public class RetryConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger(RetryConfig.class);

    @Bean
    public RetryListener retryLogger() {
        // Extends RetryListenerSupport so only onError needs overriding; its open and close
        // callbacks stay no-ops that let retrying proceed.
        return new RetryListenerSupport() {

            @Override
            public <T, E extends Throwable> void onError(RetryContext context, RetryCallback<T, E> callback, Throwable throwable) {
                // instanceof also matches subclasses of SaveException and is false for null.
                if (throwable instanceof SaveException) {
                    // getRetryCount() already includes the failure being reported, so the first
                    // failed attempt logs 1; toString() gives the exception class and message but
                    // no stack trace.
                    LOGGER.warn("Attempt {} of {} failed: {}", context.getRetryCount(), context.getAttribute(RetryContext.NAME),
                            throwable.toString());
                }
            }
        };
    }
}
