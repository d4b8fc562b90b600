package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.JobJson;
import com.dortedex.aam.admin.util.AsyncJobStatus;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Set;
import java.util.UUID;

/**
 * Service for managing jobs.
 */
public interface JobService {

    /**
     * Gets job
     *
     * @param jobId job ID
     * @return job DTO
     */
    JobJson getJob(UUID jobId);

    /**
     * Creates job.
     *
     * @param jobJson job DTO
     * @return created job ID
     */
    UUID createJob(JobJson jobJson);

    /**
     * Cancels job.
     *
     * @param jobId job ID
     */
    void cancelJob(UUID jobId);

    /**
     * Sets job status.
     *
     * @param jobId job ID
     * @param status job status
     */
    void setJobStatus(UUID jobId, AsyncJobStatus status);

    /**
     * Sets job result info.
     *
     * @param jobId job ID
     * @param resultInfo job result info
     */
    void setJobResultInfo(UUID jobId, JsonNode resultInfo);

    /**
     * Determines if job with given locks is locked.
     *
     * @param locks set of locks
     * @return true if locked, false otherwise
     */
    boolean isLocked(Set<String> locks);

    /**
     * Deletes job.
     *
     * @param jobId job ID
     */
    void deleteJob(UUID jobId);

    /**
     * Updates all expired jobs.
     */
    void updateAllExpired();

    /**
     * Removes obsolete jobs.
     */
    void removeObsoleteJobs();
}
