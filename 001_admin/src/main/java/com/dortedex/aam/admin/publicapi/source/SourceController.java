/*
 * Exposes the public REST interface for audio sources under /api/v1/sources, covering the sources
 * themselves and their RTP payload types, playlist items, media hardware links and net-source
 * history. Each handler is a thin pass-through. A request body in this package's JSON types is
 * converted by JsonTransformer into the internal JSON type that SourceService takes, the service
 * does the work, and any result is converted back the same way before it is returned. The
 * controller holds no state besides the injected service and does no checks of its own on IDs or
 * bodies, so the handlers do not depend on each other's call order.
 */
package com.dortedex.aam.admin.publicapi.source;

import com.dortedex.aam.admin.publicapi.JsonTransformer;
import com.dortedex.aam.admin.publicapi.ResponseHandler;
import com.dortedex.aam.admin.service.SourceService;

import cz.nn.common.spring.web.page.SingleWrapper;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;
import java.util.stream.Collectors;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.http.HttpStatus;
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

import static org.springframework.http.HttpStatus.OK;
import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

/**
 * The explicit bean name replaces Spring's default name for this class. Every endpoint below is
 * documented as needing the access_token security scheme.
 */
@RestController("SourceControllerApi")
@RequestMapping("/api/v1/sources")
@SecurityRequirement(name = "access_token")
@Tag(name = "Sources", description="source resource is used to managed all types of audio sources")
public class SourceController {

    /**
     * This is the only collaborator. Because it is field-injected, the controller cannot be wired
     * without a Spring context or reflection, for example in unit tests.
     */
    @Autowired
    private SourceService sourceService;
  
    /**
     * Lists one page of sources. Without paging parameters Spring supplies a page size of 30
     * sorted by name. Each filter is optional and arrives as null when absent, so
     * ?sourceType=PLAYLIST&page=1 asks the service for the second page of 30 with query, category
     * and zoneId all null. A sourceType or category value outside its enum fails type conversion
     * before this method runs.
     */
    @GetMapping(produces = APPLICATION_JSON_VALUE)
     @Operation(summary = "A GET request to get list of sources")
    public ResponseEntity<List<SourceJson>> getSources(@PageableDefault(sort="name", value = 30) @ParameterObject Pageable pageable,
                                                       @RequestParam(value = "query", required = false)
                                                           @Parameter(description = "Filter by prefix of name") String query,
                                                       @RequestParam(value = "sourceType", required = false)
                                                           @Parameter(description = "Filter by source type, supported are RTP, PLAYLIST, NET_SOURCE (so-called internet radio), HW_ENDPOINT, PAGING (so-called sip mic or voip) and INPUT (so-called bridge)")
                                                          NetspkEAamSourceType sourceType,
                                                       @RequestParam(value = "category", required = false)
                                                       @Parameter(description = "Filter by category, supported are MUSIC, ADVERTISEMENT, ANNOUNCEMENT, PAGING")
                                                       NetspkEAamSourceCategory category,
                                                        @RequestParam(value = "zoneId", required = false)
                                                        @Parameter(description = "Zone id for which to return associated sources.")
                                                        Integer zoneId) {
        // The Pageable and all four filters go to the service unchanged, and what comes back is a
        // Page of internal source JSON.
        Page<com.dortedex.aam.admin.api.json.SourceJson> pages = this.sourceService.getSources(pageable, query, sourceType, category, zoneId);
        // A new ResponseHandler is made per request and given both the requested pageable and the
        // returned Page, from which it adds pagination headers to an OK response carrying the page
        // content.
        return new ResponseHandler().addPaginationHeaders(OK, pages.getContent(), pageable, pages);
    }

    @GetMapping(value = "{sourceId}", produces = APPLICATION_JSON_VALUE)
    @Operation(summary = "A GET request to get a source")
    public ResponseEntity<SourceJson> getSource(@PathVariable @Parameter(description = "ID of the source") Integer sourceId) {
        // Fetches the internal source and converts it to the public shape. When the service
        // returns normally, the status is 200.
        SourceJson source = JsonTransformer.transformSourceToPublic(this.sourceService.getSource(sourceId));
        return new ResponseEntity<>(source, HttpStatus.OK);
    }

