/*
 * Copies library data between the AamLibrary database entity and the LibraryJson API object, field
 * by field; the entity calls the stored path rootpath, the JSON calls it path. The entity holds
 * the category as an integer code and the JSON holds it as an enum, and both directions go through
 * one shared converter instance. Both mapping methods return null for null input.
 */
package com.dortedex.aam.admin.mapper;

import com.dortedex.aam.admin.api.json.LibraryJson;
import com.dortedex.aam.admin.db.model.sub.AamLibrary;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.converter.NetspkEAamSourceCategoryConverter;

import org.springframework.stereotype.Component;

@Component
public class LibraryMapper {

    private static final NetspkEAamSourceCategoryConverter SOURCE_CATEGORY_CONVERTER =
        new NetspkEAamSourceCategoryConverter();

    public LibraryJson asJson(AamLibrary lib) {
        if(lib == null)
            return null;
        LibraryJson result = new LibraryJson();
        result.setPath(lib.getRootpath());
        result.setId(lib.getId());
        result.setCategory(categoryFromDb(lib.getCategory()));
        result.setName(lib.getName());
        return result;
    }

    public AamLibrary asEntity(LibraryJson libraryJson) {
        if(libraryJson == null)
            return null;
        AamLibrary aamLibrary = new AamLibrary();
        aamLibrary.setRootpath(libraryJson.getPath());
        aamLibrary.setId(libraryJson.getId());
        aamLibrary.setName(libraryJson.getName());
        aamLibrary.setCategory(categoryToDb(libraryJson.getCategory()));
        return aamLibrary;
    }

    /**
     * Uses the converter's convertToEntityAttribute direction; what a null or unknown code yields
     * is decided inside the converter.
     */
    private NetspkEAamSourceCategory categoryFromDb(Integer code) {
        return SOURCE_CATEGORY_CONVERTER.convertToEntityAttribute(code);
    }

    private Integer categoryToDb(NetspkEAamSourceCategory category) {
        return SOURCE_CATEGORY_CONVERTER.convertToDatabaseColumn(category);
    }

}
