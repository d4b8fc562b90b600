/*
 * Turns every stored colour into a ColorJson with its id, a hex string and a display name. The hex
 * string comes from SchedulerServiceImpl.rgbToHexString applied to the colour's RGB value.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.apiweb.v1.controller.color.ColorJson;
import com.dortedex.aam.admin.db.model.sub.AamColour;
import com.dortedex.aam.admin.orm.dao.AamColourDao;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ColorServiceImpl implements ColorService {
    private final AamColourDao aamColourDao;

    public ColorServiceImpl(final AamColourDao aamColourDao) {
        this.aamColourDao = aamColourDao;
    }

    @Override
    public List<ColorJson> getColors() {
        final List<AamColour> colors = aamColourDao.getColors();
        final List<ColorJson> colorJsons = colors.stream()
            .map(c -> {
                final ColorJson colorJson = new ColorJson();
                colorJson.setId(c.getId());
                final String colorHex = SchedulerServiceImpl.rgbToHexString(c.getRgb());
                // A colour without a name falls back to its hex string, so the JSON name matches
                // colorHex in that case.
                final String name = c.getName() != null ? c.getName() : colorHex;
                colorJson.setName(name);
                colorJson.setColorHex(colorHex);
                return colorJson;
            })
            .collect(Collectors.toList());
        return colorJsons;
    }
}
