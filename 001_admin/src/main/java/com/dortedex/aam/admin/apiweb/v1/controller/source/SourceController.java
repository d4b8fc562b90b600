/*
 * Exposes the source endpoints under /webapi/v1/sources: paged search, single read, create, update
 * and delete, plus nested resources for RTP payload types, playlist items, media hardware links
 * and a net-source refresh. Each handler delegates directly to SourceService. Creations answer 201
 * Created with the service's returned object in a SingleWrapper, updates and deletes answer 204 No
 * Content, and lists use paged or unpaged wrappers. All nested paths carry sourceId, so the
 * service gets the owning source together with the child id and can check both.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.source;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import com.dortedex.aam.admin.api.json.PlaylistItemBitJson;
import com.dortedex.aam.admin.api.json.PlaylistItemJson;
import com.dortedex.aam.admin.api.json.PlaylistItemPackJson;
import com.dortedex.aam.admin.api.json.RtpPayloadTypeJson;
import com.dortedex.aam.admin.api.json.SourceJson;
import com.dortedex.aam.admin.service.SourceService;

import cz.nn.common.spring.web.page.PagedListWrapper;
import cz.nn.common.spring.web.page.SingleWrapper;
import cz.nn.common.spring.web.page.UnpagedCollectionWrapper;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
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

/**
 * Rest controller for source
 */
@RestController
@RequestMapping("/webapi/v1/sources")
public class SourceController {

    @Autowired
    private SourceService sourceService;

    /**
     * When the client gives no sort, results are sorted by name; page and size come from the
     * standard Spring Data query parameters. The four filters are optional and arrive as null when
     * left out, so any mix of them may reach the service.
     */
    @GetMapping(produces = APPLICATION_JSON_VALUE)
    public PagedListWrapper<SourceJson> getSources(@PageableDefault(sort = "name") Pageable pageable,
                                                   @RequestParam(value = "query", required = false) String query,
                                                   @RequestParam(value = "sourceType", required = false) NetspkEAamSourceType sourceType,
                                                   @RequestParam(value = "category", required = false) NetspkEAamSourceCategory category,
                                                   @RequestParam(value = "zoneId", required = false) Integer zoneId) {
        Page<SourceJson> sources = sourceService.getSources(pageable, query, sourceType, category, zoneId);
        // The whole Page goes into the wrapper, so the client gets paging metadata as well as the
        // content.
        return new PagedListWrapper<>(sources);
    }

    @GetMapping(value = "{sourceId}", produces = APPLICATION_JSON_VALUE)
    public SingleWrapper<SourceJson> getSource(@PathVariable Integer sourceId) {
        SourceJson source = sourceService.getSource(sourceId);
        return new SingleWrapper<>(source);
    }

    @DeleteMapping(value = "{sourceId}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void deleteSource(@PathVariable Integer sourceId) {
        sourceService.deleteSource(sourceId);
    }

