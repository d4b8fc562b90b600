/*
 * Exposes a REST API under /webapi/v1/sipPorts that turns each HTTP request on a SIP port into one
 * call on one of four injected services. The same applies to the terminals, accounts, codecs and
 * media settings beneath a port. The controller keeps no state beyond those services and a fixed
 * address type. Handlers pass the path ids and JSON body through, then wrap any result: single
 * results in SingleWrapper and lists in UnpagedCollectionWrapper. Its only branching is the
 * codecType check that chooses between the audio and video codec calls.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipport;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import com.dortedex.aam.admin.service.telephony.TerminalService;
import com.dortedex.aam.admin.service.telephony.VirtualPortAccountService;
import com.dortedex.aam.admin.service.telephony.VirtualPortInterfaceService;
import com.dortedex.aam.admin.service.telephony.VirtualPortService;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.page.SingleWrapper;
import cz.nn.common.spring.web.page.UnpagedCollectionWrapper;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@Deprecated
@RestController
@RequestMapping("/webapi/v1/sipPorts")
public class SipPortController {

    /**
     * Passed to every call on virtualPortInterfaceService. The media port range and node interface
     * endpoints therefore always use this one address type and never take one from the request.
     */
    private final static String ADDR_TYPE = "Primary";

    private final VirtualPortService virtualPortService;
    private final VirtualPortInterfaceService virtualPortInterfaceService;
    private final VirtualPortAccountService virtualPortAccountService;
    private final TerminalService terminalService;

    /**
     * Spring supplies the four services through this constructor. The fields are final, so they
     * are set once here and stay the same across requests.
     */
    public SipPortController(VirtualPortService virtualPortService, VirtualPortInterfaceService virtualPortInterfaceService,
                             VirtualPortAccountService virtualPortAccountService, TerminalService terminalService) {
        this.virtualPortService = virtualPortService;
        this.virtualPortInterfaceService = virtualPortInterfaceService;
        this.virtualPortAccountService = virtualPortAccountService;
        this.terminalService = terminalService;
    }

    /**
     * Answers 201 Created with whatever PortJson the service returns, wrapped in a SingleWrapper.
     */
    @PostMapping(consumes = APPLICATION_JSON_VALUE, produces = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    public SingleWrapper<PortJson> createPort(@RequestBody PortJson sipPortNameJson) {
        final PortJson sipPortNameJsonResponse = virtualPortService.createPort(sipPortNameJson);
        return new SingleWrapper<>(sipPortNameJsonResponse);
    }

    /**
     * Spring converts the {sipPortId} segment to Integer before the method runs, so a non-numeric
     * id never reaches the service. Success gives 204 No Content with an empty body.
     */
    @PutMapping(value = "{sipPortId}", consumes = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updatePort(@PathVariable Integer sipPortId, @RequestBody PortJson sipPortNameJson) {
        virtualPortService.updatePort(sipPortId, sipPortNameJson);
    }

    /**
     * Success gives 204 No Content. Exceptions from the service propagate to Spring's error
     * handling.
     */
    @DeleteMapping("{sipPortId}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void deletePort(@PathVariable Integer sipPortId) {
        virtualPortService.deletePort(sipPortId);
    }

    @GetMapping(value = "{sipPortId}", produces = APPLICATION_JSON_VALUE)
    public SingleWrapper<PortJson> getPort(@PathVariable Integer sipPortId) {
        PortJson sipPortNameJson = virtualPortService.getPort(sipPortId);
        return new SingleWrapper<>(sipPortNameJson);
    }

    /**
     * sipType is required, so Spring rejects a request without it before this method runs. The
     * value itself goes to the service unchecked, unlike codecType below.
     */
    @GetMapping(produces = APPLICATION_JSON_VALUE)
    public UnpagedCollectionWrapper<PortJson> getPorts(@RequestParam(value = "sipType", required = true) String sipType) {
        List<PortJson> sources = virtualPortService.getPorts(sipType);
        return new UnpagedCollectionWrapper<>(sources);
    }

    /**
     * A port's SIP settings are a separate resource at /{id}/sip, using PortSipJson rather than
     * PortJson.
     */
    @PutMapping(value = "{sipPortId}/sip", consumes = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updatePortSip(@PathVariable Integer sipPortId, @RequestBody PortSipJson sipPortBasicJson) {
        virtualPortService.updatePortSip(sipPortId, sipPortBasicJson);
    }

    @GetMapping(value = "{sipPortId}/sip", produces = APPLICATION_JSON_VALUE)
    public SingleWrapper<PortSipJson> getPortSip(@PathVariable Integer sipPortId) {
        PortSipJson sipPortBasicJson = virtualPortService.getPortSip(sipPortId);
        return new SingleWrapper<>(sipPortBasicJson);
    }

    /**
     * The media port range goes through the interface service, not the port service, under the
     * fixed ADDR_TYPE. The body carries udpMin and udpMax.
     */
    @PutMapping(value = "{sipPortId}/mediaPortRange", consumes = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updatePortMediaPortRange(@PathVariable Integer sipPortId, @RequestBody MediaRtpInterfaceJson mediaRtpInterfaceJson) {
        virtualPortInterfaceService.setRtpInterface(sipPortId, ADDR_TYPE, mediaRtpInterfaceJson);
    }

    @GetMapping(value = "{sipPortId}/mediaPortRange", produces = APPLICATION_JSON_VALUE)
    public SingleWrapper<MediaRtpInterfaceJson> getPortMediaPortRange(@PathVariable Integer sipPortId) {
        MediaRtpInterfaceJson mediaRtpInterfaceJson = virtualPortInterfaceService.getRtpInterface(sipPortId, ADDR_TYPE);
        return new SingleWrapper<>(mediaRtpInterfaceJson);
    }

    /**
     * Lists the port's node interfaces for ADDR_TYPE. The result is a list, so it is wrapped in
     * UnpagedCollectionWrapper.
     */
    @GetMapping(value = "{sipPortId}/nodeIfaces", produces = APPLICATION_JSON_VALUE)
    public UnpagedCollectionWrapper<NodeIfaceJson> getNodeIfaces(@PathVariable Integer sipPortId) {
        List<NodeIfaceJson> nodeIfaceJsons = virtualPortInterfaceService.getNodesIface(sipPortId, ADDR_TYPE);
        return new UnpagedCollectionWrapper<>(nodeIfaceJsons);
    }

    /**
     * Mediation settings at /mediaRtp go to the port service, while the range at /mediaPortRange
     * goes to the interface service.
     */
    @PutMapping(value = "{sipPortId}/mediaRtp", consumes = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updatePortMediaRtp(@PathVariable Integer sipPortId, @RequestBody MediaRtpPortJson mediaRtpPortJson) {
        virtualPortService.setMediaRtpPort(sipPortId, mediaRtpPortJson);
    }

    @GetMapping(value = "{sipPortId}/mediaRtp", produces = APPLICATION_JSON_VALUE)
    public SingleWrapper<MediaRtpPortJson> getPortMediaRtp(@PathVariable Integer sipPortId) {
        MediaRtpPortJson mediaRtpInterfaceJson = virtualPortService.getMediaRtpPort(sipPortId);
        return new SingleWrapper<>(mediaRtpInterfaceJson);
    }

    /**
     * The advanced settings consist only of the allowContactRewrite flag of PortAdvancedJson.
     */
    @PutMapping(value = "{sipPortId}/advanced", consumes = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateAdvanced(@PathVariable Integer sipPortId, @RequestBody PortAdvancedJson portAdvancedJson) {
        virtualPortService.setAdvanced(sipPortId, portAdvancedJson);
    }

    @GetMapping(value = "{sipPortId}/advanced", produces = APPLICATION_JSON_VALUE)
    public SingleWrapper<PortAdvancedJson> getAdvanced(@PathVariable Integer sipPortId) {
        PortAdvancedJson portAdvancedJson = virtualPortService.getAdvanced(sipPortId);
        return new SingleWrapper<>(portAdvancedJson);
    }

    /**
     * Each terminal route passes the port id, plus the terminal id where one is in the path, so
     * terminals are always addressed within their port.
     */
    @GetMapping(value = "{sipPortId}/terminals", produces = APPLICATION_JSON_VALUE)
    public UnpagedCollectionWrapper<TerminalJson> getTerminals(@PathVariable Integer sipPortId) {
        List<TerminalJson> terminals = terminalService.getTerminals(sipPortId);
        return new UnpagedCollectionWrapper<>(terminals);
    }

    @GetMapping(value = "{sipPortId}/terminals/{terminalId}", produces = APPLICATION_JSON_VALUE)
    public SingleWrapper<TerminalJson> getTerminal(@PathVariable Integer sipPortId, @PathVariable Integer terminalId) {
        TerminalJson terminalJson = terminalService.getTerminal(sipPortId, terminalId);
        return new SingleWrapper<>(terminalJson);
    }

    @DeleteMapping("{sipPortId}/terminals/{terminalId}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void deleteTerminal(@PathVariable Integer sipPortId, @PathVariable Integer terminalId) {
        terminalService.deleteTerminal(sipPortId, terminalId);
    }

    /**
     * Creates a terminal under the port and answers 201 with the TerminalJson the service returns.
     */
    @PostMapping(value = "{sipPortId}/terminals", consumes = APPLICATION_JSON_VALUE, produces = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    public SingleWrapper<TerminalJson> createTerminal(@PathVariable Integer sipPortId, @RequestBody TerminalJson terminalJson) {
        TerminalJson respTerminalJson = terminalService.createTerminal(sipPortId, terminalJson);
        return new SingleWrapper<>(respTerminalJson);
    }

    @PutMapping(value = "{sipPortId}/terminals/{terminalId}", consumes = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateTerminal(@PathVariable Integer sipPortId, @PathVariable Integer terminalId, @RequestBody TerminalJson terminalJson) {
        terminalService.updateTerminal(sipPortId, terminalId, terminalJson);
    }

    /**
     * Sends one codec list to the service, with the list type chosen by codecType. Success gives
     * 204 No Content.
     */
    @PutMapping(value = "{sipPortId}/codecs", consumes = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateCodecs(@PathVariable Integer sipPortId, @RequestParam(value = "codecType", required = true) String codecType, @RequestBody MediaRtpCodecsJson mediaRtpCodecsJson) {
        // The comparison is case-sensitive against exact constants. AUDIO goes to setAudioCodecs
        // and VIDEO to setVideoCodecs. Anything else, for example audio in lower case, throws
        // before any service call. Putting the constant first also avoids calling equals on a null
        // value.
        if ("AUDIO".equals(codecType)) {
            virtualPortService.setAudioCodecs(sipPortId, mediaRtpCodecsJson);
        } else if ("VIDEO".equals(codecType)) {
            virtualPortService.setVideoCodecs(sipPortId, mediaRtpCodecsJson);
        } else {
            throw AxisErrorException.reportInvalidValue("codecType");
        }
    }

    /**
     * Uses the same codecType dispatch as updateCodecs. mediaRtpCodecsJson is assigned on both
     * valid branches and the else branch throws, so the return line is only reached with a service
     * result.
     */
    @GetMapping(value = "{sipPortId}/codecs", produces = APPLICATION_JSON_VALUE)
    public SingleWrapper<MediaRtpCodecsJson> getCodecs(@PathVariable Integer sipPortId, @RequestParam(value = "codecType", required = true) String codecType) {
        MediaRtpCodecsJson mediaRtpCodecsJson;
        if ("AUDIO".equals(codecType)) {
            mediaRtpCodecsJson = virtualPortService.getAudioCodecs(sipPortId);
        } else if ("VIDEO".equals(codecType)) {
            mediaRtpCodecsJson = virtualPortService.getVideoCodecs(sipPortId);
        } else {
            throw AxisErrorException.reportInvalidValue("codecType");
        }
        return new SingleWrapper<>(mediaRtpCodecsJson);
    }

    /**
     * This single-codec endpoint is /codec, not /codecs. The parameter is reassigned to the
     * service result, so the response carries what the service returns, including packettime.
     */
    @PostMapping(value = "{sipPortId}/codec", consumes = APPLICATION_JSON_VALUE, produces = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    public SingleWrapper<MediaRtpCodecDataJson> addCustomCodec(@PathVariable Integer sipPortId, @RequestBody MediaRtpCodecDataJson mediaRtpCodecJson) {
        mediaRtpCodecJson = virtualPortService.addCustomCodec(sipPortId, mediaRtpCodecJson);
        return new SingleWrapper<>(mediaRtpCodecJson);
    }


    /**
     * Account routes go to the account service. Like terminals, each account is addressed by the
     * port id plus its own id.
     */
    @PostMapping(value = "{sipPortId}/accounts", consumes = APPLICATION_JSON_VALUE, produces = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    public SingleWrapper<AccountJson> createAccount(@PathVariable Integer sipPortId, @RequestBody AccountJson accountJson) {
        accountJson = virtualPortAccountService.createAccount(sipPortId, accountJson);
        return new SingleWrapper<>(accountJson);
    }

    @GetMapping(value = "{sipPortId}/accounts/{accountId}", produces = APPLICATION_JSON_VALUE)
    public SingleWrapper<AccountJson> getAccount(@PathVariable Integer sipPortId, @PathVariable Integer accountId) {
        AccountJson accountJson = virtualPortAccountService.getAccount(sipPortId, accountId);
        return new SingleWrapper<>(accountJson);
    }

    /**
     * Returns all accounts of the port in one unpaged list.
     */
    @GetMapping(value = "{sipPortId}/accounts", produces = APPLICATION_JSON_VALUE)
    public UnpagedCollectionWrapper<AccountJson> getAccounts(@PathVariable Integer sipPortId) {
        List<AccountJson> accounts = virtualPortAccountService.getAccounts(sipPortId);
        return new UnpagedCollectionWrapper<>(accounts);
    }

    /**
     * The path accountId is passed separately from the body's own accountId field, and this
     * handler does not compare the two.
     */
    @PutMapping(value = "{sipPortId}/accounts/{accountId}", consumes = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateAccount(@PathVariable Integer sipPortId, @PathVariable Integer accountId, @RequestBody AccountJson accountJson) {
        virtualPortAccountService.updateAccount(sipPortId, accountId, accountJson);
    }

    /**
     * Success gives 204 No Content.
     */
    @DeleteMapping("{sipPortId}/accounts/{accountId}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void deleteAccount(@PathVariable Integer sipPortId, @PathVariable Integer accountId) {
        virtualPortAccountService.deleteAccount(sipPortId, accountId);
    }

}
