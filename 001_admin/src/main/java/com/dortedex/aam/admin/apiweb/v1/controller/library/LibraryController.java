/*
 * Maps the /webapi/v1/libraries endpoints onto LibraryService: library create, read, root-path
 * update and delete, browsing and searching items, uploading, downloading and deleting files,
 * creating folders, resolving ids for paths, and adding or removing URL items. Each handler
 * forwards to one or two service calls and wraps the answer, single objects in SingleWrapper and
 * lists in UnpagedCollectionWrapper. Path handling and validation belong to the service; the
 * controller contributes parameter defaults, status codes and download headers.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.library;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import com.dortedex.aam.admin.api.json.LibraryDeleteFileResultJson;
import com.dortedex.aam.admin.api.json.LibraryDeleteFilesJson;
import com.dortedex.aam.admin.api.json.LibraryItemJson;
import com.dortedex.aam.admin.api.json.LibraryJson;
import com.dortedex.aam.admin.api.json.LibrarySearchJson;
import com.dortedex.aam.admin.api.json.LibraryUrlItemJson;
import com.dortedex.aam.admin.service.LibraryService;

import cz.nn.common.spring.web.page.SingleWrapper;
import cz.nn.common.spring.web.page.UnpagedCollectionWrapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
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
import org.springframework.web.multipart.MultipartFile;

/**
 * Rest controller for media libraries and their files
 */
@RestController
@RequestMapping("/webapi/v1/libraries")
public class LibraryController {

    /**
     * Field-injected; every handler below delegates to this one service instance.
     */
    @Autowired
    private LibraryService libraryService;

    /**
     * Returns every library the service lists in one unpaged wrapper; there is no paging or filter
     * parameter.
     */
    @GetMapping(produces = APPLICATION_JSON_VALUE)
    public UnpagedCollectionWrapper<LibraryJson> getLibraries() {
        return new UnpagedCollectionWrapper<>(libraryService.listLibraries());
    }

    /**
     * libId is bound to an Integer, so a non-numeric segment is rejected by Spring with 400 before
     * the service runs.
     */
    @GetMapping(value = "{libId}", produces = APPLICATION_JSON_VALUE)
    public SingleWrapper<LibraryJson> getLibrary(@PathVariable Integer libId) {
        return new SingleWrapper<>(libraryService.getLibrary(libId));
    }

    /**
     * Creates the library, then reloads it by the returned id so the 201 body shows the stored
     * record rather than echoing the request; createPath falls back to false when the query
     * parameter is absent.
     */
    @PostMapping(consumes = APPLICATION_JSON_VALUE, produces = APPLICATION_JSON_VALUE)
    public ResponseEntity<SingleWrapper<LibraryJson>> createLibrary(@RequestBody LibraryJson libraryJson,
                                                                    @RequestParam(value = "createPath", defaultValue = "false") boolean createPath) {
        int libId = libraryService.createLibrary(libraryJson, createPath);
        return new ResponseEntity<>(new SingleWrapper<>(libraryService.getLibrary(libId)), HttpStatus.CREATED);
    }

