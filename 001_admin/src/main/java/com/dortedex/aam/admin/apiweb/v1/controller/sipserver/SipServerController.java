/*
 * Exposes SIP server administration as a JSON REST API under /webapi/v1/sipServers: servers
 * themselves, plus their clients, trunks, media RTP settings, media port range and audio codecs.
 * Every handler only converts the HTTP request into one call on an injected service and wraps the
 * result. Most calls go to SipServerService; the two media port range handlers go to
 * VirtualPortInterfaceService with a fixed address type. Create handlers make two service calls,
 * creating and then re-reading, while update and delete return 204 with no body.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipserver;

import com.dortedex.aam.admin.apiweb.v1.controller.sipport.MediaRtpCodecsJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipport.MediaRtpInterfaceJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipport.MediaRtpPortJson;
import com.dortedex.aam.admin.service.telephony.SipServerService;
import com.dortedex.aam.admin.service.telephony.VirtualPortInterfaceService;

import cz.nn.common.spring.web.page.SingleWrapper;
import cz.nn.common.spring.web.page.UnpagedCollectionWrapper;

import java.util.List;
import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/webapi/v1/sipServers")
public class SipServerController {

    /**
     * Address type passed with every port range call, so these routes only ever reach the primary
     * RTP interface of a server.
     */
    private static final String ADDR_TYPE = "Primary";
    private final SipServerService sipServerService;
    private final VirtualPortInterfaceService virtualPortInterfaceService;

    /**
     * Both services come in through the constructor and are final, so the controller holds no
     * state that changes between requests.
     */
    public SipServerController(SipServerService sipServerService, VirtualPortInterfaceService virtualPortInterfaceService) {
        this.sipServerService = sipServerService;
        this.virtualPortInterfaceService = virtualPortInterfaceService;
    }

    /**
     * Wraps the full list in an unpaged wrapper; no paging or filter parameters are accepted.
     */
    @GetMapping(produces = "application/json")
    public UnpagedCollectionWrapper<SipServerJson> getSipServers() {
        List<SipServerJson> servers = sipServerService.listSipServers();
        return new UnpagedCollectionWrapper<>(servers);
    }

    /**
     * The id is bound as an int, so a non-numeric segment fails conversion before the service is
     * reached.
     */
    @GetMapping(value = "{sipServerId}", produces = "application/json")
    public SingleWrapper<SipServerJson> getSipServer(@PathVariable int sipServerId) {
        SipServerJson server = sipServerService.getSipServer(sipServerId);
        return new SingleWrapper<>(server);
    }

    /**
     * The service returns only the new id, so the server is read back to send the client the
     * stored state rather than the request body, with status 201.
     */
    @PostMapping(consumes = "application/json", produces = "application/json")
    @ResponseStatus(HttpStatus.CREATED)
    public SingleWrapper<SipServerJson> createSipServer(@RequestBody SipServerJson sipServerJson) {
        int svrId = sipServerService.createSipServer(sipServerJson);
        SipServerJson server = sipServerService.getSipServer(svrId);
        return new SingleWrapper<>(server);
    }

    /**
     * Success gives 204 and no body; the caller must GET again to see the result.
     */
    @PutMapping(value = "{sipServerId}", consumes = "application/json")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateSipServer(@PathVariable int sipServerId, @RequestBody SipServerJson sipServerJson) {
        sipServerService.updateSipServer(sipServerId, sipServerJson);
    }

    /**
     * Deletes by id only; what happens to the server's clients and trunks is left to the service.
     */
    @DeleteMapping("{sipServerId}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void deleteSipServer(@PathVariable int sipServerId) {
        sipServerService.deleteSipServer(sipServerId);
    }

    /**
     * Client routes nest under a server id, and both ids are passed to the service on every client
     * call.
     */
    @GetMapping(value = "{sipServerId}/clients", produces = "application/json")
    public UnpagedCollectionWrapper<SipServerClientJson> getSipServerClients(@PathVariable int sipServerId) {
        List<SipServerClientJson> clients = sipServerService.listClients(sipServerId);
        return new UnpagedCollectionWrapper<>(clients);
    }

    @GetMapping(value = "{sipServerId}/clients/{clientId}", produces = "application/json")
    public SingleWrapper<SipServerClientJson> getSipServerClient(@PathVariable int sipServerId, @PathVariable int clientId) {
        SipServerClientJson client = sipServerService.getClient(sipServerId, clientId);
        return new SingleWrapper<>(client);
    }

    /**
     * Like server creation, the new client id is used to re-read the client so the response shows
     * what was stored, including how the service handled the password fields.
     */
    @PostMapping(value = "{sipServerId}/clients", consumes = "application/json", produces = "application/json")
    @ResponseStatus(HttpStatus.CREATED)
    public SingleWrapper<SipServerClientJson> createSipServerClient(@PathVariable int sipServerId, @RequestBody SipServerClientJson clientJson) {
        int clientId = sipServerService.createClient(sipServerId, clientJson);
        SipServerClientJson client = sipServerService.getClient(sipServerId, clientId);
        return new SingleWrapper<>(client);
    }

    /**
     * Takes the whole client JSON and the two path ids; which one wins if the body also carries an
     * id is decided by the service.
     */
    @PutMapping(value = "{sipServerId}/clients/{clientId}", consumes = "application/json")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateClient(@PathVariable int sipServerId, @PathVariable int clientId,
                             @RequestBody SipServerClientJson clientJson) {
        sipServerService.updateClient(sipServerId, clientId, clientJson);
    }

    @DeleteMapping("{sipServerId}/clients/{clientId}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void deleteSipServerClient(@PathVariable int sipServerId, @PathVariable int clientId) {
        sipServerService.deleteClient(sipServerId, clientId);
    }

    /**
     * The literal segment clientUserIds is matched ahead of the {sipServerId} pattern, so this
     * route does not collide with getSipServer. It lists user ids across all servers, with no
     * server id, and returns a plain map with a data key instead of a wrapper; Map.of rejects a
     * null list.
     */
    @GetMapping(value = "clientUserIds", produces = "application/json")
    public Map<String, List<String>> getUserIds() {
        List<String> userIds = sipServerService.listUserIds();
        return Map.of("data", userIds);
    }

    /**
     * Trunk routes repeat the client pattern: list, read, create-then-read, update and delete, all
     * keyed by server id plus trunk id.
     */
    @GetMapping(value = "{sipServerId}/trunks", produces = "application/json")
    public UnpagedCollectionWrapper<SipServerTrunkJson> getSipServerTrunks(@PathVariable int sipServerId) {
        List<SipServerTrunkJson> trunks = sipServerService.listTrunks(sipServerId);
        return new UnpagedCollectionWrapper<>(trunks);
    }

    @GetMapping(value = "{sipServerId}/trunks/{trunkId}", produces = "application/json")
    public SingleWrapper<SipServerTrunkJson> getSipServerTrunk(@PathVariable int sipServerId, @PathVariable int trunkId) {
        SipServerTrunkJson trunk = sipServerService.getTrunk(sipServerId, trunkId);
        return new SingleWrapper<>(trunk);
    }

    /**
     * The created trunk is fetched again by its new id so the 201 response holds the stored
     * record.
     */
    @PostMapping(value = "{sipServerId}/trunks", consumes = "application/json", produces = "application/json")
    @ResponseStatus(HttpStatus.CREATED)
    public SingleWrapper<SipServerTrunkJson> createSipServerTrunk(@PathVariable int sipServerId, @RequestBody SipServerTrunkJson trunkJson) {
        int trunkId = sipServerService.createTrunk(sipServerId, trunkJson);
        SipServerTrunkJson trunk = sipServerService.getTrunk(sipServerId, trunkId);
        return new SingleWrapper<>(trunk);
    }

    @PutMapping(value = "{sipServerId}/trunks/{trunkId}", consumes = "application/json")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateTrunk(@PathVariable int sipServerId, @PathVariable int trunkId, @RequestBody SipServerTrunkJson trunkJson) {
        sipServerService.updateTrunk(sipServerId, trunkId, trunkJson);
    }

    @DeleteMapping("{sipServerId}/trunks/{trunkId}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void deleteSipServerTrunk(@PathVariable int sipServerId, @PathVariable int trunkId) {
        sipServerService.deleteTrunk(sipServerId, trunkId);
    }

    /**
     * Media RTP settings are a single object per server, so there is only a GET and a PUT and no
     * create or delete.
     */
    @GetMapping(value = "{sipServerId}/mediaRtp", produces = "application/json")
    public SingleWrapper<MediaRtpPortJson> getSipServerMediaRtp(@PathVariable int sipServerId) {
        MediaRtpPortJson mediaRtpInterfaceJson = sipServerService.getMediaRtp(sipServerId);
        return new SingleWrapper<>(mediaRtpInterfaceJson);
    }

    @PutMapping(value = "{sipServerId}/mediaRtp", consumes = "application/json")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateSipServerMediaRtp(@PathVariable int sipServerId, @RequestBody MediaRtpPortJson mediaRtpPortJson) {
        sipServerService.setMediaRtp(sipServerId, mediaRtpPortJson);
    }

    /**
     * The port range comes from VirtualPortInterfaceService, keyed by the server id and the
     * primary address type, not from SipServerService.
     */
    @GetMapping(value = "{sipServerId}/mediaPortRange", produces = "application/json")
    public SingleWrapper<MediaRtpInterfaceJson> getSipServerMediaPortRange(@PathVariable int sipServerId) {
        MediaRtpInterfaceJson mediaRtpInterfaceJson = virtualPortInterfaceService.getRtpInterface(sipServerId, ADDR_TYPE);
        return new SingleWrapper<>(mediaRtpInterfaceJson);
    }

    /**
     * Writes the range back through the same service and address type the GET reads, so the two
     * routes stay symmetric.
     */
    @PutMapping(value = "{sipServerId}/mediaPortRange", consumes = "application/json")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateSipServerMediaPortRange(@PathVariable int sipServerId, @RequestBody MediaRtpInterfaceJson mediaRtpInterfaceJson) {
        virtualPortInterfaceService.setRtpInterface(sipServerId, ADDR_TYPE, mediaRtpInterfaceJson);
    }

    /**
     * Codecs are read as one object per server through the audio codec service calls.
     */
    @GetMapping(value = "{sipServerId}/codecs", produces = "application/json")
    public SingleWrapper<MediaRtpCodecsJson> getCodecs(@PathVariable int sipServerId) {
        MediaRtpCodecsJson mediaRtpCodecsJson = sipServerService.getAudioCodecs(sipServerId);
        return new SingleWrapper<>(mediaRtpCodecsJson);
    }

    /**
     * Replaces the server's audio codec settings with the request body and answers 204.
     */
    @PutMapping(value = "{sipServerId}/codecs", consumes = "application/json")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateCodecs(@PathVariable int sipServerId, @RequestBody MediaRtpCodecsJson mediaRtpCodecsJson) {
        sipServerService.setAudioCodecs(sipServerId, mediaRtpCodecsJson);
    }

}
