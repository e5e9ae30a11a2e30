/*
 * Stand-in for the refresh library's header type (no registry here serves the library).
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
