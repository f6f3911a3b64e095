/*
 * Wraps an article's audio track, read from the "mp3" key.
 */
package com.telrotro.diormag.models.article;

public class Audio {

    private Mp3 mp3;

    public Mp3 getMp3() {
        return mp3;
    }
}