    /**
     * Only the path of the JSON body reaches the service; any other LibraryJson fields sent are
     * ignored. Replies 204.
     */
    @PutMapping(value = "{libId}/rootPath", consumes = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateRootPath(@PathVariable Integer libId, @RequestBody LibraryJson libraryJson,
                               @RequestParam(value = "createPath", defaultValue = "false") boolean createPath) {
        libraryService.updateLibraryRootPath(libId, libraryJson.getPath(), createPath);
    }

    @DeleteMapping(value = "{libId}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void deleteLibrary(@PathVariable Integer libId) {
        libraryService.deleteLibrary(libId);
    }

    /**
     * Without a path parameter the service receives the empty string, e.g. GET
     * /webapi/v1/libraries/3/files lists with path "".
     */
    @GetMapping(value = "{libId}/files", produces = APPLICATION_JSON_VALUE)
    public UnpagedCollectionWrapper<LibraryItemJson> listFiles(@PathVariable Integer libId,
                                                               @RequestParam(value = "path", defaultValue = "") String path) {
        return new UnpagedCollectionWrapper<>(libraryService.listFiles(libId, path));
    }

    /**
     * Both ids are passed, leaving the lookup of the item within that library to the service.
     */
    @GetMapping(value = "{libId}/files/{itemId}", produces = APPLICATION_JSON_VALUE)
    public SingleWrapper<LibraryItemJson> getItem(@PathVariable Integer libId, @PathVariable Integer itemId) {
        return new SingleWrapper<>(libraryService.getItem(libId, itemId));
    }

    /**
     * POST so that the search criteria travel as a JSON body; matches come back unpaged.
     */
    @PostMapping(value = "{libId}/search", consumes = APPLICATION_JSON_VALUE, produces = APPLICATION_JSON_VALUE)
    public UnpagedCollectionWrapper<LibraryItemJson> searchFiles(@PathVariable Integer libId, @RequestBody LibrarySearchJson searchJson) {
        return new UnpagedCollectionWrapper<>(libraryService.searchFiles(libId, searchJson));
    }

    /**
     * Expects a multipart request whose part named file holds the content; path defaults to the
     * empty string. Replies 201 with no body.
     */
    @PostMapping(value = "{libId}/files")
    @ResponseStatus(HttpStatus.CREATED)
    public void uploadFile(@PathVariable Integer libId, @RequestParam(value = "path", defaultValue = "") String path,
                           @RequestParam("file") MultipartFile file) {
        libraryService.storeFile(libId, path, file);
    }

    /**
     * path has no default here, so a request without it is rejected by Spring with 400.
     */
    @GetMapping(value = "{libId}/download")
    public ResponseEntity<Resource> downloadFile(@PathVariable Integer libId, @RequestParam("path") String path) {
        Resource resource = libraryService.loadFileAsResource(libId, path);
        // Sent as application/octet-stream with an attachment disposition, so browsers save the
        // content under the name resource.getFilename() returns instead of displaying it.
        return ResponseEntity.ok().contentType(MediaType.APPLICATION_OCTET_STREAM)
                .header(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\"" + resource.getFilename() + "\"")
                .body(resource);
    }

    /**
     * A DELETE that carries a JSON body describing what to remove; the reply lists the result
     * objects the service reports.
     */
    @DeleteMapping(value = "{libId}/files", consumes = APPLICATION_JSON_VALUE, produces = APPLICATION_JSON_VALUE)
    public UnpagedCollectionWrapper<LibraryDeleteFileResultJson> deleteFiles(@PathVariable Integer libId,
                                                                             @RequestBody LibraryDeleteFilesJson deleteFilesJson) {
        // collectList().block() holds the request thread until the service's reactive stream
        // completes and gathers every emitted result into one list; an empty stream yields an
        // empty list, and an error in the stream is thrown from here.
        return new UnpagedCollectionWrapper<>(libraryService.deleteFilesDirs(libId, deleteFilesJson).collectList().block());
    }

    /**
     * path is required; replies 201 with no body once the service has created the directory.
     */
    @PostMapping(value = "{libId}/folders")
    @ResponseStatus(HttpStatus.CREATED)
    public void createFolder(@PathVariable Integer libId, @RequestParam("path") String path) {
        libraryService.createDirectory(libId, path);
    }

    /**
     * The body is a JSON array of path strings; the id list the service returns for them is
     * wrapped unchanged.
     */
    @PostMapping(value = "{libId}/ids", consumes = APPLICATION_JSON_VALUE, produces = APPLICATION_JSON_VALUE)
    public UnpagedCollectionWrapper<Integer> acquireIds(@PathVariable Integer libId, @RequestBody List<String> filePaths) {
        return new UnpagedCollectionWrapper<>(libraryService.acquireIds(libId, filePaths));
    }

    /**
     * Replies 201 with the URL item returned by the service, not the request body.
     */
    @PostMapping(value = "{libId}/urls", consumes = APPLICATION_JSON_VALUE, produces = APPLICATION_JSON_VALUE)
    public ResponseEntity<SingleWrapper<LibraryUrlItemJson>> createUrl(@PathVariable Integer libId, @RequestBody LibraryUrlItemJson urlJson) {
        return new ResponseEntity<>(new SingleWrapper<>(libraryService.createUrl(libId, urlJson)), HttpStatus.CREATED);
    }

    /**
     * Replies 204 with no body after the service removes the URL item.
     */
    @DeleteMapping(value = "{libId}/urls/{itemId}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void deleteUrl(@PathVariable Integer libId, @PathVariable Integer itemId) {
        libraryService.deleteUrl(libId, itemId);
    }
}
