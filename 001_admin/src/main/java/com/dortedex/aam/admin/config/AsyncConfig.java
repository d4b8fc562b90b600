package com.dortedex.aam.admin.config;

import org.springframework.boot.task.TaskExecutorBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * This class wraps an executor object that allows for the pool-sizes and other
 * parameters to be configured. This simple configuration uses the default
 * parameters.
 */
@Configuration
@EnableAsync
public class AsyncConfig {


    /**
     * The Boot builder carries the spring.task.execution settings, so pool sizes and queue
     * capacity are changed in properties, not here.
     */
    @Bean
    public ThreadPoolTaskExecutor applicationTaskExecutor(TaskExecutorBuilder builder) {
        return builder.build();
    }
}
