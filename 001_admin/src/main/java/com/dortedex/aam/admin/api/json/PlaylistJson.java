/*
 * Playlist settings plus nested items, with each setter recording its property in dirtyFields so a
 * partial update can tell which values were sent.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;
import java.util.List;

public class PlaylistJson {
    public enum Fields {shuffle, repeat, items}

    /**
     * Primitive, so an absent shuffle or repeat reads as false; only isDirtyField separates absent
     * from false, e.g. {"repeat":true} leaves shuffle false and not dirty.
     */
    @Schema(description = "When true play in random order regardless sequence")
    private boolean shuffle;

    @Schema(description = "When true start with first file after last one finished")
    private boolean repeat;

    @Schema(description = "Nested JSON of playlist items")
    private List<PlaylistItemJson> items;

    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setShuffle(boolean v) {dirtyFields.add(Fields.shuffle); shuffle = v;}

    public void setRepeat(boolean v) {dirtyFields.add(Fields.repeat); repeat = v;}

    public void setItems(List<PlaylistItemJson> v) {dirtyFields.add(Fields.items); items = v;}

    public boolean isShuffle() {return shuffle;}

    public boolean isRepeat() {return repeat;}

    public List<PlaylistItemJson> getItems() {return items;}

    /**
     * Returns the live set, not a copy.
     */
    public EnumSet<Fields> getDirtyFields() {return dirtyFields;}
}