    @DeleteMapping("{sourceId}")
    @Operation(summary = "A DELETE request to delete a source")
    @ApiResponses(
            @ApiResponse(responseCode = "204", description = "Deleted devices")
    )
    @ResponseStatus(code = HttpStatus.NO_CONTENT)
    public void deleteSource(@PathVariable @Parameter(description = "ID of the source") Integer sourceId) {
        // Replies 204 with no body once the service call completes. If the service throws, the
        // exception decides the response instead.
        this.sourceService.deleteSource(sourceId);
    }

    @PutMapping(value = "{sourceId}", consumes = APPLICATION_JSON_VALUE)
    @Operation(summary = "A PUT request to update a source ")
    @ResponseStatus(code = HttpStatus.NO_CONTENT)
    public void updateSource(@PathVariable @Parameter(description = "ID of the source") Integer sourceId, @RequestBody SourceJson sourceJson) {

        // The body is converted before the service sees it. The SourceJson passed to
        // JsonTransformer still carries its set of properties whose setters ran during
        // deserialization.
        this.sourceService.updateSource(sourceId, JsonTransformer.transformSourceFromPublic(sourceJson));
    }

    @PostMapping(consumes = APPLICATION_JSON_VALUE, produces = APPLICATION_JSON_VALUE)
    @Operation(summary = "A POST request to create a source")
    public ResponseEntity<SingleWrapper<?>> createSource(@RequestBody SourceJson sourceJson) {
        // Round trip: the public body is converted to internal form, the service creates the
        // source, and its return value is converted back. The client therefore receives what the
        // service returned rather than an echo of its own body.
        SourceJson createdStreamJson = JsonTransformer.transformSourceToPublic(
                this.sourceService.createSource(JsonTransformer.transformSourceFromPublic(sourceJson))
        );
        // Unlike the playlist item endpoints, the created source is wrapped in SingleWrapper, and
        // the reply has status 201.
        return new ResponseEntity<>(new SingleWrapper<>(createdStreamJson),HttpStatus.CREATED);
    }

    @PutMapping(value = "{sourceId}/rtpPayloads/{payloadTypeId}", consumes = APPLICATION_JSON_VALUE)
    @Operation(summary = "A PUT request to update payload type")
    @ResponseStatus(code = HttpStatus.NO_CONTENT)
    public void updatePayloadType(@PathVariable @Parameter(description = "ID of the source")  Integer sourceId,
                                  @PathVariable @Parameter(description = "ID of the payload type")  Integer payloadTypeId,
                                  @RequestBody RtpPayloadTypeJson payloadTypeJson) {
        // Both IDs come from the path and the body carries only the payload data, converted before
        // the update. Replies 204.
        this.sourceService.updateSourceRtpPayload(sourceId, payloadTypeId, JsonTransformer.transformRtpPayloadTypeFromPublic(payloadTypeJson));
    }

    @DeleteMapping("{sourceId}/rtpPayloads/{payloadTypeId}")
    @Operation(summary = "A DELETE request to delete payload type")
    @ResponseStatus(code = HttpStatus.NO_CONTENT)
    public void deletePayloadType(@PathVariable @Parameter(description = "ID of the source") Integer sourceId,
                                  @PathVariable @Parameter(description = "ID of the payload type") Integer payloadTypeId) {
        // Replies 204 once the service has handled the source and payload-type pair.
        this.sourceService.deleteSourcePType(sourceId, payloadTypeId);
    }

    @PostMapping(value = "{sourceId}/rtpPayloads", consumes = APPLICATION_JSON_VALUE, produces = APPLICATION_JSON_VALUE)
    @Operation(summary = "A POST request to create payload type")
    public ResponseEntity<SingleWrapper<RtpPayloadTypeJson>> createPayloadType(@PathVariable @Parameter(description = "ID of the source") Integer sourceId,
                                                                               @RequestBody RtpPayloadTypeJson payloadTypeJson) {
        // The request parameter is reused to hold the converted result, so after this line it no
        // longer refers to the client's body.
        payloadTypeJson = JsonTransformer.transformRtpPayloadTypeToPublic(this.sourceService.createSourcePType(sourceId, JsonTransformer.transformRtpPayloadTypeFromPublic(payloadTypeJson)));
        return new ResponseEntity<>(new SingleWrapper<>(payloadTypeJson), HttpStatus.CREATED);
    }

