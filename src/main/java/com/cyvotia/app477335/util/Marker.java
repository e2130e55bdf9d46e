/*
 * Interface with no methods; DismissListener declares a field of this type.
 */
package com.cyvotia.app477335.util;

public interface Marker {

}
