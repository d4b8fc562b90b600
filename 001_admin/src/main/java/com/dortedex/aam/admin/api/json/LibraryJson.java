/*
 * Lombok bean describing a media library by id, name, root path, source category and availability;
 * LibraryController reads and returns it.
 */
package com.dortedex.aam.admin.api.json;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class LibraryJson {
	Integer id;
	String name;
	String path;
	NetspkEAamSourceCategory category;
	Boolean available;
}
