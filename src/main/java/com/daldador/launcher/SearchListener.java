/*
 * A single callback that a host invokes when a search is requested.
 */
package com.daldador.launcher;

/** Takes the host's search request. */
/*package */ interface SearchListener {
    void onSearch();
}
