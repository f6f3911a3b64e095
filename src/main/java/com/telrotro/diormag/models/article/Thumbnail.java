package com.telrotro.diormag.models.article;

/**
 * The small version of an image.
 */
public class Thumbnail extends Original {
}
