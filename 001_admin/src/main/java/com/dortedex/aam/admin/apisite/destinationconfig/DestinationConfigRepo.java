/*
 * Declares the storage operations the handler uses: listing and fetching destination configs, and
 * setting their mute and enable flags by UUID.
 */
package com.dortedex.aam.admin.apisite.destinationconfig;

import java.util.List;
import java.util.UUID;

import org.springframework.lang.Nullable;

public interface DestinationConfigRepo {

  List<DestinationConfig> listDestinationConfigs();

  DestinationConfig getDestinationConfig(UUID uuid);

  void mute(UUID uuid, @Nullable Boolean mute);

  void enable(UUID uuid, @Nullable Boolean enable);

}