    /**
     * The id comes from the path and the data from the body, and both are passed on, so the
     * service decides which id applies.
     */
    @PutMapping(value = "{sourceId}", consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateSource(@PathVariable Integer sourceId, @RequestBody SourceJson sourceJson) {
        sourceService.updateSource(sourceId, sourceJson);
    }

    /**
     * The response body is the object returned by the service, not the request body, so any values
     * set during creation reach the client.
     */
    @PostMapping(consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<SingleWrapper<?>> createSource(@RequestBody SourceJson sourceJson) {
        SourceJson createdStreamJson = sourceService.createSource(sourceJson);
        return new ResponseEntity<>(new SingleWrapper<>(createdStreamJson), HttpStatus.CREATED);
    }

    /**
     * The payload type is addressed by its own id beneath the source, so both ids must point at
     * matching records.
     */
    @PutMapping(value = "{sourceId}/rtpPayloads/{payloadTypeId}", consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updatePayloadType(@PathVariable Integer sourceId, @PathVariable Integer payloadTypeId, @RequestBody RtpPayloadTypeJson payloadTypeJson) {
        sourceService.updateSourceRtpPayload(sourceId, payloadTypeId, payloadTypeJson);
    }

    /**
     * Takes no body or content type; a PUT on the refreshStream path calls cleanNetSourceEntries
     * for the source.
     */
    @PutMapping(value = "{sourceId}/netSources/refreshStream")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void cleanNetSourceEntries(@PathVariable Integer sourceId) {
        sourceService.cleanNetSourceEntries(sourceId);
    }

    @DeleteMapping(value = "{sourceId}/rtpPayloads/{payloadTypeId}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void deletePayloadType(@PathVariable Integer sourceId, @PathVariable Integer payloadTypeId) {
        sourceService.deleteSourcePType(sourceId, payloadTypeId);
    }

    /**
     * The parameter is reassigned to the service result, so the 201 body shows the stored payload
     * type and not what the client sent.
     */
    @PostMapping(value = "{sourceId}/rtpPayloads", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<SingleWrapper<RtpPayloadTypeJson>> createPayloadType(@PathVariable Integer sourceId, @RequestBody RtpPayloadTypeJson payloadTypeJson) {
        payloadTypeJson = sourceService.createSourcePType(sourceId, payloadTypeJson);
        return new ResponseEntity<>(new SingleWrapper<>(payloadTypeJson), HttpStatus.CREATED);
    }

    @GetMapping(value = "{sourceId}/rtpPayloads/{payloadTypeId}", produces = APPLICATION_JSON_VALUE)
    public SingleWrapper<RtpPayloadTypeJson> getSourcePtype(@PathVariable Integer sourceId, @PathVariable Integer payloadTypeId) {
        RtpPayloadTypeJson payloadTypeJson = sourceService.getSourcePType(sourceId, payloadTypeId);
        return new SingleWrapper<>(payloadTypeJson);
    }

    @GetMapping(value = "{sourceId}/rtpPayloads", produces = APPLICATION_JSON_VALUE)
    public UnpagedCollectionWrapper<RtpPayloadTypeJson> getSourcePtypes(@PathVariable Integer sourceId) {
        List<RtpPayloadTypeJson> streams = sourceService.getSourcePTypes(sourceId);
        return new UnpagedCollectionWrapper<>(streams);
    }

    /**
     * An item is named by source and item id together, so the same item id under another source is
     * not a match.
     */
    @DeleteMapping(value = "{sourceId}/playlistItems/{itemId}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void deletePlaylistItem(@PathVariable Integer sourceId, @PathVariable Integer itemId) {
        sourceService.deletePlaylistItem(sourceId, itemId);
    }


    @GetMapping(value = "{sourceId}/playlistItems/{itemId}", produces = APPLICATION_JSON_VALUE)
    public SingleWrapper<PlaylistItemJson> getPlaylistItem(@PathVariable Integer sourceId, @PathVariable Integer itemId) {
        PlaylistItemJson playlistItemJson = sourceService.getPlaylistItem(sourceId, itemId);
        return new SingleWrapper<>(playlistItemJson);
    }

    /**
     * Takes the shorter PlaylistItemBitJson form, and the response wraps the object the service
     * returns.
     */
    @PostMapping(value = "{sourceId}/playlistItems", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<SingleWrapper<?>> addPlaylistItem(@PathVariable Integer sourceId, @RequestBody PlaylistItemBitJson playlistItemBitJson) {

        PlaylistItemBitJson playlistItemShortJsonResp = sourceService.addPlaylistItem(sourceId, playlistItemBitJson);
        return new ResponseEntity<>(new SingleWrapper<>(playlistItemShortJsonResp), HttpStatus.CREATED);
    }

    /**
     * Adds several items in one call; as with single payload types, the parameter is replaced by
     * the service's result before it is wrapped.
     */
    @PostMapping(value = "{sourceId}/playlistBatchItems", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<SingleWrapper<?>> addPlaylistItems(@PathVariable Integer sourceId, @RequestBody PlaylistItemPackJson playlistItemPackJson) {
        playlistItemPackJson = sourceService.addPlaylistItems(sourceId, playlistItemPackJson);
        return new ResponseEntity<>(new SingleWrapper<>(playlistItemPackJson), HttpStatus.CREATED);
    }

    /**
     * The PUT on the batch path calls orderPlaylistItems, so the pack passed here sets item order
     * and does not add items.
     */
    @PutMapping(value = "{sourceId}/playlistBatchItems", consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updatePlaylistItems(@PathVariable Integer sourceId, @RequestBody PlaylistItemPackJson playlistItemPackJson) {
        sourceService.orderPlaylistItems(sourceId, playlistItemPackJson);
    }

    /**
     * The items to delete come from a JSON body, so callers have to send a body with this DELETE
     * request.
     */
    @DeleteMapping(value = "{sourceId}/playlistBatchItems")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void deletePlaylistItems(@PathVariable Integer sourceId, @RequestBody PlaylistItemPackJson playlistItemPackJson) {
        sourceService.deletePlaylistItems(sourceId, playlistItemPackJson);
    }


    /**
     * No body is read even though a JSON content type is declared; the link between source and
     * media hardware comes only from the two path ids.
     */
    @PutMapping(value = "{sourceId}/mediaHws/{mediaHwId}", consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void addMediaHw(@PathVariable Integer sourceId, @PathVariable Integer mediaHwId) {
         sourceService.addMediaHw(sourceId, mediaHwId);
    }

    /**
     * Removes only the link named by the two ids; the service decides what happens when no such
     * link exists.
     */
    @DeleteMapping(value = "{sourceId}/mediaHws/{mediaHwId}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void removeMediaHw(@PathVariable Integer sourceId, @PathVariable Integer mediaHwId) {
          sourceService.removeMediaHw(sourceId, mediaHwId);
    }
}