    @GetMapping(value = "{sourceId}/rtpPayloads/{payloadTypeId}", produces = APPLICATION_JSON_VALUE)
    @Operation(summary = "A GET request to get a payload type")
    public RtpPayloadTypeJson getSourcePtype(@PathVariable @Parameter(description = "ID of the source") Integer sourceId,
                                      @PathVariable @Parameter(description = "ID of the payload type") Integer payloadTypeId) {
        // The value is returned directly rather than in a ResponseEntity, so Spring answers 200.
        RtpPayloadTypeJson payloadTypeJson = JsonTransformer.transformRtpPayloadTypeToPublic(this.sourceService.getSourcePType(sourceId, payloadTypeId));
        return payloadTypeJson;
    }

    @GetMapping(value = "{sourceId}/rtpPayloads", produces = APPLICATION_JSON_VALUE)
    @Operation(summary = "A GET request to get all payload types")
    public List<RtpPayloadTypeJson> getSourcePtypes(@PathVariable @Parameter(description = "ID of the source") Integer sourceId) {
        List<com.dortedex.aam.admin.api.json.RtpPayloadTypeJson> streamsWeb = this.sourceService.getSourcePTypes(sourceId);
        // A null list from the service is passed through as a null body rather than turned into an
        // empty list. Otherwise each element is converted in the service's order.
        List<RtpPayloadTypeJson> streams = streamsWeb == null ? null : streamsWeb.stream().map(JsonTransformer::transformRtpPayloadTypeToPublic).collect(Collectors.toList());
        return streams;
    }

    @DeleteMapping("{sourceId}/playlistItems/{itemId}")
    @Operation(summary = "A DELETE request for deleting an existing playlist item.")
    @ResponseStatus(code = HttpStatus.NO_CONTENT)
    public void deletePlaylistItem(@PathVariable @Parameter(description = "ID of the source") Integer sourceId,
                                   @PathVariable @Parameter(description = "ID of playlist item") Integer itemId) {
        // Both the source ID and the item ID are passed to the service. Replies 204.
        this.sourceService.deletePlaylistItem(sourceId, itemId);
    }

    @GetMapping(value = "{sourceId}/playlistItems/{itemId}", produces = APPLICATION_JSON_VALUE)
    @Operation(summary = "A GET request to get a playlist item.")
    public PlaylistItemJson getPlaylistItem(@PathVariable @Parameter(description = "ID of the source") Integer sourceId,
                                            @PathVariable @Parameter(description = "ID of playlist item") Integer itemId) {
        // Converted to the public playlist item type and returned with status 200.
        PlaylistItemJson playlistItemJson = JsonTransformer.transformPlaylistItemToPublic(this.sourceService.getPlaylistItem(sourceId, itemId));
        return playlistItemJson;
    }

