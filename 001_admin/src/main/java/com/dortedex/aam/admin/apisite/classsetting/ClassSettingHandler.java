/*
 * Serves the class settings HTTP endpoints: list all, fetch one by the path UUID, and patch one,
 * each first rejecting query parameters through Utils.validateRequestNoQuery. The class-level
 * annotation runs reads in read-only repeatable-read transactions. Patch instead opens a writable
 * transaction and is retried on SaveException, with the attempt count and delay read from
 * configuration properties. Responses carry the repository's ClassSetting objects as the body.
 */
package com.dortedex.aam.admin.apisite.classsetting;

import com.dortedex.aam.admin.apisite.Utils;

import cz.nn.nnmapper.exception.SaveException;

import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.servlet.function.ServerRequest;
import org.springframework.web.servlet.function.ServerResponse;

@Service
@Transactional(readOnly = true, isolation = Isolation.REPEATABLE_READ)
public class ClassSettingHandler {

  private static final Logger log = LoggerFactory.getLogger(ClassSettingHandler.class);

  private final ClassSettingRepo classSettingRepo;

  public ClassSettingHandler(ClassSettingRepo classSettingRepo) {
    this.classSettingRepo = classSettingRepo;
  }

  public ServerResponse getAll(ServerRequest request) {

    Utils.validateRequestNoQuery(request);

    List<ClassSetting> classSettings = classSettingRepo.listClassSettings();
    return ServerResponse.ok().body(classSettings);
  }

  public ServerResponse getById(ServerRequest request) {

    Utils.validateRequestNoQuery(request);

    // UUID.fromString throws IllegalArgumentException when the path segment is not a valid UUID.
    UUID uuid = UUID.fromString(request.pathVariable("uuid"));

    ClassSetting classSetting = classSettingRepo.getClassSetting(uuid);

    return ServerResponse.ok().body(classSetting);
  }

  @Transactional
  @Retryable(
      value = SaveException.class,
      maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
      backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
      listeners = "retryLogger")
  public ServerResponse patch(ServerRequest request) {

    Utils.validateRequestNoQuery(request);

    UUID uuid = UUID.fromString(request.pathVariable("uuid"));

    classSettingRepo.patch(request, uuid);

    // Re-reads within the same transaction, so the response shows the stored state rather than
    // echoing the request.
    ClassSetting classSetting = classSettingRepo.getClassSetting(uuid);

    return ServerResponse.ok().body(classSetting);
  }
}
