package com.obdera.framework.util;

/** The touch-area helper of {@link DensityUtils} under the name some callers use. */
public class ViewUtil extends DensityUtils {
}
