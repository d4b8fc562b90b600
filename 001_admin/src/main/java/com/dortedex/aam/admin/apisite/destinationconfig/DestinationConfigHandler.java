/*
 * Serves HTTP requests for destination configs by handing work to DestinationConfigRepo and
 * returning the result with status 200. Reads run in the class-level read-only transaction at
 * repeatable-read isolation. patch overrides this with a writable transaction. It is retried on
 * SaveException, with attempt count and delay taken from configuration properties and the
 * "retryLogger" listener. Each method first calls Utils.validateRequestNoQuery before touching the
 * repository.
 */
package com.dortedex.aam.admin.apisite.destinationconfig;

import com.dortedex.aam.admin.apisite.Utils;
import com.dortedex.aam.admin.apisite.error.AxisApiException;

import cz.nn.nnmapper.exception.SaveException;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.ServletException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpStatus;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.servlet.function.ServerRequest;
import org.springframework.web.servlet.function.ServerResponse;

@Service
@Transactional(readOnly = true, isolation = Isolation.REPEATABLE_READ)
public class DestinationConfigHandler {

  private static final Logger log = LoggerFactory.getLogger(DestinationConfigHandler.class);

  private final DestinationConfigRepo destConfigRepo;

  public DestinationConfigHandler(DestinationConfigRepo destConfigRepo) {
    this.destConfigRepo = destConfigRepo;
  }

  public ServerResponse getAll(ServerRequest request) {
    Utils.validateRequestNoQuery(request);

    List<DestinationConfig> destConfigs = destConfigRepo.listDestinationConfigs();

    return ServerResponse.ok().body(destConfigs);
  }

  public ServerResponse getById(ServerRequest request) {
    Utils.validateRequestNoQuery(request);
    // UUID.fromString throws IllegalArgumentException for a malformed path segment, and this
    // method does not catch it.
    UUID uuid = UUID.fromString(request.pathVariable("uuid"));

    DestinationConfig destConfig = destConfigRepo.getDestinationConfig(uuid);

    return ServerResponse.ok().body(destConfig);
  }

  @Transactional
  @Retryable(value = SaveException.class,
          maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
          backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
          listeners = "retryLogger")
  public ServerResponse patch(ServerRequest request) {
    Utils.validateRequestNoQuery(request);
    UUID uuid = UUID.fromString(request.pathVariable("uuid"));
    // Loaded before the body is read, so an unknown UUID fails with the repository's 404 first;
    // this value is replaced after the update.
    DestinationConfig destConfig = destConfigRepo.getDestinationConfig(uuid);

    try {
      Map<String, Object> body = request.body(new ParameterizedTypeReference<Map<String, Object>>() {});

      // The body must have exactly one key, either mute or enabled. For example, {"mute":true}
      // passes, while {} or {"mute":true,"enabled":false} get a 400, so at most one branch below
      // runs.
      if ((body.containsKey("mute") || body.containsKey("enabled"))
              && body.keySet().size() == 1) {
        if (body.containsKey("mute")) {
          // A non-Boolean JSON value such as "yes" fails the cast with ClassCastException, which
          // becomes a 400 below; JSON null passes as null and the repository rejects or stores it.
          destConfigRepo.mute(uuid, (Boolean) body.get("mute"));
        }
        if (body.containsKey("enabled")) {
          destConfigRepo.enable(uuid, (Boolean) body.get("enabled"));
        }
      } else {
        throw new AxisApiException(HttpStatus.BAD_REQUEST, -32600, "Only one of \"mute\" or \"enabled\" property is allowed.");
      }
    } catch (ClassCastException e) {
      throw new AxisApiException(HttpStatus.BAD_REQUEST, -32600, "\"mute\" and \"enabled\" properties must be boolean", e);
    } catch (ServletException | IOException e) {
      throw new AxisApiException(HttpStatus.INTERNAL_SERVER_ERROR, -32000, "Internal error", e);
    }

    // Read again after the update so the response shows the stored flags and the current class
    // settings.
    destConfig = destConfigRepo.getDestinationConfig(uuid);

    return ServerResponse.ok().body(destConfig);

  }



}
