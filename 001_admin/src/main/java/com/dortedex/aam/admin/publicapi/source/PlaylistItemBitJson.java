/*
 * References one library item by its id, with an optional id of its own, and tracks which of the
 * two were assigned through setters. For example, after only setLibraryItemId("1"),
 * isDirtyField(Fields.id) is false while isDirtyField(Fields.libraryItemId) is true.
 */
package com.dortedex.aam.admin.publicapi.source;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

public class PlaylistItemBitJson {

    private String id;

    @Schema(example = "1", description = "Id of file as stored in library")
    private String libraryItemId;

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

    public void setLibraryItemId(String libraryItemId) {
        this.dirtyFields.add(Fields.libraryItemId);
        this.libraryItemId = libraryItemId;
    }

    public String getId() {
        return id;
    }

    public String getLibraryItemId() {
        return libraryItemId;
    }

    public EnumSet<Fields> getDirtyFields() {
        return dirtyFields;
    }

    /**
     * The constants mirror the property names, one for each setter.
     */
    public static enum Fields {
        id, libraryItemId
    }
}
