package com.solviro.reader.dic;

/**
 * Presenters that PresenterFactory can create.
 */
public enum EnumPresenterType {
    USERCOMMENTPRESENTER
}
