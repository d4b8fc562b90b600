/*
 * Enables scheduled methods and gives them a pool of five threads, so up to five scheduled tasks
 * can run at once while further due tasks wait for a free thread.
 */
package com.dortedex.aam.admin.config;

import org.springframework.boot.task.TaskSchedulerBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

@Configuration
@EnableScheduling
public class SchedulingConfig {

	@Bean
    public ThreadPoolTaskScheduler taskScheduler(TaskSchedulerBuilder builder) {
		return builder.poolSize(5).build();
	}
}
