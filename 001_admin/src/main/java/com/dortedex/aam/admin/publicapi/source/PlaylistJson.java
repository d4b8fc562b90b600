/*
 * Represents a playlist's two playback flags and its ordered items, each item a PlaylistItemJson
 * with its own dirty tracking. Marking items dirty here says nothing about which properties inside
 * each item were set; those are checked item by item.
 */
package com.dortedex.aam.admin.publicapi.source;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;
import java.util.List;

public class PlaylistJson {

    /**
     * Both flags are primitives that default to false, so only isDirtyField shows whether a false
     * was actually supplied.
     */
    @Schema(description = "When true play in random order regardless sequence")
    private boolean shuffle;

    @Schema(description = "When true start with first file after last one finished")
    private boolean repeat;

    /**
     * Null until setItems is called; setItems(null) still marks items as dirty.
     */
    @Schema(description = "Nested JSON of playlist items")
    private List<PlaylistItemJson> items;

    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }


    public void setShuffle(boolean shuffle) {
        this.dirtyFields.add(Fields.shuffle);
        this.shuffle = shuffle;
    }

    public void setRepeat(boolean repeat) {
        this.dirtyFields.add(Fields.repeat);
        this.repeat = repeat;
    }

    public void setItems(List<PlaylistItemJson> items) {
        this.dirtyFields.add(Fields.items);
        this.items = items;
    }

    public boolean isShuffle() {
        return shuffle;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public List<PlaylistItemJson> getItems() {
        return items;
    }

    public EnumSet<Fields> getDirtyFields() {
        return dirtyFields;
    }

    public static enum Fields {
        shuffle, repeat, items
    }
}
