/*
 * Carries the outcome of deleting one library entry: its library and absolute paths, a list of
 * playlist ids, whether it is a directory, and whether it was removed from the database and from
 * disk. Lombok supplies accessors, a builder and with-copies. NON_NULL omits null strings and
 * lists from JSON, while the primitive booleans are always written.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Wither;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder(builderClassName = "LibraryDeleteFileResultJsonBuilder")
@Wither
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LibraryDeleteFileResultJson {
	String libPath;
	String absolutePath;
	List<Integer> playListIds;
	/**
	 * Lombok names the getter isDirectory, which Jackson would publish as "directory"; this pins
	 * the JSON key to isDirectory.
	 */
	@JsonProperty("isDirectory")
	boolean directory;
	boolean deletedFromDb;
	boolean deletedFromDisk;
}
