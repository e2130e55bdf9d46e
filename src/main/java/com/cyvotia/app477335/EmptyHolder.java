package com.cyvotia.app477335;

/**
 * Placeholder
 */
public final class EmptyHolder {
}
