package com.youyi.yyviewsdklibrary.Dialog.interfaces;

/**
 * Stand-in for the maker's view library.
 */
public interface OnInputConfirmListener {
    void onConfirm(String text);
}
