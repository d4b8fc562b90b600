/*
 * Runs two fixed-rate background tasks that hand job housekeeping to the job service: one marks
 * expired jobs every minute, the other removes obsolete jobs every hour.
 */
package com.dortedex.aam.admin.async;

import com.dortedex.aam.admin.service.JobService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
@Scope("singleton")
public class JobAsyncUtil {

    private static final Logger log = LoggerFactory.getLogger(JobAsyncUtil.class);

    private final JobService jobService;

    public JobAsyncUtil(JobService jobService) {
        this.jobService = jobService;
    }

    /**
     * A fixed rate measures from the start of each run, so 60 000 ms starts a check once a minute,
     * and 3 600 000 ms below means once an hour.
     */
    @Scheduled(fixedRate = 60_000)
    public void checkJobsExpiration() {
        log.debug("Check jobs expiration scheduled task");
        jobService.updateAllExpired();
    }

    @Scheduled(fixedRate = 3_600_000)
    public void removeObsoleteJobs() {
        log.debug("Remove obsolete jobs scheduled task");
        jobService.removeObsoleteJobs();
    }

}
