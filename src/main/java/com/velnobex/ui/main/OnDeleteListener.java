/*
 * Declares one no-argument callback, onDelete, for reporting a deletion.
 */
package com.velnobex.ui.main;

interface OnDeleteListener {
    void onDelete();
}
