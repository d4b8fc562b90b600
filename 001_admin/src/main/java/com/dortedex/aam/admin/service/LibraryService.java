/*
 * Declares the media library operations: listing, reading, creating and deleting libraries and
 * changing a library's root path; browsing, searching, storing and deleting files and directories
 * inside a library; loading a file as a Spring Resource; mapping file paths to ids; and adding or
 * removing URL items.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.LibraryDeleteFileResultJson;
import com.dortedex.aam.admin.api.json.LibraryDeleteFilesJson;
import com.dortedex.aam.admin.api.json.LibraryItemJson;
import com.dortedex.aam.admin.api.json.LibraryJson;
import com.dortedex.aam.admin.api.json.LibrarySearchJson;
import com.dortedex.aam.admin.api.json.LibraryUrlItemJson;

import java.util.List;

import org.springframework.core.io.Resource;
import org.springframework.web.multipart.MultipartFile;

import reactor.core.publisher.Flux;

public interface LibraryService {

    List<LibraryJson> listLibraries();

    LibraryJson getLibrary(int id);

    /**
     * createLibrary returns an int id, and both it and updateLibraryRootPath take a flag that
     * controls whether the root path is checked.
     */
    int createLibrary(LibraryJson libraryJson, boolean checkRootPath);

    void updateLibraryRootPath(int id, String rootPath, boolean checkRootPath);

    void deleteLibrary(int libraryId);

    List<LibraryItemJson> listFiles(int libraryId, String path);

    LibraryItemJson getItem(int libraryId, int itemId);

    Resource loadFileAsResource(int itemId, String pathItem);

    void storeFile(int libraryId, String pathDirectory, MultipartFile importFile);

    void createDirectory(int libraryId, String pathDirectory);

    /**
     * Deletion returns a reactive Flux of LibraryDeleteFileResultJson instead of a single value.
     */
    Flux<LibraryDeleteFileResultJson> deleteFilesDirs(int libraryId, LibraryDeleteFilesJson deleteFilesJson);

    List<LibraryItemJson> searchFiles(int libraryId, LibrarySearchJson searchJson);

    List<Integer> acquireIds(int libraryId, List<String> filePaths);

    LibraryUrlItemJson createUrl(int libraryId, LibraryUrlItemJson libraryUrlItemJson);

    void deleteUrl(int libraryId, Integer itemId);
}
