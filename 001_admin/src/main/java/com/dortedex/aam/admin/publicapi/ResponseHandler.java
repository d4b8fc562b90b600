package com.dortedex.aam.admin.publicapi;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Class that generate ResponseEntity with added pagination headers for REST API.
 *
 */
public class ResponseHandler {

    /**
     * Generate ResponseEntity with added pagination headers.
     *
     * @param status http status
     * @param content content
     * @param pageable Pageable
     * @param pages Page
     */
    public ResponseEntity addPaginationHeaders(HttpStatus status, List content, Pageable pageable, Page pages) {
        // Pagination-Count is the total across all pages, not the size of content. Pagination-Page
        // is the zero-based page number taken from pageable, and Pagination-Limit is the requested
        // page size.
        return ResponseEntity
                .status(status)
                .header("Pagination-Count", String.valueOf(pages.getTotalElements()))
                .header("Pagination-Page", String.valueOf(pageable.getPageNumber()))
                .header("Pagination-Limit", String.valueOf(pageable.getPageSize()))
                .body(content);
    }
}
