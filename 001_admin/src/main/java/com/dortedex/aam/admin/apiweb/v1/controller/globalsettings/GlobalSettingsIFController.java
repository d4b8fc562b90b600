/*
 * Serves per-node network settings under /webapi/v1. It lists nodes and network interface
 * addresses, links or unlinks an interface address to a node through PUT and DELETE on the same
 * path, and reads or replaces the multicast address range. Every handler is a single call to the
 * field-injected GlobalSettingsIFService; lists are wrapped without paging, single values in
 * SingleWrapper, and writes answer 204.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

import com.dortedex.aam.admin.service.GlobalSettingsIFService;

import cz.nn.common.spring.web.page.SingleWrapper;
import cz.nn.common.spring.web.page.UnpagedCollectionWrapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/webapi/v1")
public class GlobalSettingsIFController {

	@Autowired
	private GlobalSettingsIFService globalSettingsIFService;

	@GetMapping(value = "/globalSettings/nodes", produces = MediaType.APPLICATION_JSON_VALUE)
	public UnpagedCollectionWrapper<NodeInfoJson> getNodes() {
		List<NodeInfoJson> nodes = globalSettingsIFService.getNodes();
		return new UnpagedCollectionWrapper<>(nodes);
	}

	/**
	 * The PUT and DELETE handlers use the same path; both ids must parse as int, and Spring
	 * rejects a request whose ids do not before the service is called.
	 */
	@PutMapping("/globalSettings/nodes/{nodeId}/interface/{netInterfaceAddrId}")
	@ResponseStatus(HttpStatus.NO_CONTENT)
	public void assignInterface(@PathVariable int nodeId, @PathVariable int netInterfaceAddrId) {
		globalSettingsIFService.assignInterface(nodeId, netInterfaceAddrId);
	}

	@DeleteMapping("/globalSettings/nodes/{nodeId}/interface/{netInterfaceAddrId}")
	@ResponseStatus(HttpStatus.NO_CONTENT)
	public void unassignInterface(@PathVariable int nodeId, @PathVariable int netInterfaceAddrId) {
		globalSettingsIFService.unassignInterface(nodeId, netInterfaceAddrId);
	}

	/**
	 * nodeId is optional; when it is omitted, null is passed to the service unchanged.
	 */
	@GetMapping(value = "/network/netInterfaceAddrs", produces = MediaType.APPLICATION_JSON_VALUE)
	public UnpagedCollectionWrapper<NetInterfaceAddrJson> getNetInterfaceAddrs(
			@RequestParam(value = "nodeId", required = false) Integer nodeId) {

		List<NetInterfaceAddrJson> netInterfaceAddrs = globalSettingsIFService.getNetInterfaceAddrs(nodeId);
		return new UnpagedCollectionWrapper<>(netInterfaceAddrs);

	}

	@GetMapping(value = "/globalSettings/mcastRange", produces = MediaType.APPLICATION_JSON_VALUE)
	public SingleWrapper<MCastRangeJson> getMCastRange() {
		
			MCastRangeJson mcastRangeJson = globalSettingsIFService.getMCastRange();
			return new SingleWrapper<>(mcastRangeJson);
	}
	
	/**
	 * The whole range object replaces what the service stores; no field checks happen here.
	 */
	@PutMapping(value = "/globalSettings/mcastRange", consumes = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.NO_CONTENT)
	public void updateMcast(@RequestBody MCastRangeJson range) {
		globalSettingsIFService.setMCastRange(range);
	}

}
