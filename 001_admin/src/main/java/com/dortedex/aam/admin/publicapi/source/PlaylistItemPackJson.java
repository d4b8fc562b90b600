/*
 * Requests that a batch of library items be inserted into a playlist after a given predecessor
 * item. The setters record in dirtyFields which of the two properties were supplied.
 */
package com.dortedex.aam.admin.publicapi.source;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;
import java.util.List;

public class PlaylistItemPackJson {

    /**
     * NON_NULL drops a null predecessor from serialized output, so in the output an absent value
     * and a null look alike. On input, isDirtyField(Fields.predecessor) still separates an
     * explicitly set null from an omitted one.
     */
    @Schema(example = "124", description = "Playlist id of item behind which the items should be added. Null means to add at the beginning.")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String predecessor;

    /**
     * Unlike the list in HwEndpointJson, this list starts as null rather than empty, and it is not
     * marked dirty until setPlaylistItems runs.
     */
    @Schema(description = "Id of item as stored in library")
    private List<PlaylistItemBitJson> playlistItems;

    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }


    public void setPredecessor(String predecessor) {
        this.dirtyFields.add(Fields.predecessor);
        this.predecessor = predecessor;
    }

    public void setPlaylistItems(List<PlaylistItemBitJson> playlistItems) {
        this.dirtyFields.add(Fields.playlistItems);
        this.playlistItems = playlistItems;
    }

    public String getPredecessor() {
        return predecessor;
    }

    public List<PlaylistItemBitJson> getPlaylistItems() {
        return playlistItems;
    }

    public EnumSet<Fields> getDirtyFields() {
        return dirtyFields;
    }

    public static enum Fields {
        predecessor, playlistItems
    }
}
