/*
 * Declares an empty singleton object with no members or state.
 */
package com.ellevan.instagram.downloader

object C
