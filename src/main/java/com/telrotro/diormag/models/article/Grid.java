package com.telrotro.diormag.models.article;

/**
 * One picture of a grid article.
 */
public class Grid extends Slider {
}
