/*
 * Stores and manages asynchronous jobs through JobDao and exposes them as JobJson. Each method
 * that takes a job id first loads the job, and an unknown id produces a 404 AxisErrorException.
 * Creating a job validates the request, refuses it with HTTP 423 when any requested lock is held,
 * fills in a default expiry and inserts the job; cancelling only sets a flag, and only on active
 * jobs. Reads run in read-only transactions, while writes declare their own transactions, most of
 * them serializable, and retry on SaveException using the configured attempts and delay.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.JobJson;
import com.dortedex.aam.admin.auxil.dao.JobDao;
import com.dortedex.aam.admin.util.AsyncJobStatus;
import com.fasterxml.jackson.databind.JsonNode;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.common.spring.web.validation.Validator;
import cz.nn.nnmapper.exception.SaveException;

import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class JobServiceImpl implements JobService {

    private static final Logger log = LoggerFactory.getLogger(JobServiceImpl.class);

    private final JobDao jobDao;

    public JobServiceImpl(JobDao jobDao) {
        this.jobDao = jobDao;
    }

    @Override
    public JobJson getJob(UUID jobId) {
        log.debug("Getting job {}", jobId);
        return checkAndFindById(jobId);
    }

    @Override
    @Transactional(isolation = Isolation.SERIALIZABLE)
    @Retryable(value = {SaveException.class}, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
    public UUID createJob(JobJson jobJson) {
        log.debug("Creating job {}", jobJson);

        // Null checks run as a separate stage, so the pattern checks below never call methods on a
        // null operation or a null lock set.
        new Validator("Job creation")
                .checkNotNull(jobJson.getOperation(), "operation")
                .checkNotNull(jobJson.getLocks(), "locks")
                .checkNotNull(jobJson.getRequestInfo(), "requestInfo")
                .throwExceptionIfFailed(HttpStatus.UNPROCESSABLE_ENTITY);

        // The operation and every lock must start with a letter followed by letters, digits,
        // hyphens or underscores: "job-1" passes, while "1job" and "job.1" fail with 422.
        new Validator("Job creation")
                .check(jobJson.getOperation().matches("^[A-Za-z][-_A-Za-z0-9]*$"), "operation",
                        "Only A-Z, a-z, 0-9, hyphens and underscores are allowed. Must start with a letter.")
                .check(jobJson.getLocks().stream().allMatch(s -> s.matches("^[A-Za-z][-_A-Za-z0-9]*$")), "locks",
                        "Only A-Z, a-z, 0-9, hyphens and underscores are allowed. Must start with a letter.")
                .throwExceptionIfFailed(HttpStatus.UNPROCESSABLE_ENTITY);

        // The lock conflict is checked last and rejected with 423, inside the same serializable
        // transaction as the insert below.
        new Validator("Job creation")
                .check(!isLocked(jobJson.getLocks()), "locks", "Locked by other jobs")
                .throwExceptionIfFailed(HttpStatus.LOCKED);

        // A job without an expiry gets "PT1M", an ISO-8601 duration of one minute.
        if (jobJson.getExpireIn() == null) {
            jobJson.setExpireIn("PT1M");
        }

        UUID id = jobDao.create(jobJson);

        log.info("Job {} created", id);
        return id;
    }

    @Override
    @Transactional(isolation = Isolation.SERIALIZABLE)
    @Retryable(value = {SaveException.class}, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
    public void cancelJob(UUID jobId) {
        log.debug("Canceling job {}", jobId);

        JobJson job = checkAndFindById(jobId);
        // For an inactive job only a warning is logged, and the caller gets no error.
        if (job.isActive()) {
            jobDao.setCancel(jobId, true);
            log.info("Set cancellation flag of job {}", jobId);
        } else {
            log.warn("Cannot set the cancellation flag, job {} is not active (status {})", jobId, job.getStatus());
        }
    }

    @Override
    @Transactional
    @Retryable(value = {SaveException.class}, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
    public void setJobStatus(UUID jobId, AsyncJobStatus status) {
        log.debug("Setting status {} to job {}", status, jobId);
        checkAndFindById(jobId);

        // The status is stored by its enum constant name.
        jobDao.setStatus(jobId, status.name());
        log.info("Status {} set in job {}", status, jobId);
    }

    @Override
    @Transactional(isolation = Isolation.SERIALIZABLE)
    @Retryable(value = {SaveException.class}, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
    public void setJobResultInfo(UUID jobId, JsonNode resultInfo) {
        log.debug("Setting result info {} to job {}", resultInfo, jobId);
        checkAndFindById(jobId);

        jobDao.setResult(jobId, resultInfo);
        log.info("Result info {} set in job {}", resultInfo, jobId);
    }

    @Override
    @Transactional(isolation = Isolation.SERIALIZABLE)
    @Retryable(value = {SaveException.class}, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
    public void deleteJob(UUID jobId) {
        log.debug("Deleting job {}", jobId);
        checkAndFindById(jobId);

        jobDao.delete(jobId);
        log.info("Job {} deleted", jobId);
    }

    @Override
    @Transactional
    @Retryable(value = {SaveException.class}, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
    public void updateAllExpired() {
        log.debug("Updating expired jobs");

        jobDao.updateExpired();
        log.info("Expired jobs updated");
    }

    @Override
    @Transactional
    @Retryable(value = {SaveException.class}, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
    public void removeObsoleteJobs() {
        log.debug("Removing obsolete jobs");

        jobDao.removeObsolete();
        log.info("Obsolete jobs removed");
    }

    @Override
    public boolean isLocked(Set<String> locks) {
        log.debug("Checking locks {}", locks);

        // An empty lock set never conflicts and skips the DAO query.
        if (locks.size() == 0) {
            return false;
        }

        return jobDao.checkLocks(locks);
    }

    /**
     * Returns the job, or throws AxisErrorException with 404 and the id in the message.
     */
    private JobJson checkAndFindById(UUID jobId) {
        return jobDao.findById(jobId).orElseThrow(() -> new AxisErrorException(
                new AxisErrorResponse("Job with ID = " + jobId + " not found", HttpStatus.NOT_FOUND)));
    }

}