    @PostMapping(value = "{sourceId}/playlistItems", consumes = APPLICATION_JSON_VALUE, produces = APPLICATION_JSON_VALUE)
    @Operation(summary = "A POST request to create a playlist item.")
    public ResponseEntity<PlaylistItemBitJson> addPlaylistItem(@PathVariable @Parameter(description = "ID of the source") Integer sourceId, @RequestBody PlaylistItemBitJson playlistItemBitJson) {
        // Adding a single item uses the Bit JSON type in both directions. The result is returned
        // unwrapped, with status 201.
        PlaylistItemBitJson playlistItemShortJsonResp = JsonTransformer.transformPlaylistItemBitToPublic(
                this.sourceService.addPlaylistItem(sourceId, JsonTransformer.transformPlaylistItemBitFromPublic(playlistItemBitJson))
        );
        return new ResponseEntity<>(playlistItemShortJsonResp, HttpStatus.CREATED);
    }
    @PostMapping(value = "{sourceId}/playlistBatchItems", consumes = APPLICATION_JSON_VALUE, produces = APPLICATION_JSON_VALUE)
    @Operation(summary = "A POST request to create multiple playlist items.")
    public ResponseEntity<PlaylistItemPackJson> addPlaylistItems(@PathVariable @Parameter(description = "ID of the source") Integer sourceId, @RequestBody PlaylistItemPackJson playlistItemPackJson) {
        // Batch variant: the whole pack is converted in, added in one service call, and the pack
        // the service returns is converted back, replacing the request body variable.
        playlistItemPackJson = JsonTransformer.transformPlaylistItemPackToPublic(this.sourceService.addPlaylistItems(sourceId, JsonTransformer.transformPlaylistItemPackFromPublic(playlistItemPackJson)));
        return new ResponseEntity<>(playlistItemPackJson, HttpStatus.CREATED);
    }

    @PutMapping(value = "{sourceId}/playlistBatchItems", consumes = APPLICATION_JSON_VALUE)
    @Operation(summary = "A PUT request to change order of given playlist items")
    @ResponseStatus(code = HttpStatus.NO_CONTENT)
    public void updatePlaylistItems(@PathVariable @Parameter(description = "ID of the source") Integer sourceId,
                                   @RequestBody PlaylistItemPackJson playlistItemPackJson) {
        // Although this is a PUT on the batch resource, the pack goes to orderPlaylistItems, so it
        // sets the order of the given items rather than replacing them.
        this.sourceService.orderPlaylistItems(sourceId, JsonTransformer.transformPlaylistItemPackFromPublic(playlistItemPackJson));
    }
    @DeleteMapping("{sourceId}/playlistBatchItems")
    @Operation(summary = "A DELETE request for batch deleting existing items.")
    @ResponseStatus(code = HttpStatus.NO_CONTENT)
    public void deletePlaylistItems(@PathVariable @Parameter(description = "ID of the source") Integer sourceId,
                                   @RequestBody PlaylistItemPackJson playlistItemPackJson) {
        // The items to delete arrive in the body of the DELETE request and are converted the same
        // way as when adding.
        this.sourceService.deletePlaylistItems(sourceId, JsonTransformer.transformPlaylistItemPackFromPublic(playlistItemPackJson));
    }

    @PutMapping(value = "{sourceId}/mediaHws/{mediaHwId}", consumes = APPLICATION_JSON_VALUE)
    @Operation(summary = "A PUT request to add media to source")
    @ResponseStatus(code = HttpStatus.NO_CONTENT)
    public void addMediaHw(@PathVariable @Parameter(description = "ID of the source") Integer sourceId,
                           @PathVariable @Parameter(description = "ID of media HW") Integer mediaHwId) {
        // Linking uses PUT with both IDs in the path and no body, so repeating the call names the
        // same pair again.
        this.sourceService.addMediaHw(sourceId, mediaHwId);
    }

    @DeleteMapping(value = "{sourceId}/mediaHws/{mediaHwId}")
    @Operation(summary = "A DELETE request to remove media from source")
    @ResponseStatus(code = HttpStatus.NO_CONTENT)
    public void removeMediaHw(@PathVariable @Parameter(description = "ID of the source") Integer sourceId,
                              @PathVariable @Parameter(description = "ID of media HW") Integer mediaHwId) {
        // Unlinks the pair given in the path. Replies 204.
        this.sourceService.removeMediaHw(sourceId, mediaHwId);
    }

    @PutMapping("{sourceId}/netSources/refreshStream")
    @Operation(summary = "A PUT request to refresh net source - which means to delete all history entries for this.")
    @ResponseStatus(code = HttpStatus.NO_CONTENT)
    public void cleanNetSourceEntries(@PathVariable @Parameter(description = "ID of the source") Integer sourceId) {
        // Takes no body. The cleanup for the given source ID is done entirely by the service call.
        this.sourceService.cleanNetSourceEntries(sourceId);
    }
}
