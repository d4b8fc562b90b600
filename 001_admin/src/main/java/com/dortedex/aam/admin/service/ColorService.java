/*
 * Contract for listing the stored colours as JSON objects.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.apiweb.v1.controller.color.ColorJson;

import java.util.List;

public interface ColorService {
    List<ColorJson> getColors();
}
