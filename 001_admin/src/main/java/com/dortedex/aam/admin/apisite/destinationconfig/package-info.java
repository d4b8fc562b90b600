@NonNullApi
@NonNullFields
package com.dortedex.aam.admin.apisite.destinationconfig;

import org.springframework.lang.NonNullApi;
import org.springframework.lang.NonNullFields;
