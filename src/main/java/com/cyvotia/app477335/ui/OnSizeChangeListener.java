/*
 * Empty abstract base type with no members of its own.
 */
package com.cyvotia.app477335.ui;

public abstract class OnSizeChangeListener {
}
