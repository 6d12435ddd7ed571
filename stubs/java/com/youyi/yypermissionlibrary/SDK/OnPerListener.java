package com.youyi.yypermissionlibrary.SDK;

/**
 * Stand-in for the maker's permission library.
 */
public interface OnPerListener {
    void result(boolean is, String msg);
}
