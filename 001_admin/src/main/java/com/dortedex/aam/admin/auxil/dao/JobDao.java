/*
 * Declares storage operations for asynchronous job records keyed by UUID: lookup, creation that
 * returns the new id, updates to the cancel flag, status and result, deletion, a lock check and
 * two bulk housekeeping operations.
 */
package com.dortedex.aam.admin.auxil.dao;

import com.dortedex.aam.admin.api.json.JobJson;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Optional;
import java.util.Set;
import java.util.UUID;

public interface JobDao {

    Optional<JobJson> findById(UUID jobId);

    UUID create(JobJson job);

    void setCancel(UUID jobId, boolean cancel);

    void setStatus(UUID jobId, String status);

    void delete(UUID jobId);

    boolean checkLocks(Set<String> locks);

    void setResult(UUID jobId, JsonNode resultInfo);

    void updateExpired();

    void removeObsolete();

}
