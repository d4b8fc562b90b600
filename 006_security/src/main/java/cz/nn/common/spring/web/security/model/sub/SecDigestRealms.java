/*
 * Concrete model type that adds no fields or methods to SecDigestRealmsBase.
 */
package cz.nn.common.spring.web.security.model.sub;

import cz.nn.common.spring.web.security.model.base.SecDigestRealmsBase;

public class SecDigestRealms extends SecDigestRealmsBase
{
}
