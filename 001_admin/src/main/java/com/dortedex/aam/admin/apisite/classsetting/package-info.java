@NonNullApi
@NonNullFields
package com.dortedex.aam.admin.apisite.classsetting;

import org.springframework.lang.NonNullApi;
import org.springframework.lang.NonNullFields;
