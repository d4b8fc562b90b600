/*
 * Describes one playlist entry: the id of its relation to the playlist, the library file id, and
 * descriptive data such as path, duration, artist, title and album. Every setter first marks its
 * property in dirtyFields and then stores the value. A consumer can therefore check isDirtyField
 * to decide which properties to apply and skip the rest.
 */
package com.dortedex.aam.admin.publicapi.source;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

public class PlaylistItemJson {

    @Schema(example = "2", description = "Id of relation between playlist and file")
    private String id;

    /**
     * This is a primitive, so an unset value reads as false; isDirtyField(Fields.url) is the only
     * way to tell an explicit false from an absent value.
     */
    @Schema(example = "true", description = "Read only URL")
    private boolean url;

    @Schema(example = "/part1/part2", description = "Read only path")
    private String path;

    /**
     * Boxed Double, so null stays possible and is distinct from 0.0.
     */
    @Schema(example = "123.0", description = "Read only duration in seconds")
    private Double duration;

    @Schema(example = "artist1", description = "Read only artist")
    private String artist;

    @Schema(example = "title1", description = "Read only title")
    private String title;

    @Schema(example = "album1", description = "Read only album")
    private String album;

    @Schema(example = "1", description = "Id of file as stored in library")
    private String fileId;

    /**
     * Not serialized, and it reflects setter calls only, so any assignment that bypasses the
     * setters is not recorded.
     */
    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }


    public void setId(String id) {
        this.dirtyFields.add(Fields.id);
        this.id = id;
    }

    public void setUrl(boolean url) {
        this.dirtyFields.add(Fields.url);
        this.url = url;
    }

    public void setPath(String path) {
        this.dirtyFields.add(Fields.path);
        this.path = path;
    }

    public void setDuration(Double duration) {
        this.dirtyFields.add(Fields.duration);
        this.duration = duration;
    }

    public void setArtist(String artist) {
        this.dirtyFields.add(Fields.artist);
        this.artist = artist;
    }

    public void setTitle(String title) {
        this.dirtyFields.add(Fields.title);
        this.title = title;
    }

    public void setAlbum(String album) {
        this.dirtyFields.add(Fields.album);
        this.album = album;
    }

    public void setFileId(String fileId) {
        this.dirtyFields.add(Fields.fileId);
        this.fileId = fileId;
    }

    public String getId() {
        return id;
    }

    public boolean isUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public Double getDuration() {
        return duration;
    }

    public String getArtist() {
        return artist;
    }

    public String getTitle() {
        return title;
    }

    public String getAlbum() {
        return album;
    }

    public String getFileId() {
        return fileId;
    }

    public EnumSet<Fields> getDirtyFields() {
        return dirtyFields;
    }

    /**
     * Iterating getDirtyFields() yields these constants in declaration order, whatever order the
     * setters ran in.
     */
    public static enum Fields {
        id, url, path, duration, artist, title, album, fileId
    }
}
