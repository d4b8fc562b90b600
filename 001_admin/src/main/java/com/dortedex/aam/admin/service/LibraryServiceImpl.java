/*
 * Manages media libraries, each a database record that points to a root directory on disk and owns
 * item rows whose paths are relative to that root (or that hold a URL). Most disk operations first
 * resolve the root through getLibRootPathOrThrowNotFound, reject paths containing "..", then touch
 * the file system, and finally reconcile with item rows. Listing and search build a map from
 * relative path to JSON item from disk, and mergeLibraryItemJsons overlays the stored metadata
 * onto it. Deletion first builds a list ordered files first, deepest first, then returns a Flux
 * that removes each entry from the database and then from disk. Errors become AxisErrorException
 * with an HTTP status, and write methods run in their own transaction and are retried on
 * SaveException.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.LibraryDeleteFileResultJson;
import com.dortedex.aam.admin.api.json.LibraryDeleteFilesJson;
import com.dortedex.aam.admin.api.json.LibraryItemJson;
import com.dortedex.aam.admin.api.json.LibraryJson;
import com.dortedex.aam.admin.api.json.LibrarySearchJson;
import com.dortedex.aam.admin.api.json.LibraryUrlItemJson;
import com.dortedex.aam.admin.db.model.sub.AamLibrary;
import com.dortedex.aam.admin.db.model.sub.AamLibraryItem;
import com.dortedex.aam.admin.db.model.sub.AamSite;
import com.dortedex.aam.admin.mapper.LibraryMapper;
import com.dortedex.aam.admin.orm.dao.AamLibraryDao;
import com.dortedex.aam.admin.orm.dao.AamLibraryItemDao;
import com.dortedex.aam.admin.orm.dao.AamPlaylistItemDao;
import com.dortedex.aam.admin.orm.dao.AamSiteDao;
import com.google.common.base.CharMatcher;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.common.spring.web.validation.Verify;
import cz.nn.nnmapper.exception.SaveException;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.file.DirectoryStream;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.NotDirectoryException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.core.io.UrlResource;
import org.springframework.http.HttpStatus;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

import reactor.core.publisher.Flux;

@Service
@Transactional(readOnly = true)
public class LibraryServiceImpl implements LibraryService {

    private static final Logger log = LoggerFactory.getLogger(LibraryServiceImpl.class);

    /**
     * Matched with endsWith against the whole file name, so the check is case-sensitive and needs
     * no dot. Also used to build the list of allowed formats in the upload error message.
     */
    public static final List<String> SUPPORTED_SUFFIXES = List.of("mp3", "mp4", "mpeg", "aac", "wma", "ogg", "flac", "wav");

    private final AamLibraryDao libraryDao;
    private final AamLibraryItemDao libraryItemDao;
    private final AamPlaylistItemDao playlistItemDao;
    private final AamSiteDao siteDao;
    private final LibraryMapper mapper;

    public LibraryServiceImpl(final AamLibraryDao libraryDao,
                              final AamLibraryItemDao libraryItemDao,
                              final AamPlaylistItemDao playlistItemDao,
                              final AamSiteDao siteDao,
                              final LibraryMapper mapper) {
        this.libraryDao = libraryDao;
        this.libraryItemDao = libraryItemDao;
        this.playlistItemDao = playlistItemDao;
        this.siteDao = siteDao;
        this.mapper = mapper;
    }

    @Override
    public List<LibraryJson> listLibraries() {
        log.debug("Listing libraries");
        // Unlike getLibrary, this method does not check on disk whether each library's directory
        // exists.
        return libraryDao.findAll().stream().map(mapper::asJson).collect(Collectors.toList());
    }

    @Override
    public LibraryJson getLibrary(final int libId) {
        log.debug("Getting library {}", libId);
        // An unknown id becomes a 404 rather than an empty Optional reaching the caller.
        final LibraryJson libJson = libraryDao.findById(libId)
                .map(mapper::asJson)
                .orElseThrow(() -> new AxisErrorException(new AxisErrorResponse(
                                "Library with ID = " + libId + " not found",
                                HttpStatus.NOT_FOUND)
                        )
                );
        // A library is still returned when its root directory is missing; only the available flag
        // tells the caller whether the path is currently a directory.
        libJson.setAvailable(Files.isDirectory(Path.of(libJson.getPath())));
        return libJson;
    }

    /**
     * The path is checked for ".." before any directory is made. With createPath false the
     * directory is neither created nor checked, so a library can point to a path that does not
     * exist yet. Every new library is attached to the site returned by getPrivateLeaderSite.
     */
    @Override
    @Transactional
    @Retryable(
            value = SaveException.class,
            maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
            listeners = {"retryLogger"}
    )
    public int createLibrary(final LibraryJson libraryJson,
                             final boolean createPath) {
        log.debug("Creating library ({} path creation): {}", (createPath ? "with" : "without"), libraryJson);
        final String rootPath = libraryJson.getPath();
        checkNotDirUp(rootPath);
        if (createPath) {
            createDirectories(rootPath);
        }
        final AamLibrary aamLib = mapper.asEntity(libraryJson);
        final AamSite site = siteDao.getPrivateLeaderSite();
        // The id from the caller's JSON is discarded so that the save cannot reuse it.
        aamLib.setId(null);
        aamLib.setSiteid(site.getId());
        libraryDao.save(aamLib);
        log.info("Library {} was created.", aamLib.getId());
        // The returned id is read from the entity after save, so it relies on save filling in the
        // generated key.
        return aamLib.getId();
    }

    @Override
    @Transactional
    @Retryable(
            value = SaveException.class,
            maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
            listeners = {"retryLogger"}
    )
    public void updateLibraryRootPath(final int libId,
                                      final String newRootPath,
                                      final boolean createPath) {
        log.debug("Updating library {} root path ({} path creation): {}", libId, (createPath ? "with" : "without"), newRootPath);
        // orElseThrow with no supplier throws NoSuchElementException here, not the 404
        // AxisErrorException used by the other lookups.
        final AamLibrary aamLib = libraryDao.findById(libId).orElseThrow();
        checkNotDirUp(newRootPath);
        if (createPath) {
            createDirectories(newRootPath);
        }
        // Only the stored path changes; no files are moved. Item rows keep their relative paths,
        // so they now resolve against the new root.
        aamLib.setRootpath(newRootPath);
        log.info("Root path of library {} updated", libId);
        libraryDao.save(aamLib);
    }

    @Override
    @Transactional
    @Retryable(
            value = SaveException.class,
            maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
            listeners = {"retryLogger"}
    )
    public void deleteLibrary(final int libId) {
        log.debug("Deleting library {}", libId);
        // Fails with 404 before any delete is attempted when the library does not exist.
        checkLibrary(libId);
        libraryDao.delete(libId);
        log.info("Library {} deleted.", libId);
    }

    @Override
    public List<LibraryItemJson> listFiles(final int libId, final String libPath) {
        log.debug("Listing files of library {} (path = {})", libId, libPath);
        // Throws 404 for an unknown library and 503 when its root directory is not present on
        // disk.
        final String rootPath = getLibRootPathOrThrowNotFound(libId);
        checkNotDirUp(libPath);
        // libPath is trimmed of spaces but not of slashes; for example root "/data/lib" and
        // libPath " rock " give "/data/lib/rock".
        final Path currentPath = Path.of(rootPath, libPath.trim());

        final Map<String, LibraryItemJson> itemsMap = new HashMap<>();
                // A directory stream lists only direct children, so this listing is one level
                // deep.
                try (DirectoryStream<Path> stream = Files.newDirectoryStream(currentPath)) {
                    for (final Path p : stream) {
                        // Unsupported files are skipped; directories always pass isSupported.
                        if (!isSupported(p.toFile())) {
                            continue;
                        }
                        log.info("Physical file found: {}", p);
                        // The key is the normalized path with the root prefix cut off by length,
                        // minus one leading separator. Example: root "/data/lib" and
                        // "/data/lib/rock/a.mp3" give "/rock/a.mp3", then "rock/a.mp3". This key
                        // must equal the stored item path for the merge to find it.
                        String itemKeyPath = p.normalize().toString().substring(rootPath.length());
                        itemKeyPath = itemKeyPath.startsWith("/") || itemKeyPath.startsWith("\\")
                                ? itemKeyPath.substring(1)
                                : itemKeyPath;

                        final LibraryItemJson item = new LibraryItemJson();
                        item.setLibraryId(libId);
                        item.setPath(itemKeyPath);
                        item.setFolder(Files.isDirectory(p));
                        // Folder comes from disk here; mergeLibraryItemJsons later sets folder to
                        // false for any path that has an item row.
                        item.setUrl(false);

                        itemsMap.put(itemKeyPath, item);
                    }
                } catch (NotDirectoryException e) {
                    // NotDirectoryException is a subclass of IOException, so its catch has to come
                    // before the general one; it is the case where libPath names a regular file.
                    throw new AxisErrorException(new AxisErrorResponse(
                            "Path " + libPath + " is not a folder in library with ID = " + libId,
                            HttpStatus.UNPROCESSABLE_ENTITY));
                } catch (IOException e) {
                    // Any other I/O failure, such as a path that does not exist, maps to 422.
                    throw new AxisErrorException(new AxisErrorResponse(
                            "Access failed to path " + libPath + " (possibly path not found) in library with ID = " + libId,
                            HttpStatus.UNPROCESSABLE_ENTITY));
                } catch (final SecurityException e) {
                    // A SecurityException from a security check on the directory maps to 403.
                    throw new AxisErrorException(new AxisErrorResponse(
                            "Access forbidden to path " + libPath + " in library with ID = " + libId,
                            HttpStatus.FORBIDDEN));
        }

        return mergeLibraryItemJsons(libId, itemsMap);
    }

    /**
     * Directories always count as supported. For other paths, including ones that do not exist,
     * only the name suffix decides.
     */
    private boolean isSupported(final File file) {
            AtomicBoolean result = new AtomicBoolean(false);
            if (file.isDirectory()) {
                return true;
            }
            // Every suffix is checked with no early exit. The result lives in an AtomicBoolean
            // because a lambda can only capture effectively final locals.
            SUPPORTED_SUFFIXES.stream().forEach(suffix -> {
                if (file.getName().endsWith(suffix)) {
                    result.set(true);
                }
            });
        return result.get();
    }

    @Override
    public LibraryItemJson getItem(final int libId,
                                   final int itemId) {
        log.debug("Getting item {} from library {}", itemId, libId);
        // TODO implement
        log.error("Not implemented yet");
        return null;
    }

    @Override
    public Resource loadFileAsResource(final int libId,
                                       final String fileName) {
        // fileName is checked for "..", joined to the root and normalized. The returned resource
        // wraps the file URI.
        log.debug("Downloading a file {} from library {}", fileName, libId);
        final String rootPath = getLibRootPathOrThrowNotFound(libId);
        checkNotDirUp(fileName);
        final Path filePath = Path.of(rootPath, fileName).normalize();
        try {
            final Resource resource = new UrlResource(filePath.toUri());
            // A path that does not exist gives 404. A failure to turn the path into a URL is
            // reported the same way.
            if (resource.exists()) {
                return resource;
            } else {
                throw new AxisErrorException(new AxisErrorResponse("File not found " + fileName, HttpStatus.NOT_FOUND));
            }
        } catch (final MalformedURLException ex) {
            throw new AxisErrorException(new AxisErrorResponse("File not found " + fileName, HttpStatus.NOT_FOUND));
        }
    }

    @Override
    @Transactional
    @Retryable(
            value = SaveException.class,
            maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
            listeners = {"retryLogger"}
    )
    public void storeFile(final int libId,
                          final String libPath,
                          final MultipartFile file) {
        log.debug("Uploading a file {} to library {} (path = {})", file.getName(), libId, libPath);
        final String rootPath = getLibRootPathOrThrowNotFound(libId);
        // requireNonNull throws NullPointerException when the upload carries no original file
        // name; cleanPath then normalizes separators and dot segments.
        final String fileName = StringUtils.cleanPath(Objects.requireNonNull(file.getOriginalFilename()));
        // The name must be a bare file name. Any separator or ".." is rejected with 422, so the
        // target directory can only come from libPath.
        if (fileName.contains("..") || fileName.contains("/") || fileName.contains("\\")) {
            throw new AxisErrorException(new AxisErrorResponse(
                    "Filename contains invalid path sequence " + fileName, HttpStatus.UNPROCESSABLE_ENTITY));
        }
        checkNotDirUp(libPath);

        // The format check uses the original client name; a rejected file gets 415 with the
        // comma-joined suffix list.
        if (!isSupported(new File(file.getOriginalFilename()))) {
            AxisErrorResponse response = new AxisErrorResponse(
                    "Unsupported format of file: " + file.getOriginalFilename() + " Supported are only formats: " + SUPPORTED_SUFFIXES.stream().collect(Collectors.joining(", ")),
                    HttpStatus.UNSUPPORTED_MEDIA_TYPE.value());

            throw new AxisErrorException(response);
        }
        // Leading and trailing slashes and backslashes are stripped so the stored item path is
        // relative. Example: libPath "/rock/" and file "a.mp3" give target root/rock/a.mp3 and
        // item path "rock/a.mp3".
        final String libPathNorm = CharMatcher.anyOf("/\\").trimFrom(libPath);
        // Copy file to the target location (Replacing existing file with the same name)
        try {
            final Path targetLocation = Path.of(rootPath, libPathNorm, fileName).normalize();
            // An existing file with the same name is overwritten. The target directory is not
            // created, so a missing folder makes the copy fail with 500.
            Files.copy(file.getInputStream(), targetLocation, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            throw new AxisErrorException(new AxisErrorResponse("Could not store file " + fileName, HttpStatus.INTERNAL_SERVER_ERROR));
        }
        // Runs only after the copy succeeded. The row for this path is reused or created and its
        // metadata reset, since the content may have changed.
        createOrReplaceLibraryItem(libId, Path.of(libPathNorm, fileName).normalize().toString());
        log.info("File {} uploaded to library {} (path = {})", file.getOriginalFilename(), libId, libPathNorm);
    }

    @Override
    @Transactional
    @Retryable(
            value = SaveException.class,
            maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
            listeners = {"retryLogger"}
    )
    public void createDirectory(final int libId, final String libPath) {
        log.debug("Creating directory {} in library {}", libPath, libId);
        final String rootPath = getLibRootPathOrThrowNotFound(libId);
        // The ".." check below runs on the raw libPath, not on the cleaned one used to build the
        // target.
        final String libPathNorm = StringUtils.cleanPath(libPath);
        checkNotDirUp(libPath);
        // Creates a single level, so the parent must already exist; an existing entry gives 422.
        createDirectory(rootPath, libPathNorm);
        log.info("Directory {} created in library {}", libPath, libId);
    }

    @Override
    @Transactional
    @Retryable(
            value = SaveException.class,
            maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
            listeners = {"retryLogger"}
    )
    public Flux<LibraryDeleteFileResultJson> deleteFilesDirs(final int libId, final LibraryDeleteFilesJson filesToDelete) {
        log.debug("Deleting files or directories in library {}: {}", libId, filesToDelete);
        final String rootPath = getLibRootPathOrThrowNotFound(libId);
        log.debug("Root path is {}", rootPath);
        // Blank paths and paths containing ".." are silently dropped instead of failing the
        // request, unlike the other methods.
        final List<String> fileNames = filesToDelete.getLibPaths().stream()
                .filter(s -> !s.isBlank())
                .filter(s -> !s.contains("..")) // ignore upper dirs
                .collect(Collectors.toList());
        // The expansion runs eagerly, before the Flux is returned, so a walk failure surfaces as
        // an exception from this call rather than as a Flux error.
        final List<LibraryDeleteFileResultJson> filesAndDirs = listFilesAndDirsRecursively(rootPath, fileNames);
        // The Flux does nothing until it is subscribed. Each element goes through the steps in
        // order: the database step first records playlist membership, which the disk step then
        // uses to decide whether to skip; the absolute path is cleared last so it is not part of
        // the emitted result.
        return Flux.fromIterable(filesAndDirs).log()
                .doOnNext(data -> deleteOneItemFromDb(libId, data, filesToDelete.isForced()))
                .doOnNext(data -> deleteOneItemFromDisk(data, filesToDelete.isForced()))
                .doOnNext(data -> data.setAbsolutePath(null));
    }

    private List<LibraryDeleteFileResultJson> listFilesAndDirsRecursively(final String rootPath, final List<String> files) {
        // files are relative paths to a library rootPath
        final Set<LibraryDeleteFileResultJson> filesDirsSet = new HashSet<>(files.size() * 5);
        for (final String f : files) {
            final Path currentPath = Path.of(rootPath, f);
            // Non-existent paths with an unsupported suffix are dropped here; directories always
            // pass.
            if (!isSupported(currentPath.toFile())) {
                continue;
            }
            try {
                // Skips any entry that resolves to the library root itself, such as "" or ".".
                // isSameFile throws for a path that does not exist, so such entries are also
                // skipped with a warning.
                if (Files.isSameFile(Path.of(rootPath), currentPath)) {
                    log.warn("Attempt to delete {}, which is the library root directory. Skipping {}", rootPath, f);
                    continue; // skip root of current lib!!!
                }
            } catch (IOException e) {
                log.warn("Problems with comparing paths {} and {}. {}", rootPath, currentPath.getFileName(), e.getMessage());
                continue;
            }
            // Entries that are neither a directory nor a regular file are ignored.
            if (!Files.isDirectory(currentPath) && !Files.isRegularFile(currentPath)) {
                continue;
            }
            final LibraryDeleteFileResultJson res = LibraryDeleteFileResultJson.builder()
                    .libPath(f)
                    .absolutePath(currentPath.toString())
                    .directory(Files.isDirectory(currentPath))
                    .build();

            // A regular file is added once with the path exactly as the caller sent it. That path
            // is also used for the database lookup later.
            if (!Files.isDirectory(currentPath) && Files.isRegularFile(currentPath)) {
                filesDirsSet.add(res);
            }

            // Files.walk includes the start directory, so a directory enters the set only through
            // the walk, with a key made by stripping the root. Example: root "/data/lib" and f
            // "rock" give "rock" and "rock/a.mp3". The walk goes at most 20 levels down and takes
            // files of any suffix.
            if (Files.isDirectory(currentPath)) {
                try (final Stream<Path> walk = Files.walk(currentPath, 20)) {
                    walk.forEach(path -> {
                        String absolutePath = path.normalize().toString();
                        String itemKeyPath = absolutePath.substring(rootPath.length());
                        itemKeyPath = itemKeyPath.startsWith("/") || itemKeyPath.startsWith("\\")
                                ? itemKeyPath.substring(1)
                                : itemKeyPath;
                        final LibraryDeleteFileResultJson res2 = LibraryDeleteFileResultJson.builder()
                                .libPath(itemKeyPath)
                                .absolutePath(absolutePath)
                                .directory(Files.isDirectory(path))
                                .build();
                        filesDirsSet.add(res2);
                    });
                } catch (IOException e) {
                    // A failure to open the walk aborts the whole request with 422 before anything
                    // is deleted.
                    throw new AxisErrorException(new AxisErrorResponse(
                            "Access failed in directory " + currentPath + " (" + e.getMessage() + ")",
                            HttpStatus.UNPROCESSABLE_ENTITY)
                    );
                }
            }
        }
        // files first, then directories; deeper paths before their parents
        final List<LibraryDeleteFileResultJson> list = new ArrayList<>(filesDirsSet);
        // Sorting puts false before true, so all files come first. Within each group longer paths
        // come first, so children precede parents. Example: "rock/a.mp3", then "rock/live", then
        // "rock". This lets each directory be empty by the time its own delete runs.
        final Comparator<LibraryDeleteFileResultJson> comparator1 = Comparator.comparing(LibraryDeleteFileResultJson::isDirectory);
        final Comparator<LibraryDeleteFileResultJson> comparator2 = Comparator.comparing(res -> -1 * res.getLibPath().length());
        list.sort(comparator1.thenComparing(comparator2));
        return list;
    }

    @Transactional
    @Retryable(
            value = SaveException.class,
            maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
            listeners = {"retryLogger"}
    )
    protected void deleteOneItemFromDb(final int libId, final LibraryDeleteFileResultJson data, final boolean forced) {
        log.debug("Preparing {} from library {} for deletion from DB (forced = {})", data.getLibPath(), libId, forced);
        // Directories have no item rows, so the database step skips them and leaves their playlist
        // ids null.
        if (data.isDirectory()) {
            return;
        }
        // The lookup uses the exact libPath string, so it only finds a row when that string
        // matches the stored relative path.
        final List<AamLibraryItem> items = libraryItemDao.findFilesByLibIdAndPaths(libId, List.of(data.getLibPath()));
        if (items.isEmpty()) {
            return;
        }
        // Only the first matching row is handled.
        final Integer fileId = items.get(0).getId();
        log.debug("File {} has fileId = {})", data.getLibPath(), fileId);
        // The playlist ids are stored on the result so that the disk step and the caller both see
        // them.
        data.setPlayListIds(this.playlistItemDao.getPlaylistIdsByFileId(fileId));
        log.debug("File {} (fileId = {}) included in playlists: {}", data.getLibPath(), fileId, data.getPlayListIds());
        // The row is deleted when the file is in no playlist or when forced is set. Otherwise the
        // row stays, and the disk step also leaves the file in place.
        if (data.getPlayListIds().isEmpty() || forced) {
            this.libraryItemDao.delete(fileId);
            data.setDeletedFromDb(true);
            log.info("File libPath {} (fileId {}) was deleted from DB (forced={}, playlists={})", data.getLibPath(), fileId, forced, data.getPlayListIds());
        } else {
            log.info("File libPath {} (fileId {}) was not deleted from DB (forced=false, playlists={})", data.getLibPath(), fileId, data.getPlayListIds());
        }
    }

    private void deleteOneItemFromDisk(final LibraryDeleteFileResultJson data, final boolean forced) {
        log.debug("Preparing {} for deletion from disk (forced = {})", data.getLibPath(), forced);
        // Null playlist ids, as for directories or files without a row, do not block the delete.
        // Only a non-empty list without forced keeps the file.
        if (Objects.nonNull(data.getPlayListIds()) && !data.getPlayListIds().isEmpty() && !forced) {
            return;
        }
        try {
            // Files.delete fails on a non-empty directory, for example one still holding a file
            // kept because of a playlist. The failure is only logged and deletedFromDisk stays
            // false.
            Files.delete(Path.of(data.getAbsolutePath()));
            data.setDeletedFromDisk(true);
        } catch (IOException | SecurityException e) {
            log.warn("File {} deletion from disk failed: {}", data.getLibPath(), e.getMessage());
        }
    }

    @Override
    public List<LibraryItemJson> searchFiles(final int libId, final LibrarySearchJson searchJson) {
        log.debug("Searching {} in library {}", searchJson, libId);

        final String rootPath = getLibRootPathOrThrowNotFound(libId);
        // cleanPath normalizes the start folder, while the ".." check below runs on the raw value.
        final String libPathNorm = StringUtils.cleanPath(searchJson.getLibraryPath());
        checkNotDirUp(searchJson.getLibraryPath());

        // Depth must be 1 to 10; anything else is rejected with 422 before touching the disk.
        if (searchJson.getMaxDepth() > 10 || searchJson.getMaxDepth() <= 0) {
                throw new AxisErrorException(new AxisErrorResponse(
                        "Search depth should coerce in 1..10, but it is " + searchJson.getMaxDepth(),
                        HttpStatus.UNPROCESSABLE_ENTITY));
        }
        final Path startPath = Path.of(rootPath, libPathNorm);
        // The start path must exist as a directory, otherwise 422.
        if (!Files.isDirectory(startPath)) {
            log.error("Start path {} is not a directory.", startPath.getFileName());
            throw new AxisErrorException(new AxisErrorResponse(
                    "Path " + searchJson.getLibraryPath() + " is not a directory",
                    HttpStatus.UNPROCESSABLE_ENTITY));
        }
        final Map<String, LibraryItemJson> itemsMap;
        // The depth counts from startPath, so 1 covers only its direct children.
        try (final Stream<Path> walk = Files.walk(startPath, searchJson.getMaxDepth())) {
            // Keeps regular files whose name matches and whose suffix is supported, then cuts the
            // root plus one separator. Example: root "/data/lib" and "/data/lib/rock/a.mp3" give
            // "rock/a.mp3". Collectors.toMap throws IllegalStateException on a duplicate key.
            itemsMap = walk.filter(Files::isRegularFile)
                    .filter(p -> matchFileName(p, searchJson.getPattern(), searchJson.isIgnoreCase()))
                    .filter(p -> isSupported(p.toFile()))
                    .map(Path::toString).map(p -> p.substring(rootPath.length() + 1))
                    .collect(Collectors.toMap(Function.identity(), p -> {
                        final LibraryItemJson result = new LibraryItemJson();
                        result.setPath(p);
                        result.setLibraryId(libId);
                        return result;
                    }));
        } catch (final IOException e) {
            // I/O errors during the walk become a 500 carrying the exception message.
            throw new AxisErrorException(new AxisErrorResponse(e.getMessage(), HttpStatus.INTERNAL_SERVER_ERROR));
        }
        log.info("Found {} files of pattern {} in library {}", itemsMap.size(), searchJson, libId);
        return mergeLibraryItemJsons(libId, itemsMap);
    }

    @Override
    @Transactional
    @Retryable(
            value = SaveException.class,
            maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
            listeners = {"retryLogger"}
    )
    public List<Integer> acquireIds(final int libId, final List<String> filePaths) {
        log.debug("Acquiring IDs for files {} from library {}", filePaths, libId);
        final String rootPath = getLibRootPathOrThrowNotFound(libId);
        // Every path is checked before any database work, so one path with ".." rejects the whole
        // call.
        filePaths.forEach(this::checkNotDirUp);
        final ArrayList<Integer> ids = new ArrayList<>(64);
        // Only paths that exist as regular files are kept. Folders and missing files are silently
        // dropped, so the returned list can be shorter than the input and its positions need not
        // line up with it.
        filePaths.stream()
                .filter(fp -> Path.of(rootPath, fp).toFile().isFile()) // skip folders
                .map(fp -> CharMatcher.anyOf("/\\").trimLeadingFrom(fp)) // remove leading slashes
                .map(fp -> Path.of(fp).normalize().toString())
                .forEach(fp -> {
                    // An existing row for the path is reused; otherwise a new one is saved and its
                    // id read back after save.
                    final List<AamLibraryItem> items = this.libraryItemDao.findFilesByLibIdAndPaths(libId, List.of(fp));
                    if (items.isEmpty()) {
                        final AamLibraryItem libItem = new AamLibraryItem();
                        libItem.setLibraryid(libId);
                        libItem.setPath(fp);
                        libItem.setUrl(false);
                        this.libraryItemDao.save(libItem);
                        ids.add(libItem.getId());
                        log.info("New aam_library_item record (libID={}, ID={}) created", libId, libItem.getId());
                    } else {
                        ids.add(items.get(0).getId());
                        log.info("Aam_library_item record found (libID={}, ID={})", libId, items.get(0).getId());
                    }
                });
        return ids;
    }

    @Override
    @Transactional
    @Retryable(
            value = SaveException.class,
            maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
            listeners = {"retryLogger"}
    )
    public LibraryUrlItemJson createUrl(final int libId, final LibraryUrlItemJson urlJson) {
        log.debug("Creating URL {} in library {}", urlJson.getUrl(), libId);
        // Only the library record is checked, not its directory, so URLs can be managed while the
        // root is offline.
        checkLibrary(libId);
        Verify.notNull(urlJson.getUrl(), "URL must not be null");
        final AamLibraryItem libItem = new AamLibraryItem();
        libItem.setLibraryid(libId);
        // The URL is stored in the path column, marked by the url flag. Each call inserts a new
        // row, so the same URL added twice gets two ids.
        libItem.setPath(urlJson.getUrl());
        libItem.setUrl(true);
        this.libraryItemDao.save(libItem);
        log.info("URL with ID={} created in library {}", libItem.getId(), libId);
        // The caller's JSON object is returned with the new item id filled in.
        urlJson.setLibItemId(libItem.getId());
        return urlJson;
    }

    @Override
    @Transactional
    @Retryable(
            value = SaveException.class,
            maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
            listeners = {"retryLogger"}
    )
    public void deleteUrl(final int libId, final Integer itemId) {
        log.debug("Deleting URL ID={} from library {}", itemId, libId);
        checkLibrary(libId);
        Verify.notNull(itemId, "LibItemId must not be null");
        final AamLibraryItem libItem = libraryItemDao.findById(itemId);
        // The item must belong to this library and be a URL, otherwise 404. This keeps file items
        // from being removed through this method.
        if ((libId != libItem.getLibraryid()) || !libItem.isUrl()) {
            throw new AxisErrorException(new AxisErrorResponse(
                    "URL with libItemId " + itemId + " not found in library " + libId,
                    HttpStatus.NOT_FOUND));
        }
        this.libraryItemDao.delete(itemId);
        log.info("URL ID={} deleted from library {}", itemId, libId);
    }

    private List<LibraryItemJson> mergeLibraryItemJsons(final int libId, final Map<String, LibraryItemJson> itemsMap) {
        // One query covers all keys. Each row found overlays id, metadata and duration onto the
        // item built from disk, while paths without a row keep only their disk values. The
        // returned path must be a map key, or the get below yields null.
        this.libraryItemDao.findFilesByLibIdAndPaths(libId, List.copyOf(itemsMap.keySet())).forEach(
                fileItem -> {
                    final LibraryItemJson item = itemsMap.get(fileItem.getPath());
                    item.setId(fileItem.getId());
                    // The stored duration is scaled by 0.001, so 215000 becomes 215.0.
                    item.setDuration(fileItem.getDuration() * 0.001);
                    item.setFolder(false);
                    item.setAlbum(fileItem.getAlbum());
                    item.setArtist(fileItem.getArtist());
                    item.setTitle(fileItem.getTitle());
                }
        );
        // The order comes from a HashMap, so the result has no defined order.
        return new ArrayList<>(itemsMap.values());
    }

    private static boolean matchFileName(final Path path, final String pattern, final boolean ignoreCase) {
        // Only the last name element is matched, not the directory part.
        final String fn = path.getFileName().toString();
        // A case-sensitive contains is tried first. With ignoreCase, lowercase and then uppercase
        // forms are also compared. An empty pattern matches every name, and a null pattern throws
        // NullPointerException.
        return fn.contains(pattern)
                || (ignoreCase && fn.toLowerCase().contains(pattern.toLowerCase()))
                || (ignoreCase && fn.toUpperCase().contains(pattern.toUpperCase()));
    }

    private void createDirectories(final String root) {
        Path targetLocation = null;
        try {
            targetLocation = Path.of(root).normalize();
            // Creates all missing parents; an existing directory is not an error.
            // FileAlreadyExistsException means the path exists as something other than a
            // directory.
            Files.createDirectories(targetLocation);
        } catch (final FileAlreadyExistsException ex) {
            throw new AxisErrorException(new AxisErrorResponse("File with the same name exists: " + targetLocation.toString(),
                    HttpStatus.UNPROCESSABLE_ENTITY));
        } catch (final IOException ex) {
            throw new AxisErrorException(new AxisErrorResponse("Could not create directory: " + targetLocation.toString(),
                    HttpStatus.UNPROCESSABLE_ENTITY));
        }
    }

    private void createDirectory(final String root, final String path) {
        Path targetLocation = null;
        try {
            targetLocation = Path.of(root, path).normalize();
            // Unlike createDirectories, this makes one level, and an existing entry is an error.
            // The message returned to the client names the relative path, while the log shows the
            // absolute one.
            Files.createDirectory(targetLocation);
        } catch (final FileAlreadyExistsException ex) {
            log.warn("Directory or file already exists: {}", targetLocation.toString());
            throw new AxisErrorException(new AxisErrorResponse("Directory or file already exists: " + path,
                    HttpStatus.UNPROCESSABLE_ENTITY));
        } catch (final IOException ex) {
            log.warn("Could not create directory: {}", targetLocation.toString());
            throw new AxisErrorException(new AxisErrorResponse("Could not create directory: " + path,
                    HttpStatus.UNPROCESSABLE_ENTITY));
        }
    }

    private void createOrReplaceLibraryItem(final int libId, final String path) {
        // The first row with this path is reused, keeping its id; otherwise a new row is created.
        final AamLibraryItem libItem = this.libraryItemDao.findFilesByLibIdAndPaths(libId, List.of(path)).stream()
                .findFirst()
                .orElse(new AamLibraryItem());
        libItem.setLibraryid(libId);
        libItem.setPath(path);
        libItem.setUrl(false);
        // Duration and tags are reset because the file content was just replaced.
        libItem.setDuration(0);
        libItem.setAlbum(null);
        libItem.setArtist(null);
        libItem.setTitle(null);
        this.libraryItemDao.save(libItem);
    }

    private void checkNotDirUp(final String path) {
        // Any occurrence of ".." is rejected, including file names such as "live..mp3". A null
        // path throws NullPointerException.
        if (path.contains("..")) {
            throw new AxisErrorException(new AxisErrorResponse(
                    "Path contains invalid sequence " + path,
                    HttpStatus.UNPROCESSABLE_ENTITY));
        }
    }

    @Transactional(readOnly = true)
    protected String getLibRootPathOrThrowNotFound(final int libId) {
        // A missing library gives 404. A library whose root is not currently a directory gives
        // 503.
        final AamLibrary lib = this.libraryDao.findById(libId)
                .orElseThrow(() -> new AxisErrorException(new AxisErrorResponse(
                        "Library with ID = " + libId + " not found",
                        HttpStatus.NOT_FOUND)));
        String rootPath = lib.getRootpath();
        if (!Files.isDirectory(Path.of(rootPath))) {
            log.error("Directory {} not available in library ID= {} ", rootPath, libId);
            throw new AxisErrorException(new AxisErrorResponse(
                    "Library with ID = " + libId + " has not the content directory available",
                    HttpStatus.SERVICE_UNAVAILABLE));
        }
        return rootPath;
    }

    private void checkLibrary(final int libId) {
        // Checks only that the record exists, not its directory.
        this.libraryDao.findById(libId)
                .orElseThrow(() -> new AxisErrorException(new AxisErrorResponse(
                        "Library with ID = " + libId + " not found",
                        HttpStatus.NOT_FOUND)));
    }
}
