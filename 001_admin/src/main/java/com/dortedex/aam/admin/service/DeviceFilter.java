/*
 * Holds a whereString, a map of named parameters, a Pageable and a sortString. Lombok generates
 * the accessors, a builder and both constructors.
 */
package com.dortedex.aam.admin.service;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.domain.Pageable;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DeviceFilter {
    private String whereString;
    private Map<String, Object> parameterMap;
    private Pageable pageable;
    private String sortString;
}
